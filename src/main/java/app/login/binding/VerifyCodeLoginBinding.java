/*
 * Binds a verification-code login layout whose 9-slot view array holds two tagged containers, four
 * inputs found by id and three included layouts with nested bindings. The constructor passes these
 * to BaseVerifyCodeLoginBinding, adopts the nested bindings, and invalidates everything.
 * Rebinding, pending checks and lifecycle ownership then fan out to all three children in a fixed
 * order. mDirtyFlags keeps a bit per child plus bit 3 for a full invalidation.
 */
package app.login.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elsavia.ztapp.unified.R;
import com.elsavia.ztapp.unified.BR;

public class VerifyCodeLoginBinding extends BaseVerifyCodeLoginBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Nine slots: slot 0 includes unified_cpn_title_bar_back at slot 2 and unified_cpn_privacy
        // at slot 4.
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        sIncludes.setIncludes(0, 
            new String[] {"unified_cpn_title_bar_back", "unified_cpn_privacy"},
            new int[] {2, 4},
            new int[] {R.layout.unified_cpn_title_bar_back,
                R.layout.unified_cpn_privacy});
        // Slot 1 includes unified_cpn_login_btn at slot 3.
        sIncludes.setIncludes(1, 
            new String[] {"unified_cpn_login_btn"},
            new int[] {3},
            new int[] {R.layout.unified_cpn_login_btn});
        // The four id-mapped inputs take slots 5 to 8.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.container_phone, 5);
        sViewsWithIds.put(R.id.container_verify_code, 6);
        sViewsWithIds.put(R.id.container_sms_graphic_code, 7);
        sViewsWithIds.put(R.id.container_password, 8);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mTopContainer;
    @NonNull
    private final android.widget.LinearLayout mBottomContainer;


    /**
     * mapBindings builds the 9-slot array, creating the nested bindings for slots 2 to 4.
     */
    public VerifyCodeLoginBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private VerifyCodeLoginBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount 3 matches onFieldChange cases 0 to 2. Wiring: phoneInput from
        // container_password, verifyCodeInput from container_phone, passwordInput from
        // container_sms_graphic_code and graphicCodeInput from container_verify_code.
        // titleBarBinding comes from unified_cpn_login_btn, privacyBinding from
        // unified_cpn_privacy and loginBtnBinding from unified_cpn_title_bar_back.
        super(bindingComponent, root, 3
            , (com.elsavia.ztapp.unified.common.cpn.CustomEditTextNew) bindings[8]
            , (com.elsavia.ztapp.unified.common.cpn.CustomEditTextNew) bindings[5]
            , (com.elsavia.ztapp.unified.common.cpn.CustomEditTextNew) bindings[7]
            , (com.elsavia.ztapp.unified.common.cpn.CustomEditTextNew) bindings[6]
            , (BaseButtonBinding) bindings[3]
            , (PrivacyCheckBinding) bindings[4]
            , (PageHeaderBinding) bindings[2]
            );
        // Marks the nested bindings as contained, so their rebind requests are routed through this
        // parent.
        this.setContainedBinding(this.titleBarBinding);
        this.setContainedBinding(this.privacyBinding);
        this.setContainedBinding(this.loginBtnBinding);
        // Slots 0 and 1 are the two containers; their tags are cleared after mapping.
        this.mTopContainer = (android.widget.LinearLayout) bindings[0];
        this.mTopContainer.setTag(null);
        this.mBottomContainer = (android.widget.LinearLayout) bindings[1];
        this.mBottomContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Resets the flags to bit 3 alone, then invalidates each child; a missing include
                // would throw NullPointerException during construction.
                mDirtyFlags = 0x8L;
        }
        this.loginBtnBinding.invalidateAll();
        titleBarBinding.invalidateAll();
        privacyBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Own bits first, then each child, returning true on the first one with pending work.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (loginBtnBinding.hasPendingBindings()) {
            return true;
        }
        if (titleBarBinding.hasPendingBindings()) {
            return true;
        }
        if (privacyBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Reports true for every variableId and stores nothing.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.loginBtnBinding.setLifecycleOwner(lifecycleOwner);
        titleBarBinding.setLifecycleOwner(lifecycleOwner);
        privacyBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangePrivacy((PrivacyCheckBinding) object, fieldId);
            case 1 :
                return onChangeTitleBar((BaseButtonBinding) object, fieldId);
            case 2 :
                return onChangeLoginBtn((PageHeaderBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Records a change only for BR._all; other field ids leave the flags untouched and return
     * false.
     */
    private boolean onChangePrivacy(PrivacyCheckBinding privacyBinding, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same check for the title bar binding.
     */
    private boolean onChangeTitleBar(BaseButtonBinding titleBarBinding, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same check for the binding held in loginBtnBinding.
     */
    private boolean onChangeLoginBtn(PageHeaderBinding loginBtnBinding, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        executeBindingsOn(loginBtnBinding);
        executeBindingsOn(titleBarBinding);
        executeBindingsOn(privacyBinding);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): privacy
        flag 1 (0x2L): titleBar
        flag 2 (0x4L): loginBtn
        flag 3 (0x8L): null
    flag mapping end*/
}
