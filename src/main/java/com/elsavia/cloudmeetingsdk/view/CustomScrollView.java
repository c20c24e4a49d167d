/*
 * ScrollView with a setter that stores a maximum height and requests a redraw; measuring is left
 * to ScrollView unchanged.
 */
package com.elsavia.cloudmeetingsdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class CustomScrollView extends ScrollView {
	private float maxHeight;

	public CustomScrollView(Context context) {
		super(context);
	}

	public CustomScrollView(Context context, AttributeSet attrs){
        super(context, attrs);
    }

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}


	public void setMaxHeight(int maxHeight) {
		// The int argument is kept as a float.
		this.maxHeight = maxHeight;
		invalidate();
	}
}
