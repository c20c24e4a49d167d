/*
 * Custom title bar that inflates its own layout into this ConstraintLayout, reads the XML
 * attributes for the title, back icon and divider line, and wires the back button and right-hand
 * text to click handlers. Clicks go to a TitleBarClickListener when one is set. Without one, the
 * back button falls back to the hosting Activity's onBackPressed, and the right text does nothing.
 * The setters change the child views the constructor looked up, so they work only on a fully
 * constructed bar.
 */
package com.iflytek.common.view.bar;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.iflytek.common.R;

public class TitleBar extends ConstraintLayout {

    private final View ivLine;
    private ImageView backButton;
    /**
     * Kept so setTitle(int) can resolve string resources and so the back fallback can unwrap it to
     * an Activity.
     */
    Context context;
    private TextView titleText;
    /**
     * Read when a click happens, not when the handlers are attached, so a listener set after
     * construction still takes effect.
     */
    TitleBarClickListener titleBarClickListener;
    private TextView rightTextView;

    public TitleBar(Context context) {
        this(context, null);
    }

    public void setBackButtonVisible(boolean visible) {
        backButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 根据资源ID设置返回键图标
     *
     * @param drawableId
     */
    public void setBackIcon(int drawableId) {
        backButton.setImageResource(drawableId);
    }

    /**
     * The argument is a drawable resource id, passed straight to setBackgroundResource.
     */
    public void setBg(int selectBgBottomExtensionEdit) {
        setBackgroundResource(selectBgBottomExtensionEdit);
    }

    public void setLineVisible(boolean showLine) {
        ivLine.setVisibility(showLine ? View.VISIBLE : View.GONE);
    }

    public void setRightText(String right) {
        rightTextView.setText(right);
    }

    public void setRightTextViewVisible(boolean visible) {
        rightTextView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 根据资源Id -设置title
     *
     * @param resId
     */
    public void setTitle(int resId) {
        CharSequence appTitleString = context.getText(resId);
        titleText.setText(appTitleString);
    }

    public void setTitleBarClickListener(TitleBarClickListener titleBarClickListener) {
        this.titleBarClickListener = titleBarClickListener;
    }

    /**
     * Typeface.defaultFromStyle returns the default family in that style, so any custom font set
     * on the title is replaced.
     */
    public void setTitleBold(boolean bold) {
        int textStyle = Typeface.BOLD;
        if (!bold) {
            textStyle = Typeface.NORMAL;
        }
        titleText.setTypeface(Typeface.defaultFromStyle(textStyle));
    }


    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Attributes are read and recycled first, then the layout is inflated, and only then are the
     * read values applied to the child views.
     */
    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
        this.context = context;
        //获取自定义属性值
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.titlebar, defStyleAttr, 0);
        String title = typedArray.getString(R.styleable.titlebar_bar_title);
        // Without bar_back the stock back icon is used. Without bar_line the divider stays
        // visible.
        int backResId = typedArray.getResourceId(R.styleable.titlebar_bar_back, R.drawable.icon_base_back);
        boolean lineVisible = typedArray.getBoolean(R.styleable.titlebar_bar_line, true);
        typedArray.recycle();

        //将布局文件加载到这个控件中
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing attachToRoot true makes the layout's views children of this bar, which is why
        // the findViewById calls below can find them.
        layoutInflater.inflate(R.layout.layout_tj_title_bar, this, true);
        //引入控件
        backButton = (ImageView) findViewById(R.id.backButton);
        titleText = (TextView) findViewById(R.id.titleText);
        ivLine = findViewById(R.id.iv_line);
        ivLine.setVisibility(lineVisible ? VISIBLE : GONE);


        // A missing or empty bar_title leaves whatever text the layout itself gives the title.
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        setBackIcon(backResId);
        rightTextView = (TextView) findViewById(R.id.tv_right);
        //添加返回键监听监，自定义返回方法
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A back button set to GONE or INVISIBLE ignores clicks, so neither the listener
                // nor the Activity fallback runs.
                if (backButton.getVisibility() != VISIBLE) {
                    return;
                }
                if (titleBarClickListener != null) {
                    titleBarClickListener.onBackClick();
                } else {
                    // A wrapped context (e.g. a theme wrapper) is unwrapped to its Activity; with no
                    // Activity behind it the cast throws, the exception is swallowed and the click
                    // does nothing.
                    try {
                        Context c = context;
                        while (!(c instanceof Activity) && c instanceof ContextWrapper) {
                            c = ((ContextWrapper) c).getBaseContext();
                        }
                        ((Activity) c).onBackPressed();
                    } catch (Exception e) {

                    }
                }

            }
        });

        rightTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The right text has no fallback; without a listener, tapping it does nothing.
                if (titleBarClickListener != null) {
                    titleBarClickListener.rightTextClick();
                }
            }
        });
    }

    /**
     * The String overload used by the constructor and by TJItemAdapter; unlike setTitle(int), it
     * needs no resource lookup.
     */
    public void setTitle(String title) {
        titleText.setText(title);
    }

}
