/*
 * Base binding for the quick-login dialog, holding eight final view references: two LinearLayouts,
 * four TextViews, two ImageViews and one plain View. Which layout id each reference comes from is
 * decided only by the subclass's cast order, not by these names.
 */
package app.login.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class QuickLoginDialogBinding extends ViewDataBinding {

    public final LinearLayout containerLeft;

    public final LinearLayout containerRight;

    public final TextView titleText;

    public final TextView subtitleText;

    public final ImageView iconLeft;

    public final ImageView iconRight;

    public final TextView actionText;

    /**
     * dividerView is typed as a plain View, so callers get only View methods without a cast.
     */
    public final View dividerView;

    protected QuickLoginDialogBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout containerLeft, LinearLayout containerRight, TextView titleText,
        TextView subtitleText, ImageView iconLeft, ImageView iconRight, TextView actionText,
        View dividerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.containerLeft = containerLeft;
        this.containerRight = containerRight;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.iconLeft = iconLeft;
        this.iconRight = iconRight;
        this.actionText = actionText;
        this.dividerView = dividerView;
    }
}
