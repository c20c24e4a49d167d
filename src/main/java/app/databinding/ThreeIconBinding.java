/*
 * Declares the seven views a concrete subclass passes in and stores each in a public final field.
 * The class binds nothing itself and leaves the binding methods to that subclass.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of activity_audio_detail_title: the views of the layout that its subclass ActivityAudioDetailTitleBindingImpl binds.
 */
public abstract class ThreeIconBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView backImg;

    @NonNull
    public final android.widget.ImageView imgImport;

    @NonNull
    public final android.widget.ImageView imgMore;

    @NonNull
    public final android.widget.LinearLayout llBack;

    @NonNull
    public final android.widget.LinearLayout llImport;

    @NonNull
    public final android.widget.LinearLayout llMore;

    @NonNull
    public final android.widget.TextView tvTitle;

    /**
     * Arguments are stored in the order given, with three ImageViews and then three LinearLayouts
     * in a row. A subclass that swaps two of one type still compiles but wires the wrong view.
     */
    protected ThreeIconBinding(Object _bindingComponent, View _root, int _localFieldCount,
            android.widget.ImageView backImg,
            android.widget.ImageView imgImport,
            android.widget.ImageView imgMore,
            android.widget.LinearLayout llBack,
            android.widget.LinearLayout llImport,
            android.widget.LinearLayout llMore,
            android.widget.TextView tvTitle) {
        // Forwards the component, root and local field count unchanged.
        super(_bindingComponent, _root, _localFieldCount);
        this.backImg = backImg;
        this.imgImport = imgImport;
        this.imgMore = imgMore;
        this.llBack = llBack;
        this.llImport = llImport;
        this.llMore = llMore;
        this.tvTitle = tvTitle;
    }
}
