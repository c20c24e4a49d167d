/*
 * Gives a ConstraintLayout a raised shadow that follows the child with id abl_insight rather than
 * the whole container. On each outline query the provider reads that child's current bounds and
 * rounds them with a 24dp radius. While the child is missing or not yet measured, it falls back to
 * the container's own bounds.
 */
package com.elsavia.tjapp.customui.recordlayout;

import android.content.Context;
import android.graphics.Outline;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.elsavia.tjapp.R;

public class AiInsightBubbleContainerLayout extends ConstraintLayout {
    private final float cornerRadius = dpToPx(24f);
    private final float elevation = dpToPx(4f);

    public AiInsightBubbleContainerLayout(Context context) {
        this(context, null);
    }

    public AiInsightBubbleContainerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AiInsightBubbleContainerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Clipping is turned off so children, and anything they draw beyond their bounds, are not
        // cut at the container's edges.
        setClipChildren(false);
        setClipToPadding(false);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The outline is installed after inflation because the provider looks up a child that
        // exists only once the XML children have been added.
        setupOutline();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The framework caches the outline, so it is recomputed here when this container's own
        // bounds change.
        if(changed) {
            invalidateOutline();
        }
    }

    private void setupOutline() {
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                View bubble = findViewById(R.id.abl_insight);
                if(bubble != null && bubble.getWidth() > 0 && bubble.getHeight() > 0) {
                    outline.setRoundRect(bubble.getLeft(), bubble.getTop(), bubble.getRight(), bubble.getBottom(), cornerRadius);
                    outline.setAlpha(1f);
                }else {
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), cornerRadius);
                }
            }
        });
        // The outline shapes the elevation shadow only; children are not clipped to it.
        setClipToOutline(false);
        setElevation(elevation);
        // Shadow colors need API 28; the spot shadow is fully transparent, which leaves only the
        // ambient shadow visible.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            setOutlineAmbientShadowColor(0x14000000);
            setOutlineSpotShadowColor(0x00000000);
        }
    }

    private float dpToPx(float dp) {
        return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics()
        );
    }
}
