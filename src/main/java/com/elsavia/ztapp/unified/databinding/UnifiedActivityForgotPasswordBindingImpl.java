/*
 * Exposes the views of a layout made of two LinearLayout containers, three included sub-bindings
 * (unified_cpn_title_bar_back, unified_cpn_login_btn, unified_cpn_privacy) and four edit-text
 * containers found by id. The public constructor maps the view tree into a nine-slot array, the
 * private one hands the slots to the base class and then marks everything dirty. All dirty state
 * sits in mDirtyFlags: one bit per include plus a full-rebind bit, set by invalidateAll and the
 * onChange handlers and cleared by executeBindings. executeBindings touches none of its own views
 * and only forwards the rebind to the three includes.
 */
package com.elsavia.ztapp.unified.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elsavia.ztapp.unified.R;
import com.elsavia.ztapp.unified.BR;

public class UnifiedActivityForgotPasswordBindingImpl extends UnifiedActivityForgotPasswordBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Nine binding slots: 0 and 1 are the two containers, 2 to 4 the included layouts, 5 to 8
        // the id-mapped containers. The same count is passed to mapBindings below, and the two
        // numbers must agree.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(9);
        // These layouts are included inside the view in slot 0: the title bar lands in slot 2 and
        // privacy in slot 4. The three arrays are parallel, so names, slots and layout ids must
        // stay in matching order.
        sIncludes.setIncludes(0, 
            new String[] {"unified_cpn_title_bar_back", "unified_cpn_privacy"},
            new int[] {2, 4},
            new int[] {R.layout.unified_cpn_title_bar_back,
                R.layout.unified_cpn_privacy});
        // The login button is included inside the view in slot 1 and lands in slot 3.
        sIncludes.setIncludes(1, 
            new String[] {"unified_cpn_login_btn"},
            new int[] {3},
            new int[] {R.layout.unified_cpn_login_btn});
        // Views with no binding tag are found by resource id and stored at the given slot. For
        // example, R.id.container_password ends up in bindings[8] and is passed as the fourth
        // edit-text argument.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.container_phone, 5);
        sViewsWithIds.put(R.id.container_verify_code, 6);
        sViewsWithIds.put(R.id.container_sms_graphic_code, 7);
        sViewsWithIds.put(R.id.container_password, 8);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout topContainer;
    @NonNull
    private final android.widget.LinearLayout bottomContainer;

    /**
     * mapBindings walks root once and fills a nine-element array, which the private constructor
     * then unpacks slot by slot.
     */
    public UnifiedActivityForgotPasswordBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private UnifiedActivityForgotPasswordBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 is the number of observed local fields, one per include, matching onFieldChange cases
        // 0 to 2. Casts follow the base constructor's parameter order, not slot order, so the
        // graphic code (slot 7) comes before the verify code (slot 6).
        super(bindingComponent, root, 3
            , (com.elsavia.ztapp.unified.common.cpn.CustomEditTextNew) bindings[5]
            , (com.elsavia.ztapp.unified.common.cpn.CustomEditTextNew) bindings[7]
            , (com.elsavia.ztapp.unified.common.cpn.CustomEditTextNew) bindings[6]
            , (com.elsavia.ztapp.unified.common.cpn.CustomEditTextNew) bindings[8]
            , (com.elsavia.ztapp.unified.databinding.UnifiedCpnLoginBtnBinding) bindings[3]
            , (com.elsavia.ztapp.unified.databinding.UnifiedCpnPrivacyBinding) bindings[4]
            , (com.elsavia.ztapp.unified.databinding.UnifiedCpnTitleBarBackBinding) bindings[2]
            );
        // The binding tags that mapBindings used to find the containers are cleared, so they are
        // not left on the views.
        this.topContainer = (android.widget.LinearLayout) bindings[0];
        this.topContainer.setTag(null);
        this.bottomContainer = (android.widget.LinearLayout) bindings[1];
        this.bottomContainer.setTag(null);
        // Stores this binding on the root view, so a lookup from that view can find it.
        setRootTag(root);
        // Field initializers run before this body, so the all-ones start value of mDirtyFlags is
        // replaced here by the 0x8 full-rebind bit, and the first bind is scheduled.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 sits above the three per-include bits (0x1, 0x2, 0x4) and marks a full
                // rebind. It is assigned rather than OR-ed, so any bits already pending are
                // replaced by it.
                mDirtyFlags = 0x8L;
        }
        // Each include is invalidated as well, so a full rebind here also rebinds the nested
        // layouts.
        titleBarBack.invalidateAll();
        loginButton.invalidateAll();
        privacyView.invalidateAll();
        // Schedules executeBindings for later instead of running it now.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True when any local bit is set. The includes are asked only when the local flags are
            // zero, and the checks stop at the first include with pending work.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (titleBarBack.hasPendingBindings()) {
            return true;
        }
        if (loginButton.hasPendingBindings()) {
            return true;
        }
        if (privacyView.hasPendingBindings()) {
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
        // The same owner is passed to every include, so all nested bindings observe with one
        // lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        titleBarBack.setLifecycleOwner(lifecycleOwner);
        loginButton.setLifecycleOwner(lifecycleOwner);
        privacyView.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field ids 0, 1 and 2 map to title bar, privacy and login button. Any other id
        // returns false, meaning no rebind.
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
        // Only a whole-object change (BR._all) counts. A change to any single property id returns
        // false and sets no bit.
        if (fieldId == BR._all) {
            synchronized(this) {
                    // 0x1 is the title bar bit. It is OR-ed in, so other pending bits survive.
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
                    // 0x4 is the login button bit. Example: with flags at 0, a BR._all change here
                    // makes them 0x4, and hasPendingBindings returns true until the next
                    // executeBindings.
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The flags are cleared before the includes run, so a change raised while they rebind
            // sets a fresh bit instead of being wiped. No bit is read, because this layout binds
            // nothing of its own.
            mDirtyFlags = 0;
        }
        // Runs each include's pending bindings in the order title bar, login button, privacy.
        executeBindingsOn(titleBarBack);
        executeBindingsOn(loginButton);
        executeBindingsOn(privacyView);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
