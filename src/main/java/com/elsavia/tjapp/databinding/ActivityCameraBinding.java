/*
 * Exposes the camera screen's views as public final fields: four image buttons, a live camera
 * view, a light image and two linear layouts. The constructor passes the component, the root and
 * the observed-field count to ViewDataBinding, then stores each view once. A subclass resolves the
 * actual views and must supply them in this parameter order.
 */
package com.elsavia.tjapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityCameraBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView btnAlbumSelect;
    @NonNull
    public final android.widget.ImageView btnExit;
    @NonNull
    public final android.widget.ImageView btnTakePhoto;
    @NonNull
    public final android.widget.ImageView btnTakePhoto2;
    /**
     * Typed as the app's own camera view class, so callers can use its methods without casting.
     */
    @NonNull
    public final com.elsavia.tjapp.bl.ocr.widget.LiveCameraView cameraView;
    @NonNull
    public final android.widget.ImageView imgLight;
    @NonNull
    public final android.widget.LinearLayout lnlAlbumSelect;
    @NonNull
    public final android.widget.LinearLayout lnlLight;

    protected ActivityCameraBinding(androidx.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView btnAlbumSelect
        , android.widget.ImageView btnExit
        , android.widget.ImageView btnTakePhoto
        , android.widget.ImageView btnTakePhoto2
        , com.elsavia.tjapp.bl.ocr.widget.LiveCameraView cameraView
        , android.widget.ImageView imgLight
        , android.widget.LinearLayout lnlAlbumSelect
        , android.widget.LinearLayout lnlLight
    ) {
        // The superclass constructor runs first, before the final fields are assigned.
        super(_bindingComponent, _root, _localFieldCount);
        this.btnAlbumSelect = btnAlbumSelect;
        this.btnExit = btnExit;
        this.btnTakePhoto = btnTakePhoto;
        this.btnTakePhoto2 = btnTakePhoto2;
        this.cameraView = cameraView;
        this.imgLight = imgLight;
        this.lnlAlbumSelect = lnlAlbumSelect;
        this.lnlLight = lnlLight;
    }
}
