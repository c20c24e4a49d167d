/*
 * A horizontal strip of equal-width text tabs built from a list of ITJItemData. setTab creates one
 * TextView for each TAB item, and the selection state is kept both on the views and on the data
 * items. A click clears every selection through restSelect, marks the clicked tab and item as
 * selected, then reports the position. The size, colour and background setters only affect tabs
 * built by a later setTab call.
 */
package com.iflytek.common.view.bottomdialog;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.common.R;
import com.iflytek.common.utils.DensityUtils;

import java.util.List;

public class TJItemTabView extends LinearLayout {

    private Context mContext;

    private LinearLayout mParent;

    private View mDivider;

    private OnItemClickListener listener;

    /**
     * Passed to setTextSize(int), so the value is in sp. mTextBg is a drawable id whose selected
     * state follows each tab's setSelected.
     */
    private int mTextSize = 14;
    private int mTextColor = getResources().getColor(R.color.color_db000000);
    private int mTextBg = R.drawable.select_bg_tj_tab_normal;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }


    public TJItemTabView(Context context) {
        this(context, null);
        mContext = context;
    }


    public TJItemTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        mContext = context;
    }

    public TJItemTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView(context);
    }

    private void initView(Context context) {
        // Passing this as the root attaches the layout into this view, and the call returns this
        // view.
        LinearLayout root = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.layout_tj_tab_view, this);

        mParent = root.findViewById(R.id.ll_tab);

        mDivider = root.findViewById(R.id.line);
    }

    public void setTab(List<ITJItemData> dataList) {
        // Removes the old tabs so that repeated calls rebuild the strip instead of appending to
        // it.
        mParent.removeAllViews();
        for (int i = 0; i < dataList.size(); i++) {
            ITJItemData data = dataList.get(i);
            // Items that are not TAB are skipped, but position keeps the full-list index. For
            // example, [TOP, TAB, TAB] gives positions 1 and 2 while the tab views are children 0
            // and 1.
            if (data.getItemType() != TJItemType.TAB) continue;
            final int position = i;
            // A width of 0 with weight 1 splits the row equally among the tabs, each with a 4dp
            // margin on every side.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
            params.weight = 1;
            params.leftMargin = DensityUtils.dp2px(mContext, 4);
            params.rightMargin = DensityUtils.dp2px(mContext, 4);
            params.topMargin = DensityUtils.dp2px(mContext, 4);
            params.bottomMargin = DensityUtils.dp2px(mContext, 4);

            TextView textView = new TextView(mContext);
            textView.setText(data.getTitleStr());
            textView.setTextSize(mTextSize);
            textView.setTextColor(mTextColor);
            textView.setLayoutParams(params);
            textView.setBackgroundResource(mTextBg);
            textView.setGravity(Gravity.CENTER);

            textView.setSelected(data.isSelected());
            textView.setTypeface(data.isSelected() ? Typeface.defaultFromStyle(Typeface.BOLD) : Typeface.defaultFromStyle(Typeface.NORMAL));

            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears the selection on every tab view and every list item before marking
                    // the clicked view and its item.
                    restSelect(dataList);

                    textView.setSelected(true);
                    data.setSelect(true);

                    if (listener != null) {
                        listener.onItemClick(position);
                    }
                }
            });
            mParent.addView(textView);

        }
    }

    /**
     * Resets every TextView child to unselected with a normal typeface, and clears the select flag
     * on every item in dataList, including items that are not TAB.
     */
    public void restSelect(List<ITJItemData> dataList) {
        if (mParent != null) {
            for (int i = 0; i < mParent.getChildCount(); i++) {
                if (mParent.getChildAt(i) instanceof TextView) {
                    TextView textView = (TextView) mParent.getChildAt(i);
                    textView.setSelected(false);
                    textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }
            }
        }

        for (ITJItemData data : dataList) {
            data.setSelect(false);
        }
    }

    public void showDivider(boolean show) {
        if (mDivider != null) {
            mDivider.setVisibility(show ? VISIBLE : GONE);
        }
    }

    /**
     * position is a child index in mParent, not a dataList index. If it is out of range,
     * getChildAt returns null, the instanceof test fails and nothing changes.
     */
    public void setSelected(int position, boolean isSelect) {
        if (mParent != null) {
            if (mParent.getChildAt(position) instanceof TextView) {
                TextView textView = (TextView) mParent.getChildAt(position);
                textView.setSelected(isSelect);
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }
        }

    }

    /**
     * Stored only; tabs that already exist keep their size until setTab is called again.
     */
    public void setTextSize(int size) {
        mTextSize = size;
    }

    public void setTextColor(int res) {
        mTextColor = res;
    }

    public void setTextBg(int res) {
        mTextBg = res;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

}
