/*
 * Holds the views of an order-result layout under two sets of names at once. The constructor hands
 * all sixteen views, unchanged and in order, to the superclass constructor, then stores the same
 * references again in this class's own final fields. A field here and its superclass counterpart
 * therefore name one view object, so a change made through either name shows on the same widget.
 */
package com.elsavia.tjapp.databinding;

/**
 * The binding of layout activity_order_result_maker that its generated subclass ActivityOrderResultMakerBindingImpl extends, with the views under the
 * names that subclass reads. It extends app.databinding.MemberBinding, the binding of the same layout under its
 * other name (the same views under that class's names), so code that holds either type gets the
 * same binding.
 */
public abstract class ActivityOrderResultMakerBinding extends app.databinding.MemberBinding {
    public final android.widget.TextView ablInsight;
    public final android.widget.ImageView allScroll;
    public final android.widget.LinearLayout autoFocus;
    public final android.widget.TextView autoShutdownLayout;
    public final android.widget.ImageView iconType;
    public final android.widget.LinearLayout layoutItem2;
    public final android.widget.LinearLayout llAiInsightBottomContent;
    public final android.widget.LinearLayout llAiInsightManualEntry;
    public final android.widget.LinearLayout llAiSearchTip;
    public final android.widget.TextView llHumanTransfer;
    public final android.widget.TextView lottieAnimationView;
    public final android.widget.TextView lottieView;
    public final android.widget.TextView lottieAi;
    public final android.widget.TextView title;
    public final android.widget.ImageView size;

    /**
     * The views arrive by position, not by id, so a subclass must pass them in exactly this order.
     * A swap between two parameters of the same type would still compile but would bind the wrong
     * widget.
     */
    protected ActivityOrderResultMakerBinding(Object bindingComponent,
            android.view.View root,
            int localFieldCount,
            android.widget.TextView nameText,
            android.widget.ImageView avatarImage,
            android.widget.LinearLayout infoLayout,
            android.widget.TextView levelText,
            android.widget.ImageView badgeImage,
            android.widget.LinearLayout rowLayout1,
            android.widget.LinearLayout rowLayout2,
            android.widget.LinearLayout rowLayout3,
            android.widget.LinearLayout rowLayout4,
            android.widget.TextView text1,
            android.widget.TextView text2,
            android.widget.TextView text3,
            android.widget.TextView text4,
            android.widget.TextView text5,
            android.widget.TextView text6,
            android.widget.ImageView arrowImage) {
        // Java requires super to run first; it receives the argument list as given, so the
        // superclass sees the same sixteen views in the same order.
        super(bindingComponent, root, localFieldCount, nameText, avatarImage, infoLayout, levelText, badgeImage, rowLayout1, rowLayout2, rowLayout3, rowLayout4, text1, text2, text3, text4, text5, text6, arrowImage);
        // Each field takes the parameter of matching type at its position. For example, allScroll,
        // an ImageView, takes avatarImage, and autoFocus, a LinearLayout, takes infoLayout.
        this.ablInsight = nameText;
        this.allScroll = avatarImage;
        this.autoFocus = infoLayout;
        this.autoShutdownLayout = levelText;
        this.iconType = badgeImage;
        this.layoutItem2 = rowLayout1;
        this.llAiInsightBottomContent = rowLayout2;
        this.llAiInsightManualEntry = rowLayout3;
        this.llAiSearchTip = rowLayout4;
        this.llHumanTransfer = text1;
        this.lottieAnimationView = text2;
        this.lottieView = text3;
        this.lottieAi = text4;
        // text5 is passed only to the superclass; no field of this class holds it, and title takes
        // text6.
        this.title = text6;
        this.size = arrowImage;
    }
}
