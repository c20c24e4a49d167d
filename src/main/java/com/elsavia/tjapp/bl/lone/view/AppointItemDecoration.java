/*
 * Draws grouping decoration for a RecyclerView of appointment rows: a date band above the first
 * row of each date, a year band above the first row of each new year, dividers between rows, and a
 * sticky band pinned to the top of the list. getItemOffsets reserves top space for each row, and
 * onDraw paints into exactly that space, so both must reach the same year and date decisions for a
 * row. Adapter position 0 carries no data, and adapter position p maps to appointments index p -
 * 1. One Paint is shared by every drawing method, so each method sets its own color, size and
 * typeface before it draws.
 */
package com.elsavia.tjapp.bl.lone.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.cloudmeetingsdk.utils.DisplayUtils;
import com.elsavia.tjapp.entity.response.MeetingAppointmentRowEntity;
import com.elsavia.tjapp.utils.log.LogUtils;

import java.util.Calendar;
import java.util.List;

public class AppointItemDecoration extends RecyclerView.ItemDecoration {
    private int yearHeaderHeight;
    private int dateHeaderHeight;
    private int smallTextSize;
    private int largeTextSize;
    private int mPaddingLeft;
    private int itemGap;
    private int dividerWidth;
    private int spacingSmall;
    private int spacingTiny;
    private int spacingMedium;
    private int mPaddingTop;
    private int dividerOffset;

    /**
     * Shared by the band and sticky-title drawing, so its color, text size and typeface carry over
     * between calls; drawDateHeader leaves it large and bold, which is why drawYearHeader and
     * onDrawOver set size and typeface again.
     */
    private Paint mPaint;
    private Paint dividerPaint;
    private Rect mBounds = new Rect();
    /**
     * Held by reference and read on every layout and draw pass, so changes the owner makes to this
     * list are picked up on the next pass; index i is the row at adapter position i + 1.
     */
    private List<MeetingAppointmentRowEntity.RowsBean> appointments;

    private static int colorWhite = Color.parseColor("#FFFFFFFF");
    private static int colorGrey = Color.parseColor("#FF8F98A8");
    private static int colorDarkText = Color.parseColor("#203152");
    private static int colorBlue = Color.parseColor("#FF4285F6");
    private static int colorHeaderBackground = Color.parseColor("#FFF2F3F5");
    private static int colorDividerLight = Color.parseColor("#E8EAED");
    private static int colorDividerDark = Color.parseColor("#D2D6DC");

    public AppointItemDecoration(Context context, List<MeetingAppointmentRowEntity.RowsBean> appointments) {
        this.appointments = appointments;
        mPaint = new Paint();
        dividerPaint = new Paint();

        yearHeaderHeight = DisplayUtils.dip2px(context, 32);
        dateHeaderHeight = DisplayUtils.dip2px(context, 24);

        smallTextSize = DisplayUtils.sp2px(context, 14);
        largeTextSize = DisplayUtils.sp2px(context, 16);
        mPaddingLeft = DisplayUtils.sp2px(context, 16);

        itemGap = DisplayUtils.dip2px(context, 12);
        dividerWidth = DisplayUtils.dip2px(context, 0.5f);
        spacingSmall = DisplayUtils.dip2px(context, 15);
        spacingTiny = DisplayUtils.dip2px(context, 12.5f);
        spacingMedium = DisplayUtils.dip2px(context, 18);

        mPaddingTop = DisplayUtils.dip2px(context, 54);
        dividerOffset = DisplayUtils.dip2px(context, 4);

        mPaint.setTextSize(smallTextSize);
        mPaint.setAntiAlias(true);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);

