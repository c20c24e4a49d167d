/*
 * A RelativeLayout that is always measured as a square whose side is the width it is offered.
 */
package com.elsavia.tjapp.utils.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class EqualratioView extends RelativeLayout {

	public EqualratioView(Context context) {
		super(context);
	}

	public EqualratioView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EqualratioView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

	}

	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		// getDefaultSize gives the spec size for exact and at-most specs and 0 for unspecified
		// ones. That width becomes an exact spec on both axes, so 300 wide gives 300 by 300
		// whatever height was offered.
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
		// 宽高都取宽度，保持正方形
		final int childWidthSize = getMeasuredWidth();
		final int widthMode = MeasureSpec.EXACTLY;
		int heightSize = MeasureSpec.makeMeasureSpec(childWidthSize, widthMode);
		super.onMeasure(heightSize, heightSize);
	}
}
