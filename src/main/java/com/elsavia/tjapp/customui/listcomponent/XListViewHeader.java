/*
 * A list header view that inflates the xlistview_header layout and exposes a content area, a
 * progress indicator and a hint text. Callers pass a numeric state to switch the progress
 * visibility and the hint between idle, loading and success. They drag it open by changing the
 * content's bottom margin, and show or hide the content. Both constructors run initView first,
 * which fills the view fields the other methods use.
 */
package com.elsavia.tjapp.customui.listcomponent;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elsavia.tjapp.R;

public class XListViewHeader extends LinearLayout {
	private Context				mContext;
	private TextView			hintView;
	private View				mContentView;
	private View				progressBar;
	private int					state			= 0;

	public XListViewHeader(Context context) {
		super(context);
		initView(context);
	}

	public XListViewHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	/**
	 * Stores the code first; only 0, 2 and 3 change the views, so any other value such as 1 is
	 * returned by getState but leaves the progress bar and hint as they were.
	 */
	public void setState(int state) {
		this.state = state;
		switch (state) {
			case 0:
				progressBar.setVisibility(View.INVISIBLE);
				hintView.setText(R.string.xlistview_header_normal);
				break;
			case 2:
				progressBar.setVisibility(View.VISIBLE);
				hintView.setText(R.string.xlistview_header_load);
				break;
			case 3:
				progressBar.setVisibility(View.INVISIBLE);
				hintView.setText(R.string.refresh_success);
				break;
		}
	}

	public int getState() {
		return state;
	}

	/**
	 * A negative margin is ignored and the last value stays; the cast needs the content's params
	 * to be LinearLayout.LayoutParams.
	 */
	public void setBottomMargin(int bottomMargin) {
		if (bottomMargin < 0)
			return;
		LayoutParams lp = (LayoutParams) mContentView.getLayoutParams();
		lp.bottomMargin = bottomMargin;
		mContentView.setLayoutParams(lp);
	}

	public int getBottomMargin() {
		LayoutParams lp = (LayoutParams) mContentView.getLayoutParams();
		return lp.bottomMargin;
	}

	public void hide() {
		mContentView.setVisibility(View.GONE);
	}

	public void setTips(String arg) {
		hintView.setText(arg);
	}

	public void show() {
		mContentView.setVisibility(View.VISIBLE);
	}

	/**
	 * Reports the inner content's visibility, so after hide() this returns GONE even though the
	 * header itself stays attached and visible.
	 */
	@Override
	public int getVisibility() {
		return mContentView.getVisibility();
	}

	private void initView(Context context) {
		mContext = context;
		LinearLayout moreView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.xlistview_header, null);
		addView(moreView);
		moreView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		setGravity(Gravity.BOTTOM);
		setVerticalGravity(Gravity.BOTTOM);
		setHorizontalGravity(Gravity.CENTER);
		mContentView = moreView.findViewById(R.id.xlistview_footer_content);
		progressBar = moreView.findViewById(R.id.xlistview_header_progressbar);
		hintView = (TextView) moreView.findViewById(R.id.xlistview_header_hint_textview);
	}
}
