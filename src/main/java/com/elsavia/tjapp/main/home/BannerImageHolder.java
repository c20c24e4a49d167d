/*
 * Loads one banner image into an ImageView through Glide and keeps any animated drawable in step
 * with an active flag. setActive and the custom target's callbacks all end in applyAnimationState,
 * so the animation follows the flag whether the image arrives before or after the flag changes.
 * release clears the Glide request and the drawable.
 */
package com.elsavia.tjapp.main.home;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.Transition;

final class BannerImageHolder {
    private final ImageView imageView;
    private final DrawableImageViewTarget imageTarget;
    private boolean active;

        BannerImageHolder(ImageView imageView) {
            this.imageView = imageView;
            imageTarget = new DrawableImageViewTarget(imageView) {
            // When inactive, the target's own start logic is skipped and the current drawable is
            // stopped instead.
            @Override
            public void onStart() {
                if (active) {
                    super.onStart();
                } else {
                    applyAnimationState();
                }
            }

            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> glideAnimation) {
                super.onResourceReady(resource, glideAnimation);
                // Re-applied after the drawable is set so a newly loaded animated image runs only
                // when active.
                applyAnimationState();
            }
            };
        }

        void release() {
            setActive(false);
            Glide.with(imageView.getContext().getApplicationContext())
                    .clear(imageTarget);
            imageView.setImageDrawable(null);
        }

        void bindImage(String url, int resId) {
            // A non-empty URL comes first, then a non-zero resource id, otherwise null.
            Object image = url != null && !url.isEmpty() ? url : resId != 0
                    ? resId : null;
            Glide.with(imageView.getContext())
                    .load(image)
                    .into(imageTarget);
        }

        void setActive(boolean active) {
            this.active = active;
            applyAnimationState();
        }

    /**
     * Null and non-animated drawables are left alone.
     */
    private void applyAnimationState() {
        Drawable drawable = imageView.getDrawable();
        if (!(drawable instanceof Animatable)) {
            return;
        }
        if (active) {
            ((Animatable) drawable).start();
        } else {
            ((Animatable) drawable).stop();
        }
    }
}
