/*
 * Concrete binding for the login form, which includes three child layouts and forwards each
 * binding operation to them. The static tables tell mapBindings how to fill an eight-slot array:
 * slots 0 and 1 hold the two section LinearLayouts, slots 2, 3 and 4 the included title bar, login
 * button and privacy bindings, and slots 5 to 7 the three inputs. A change reported for a child
 * reaches onFieldChange and sets one dirty bit for that child. executeBindings then clears all
 * bits and runs each child's pending bindings.
 */
package app.login.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elsavia.ztapp.unified.R;

import com.elsavia.ztapp.unified.BR;

public class LoginFormBindingImpl extends LoginFormBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Index 0 of setIncludes is the first section, which includes the title bar into slot 2
        // and the privacy layout into slot 4. Index 1 is the second section, which includes the
        // login button into slot 3.
        sIncludes =   new ViewDataBinding.IncludedLayouts(8);
        sIncludes.setIncludes(0, new String[] {"unified_cpn_title_bar_back", "unified_cpn_privacy"},
            new int[] {2, 4},
            new int[] {com.elsavia.ztapp.unified.R.layout.unified_cpn_title_bar_back, com.elsavia.ztapp.unified.R.layout.unified_cpn_privacy});
        sIncludes.setIncludes(1, new String[] {"unified_cpn_login_btn"},
            new int[] {3},
            new int[] {com.elsavia.ztapp.unified.R.layout.unified_cpn_login_btn});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.container_phone, 5);
        sViewsWithIds.put(R.id.container_verify_code, 6);
        sViewsWithIds.put(R.id.container_sms_graphic_code, 7);
    }

    public LoginFormBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private LoginFormBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There are three local fields, one per included binding. The cast order maps slot 5 to
        // phoneInput, slot 7 to graphicCodeInput and slot 6 to verifyCodeInput.
        super(bindingComponent, root, 3
            , (com.elsavia.ztapp.unified.common.cpn.CustomEditTextNew) bindings[5]
            , (com.elsavia.ztapp.unified.common.cpn.CustomEditTextNew) bindings[7]
            , (com.elsavia.ztapp.unified.common.cpn.CustomEditTextNew) bindings[6]
            , (BaseButtonBinding) bindings[3]
            , (PrivacyCheckBinding) bindings[4]
            , (PageHeaderBinding) bindings[2]
            );
        setContainedBinding(loginButton);
        setContainedBinding(privacyLayout);
        setContainedBinding(titleBack);
        this.firstSection = (android.widget.LinearLayout) bindings[0];
        this.firstSection.setTag(null);
        this.secondSection = (android.widget.LinearLayout) bindings[1];
        this.secondSection.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setLifecycleOwner(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Each included binding receives the same lifecycle owner as this parent.
        titleBack.setLifecycleOwner(lifecycleOwner);
        loginButton.setLifecycleOwner(lifecycleOwner);
        privacyLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The flags are cleared before the children run, so a change flagged while they
            // execute leaves a nonzero value for hasPendingBindings to report.
            this.dirtyFlags = 0;
        }
        executeBindingsOn(titleBack);
        executeBindingsOn(loginButton);
        executeBindingsOn(privacyLayout);
    }
    @Override
    public boolean hasPendingBindings() {
        // Work is pending if this binding's own bits are set or if any child still has work; the
        // first hit returns true.
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (titleBack.hasPendingBindings()) {
            return true;
        }
        if (loginButton.hasPendingBindings()) {
            return true;
        }
        if (privacyLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x8 is the bit above the three per-child bits (0x1 privacy, 0x2 login button, 0x4
            // title bar). It is set here together with invalidating every child, followed by a
            // single rebind request.
            dirtyFlags = 0x8L;
        }
        titleBack.invalidateAll();
        loginButton.invalidateAll();
        privacyLayout.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId follows the bit order: 0 is privacy, 1 is the login button and 2 is the
        // title bar. True means the change needs a rebind; unknown ids return false.
        switch (localFieldId) {
            case 0 :
                return onChangePrivacy((PrivacyCheckBinding) object, fieldId);
            case 1 :
                return onChangeLoginButton((BaseButtonBinding) object, fieldId);
            case 2 :
                return onChangeTitleBack((PageHeaderBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangePrivacy(PrivacyCheckBinding Privacy, int fieldId) {
        // Only a change of the whole child (BR._all) is tracked; a specific property id is ignored
        // and returns false.
        if (fieldId == BR._all) {
            synchronized(this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLoginButton(BaseButtonBinding LoginButton, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTitleBack(PageHeaderBinding TitleBack, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private final android.widget.LinearLayout firstSection;
    private final android.widget.LinearLayout secondSection;
    private long dirtyFlags = 0xffffffffffffffffL;
}
