/*
 * Digit entry view for a code of fixed length: it asks for a numeric soft keyboard, collects digit
 * key presses and draws them as plain digits or as filled circles between vertical divider lines.
 * Keys arrive through onKey, which appends or removes digits, echoes each added digit into a
 * second list through a handler message, and reports to the listener. Once the list reaches the
 * set length, the keyboard is hidden and onInputFinished receives the joined digits. Slot sizes
 * start from the screen width and onMeasure replaces them.
 */
package com.elsavia.tjapp.utils.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;

import com.elsavia.tjapp.R;

import java.util.ArrayList;

import log.AppLogger;

public class PwdInput extends View implements View.OnKeyListener {
    private static final String TAG = PwdInput.class.getSimpleName();
    private InputMethodManager inputMethodManager;
    /**
     * Number of digit slots, 6 unless set in XML; the layout math divides both by this value and
     * by pwdLength * 6 - 1.
     */
    private int pwdLength;
    private float textSize;
    private int borderColor;
    private int lineColor;
    private int circleColor;
    private float roundRectRadius;
    private float borderWidth;
    /**
     * 是否密文
     */
    private boolean encrypt=true;
    private float circleRadius;

    /**
     * Size of one slot in pixels; the gap between slots is one fifth of itemWidth.
     */
    private int itemWidth, itemHeight;
    /**
     * Measured size, kept for the divider lines in onDraw.
     */
    private int viewWidth, viewHeight;

    private RectF roundRect;
    private Paint borderPaint,linePaint;

    private TextPaint textPaint;
    private Paint circlePaint;
    private Rect textBounds;

    /**
     * Entered digits as one-character strings in typing order; getPwd joins them.
     */
    private ArrayList<String> pwdList;
    /**
     * Filled only by the handler, one digit per message; in encrypt mode its size alone decides
     * how many circles are drawn.
     */
    private ArrayList<String> circleList=new ArrayList<>();


