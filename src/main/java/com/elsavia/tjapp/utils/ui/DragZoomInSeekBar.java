/*
 * A seek bar that enlarges its thumb by DRAG_SCALE while the user drags it and puts the size back
 * on release. The bar's one change listener is used internally, so callers register through
 * setSeekBarListener and receive all three callbacks forwarded after the thumb has been resized.
 * thumbScale holds the current scale, so progress updates during a drag can reapply it.
 */
package com.elsavia.tjapp.utils.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * Seek bar of the audio detail player whose thumb grows while it is dragged; the drag events go to
 * the {@link SeekBarListener}.
 */
public class DragZoomInSeekBar extends AppCompatSeekBar {

    /**
     * The factor applied to the thumb's intrinsic size while it is being dragged.
     */
    private static final float DRAG_SCALE = 1.5f;

    private SeekBarListener seekBarListener;

    /**
     * The scale currently in effect; it is 1 when the thumb is not being dragged.
     */
    private float thumbScale = 1f;

    public DragZoomInSeekBar(Context context) {
        this(context, null);
    }

    public DragZoomInSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Moving the thumb on a progress change can reset its bounds to the intrinsic
                // size, so the enlarged size is applied again while a drag is in progress.
                if (thumbScale != 1f) {
                    setThumbScale(thumbScale);
                }
                if (seekBarListener != null) {
                    seekBarListener.onProgressChanged(seekBar, progress, fromUser);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // The thumb grows before the listener is told, so any listener code already sees
                // the enlarged thumb.
                setThumbScale(DRAG_SCALE);
                if (seekBarListener != null) {
                    seekBarListener.onStartTrackingTouch(seekBar);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Puts the thumb back to its intrinsic size when the drag ends.
                setThumbScale(1f);
                if (seekBarListener != null) {
                    seekBarListener.onStopTrackingTouch(seekBar);
                }
            }
        });
    }

    /**
     * Resizes the thumb around its current centre. For example, an intrinsic 20x20 thumb at scale
     * 1.5 becomes 30x30; with centre (50, 10) its bounds become left 35, top -5, right 65, bottom
     * 25. The scale is recorded even when there is no thumb.
     */
    private void setThumbScale(float scale) {
        thumbScale = scale;
        if (getThumb() == null) {
            return;
        }
        int width = (int) (getThumb().getIntrinsicWidth() * scale);
        int height = (int) (getThumb().getIntrinsicHeight() * scale);
        // If the thumb has no intrinsic size, the product is 0 and the bounds are left as they
        // are.
        if (width > 0 && height > 0) {
            Rect bounds = getThumb().getBounds();
            int left = bounds.centerX() - width / 2;
            int top = bounds.centerY() - height / 2;
            getThumb().setBounds(left, top, left + width, top + height);
            invalidate();
        }
    }

    /**
     * Passing null stops the forwarding; the thumb still resizes.
     */
    public void setSeekBarListener(SeekBarListener listener) {
        this.seekBarListener = listener;
    }

    public interface SeekBarListener {
        void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser);

        void onStartTrackingTouch(SeekBar seekBar);

        void onStopTrackingTouch(SeekBar seekBar);
    }
}