        if (parent == null) return;

        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();
        // Only attached children are visited, so bands and dividers are painted just for rows that
        // are currently laid out.
        for (int currentPosition = 0; currentPosition < childCount; currentPosition++) {
            View child = parent.getChildAt(currentPosition);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            int position = params.getViewLayoutPosition();

            //记得-1往上移，因为第一个位置不对应列表数据
            if (position <= 0) continue;

            position = position - 1;

            if (position > -1 && position < appointments.size()) {
                boolean isYearChanged = false;
                boolean isDateChanged = false;
                // A change is flagged only when the current row's value is non-null and differs
                // from the previous row's, so a null year or date on the current row never
                // produces a header.
                if (position > 0) {
                    isYearChanged = appointments.get(position).getStartYear() != null && !appointments.get(position).getStartYear().equals(appointments.get(position - 1).getStartYear());
                    isDateChanged = appointments.get(position).getStartDate() != null && !appointments.get(position).getStartDate().equals(appointments.get(position - 1).getStartDate());
                }

                if (position == 0) {
                    //如果第一个entity不是今年
                    Calendar calendar = Calendar.getInstance();
                    String startDate = appointments.get(position).getStartDate();
                    // The year is the text before the first 年 in startDate, e.g. a date beginning
                    // 2023年 yields 2023, compared as a string with the current calendar year.
                    String tYear = startDate.substring(0, startDate.indexOf("年"));
                    String year = String.valueOf(calendar.get(Calendar.YEAR));
                    if (!tYear.equals(year)) {
                        //不是今年
                        drawYearHeader(c, left, right, child, params, position, true);
                    }

                    drawDateHeader(c, left, right, child, params, position);
                } else {
                    if (isYearChanged && isDateChanged) {
                        drawYearHeader(c, left, right, child, params, position, true);
                        drawDateHeader(c, left, right, child, params, position);
                    } else if (!isYearChanged && isDateChanged) {
                        drawDateHeader(c, left, right, child, params, position);
                    } else if (isYearChanged && !isDateChanged) {
                        // isDateChanged is false here, so the year band is placed directly above
                        // the item gap with no date band beneath it.
                        drawYearHeader(c, left, right, child, params, position, isDateChanged);
                    }

                    if (position != 0) {
                        // Called for every non-first row, including rows with no change;
                        // drawDivider itself draws nothing when the year changed.
                        drawDivider(c, left, right, child, params, position, isYearChanged, isDateChanged);
                    }
                }
            }
        }
    }

    /**
     * 绘制日期条
     */
    public void drawDateHeader(Canvas c, int left, int right, View child, RecyclerView.LayoutParams params, int position) {
        mPaint.setColor(colorWhite);
        // The white date band fills the dateHeaderHeight strip just above the child's top margin,
        // the space getItemOffsets reserved for it.
        c.drawRect(left, child.getTop() - params.topMargin - dateHeaderHeight, right, child.getTop() - params.topMargin, mPaint);
        mPaint.setColor(colorDarkText);
        mPaint.setTextSize(largeTextSize);
        mPaint.setTypeface(Typeface.DEFAULT_BOLD);
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        // Centers the text vertically in the band: band top T, height 48, fm.top -30, fm.bottom 8
        // gives T + 24 + 19 - 8 = T + 35. dateHeaderHeight / 2 is integer division.
        float baseline = child.getTop() - params.topMargin - dateHeaderHeight + dateHeaderHeight / 2 + (fm.bottom - fm.top) / 2 - fm.bottom;
        String date = appointments.get(position).getStartDate();
        // The year prefix is stripped because the year has its own band, e.g. 2024年5月6日 prints as
        // 5月6日; dates without 年 are drawn whole.
        if (date.contains("年")) {
            String year = date.substring(0, date.indexOf("年"));
            c.drawText(date.substring(year.length() + 1), child.getPaddingLeft() + mPaddingLeft, baseline, mPaint);
        } else {
            c.drawText(date, child.getPaddingLeft() + mPaddingLeft, baseline, mPaint);
        }
    }

    /**
     * 绘制分隔线
     */
    public void drawDivider(Canvas c, int left, int right, View child, RecyclerView.LayoutParams params, int position, boolean isYearChanged, boolean isDateChanged) {
        mPaint.setColor(colorWhite);
        float top = child.getTop() - params.topMargin;
        // On a date change the line moves above the date band and the item gap, so it sits at the
        // top of the reserved area instead of cutting through the band.
        if (isDateChanged) {
            top = top - itemGap - dateHeaderHeight;
        }

        if (isYearChanged) return;

        //画直线
        float d = top - dividerWidth;
        dividerPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        dividerPaint.setStrokeWidth(dividerWidth);
        // A date boundary gets a darker full-width line; rows within the same date get a lighter
        // line inset by mPaddingLeft.
        if (isDateChanged) {
            dividerPaint.setColor(colorDividerDark);
            c.drawLine(left, d, right, d, dividerPaint);
        } else {
            dividerPaint.setColor(colorDividerLight);
            c.drawLine(left + mPaddingLeft, d, right, d, dividerPaint);
        }


    }


    /**
     * 绘制年头条
     */
    public void drawYearHeader(Canvas c, int left, int right, View child, RecyclerView.LayoutParams params, int position, boolean isDateChanged) {
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(colorHeaderBackground);
        // The year band's bottom edge is itemGap above the child, or itemGap plus the date band
        // height when a date band sits below it, giving the stack year band, gap, date band, row.
        int dd = child.getTop() - params.topMargin - itemGap;
        if (isDateChanged) {
            dd = dd - dateHeaderHeight;
        }
        c.drawRect(left, dd - yearHeaderHeight, right, dd, mPaint);
        mPaint.setTextSize(smallTextSize);
        mPaint.setTypeface(Typeface.DEFAULT);
        String year = appointments.get(position).getStartYear();
        mPaint.setColor(colorGrey);
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        // Same centering as the date band, applied to the year band's strip from dd -
        // yearHeaderHeight to dd.
        float baseline = (dd - yearHeaderHeight) + yearHeaderHeight / 2 + (fm.bottom - fm.top) / 2 - fm.bottom;
        c.drawText(year, child.getPaddingLeft() + mPaddingLeft, baseline, mPaint);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();

        int position = params.getViewLayoutPosition();

        // Adapter position 0 gets no offset at all.
        if (position < 1) {//记得-1往上移，因为第一个位置不对应列表数据
            return;
        }

        position = position - 1;

        LogUtils.e("AppointItemDecoration", "getItemOffsets position = " + position);

        if (position > -1 && position < appointments.size()) {
            boolean isYearChanged = false;
            boolean isDateChanged = false;
            if (position > 0) {
                isYearChanged = appointments.get(position).getStartYear() != null && !appointments.get(position).getStartYear().equals(appointments.get(position - 1).getStartYear());
                isDateChanged = appointments.get(position).getStartDate() != null && !appointments.get(position).getStartDate().equals(appointments.get(position - 1).getStartDate());
            }
            int itemOffset = 0;

            // Must mirror onDraw's choice for the first data row, or bands would be drawn over
            // space that was never reserved.
            if (position == 0) {
                //如果第一个entity不是今年
                Calendar calendar = Calendar.getInstance();
                String startDate = appointments.get(position).getStartDate();
                String tYear = startDate.substring(0, startDate.indexOf("年"));
                String year = String.valueOf(calendar.get(Calendar.YEAR));
                if (!tYear.equals(year)) {
                    //不是今年
                    itemOffset = dateHeaderHeight + itemGap + yearHeaderHeight;
                } else {
                    //今年
                    itemOffset = dateHeaderHeight + itemGap;
                }
            } else {
                if (isYearChanged && isDateChanged) {
                    itemOffset = dateHeaderHeight + itemGap + yearHeaderHeight;
                } else if (!isYearChanged && isDateChanged) {
                    itemOffset = dateHeaderHeight + itemGap;
                } else if (isYearChanged && !isDateChanged) {
                    itemOffset = itemGap + yearHeaderHeight;
                }
            }
            // Worked example with dateHeaderHeight 48, itemGap 24, dividerWidth 1 and
            // dividerOffset 8: a date-only change gives 48 + 24 + 1 + 8 = 81, an unchanged row
            // gives 0 + 1 = 1, and a year-only change gives 24 + yearHeaderHeight + 8.
            if (position != 0) {
                if (isYearChanged) {
                    itemOffset += dividerOffset;
                } else {
                    if (isDateChanged) {
                        itemOffset = itemOffset + dividerWidth + dividerOffset;
                    } else {
                        itemOffset += dividerWidth;
                    }
                }
            }
            // All extra space goes above the row; the other sides stay zero.
            outRect.set(0, itemOffset, 0, 0);
        }
    }

    // 悬浮标题
    /*
     * 1、判断第一个item是否能完全显示，可以完全显示的话就不需要画悬浮标题
     * 2、判断position是否超出集合范围
     * */
    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {

        if (parent == null) return;

        // Assumes the RecyclerView uses a LinearLayoutManager; -1 means no item is laid out.
        int findFirstVisibleItemPosition = ((LinearLayoutManager) parent.getLayoutManager()).findFirstVisibleItemPosition();

        // 判断列表是否为空
        if (findFirstVisibleItemPosition == -1) return;

        int findFirstCompletelyVisibleItemPosition = ((LinearLayoutManager) parent.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
        // 判断第一个item是否完全显示或列表是否为空
        if (findFirstCompletelyVisibleItemPosition == 0 || appointments.size() == 0)
            return;

        int itemCount = appointments.size();
        String sticyStartYear = "";
        if (itemCount >= findFirstVisibleItemPosition) {
            // Despite its name, the sticky text is a startDate. Adapter positions 0 and 1 both use
            // the first row's date; any later position p uses data index p - 1, the row at that
            // position.
            if (findFirstVisibleItemPosition <= 1) {
                sticyStartYear = appointments.get(0).getStartDate();
            } else {
                sticyStartYear = appointments.get(findFirstVisibleItemPosition - 1).getStartDate();
            }
        }

        View findViewByPosition = parent.findViewHolderForLayoutPosition(findFirstVisibleItemPosition).itemView;

        String currentItemStartDate;
        boolean isClipCanvas = false;
        //当第一个可见的item不是最后一个
        if (findFirstVisibleItemPosition + 1 < appointments.size()) {
            // Index findFirstVisibleItemPosition is the data row after the first visible one, so
            // this is the date coming up next.
            currentItemStartDate = appointments.get(findFirstVisibleItemPosition).getStartDate();

            // This compares the first visible row's date with the next row's date. When that row's
            // bottom plus itemGap is above the band height, it shifts the drawing up by the
            // difference inside save/restore.
            if (sticyStartYear != null && !sticyStartYear.equals(currentItemStartDate)) {
                if (findViewByPosition.getHeight() + findViewByPosition.getTop() + itemGap < yearHeaderHeight) {
                    isClipCanvas = true;
                    c.save();
                    // E.g. row height 100, top -70, itemGap 24, yearHeaderHeight 64: 100 - 70 + 24
                    // = 54 < 64, so the band shifts up by 10 as the next section pushes in.
                    c.translate(0, findViewByPosition.getHeight() + findViewByPosition.getTop() + itemGap - yearHeaderHeight);
                }
            }
        }

        mPaint.setColor(colorHeaderBackground);
        // The background spans the parent's padded width and one yearHeaderHeight below its top
        // padding, over whatever rows are scrolled beneath.
        c.drawRect(parent.getPaddingLeft(), parent.getPaddingTop(), parent.getRight() - parent.getPaddingRight(), parent.getPaddingTop() + yearHeaderHeight, mPaint);

        // 绘制悬浮栏绘制文字
        mPaint.setColor(colorBlue);
        mPaint.setTextSize(smallTextSize);
        mPaint.setTypeface(Typeface.DEFAULT);
        mPaint.getTextBounds(sticyStartYear, 0, sticyStartYear.length(), mBounds);
        // The baseline works out to paddingTop + yearHeaderHeight / 2 + boundsHeight / 2,
        // centering the glyph bounds: height 64 and bounds 20 put the baseline 42 below the
        // padding.
        c.drawText(sticyStartYear, findViewByPosition.getPaddingLeft() + mPaddingLeft, parent.getPaddingTop() + yearHeaderHeight - (yearHeaderHeight / 2 - mBounds.height() / 2), mPaint);
        // 恢复画布到之前保存的状态
        if (isClipCanvas) c.restore();
    }

}
