/*
 * Declares the abstract binding for a personal-profile layout with twenty-five views. It passes
 * every view to its superclass constructor and also keeps them in its own final fields, so both
 * classes name the same widgets. It adds a typed view-model slot: a subclass implements the typed
 * setter, the superclass's untyped setter is routed to it through a cast, and the getter returns
 * whatever the subclass stored.
 */
package com.elsavia.tjapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of activity_personal_profile: the views of the layout that its subclass ActivityPersonalProfileBindingImpl binds.
 * It extends app.databinding.PersonalProfileBinding, the binding of the same layout under its other name
 * (the same views under that class's names), so code that holds either type gets the same binding.
 */
public abstract class ActivityPersonalProfileBinding extends app.databinding.PersonalProfileBinding {
    @NonNull
    public final android.widget.LinearLayout bigLL;

    @NonNull
    public final android.widget.LinearLayout cardNo;

    @NonNull
    public final android.widget.LinearLayout cl;

    @NonNull
    public final android.widget.LinearLayout denoiseLoading;

    @NonNull
    public final android.widget.TextView dialogViewTitleSpace;

    @NonNull
    public final android.widget.TextView mboundView19;

    @NonNull
    public final android.widget.TextView mboundView14;

    @NonNull
    public final android.widget.TextView mboundView16;

    @NonNull
    public final android.widget.TextView mboundView7;

    @NonNull
    public final android.widget.TextView diskPsdInputReset;

    @NonNull
    public final android.widget.TextView distoryAccount;

    /**
     * This is not a View but the binding of a nested layout, reached through its own fields.
     */
    @NonNull
    public final com.elsavia.tjapp.databinding.HeaderBinding header;

    @NonNull
    public final android.widget.LinearLayout imgForthSelected;

    /**
     * Four of the fields, this one and the next three, are CustomEditText inputs rather than plain
     * TextViews.
     */
    @NonNull
    public final com.elsavia.tjapp.customui.customedittext.CustomEditText imgGovermentEmployee;

    @NonNull
    public final com.elsavia.tjapp.customui.customedittext.CustomEditText mboundView22;

    @NonNull
    public final com.elsavia.tjapp.customui.customedittext.CustomEditText mboundView17;

    @NonNull
    public final com.elsavia.tjapp.customui.customedittext.CustomEditText mboundView8;

    @NonNull
    public final android.widget.LinearLayout ivFolder;

    @NonNull
    public final android.widget.LinearLayout layoutSingleConnecting;

    @NonNull
    public final android.widget.LinearLayout mainBottom04;

    @NonNull
    public final android.widget.LinearLayout rootLayout;

    @NonNull
    public final android.widget.Button mboundView24;

    @NonNull
    public final android.widget.LinearLayout mboundView9;

    @NonNull
    public final android.widget.TextView mboundView3;

    /**
     * Declared as a plain View, so callers can use only View members on it without a cast.
     */
    @NonNull
    public final android.view.View tvOthertips;

    /**
     * The twenty-five views must come in this exact order, since the same list is forwarded
     * positionally to the superclass. A swap between two views of the same type would compile and
     * bind the wrong widget in both classes at once.
     */
    protected ActivityPersonalProfileBinding(Object _bindingComponent, View _root, int _localFieldCount,
            android.widget.LinearLayout bigLL,
            android.widget.LinearLayout cardNo,
            android.widget.LinearLayout cl,
            android.widget.LinearLayout denoiseLoading,
            android.widget.TextView dialogViewTitleSpace,
            android.widget.TextView mboundView19,
            android.widget.TextView mboundView14,
            android.widget.TextView mboundView16,
            android.widget.TextView mboundView7,
            android.widget.TextView diskPsdInputReset,
            android.widget.TextView distoryAccount,
            com.elsavia.tjapp.databinding.HeaderBinding header,
            android.widget.LinearLayout imgForthSelected,
            com.elsavia.tjapp.customui.customedittext.CustomEditText imgGovermentEmployee,
            com.elsavia.tjapp.customui.customedittext.CustomEditText mboundView22,
            com.elsavia.tjapp.customui.customedittext.CustomEditText mboundView17,
            com.elsavia.tjapp.customui.customedittext.CustomEditText mboundView8,
            android.widget.LinearLayout ivFolder,
            android.widget.LinearLayout layoutSingleConnecting,
            android.widget.LinearLayout mainBottom04,
            android.widget.LinearLayout rootLayout,
            android.widget.Button mboundView24,
            android.widget.LinearLayout mboundView9,
            android.widget.TextView mboundView3,
            android.view.View tvOthertips) {
        // The superclass receives the views in the same order as this constructor's parameters.
        super(_bindingComponent, _root, _localFieldCount, bigLL, cardNo, cl, denoiseLoading, dialogViewTitleSpace,
                mboundView19, mboundView14, mboundView16, mboundView7, diskPsdInputReset, distoryAccount, header,
                imgForthSelected, imgGovermentEmployee, mboundView22, mboundView17, mboundView8, ivFolder,
                layoutSingleConnecting, mainBottom04, rootLayout, mboundView24, mboundView9, mboundView3, tvOthertips);
        // The same references are stored here after super returns, so the fields in this class and
        // the superclass alias one view each.
        this.bigLL = bigLL;
        this.cardNo = cardNo;
        this.cl = cl;
        this.denoiseLoading = denoiseLoading;
        this.dialogViewTitleSpace = dialogViewTitleSpace;
        this.mboundView19 = mboundView19;
        this.mboundView14 = mboundView14;
        this.mboundView16 = mboundView16;
        this.mboundView7 = mboundView7;
        this.diskPsdInputReset = diskPsdInputReset;
        this.distoryAccount = distoryAccount;
        this.header = header;
        this.imgForthSelected = imgForthSelected;
        this.imgGovermentEmployee = imgGovermentEmployee;
        this.mboundView22 = mboundView22;
        this.mboundView17 = mboundView17;
        this.mboundView8 = mboundView8;
        this.ivFolder = ivFolder;
        this.layoutSingleConnecting = layoutSingleConnecting;
        this.mainBottom04 = mainBottom04;
        this.rootLayout = rootLayout;
        this.mboundView24 = mboundView24;
        this.mboundView9 = mboundView9;
        this.mboundView3 = mboundView3;
        this.tvOthertips = tvOthertips;
    }

    /**
     * This field is typed HeaderViewModel and read by the getter below. Nothing in this class
     * assigns it, so it is null until the subclass's setter stores a value.
     */
    protected com.elsavia.tjapp.customui.header.viewmodel.HeaderViewModel mViewModel;

    /**
     * The subclass decides how the model is stored and bound; the untyped override below forwards
     * here.
     */
    public abstract void setViewModel(com.elsavia.tjapp.customui.header.viewmodel.HeaderViewModel viewModel);

    /**
     * Forwards the superclass's setter to the typed one through a cast. A model that is not a
     * HeaderViewModel makes the cast throw ClassCastException, while null passes the cast and
     * reaches the typed setter as null.
     */
    @Override
    public void setViewModel(app.model.ActionViewModel viewModel) {
        setViewModel((com.elsavia.tjapp.customui.header.viewmodel.HeaderViewModel) viewModel);
    }

    /**
     * Returns only what the subclass's setter stored, and null before any call.
     */
    public com.elsavia.tjapp.customui.header.viewmodel.HeaderViewModel getViewModel() {
        return mViewModel;
    }

}
