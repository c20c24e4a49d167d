/*
 * Clips the drawn image to a rounded rectangle the size of the view. The corner radius is worked
 * out in pixels once, when the view is built.
 */
package com.elsavia.tjapp.utils.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view with rounded corners (8dp).
 */
public class RadiosImageView extends AppCompatImageView {

    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();
    private final float radius;

    public RadiosImageView(Context context) {
        this(context, null);
    }

    public RadiosImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Converts 8dp to pixels, so at density 2.0 the radius is 16px.
        radius = 8 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The path is rebuilt on each draw so it follows the current size. The save and restore
        // pair keeps the clip from reaching drawing that comes after this method.
        bounds.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        clipPath.addRoundRect(bounds, radius, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
