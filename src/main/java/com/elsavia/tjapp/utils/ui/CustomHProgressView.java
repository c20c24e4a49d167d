/*
 * Draws a horizontal progress bar from two drawables, a full-size background and a foreground
 * whose width is progress as a fraction of max, with an optional text centered on top.
 * loadAttributes reads the text, text size and ring size from the UploadProgress styled
 * attributes, and max starts at 100 with progress at 0. setProgress and setText schedule a redraw;
 * the other setters take effect on the next draw.
 */
package com.elsavia.tjapp.utils.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.utils.system.StringUtils2;

public class CustomHProgressView extends View {

    private int progress;
    private int max;
    private String text;
    private float textSize;
    private float ringSize;
    private int textColor = Color.BLACK;

    /**
     * onDraw switches the paint to ringDangerProColor once progress reaches this value; the
     * default 101 is one above the default max of 100.
     */
    private int ringDangerProgress = 101;
    /**
     * Field initializers run after the superclass constructor, so getResources is available here.
     */
    private int ringDangerProColor = getResources().getColor(R.color.uploading_progress);

    public CustomHProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(attrs, defStyleAttr);
    }

    public CustomHProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(attrs, 0);
    }

    public CustomHProgressView(Context context) {
        super(context);
        loadAttributes(null, 0);
    }

    private void loadAttributes(AttributeSet attrs, int defStyleAttr) {
        // Defaults for all fields read below; text and the two sizes are overwritten from the
        // styled attributes.
        max = 100;
        text = "";
        textSize = 0;
        ringSize = 0;

        // The one-argument constructor passes null attrs and style 0, so only theme defaults or
        // the fallbacks below apply.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.UploadProgress, defStyleAttr, 0);
        text = typedArray.getString(R.styleable.UploadProgress_txt);
        // Both fallbacks of 40 are in pixels, not dp.
        textSize = typedArray.getDimension(R.styleable.UploadProgress_drawTxtSize, 40);
        ringSize = typedArray.getDimension(R.styleable.UploadProgress_ringSize, 40);
        // The TypedArray must be recycled after reading and is not used again.
        typedArray.recycle();
    }

    public String getText() {
        return text;
    }

    public float getTextSize() {
        return textSize;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Allocates a new Paint on every draw.
        Paint paint = new Paint();
        paint.setAntiAlias(true);// 设置画笔为抗锯齿
        paint.setStyle(Paint.Style.STROKE);// 设置空心
        paint.setStrokeWidth(ringSize);           // 线宽
        paint.setColor(getResources().getColor(R.color.uploading_gray));
        paint.setStrokeWidth(ringSize);       //线宽
        float arc = ringSize/2;
        new RectF(0.0f + arc, 0.0f + arc, this.getMeasuredWidth() - ringSize / 2.0f,
                this.getMeasuredWidth() - ringSize / 2.0f);
        paint.setColor(getResources().getColor(R.color.uploading_progress));
        if (progress >= ringDangerProgress) {
            paint.setColor(ringDangerProColor);
        }

        // uploaded  progress  ================
        int wid = getMeasuredWidth();
        int hei = getMeasuredHeight();
        // Both drawables are fetched from resources on every draw.
        Drawable bg = getResources().getDrawable(R.drawable.upload_bg);
        Drawable progress_ = getResources().getDrawable(R.drawable.upload_pro_bg);
        // The background always spans the full measured width and height.
        bg.setBounds(0, 0, wid, hei);
        // The filled width is progress as a fraction of max of the view width: with max 100, a
        // 300 px view at progress 40 gives 300 * 40 / 100 = 120 px. Multiplying before dividing
        // keeps small values from truncating to 0. Values above max give bounds wider than the view.
        progress_.setBounds(0, 0, wid * progress / max, hei);
        bg.draw(canvas);
        progress_.draw(canvas);
        // Text is drawn only when StringUtils2.isBlank reports it is not blank.
        if (!StringUtils2.isBlank(text)) {
            paint.setTextSize(textSize);
            paint.setStrokeWidth(1);
            Rect rect = new Rect();
            paint.getTextBounds(text, 0, text.length(), rect);
            paint.setColor(textColor);
            paint.setStyle(Paint.Style.FILL);
            // Centers the text by its measured bounds: a 300 px wide view with a 60 px text gives
            // x = 150 - 30 = 120; the baseline sits half the text height below the middle.
            canvas.drawText(text, this.getMeasuredWidth() / 2 - rect.width() / 2,
                    this.getMeasuredHeight() / 2 + rect.height() / 2, paint);
        }

    }

    /**
     * max must not be 0, since onDraw divides by it; it does not trigger a redraw.
     */
    public void setMax(int max) {
        this.max = max;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        // postInvalidate may be called from any thread and redraws on the UI thread.
        this.postInvalidate();
    }

    public void setRingDangerProColor(int ringDangerProColor) {
        this.ringDangerProColor = ringDangerProColor;
    }

    public void setRingDangerProgress(int ringDangerProgress) {
        this.ringDangerProgress = ringDangerProgress;
    }

    public void setRingSize(float ringSize) {
        // Only used as the stroke width in onDraw; no redraw is requested.
        this.ringSize = ringSize;
    }

    public void setText(String text) {
        this.text = text;
        // Redraws so the new text, or its removal when blank, shows at once.
        this.postInvalidate();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }
}
