/*
 * Draws a static time ruler: a horizontal baseline at y 50 with tick marks hanging below it every
 * 10 px, every fifth one long. Mode 1 covers 100 px, and any other mode doubles the drawn length
 * to 200 px. Mode 2 also prints the seconds in number as a clock label above the fifth tick. Mode
 * and seconds come from XML attributes in init or from setMode and setNumber, each of which
 * redraws, and the view always measures 100 px wide.
 */
package com.elsavia.tjapp.customui.waveformview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.utils.DateFormatUtils;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.ui.DisplayUtil;

import log.AppLogger;

public class RecordWaveScaleView extends View {
    private int width = 100;
    private int spacing = 2;
    /**
     * Initializers run in order, so this is 10 px because spacing is declared just above.
     */
    private int tickSpacing = spacing * 5;

    private float offsetX = 0f, offsetY = 0f;
    private float scrollX = 0f;
    /**
     * The current mode.
     */
    private int mode = 1;
    /**
     * Seconds shown by the time label in mode 2.
     */
    private int number = 0;
    private int leftPadding = 0;
    private int rightPadding = 0;
    private int scaleStep = 1;

    private Paint majorTickPaint;
    private Paint minorTickPaint;
    private Paint baselinePaint;
    private Paint labelPaint;


    private int smallTickLength;
    private int largeTickLength;
    private short[] modelData;

    public RecordWaveScaleView(Context context) {
        super(context);
        init(null);
    }

    public RecordWaveScaleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);

    }

    public RecordWaveScaleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);

    }

    private void init(AttributeSet attrs) {
        if (attrs != null) {
            // Attributes are read only when the view is inflated from XML; the code-only
            // constructor keeps mode 1 and number 0. The TypedArray is recycled once the values
            // are copied out.
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.RecordWaveScaleView, 0, 0);
            mode = a.getInt(R.styleable.RecordWaveScaleView_wave_mode, 1);
            number = a.getInteger(R.styleable.RecordWaveScaleView_num, 0);
            a.recycle();
        }
        majorTickPaint = new Paint();
        majorTickPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        majorTickPaint.setAntiAlias(true);
        majorTickPaint.setColor(ResourceUtils.getColor(R.color.color_c5c5c5));
        minorTickPaint = new Paint();
        minorTickPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        minorTickPaint.setAntiAlias(true);
        minorTickPaint.setColor(ResourceUtils.getColor(R.color.color_d8d8d8));
        baselinePaint = new Paint();
        baselinePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        baselinePaint.setAntiAlias(true);
        baselinePaint.setColor(ResourceUtils.getColor(R.color.color_c5c5c5));
        baselinePaint.setStrokeWidth(2f);
        labelPaint = new Paint();
        labelPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setAntiAlias(true);
        // Text size here is in raw pixels, not converted from dp like the tick lengths.
        labelPaint.setTextSize(25f);
        labelPaint.setColor(ResourceUtils.getColor(R.color.color_3c5fac));
        labelPaint.setStrokeWidth(1f);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        //初始化参数
        smallTickLength = DisplayUtil.dpToPx(getContext(), 10.0F);
        largeTickLength = DisplayUtil.dpToPx(getContext(), 20.0F);
    }

    /**
     * 绘制底部基准线
     */
    private void drawBaseline(Canvas canvas) {
        // 基准线
        canvas.drawLine(0, 50, mode == 1 ? width : width * 2, 50, baselinePaint);
    }

    /**
     * 绘制刻度
     */
    private void drawTicks(Canvas canvas, int additionalOffsetPx) {
        int length;
        int tickIndex = 0;
        int maxDrawPosition = mode == 1 ? width : width * 2;
        // The end bound is inclusive, so mode 1 draws 11 ticks (x 0 to 100, long at index 5 and
        // 10) and a 200 px run draws 21 ticks, long at 5, 10, 15 and 20. Index 0 is always short.
        for (int x = 0; x <= maxDrawPosition; x += tickSpacing) {
            if (tickIndex % 5 == 0 && tickIndex != 0) {
                length = largeTickLength;
                float tickPosition = x + additionalOffsetPx;
                canvas.drawLine(tickPosition, 50, tickPosition, 50 + length, majorTickPaint);
                if (mode == 2 && tickIndex == 5) {
                    // number is in seconds and is converted to milliseconds before formatting;
                    // values above 2147483 overflow the int product.
                    String time = DateFormatUtils.formatMsAsClock(number * 1000);
                    AppLogger.error("index time", "--" + time);
                    // With centre alignment, the label is centred on the tick at y 25, above the
                    // baseline.
                    canvas.drawText(time, tickPosition, 25, labelPaint);
                }
            } else {
                length = smallTickLength;
                float tickPosition = x + additionalOffsetPx;
                canvas.drawLine(tickPosition, 50, tickPosition, 50 + length, minorTickPaint);
            }
            tickIndex++;

        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 基准线
        drawBaseline(canvas);
        // 刻度
        drawTicks(canvas, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The width is fixed at 100 px regardless of what the parent offers; only the height
        // follows the measure spec.
        int desiredWidth = 100;
        int desiredHeight = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(desiredWidth, desiredHeight);
    }

    public void setMode(int mode) {
        this.mode = mode;
        invalidate();
    }

    public void setNumber(int number) {
        this.number = number;
        invalidate();
    }

    public void setModel(short[] modelData) {
        this.modelData = modelData;
    }
}
