/*
 * Exposes the views of a detail card layout (text views, an action button, an icon, several nested
 * LinearLayouts and a ConstraintLayout) as public final fields assigned once at construction.
 * Callers work on the views directly because there is no binding variable or setter. A subclass
 * must supply every view through the protected constructor, and the fields cannot change after
 * that.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class CardDetailBinding extends ViewDataBinding {

    public final TextView titleText;

    public final TextView subtitleText;

    public final TextView priceText;

    public final TextView countText;

    public final TextView timeText;

    public final Button actionButton;

    public final ImageView iconView;

    public final LinearLayout infoLayout;

    public final LinearLayout detailLayout;

    public final LinearLayout contentLayout;

    public final LinearLayout footerLayout;

    public final LinearLayout bottomLayout;

    /**
     * The only ConstraintLayout field; all other containers in this binding are LinearLayouts, so
     * code that adds constraints can only work through this one.
     */
    public final ConstraintLayout rootLayout;

    public final TextView noteText;

    public final TextView hintText;

    protected CardDetailBinding(Object bindingComponent, View root, int localFieldCount,
            TextView titleText, TextView subtitleText, TextView priceText, TextView countText,
            TextView timeText, Button actionButton, ImageView iconView,
            LinearLayout infoLayout, LinearLayout detailLayout, LinearLayout contentLayout,
            LinearLayout footerLayout, LinearLayout bottomLayout,
            ConstraintLayout rootLayout, TextView noteText, TextView hintText) {
        // ViewDataBinding is set up before any field is assigned, and fifteen views follow in
        // parameter order; a subclass that swaps two arguments of the same type, such as two
        // TextViews, assigns the wrong view with no compile error.
        super(bindingComponent, root, localFieldCount);
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.priceText = priceText;
        this.countText = countText;
        this.timeText = timeText;
        this.actionButton = actionButton;
        this.iconView = iconView;
        this.infoLayout = infoLayout;
        this.detailLayout = detailLayout;
        this.contentLayout = contentLayout;
        this.footerLayout = footerLayout;
        this.bottomLayout = bottomLayout;
        this.rootLayout = rootLayout;
        this.noteText = noteText;
        this.hintText = hintText;
    }
}
