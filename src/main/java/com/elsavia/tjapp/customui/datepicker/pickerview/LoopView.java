/*
 * Draws a list of strings as a vertical wheel picker, projecting rows onto a half cylinder and
 * showing the row between the two divider lines in the selected colour. setList stores the items
 * and calls measureLayout, which builds the paints, the gesture detector and all geometry, so it
 * must run before touch handling or drawing does anything. Drags change scrollOffset in
 * onTouchEvent, and onDraw turns initialIndex plus scrollOffset into mCurrentItem and the visible
 * rows. On release or setCurrentItem a ScrollTask is scheduled on a Timer every 10 ms;
 * flingWithDelta schedules a FlingTask every 20 ms, and both get this view and their timer.
 */
package com.elsavia.tjapp.customui.datepicker.pickerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class LoopView extends View {

	float lineSpace;

	List<String> items;
	int offsetItems;
	int initialIndex;
	int mCurrentItem;

	/**
	 * Accumulated drag distance in pixels, measured from initialIndex; each
	 * maxTextHeight*lineSpace pixels moves the selection by one row.
	 */
	int scrollOffset;

	int visibleCount;
	int measuredHeight;
	int measuredWidth;
	int centerY;//代表文字绘制时的中心位置
	int maxTextHeight;//最大文字的高度
	int maxTextWidth;//最大文字宽度

	boolean cyclic;

	int textSize;
	int normalTextColor;
	int selectedTextColor;
	int dividerColor;

	Timer scrollTimer;
	public Handler handler;

	int topDividerY;//(整个控件的高度 - maxTextHeight*lineSpace)/2
	int bottomDividerY;//(整个控件的高度 + maxTextHeight*lineSpace)/2
	/**
	 * Half the wheel's circumference in pixels rather than a true radius: eight row heights spread
	 * over 180 degrees, so the true radius is radius/PI, which is centerY.
	 */
	int radius;

	Context context;
	Paint normalPaint;
	Paint selectedPaint;
	Paint dividerPaint;

	private int selectedItemIndex;//选中的条目下标值

	public LoopListener listener;

	private GestureDetector gestureDetector;
	private GestureDetector.SimpleOnGestureListener gestureListener;
	float lastTouchY;
	float currentTouchY;
	float deltaY;
	/**
	 * When false, setList drops each item's text up to and including the first 年.
	 */
	boolean isYear=true;

	public LoopView(Context context) {
		super(context);
		initView(context);
	}

	public LoopView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public LoopView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}
	public void setIsViewYear(boolean isViewYear){
		this.isYear=isViewYear;
	}
	private void initView(Context context) {

		//赋值默认的属性
		textSize = 0;
		normalTextColor = 0xffafafaf;
		selectedTextColor = 0xff313131;
		dividerColor = 0xffc5c5c5;
		lineSpace = 2.0f;
		cyclic = true;
		initialIndex = -1;
		visibleCount = 9;
		lastTouchY = 0;
		currentTouchY = 0;
		deltaY = 0;
		scrollOffset = 0;

		gestureListener = new GestureListener(this);
		handler = new RedrawHandler(this);

		// Assigned before setTextSize, which reads the display density through context.
		this.context = context;
		setTextSize(18F);
	}

	public void setLineSpace(float linespace) {
		this.lineSpace = linespace;
		requestLayout();
	}

	static int currentItemOf(LoopView view) {
		return view.getCurrentItem();
	}

	static void startAutoScroll(LoopView view) {
		view.startAutoScroll();
	}


	private void measureLayout() {
		if (this.items == null) { //此时还没setList
			return;
		}

		normalPaint = new Paint();
		normalPaint.setColor(normalTextColor);
		normalPaint.setAntiAlias(true);
		normalPaint.setTypeface(Typeface.MONOSPACE);
		normalPaint.setTextSize(textSize);

		selectedPaint = new Paint();
		selectedPaint.setColor(selectedTextColor);
		selectedPaint.setAntiAlias(true);
		selectedPaint.setTextScaleX(1.05F);
		selectedPaint.setTypeface(Typeface.MONOSPACE);
		selectedPaint.setTextSize(textSize);

		dividerPaint = new Paint();
		dividerPaint.setColor(dividerColor);
		dividerPaint.setAntiAlias(true);
		dividerPaint.setTypeface(Typeface.MONOSPACE);
		dividerPaint.setTextSize(textSize);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}

		gestureDetector = new GestureDetector(context, gestureListener);
		gestureDetector.setIsLongpressEnabled(false);

		measureTextBounds();
		// With maxTextHeight 20, lineSpace 2 and nine visible rows, radius = 20*2*8 = 320,
		// measuredHeight = (int)(640/PI) = 203, centerY = (int)(320/PI) = 101, topDividerY =
		// (int)((203-40)/2) = 81 and bottomDividerY = 121, which leaves a band one row high in the
		// middle.
		this.radius = (int) (maxTextHeight*lineSpace*(visibleCount-1));
		this.measuredHeight = (int) (radius*2/Math.PI);
		this.centerY = (int) (radius/Math.PI);
		this.measuredWidth = maxTextWidth + textSize;//左右间距为textSize
		this.topDividerY = (int) ((measuredHeight - maxTextHeight*lineSpace)/2.0F);
		this.bottomDividerY = (int) ((measuredHeight + maxTextHeight*lineSpace)/2.0F);

		// -1 means no item has been chosen yet: a cyclic wheel of 12 items starts at 6, and a
		// non-cyclic one starts at 0. A value set by setCurrentItem is kept.
		if (initialIndex == -1) {
			if (cyclic) {
				initialIndex = items.size() / 2;
			} else {
				initialIndex = 0;
			}
		}
		this.mCurrentItem = initialIndex;
	}

	private void measureTextBounds(){
		Rect rect = new Rect();
		// Width is taken from the widest item. Height comes from one fixed two-character string,
		// so it is the same for every item. Neither maximum is reset, so across setList calls they
		// only grow.
		for (int i=0; i<items.size(); i++) {
			String s1 = items.get(i);
			selectedPaint.getTextBounds(s1, 0, s1.length(), rect);
			int textWidth = rect.width();
			if (textWidth > maxTextWidth) {
				maxTextWidth = textWidth;
			}
			selectedPaint.getTextBounds("星期", 0, 2, rect);
			int textHeight = rect.height();
			if (textHeight > maxTextHeight) {
				maxTextHeight = textHeight;
			}
		}
	}

	private void startAutoScroll(){
		// Only the part of scrollOffset past the last whole row goes to ScrollTask; for example,
		// an offset of 100 with a 40-pixel row gives 20.
		int immediateOffset = (int) ( scrollOffset % (maxTextHeight* lineSpace));
		scrollTimer = new Timer();
		scrollTimer.schedule(new ScrollTask(this, immediateOffset,scrollTimer), 0, 10);
	}

	public final void disableCyclic() {
		cyclic = false;
	}

	public final void setCyclic(boolean isCyclic) {
		this.cyclic = isCyclic;
	}

	/** setTextSize
	 * @param size
	 */
	public final void setTextSize(float size) {
		if (size > 0.0F) {
			// Converts dp to pixels, so at density 2 a size of 18 gives 36. Zero or negative sizes
			// leave the old value in place.
			textSize = (int) (context.getResources().getDisplayMetrics().density * size);
		}

	}

	/*** Set the the specified scrolling position*/
	public final void setCurrentItem(int currentItem) {
		// The target becomes the new base row and scrollOffset restarts at zero, so offsetItems in
		// onDraw counts from this item.
		this.initialIndex = currentItem;
		this.scrollOffset = 0;
		startAutoScroll();
		invalidate();
	}

	public final void setListener(LoopListener LoopListener) {
		this.listener = LoopListener;
	}

	/** Set the data list */
	public final void setList(List<String> items) {
		// In year mode the caller's list is kept by reference. Otherwise an entry such as 2020年3月
		// becomes 3月, and entries without 年 are copied unchanged.
		if(isYear) {
			this.items = items;
		}
		else{
			this.items=new ArrayList<>();
		for (int i=0;i<items.size();i++) {
			if(items.get(i).contains("年")){
				this.items.add(items.get(i).substring(items.get(i).indexOf("年")+1,items.get(i).length()));
			}
			else {
				this.items.add(items.get(i));
			}
		}}
		// Rebuilds paints and geometry for the new items; with isYear false, the measurements use
		// the stripped strings.
		measureLayout();
		invalidate();
	}

	/** Get the current items position* 当前的item* @return*/
	public final int getCurrentItem() {
		// Negative values are reported as 0.
		return mCurrentItem > 0 ? mCurrentItem : 0;
	}

	/** fling wheel 滑动loop*/
	protected final void flingWithDelta(float delta) {
		scrollTimer = new Timer();
		scrollTimer.schedule(new FlingTask(this,delta, scrollTimer), 0, 20);
	}

	/** refresh item position* 刷新pick*/
	protected final void postSelectionChanged() {
		if (listener != null) {
			// new Handler() binds to the calling thread's Looper, so this must be called on a
			// thread that has one; the listener is reached through SelectionNotifier 200 ms later.
			Handler wheelHandler = new Handler();
			wheelHandler.postDelayed(new SelectionNotifier(this), 200L);
		}
	}

	/** onDraw
	 * @param canvas*/
	protected void onDraw(Canvas canvas) {
		if (this.items == null) {
			super.onDraw(canvas);
			return;
		}

		String[] drawingStrings = new String[visibleCount];

		//每个条目占用的高度(间距*最大text的高度)
		float interval = maxTextHeight*lineSpace;
		// Counts whole rows scrolled: with a 40-pixel row, 12 items, initialIndex 6 and
		// scrollOffset 100, offsetItems is 2 and mCurrentItem is 8. Java's % keeps the sign, so
		// negative offsets give negative steps, which the branches below bring back into range.
		this.offsetItems = (int) (scrollOffset / interval);
		this.mCurrentItem = (initialIndex + offsetItems % items.size()) ;

		// Cyclic wheels wrap past either end, while non-cyclic ones stop at the first or last
		// item.
		if (cyclic) {
			if (this.mCurrentItem < 0) {
				this.mCurrentItem += items.size();
			}
			if (this.mCurrentItem > items.size() - 1) {
				this.mCurrentItem -= items.size();
			}
		} else {
			if (this.mCurrentItem < 0) {
				this.mCurrentItem = 0;
			}
			if (this.mCurrentItem > items.size() - 1) {
				this.mCurrentItem = items.size() - 1;
			}
		}

		//此时scrollOffset 表示实际scroll发生的真是offset
		int offset = (int) (scrollOffset % interval);//累积值

		//先绘制选中条目及其上下各有四个条目
		int i;
		// Fills the rows from mCurrentItem-4 to mCurrentItem+4, so row 4 is the centre; a
		// non-cyclic wheel shows blanks beyond its ends.
		for (i = 0; i < visibleCount; i++) {
			int index = mCurrentItem - (4 - i);
			if (cyclic) {
				//循环模式下越界的下标回绕到列表另一端
				while (index < 0) {
					// Wraps repeatedly so that lists shorter than four items stay in range.
					index = index + items.size();
				}

				while (index > items.size() - 1) {
					index = index - items.size();
				}

				drawingStrings[i] = items.get(index);
			} else {
				if (index < 0) {
					drawingStrings[i] = "";
				} else if (index > items.size() - 1) {
					drawingStrings[i] = "";
				} else {
					drawingStrings[i] = items.get(index);
				}
			}
		}

		//相应的x the topDivider y值改变, 为了绘制文字的时候使用
		int left = (this.measuredWidth - maxTextWidth)/2;

		canvas.drawLine(0F, topDividerY, this.measuredWidth, topDividerY, this.dividerPaint);
		canvas.drawLine(0F, bottomDividerY, this.measuredWidth, bottomDividerY, this.dividerPaint);

		for (i = 0; i < visibleCount; i++) {
			canvas.save();
			//条目在滚轮上对应的弧度
			double radian = (maxTextHeight*i*lineSpace - offset) * Math.PI / radius;
			//条目相对于正面的角度
			float angle = (float) (90.0 - radian / Math.PI * 180.0);
			// Each row sits lineSpace*maxTextHeight further round the wheel. With radius 320,
			// 20-pixel text and offset 0, row 4 has radian PI/2 and angle 0 and faces the viewer,
			// while rows 0 and 8 reach 90 and -90 degrees and are skipped, so seven rows are
			// drawn.
			if (angle >= 90.0F || angle <= -90.0F) {// 反面对着自己
				canvas.restore();
			} else {
				//此时一个item的y值(画笔移动的距离)
				int y = (int) (centerY - Math.cos(radian) * centerY - (Math.sin(radian) * maxTextHeight) / 2.0);
				// Moves the row to its projected height and squashes it by sin(radian), so rows
				// near the edges look flatter. In the example above, row 4 lands at y = 101 - 0 -
				// 10 = 91.
				canvas.translate(0, y);
				canvas.scale(1.0F, (float) Math.sin(radian));
				//获得一个item的字符串值
				String tmpStr = drawingStrings[i];
				int xOffset = (int) (topDividerY + getLeft() * 0.5);
				Rect bounds = new Rect();
				selectedPaint.getTextBounds(tmpStr, 0, tmpStr.length(), bounds);
				int realWidth = bounds.width();
				int widthInView = this.getWidth() - xOffset * 2;
				// Empty strings measure 0 wide and keep the base offset; other strings are centred
				// in the width that remains after the base is taken from both sides.
				if (realWidth > 0) {
					xOffset = (int) (xOffset + (widthInView - realWidth) * 0.5);
				}

				// A row crossing the top divider is drawn twice with complementary clips: the part
				// above the line uses the normal paint, and the part below uses the selected
				// paint. The bottom divider is handled the mirror way. Row 4 at y = 91 with height
				// 20 fits between 81 and 121, so it falls to the fully selected case.
				if (y <= topDividerY && maxTextHeight + y >= topDividerY) {
					//第一条顶部分割线下根据上述计算出左右居中的坐标
					canvas.save();
					canvas.clipRect(0, 0, measuredWidth, topDividerY - y);
					canvas.drawText(drawingStrings[i], xOffset, maxTextHeight,
							normalPaint);
					canvas.restore();

					canvas.save();
					canvas.clipRect(0, topDividerY - y, measuredWidth,
							(int) (maxTextHeight * lineSpace));
					canvas.drawText(drawingStrings[i], xOffset, maxTextHeight,
							selectedPaint);
					canvas.restore();

				} else if (y <= bottomDividerY
						&& maxTextHeight + y >= bottomDividerY) {
					//第二个条目实在顶部和底部的过渡时期
					canvas.save();
					canvas.clipRect(0, 0, measuredWidth, bottomDividerY - y);
					canvas.drawText(drawingStrings[i], xOffset, maxTextHeight,
							selectedPaint);
					canvas.restore();
					//第二个条目实在顶部和底部的过渡时期
					canvas.save();
					canvas.clipRect(0, bottomDividerY - y, measuredWidth,
							(int) (maxTextHeight * lineSpace));
					canvas.drawText(drawingStrings[i], xOffset, maxTextHeight,
							normalPaint);
					canvas.restore();
				} else if (y >= topDividerY
						&& y + maxTextHeight <= bottomDividerY) {
					//顶部的margin时期
					canvas.clipRect(0, 0, measuredWidth,
							(int) (maxTextHeight * lineSpace));
					//绘制一个条目
					canvas.drawText(drawingStrings[i], xOffset, maxTextHeight,
							selectedPaint);
					// indexOf returns the first equal string, so duplicate entries map to the
					// first position.
					selectedItemIndex = items.indexOf(drawingStrings[i]);
				} else {
					canvas.clipRect(0, 0, measuredWidth,
							(int) (maxTextHeight * lineSpace));
					canvas.drawText(drawingStrings[i], xOffset, maxTextHeight,
							normalPaint);

				}
				canvas.restore();
			}
		}
		super.onDraw(canvas);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Size comes only from the text measurements, and the parent's measure specs are not
		// consulted; before setList both dimensions stay 0.
		measureLayout();
		this.setMeasuredDimension(this.measuredWidth, this.measuredHeight);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// DOWN and MOVE fall through to the clamping and detector steps below, while every other
		// action goes straight to the detector in default.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastTouchY = event.getRawY();
			break;
		case MotionEvent.ACTION_MOVE: //移动时改变这个scrollOffset
			currentTouchY = event.getRawY();
			deltaY = lastTouchY - currentTouchY;
			lastTouchY = currentTouchY;
			// Dragging up gives a positive delta and moves toward later items.
			scrollOffset += deltaY;

			// down 上滑 | 下滑
			if(!cyclic){
				// A non-cyclic wheel cannot scroll below the point where item 0 is centred, for
				// example -6*40 = -240 for initialIndex 6.
				if(scrollOffset <= (int) (-initialIndex * (maxTextHeight*lineSpace))){
					scrollOffset =  (int) (-initialIndex * (maxTextHeight*lineSpace));
				}
			}
			break;
		default:
			// UP and CANCEL arrive here; if the detector's listener does not report the UP as
			// handled, the wheel settles through startAutoScroll.
			if (!gestureDetector.onTouchEvent(event)
					&& event.getAction() == MotionEvent.ACTION_UP) {
				startAutoScroll();
			}
			return true;
		}

		//限制滚动偏移不超过最后一个条目
		if(scrollOffset < (int) ((items.size()-1-initialIndex) * (maxTextHeight*lineSpace))){
			invalidate();
		}
		else{
			scrollOffset = (int) ((items.size()-1-initialIndex) * (maxTextHeight*lineSpace));
			invalidate();
		}

		// DOWN and MOVE are also fed to the detector so it can track the velocity a later fling
		// needs.
		if (!gestureDetector.onTouchEvent(event)
				&& event.getAction() == MotionEvent.ACTION_UP) {
			startAutoScroll();
		}
		return true;
	}
}
