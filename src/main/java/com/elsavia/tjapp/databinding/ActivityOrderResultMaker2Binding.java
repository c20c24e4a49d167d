package com.elsavia.tjapp.databinding;

/**
 * The binding of layout activity_order_result_maker2 that its generated subclass ActivityOrderResultMaker2BindingImpl extends, with the views under the
 * names that subclass reads. It extends app.databinding.DetailBinding2, the binding of the same layout under its
 * other name (the same views under that class's names), so code that holds either type gets the
 * same binding.
 */
public abstract class ActivityOrderResultMaker2Binding extends app.databinding.DetailBinding2 {
    public final android.widget.ImageView allScroll;
    public final android.widget.LinearLayout autoFocus;
    public final android.widget.TextView autoShutdownLayout;
    public final android.widget.LinearLayout llAiInsightBottomContent;
    public final android.widget.LinearLayout llAiInsightManualEntry;
    public final android.widget.LinearLayout llAiSearchTip;
    public final android.widget.TextView llHumanTransfer;
    public final android.widget.TextView lottieAnimationView;
    public final android.widget.TextView lottieView;
    public final android.widget.TextView lottieAi;
    public final android.widget.TextView title;
    public final android.widget.ImageView size;

    protected ActivityOrderResultMaker2Binding(Object bindingComponent,
            android.view.View root,
            int localFieldCount,
            android.widget.ImageView ivCover,
            android.widget.LinearLayout llOne,
            android.widget.TextView tvOne,
            android.widget.LinearLayout llTwo,
            android.widget.LinearLayout llThree,
            android.widget.LinearLayout llFour,
            android.widget.TextView tvTwo,
            android.widget.TextView tvThree,
            android.widget.TextView tvFour,
            android.widget.TextView tvFive,
            android.widget.TextView tvSix,
            android.widget.TextView tvSeven,
            android.widget.ImageView ivAvatar) {
        super(bindingComponent, root, localFieldCount, ivCover, llOne, tvOne, llTwo, llThree, llFour, tvTwo, tvThree, tvFour, tvFive, tvSix, tvSeven, ivAvatar);
        this.allScroll = ivCover;
        this.autoFocus = llOne;
        this.autoShutdownLayout = tvOne;
        this.llAiInsightBottomContent = llTwo;
        this.llAiInsightManualEntry = llThree;
        this.llAiSearchTip = llFour;
        this.llHumanTransfer = tvTwo;
        this.lottieAnimationView = tvThree;
        this.lottieView = tvFour;
        this.lottieAi = tvFive;
        this.title = tvSeven;
        this.size = ivAvatar;
    }
}
