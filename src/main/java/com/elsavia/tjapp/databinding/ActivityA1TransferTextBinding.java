/*
 * Declares one public final field per view of the transfer-text layout and a header view model
 * slot, all filled once through the protected constructor by the generated subclass. The
 * constructor hands the root and local field count to ViewDataBinding, then copies each view
 * argument into the field of the same name, so screens read views straight from the fields after
 * construction. The abstract setter leaves what a set does to the subclass.
 */
package com.elsavia.tjapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of activity_a1_transfer_text: the views of the layout that its subclass ActivityA1TransferTextBindingImpl binds.
 */
public abstract class ActivityA1TransferTextBinding extends ViewDataBinding {
    /**
     * Protected so the generated subclass can keep the value given to setHeaderViewModel.
     */
    protected com.elsavia.tjapp.customui.header.viewmodel.HeaderViewModel headerViewModel;
    @NonNull
    public final android.widget.RelativeLayout RelaTitle;

    @NonNull
    public final android.widget.TextView applyTrans;

    /**
     * Declared with the app's own CustomEditText type, so its extra methods are reachable without
     * a cast.
     */
    @NonNull
    public final com.elsavia.tjapp.customui.customedittext.CustomEditText audioHotkeyDetail;

    @NonNull
    public final android.widget.TextView audioName;

    @NonNull
    public final android.widget.TextView audioStatus;

    @NonNull
    public final android.widget.TextView audioTips;

    @NonNull
    public final android.widget.LinearLayout back;

    @NonNull
    public final android.widget.LinearLayout btnTranstxtReupload;

    /**
     * Typed as plain View, like viewRemainingProgress and viewUploadProgress, so only View methods
     * such as size, visibility or background are available without a cast.
     */
    @NonNull
    public final android.view.View expandable;

    @NonNull
    public final android.widget.ImageView iconUploadAnimation;

    @NonNull
    public final android.widget.TextView interestsTips;

    @NonNull
    public final android.widget.ImageView ivDataProtect;

    @NonNull
    public final android.widget.LinearLayout layoutApplyTrans;

    @NonNull
    public final android.widget.RelativeLayout layoutBg;

    @NonNull
    public final android.widget.RelativeLayout layoutHotkeyDetail;

    @NonNull
    public final android.widget.LinearLayout layoutTransArea;

    @NonNull
    public final android.widget.LinearLayout layoutTransHotkeyword;

    @NonNull
    public final android.widget.RelativeLayout layoutUpload;

    @NonNull
    public final android.widget.LinearLayout linearChoose;

    @NonNull
    public final android.widget.LinearLayout llContent;

    @NonNull
    public final android.widget.LinearLayout llInfo;

    /**
     * Typed as the app's MyScrollView rather than the platform ScrollView.
     */
    @NonNull
    public final com.elsavia.tjapp.utils.MyScrollView scrollView;

    /**
     * A Lottie animation view, so its icon is shown through Lottie's animation calls rather than a
     * plain drawable.
     */
    @NonNull
    public final com.airbnb.lottie.LottieAnimationView showCorrectIcon;

    @NonNull
    public final android.widget.TextView sourceLanguage;

    @NonNull
    public final android.widget.TextView targetLanguage;

    @NonNull
    public final android.widget.RelativeLayout topRoot;

    @NonNull
    public final android.widget.TextView tvHotkeyRestcount;

    @NonNull
    public final android.widget.TextView tvTransferDuration;

    @NonNull
    public final android.widget.TextView tvTranstxtArea;

    @NonNull
    public final android.widget.TextView tvTranstxtHotkeyword;

    @NonNull
    public final android.widget.TextView tvUploadSize;

    @NonNull
    public final android.widget.ImageView viewArrow2;

    @NonNull
    public final android.view.View viewRemainingProgress;

    @NonNull
    public final android.view.View viewUploadProgress;

