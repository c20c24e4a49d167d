/*
 * Stores nine views of the file explorer layout as final fields, after handing the very same nine
 * references, in the same order, to CardListBinding's constructor. A subclass must call the
 * protected constructor to supply the views. This class has no binding logic of its own: no dirty
 * flags, variables or rebinding.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of activity_file_explorer: the views of the layout that its subclass ShareDirectoryBinding binds.
 * It extends CardListBinding, the binding of the same layout under its other name (the same views
 * under that class's names), so code that holds either type gets the same binding.
 */
public abstract class InsightItem extends CardListBinding {
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView careRecyclerView;

    @NonNull
    public final android.widget.LinearLayout currentPath;

    @NonNull
    public final android.widget.TextView genDirectory;

    @NonNull
    public final android.widget.HorizontalScrollView horizontalscrollview;

    @NonNull
    public final android.widget.ImageView includeHeadRetrun;

    @NonNull
    public final android.widget.RelativeLayout registerLayoutWrap;

    @NonNull
    public final android.widget.LinearLayout shareLL;

    @NonNull
    public final android.widget.TextView titleCenter;

    @NonNull
    public final android.widget.Button transferBtn;

    /**
     * The views are told apart only by position. Two LinearLayouts and two TextViews share a type,
     * so swapping either pair compiles and quietly puts each view in the other's field.
     */
    protected InsightItem(Object _bindingComponent, View _root, int _localFieldCount,
            androidx.recyclerview.widget.RecyclerView careRecyclerView,
            android.widget.LinearLayout currentPath,
            android.widget.TextView genDirectory,
            android.widget.HorizontalScrollView horizontalscrollview,
            android.widget.ImageView includeHeadRetrun,
            android.widget.RelativeLayout registerLayoutWrap,
            android.widget.LinearLayout shareLL,
            android.widget.TextView titleCenter,
            android.widget.Button transferBtn) {
        // Java requires the super call first. It receives the nine views in exactly this parameter
        // order, so a parameter that is added or moved must change here as well.
        super(_bindingComponent, _root, _localFieldCount, careRecyclerView, currentPath, genDirectory,
                horizontalscrollview, includeHeadRetrun, registerLayoutWrap, shareLL, titleCenter, transferBtn);
        // Each field is final and assigned once here, so the view references stay fixed for the
        // life of the binding.
        this.careRecyclerView = careRecyclerView;
        this.currentPath = currentPath;
        this.genDirectory = genDirectory;
        this.horizontalscrollview = horizontalscrollview;
        this.includeHeadRetrun = includeHeadRetrun;
        this.registerLayoutWrap = registerLayoutWrap;
        this.shareLL = shareLL;
        this.titleCenter = titleCenter;
        this.transferBtn = transferBtn;
    }
}
