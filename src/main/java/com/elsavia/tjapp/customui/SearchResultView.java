/*
 * Shows a "current / total" counter for search results with up and down controls, inflating its
 * children from a layout and forwarding taps on the two arrow containers to one listener. Callers
 * should call setAllCount before setCurrentCount, because the enabled state of the arrows is
 * decided from the stored total only when the current count is set. Both counts above 999 are
 * shown as "999+".
 */
package com.elsavia.tjapp.customui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.elsavia.tjapp.R;

/**
 * 搜索结果导航
 */
public class SearchResultView extends RelativeLayout implements View.OnClickListener {
    /**
     * Total from the last setAllCount call, read by setCurrentCount to decide whether navigation
     * is enabled.
     */
    private int allCount;
    private AppCompatTextView allCountText;
    private AppCompatTextView currentCountText;
    private AppCompatImageView upArrow;
    private AppCompatImageView downArrow;
    private LinearLayout upLayout;
    private LinearLayout downLayout;

    public SearchResultView(Context context) {
        this(context, null);
    }

    public SearchResultView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchResultView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Inflating with this view as the attached root makes the layout's views children of this
        // view, so the lookups below find them.
        View view = View.inflate(context, R.layout.layout_speaker_select, this);
        currentCountText = view.findViewById(R.id.txt_current);
        allCountText = view.findViewById(R.id.txt_all);
        upArrow = view.findViewById(R.id.iv_up);
        upLayout = view.findViewById(R.id.ll_up);
        downArrow = view.findViewById(R.id.iv_down);
        downLayout = view.findViewById(R.id.ll_down);
        // Clicks are registered on the LinearLayout containers, not on the arrow images, so
        // onClick compares against the container ids.
        upLayout.setOnClickListener(this);
        downLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // With no listener set, taps are ignored.
        if (buttonClickListener == null) {
            return;
        }
        if (v.getId() == R.id.ll_up) {
            buttonClickListener.onUpClick();
        } else if (v.getId() == R.id.ll_down) {
            buttonClickListener.onDownClick();
        }
    }

    private OnButtonClickListener buttonClickListener;

    public void setAllCount(int allCount) {
        this.allCount = allCount;
        // For example 1500 is shown as "999+", while 999 is shown as "999".
        if (allCount > 999) {
            allCountText.setText("999+");
        } else {
            allCountText.setText(String.valueOf(allCount));
        }
    }

    public void setCurrentCount(int currentCount) {
        if (currentCount > 999) {
            currentCountText.setText("999+");
        } else {
            currentCountText.setText(String.valueOf(currentCount));
        }
        // With zero or one result there is nothing to move to, so both arrows and their containers
        // are disabled; any other stored total, negatives included, enables them.
        if (this.allCount == 1 || this.allCount == 0) {
            upArrow.setEnabled(false);
            downArrow.setEnabled(false);
            upLayout.setEnabled(false);
            downLayout.setEnabled(false);
        } else {
            upArrow.setEnabled(true);
            downArrow.setEnabled(true);
            upLayout.setEnabled(true);
            downLayout.setEnabled(true);
        }
    }

    public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener) {
        this.buttonClickListener = onButtonClickListener;
    }

    public interface OnButtonClickListener {
        void onUpClick();

        void onDownClick();
    }
}