    /**
     * Parameter order must match the arguments the subclass passes; neighbours of the same type,
     * such as audioName and audioStatus, would be swapped silently if the order changed.
     */
    protected ActivityA1TransferTextBinding(Object _bindingComponent, View _root, int _localFieldCount,
            android.widget.RelativeLayout RelaTitle,
            android.widget.TextView applyTrans,
            com.elsavia.tjapp.customui.customedittext.CustomEditText audioHotkeyDetail,
            android.widget.TextView audioName,
            android.widget.TextView audioStatus,
            android.widget.TextView audioTips,
            android.widget.LinearLayout back,
            android.widget.LinearLayout btnTranstxtReupload,
            android.view.View expandable,
            android.widget.ImageView iconUploadAnimation,
            android.widget.TextView interestsTips,
            android.widget.ImageView ivDataProtect,
            android.widget.LinearLayout layoutApplyTrans,
            android.widget.RelativeLayout layoutBg,
            android.widget.RelativeLayout layoutHotkeyDetail,
            android.widget.LinearLayout layoutTransArea,
            android.widget.LinearLayout layoutTransHotkeyword,
            android.widget.RelativeLayout layoutUpload,
            android.widget.LinearLayout linearChoose,
            android.widget.LinearLayout llContent,
            android.widget.LinearLayout llInfo,
            com.elsavia.tjapp.utils.MyScrollView scrollView,
            com.airbnb.lottie.LottieAnimationView showCorrectIcon,
            android.widget.TextView sourceLanguage,
            android.widget.TextView targetLanguage,
            android.widget.RelativeLayout topRoot,
            android.widget.TextView tvHotkeyRestcount,
            android.widget.TextView tvTransferDuration,
            android.widget.TextView tvTranstxtArea,
            android.widget.TextView tvTranstxtHotkeyword,
            android.widget.TextView tvUploadSize,
            android.widget.ImageView viewArrow2,
            android.view.View viewRemainingProgress,
            android.view.View viewUploadProgress) {
        // _localFieldCount tells ViewDataBinding how many observed fields the subclass tracks;
        // super must run before the field writes, as Java requires.
        super(_bindingComponent, _root, _localFieldCount);
        this.RelaTitle = RelaTitle;
        this.applyTrans = applyTrans;
        this.audioHotkeyDetail = audioHotkeyDetail;
        this.audioName = audioName;
        this.audioStatus = audioStatus;
        this.audioTips = audioTips;
        this.back = back;
        this.btnTranstxtReupload = btnTranstxtReupload;
        this.expandable = expandable;
        this.iconUploadAnimation = iconUploadAnimation;
        this.interestsTips = interestsTips;
        this.ivDataProtect = ivDataProtect;
        this.layoutApplyTrans = layoutApplyTrans;
        this.layoutBg = layoutBg;
        this.layoutHotkeyDetail = layoutHotkeyDetail;
        this.layoutTransArea = layoutTransArea;
        this.layoutTransHotkeyword = layoutTransHotkeyword;
        this.layoutUpload = layoutUpload;
        this.linearChoose = linearChoose;
        this.llContent = llContent;
        this.llInfo = llInfo;
        this.scrollView = scrollView;
        this.showCorrectIcon = showCorrectIcon;
        this.sourceLanguage = sourceLanguage;
        this.targetLanguage = targetLanguage;
        this.topRoot = topRoot;
        this.tvHotkeyRestcount = tvHotkeyRestcount;
        this.tvTransferDuration = tvTransferDuration;
        this.tvTranstxtArea = tvTranstxtArea;
        this.tvTranstxtHotkeyword = tvTranstxtHotkeyword;
        this.tvUploadSize = tvUploadSize;
        this.viewArrow2 = viewArrow2;
        this.viewRemainingProgress = viewRemainingProgress;
        this.viewUploadProgress = viewUploadProgress;
    }

    /**
     * Abstract, so what a set does is defined by the generated subclass.
     */
    public abstract void setHeaderViewModel(com.elsavia.tjapp.customui.header.viewmodel.HeaderViewModel headerViewModel);
}
