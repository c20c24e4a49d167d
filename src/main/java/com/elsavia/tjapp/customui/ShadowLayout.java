/*
 * A FrameLayout that insets its children by a shadow margin on each enabled side, paints a blurred
 * shadow into a quarter-size bitmap used as its background, and fills the padded inner area with a
 * rounded rectangle in onDraw. Attributes are read once at construction. Setters then either
 * recompute the padding or rebuild the background bitmap. The bitmap is also rebuilt from
 * onSizeChanged. Corner radii of -1 mean unset and fall back to mCornerRadius.
 */
package com.elsavia.tjapp.customui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.elsavia.tjapp.R;

public class ShadowLayout extends FrameLayout {

    /**
     * Shared rectangle for the padded content area, overwritten before each use in onDraw and
     * createShadowBitmap.
     */
    private RectF contentRect = new RectF();

    private Paint paint;

    private Paint shadowPaint;

    /**
     * Horizontal shadow offset in pixels; setMDx keeps it within plus or minus shadowLimit.
     */
    private float mDx;

    private float mDy;

    private float mCornerRadius;

    /**
     * Shadow blur extent in pixels, added to the padding of every shown side.
     */
    private float shadowLimit;

    /**
     * When a side flag is false, that side gets no padding, and the shadow rectangle is inset by
     * half the largest relevant radius instead.
     */
    private boolean leftShow;

    private boolean rightShow;

    private boolean bottomShow;

    private boolean topShow;

    /**
     * Written by updatePadding and read by createShadowBitmap and onDraw, so updatePadding must
     * run before the first draw; init does this.
     */
    private int shadowPaddingRight;
    private int shadowPaddingLeft;
    private int shadowPaddingBottom;
    private int shadowPaddingTop;

    private int shadowColor;

    private int paintColor;

    //圆角半径
    private float leftTopRound;
    /**
     * Per-corner radii, set to -1 when the attribute is absent, meaning use mCornerRadius.
     */
    private float rightTopRound;
    private float leftBottomRound;
    private float rightBottomRound;

    /**
     * The other constructors chain here; init reads the attributes and sets up the paints.
     */
    public ShadowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public ShadowLayout(Context context) {
        this(context, null);
    }

    public ShadowLayout(Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setMDx(float mDx) {
        // Clamps the value, for example shadowLimit 10 and mDx -15 gives -10. Only the padding is
        // refreshed; the bitmap keeps the old offset until it is rebuilt.
        if (Math.abs(mDx) > shadowLimit) {
            if (mDx > 0) {
                this.mDx = shadowLimit;
            } else {
                this.mDx = -shadowLimit;
            }
        } else {
            this.mDx = mDx;
        }
        updatePadding();
    }

    public void setMDy(float mDy) {
        if (Math.abs(mDy) > shadowLimit) {
            if (mDy > 0) {
                this.mDy = shadowLimit;
            } else {
                this.mDy = -shadowLimit;
            }
        } else {
            this.mDy = mDy;
        }
        updatePadding();
    }

    public float getmCornerRadius() {
        return mCornerRadius;
    }

    /**
     * Rebuilds the bitmap right away at the current size. Before layout the size is 0, and
     * createShadowBitmap then falls back to a 1x1 bitmap.
     */
    public void setmCornerRadius(int mCornerRadius) {
        this.mCornerRadius = mCornerRadius;
        updateBackground(getWidth(), getHeight());
    }

    public float getmShadowLimit() {
        return shadowLimit;
    }

    /**
     * Changes only the padding; mDx and mDy already set are not clamped again.
     */
    public void setmShadowLimit(int shadowLimit) {
        this.shadowLimit = shadowLimit;
        updatePadding();
    }


    public void setmShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
        updateBackground(getWidth(), getHeight());
    }

    public void setLeftShow(boolean leftShow) {
        this.leftShow = leftShow;
        updatePadding();
    }

    public void setRightShow(boolean rightShow) {
        this.rightShow = rightShow;
        updatePadding();
    }

    public void setTopShow(boolean topShow) {
        this.topShow = topShow;
        updatePadding();
    }

    public void setBottomShow(boolean bottomShow) {
        this.bottomShow = bottomShow;
        updatePadding();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Skips zero-size layouts, which have nothing to paint.
        if (w > 0 && h > 0) {
            updateBackground(w, h);
        }
    }

    /**
     * Attributes must be read before the paint is created, because paintColor comes from them.
     */
    private void init(Context context, AttributeSet attrs) {
        // 加载自定义属性
        readAttributes(attrs);
        shadowPaint = new Paint();
        shadowPaint.setAntiAlias(true);
        shadowPaint.setStyle(Paint.Style.FILL);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(paintColor);

        updatePadding();
    }

