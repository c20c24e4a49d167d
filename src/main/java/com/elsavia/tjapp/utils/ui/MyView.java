/*
 * Draws an optional text centred in the padded content area, then an optional drawable stretched
 * over that same area, so an opaque drawable covers the text. Style attributes supply the text,
 * color, text size and drawable. The constructors and the text, color and size setters refresh the
 * paint and cache the text width and font bottom, and onDraw reads those cached values on every
 * frame.
 */
package com.elsavia.tjapp.utils.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.elsavia.tjapp.R;

public class MyView extends View {
    private String  exampleString;
    /**
     * Red and a text size of 0 are the defaults when the attributes are absent.
     */
    private int     exampleColor = Color.RED;
    private float   exampleDimension = 0;
    private Drawable exampleDrawable;

    private TextPaint textPaint;
    /**
     * Cached by updateTextMetrics so onDraw does not measure the text on every frame; it goes
     * stale if a field changes without a refresh.
     */
    private float textWidth;
    /**
     * Font metrics bottom, the positive distance below the baseline, used to centre the text
     * vertically.
     */
    private float textBottom;


    public MyView(Context context) {
        super(context);

        initAttributes(null, 0);
    }

    public MyView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initAttributes(attrs, 0);
    }

    public MyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initAttributes(attrs, defStyle);
    }

    //初始化属性
    private void initAttributes(AttributeSet attrs, int defStyle){
        // Load attributes
        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.MyView, defStyle, 0);

        // Null when the attribute is missing; onDraw then skips the text.
        exampleString = a.getString(R.styleable.MyView_exampleString);
        exampleColor = a.getColor(R.styleable.MyView_exampleColor, exampleColor);
        exampleDimension = a.getDimension(
                R.styleable.MyView_exampleDimension,
                exampleDimension);

        if(a.hasValue(R.styleable.MyView_exampleDrawable)){
            exampleDrawable = a.getDrawable(R.styleable.MyView_exampleDrawable);
            // As the callback, this view is asked to redraw when the drawable changes or animates.
            exampleDrawable.setCallback(this);//关联回调
        }

        // Must come after the last read, since the array cannot be used once recycled.
        a.recycle();

        //init Paint
        textPaint = new TextPaint();
        textPaint.setFlags(TextPaint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.LEFT);
        // Runs last because it reads the text, color and size loaded above and needs the paint
        // that was just built.
        updateTextMetrics();
    }

    private void updateTextMetrics(){
        textPaint.setTextSize(exampleDimension);
        textPaint.setColor(exampleColor);
        // Null text counts as width 0 so measuring does not fail.
        textWidth = exampleString == null ? 0 : textPaint.measureText(exampleString);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        textBottom = fontMetrics.bottom;
    }

    //getter
    public int getExampleColor(){return exampleColor;}
    public float getExampleDimension(){return exampleDimension;}
    public Drawable getExampleDrawable(){return exampleDrawable;}
    public String getExampleString(){return exampleString;}


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int paddingRight = getPaddingRight();
        int paddingBottom = getPaddingBottom();

        int contentWidth = getWidth() - paddingLeft - paddingRight;
        int contentHeight = getHeight() - paddingTop - paddingBottom;

        //draw text
        if(exampleString != null){
        // Example: paddingLeft 10, contentWidth 200 and textWidth 80 put x at 10 + 60 = 70;
        // paddingTop 0, contentHeight 100 and textBottom 6 put the baseline at y 53.
        canvas.drawText(exampleString,
                /*总宽度 - 文字占用宽度 = 左右空余 / 两边 + 盒子左边距 = left*/
                paddingLeft + (contentWidth - textWidth)/2,
                /*总高度 - 文字高度 = 上下空余 / 两边 + 盒子上边距 = top
                * 因为每个字的绘制居中规则都是，底边在中间位置
                * 所以，我们的文字要画在中间就是  top+文字高度的一半=总高度的一半
                * 文字高度的一半就是bottom
                * 所以，上述等式 移项 就是： (总高度+bottom)/2=top
                *
                * */
                paddingTop + (contentHeight + textBottom)/2,
                textPaint);
        }

        //draw image
        if(exampleDrawable != null){
            // Bounds are reset on each draw so the drawable follows size and padding changes.
            exampleDrawable.setBounds(paddingLeft, paddingTop,
                    paddingLeft + contentWidth, paddingTop + contentHeight);
            exampleDrawable.draw(canvas);
        }
    }

    //setter
    public void setExampleColor(int exampleColor){
        this.exampleColor = exampleColor;
        // Refreshes the cached metrics but does not invalidate, so the change appears at the next
        // draw.
        updateTextMetrics();
    }
    public void setExampleDimension(float exampleDimension){
        this.exampleDimension = exampleDimension;
        updateTextMetrics();
    }
    public void setExampleDrawable(Drawable exampleDrawable){
        // No metrics refresh is needed, because text placement does not depend on the drawable.
        this.exampleDrawable = exampleDrawable;
    }
    public void setExampleString(String exampleString){
        this.exampleString = exampleString;
        updateTextMetrics();
    }
}
