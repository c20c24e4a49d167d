/*
 * Holds the views of a layout with a CirclePercentView, a TitleBar and three text views as final
 * fields, set once by a subclass.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.customui.CirclePercentView;
import com.iflytek.common.view.bar.TitleBar;

public abstract class PercentTitleBinding extends ViewDataBinding {
    public final CirclePercentView percentView;
    public final TextView tvContent;
    public final TitleBar titleBar;
    public final TextView tvTitle;
    public final TextView tvNote;

    /**
     * tvContent, tvTitle and tvNote are all TextView and titleBar separates them, so callers must
     * keep this order; a swap between text views still compiles.
     */
    protected PercentTitleBinding(Object bindingComponent, View root, int localFieldCount
            , CirclePercentView percentView
            , TextView tvContent
            , TitleBar titleBar
            , TextView tvTitle
            , TextView tvNote
    ) {
        super(bindingComponent, root, localFieldCount);
        this.percentView = percentView;
        this.tvContent = tvContent;
        this.titleBar = titleBar;
        this.tvTitle = tvTitle;
        this.tvNote = tvNote;
    }
}
