/*
 * Keeps eleven views of one layout as public final fields: frame layouts, image views, a
 * constraint layout, a linear layout and a plain divider view. A subclass fills them once through
 * the protected constructor, and callers then reach the views directly through these fields.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

public abstract class ContainerBindingBase extends ViewDataBinding {
    public final FrameLayout frameContainer;
    public final ImageView imageFirst;
    public final ImageView imageSecond;
    public final ImageView imageThird;
    public final androidx.constraintlayout.widget.ConstraintLayout constraintContent;
    public final android.widget.FrameLayout frameSecond;
    public final android.widget.LinearLayout linearContent;
    /**
     * Typed only as View, so any widget the layout supplies can fill this slot.
     */
    public final android.view.View dividerView;
    public final FrameLayout frameLeft;
    public final FrameLayout frameCenter;
    public final FrameLayout frameRight;

    /**
     * Arguments are assigned by position, so a subclass must pass views in exactly this order;
     * swapping two of the same type, such as frameLeft and frameRight, would compile but attach
     * the wrong view to each field.
     */
    protected ContainerBindingBase(Object bindingComponent, View root, int localFieldCount
        , android.widget.FrameLayout frameContainer
        , android.widget.ImageView imageFirst
        , android.widget.ImageView imageSecond
        , android.widget.ImageView imageThird
        , androidx.constraintlayout.widget.ConstraintLayout constraintContent
        , android.widget.FrameLayout frameSecond
        , android.widget.LinearLayout linearContent
        , android.view.View dividerView
        , android.widget.FrameLayout frameLeft
        , android.widget.FrameLayout frameCenter
        , android.widget.FrameLayout frameRight
    ) {
        super(bindingComponent, root, localFieldCount);
        this.frameContainer = frameContainer;
        this.imageFirst = imageFirst;
        this.imageSecond = imageSecond;
        this.imageThird = imageThird;
        this.constraintContent = constraintContent;
        this.frameSecond = frameSecond;
        this.linearContent = linearContent;
        this.dividerView = dividerView;
        this.frameLeft = frameLeft;
        this.frameCenter = frameCenter;
        this.frameRight = frameRight;
    }

}
