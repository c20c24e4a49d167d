/*
 * Holds the twenty-two views of the header layout and a view model field, all as references the
 * subclass supplies. The subclass passes each view to the protected constructor by position and
 * implements setViewModel; setHeaderViewModel forwards to it, so both names reach the same setter.
 * The class itself holds no dirty flags and writes nothing to the views.
 */
package com.elsavia.tjapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of header: the views of the layout that its subclass HeaderBindingImpl binds.
 */
public abstract class HeaderBinding extends ViewDataBinding {
    /**
     * Starts null, and nothing in this class assigns or reads it, so its value depends on whatever
     * a subclass or another class of this package stores.
     */
    protected com.elsavia.tjapp.customui.header.viewmodel.HeaderViewModel mViewModel;
    @NonNull
    public final android.widget.RelativeLayout leftIconWithLabelLayout;

    @NonNull
    public final android.widget.LinearLayout leftLayoutView;

    @NonNull
    public final android.widget.ImageView leftNavigationLayout;

    /**
     * Typed ImageView despite its name, so image calls apply to it and text calls do not.
     */
    @NonNull
    public final android.widget.ImageView rightTextViewLayout;

    @NonNull
    public final android.widget.FrameLayout leftIconFrame;

    @NonNull
    public final android.widget.LinearLayout subtitleLayout;

    @NonNull
    public final android.widget.LinearLayout leftLayout;

    @NonNull
    public final android.widget.LinearLayout leftProgress;

    @NonNull
    public final android.widget.LinearLayout leftRoot;

    /**
     * leftReturnViewCenter and leftReturnViewCenter1 are two separate ImageViews; the trailing
     * digit is part of the field name, not an index.
     */
    @NonNull
    public final android.widget.ImageView leftReturnViewCenter;

    @NonNull
    public final android.widget.ImageView leftReturnViewCenter1;

    @NonNull
    public final android.widget.ImageView leftButton;

    @NonNull
    public final android.widget.ImageView leftReturnViewLeft;

    @NonNull
    public final android.widget.TextView titleTextView;

    @NonNull
    public final android.widget.TextView leftTextView;

    /**
     * A TextView, not an EditText, so it reports text but offers no editing methods without a
     * cast.
     */
    @NonNull
    public final android.widget.TextView rightInput;

    @NonNull
    public final android.widget.TextView rightButton;

    @NonNull
    public final android.widget.TextView leftReturnViewRight;

    /**
     * A TextView, while rightImageView next to it is an ImageView.
     */
    @NonNull
    public final android.widget.TextView rightIconView;

    @NonNull
    public final android.widget.ImageView rightImageView;

    @NonNull
    public final android.widget.ImageView leftIconView;

    /**
     * Typed ImageView despite its name.
     */
    @NonNull
    public final android.widget.ImageView leftReturnText;

    /**
     * Views are assigned by position only. Many neighbours share a type, such as the six TextViews
     * from titleTextView on, so two swapped arguments would compile but bind the wrong views.
     */
    protected HeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
            android.widget.RelativeLayout leftIconWithLabelLayout,
            android.widget.LinearLayout leftLayoutView,
            android.widget.ImageView leftNavigationLayout,
            android.widget.ImageView rightTextViewLayout,
            android.widget.FrameLayout leftIconFrame,
            android.widget.LinearLayout subtitleLayout,
            android.widget.LinearLayout leftLayout,
            android.widget.LinearLayout leftProgress,
            android.widget.LinearLayout leftRoot,
            android.widget.ImageView leftReturnViewCenter,
            android.widget.ImageView leftReturnViewCenter1,
            android.widget.ImageView leftButton,
            android.widget.ImageView leftReturnViewLeft,
            android.widget.TextView titleTextView,
            android.widget.TextView leftTextView,
            android.widget.TextView rightInput,
            android.widget.TextView rightButton,
            android.widget.TextView leftReturnViewRight,
            android.widget.TextView rightIconView,
            android.widget.ImageView rightImageView,
            android.widget.ImageView leftIconView,
            android.widget.ImageView leftReturnText) {
        // _localFieldCount sizes the base class's table of observed fields; the component is typed
        // Object and passed straight through.
        super(_bindingComponent, _root, _localFieldCount);
        this.leftIconWithLabelLayout = leftIconWithLabelLayout;
        this.leftLayoutView = leftLayoutView;
        this.leftNavigationLayout = leftNavigationLayout;
        this.rightTextViewLayout = rightTextViewLayout;
        this.leftIconFrame = leftIconFrame;
        this.subtitleLayout = subtitleLayout;
        this.leftLayout = leftLayout;
        this.leftProgress = leftProgress;
        this.leftRoot = leftRoot;
        this.leftReturnViewCenter = leftReturnViewCenter;
        this.leftReturnViewCenter1 = leftReturnViewCenter1;
        this.leftButton = leftButton;
        this.leftReturnViewLeft = leftReturnViewLeft;
        this.titleTextView = titleTextView;
        this.leftTextView = leftTextView;
        this.rightInput = rightInput;
        this.rightButton = rightButton;
        this.leftReturnViewRight = leftReturnViewRight;
        this.rightIconView = rightIconView;
        this.rightImageView = rightImageView;
        this.leftIconView = leftIconView;
        this.leftReturnText = leftReturnText;
    }

    /**
     * Left to the subclass, which decides whether the model is kept in mViewModel and whether a
     * rebind follows.
     */
    public abstract void setViewModel(com.elsavia.tjapp.customui.header.viewmodel.HeaderViewModel viewModel);

    /** The same variable under the name the layouts that include this one set it by. */
    public void setHeaderViewModel(com.elsavia.tjapp.customui.header.viewmodel.HeaderViewModel headerViewModel) {
        // Adds no state; its effect is exactly the subclass's setViewModel.
        setViewModel(headerViewModel);
    }
}
