/*
 * A RelativeLayout measured as a square whose side is the height it is offered.
 */
package com.elsavia.tjapp.utils.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class EqualrationHView extends RelativeLayout {

	public EqualrationHView(Context context) {
		super(context);
	}

	public EqualrationHView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EqualrationHView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

	}

	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		// The offered height, or 0 for an unspecified spec, becomes an exact spec on both axes, so
		// 200 high gives 200 by 200 whatever width was offered.
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
		// 宽高都取高度，保持正方形
		final int childHeightSize = getMeasuredHeight();
		final int widthMode = MeasureSpec.EXACTLY;
		int childWidthSize = MeasureSpec.makeMeasureSpec(childHeightSize, widthMode);
		super.onMeasure(childWidthSize, childWidthSize);
	}
}
