/*
 * Draws TextView text through a left-to-right linear gradient shader installed on the view's own
 * Paint. Colors come from the GradientTextView attributes and are forced opaque in init.
 * onSizeChanged builds the shader from the measured width. The color setters rebuild it and
 * invalidate only once that width is positive.
 */
package com.elsavia.tjapp.customui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.elsavia.tjapp.R;

/**
 * 带有渐变色的TextView控件。
 * 继承自AppCompatTextView，可以在布局中指定起始颜色与结束颜色，实现线性渐变效果。
 */
public class GradientTextView extends AppCompatTextView {
    private Paint paint;            // 文本画笔
    private LinearGradient gradient; // 线性渐变Shader
    private int startColor;         // 渐变起始颜色
    private int endColor;           // 渐变结束颜色
    private int textWidth;          // 文本宽度

    /**
     * 构造方法，供程序直接创建控件时调用。
     */
    public GradientTextView(Context context) {
        super(context);
        init(null);
    }

    /**
     * 构造方法，供布局XML中声明该控件时调用。
     */
    public GradientTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    /**
     * 构造方法，供布局XML中声明并带有defStyle的情况下调用。
     */
    public GradientTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * 初始化方法，统一处理属性解析与画笔初始化。
     * @param attrs attribute集合，用于从自定义属性中获取startColor、endColor。
     */
    private void init(AttributeSet attrs) {
        // 获取TextView的画笔对象
        paint = getPaint();

        if (null != attrs) {
            // 获取自定义属性集合
            TypedArray a = getContext()
                    .obtainStyledAttributes(attrs, R.styleable.GradientTextView);
            // 从布局XML中读取起始颜色
            startColor = a.getColor(
                    R.styleable.GradientTextView_startColor,
                    Color.parseColor("#ff1E64FF")
            );
            // 从布局XML中读取结束颜色
            endColor = a.getColor(
                    R.styleable.GradientTextView_endColor,
                    Color.parseColor("#ffC71EFF")
            );
            a.recycle();
        }

        // 确保颜色具有不透明度
        startColor |= 0xff000000;
        // With no attrs both colors stay 0, so the gradient defaults to opaque black. A color with
        // alpha 0x80, such as 0x801E64FF, becomes 0xff1E64FF.
        endColor |= 0xff000000;
    }

    /**
     * 更新渐变色信息，应该在startColor或endColor发生改变之后调用。
     */
    private void updateGradient() {
        // Before the first layout textWidth is 0, so new colors are only stored here and take
        // effect when onSizeChanged builds the shader.
        if (textWidth > 0) {
            gradient = new LinearGradient(
                    0, 0, textWidth, 0,
                    new int[]{startColor, endColor},
                    null,
                    Shader.TileMode.CLAMP
            );
            paint.setShader(gradient);
            invalidate();
        }
    }

    /**
     * 重写绘制方法，调用父类绘制逻辑。
     * 渐变色的应用通过Shader完成，在onSizeChanged时或更新颜色时设置。
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // Drawing itself is unchanged; the shader already set on the paint colors the text.
        super.onDraw(canvas);
    }

    /**
     * 当控件的尺寸发生变化时回调，重新设置渐变Shader。
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Runs on every size change with no width check. The gradient spans x 0 to this width,
        // with the end color clamped beyond it.
        textWidth = getMeasuredWidth();
        // 根据新的宽度生成新的渐变对象
        gradient = new LinearGradient(
                0, 0,
                textWidth, 0,
                new int[]{startColor, endColor},
                null,
                Shader.TileMode.CLAMP
        );
        paint.setShader(gradient);
    }

    /**
     * 提供公开方法，设置结束颜色，并触发渐变更新。
     */
    public void setEndColor(int color) {
        // The value is stored as given, without the forced alpha applied in init.
        this.endColor = color;
        updateGradient();
    }

    /**
     * 提供公开方法，设置起始颜色，并触发渐变更新。
     */
    public void setStartColor(int color) {
        this.startColor = color;
        updateGradient();
    }
}
