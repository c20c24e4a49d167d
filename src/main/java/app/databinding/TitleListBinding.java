/*
 * Abstract holder for a screen with a CommonTitleView title bar, a RecyclerView, two icons, four
 * TextViews, a Guideline and a separator View. A subclass supplies them to the protected
 * constructor. That constructor forwards the first three arguments to ViewDataBinding and stores
 * each view in a public final field.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.utils.ui.CommonTitleView;

public abstract class TitleListBinding extends ViewDataBinding {

    /**
     * Whatever its name, this field is typed as a ConstraintLayout Guideline.
     */
    public final Guideline divider;

    public final ImageView leftIcon;

    public final ImageView rightIcon;

    public final RecyclerView listView;

    public final CommonTitleView titleBar;

    public final TextView headerText;

    public final TextView subtitleText;

    public final TextView contentText;

    public final TextView footerText;

    /**
     * Typed as plain View, so a view of any class may fill it.
     */
    public final View separatorView;

    /**
     * Constructor for the generated binding.
     * 
     * @param bindingComponent The binding component
     * @param root The root view
     * @param localFieldCount The number of local fields
     */
    protected TitleListBinding(Object bindingComponent, View root, int localFieldCount,
                          Guideline divider, ImageView leftIcon, ImageView rightIcon, RecyclerView listView, CommonTitleView titleBar, TextView headerText, TextView subtitleText, TextView contentText, TextView footerText, View separatorView) {
        super(bindingComponent, root, localFieldCount);
        this.divider = divider;
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.listView = listView;
        this.titleBar = titleBar;
        this.headerText = headerText;
        this.subtitleText = subtitleText;
        this.contentText = contentText;
        this.footerText = footerText;
        this.separatorView = separatorView;
    }
}
