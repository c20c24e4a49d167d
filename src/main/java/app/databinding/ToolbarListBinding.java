/*
 * Holds typed references to a list screen. It includes a Toolbar, four TextViews, a Button, a back
 * ImageView, a RecyclerView, an XRefreshView, header, footer and empty LinearLayouts, a
 * ConstraintLayout and a TjStatusView. A concrete subclass passes them to the protected
 * constructor, which stores each in a final field.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.andview.refreshview.XRefreshView;
import com.iflytek.common.view.status.TjStatusView;

public abstract class ToolbarListBinding extends ViewDataBinding {
    public final TextView titleText;
    public final TextView subtitleText;
    public final Button actionButton;
    public final ConstraintLayout contentLayout;
    public final ImageView backImage;
    public final LinearLayout headerLayout;
    public final LinearLayout footerLayout;
    public final RecyclerView recyclerView;
    public final LinearLayout emptyLayout;
    public final TjStatusView statusView;
    public final TextView leftText;
    public final TextView rightText;
    public final Toolbar toolbar;
    public final XRefreshView refreshView;

    /**
     * Parameter order differs from field order: contentLayout, toolbar and backImage come after
     * recyclerView here, so a subclass must follow this list, not the field declarations. The four
     * TextView parameters share a type, and only their positions tie each to a view.
     */
    protected ToolbarListBinding(Object _bindingComponent, View _root, int _localFieldCount
            , TextView titleText, TextView subtitleText, Button actionButton
            , LinearLayout headerLayout, LinearLayout footerLayout, RecyclerView recyclerView
            , ConstraintLayout contentLayout, Toolbar toolbar, ImageView backImage
            , LinearLayout emptyLayout, TjStatusView statusView, TextView leftText
            , TextView rightText, XRefreshView refreshView) {
        // Superclass set-up comes first; each assignment after it stores one argument unchanged.
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.actionButton = actionButton;
        this.headerLayout = headerLayout;
        this.footerLayout = footerLayout;
        this.recyclerView = recyclerView;
        this.contentLayout = contentLayout;
        this.toolbar = toolbar;
        this.backImage = backImage;
        this.emptyLayout = emptyLayout;
        this.statusView = statusView;
        this.leftText = leftText;
        this.rightText = rightText;
        this.refreshView = refreshView;
    }
}
