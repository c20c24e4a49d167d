/*
 * Shows text with a left-to-right color gradient and, while animation is on, appends zero to three
 * dots that cycle on the main thread. setText stores the plain string in text and starts the cycle
 * once the view has a window token. If there is no token yet, onAttachedToWindow starts the cycle
 * later, and onDetachedFromWindow stops it. Each tick calls super.setText with text plus dots, so
 * the override never sees the dotted string and text stays free of dots. The gradient shader is
 * built from the measured width in onSizeChanged, and again when a color setter runs after layout.
 */
package com.elsavia.tjapp.customui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.elsavia.tjapp.R;

/**
 * 带有渐变色和动态省略号的TextView控件。
 * 继承自AppCompatTextView，支持从起始颜色到结束颜色的线性渐变以及周期性的省略号动画。
 */
public class GradientDotsTextView extends AppCompatTextView {
    private Paint paint;                      // 画笔
    private LinearGradient gradient;          // 线性渐变
    private int startColor;                   // 渐变起始颜色
    private int endColor;                     // 渐变结束颜色
    private int textWidth;                    // 文本宽度
    /**
     * Plain text from the last setText call. It is null until the first call, and
     * onAttachedToWindow treats null as nothing to animate.
     */
    private String text;                      // 不带省略号的原始文本内容

    private Handler handler;                  // 主线程Handler，用于驱动动画
    private Runnable dotsRunnable;            // 动画任务
    private int dotCount = 0;                 // 当前省略号个数（0~3）
    /**
     * Static, so one interval applies to every instance of this view.
     */
    private static int dotsIntervalMs = 500;  // 省略号变化间隔（毫秒）
    private boolean animationEnabled = true; // 动画总开关（默认开启）

    /**
     * 构造方法，供程序直接创建控件时调用。
     */
    public GradientDotsTextView(Context context) {
        super(context);
        init(context, null);
    }

