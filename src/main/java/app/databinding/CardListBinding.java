/*
 * Gives direct access to the views of a list screen: a RecyclerView, a header with title and icon,
 * a horizontal scroll area, a row, and a footer with a count and an action button. The fields are
 * final and set only in the protected constructor, and no binding variable is declared.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class CardListBinding extends ViewDataBinding {

    /**
     * Only the view itself is held here; adapter and layout manager are not set in this class, so
     * the caller must attach them before rows appear.
     */
    public final RecyclerView recyclerView;

    public final LinearLayout headerLayout;

    public final TextView titleText;

    public final HorizontalScrollView scrollView;

    public final ImageView iconView;

    public final RelativeLayout rowLayout;

    public final LinearLayout footerLayout;

    public final TextView countText;

    public final Button actionButton;

    protected CardListBinding(Object bindingComponent, View root, int localFieldCount,
            RecyclerView recyclerView, LinearLayout headerLayout, TextView titleText,
            HorizontalScrollView scrollView, ImageView iconView,
            RelativeLayout rowLayout, LinearLayout footerLayout,
            TextView countText, Button actionButton) {
        // Base ViewDataBinding is built first, then the nine views are stored in parameter order
        // without checks.
        super(bindingComponent, root, localFieldCount);
        this.recyclerView = recyclerView;
        this.headerLayout = headerLayout;
        this.titleText = titleText;
        this.scrollView = scrollView;
        this.iconView = iconView;
        this.rowLayout = rowLayout;
        this.footerLayout = footerLayout;
        this.countText = countText;
        this.actionButton = actionButton;
    }
}