    public void updatePadding() {
        // Example: shadowLimit 10.5 and mDx -3 gives 13, since the int cast truncates.
        int paddingX = (int) (shadowLimit + Math.abs(mDx));
        int paddingY = (int) (shadowLimit + Math.abs(mDy));

        shadowPaddingLeft = leftShow ? paddingX : 0;
        shadowPaddingTop = topShow ? paddingY : 0;
        shadowPaddingRight = rightShow ? paddingX : 0;
        shadowPaddingBottom = bottomShow ? paddingY : 0;
        setPadding(shadowPaddingLeft, shadowPaddingTop, shadowPaddingRight, shadowPaddingBottom);
    }

    /**
     * 动态更新drawable
     */
    private void updateBackground(int w, int h) {
        // Passes 0 as the fill colour; the drawable stretches the quarter-size bitmap back over
        // the whole view.
        Bitmap bitmap = createShadowBitmap(w, h, mCornerRadius, shadowLimit, mDx, mDy, shadowColor, 0);
        BitmapDrawable drawable = new BitmapDrawable(bitmap);
        // setBackground is not available on older API levels, so those use setBackgroundDrawable.
        if (android.os.Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
            setBackgroundDrawable(drawable);
        } else {
            setBackground(drawable);
        }
    }

    /**
     * 读取自定义属性
     */
    private void readAttributes(AttributeSet attrs) {
        // The numeric indices are positions in the generated R.styleable.ShadowLayout array and
        // must match that order.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ShadowLayout);
        if (typedArray == null) {
            return;
        }
        try {
            leftShow = typedArray.getBoolean(8, true);
            rightShow = typedArray.getBoolean(9, true);
            bottomShow = typedArray.getBoolean(0, true);
            topShow = typedArray.getBoolean(13, true);
            mCornerRadius = typedArray.getDimension(1, getResources().getDimension(R.dimen.dp_0));
            // A default of -1 marks the corner as unset.
            leftTopRound = typedArray.getDimension(3, -1);
            leftBottomRound = typedArray.getDimension(2, -1);
            rightTopRound = typedArray.getDimension(5, -1);
            rightBottomRound = typedArray.getDimension(4, -1);

            shadowLimit = typedArray.getDimension(12, getResources().getDimension(R.dimen.dp_5));
            mDx = typedArray.getDimension(6, 0);
            mDy = typedArray.getDimension(7, 0);

            shadowColor = typedArray.getColor(11, getResources().getColor(R.color.color_FF222222));
            paintColor = typedArray.getColor(10, getResources().getColor(R.color.color_FF222222));
        } finally {
            // Recycled in finally, so the TypedArray is released even if a lookup throws.
            typedArray.recycle();
        }
    }

