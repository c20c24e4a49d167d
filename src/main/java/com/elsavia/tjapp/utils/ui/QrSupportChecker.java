package com.elsavia.tjapp.utils.ui;

import com.github.chrisbanes.photoview.PhotoView;

/**
 * Helpers for the zoomable image pages of the picture preview.
 */
public class QrSupportChecker {

    /**
     * Puts a zoomed photo back to its minimum scale at once. A null view is ignored.
     */
    public static void resetZoom(PhotoView photoView) {
        if (photoView != null && photoView.getScale() != photoView.getMinimumScale()) {
            photoView.setScale(photoView.getMinimumScale(), false);
        }
    }
}
