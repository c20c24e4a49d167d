/*
 * Provides a title bar view that inflates its own layout and fills the title, back icon and
 * divider line from XML attributes. The back button calls onBackPressed on the Activity found by
 * unwrapping the view's context. The public setters change the title, icon, background, line and
 * right-hand text after construction.
 */
package com.elsavia.ztapp.unified.common.view.bar;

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

import com.elsavia.ztapp.unified.R;
import com.iflytek.common.view.bar.TitleBarClickListener;

public class TitleBar extends ConstraintLayout {

    /**
     * Kept for setTitle(int) and for finding the Activity when the back button is clicked.
     */
    Context context;
    private ImageView backButton;
    private TextView rightText;
    private TextView titleText;
    private final View line;

    /**
     * Both shorter constructors delegate to the three-argument one, which performs all setup.
     */
    public TitleBar(Context context) {
        this(context, null);
    }

    public void setBackButtonVisible(boolean backButtonVisible) {
        backButton.setVisibility(backButtonVisible ? View.VISIBLE : View.GONE);
    }


    public void setTitle(String title) {
        titleText.setText(title);

    }

    public void setBackIcon(int resId) {
        backButton.setImageResource(resId);
    }

    public void setBg(int resId) {
        setBackgroundResource(resId);
    }

    public void setLineVisible(boolean isLineShow) {
        line.setVisibility(isLineShow ? View.VISIBLE : View.GONE);
    }


    public void setRightText(String text) {
        rightText.setText(text);
    }

    public void setRightTextViewVisible(boolean isVisible) {
        rightText.setVisibility(isVisible ? View.VISIBLE : View.GONE);


    }

    public void setTitleBarClickListener(TitleBarClickListener titleBarClickListener) {


    }

    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
        this.context = context;

        // Missing attributes fall back to defaults: no title, the base back icon, and a visible
        // line. The array is recycled right after these three reads.
        TypedArray typeArray = context.obtainStyledAttributes(attrs, R.styleable.unified_titlebar, defStyleAttr, 0);
        String titleText = typeArray.getString(R.styleable.unified_titlebar_bar_title);
        final int backText = typeArray.getResourceId(R.styleable.unified_titlebar_bar_back, R.mipmap.unified_icon_base_back);
        boolean lineShow = typeArray.getBoolean(R.styleable.unified_titlebar_bar_line, true);

        typeArray.recycle();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching to this makes the layout's views children of the bar, which the findViewById
        // calls below rely on.
        inflater.inflate(R.layout.layout_tj_title_bar, this, true);
        backButton = findViewById(R.id.backButton);
        this.titleText = (TextView) findViewById(R.id.titleText);
        line = findViewById(R.id.iv_line);
        line.setVisibility(lineShow ? View.VISIBLE : View.GONE);
        // A missing or empty title attribute leaves whatever text the layout itself defines.
        if (!TextUtils.isEmpty(titleText)) {
            setTitle(titleText);
        }
        setBackIcon(backText);
        rightText = findViewById(R.id.tv_right);
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any state other than VISIBLE, including INVISIBLE, makes the click a no-op.
                if (backButton.getVisibility() != VISIBLE) {
                    return;
                }
                // Any exception here, such as a context with no Activity behind it, is swallowed, so
                // the click has no effect.
                try {
                    ((Activity) unwrapActivity(context)).onBackPressed();
                } catch (Exception e) {

                }
            }
        });
        rightText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }


    /**
     * Walks getBaseContext until it reaches an Activity or a context that is not a ContextWrapper.
     * For example, a ContextThemeWrapper around an Activity yields that Activity. The loop stops
     * if a base is null or equals the current context, which prevents an endless loop. When no
     * Activity is found it returns the last context reached, and the cast in the click handler
     * then throws and is swallowed.
     */
    private static Context unwrapActivity(Context c) {
        while (!(c instanceof Activity) && c instanceof ContextWrapper) {
            Context base = ((ContextWrapper) c).getBaseContext();
            if (base == null || base == c) {
                break;
            }
            c = base;
        }
        return c;
    }

    /**
     * Resolves the string resource through the constructor's context. getText keeps any styling in
     * the resource, unlike a plain String.
     */
    public void setTitle(int titleId) {
        CharSequence title = context.getText(titleId);

        titleText.setText(title);
    }

    public void setTitleBold(boolean isBold) {
        // defaultFromStyle uses the default font family, so a custom typeface already on the title
        // is replaced.
        titleText.setTypeface(Typeface.defaultFromStyle(isBold ? Typeface.BOLD : Typeface.NORMAL));

    }
}
