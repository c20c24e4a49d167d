package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Base binding with four public final view fields, all set once by the constructor.
 */
public abstract class TipBannerBinding extends ViewDataBinding {

    public final LinearLayout headerLayout;

    public final RelativeLayout contentLayout;

    public final TextView messageText;

    public final LinearLayout footerLayout;

    /**
     * Constructor for the generated binding.
     * 
     * @param bindingComponent The binding component
     * @param root The root view
     * @param localFieldCount The number of local fields
     */
    protected TipBannerBinding(Object bindingComponent, View root, int localFieldCount,
                          LinearLayout headerLayout, RelativeLayout contentLayout, TextView messageText, LinearLayout footerLayout) {
        // headerLayout and footerLayout are both LinearLayouts, so swapping them in a subclass
        // call still compiles.
        super(bindingComponent, root, localFieldCount);
        this.headerLayout = headerLayout;
        this.contentLayout = contentLayout;
        this.messageText = messageText;
        this.footerLayout = footerLayout;
    }
}
