/*
 * Strip of text buttons built in code inside an inflated container. addBtn creates a full-width,
 * 48dp-high button, appends it to the container, and ties its click to an index taken from a
 * running counter. removeAllBtn clears both the buttons and the counter. Clicks go to the single
 * OnItemBtnClick set with setListener.
 */
package com.iflytek.common.view.bottomdialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.common.R;
import com.iflytek.common.utils.DensityUtils;

public class TJItemBottomView extends LinearLayout {
    private Context mContext;
    /**
     * Container found in the inflated layout; every button is added here rather than directly to
     * this view.
     */
    private LinearLayout mRootView;
    /**
     * Next index to hand out, equal to the number of buttons added since the last removeAllBtn.
     */
    private int count;
    private OnItemBtnClick mListener;

    public TJItemBottomView(Context context) {
        this(context, null);
        mContext = context;
    }

    public TJItemBottomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        mContext = context;
    }

    public TJItemBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView(context);
    }

    private void initView(Context context) {
        // With this view as root, inflate attaches the layout to it and returns it, so the cast
        // holds and findViewById searches the new children.
        LinearLayout inflate = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.layout_tj_bottom_view, this);
        mRootView = inflate.findViewById(R.id.ll_parent);
    }

    /**
     * textSize is passed to setTextSize, which uses sp by default. txtColor goes straight to
     * setTextColor, and imgResId is the background drawable resource.
     */
    public TextView addBtn(String btnStr, int textSize, int txtColor, int imgResId) {
        TextView textView = new TextView(mContext);
        LinearLayout.LayoutParams params = new LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // This height replaces the WRAP_CONTENT given above; only the MATCH_PARENT width is kept.
        params.height = DensityUtils.dp2px(mContext,48);
        textView.setTextColor(txtColor);
        textView.setText(btnStr);
        textView.setTextSize(textSize);
        textView.setBackgroundResource(imgResId);
        textView.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
        textView.setLayoutParams(params);
        mRootView.addView(textView);
        // The index is fixed when the button is created, and count restarts only at removeAllBtn.
        // For example, the third button added reports 2.
        final int index = count;
        count+=1;
        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener!=null){
                    mListener.btnClick(index);
                }
            }
        });
        return textView;
    }

    /**
     * 创建默认的底部按钮
     * @return
     */
    private TextView addBtn() {
        TextView textView = new TextView(mContext);
        LinearLayout.LayoutParams params = new LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.height = DensityUtils.dp2px(mContext,48);
        textView.setTextColor(getResources().getColor(R.color.white));
        textView.setText("确定");
        textView.setTextSize(16);
        textView.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
        textView.setLayoutParams(params);
        textView.setBackgroundResource(R.drawable.select_bg_bottom_btn_normal);
        return textView;
    }

    /**
     * Removes the buttons added so far, so the next button added reports 0 again.
     */
    public void removeAllBtn() {
        mRootView.removeAllViews();
        count = 0;
    }

    /**
     * The listener is read when a button is clicked, so it can be set before or after the buttons
     * are added.
     */
    public void setListener(OnItemBtnClick mListener) {
        this.mListener = mListener;
    }

    public interface  OnItemBtnClick{
        void btnClick(int position);
    }
}
