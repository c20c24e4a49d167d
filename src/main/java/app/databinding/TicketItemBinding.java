/*
 * Holds the views of the R.layout.adapter_ticket_item layout and inflates that layout. The views
 * are an icon, a RelativeLayout container, an ImageButton, an arrow ImageView, title, info and
 * footer TextViews, and two LinearLayouts. Both inflate overloads end in
 * ViewDataBinding.inflateInternal, which inflates the resource using the given parent and returns
 * the binding created for it. The short form supplies DataBindingUtil's default component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.R;

public abstract class TicketItemBinding extends ViewDataBinding {
    public final ImageView arrowIcon;

    public final RelativeLayout container;

    public final LinearLayout footerLayout;

    public final LinearLayout infoLayout;

    public final ImageView icon;
    public final ImageButton moreButton;
    public final TextView footerTextOne;
    public final TextView footerTextTwo;
    public final TextView titleText;
    public final TextView infoTextOne;
    public final TextView infoTextTwo;

    /**
     * The parameters run icon, container, moreButton, arrowIcon, titleText and so on, which is not
     * the field declaration order, so subclasses must pass views to match this list.
     */
    protected TicketItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ImageView icon, RelativeLayout container,
        ImageButton moreButton,
        ImageView arrowIcon, TextView titleText, LinearLayout infoLayout, TextView infoTextOne,
        TextView infoTextTwo, LinearLayout footerLayout,
        TextView footerTextOne, TextView footerTextTwo) {
        super(_bindingComponent, _root, _localFieldCount);
        this.icon = icon;
        this.container = container;
        this.moreButton = moreButton;
        this.arrowIcon = arrowIcon;
        this.titleText = titleText;
        this.infoLayout = infoLayout;
        this.infoTextOne = infoTextOne;
        this.infoTextTwo = infoTextTwo;
        this.footerLayout = footerLayout;
        this.footerTextOne = footerTextOne;
        this.footerTextTwo = footerTextTwo;
    }


    @NonNull
    public static TicketItemBinding inflate(@NonNull LayoutInflater inflater,
        @NonNull ViewGroup parent,
        boolean attachToParent) {
        // The default component is whatever was set through DataBindingUtil.setDefaultComponent,
        // and it is null if none was set.
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static TicketItemBinding inflate(@NonNull LayoutInflater inflater,
        @NonNull ViewGroup parent, boolean attachToParent, @Nullable Object component) {
        // With attachToParent false, the parent only supplies layout params and the caller adds
        // the returned root view itself, as RecyclerView adapters expect.
        return ViewDataBinding.inflateInternal(inflater, R.layout.adapter_ticket_item, parent, attachToParent,
            component);
    }
}