    private Bitmap createShadowBitmap(int shadowWidth, int shadowHeight, float cornerRadius, float shadowRadius,
                                      float dx, float dy, int shadowColor, int fillColor) {
        // 阴影位图按四分之一尺寸绘制
        final float density = 4;
        dx = dx / density;
        dy = dy / density;
        shadowWidth = shadowWidth / (int) density;
        if (shadowWidth == 0) shadowWidth = 1;
        shadowHeight = shadowHeight / (int) density;
        if (shadowHeight == 0) shadowHeight = 1;
        cornerRadius = cornerRadius / density;
        shadowRadius = shadowRadius / density;

        Bitmap output = Bitmap.createBitmap(shadowWidth, shadowHeight,
                Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(output);

        // A shown side is inset by shadowRadius. A hidden side is inset by half the largest of
        // cornerRadius, the radii of its two corners and shadowRadius.
        final float left = leftShow ? shadowRadius
                : Math.max(Math.max(Math.max(cornerRadius, leftTopRound), Math.max(cornerRadius, leftBottomRound)), shadowRadius) / 2;
        final float top = topShow ? shadowRadius
                : Math.max(Math.max(Math.max(cornerRadius, leftTopRound), Math.max(cornerRadius, rightTopRound)), shadowRadius) / 2;
        final float right = rightShow ? shadowWidth - shadowRadius
                : shadowWidth - (Math.max(Math.max(Math.max(cornerRadius, rightTopRound), Math.max(cornerRadius, rightBottomRound)), shadowRadius) / 2);
        final float bottom = bottomShow ? shadowHeight - shadowRadius
                : shadowHeight - (Math.max(Math.max(Math.max(cornerRadius, leftBottomRound), Math.max(cornerRadius, rightBottomRound)), shadowRadius) / 2);

        RectF shadowRect = new RectF(left, top, right, bottom);


        // Both branches inset both edges by the absolute offset, so the rectangle shrinks evenly;
        // the direction of the shift comes from the dx and dy given to setShadowLayer. For
        // example, dy 2 moves top down and bottom up by 2.
        if (dy > 0) {
            shadowRect.top += dy;
            shadowRect.bottom -= dy;
        } else if (dy < 0) {
            shadowRect.top += Math.abs(dy);
            shadowRect.bottom -= Math.abs(dy);
        }

        if (dx > 0) {
            shadowRect.left += dx;
            shadowRect.right -= dx;
        } else if (dx < 0) {
            shadowRect.left += Math.abs(dx);
            shadowRect.right -= Math.abs(dx);
        }

        shadowPaint.setColor(fillColor);
        // The shadow layer is left out in layout preview mode.
        if (!this.isInEditMode()) {
            shadowPaint.setShadowLayer(shadowRadius / 2, dx, dy, shadowColor);
        }
        // If no corner is set, one uniform radius is used. Otherwise a path takes per-corner radii
        // divided by 4 to match the bitmap scale. For example, leftTopRound 40 gives 10, and an
        // unset corner takes mCornerRadius / 4.
        if (leftBottomRound == -1 && leftTopRound == -1 &&
                rightTopRound == -1 && rightBottomRound == -1) {
            canvas.drawRoundRect(shadowRect, cornerRadius, cornerRadius, shadowPaint);
        } else {
            contentRect.left = shadowPaddingLeft;
            contentRect.top = shadowPaddingTop;
            contentRect.right = getWidth() - shadowPaddingRight;
            contentRect.bottom = getHeight() - shadowPaddingBottom;
            shadowPaint.setAntiAlias(true);
            int leftTop = leftTopRound == -1 ? (int) mCornerRadius / 4 : (int) leftTopRound / 4;
            int leftBottom = leftBottomRound == -1 ? (int) mCornerRadius / 4 : (int) leftBottomRound / 4;
            int rightTop = rightTopRound == -1 ? (int) mCornerRadius / 4 : (int) rightTopRound / 4;
            int rightBottom = rightBottomRound == -1 ? (int) mCornerRadius / 4 : (int) rightBottomRound / 4;
            // Radii are x,y pairs going clockwise from the top-left corner.
            float[] radius = {leftTop, leftTop, rightTop, rightTop, rightBottom, rightBottom, leftBottom, leftBottom};
            Path roundRectPath = new Path();
            roundRectPath.addRoundRect(shadowRect, radius, Path.Direction.CW);
            canvas.drawPath(roundRectPath, shadowPaint);
        }
        return output;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The content area is the view minus the shadow padding.
        contentRect.left = shadowPaddingLeft;
        contentRect.top = shadowPaddingTop;
        contentRect.right = getWidth() - shadowPaddingRight;
        contentRect.bottom = getHeight() - shadowPaddingBottom;
        int height = (int) (contentRect.bottom - contentRect.top);
        // This branch runs only when all four corners are exactly 0; the default of -1 leads to
        // drawRoundRectBackground. The radius is capped at half the content height, using integer
        // division, so a height of 41 caps it at 20.
        if (leftTopRound == 0 && leftBottomRound == 0 && rightTopRound == 0 && rightBottomRound == 0) {
            if (mCornerRadius > height / 2) {
                canvas.drawRoundRect(contentRect, height / 2, height / 2, paint);
            } else {
                canvas.drawRoundRect(contentRect, mCornerRadius, mCornerRadius, paint);
            }
        } else {
            drawRoundRectBackground(canvas, height);
        }
    }

    /**
     * Each corner resolves -1 to mCornerRadius and is then capped at height / 2. For example,
     * height 50 and mCornerRadius 30 give 25.
     */
    private void drawRoundRectBackground(Canvas canvas, int height) {
        float[] outerRoundRectArray = new float[8];
        int leftTop = leftTopRound == -1 ? (int) mCornerRadius : (int) leftTopRound;
        if (leftTop > height / 2) {
            leftTop = height / 2;
        }
        int rightTop = rightTopRound == -1 ? (int) mCornerRadius : (int) rightTopRound;
        if (rightTop > height / 2) {
            rightTop = height / 2;
        }
        int rightBottom = rightBottomRound == -1 ? (int) mCornerRadius : (int) rightBottomRound;
        if (rightBottom > height / 2) {
            rightBottom = height / 2;
        }
        int leftBottom = leftBottomRound == -1 ? (int) mCornerRadius : (int) leftBottomRound;
        if (leftBottom > height / 2) {
            leftBottom = height / 2;
        }
        outerRoundRectArray[0] = leftTop;
        outerRoundRectArray[1] = leftTop;
        outerRoundRectArray[2] = rightTop;
        outerRoundRectArray[3] = rightTop;
        outerRoundRectArray[4] = rightBottom;
        outerRoundRectArray[5] = rightBottom;
        outerRoundRectArray[6] = leftBottom;
        outerRoundRectArray[7] = leftBottom;
        // With no inner rectangle, RoundRectShape draws a solid rounded rectangle. It takes
        // paint's colour and the same bounds as the content area.
        ShapeDrawable drawable = new ShapeDrawable(new RoundRectShape(outerRoundRectArray, null, null));
        drawable.getPaint().setColor(paint.getColor());
        drawable.setBounds(shadowPaddingLeft, shadowPaddingTop, getWidth() - shadowPaddingRight, getHeight() - shadowPaddingBottom);
        drawable.draw(canvas);
    }


}
