package com.elsavia.tjapp.databinding;

/**
 * The binding of layout item_ask that its generated subclass ItemAskBindingImpl extends, with the views under the
 * names that subclass reads. It extends app.databinding.AskItemBinding, the binding of the same layout under its
 * other name (the same views under that class's names), so code that holds either type gets the
 * same binding.
 */
public abstract class ItemAskBinding extends app.databinding.AskItemBinding {
    public final androidx.constraintlayout.widget.ConstraintLayout changeLanguageCnLand;
    public final android.widget.ImageView industryCancel;
    public final android.widget.ImageView itemLL;
    public final android.widget.ImageView ivFirmwareUpdateBadge;
    public final android.widget.TextView ivHeader;
    public final android.widget.ImageView line;
    public final androidx.constraintlayout.widget.Guideline layoutAlipay;
    public final androidx.constraintlayout.widget.Guideline layoutBattery;
    public final com.airbnb.lottie.LottieAnimationView llMachineTransfer;
    public final android.widget.TextView top2Layout;
    public final android.widget.TextView tvBlend;

    protected ItemAskBinding(Object bindingComponent,
            android.view.View root,
            int localFieldCount,
            androidx.constraintlayout.widget.ConstraintLayout itemLayout,
            android.widget.ImageView avatarImage,
            android.widget.ImageView leftIcon,
            android.widget.ImageView rightIcon,
            android.widget.TextView titleText,
            android.widget.ImageView statusIcon,
            androidx.constraintlayout.widget.Guideline startGuideline,
            androidx.constraintlayout.widget.Guideline endGuideline,
            com.airbnb.lottie.LottieAnimationView loadingAnimation,
            android.widget.TextView primaryText,
            android.widget.TextView secondaryText) {
        super(bindingComponent, root, localFieldCount, itemLayout, avatarImage, leftIcon, rightIcon, titleText, statusIcon, startGuideline, endGuideline, loadingAnimation, primaryText, secondaryText);
        this.changeLanguageCnLand = itemLayout;
        this.industryCancel = avatarImage;
        this.itemLL = leftIcon;
        this.ivFirmwareUpdateBadge = rightIcon;
        this.ivHeader = titleText;
        this.line = statusIcon;
        this.layoutAlipay = startGuideline;
        this.layoutBattery = endGuideline;
        this.llMachineTransfer = loadingAnimation;
        this.top2Layout = primaryText;
        this.tvBlend = secondaryText;
    }
}
