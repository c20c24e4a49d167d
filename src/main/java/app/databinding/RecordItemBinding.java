/*
 * Abstract holder for the views of a record list item: five TextViews, an ImageView and four
 * LinearLayout containers. A subclass passes these to the protected constructor. That constructor
 * forwards the binding component, root and local field count to ViewDataBinding, then stores each
 * view in a public final field for callers to read.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class RecordItemBinding extends ViewDataBinding {

    public final TextView primaryText;

    public final TextView secondaryText;

    public final TextView tertiaryText;

    public final TextView captionText;

    public final TextView subtitleText;

    public final ImageView iconImage;

    /**
     * Four containers named by position. Which layout view each one holds depends only on the
     * argument order a subclass uses.
     */
    public final LinearLayout leftContainer;
    public final LinearLayout centerContainer;
    public final LinearLayout rightContainer;
    public final LinearLayout bottomContainer;

    /**
     * Constructor for the generated binding.
     * 
     * @param bindingComponent The binding component
     * @param root The root view
     * @param localFieldCount The number of local fields
     */
    protected RecordItemBinding(Object bindingComponent, View root, int localFieldCount,
                               TextView primaryText,
                               TextView secondaryText,
                               TextView tertiaryText,
                               TextView captionText,
                               TextView subtitleText,
                               ImageView iconImage,
                               LinearLayout leftContainer,
                               LinearLayout centerContainer,
                               LinearLayout rightContainer,
                               LinearLayout bottomContainer) {
        // The five TextView parameters come first in a row. If a subclass swaps two of them, the
        // code still compiles but shows text in the wrong view.
        super(bindingComponent, root, localFieldCount);
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.tertiaryText = tertiaryText;
        this.captionText = captionText;
        this.subtitleText = subtitleText;
        this.iconImage = iconImage;
        this.leftContainer = leftContainer;
        this.centerContainer = centerContainer;
        this.rightContainer = rightContainer;
        this.bottomContainer = bottomContainer;
    }
}
