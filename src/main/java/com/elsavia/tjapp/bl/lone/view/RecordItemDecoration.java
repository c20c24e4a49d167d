/*
 * Draws grouped headers for a RecyclerView of meeting records. Adapter position p shows record
 * p−1, and position 0 gets no decoration. getItemOffsets reserves space above each child, and
 * onDraw paints into that space. Both use the same rules: compare a record with the record before
 * it by time string, year and new flag, to decide whether to draw a year band, a date header, an
 * "earlier records" strip or a divider. onDrawOver then paints a pinned band with the start date
 * of the record at the top of the list. All drawing reuses one mutable Paint, so every routine
 * sets its own colour, size and typeface first.
 */
package com.elsavia.tjapp.bl.lone.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.cloudmeetingsdk.utils.DisplayUtils;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.entity.response.MeetingRecodRowEntity;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class RecordItemDecoration extends RecyclerView.ItemDecoration {

    private Context context;
    /**
     * Shared by all draw routines, so each must set color, text size and typeface itself instead
     * of relying on a previous call's leftovers.
     */
    private Paint mPaint;
    private Paint strokePaint;
    /**
     * Scratch rectangle refilled by getTextBounds; its width or height is read straight after each
     * fill.
     */
    private Rect mBounds;
    /**
     * Stored by reference and indexed as adapter position minus one, so the list must line up with
     * the adapter and must not shrink without a redraw.
     */
    private List<MeetingRecodRowEntity.RowsBean> meetingRecords;
    private static int colorWhite = Color.parseColor("#FFFFFFFF");//全局背景色
    private static int colorTextDark = Color.parseColor("#FF203152");//文字主要颜色
    private static int colorEarlierLabel = Color.parseColor("#FF4E5B75");//以下为更早会议记录
    private static int colorBackgroundGray = Color.parseColor("#FFF2F3F5");//背景颜色
    private static int colorAccentBlue = Color.parseColor("#FF4285F6");//悬浮头部文字颜色
    private static int colorYearText = Color.parseColor("#FF8F98A8");//年份文字颜色
    private static int colorDividerLight = Color.parseColor("#E8EAED");//同一日期分割线颜色
    private static int colorDividerDark = Color.parseColor("#D2D6DC");//日期切换分割线颜色
    /**
     * Formats at FULL style for Locale.CHINA; both the year cut and the weekday rewrite in
     * drawDateHeader search this exact output for escaped marker characters.
     */
    private DateFormat format;

    private int headerHeight;//日期头部高度
    private int yearHeaderHeight;//年月头部高度
    private int smallSpacing;//分组间距
    /**
     * Thickness of every divider stroke, and also the extra top offset reserved so that a divider
     * has room above its child.
     */
    private int lineWidth;
    private int topSpacing;//“以下为更早会议记录”高度
    private int headerTextSize;
    private int dateTextSize;
    private int yearTextSize;
    private int mPaddingLeft;//左边距
    private int itemSpacing;
    private int headerPaddingTop;//头部时间顶部padding
    private int smallTextSize;//“以下为更早会议记录文字大小”
    /**
     * Used only inside the date header's baseline math; it never sizes a drawn area.
     */
    private int dividerHeight;

    public RecordItemDecoration(Context context, List<MeetingRecodRowEntity.RowsBean> meetingRecords) {
        this.context = context;
        this.meetingRecords = meetingRecords;
        mPaint = new Paint();
        strokePaint = new Paint();
        mBounds = new Rect();

        topSpacing = DisplayUtils.dip2px(context, 24);
        headerHeight = DisplayUtils.dip2px(context, 36);
        yearHeaderHeight = DisplayUtils.dip2px(context, 32);
        yearTextSize = DisplayUtils.dip2px(context, 14);
        dividerHeight = DisplayUtils.dip2px(context, 30);
        smallTextSize = DisplayUtils.sp2px(context, 10);
        dateTextSize = DisplayUtils.sp2px(context, 14);
        headerTextSize = DisplayUtils.sp2px(context, 16);
        mPaddingLeft = DisplayUtils.dip2px(context, 16);
        itemSpacing = DisplayUtils.dip2px(context, 8);
        headerPaddingTop = DisplayUtils.dip2px(context, 12);

        lineWidth = DisplayUtils.dip2px(context, 0.5f);
        smallSpacing = DisplayUtils.dip2px(context, 4);

        mPaint.setTextSize(smallTextSize);
        mPaint.setAntiAlias(true);

        // FULL style in Chinese (年…星期…); the string cutting in drawDateHeader depends on this
        // form.
        format = DateFormat.getDateInstance(DateFormat.FULL, Locale.CHINA);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(canvas, parent, state);
        // Bands span the parent's content width, while text is placed using the child's own
        // padding plus mPaddingLeft.
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();
        // 主要绘制的逻辑处理。
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // 每个 Item 在 RecyclerView 中的位置，可知道此 Item 的分组情况。
            final int position = params.getViewLayoutPosition();
            if (position <= 0) {
                // 第一个位置不绘制 Decoration
                continue;
            }

            // Drops positions with no backing record, such as a trailing footer, so the
            // get(position − 1) calls below cannot run past the list.
            if (position - 1 <= -1 || position - 1 >= meetingRecords.size()) {
                continue;
            }

            boolean isYearChanged = false;
            boolean isTimeChanged = false;
            boolean isEarlierContentAboutToShow = false;
            // Only records after the first have a predecessor to compare against. For record 0
            // both flags stay false and its headers come from the branch for record 0 below.
            if (position - 1 > 0) {
                // A null time string never counts as a change. A non-null string is compared with
                // the previous record's string using equals, so a null predecessor counts as
                // changed.
                isTimeChanged = meetingRecords.get(position - 1).getTimeStr() != null && !meetingRecords.get(position - 1).getTimeStr().equals(meetingRecords.get(position - 1 - 1).getTimeStr());
                isYearChanged = meetingRecords.get(position - 1).getYear() != null && !meetingRecords.get(position - 1).getYear().equals(meetingRecords.get(position - 1 - 1).getYear());
            }
            // 最新添加的会议 -> 正常会议，显示标题
            if (position - 1 > 0 && meetingRecords.get(position - 1 - 1).isNew() && !meetingRecords.get(position - 1).isNew()) {
                //+“以下为更早会议记录”
                isEarlierContentAboutToShow = true;
                drawEarlierLabel(canvas, left, right, child, params, position - 1, isYearChanged, isTimeChanged);
                if (isYearChanged) {
                    //年月切换时，绘制年月标题
                    drawYearHeader(canvas, left, right, child, params, position - 1, isTimeChanged, false);
                }
                if (isTimeChanged) {
                    drawDateHeader(canvas, left, right, child, params, position - 1);
                }
            } else if (position - 1 == 0) {
                Calendar calendar = Calendar.getInstance();
                String timeStr  = meetingRecords.get(position - 1).getStartDate();
                String yearStr = timeStr.substring(0,timeStr.indexOf("\u5e74"));
                if(yearStr.equals(String.valueOf(calendar.get(Calendar.YEAR)))){
                    //“今日”,“本月”,“以下为更早会议记录”只需要显示日期的数据头其他的头部数据显示在悬浮头部内
                }else{
                    //非当前年份的数据头需要显示年份的头部数据
                    drawYearHeader(canvas, left, right, child, params, position - 1, true, true);
                }
                drawDateHeader(canvas, left, right, child, params, position - 1);
            } else if (!isYearChanged && isTimeChanged) {
                //同一年月，日期改变，绘制日期标题
                drawDateHeader(canvas, left, right, child, params, position - 1);
            } else if (isYearChanged && !isTimeChanged) {
                //年月切换时，绘制年月标题
                drawYearHeader(canvas, left, right, child, params, position - 1, isTimeChanged, false);
            } else if (isYearChanged && isTimeChanged) {
                //年月切换时，绘制年月标题
                drawYearHeader(canvas, left, right, child, params, position - 1, true, false);
                //年月切换时，绘制日期标题
                drawDateHeader(canvas, left, right, child, params, position - 1);
            }

            // A divider is drawn only where getItemOffsets reserved lineWidth for it: not the
            // first record, no year change and no label above.
            if (position - 1 != 0 && !isYearChanged && !isEarlierContentAboutToShow) {
                //更早会议记录出现时，头部会出现“以下为更早会议记录”的view不进行divider绘制
                //不是头部数据（向上画边框会导致覆盖顶部数据）同一个年月分隔画线
                drawDivider(canvas, left, right, child, params, position - 1, isTimeChanged);
            }
        }
    }

    /**
     * 日期头部
     */
    public void drawDateHeader(Canvas canvas, int left, int right, View child, RecyclerView.LayoutParams params, int position) {
        mPaint.setColor(colorWhite);
        // All headers grow upward from the child's top edge minus its margin, into the gap that
        // getItemOffsets made.
        final float top = child.getTop() - params.topMargin;
        final float bottom = top - headerHeight;
        canvas.drawRect(left, bottom, right, top, mPaint);
        mPaint.setColor(colorTextDark);
        mPaint.setTextSize(headerTextSize);
        mPaint.setTypeface(Typeface.DEFAULT_BOLD);
        Paint.FontMetrics metrics = mPaint.getFontMetrics();
        // Centres the text vertically in a band that starts headerPaddingTop below the header's
        // upper edge and is dividerHeight tall. Half the font's line height minus its descent
        // gives the offset to the baseline. dividerHeight / 2 is integer division.
        float baseline = bottom + headerPaddingTop + dividerHeight / 2 + (metrics.bottom - metrics.top) / 2 - metrics.bottom;

        String time = "";
        Date dataTime = new Date(meetingRecords.get(position).getTime());
        time = format.format(dataTime);
        // When the record falls on today, the text is cut before the first weekday marker and a
        // short suffix is appended. Otherwise the two-character weekday prefix is swapped for a
        // shorter form.
        if (time.equals(format.format(new Date())))//当前日期
        {
            time = time.substring(0, time.indexOf("\u661f")) + " \u4eca\u65e5";
        } else {
            time = time.replace("\u661f\u671f", " \u5468");
        }
        // Removes everything up to and including the first marker character, so only the part
        // after the year is drawn. A string without the marker is drawn whole.
        if (time.contains("\u5e74")) {
            time = time.substring(time.substring(0, time.indexOf("\u5e74")).length() + 1);
        }
        canvas.drawText(time, child.getPaddingLeft() + mPaddingLeft, baseline, mPaint);
    }

    /**
     * 头部分割线
     */
    public void drawDivider(Canvas canvas, int left, int right, View child, RecyclerView.LayoutParams params, int position, boolean isTimeChanged) {
        mPaint.setColor(colorWhite);
        final float top = child.getTop() - params.topMargin;
        // When the date has not changed, the light line sits one stroke width above the child,
        // inside the lineWidth that getItemOffsets reserved.
        float bottom = top - lineWidth;
        if (isTimeChanged) {
            bottom = top - headerHeight;
        }

        strokePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        strokePaint.setStrokeWidth(lineWidth);
        // When the date changes, a dark full-width line is drawn at the upper edge of the date
        // header, in the smallSpacing gap above it. Within the same date, the light line is
        // indented by mPaddingLeft.
        if (isTimeChanged) {
            strokePaint.setColor(colorDividerDark);
            canvas.drawLine(left, bottom, right, bottom, strokePaint);
        } else {
            strokePaint.setColor(colorDividerLight);
            canvas.drawLine(left + mPaddingLeft, top - lineWidth, right, top - lineWidth, strokePaint);
        }
    }

    /**
     * 年份头部
     */
    public void drawYearHeader(Canvas canvas, int left, int right, View child, RecyclerView.LayoutParams params, int position, boolean isTimeChanged, boolean currentYearIsChange) {
        mPaint.setColor(colorBackgroundGray);
        final float top = child.getTop() - params.topMargin;
        float bottom = top;
        // When a date header is also drawn, the gray year band is pushed up by headerHeight so the
        // two stack: year band, then date header, then child.
        if (isTimeChanged) {
            bottom = top - headerHeight;
        }
        bottom = bottom - yearHeaderHeight;

        canvas.drawRect(left, bottom, right, bottom + yearHeaderHeight, mPaint);

        mPaint.setColor(colorTextDark);
        mPaint.setTextSize(yearTextSize);
        mPaint.setTypeface(Typeface.DEFAULT);
        Paint.FontMetrics metrics = mPaint.getFontMetrics();
        // yearHeaderHeight / 2 is integer division. The rest centres the text's full line height
        // inside the band.
        float baseline = bottom + yearHeaderHeight / 2 + (metrics.bottom - metrics.top) / 2 - metrics.bottom;
        // getYear must be non-null here, because drawText rejects a null string.
        String year = meetingRecords.get(position).getYear();
        mPaint.setColor(colorYearText);
        canvas.drawText(year, child.getPaddingLeft() + mPaddingLeft, baseline, mPaint);
    }

    /**
     * 以下为更早会议记录
     */
    public void drawEarlierLabel(Canvas canvas, int left, int right, View child, RecyclerView.LayoutParams params, int position, boolean isYearChanged, boolean isTimeChanged) {
        mPaint.setColor(colorWhite);
        float top = child.getTop() - params.topMargin;
        // Shifts the strip up past any year band and date header drawn for the same child, so the
        // order from the top is label, year, date, item.
        if (position == 0) {
            top = top - headerHeight - yearHeaderHeight;
        } else {
            if (isYearChanged) {
                top = top - yearHeaderHeight;
            }
            if (isTimeChanged) {
                top = top - headerHeight;
            }
        }
        // The strip fills topSpacing, the same amount getItemOffsets adds when a new record is
        // followed by an older one.
        final float bottom = top - topSpacing;
        canvas.drawRect(left, bottom, right, top, mPaint);
        mPaint.setColor(colorEarlierLabel);
        mPaint.setTextSize(smallTextSize);
        mPaint.setTypeface(Typeface.DEFAULT);
        String text = "\u4ee5\u4e0b\u4e3a\u66f4\u65e9\u4f1a\u8bae\u8bb0\u5f55";
        mPaint.getTextBounds(text, 0, text.length(), mBounds);
        Paint.FontMetrics metrics = mPaint.getFontMetrics();
        float baseline = top - itemSpacing - yearTextSize / 2 + (metrics.bottom - metrics.top) / 2 - metrics.bottom;
        float startTextX = child.getPaddingLeft() + left + (right - left) / 2 - mBounds.width() / 2;

        // A fresh layout is inflated and rasterised on every draw. The bitmap's left edge is
        // chosen to centre it on the child's width, and its top sits at the strip's upper edge.
        View view = LayoutInflater.from(context).inflate(R.layout.meeting_record_divide_line, null);
        Bitmap bitmap = viewToBitmap(view);
        canvas.drawBitmap(bitmap, child.getWidth() / 2 - bitmap.getWidth() / 2, bottom, null);
    }

    // 将布局转换成bitmap
    public Bitmap viewToBitmap(View view) {
        //测量使得view指定大小
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(w, h);
        //调用layout方法布局后，可以得到view的尺寸大小
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        return view.getDrawingCache();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        final int position = params.getViewLayoutPosition();

        // Position 0 and positions past the records get no offset, matching the skips in onDraw.
        if (position < 1) {
            return;
        }
        if (position - 1 <= -1 || position - 1 >= meetingRecords.size()) {
            return;
        }
        int offset = 0;

        boolean isTimeChanged = false;
        boolean isYearChanged = false;

        // Adds topSpacing for the strip, e.g. when the record before is new and this one is not.
        if (position - 1 > 0 && meetingRecords.get(position - 1 - 1).isNew() && !meetingRecords.get(position - 1).isNew()) {
            offset = topSpacing;
        }

        if (position - 1 > 0) {
            isTimeChanged = meetingRecords.get(position - 1).getTimeStr() != null && !meetingRecords.get(position - 1).getTimeStr().equals(meetingRecords.get(position - 1 - 1).getTimeStr());
            isYearChanged = meetingRecords.get(position - 1).getYear() != null && !meetingRecords.get(position - 1).getYear().equals(meetingRecords.get(position - 1 - 1).getYear());
        }

        // Record 0 always reserves a date header, plus yearHeaderHeight when its year differs from
        // the current year. The test mirrors onDraw exactly, because the reserved space must match
        // what is drawn.
        if (position - 1 == 0) {
            Calendar calendar = Calendar.getInstance();
            String timeStr  = meetingRecords.get(position - 1).getStartDate();
            String yearStr = timeStr.substring(0,timeStr.indexOf("\u5e74"));
            if(yearStr.equals(String.valueOf(calendar.get(Calendar.YEAR)))){
                //当前年份：只留日期头部
                offset = offset + headerHeight;
            }else{
                //非当前年份：年份头部+日期头部
                offset = offset + yearHeaderHeight + headerHeight;
            }
        } else {
            // For later records, each header that onDraw will draw adds its height. A record that
            // changes both year and date after an older record, with no label, gets
            // yearHeaderHeight + headerHeight + smallSpacing, built from the dip2px inputs 32, 36
            // and 4.
            if (isYearChanged && isTimeChanged) {
                //年份头部+日期头部
                offset = offset + yearHeaderHeight + headerHeight;
            } else if (!isYearChanged && isTimeChanged) {
                //日期头部
                offset = offset + headerHeight;
            } else if (isYearChanged && !isTimeChanged) {
                //年份头部
                offset = offset + yearHeaderHeight;
            }
        }

        // 非头部分组，需要为分隔画线出一个空位（向上画边框，会导致顶部数据覆盖部分）
        if (position - 1 != 0) {
            //非顶部位置
            if (!isYearChanged) {
                //年份未变
                if (isTimeChanged) {
                    //日期改变：分割线+间距
                    offset = offset + lineWidth + smallSpacing;
                } else {
                    //同一日期：仅分割线
                    offset = offset + lineWidth;
                }
            } else {
                //年份改变：仅间距
                offset = offset + smallSpacing;
            }
        }

        // Only the top edge gets space; every header is drawn above its child.
        outRect.set(0, offset, 0, 0);
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int position = 0;
        // The cast assumes a LinearLayoutManager; −1 means no child is laid out.
        if (-1 == (position = ((LinearLayoutManager) parent.getLayoutManager()).findFirstVisibleItemPosition())) {
            return;
        }
        // While the top item is fully visible, the list is at its start and nothing is pinned.
        if (((LinearLayoutManager) parent.getLayoutManager()).findFirstCompletelyVisibleItemPosition() == 0) {
            return;
        }
        if (meetingRecords.size() == 0) {
            return;
        }
        // 当前时间的头部数据
        String lastDate = "";

        // 悬浮头部显示第一个可见项对应记录（位置减一）的日期
        if (meetingRecords.size() > position) {
            // Visible positions 0 and 1 both map to record 0. A position beyond the list leaves
            // lastDate empty, so only the gray band is drawn.
            if (position <= 1) {
                lastDate = meetingRecords.get(0).getStartDate();
            } else {
                lastDate = meetingRecords.get(position - 1).getStartDate();
            }
        }
        boolean isCanvas = false;
        // 然后就是往 Canvas 上画对应分组的吸顶效果。
        RecyclerView.ViewHolder holder = parent.findViewHolderForLayoutPosition(position);
        View child = holder.itemView;
        // When the next visible item's record starts a different date and the current child's
        // bottom has scrolled within topSpacing of the top, the canvas state is saved here and
        // restored after drawing.
        if (position + 1 < meetingRecords.size() && lastDate != null && !lastDate.equals(meetingRecords.get(position).getStartDate())) {
            Log.e("RecordItemDecoration", position + " " + meetingRecords.get(position).getStartDate() + " " + child.getHeight() + " " + child.getTop());

            if (child.getHeight() + child.getTop() < topSpacing) {
                canvas.save();
                isCanvas = true;
            }
        }

        // Drawn last, over the items. The band is yearHeaderHeight tall at the parent's top
        // padding, so it covers whatever scrolls beneath it.
        mPaint.setColor(colorBackgroundGray);
        canvas.drawRect(parent.getPaddingLeft(), parent.getPaddingTop(),
                parent.getRight() - parent.getPaddingRight(), parent.getPaddingTop() + yearHeaderHeight, mPaint);

        mPaint.setColor(colorAccentBlue);
        mPaint.setTextSize(dateTextSize);
        mPaint.setTypeface(Typeface.DEFAULT);


        mPaint.getTextBounds(lastDate, 0, lastDate.length(), mBounds);
        // The baseline is the band's bottom edge minus half the band height plus half the
        // text-bounds height, which centres the text in the band.
        canvas.drawText(lastDate, child.getPaddingLeft() + mPaddingLeft, parent.getPaddingTop() + yearHeaderHeight - (yearHeaderHeight / 2 - mBounds.height() / 2), mPaint);

        if (isCanvas) {
            canvas.restore();
            isCanvas = false;
        }
    }
}
