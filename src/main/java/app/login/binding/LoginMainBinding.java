/*
 * Binds the main login layout. mapBindings fills a 13-slot array with two tagged containers, seven
 * views found by id and four included layouts, creating a nested binding for each include. The
 * constructor passes these to BaseLoginMainBinding, adopts the four nested bindings, and
 * invalidates everything. invalidateAll, hasPendingBindings, setLifecycleOwner and executeBindings
 * each fan out to all four nested bindings. mDirtyFlags holds one bit per nested binding plus bit
 * 4 for a full invalidation.
 */
package app.login.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elsavia.ztapp.unified.R;
import com.elsavia.ztapp.unified.BR;

public class LoginMainBinding extends BaseLoginMainBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Sized to the 13 binding slots; each setIncludes call lists the layouts included directly
        // inside one slot, the slot its nested binding takes, and its layout resource.
        sIncludes = new ViewDataBinding.IncludedLayouts(13);
        // Slot 0 (mTopContainer) includes unified_cpn_items_other_login_ at slot 5 and
        // unified_cpn_privacy at slot 6.
        sIncludes.setIncludes(0,
                new String[]{"unified_cpn_items_other_login_", "unified_cpn_privacy"},
                new int[]{5, 6},
                new int[]{R.layout.unified_cpn_items_other_login_, R.layout.unified_cpn_privacy});
        // Slot 1 (mBottomContainer) includes unified_cpn_login_btn at slot 3 and
        // unified_cpn_simple_items_other at slot 4.
        sIncludes.setIncludes(1,
                new String[]{"unified_cpn_login_btn", "unified_cpn_simple_items_other"},
                new int[]{3, 4},
                new int[]{R.layout.unified_cpn_login_btn, R.layout.unified_cpn_simple_items_other});

        // Id-mapped views take slots 2 and 7 to 12, leaving 0 and 1 for the tagged containers and
        // 3 to 6 for the includes.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.logo_wrap, 2);
        sViewsWithIds.put(R.id.page_title_new, 7);
        sViewsWithIds.put(R.id.container_phone, 8);
        sViewsWithIds.put(R.id.container_password, 9);
        sViewsWithIds.put(R.id.container_verify_code, 10);
        sViewsWithIds.put(R.id.container_graphic_code, 11);
        sViewsWithIds.put(R.id.container_sms_graphic_code, 12);

    }

    /**
     * Held only so the constructor can clear their tags; no other method reads them.
     */
    private final LinearLayout mTopContainer;
    private final LinearLayout mBottomContainer;

    public LoginMainBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    private LoginMainBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Four observed local fields match onFieldChange cases 0 to 3. The wiring is phoneInput
        // from container_graphic_code, passwordInput from container_password, verifyCodeInput from
        // container_phone, graphicCodeInput from container_sms_graphic_code, and
        // smsGraphicCodeInput from container_verify_code. titleBarBinding comes from
        // unified_cpn_login_btn, otherLoginBinding from unified_cpn_simple_items_other,
        // thirdPartBinding from unified_cpn_items_other_login_, divider from logo_wrap and
        // forgotPasswordText from page_title_new.
        super(bindingComponent, root, 4
                , (com.elsavia.ztapp.unified.common.cpn.CustomEditTextNew) bindings[11]
                , (com.elsavia.ztapp.unified.common.cpn.CustomEditTextNew) bindings[9]
                , (com.elsavia.ztapp.unified.common.cpn.CustomEditTextNew) bindings[8]
                , (com.elsavia.ztapp.unified.common.cpn.CustomEditTextNew) bindings[12]
                , (com.elsavia.ztapp.unified.common.cpn.CustomEditTextNew) bindings[10]
                , (BaseButtonBinding) bindings[3]
                , (PrivacyCheckBinding) bindings[6]
                , (LoginModeBinding) bindings[4]
                , (BaseThirdPartLoginBinding) bindings[5]
                , (View) bindings[2]
                , (TextView) bindings[7]
        );
        // Marks each nested binding as contained by this one, so a rebind that a child requests is
        // routed through this parent.
        this.setContainedBinding(this.titleBarBinding);
        this.setContainedBinding(this.privacyBinding);
        this.setContainedBinding(this.otherLoginBinding);
        this.setContainedBinding(this.thirdPartBinding);
        // Slots 0 and 1 are the two containers; their tags are cleared once mapping is done.
        this.mTopContainer = (android.widget.LinearLayout) bindings[0];
        this.mTopContainer.setTag(null);
        this.mBottomContainer = (android.widget.LinearLayout) bindings[1];
        this.mBottomContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets only bit 4 (0x10), above the four per-child bits, then invalidates every child.
            // A missing include would make this throw NullPointerException from the constructor.
            mDirtyFlags = 0x10L;
        }
        titleBarBinding.invalidateAll();
        otherLoginBinding.invalidateAll();
        thirdPartBinding.invalidateAll();
        this.privacyBinding.invalidateAll();
        // Schedules executeBindings instead of running it immediately.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Checks this binding's own bits first, then each nested binding in turn, and returns on
        // the first one that has work.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (titleBarBinding.hasPendingBindings()) {
            return true;
        }
        if (otherLoginBinding.hasPendingBindings()) {
            return true;
        }
        if (thirdPartBinding.hasPendingBindings()) {
            return true;
        }
        if (this.privacyBinding.hasPendingBindings()) {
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
        titleBarBinding.setLifecycleOwner(lifecycleOwner);
        otherLoginBinding.setLifecycleOwner(lifecycleOwner);
        thirdPartBinding.setLifecycleOwner(lifecycleOwner);
        this.privacyBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangePrivacy((PrivacyCheckBinding) object, fieldId);
            case 1:
                return onChangeTitleBar((BaseButtonBinding) object, fieldId);
            case 2:
                return onChangeOtherLogin((LoginModeBinding) object, fieldId);
            case 3:
                return onChangeThirdPart((BaseThirdPartLoginBinding) object, fieldId);
        }
        return false;
    }

    /**
     * Sets bit 0 (0x1) only when the privacy binding reports that all of its properties changed
     * (BR._all); any other field id returns false.
     */
    private boolean onChangePrivacy(PrivacyCheckBinding privacyBinding, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Same pattern for the title bar binding, using bit 1 (0x2).
     */
    private boolean onChangeTitleBar(BaseButtonBinding titleBarBinding, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Same pattern for the other-login binding, using bit 2 (0x4).
     */
    private boolean onChangeOtherLogin(LoginModeBinding otherLoginBinding, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 3 (0x8) for the third-part binding; with bit 4 from invalidateAll, the flags never
     * exceed 0x1F.
     */
    private boolean onChangeThirdPart(BaseThirdPartLoginBinding thirdPartBinding, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        executeBindingsOn(titleBarBinding);
        executeBindingsOn(otherLoginBinding);
        executeBindingsOn(thirdPartBinding);
        executeBindingsOn(privacyBinding);
    }

    /**
     * Starts with every bit set; the constructor's invalidateAll then narrows it to 0x10.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

}
