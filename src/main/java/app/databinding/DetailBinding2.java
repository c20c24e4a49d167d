/*
 * Exposes the views of a detail layout as final fields: two images, four linear containers and
 * seven text views. A subclass resolves the views and passes them up once. This class stores them
 * and does nothing else.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class DetailBinding2 extends ViewDataBinding {
    public final ImageView ivCover;
    public final LinearLayout llOne;
    public final TextView tvOne;
    public final LinearLayout llTwo;
    public final LinearLayout llThree;
    public final LinearLayout llFour;
    public final TextView tvTwo;
    public final TextView tvThree;
    public final TextView tvFour;
    public final TextView tvFive;
    public final TextView tvSix;
    public final TextView tvSeven;
    public final ImageView ivAvatar;

    /**
     * Arguments follow field order, not type order: ivCover and ivAvatar sit at the two ends of
     * the list, and three layouts separate tvOne from tvTwo. A subclass must follow this exact
     * sequence, because a misplaced TextView or LinearLayout still compiles.
     */
    protected DetailBinding2(Object bindingComponent, View root, int localFieldCount
            , ImageView ivCover
            , LinearLayout llOne
            , TextView tvOne
            , LinearLayout llTwo
            , LinearLayout llThree
            , LinearLayout llFour
            , TextView tvTwo
            , TextView tvThree
            , TextView tvFour
            , TextView tvFive
            , TextView tvSix
            , TextView tvSeven
            , ImageView ivAvatar
    ) {
        // The base constructor runs first and gets the root view and the count of observable
        // fields.
        super(bindingComponent, root, localFieldCount);
        this.ivCover = ivCover;
        this.llOne = llOne;
        this.tvOne = tvOne;
        this.llTwo = llTwo;
        this.llThree = llThree;
        this.llFour = llFour;
        this.tvTwo = tvTwo;
        this.tvThree = tvThree;
        this.tvFour = tvFour;
        this.tvFive = tvFive;
        this.tvSix = tvSix;
        this.tvSeven = tvSeven;
        this.ivAvatar = ivAvatar;
    }
}
