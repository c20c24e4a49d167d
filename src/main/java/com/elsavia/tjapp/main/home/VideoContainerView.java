/*
 * Stacks a video TextureView, which sits inside an aspect-ratio layout in fit mode, under a
 * centred image view of fixed height. setShown switches between the two layers: the image is
 * visible while the video layer is transparent, and the reverse. The image loader is active only
 * while the view is enabled and the image is shown.
 */
package com.elsavia.tjapp.main.home;

import android.content.Context;
import android.view.Gravity;
import android.view.TextureView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;

final class VideoContainerView extends FrameLayout {
    private final AspectRatioFrameLayout aspectLayout;
    private final TextureView texture;
    private final ImageView imageView;
    private final BannerImageHolder imageLoader;
    private boolean enabled;
    private boolean shown = true;

    VideoContainerView(Context context) {
        super(context);
        aspectLayout = new AspectRatioFrameLayout(context);
        aspectLayout.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
        texture = new TextureView(context);
        // The texture fills the aspect layout, so the ratio from setAspectRatio sets the video's
        // size.
        aspectLayout.addView(texture, new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        addView(aspectLayout, new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT, Gravity.CENTER));
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setAdjustViewBounds(true);
        imageLoader = new BannerImageHolder(imageView);
        // Converts 56 dp to pixels, rounded: at density 2.0 this is 112.5, truncated to 112.
        int imageHeight = (int) (56 * getResources().getDisplayMetrics().density + 0.5f);
        addView(imageView, new LayoutParams(LayoutParams.WRAP_CONTENT, imageHeight, Gravity.CENTER));
    }

    void showImage(String url, int placeholderResId) {
        imageLoader.bindImage(url, placeholderResId);
        setShown(true);
    }

    TextureView getTexture() {
        return texture;
    }

    void setActive(boolean enabledValue) {
        enabled = enabledValue;
        // Both flags must be true, so enabling while the video is shown leaves the loader
        // inactive.
        imageLoader.setActive(enabled && shown);
    }

    void setAspectRatio(float ratio) {
        aspectLayout.setAspectRatio(ratio);
    }

    // While the image is shown the video layer stays transparent, and vice versa.
    void setShown(boolean shownValue) {
        shown = shownValue;
        imageLoader.setActive(enabled && shown);
        imageView.setVisibility(shown ? VISIBLE : INVISIBLE);
        aspectLayout.setAlpha(shown ? 0f : 1f);
    }

    /**
     * Unlike setShown(false), also releases the image loader, leaving neither layer visible.
     */
    void hide() {
        shown = false;
        imageLoader.release();
        imageView.setVisibility(INVISIBLE);
        aspectLayout.setAlpha(0f);
    }

    void clearImage() {
        imageLoader.release();
    }
}
