/*
 * Exposes a login layout of two LinearLayout containers, four included sub-bindings, a logo
 * wrapper, a title view and five edit-text containers, all located through a thirteen-slot
 * mapping. The private constructor passes the slots to the base class in that class's parameter
 * order, then marks a full rebind. mDirtyFlags holds one bit per include (0x1 to 0x8) and a
 * full-rebind bit 0x10. The onChange handlers set the per-include bits and executeBindings clears
 * them all, only forwarding the rebind to the includes.
 */
package com.elsavia.ztapp.unified.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elsavia.ztapp.unified.R;
import com.elsavia.ztapp.unified.BR;

public class UnifiedActivityNormalLoginNewBindingImpl extends UnifiedActivityNormalLoginNewBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Thirteen slots: 0 and 1 are the containers, 2 the logo wrapper, 3 to 6 the four
        // includes, 7 the title, and 8 to 12 the edit containers.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(13);
        // Inside the view in slot 1, the login button goes to slot 3 and the simple items block to
        // slot 4.
        sIncludes.setIncludes(1, 
            new String[] {"unified_cpn_login_btn", "unified_cpn_simple_items_other"},
            new int[] {3, 4},
            new int[] {R.layout.unified_cpn_login_btn,
                R.layout.unified_cpn_simple_items_other});
        // Inside the view in slot 0, the unified_cpn_items_other_login_ layout goes to slot 5 and
        // privacy to slot 6.
        sIncludes.setIncludes(0, 
            new String[] {"unified_cpn_items_other_login_", "unified_cpn_privacy"},
            new int[] {5, 6},
            new int[] {R.layout.unified_cpn_items_other_login_,
                R.layout.unified_cpn_privacy});
        // Id-mapped views. For example, R.id.container_graphic_code goes to slot 11, which becomes
        // the first edit-text argument, graphicCodeEdit, even though it is near the end of this
        // list.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.logo_wrap, 2);
        sViewsWithIds.put(R.id.page_title_new, 7);
        sViewsWithIds.put(R.id.container_phone, 8);
        sViewsWithIds.put(R.id.container_password, 9);
        sViewsWithIds.put(R.id.container_verify_code, 10);
        sViewsWithIds.put(R.id.container_graphic_code, 11);
        sViewsWithIds.put(R.id.container_sms_graphic_code, 12);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout topContainer;
    @NonNull
    private final android.widget.LinearLayout bottomContainer;

    public UnifiedActivityNormalLoginNewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private UnifiedActivityNormalLoginNewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Four observed local fields, one per include, matching onFieldChange cases 0 to 3. Slots
        // 11, 9, 8, 12 and 10 become graphicCodeEdit, passwordEdit, phoneEdit, smsGraphicCodeEdit
        // and verifyCodeEdit, following the base constructor's order.
        super(bindingComponent, root, 4
            , (com.elsavia.ztapp.unified.common.cpn.CustomEditTextNew) bindings[11]
            , (com.elsavia.ztapp.unified.common.cpn.CustomEditTextNew) bindings[9]
            , (com.elsavia.ztapp.unified.common.cpn.CustomEditTextNew) bindings[8]
            , (com.elsavia.ztapp.unified.common.cpn.CustomEditTextNew) bindings[12]
            , (com.elsavia.ztapp.unified.common.cpn.CustomEditTextNew) bindings[10]
            , (com.elsavia.ztapp.unified.databinding.UnifiedCpnLoginBtnBinding) bindings[3]
            , (com.elsavia.ztapp.unified.databinding.UnifiedCpnPrivacyBinding) bindings[6]
            , (com.elsavia.ztapp.unified.databinding.UnifiedCpnSimpleItemsOtherBinding) bindings[4]
            , (com.elsavia.ztapp.unified.databinding.UnifiedCpnItemsOtherLoginBinding) bindings[5]
            , (android.view.View) bindings[2]
            , (android.widget.TextView) bindings[7]
            );
        // The tags used to find the two containers are cleared once they have been mapped.
        this.topContainer = (android.widget.LinearLayout) bindings[0];
        this.topContainer.setTag(null);
        this.bottomContainer = (android.widget.LinearLayout) bindings[1];
        this.bottomContainer.setTag(null);
        setRootTag(root);
        // Replaces the all-ones start value with 0x10 and schedules the first bind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is the full-rebind bit, one above the four per-include bits 0x1, 0x2, 0x4
                // and 0x8. It is assigned rather than OR-ed.
                mDirtyFlags = 0x10L;
        }
        // All four includes are invalidated, in the same order executeBindings later runs them.
        loginBtn.invalidateAll();
        simpleItemsOther.invalidateAll();
        itemsOtherLogin.invalidateAll();
        privacy.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Local bits are checked first. The four includes are then asked in turn, stopping at
            // the first one with pending work.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (loginBtn.hasPendingBindings()) {
            return true;
        }
        if (simpleItemsOther.hasPendingBindings()) {
            return true;
        }
        if (itemsOtherLogin.hasPendingBindings()) {
            return true;
        }
        if (privacy.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // The owner is passed to all four includes so they share one lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        loginBtn.setLifecycleOwner(lifecycleOwner);
        simpleItemsOther.setLifecycleOwner(lifecycleOwner);
        itemsOtherLogin.setLifecycleOwner(lifecycleOwner);
        privacy.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Ids 0 to 3 map to other-login items, privacy, login button and simple items. This
        // differs from both the slot order and the executeBindings order, so each case is tied to
        // its include by its bit, not by position.
        switch (localFieldId) {
            case 0 :
                return onChangeItemsOtherLogin((com.elsavia.ztapp.unified.databinding.UnifiedCpnItemsOtherLoginBinding) object, fieldId);
            case 1 :
                return onChangePrivacy((com.elsavia.ztapp.unified.databinding.UnifiedCpnPrivacyBinding) object, fieldId);
            case 2 :
                return onChangeLoginBtn((com.elsavia.ztapp.unified.databinding.UnifiedCpnLoginBtnBinding) object, fieldId);
            case 3 :
                return onChangeSimpleItemsOther((com.elsavia.ztapp.unified.databinding.UnifiedCpnSimpleItemsOtherBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItemsOtherLogin(com.elsavia.ztapp.unified.databinding.UnifiedCpnItemsOtherLoginBinding ItemsOtherLogin, int fieldId) {
        // Only a BR._all change marks the include dirty. Any other field id returns false.
        if (fieldId == BR._all) {
            synchronized(this) {
                    // 0x1 is the other-login items bit.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePrivacy(com.elsavia.ztapp.unified.databinding.UnifiedCpnPrivacyBinding Privacy, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // 0x2 is the privacy bit.
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLoginBtn(com.elsavia.ztapp.unified.databinding.UnifiedCpnLoginBtnBinding LoginBtn, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // 0x4 is the login button bit.
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSimpleItemsOther(com.elsavia.ztapp.unified.databinding.UnifiedCpnSimpleItemsOtherBinding SimpleItemsOther, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // 0x8 is the simple items bit. Example: with flags at 0x2, this change makes
                    // them 0xA, so both privacy and simple items are pending.
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Cleared before the includes run, so a change raised during their rebind leaves a new
            // bit set.
            mDirtyFlags = 0;
        }
        // The includes rebind in the order login button, simple items, other-login items, privacy.
        executeBindingsOn(loginBtn);
        executeBindingsOn(simpleItemsOther);
        executeBindingsOn(itemsOtherLogin);
        executeBindingsOn(privacy);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
