/*
 * Exposes a layout of two LinearLayout containers, three included sub-bindings (title bar, login
 * button, privacy) and five edit-text containers, all located through a ten-slot mapping. The
 * private constructor hands the slots to the base class and then marks a full rebind. mDirtyFlags
 * uses 0x1, 0x2 and 0x4 for the includes and 0x8 for a full rebind. onFieldChange sets the
 * per-include bits, and executeBindings clears every bit and forwards the rebind to the includes.
 */
package com.elsavia.ztapp.unified.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elsavia.ztapp.unified.R;
import com.elsavia.ztapp.unified.BR;

public class UnifiedActivityRegisterBindingImpl extends UnifiedActivityRegisterBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Ten slots: 0 and 1 are the containers, 2 to 4 the includes, 5 to 9 the id-mapped edit
        // containers. This must match the count given to mapBindings.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(10);
        // Inside slot 0, the title bar goes to slot 2 and privacy to slot 4. The arrays are
        // parallel.
        sIncludes.setIncludes(0, 
            new String[] {"unified_cpn_title_bar_back", "unified_cpn_privacy"},
            new int[] {2, 4},
            new int[] {R.layout.unified_cpn_title_bar_back,
                R.layout.unified_cpn_privacy});
        // Inside slot 1, the login button goes to slot 3.
        sIncludes.setIncludes(1, 
            new String[] {"unified_cpn_login_btn"},
            new int[] {3},
            new int[] {R.layout.unified_cpn_login_btn});
        // For example, R.id.container_reference is stored in slot 9 and passed as the third edit
        // text, referenceEdit.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.container_phone, 5);
        sViewsWithIds.put(R.id.container_verify_code, 6);
        sViewsWithIds.put(R.id.container_sms_graphic_code, 7);
        sViewsWithIds.put(R.id.container_password, 8);
        sViewsWithIds.put(R.id.container_reference, 9);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout topContainer;
    @NonNull
    private final android.widget.LinearLayout bottomContainer;

    public UnifiedActivityRegisterBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private UnifiedActivityRegisterBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three observed fields, one per include, matching onFieldChange cases 0 to 2. Slots 8, 5,
        // 9, 7 and 6 become password, phone, reference, sms graphic code and verify code, in the
        // base constructor's order.
        super(bindingComponent, root, 3
            , (com.elsavia.ztapp.unified.common.cpn.CustomEditTextNew) bindings[8]
            , (com.elsavia.ztapp.unified.common.cpn.CustomEditTextNew) bindings[5]
            , (com.elsavia.ztapp.unified.common.cpn.CustomEditTextNew) bindings[9]
            , (com.elsavia.ztapp.unified.common.cpn.CustomEditTextNew) bindings[7]
            , (com.elsavia.ztapp.unified.common.cpn.CustomEditTextNew) bindings[6]
            , (com.elsavia.ztapp.unified.databinding.UnifiedCpnLoginBtnBinding) bindings[3]
            , (com.elsavia.ztapp.unified.databinding.UnifiedCpnPrivacyBinding) bindings[4]
            , (com.elsavia.ztapp.unified.databinding.UnifiedCpnTitleBarBackBinding) bindings[2]
            );
        // The container tags are cleared after mapping.
        this.topContainer = (android.widget.LinearLayout) bindings[0];
        this.topContainer.setTag(null);
        this.bottomContainer = (android.widget.LinearLayout) bindings[1];
        this.bottomContainer.setTag(null);
        setRootTag(root);
        // Sets the 0x8 full-rebind bit over the all-ones start value and schedules the first bind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigned rather than OR-ed, so 0x8 replaces any pending per-include bits.
                mDirtyFlags = 0x8L;
        }
        // Each include is invalidated too, so the full rebind reaches the nested layouts.
        titleBarBack.invalidateAll();
        loginBtn.invalidateAll();
        privacy.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Local bits first, then the includes in turn, stopping at the first one with pending
            // work.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (titleBarBack.hasPendingBindings()) {
            return true;
        }
        if (loginBtn.hasPendingBindings()) {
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
        // Every include gets the same lifecycle owner.
        super.setLifecycleOwner(lifecycleOwner);
        titleBarBack.setLifecycleOwner(lifecycleOwner);
        loginBtn.setLifecycleOwner(lifecycleOwner);
        privacy.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Ids 0, 1 and 2 map to title bar, privacy and login button. Any other id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeTitleBarBack((com.elsavia.ztapp.unified.databinding.UnifiedCpnTitleBarBackBinding) object, fieldId);
            case 1 :
                return onChangePrivacyView((com.elsavia.ztapp.unified.databinding.UnifiedCpnPrivacyBinding) object, fieldId);
            case 2 :
                return onChangeLoginButton((com.elsavia.ztapp.unified.databinding.UnifiedCpnLoginBtnBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTitleBarBack(com.elsavia.ztapp.unified.databinding.UnifiedCpnTitleBarBackBinding TitleBarBack, int fieldId) {
        // Only BR._all marks the include dirty. A single-property change returns false.
        if (fieldId == BR._all) {
            synchronized(this) {
                    // 0x1 is the title bar bit, OR-ed so other bits survive.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePrivacyView(com.elsavia.ztapp.unified.databinding.UnifiedCpnPrivacyBinding PrivacyView, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // 0x2 is the privacy bit.
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLoginButton(com.elsavia.ztapp.unified.databinding.UnifiedCpnLoginBtnBinding LoginButton, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // 0x4 is the login button bit. Example: with flags at 0x1, this change makes
                    // them 0x5.
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Cleared before the includes run, so a change raised during their rebind is kept as a
            // new bit.
            mDirtyFlags = 0;
        }
        // The includes rebind in the order title bar, login button, privacy.
        executeBindingsOn(titleBarBack);
        executeBindingsOn(loginBtn);
        executeBindingsOn(privacy);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
