/*
 * Builds the binding for the bind screen layout. mapBindings walks the inflated views into an
 * eight-slot array using the include table and the id table, and the constructor casts each slot
 * to the field the base class expects. executeBindings applies nothing of its own: rebinding
 * clears mDirtyFlags and runs the three included bindings. The flags use one bit per included
 * binding (0x1 title bar, 0x2 privacy, 0x4 login button) plus 0x8 set by invalidateAll, and are
 * read and written under synchronized (this).
 */
package com.elsavia.ztapp.unified.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.elsavia.ztapp.unified.BR;

public class UnifiedActivityBindWxBindingImpl extends UnifiedActivityBindWxBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Slot 1 (bottomLayout) includes the login button layout at slot 3. Slot 0, the root,
        // includes the title bar at slot 2 and the privacy layout at slot 4. These slot numbers
        // must match the casts in the private constructor.
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        sIncludes.setIncludes(1
                , new String[]{"unified_cpn_login_btn"}
                , new int[]{3}
                , new int[]{com.elsavia.ztapp.unified.R.layout.unified_cpn_login_btn});
        sIncludes.setIncludes(0
                , new String[]{"unified_cpn_title_bar_back", "unified_cpn_privacy"}
                , new int[]{2, 4}
                , new int[]{com.elsavia.ztapp.unified.R.layout.unified_cpn_title_bar_back, com.elsavia.ztapp.unified.R.layout.unified_cpn_privacy});
        // Id-only views take slots 5 to 7: container_verify_code goes to slot 6 and
        // container_sms_graphic_code to slot 7.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.elsavia.ztapp.unified.R.id.container_phone, 5);
        sViewsWithIds.put(com.elsavia.ztapp.unified.R.id.container_verify_code, 6);
        sViewsWithIds.put(com.elsavia.ztapp.unified.R.id.container_sms_graphic_code, 7);
    }

    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    @NonNull
    private final android.widget.LinearLayout bottomLayout;

    private long mDirtyFlags;

    {
        // -1 sets every bit, so the binding counts as pending from creation until invalidateAll or
        // executeBindings replaces the flags.
        mDirtyFlags = -1L;
    }

    public UnifiedActivityBindWxBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 is the slot count: root, bottom layout, three includes and three id views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private UnifiedActivityBindWxBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 observed fields match local field ids 0 to 2 in onFieldChange. Slot 5 becomes
        // phoneInput, slot 7 smsGraphicCodeInput and slot 6 verifyCodeInput. A view of another
        // type in one of these slots throws ClassCastException here.
        super(bindingComponent, root, 3
                , (com.elsavia.ztapp.unified.common.cpn.CustomEditTextNew) bindings[5]
                , (com.elsavia.ztapp.unified.common.cpn.CustomEditTextNew) bindings[7]
                , (com.elsavia.ztapp.unified.common.cpn.CustomEditTextNew) bindings[6]
                , (com.elsavia.ztapp.unified.databinding.UnifiedCpnLoginBtnBinding) bindings[3]
                , (com.elsavia.ztapp.unified.databinding.UnifiedCpnPrivacyBinding) bindings[4]
                , (com.elsavia.ztapp.unified.databinding.UnifiedCpnTitleBarBackBinding) bindings[2]
        );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Clears the tag that mapBindings used to find this view.
        this.rootLayout.setTag(null);
        this.bottomLayout = (android.widget.LinearLayout) bindings[1];
        this.bottomLayout.setTag(null);
        // Stores this binding on the root so it can be looked up from that view later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the flags with only 0x8 rather than OR-ing them. It then invalidates each
            // child so the whole hierarchy rebinds on the next pass.
            mDirtyFlags = 0x8L;
        }
        titleBarBack.invalidateAll();
        loginButton.invalidateAll();
        privacyView.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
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
    @SuppressWarnings("unchecked")
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field ids map to the included bindings: 0 title bar, 1 privacy, 2 login button.
        // Any other id reports no change.
        switch (localFieldId) {
            case 0 :
                return onTitleBarChange((com.elsavia.ztapp.unified.databinding.UnifiedCpnTitleBarBackBinding) object, fieldId);
            case 1 :
                return onPrivacyChange((com.elsavia.ztapp.unified.databinding.UnifiedCpnPrivacyBinding) object, fieldId);
            case 2 :
                return onLoginBtnChange((com.elsavia.ztapp.unified.databinding.UnifiedCpnLoginBtnBinding) object, fieldId);
        }
        return false;
    }
    private boolean onTitleBarChange(com.elsavia.ztapp.unified.databinding.UnifiedCpnTitleBarBackBinding TitleBarBack, int fieldId) {
        // Only a whole-object change (BR._all) marks the title bar dirty: for example, flags 0
        // become 0x1 and hasPendingBindings turns true. Any other fieldId returns false.
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onPrivacyChange(com.elsavia.ztapp.unified.databinding.UnifiedCpnPrivacyBinding Privacy, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onLoginBtnChange(com.elsavia.ztapp.unified.databinding.UnifiedCpnLoginBtnBinding LoginBtn, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        titleBarBack.setLifecycleOwner(lifecycleOwner);
        loginButton.setLifecycleOwner(lifecycleOwner);
        privacyView.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Flags are cleared before the children run, so a change reported while they execute
            // sets a fresh bit and is not lost.
            mDirtyFlags = 0;
        }
        androidx.databinding.ViewDataBinding.executeBindingsOn(titleBarBack);
        androidx.databinding.ViewDataBinding.executeBindingsOn(loginButton);
        androidx.databinding.ViewDataBinding.executeBindingsOn(privacyView);
    }
}
