/*
 * Draws a circular progress ring: a full background circle in bgColor, then an arc running
 * clockwise from twelve o'clock whose length follows percentage, with an optional image scaled
 * over it. The view is forced square from its measured width, and the ring thickness is width / 2
 * / radiusRatio. The two-argument constructor reads colors, ratio, gradient flag and image from
 * XML attributes, while the other constructors keep field defaults. The progress arc uses either
 * progressColor or a vertical gradient built when the size changes.
 */
package com.elsavia.tjapp.customui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.utils.ui.DensityUtils;

public class CirclePercentView extends View {

    private Paint mPaint;
    private int bgColor;
    private int progressColor;
    private float percentage;
    private boolean useGradient;
    private RectF rectF;
    private LinearGradient gradient;
    private int startColor;
    private int endColor;
    private int radiusRatio = 6;
    private int imageResId;
    private Bitmap centerBitmap;

    public CirclePercentView(Context context) {
        super(context);
        init();
    }


    public CirclePercentView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read by index, so these positions must match the order in
        // R.styleable.CirclePercentView; missing colors fall back to the color resources shown and
        // the ratio to 6.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CirclePercentView);
        this.bgColor = ta.getColor(0, getResources().getColor(R.color.color_FFD1D4D8));
        this.progressColor = ta.getColor(3, getResources().getColor(R.color.color_FF1E64FF));
        this.radiusRatio = ta.getInt(4, 6);
        this.useGradient = ta.getBoolean(2, false);
        this.startColor = ta.getColor(6, getResources().getColor(R.color.color_FF1E64FF));
        this.endColor = ta.getColor(1, getResources().getColor(R.color.color_FF1E64FF));
        imageResId = ta.getResourceId(5, 0);
        // Without an image attribute the id is 0; onDraw draws centerBitmap only when it is
        // non-null.
        this.centerBitmap = BitmapFactory.decodeResource(context.getResources(), imageResId);
        ta.recycle();
        init();
    }

    public CirclePercentView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Height is replaced by the measured width, so onDraw can use getWidth() / 2 as both
        // center coordinates.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Runs from the top edge to the bottom edge at x = width, so startColor sits at the top
        // and endColor at the bottom; colors set later through the setters reach the gradient only
        // when it is rebuilt on the next size change.
        gradient = new LinearGradient(getWidth(), 0, getWidth(), getHeight(), startColor, endColor, Shader.TileMode.MIRROR);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int cx = getWidth() / 2;
        // radius is the stroke width, not the circle radius, and radiusRatio must be positive.
        // Example: width 120 and ratio 6 give cx 60 and a stroke of 10; the circle is drawn at
        // radius 55, so the stroke's outer edge meets the view edge.
        int radius = cx / radiusRatio;
        // Clearing the shader keeps the background ring a plain bgColor even when the gradient was
        // set during the previous draw.
        mPaint.setShader(null);
        mPaint.setStrokeWidth(radius);
        mPaint.setColor(bgColor);
        canvas.drawCircle(cx, cx, cx - radius / 2, mPaint);
        if (rectF == null) {
            // Allocated on the first draw and reused after that; its bounds are refreshed on every draw.
            rectF = new RectF();
        }
        // Inset by half the stroke so the arc lies on the same ring as the background circle; with
        // the numbers above it spans 5 to 115.
        rectF.set(radius / 2, radius / 2, cx * 2 - radius / 2, cx * 2 - radius / 2);
        if (useGradient) {
            mPaint.setShader(gradient);
        } else {
            mPaint.setColor(progressColor);
        }
        // percentage is on a 0 to 100 scale: 25 gives a sweep of 90 degrees, starting at -90,
        // which is twelve o'clock.
        float sweepAngle = percentage * 3.6f;
        canvas.drawArc(rectF, -90, sweepAngle, false, mPaint);
        int marginLeft = DensityUtils.dpToPx(getContext(), 4f);
        int marginRight = DensityUtils.dpToPx(getContext(), 4f);
        int marginTop = DensityUtils.dpToPx(getContext(), 4f);

        // 绘制图片
        if (centerBitmap != null) {
            // The image fills the view minus a 4 dp inset on each side; marginRight serves as the
            // bottom inset.
            RectF rectF1 = new RectF(marginLeft, marginTop, getWidth() - marginLeft, getHeight() - marginRight);
            canvas.drawBitmap(centerBitmap, null, rectF1, mPaint);
        }
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.STROKE);
        //设置圆角
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setAntiAlias(true);
    }

    @Keep
    public void setPercentage(float percentage) {
        this.percentage = percentage;
        invalidate();
    }

    /**
     * Like the other setters below, this does not invalidate; the change appears on the next draw.
     */
    public void setRadiusRatio(int radiusRatio) {
        this.radiusRatio = radiusRatio;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public void setProgressColor(int progressColor) {
        this.progressColor = progressColor;
    }

    public void setStartColor(int startColor) {
        this.startColor = startColor;
    }

    public void setEndColor(int endColor) {
        this.endColor = endColor;
    }

    public void setGradient(boolean useGradient) {
        this.useGradient = useGradient;
    }
}