    private OnPwdInputListener listener;
    /**
     * Handler bound to the looper of the thread that builds the view; message code 100 carries one
     * digit string to echo as a circle.
     */
    private Handler handler = new Handler(){
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            if(msg.what==100){
                circleList.add((String)msg.obj);
                invalidate();
            }
        }
    };

    public PwdInput(Context context) {
        this(context, null);
    }

    public PwdInput(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PwdInput(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PwdInput);

        pwdLength = a.getInteger(R.styleable.PwdInput_pwd_length, 6);
        textSize = a.getDimension(R.styleable.PwdInput_pwd_textsize, dpToPx(30));
        borderColor = a.getColor(R.styleable.PwdInput_pwd_item_border_color, Color.BLACK);
        circleColor = a.getColor(R.styleable.PwdInput_pwd_circle_color, Color.MAGENTA);
        circleRadius = a.getDimension(R.styleable.PwdInput_pwd_circle_radius, dpToPx(10));
        roundRectRadius = a.getDimension(R.styleable.PwdInput_pwd_round_rect_radius, dpToPx(4));
        // A 0.5dp stroke by default, shared by the border and divider paints.
        borderWidth = a.getDimension(R.styleable.PwdInput_pwd_round_rect_border_width, dpToPx(0.5f));
        lineColor=a.getColor(R.styleable.PwdInput_pwd_text_linecolor,Color.GRAY);
        encrypt=a.getBoolean(R.styleable.PwdInput_pwd_text_encrypt,true);

        a.recycle();

        // init reads the length, colors and sizes loaded above, so it must run after them.
        init();
    }

    /**
     * 密码输入完成或者密码数量变化时的回调接口
     */
    public interface OnPwdInputListener{
        /**
         * Receives the joined digits when the list is full, either right after the last digit or
         * on Enter.
         */
        void onInputFinished(String pwd);
        void onDigitAdded();
        void onDigitDeleted();
    }

    /**
     * 比较最终密码长度和输入口令长度，刷新数据
     */
    private void notifyIfComplete(){
        // Only a full list counts, so Enter with fewer digits does nothing.
        if(pwdList.size()==pwdLength){
            inputMethodManager.hideSoftInputFromWindow(this.getWindowToken(), 0);
            if(null!=listener){
                listener.onInputFinished(getPwd());
            }
        }
    }

    /**
     * dp转px
     */
    private float dpToPx(float dpValue){
        // Example: 30dp at a density of 2.0 gives 60px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, getResources().getDisplayMetrics());
    }

    private void init() {
        //eat the event
        setOnKeyListener(this);

        // Focus lets key events reach onKey and lets the input method connect to this view.
        this.setFocusable(true);
        this.setFocusableInTouchMode(true);
        this.requestFocus();
        inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        //paint（画笔）
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setColor(borderColor);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderWidth);

        linePaint=new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(lineColor);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(borderWidth);

        borderPaint.setShadowLayer(3,3,3,Color.GRAY);
        // A shadow on a non-text paint is drawn only with software rendering on older platforms,
        // hence the software layer.
        this.setLayerType(LAYER_TYPE_SOFTWARE, null);

        roundRect = new RectF();

        pwdList = new ArrayList<>();

        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        //加粗
        Typeface bold = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
        textPaint.setTypeface(bold);
        textPaint.setTextSize(textSize);

        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setColor(circleColor);

        textBounds = new Rect();

        itemWidth = getMaxItemWidth();
        // Height starts equal to the width, so slots stay square until onMeasure gets an exact
        // height.
        itemHeight = getMaxItemWidth();
    }

    private int getMaxItemWidth() {
        // n slots of width w plus n-1 gaps of w/5 fill (6n-1)w/5, so w = width * 5 / (6n - 1).
        // Example: 1080px, no padding and 6 digits give 5400 / 35 = 154px per slot, with gaps of
        // about 31px.
        return (getResources().getDisplayMetrics().widthPixels - getPaddingRight() - getPaddingLeft()) * 5 / (pwdLength * 6 - 1);
    }

    /**
     * 清理输入框
     */
    public void clear() {
        pwdList.clear();
        circleList.clear();
        // postInvalidate allows clearing from a thread other than the UI thread.
        postInvalidate();
    }

    /**
     * 获取密码
     */
    public String getPwd() {
        StringBuilder sb = new StringBuilder();
        for (String s : pwdList) {
            sb.append(s);
        }
        return sb.toString();
    }

    @Override
    public boolean onCheckIsTextEditor() {
        // Returning true marks this view as a text editor, which the input method needs before
        // showSoftInput takes effect.
        return true;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        outAttrs.inputType = InputType.TYPE_CLASS_NUMBER;//输入框类型
        outAttrs.imeOptions = EditorInfo.IME_ACTION_DONE;//actionDone
        // A BaseInputConnection that is not a full editor forwards committed text as key events,
        // so soft keyboard digits also reach onKey.
        return new BaseInputConnection(this, false);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Hides the keyboard so it does not stay open after the view leaves its window.
        inputMethodManager.hideSoftInputFromWindow(this.getWindowToken(), 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        AppLogger.debug(TAG,"onDraw: ");

        //画竖线
        for (int i = 0; i < pwdLength; i++) {
            if(0!=i){
                // Dividers split the measured width evenly; skipping i == 0 leaves no line at the
                // left edge.
                canvas.drawLine(viewWidth*i/pwdLength,0,viewWidth*i/pwdLength,viewHeight,linePaint);
            }
        }

        if(!encrypt){
            //画数字
            for (int i = 0; i < pwdList.size(); i++) {
                String s = pwdList.get(i);
                textBounds.setEmpty();
                // Bounds are reset and measured for each digit, so every glyph is centred by its
                // own ink size.
                textPaint.getTextBounds(s, 0, s.length(), textBounds);
                // The x is the slot centre minus half the glyph width. Example: itemWidth 154 and
                // i = 2 give 2*154/5 + 5*154/2 = 61.6 + 385 = 446.6 plus the left padding.
                canvas.drawText(s,
                        //圆圈开始位置 + 前i个item加上间隔的大小 + 半个item的大小 - 文字宽度的一半
                        i * itemWidth / 5f + (2 * i + 1) * itemWidth / 2f + getPaddingLeft() - textBounds.width() / 2f,
                        getPaddingTop() + itemHeight / 2f + textBounds.height() / 2f,
                        textPaint);
            }
        }else{
            //画实心圆
            for (int i = 0; i < circleList.size(); i++) {
                // The circle uses the same slot centre as the digits; its radius is fixed by
                // circleRadius and does not scale with the slot.
                canvas.drawCircle(
                        //圆圈开始位置 + 前i个item加上间隔的大小 + 半个item的大小
                        i * itemWidth / 5f + (2 * i + 1) * itemWidth / 2f + getPaddingLeft(),
                        itemHeight / 2f + getPaddingTop(),
                        circleRadius,
                        circlePaint);
            }
        }


    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An exact width recomputes itemWidth from it; any other width is built from the current
        // itemWidth. An exact height sets itemHeight to the space inside the padding; any other
        // height wraps itemHeight.
        int w = 0, h = 0;
        AppLogger.debug(TAG,"onMeasure: "+getPaddingBottom());
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        switch (widthSpecMode) {
            case MeasureSpec.EXACTLY:
                // Same formula as getMaxItemWidth, applied to the width the parent gives.
                itemWidth = (widthSpecSize - getPaddingLeft() - getPaddingRight()) * 5 / (pwdLength * 6 - 1);
                w = widthSpecSize;

                switch (heightSpecMode) {
                    case MeasureSpec.EXACTLY:
                        // h starts at 0, so += simply assigns the exact height.
                        h += heightSpecSize;
                        itemHeight = h - getPaddingTop() - getPaddingBottom();
                        break;
                    case MeasureSpec.AT_MOST:
                    case MeasureSpec.UNSPECIFIED:
                        h = itemHeight + getPaddingBottom() + getPaddingTop();
                        break;
                }
                break;
            case MeasureSpec.AT_MOST:
            case MeasureSpec.UNSPECIFIED:
                // Inverse of the slot formula: n slots plus n-1 gaps of a fifth. Example: 6 slots
                // of 154 give 924 + 154 = 1078 plus padding.
                w = pwdLength * itemWidth + itemWidth * (pwdLength - 1) / 5 + getPaddingLeft() + getPaddingRight();
                switch (heightSpecMode) {
                    case MeasureSpec.EXACTLY:
                        h += heightSpecSize;
                        itemHeight = h - getPaddingTop() - getPaddingBottom();
                        break;
                    case MeasureSpec.AT_MOST:
                    case MeasureSpec.UNSPECIFIED:
                        h = itemHeight + getPaddingTop() + getPaddingBottom();
                        break;
                }
                break;
        }
        // Stored so onDraw can place the divider lines.
        viewWidth=w;
        viewHeight=h;
        setMeasuredDimension(w, h);
    }

    /**
     * 继续拦截事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the down event is consumed; each tap refocuses the view and forces the keyboard
        // open.
        if(MotionEvent.ACTION_DOWN==event.getAction()){
            AppLogger.debug(TAG,"onTouchEvent: ");
            requestFocus();
            inputMethodManager.showSoftInput(PwdInput.this,InputMethodManager.SHOW_FORCED);
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only key-down events are handled; key-up events return false and pass on.
        if(KeyEvent.ACTION_DOWN!=event.getAction())
            return false;
        //Shift
        if(event.isShiftPressed()){
            // Shifted keys pass through, so symbols on the digit keys are not taken as digits.
            return false;
        }

        //数字键
        if(keyCode>= KeyEvent.KEYCODE_0&&keyCode<=KeyEvent.KEYCODE_9){
            // Digits beyond the full length are still consumed (true) but ignored.
            if(pwdList.size()<pwdLength){
                AppLogger.debug(TAG,"onKey: add");
                // keyCode minus KEYCODE_0 gives the digit, e.g. KEYCODE_7 yields "7".
                pwdList.add(String.valueOf(keyCode- KeyEvent.KEYCODE_0));

                // Runs before onDigitAdded, so on the last digit the listener gets onInputFinished
                // first.
                notifyIfComplete();
                Message obtain = Message.obtain();
                obtain.what =100;
                obtain.obj=String.valueOf(keyCode- KeyEvent.KEYCODE_0);
                // A zero delay still queues the message, so the circle is added on a later loop
                // pass, not in this call.
                handler.sendMessageDelayed(obtain,0);
                invalidate();

                if(null!=listener) listener.onDigitAdded();
            }
            return true;
        //删除键
        }else if(keyCode==KeyEvent.KEYCODE_DEL){
            if(pwdList.size()>0){
                AppLogger.debug(TAG,"onKey: delete");
                pwdList.remove(pwdList.size()-1);
                // Guarded because the handler may not yet have added the circle for the newest
                // digit.
                if(!circleList.isEmpty()){
                    circleList.remove(circleList.size()-1);
                }
                invalidate();

                if(null!=listener) listener.onDigitDeleted();
            }
            return true;
        }else if(keyCode==KeyEvent.KEYCODE_ENTER){//回车键
            notifyIfComplete();
            return  true;
        }
        else{
            // Other keys, such as Back, go to default handling.
            return false;
        }
    }

    /**
     * Holds one listener at a time: a later call replaces it and null removes it.
     */
    public void setOnInputFinished(OnPwdInputListener listener){
            this.listener=listener;
    }

}
