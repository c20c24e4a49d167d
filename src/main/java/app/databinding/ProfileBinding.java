/*
 * Exposes a profile layout's views as final fields, plus a nested header binding for an included
 * layout. It also declares setViewModel, which each concrete subclass must implement to attach an
 * ActionViewModel. The protected viewModel field is left to subclasses; nothing here assigns or
 * reads it.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.model.ActionViewModel;

public abstract class ProfileBinding extends ViewDataBinding {
    public final LinearLayout llRoot;
    public final RelativeLayout rlHeader;
    public final TextView tvName;
    public final TextView tvId;
    public final TextView tvLevel;
    /**
     * A binding of its own, so views of the included header are reached through it.
     */
    public final com.elsavia.tjapp.databinding.HeaderBinding includeTags;
    public final TextView tvOne;
    public final TextView tvTwo;
    public final TextView tvThree;
    public final TextView tvFour;
    public final TextView tvFive;
    public final TextView tvSix;
    public final ImageView ivAvatar;
    public final TextView tvSeven;
    /**
     * Stays null until a subclass stores a model, typically from setViewModel.
     */
    protected ActionViewModel viewModel;

    /**
     * Ten parameters are TextView, and ivAvatar sits between tvSix and tvSeven. A subclass must
     * follow this order exactly, because swapped text views compile and no argument is checked for
     * null.
     */
    protected ProfileBinding(Object bindingComponent, View root, int localFieldCount
            , LinearLayout llRoot
            , RelativeLayout rlHeader
            , TextView tvName
            , TextView tvId
            , TextView tvLevel
            , com.elsavia.tjapp.databinding.HeaderBinding includeTags
            , TextView tvOne
            , TextView tvTwo
            , TextView tvThree
            , TextView tvFour
            , TextView tvFive
            , TextView tvSix
            , ImageView ivAvatar
            , TextView tvSeven
    ) {
        super(bindingComponent, root, localFieldCount);
        this.llRoot = llRoot;
        this.rlHeader = rlHeader;
        this.tvName = tvName;
        this.tvId = tvId;
        this.tvLevel = tvLevel;
        this.includeTags = includeTags;
        this.tvOne = tvOne;
        this.tvTwo = tvTwo;
        this.tvThree = tvThree;
        this.tvFour = tvFour;
        this.tvFive = tvFive;
        this.tvSix = tvSix;
        this.ivAvatar = ivAvatar;
        this.tvSeven = tvSeven;
    }

    /**
     * Each subclass decides how the model is stored and applied; this class gives no default.
     */
    public abstract void setViewModel(ActionViewModel viewModel);
}
