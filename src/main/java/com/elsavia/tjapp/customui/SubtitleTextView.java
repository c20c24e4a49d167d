/*
 * Shows subtitle text in a TextView inside a scroll view, sized from custom XML attributes, and
 * scrolls to the bottom after each setText. The constructor inflates the child layout and reads
 * width, height and text size; onFinishInflate then finds the children and applies those values.
 * Touches are swallowed by the scroll view's listener and by dispatchTouchEvent, so the user
 * cannot scroll or tap the text.
 */
package com.elsavia.tjapp.customui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elsavia.tjapp.R;

public class SubtitleTextView extends LinearLayout {

    private CustomScrollView scrollView;
    private TextView textView;

    private float textWidth;
    private float textHeight;
    private float textSize;
    private int scrollViewMaxHeight;

    public SubtitleTextView(Context context) {
        this(context, null);
        // A view built in code is not inflated from XML, so the framework never calls
        // onFinishInflate; calling it here finds the children, with every attribute at 0.
        onFinishInflate();
    }

    public SubtitleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.layout_subtitle_text_view, this, true);

        // A missing attribute reads as 0. A width, height or text size of 0 leaves the layout's
        // own value in place.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.subtitleTextView);
        textWidth = typedArray.getDimension(R.styleable.subtitleTextView_textWidth, 0);
        textHeight = typedArray.getDimension(R.styleable.subtitleTextView_textHeight, 0);
        textSize = typedArray.getDimension(R.styleable.subtitleTextView_textSize1, 0);
        typedArray.recycle();

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        scrollView = findViewById(R.id.scrollView);
        scrollView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        textView = findViewById(R.id.tv);
        ViewGroup.LayoutParams layoutParams = scrollView.getLayoutParams();
        if (textWidth > 0) {
            // getDimension already returns pixels and a PX conversion leaves the value unchanged,
            // so this only truncates; for example, 120.7 becomes 120.
            int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, textWidth, getResources().getDisplayMetrics());
            layoutParams.width = width;
        }
        if (textHeight > 0) {
            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, textHeight, getResources().getDisplayMetrics());
            layoutParams.height = height;
        }
        scrollView.setLayoutParams(layoutParams);
        if (textSize > 0) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
    }

    public void setText(SpannableStringBuilder textSpaned) {
        textView.setText(textSpaned);
        // Scrolls to the bottom so the latest line stays in view.
        scrollView.fullScroll(View.FOCUS_DOWN);
    }

    public void setTextColor(String colorStr) {
        // Color.parseColor accepts forms such as #RRGGBB and #AARRGGBB and throws
        // IllegalArgumentException for strings it cannot parse.
        textView.setTextColor(Color.parseColor(colorStr));
    }

    /**
     * The size is in pixels, not scaled sp.
     */
    public void setTextSize(float textSize) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    // Subtitles are display-only; touches are not delivered to children
    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        return false;
    }

    public void setLineSpace(float lineSpace) {
        // lineSpace is added as extra pixels between lines, with the multiplier kept at 1.
        textView.setLineSpacing(lineSpace, 1);
    }

    public void setScrollBg(int colorId) {
        // The argument is used as a color value itself, so a resource id must be resolved to a
        // color first.
        scrollView.setBackgroundColor(colorId);
    }

    public void setTextLine(int lines) {
        textView.setLines(lines);
    }

    public int getScrollViewMaxHeight() {
        return scrollViewMaxHeight;
    }

    public void setScrollViewMaxHeight(int scrollViewMaxHeight) {
        // Stored so getScrollViewMaxHeight returns the last value set; it stays 0 until this is
        // called.
        this.scrollViewMaxHeight = scrollViewMaxHeight;
        scrollView.setMaxHeight(scrollViewMaxHeight);
    }
}
