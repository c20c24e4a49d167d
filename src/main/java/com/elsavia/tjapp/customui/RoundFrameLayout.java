/*
 * Frame layout that fills a rounded rectangle in an optional colour and clips its children to the
 * same shape. Corner radii and colour come from the RoundRectView styleable attributes, with each
 * corner defaulting to the shared roundRadius. onSizeChanged rebuilds the path, and dispatchDraw
 * fills it and then draws the children inside it.
 */
package com.elsavia.tjapp.customui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.elsavia.tjapp.R;

public class RoundFrameLayout extends FrameLayout {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Rounded outline built from rect and the radii on every size change, used both for the fill
     * and for the clip.
     */
    private final Path path = new Path();
    private final RectF rect = new RectF();
    // 默认圆角
    private float roundRadius = 0f;
    private float leftTopRadius = 0f;
    private float rightTopRadius = 0f;
    private float leftBottomRadius = 0f;
    private float rightBottomRadius = 0f;
    private int roundColor = Color.TRANSPARENT;



    public RoundFrameLayout(Context context) {
        this(context, null);
    }

    public RoundFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // The view's own background is cleared, so the only visible fill is the path drawn in
        // dispatchDraw.
        setBackgroundColor(Color.TRANSPARENT);
        paint.setStyle(Paint.Style.FILL);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundRectView);
            roundRadius = a.getDimension(R.styleable.RoundRectView_roundRadius, 0f);
            // A corner not set in XML falls back to roundRadius, so roundRadius = 8dp with
            // rightTopRadius = 0 rounds every corner except top-right.
            leftTopRadius = a.getDimension(R.styleable.RoundRectView_leftTopRadius, roundRadius);
            rightTopRadius = a.getDimension(R.styleable.RoundRectView_rightTopRadius, roundRadius);
            leftBottomRadius = a.getDimension(R.styleable.RoundRectView_leftBottomRadius, roundRadius);
            rightBottomRadius = a.getDimension(R.styleable.RoundRectView_rightBottomRadius, roundRadius);
            roundColor = a.getColor(R.styleable.RoundRectView_roundColor, Color.TRANSPARENT);
            a.recycle();
        }
        paint.setColor(roundColor);
        // Clears the no-draw flag that ViewGroups start with, so the framework runs this layout's
        // full draw pass.
        setWillNotDraw(false);
    }

    private void updatePath() {
        path.reset();
        // Two values (x and y radius) per corner, clockwise from top-left, the layout that
        // Path.addRoundRect expects.
        float[] radii = new float[]{
                leftTopRadius, leftTopRadius,
                rightTopRadius, rightTopRadius,
                rightBottomRadius, rightBottomRadius,
                leftBottomRadius, leftBottomRadius
        };
        path.addRoundRect(rect, radii, Path.Direction.CW);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // 绘制自身背景（可选透明）
        if (roundColor != Color.TRANSPARENT) {
            canvas.drawPath(path, paint);
        }

        // 避免裁剪导致锯齿
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        // The save count is kept so restoreToCount removes exactly this clip after the children
        // draw.
        int sc = canvas.save();
        canvas.clipPath(path);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(sc);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The path exists only once a size is known; before the first call it is empty.
        rect.set(0, 0, w, h);
        updatePath();
    }
}
