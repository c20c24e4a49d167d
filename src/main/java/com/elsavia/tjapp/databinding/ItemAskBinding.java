package com.elsavia.tjapp.databinding;

/**
 * The binding of layout item_ask under the name its generated subclass ItemAskBindingImpl extends. The views and
 * variables are declared by app.databinding.AskItemBinding, the binding of the same layout under its other name, so code that
 * holds either type gets the same binding.
 */
public abstract class ItemAskBinding extends app.databinding.AskItemBinding {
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
    }
}