    /**
     * 构造方法，供布局XML中声明该控件时调用。
     */
    public GradientDotsTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * 构造方法，供布局XML中声明并带有defStyle的情况下调用。
     */
    public GradientDotsTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * 初始化方法，统一处理属性解析、画笔初始化、Handler初始化等逻辑。
     */
    private void init(Context context, AttributeSet attrs) {
        paint = getPaint();

        if (null != attrs) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.GradientTextView);
            startColor = a.getColor(R.styleable.GradientTextView_startColor, Color.parseColor("#ff1E64FF"));
            endColor = a.getColor(R.styleable.GradientTextView_endColor, Color.parseColor("#ffC71EFF"));
            animationEnabled = a.getBoolean(R.styleable.GradientTextView_animationEnabled, true);
            a.recycle();
        }

        // Forces full alpha. With no attrs both colors stay 0 and become opaque black 0xff000000;
        // a color with alpha 0x80, such as 0x801E64FF, becomes 0xff1E64FF.
        startColor = startColor | 0xff000000;
        endColor = endColor | 0xff000000;

        handler = new Handler(Looper.getMainLooper());
        // Re-posts itself after each tick, so the cycle keeps running until stopDots removes it
        // from the handler queue.
        dotsRunnable = new Runnable() {
            @Override
            public void run() {
                updateDotsText();
                handler.postDelayed(this, dotsIntervalMs);
            }
        };

        if (isInEditMode()) {
            // Passes the current text back through the setText override so that text is filled for
            // the layout preview. The override returns early when text already holds that string.
            setText(getText());
        }
    }

    /**
     * 更新文本中的省略号，以产生“正在生成”动画效果。
     * 当dotCount从0->3->0循环变化时，逐步显示省略号。
     */
    private void updateDotsText() {
        if (text == null) {
            text = "";
        }

        // 循环 0->1->2->3->0...
        dotCount = (dotCount + 1) % 4;

        // 构造带有省略号的文字
        StringBuilder sb = new StringBuilder(text);
        for (int i = 0; i < dotCount; i++) {
            sb.append(".");
        }
        String fullText = sb.toString();

        // super.setText skips the override, so text keeps the plain string and the equality check
        // there never sees the dots. Trace: with text "A" and dotCount 2, dotCount becomes 3 and
        // "A..." is shown; the next tick wraps 3 to 0 and shows "A".
        super.setText(fullText, BufferType.NORMAL);
    }

    /**
     * 更新文字渐变色，需要每次startColor、endColor改变后调用。
     */
    private void updateGradient() {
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
     * 开始动态省略号动画，定时调用 updateDotsText 来实现循环。
     */
    public void startDots() {
        // 如果动画总开关为关闭，则不启动动画
        if(!animationEnabled){
            return;
        }
        // Removing pending ticks first keeps a single chain of posts. Without it, a second start
        // would run two chains and the dots would change twice as fast.
        stopDots(); // 先停一次防止重复启动
        // Reset so the first tick, posted without delay, shows one dot.
        dotCount = 0;
        if (handler != null) {
            handler.post(dotsRunnable);
        }
    }

    /**
     * 停止省略号的动画
     */
    public void stopDots() {
        if (handler != null) {
            handler.removeCallbacks(dotsRunnable);
        }
    }

    /**
     * 当控件被加载到窗口时，触发开始动画
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!isInEditMode() && text != null && animationEnabled) {
            startDots();
        }
    }

    /**
     * 当控件从窗口移除时，停止动画
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopDots();
    }

    /**
     * 大小改变时更新渐变色区域
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Uses the measured width rather than w. The gradient spans x 0 to this width, and CLAMP
        // keeps the end color past it.
        textWidth = getMeasuredWidth();
        if (textWidth > 0) {
            gradient = new LinearGradient(
                    0, 0, textWidth, 0,
                    new int[]{startColor, endColor},
                    null,
                    Shader.TileMode.CLAMP
            );
            paint.setShader(gradient);
        }
    }

    /**
     * 设置动画是否开启（总开关）
     */
    public void setAnimationEnabled(boolean enabled) {
        animationEnabled = enabled;
        if (enabled) {
            // 如果打开动画，且当前text不为空，则启动动画
            if (text != null && !text.isEmpty()) {
                startDots();
            }
        } else {
            // 如果关闭动画，需停止动画并将当前显示的内容设为无省略号的text
            stopDots();
            if (text != null) {
                // Restores the text without dots, since a tick may have left some on screen.
                super.setText(text, BufferType.NORMAL);
            }
        }
    }

    /**
     * 设置终点颜色（渐变色），会触发渐变更新
     */
    public void setEndColor(int color) {
        // The color is used as given, without the forced alpha applied in init. If the width is
        // still 0, the shader is built later in onSizeChanged.
        this.endColor = color;
        updateGradient();
    }

    /**
     * 设置起点颜色（渐变色），会触发渐变更新
     */
    public void setStartColor(int color) {
        this.startColor = color;
        updateGradient();
    }

    /**
     * 重写setText以处理显示逻辑：
     * - 将原始文字保存至this.text中
     * - 调用父类setText显示原始文字，并在允许时启动省略号动画
     *
     * @param rawText    要设置的原始文本
     * @param bufferType 缓冲类型
     */
    @Override
    public void setText(CharSequence rawText, BufferType bufferType) {
        // 获取输入内容，支持null检查
        final String newText = rawText != null ? rawText.toString() : "";

        // 如果内容没有变化，直接返回，避免不必要的操作
        if (newText.equals(text)) {
            // An identical string returns here, so setting it again neither redraws nor restarts
            // the dots.
            return;
        }

        text = newText; // 更新text变量

        // 调用父类方法设置文本
        super.setText(newText, bufferType);

        // 处理动画逻辑（避免在编辑模式下运行）
        if (!isInEditMode() && animationEnabled && getWindowToken() != null) {
            startDots();
        }
    }
}
