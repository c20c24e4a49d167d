/*
 * Keeps references to the views of a menu-style screen with many entries: ImageViews ivFirst to
 * ivEighth plus ivIcon, TextViews tvFirst to tvSeventh plus tvTitle, and their LinearLayout,
 * RelativeLayout and FrameLayout containers and a Space. Every reference is a public final field
 * set once in the constructor. Nothing is bound from a model, so all content and click handling on
 * these views comes from the code holding this binding.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class MenuBinding extends ViewDataBinding {
    public final TextView tvTitle;
    /**
     * The ordinal in each name counts only within its own view type. There are eight ImageViews
     * but seven TextViews, five LinearLayouts, four RelativeLayouts and two FrameLayouts
     * (flContainer and flSecond), so a shared ordinal such as Fifth does not tie an iv to a tv.
     */
    public final TextView tvSixth;
    public final ImageView ivFirst;
    public final LinearLayout llFirst;
    public final ImageView ivThird;
    public final ImageView ivIcon;
    /**
     * android.widget.Space draws nothing; it only takes up room in the layout.
     */
    public final Space spacer;
    public final ImageView ivSixth;
    public final TextView tvSeventh;
    public final RelativeLayout rlThird;
    public final ImageView ivSecond;
    public final TextView tvFirst;
    public final ImageView ivEighth;
    public final TextView tvSecond;
    public final ImageView ivSeventh;
    public final LinearLayout llThird;
    public final FrameLayout flContainer;
    public final TextView tvFifth;
    public final ImageView ivFourth;
    public final FrameLayout flSecond;
    public final LinearLayout llSecond;
    public final TextView tvThird;
    public final RelativeLayout rlFirst;
    public final RelativeLayout rlFourth;
    public final LinearLayout llFourth;
    public final ImageView ivFifth;
    public final TextView tvFourth;
    public final LinearLayout llFifth;
    public final RelativeLayout rlSecond;

    /**
     * The parameters interleave types (tvTitle, flContainer, ivIcon, spacer, then ivFirst to
     * ivFourth, tvFirst, rlFirst and so on) in an order unlike the field list. Neighbouring
     * parameters such as ivFirst to ivFourth share a type, so a reordered call still compiles but
     * binds the wrong views.
     */
    protected MenuBinding(Object bindingComponent, View root, int localFieldCount,
                          TextView tvTitle, FrameLayout flContainer, ImageView ivIcon,
                          Space spacer, ImageView ivFirst, ImageView ivSecond, ImageView ivThird,
                          ImageView ivFourth, TextView tvFirst, RelativeLayout rlFirst,
                          LinearLayout llFirst, ImageView ivFifth, TextView tvSecond,
                          LinearLayout llSecond, ImageView ivSixth, TextView tvThird,
                          LinearLayout llThird, ImageView ivSeventh, TextView tvFourth,
                          RelativeLayout rlSecond, ImageView ivEighth, TextView tvFifth,
                          FrameLayout flSecond, RelativeLayout rlThird, LinearLayout llFourth,
                          RelativeLayout rlFourth, LinearLayout llFifth, TextView tvSixth,
                          TextView tvSeventh) {
        // The superclass keeps the component and root; localFieldCount sizes its table of observed
        // objects.
        super(bindingComponent, root, localFieldCount);
        this.tvTitle = tvTitle;
        this.flContainer = flContainer;
        this.ivIcon = ivIcon;
        this.spacer = spacer;
        this.ivFirst = ivFirst;
        this.ivSecond = ivSecond;
        this.ivThird = ivThird;
        this.ivFourth = ivFourth;
        this.tvFirst = tvFirst;
        this.rlFirst = rlFirst;
        this.llFirst = llFirst;
        this.ivFifth = ivFifth;
        this.tvSecond = tvSecond;
        this.llSecond = llSecond;
        this.ivSixth = ivSixth;
        this.tvThird = tvThird;
        this.llThird = llThird;
        this.ivSeventh = ivSeventh;
        this.tvFourth = tvFourth;
        this.rlSecond = rlSecond;
        this.ivEighth = ivEighth;
        this.tvFifth = tvFifth;
        this.flSecond = flSecond;
        this.rlThird = rlThird;
        this.llFourth = llFourth;
        this.rlFourth = rlFourth;
        this.llFifth = llFifth;
        this.tvSixth = tvSixth;
        this.tvSeventh = tvSeventh;
    }
}
