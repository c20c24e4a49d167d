/*
 * A plain View that creates two Paint objects at construction and draws nothing beyond what View
 * itself draws.
 */
package com.elsavia.tjapp.utils.ui.views;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class HprogressView extends View {
	private Paint backgroundPaint;
	private Paint foregroundPaint;

	public HprogressView(Context context) {
		super(context);
		initPaints();
	}

	public HprogressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints();
	}

	public HprogressView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaints();
	}

	// 初始化画笔
	private void initPaints() {
		// Both paints keep the Paint defaults; no color or style is set.
		backgroundPaint = new Paint();

		foregroundPaint = new Paint();

	}
}
