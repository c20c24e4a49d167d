/*
 * Holds the twenty-two views of the header_blue layout and a view model field, all supplied by the
 * subclass. Each view reaches the protected constructor by position; the subclass implements
 * setViewModel, and setHeaderViewModel forwards to it so both names reach the same setter. The
 * class itself holds no dirty flags and writes nothing to the views.
 */
package com.elsavia.tjapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of header_blue: the views of the layout that its subclass HeaderBlueBindingImpl binds.
 */
public abstract class HeaderBlueBinding extends ViewDataBinding {
    /**
     * Starts null; nothing in this class assigns or reads it, so its value comes only from a
     * subclass or another class of this package.
     */
    protected com.elsavia.tjapp.customui.header.viewmodel.HeaderViewModel mViewModel;
    @NonNull
    public final android.widget.RelativeLayout forceUpdateTip;

    /**
     * A LinearLayout, not an image view, so it can hold child views.
     */
    @NonNull
    public final android.widget.LinearLayout img2;

    @NonNull
    public final android.widget.ImageView imgDiskEncryState;

    @NonNull
    public final android.widget.ImageView ivRight;

    /**
     * A FrameLayout, not an ImageView, despite its prefix.
     */
    @NonNull
    public final android.widget.FrameLayout imgSuccess;

    @NonNull
    public final android.widget.LinearLayout llTitle;

    @NonNull
    public final android.widget.LinearLayout llLeft;

    /**
     * imgAllfiles and imgApplauncher are LinearLayouts, so image calls do not apply to them.
     */
    @NonNull
    public final android.widget.LinearLayout imgAllfiles;

    @NonNull
    public final android.widget.LinearLayout imgApplauncher;

    @NonNull
    public final android.widget.ImageView imgAreatypeSelect;

    @NonNull
    public final android.widget.ImageView imgAvatar;

    @NonNull
    public final android.widget.ImageView ivLeft;

    @NonNull
    public final android.widget.ImageView imgBottomSelected;

    @NonNull
    public final android.widget.TextView tvRightAction;

    @NonNull
    public final android.widget.TextView tvRight;

    @NonNull
    public final android.widget.TextView tvTitle;

    @NonNull
    public final android.widget.TextView tvSubtitle;

    /**
     * imgClose and imgCloseBig are TextViews, so they take text, not drawables set as an image.
     */
    @NonNull
    public final android.widget.TextView imgClose;

    @NonNull
    public final android.widget.TextView imgCloseBig;

    /**
     * An ImageView despite its name.
     */
    @NonNull
    public final android.widget.ImageView loginPasswordVerifyCodeWrap;

    @NonNull
    public final android.widget.ImageView ivRightIcon;

    @NonNull
    public final android.widget.ImageView sixtyMinute;

    /**
     * Views are assigned by position only. Many neighbours share a type, such as the six TextViews
     * from tvRightAction on, so swapped arguments would compile but bind the wrong views.
     */
    protected HeaderBlueBinding(Object _bindingComponent, View _root, int _localFieldCount,
            android.widget.RelativeLayout forceUpdateTip,
            android.widget.LinearLayout img2,
            android.widget.ImageView imgDiskEncryState,
            android.widget.ImageView ivRight,
            android.widget.FrameLayout imgSuccess,
            android.widget.LinearLayout llTitle,
            android.widget.LinearLayout llLeft,
            android.widget.LinearLayout imgAllfiles,
            android.widget.LinearLayout imgApplauncher,
            android.widget.ImageView imgAreatypeSelect,
            android.widget.ImageView imgAvatar,
            android.widget.ImageView ivLeft,
            android.widget.ImageView imgBottomSelected,
            android.widget.TextView tvRightAction,
            android.widget.TextView tvRight,
            android.widget.TextView tvTitle,
            android.widget.TextView tvSubtitle,
            android.widget.TextView imgClose,
            android.widget.TextView imgCloseBig,
            android.widget.ImageView loginPasswordVerifyCodeWrap,
            android.widget.ImageView ivRightIcon,
            android.widget.ImageView sixtyMinute) {
        // _localFieldCount sizes the base class's table of observed fields; the component is typed
        // Object and passed straight through.
        super(_bindingComponent, _root, _localFieldCount);
        this.forceUpdateTip = forceUpdateTip;
        this.img2 = img2;
        this.imgDiskEncryState = imgDiskEncryState;
        this.ivRight = ivRight;
        this.imgSuccess = imgSuccess;
        this.llTitle = llTitle;
        this.llLeft = llLeft;
        this.imgAllfiles = imgAllfiles;
        this.imgApplauncher = imgApplauncher;
        this.imgAreatypeSelect = imgAreatypeSelect;
        this.imgAvatar = imgAvatar;
        this.ivLeft = ivLeft;
        this.imgBottomSelected = imgBottomSelected;
        this.tvRightAction = tvRightAction;
        this.tvRight = tvRight;
        this.tvTitle = tvTitle;
        this.tvSubtitle = tvSubtitle;
        this.imgClose = imgClose;
        this.imgCloseBig = imgCloseBig;
        this.loginPasswordVerifyCodeWrap = loginPasswordVerifyCodeWrap;
        this.ivRightIcon = ivRightIcon;
        this.sixtyMinute = sixtyMinute;
    }

    /**
     * Left to the subclass, which decides whether the model is kept in mViewModel and whether a
     * rebind follows.
     */
    public abstract void setViewModel(com.elsavia.tjapp.customui.header.viewmodel.HeaderViewModel viewModel);

    /** The same variable under the name the layouts that include this one set it by. */
    public void setHeaderViewModel(com.elsavia.tjapp.customui.header.viewmodel.HeaderViewModel headerViewModel) {
        // Adds no state; its effect is exactly the subclass's setViewModel.
        setViewModel(headerViewModel);
    }
}
