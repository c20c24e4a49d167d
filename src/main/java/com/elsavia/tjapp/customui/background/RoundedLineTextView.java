/*
 * Adds clickable per-line marker icons, drawn in the right padding, to the rounded-background edit
 * text. Callers supply maps from line index to either locally recorded points or paragraph styles,
 * and onDraw draws an icon for each line whose list is non-empty. A line with several entries gets
 * a list icon and a count. Each icon's rectangle is stored in hitRects under its line, and
 * onTouchEvent tests those rectangles on finger lift, passing the line's earliest entry to the
 * PointClickListener. Whenever the local map is non-empty it is used instead of the net map, in
 * both drawing and touch handling.
 */
package com.elsavia.tjapp.customui.background;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.customui.recordlayout.RecordPoint;
import com.elsavia.tjapp.entity.RspStyle;
import com.elsavia.tjapp.utils.ui.DisplayUtil;
import com.elsavia.tjapp.utils.ui.ScreenUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 控制圆角绘制的text view
 */
public class RoundedLineTextView extends RoundedBgTextView {

    /**
     * Line index to recorded points; when non-empty, this map is drawn and clicked instead of net.
     */
    protected Map<Integer, List<RecordPoint>> local;
    /**
     * Line index to paragraph styles; used only while local is null or empty.
     */
    private Map<Integer, List<RspStyle.ParagraphStyles>> net;
    private Bitmap markerIcon;
    private Paint markerPaint;
    /**
     * Marker rectangles from the last draw, keyed by line; rebuilt on every onDraw, so touches
     * only match icons as last drawn.
     */
    private Map<Integer, RectF> hitRects;
    /**
     * Decoded at its resource size, unlike markerIcon, which is scaled to 18 dp.
     */
    private Bitmap listMarkerIcon;
    /**
     * Reset on every touch event and set only when a lift lands inside a marker, so it reflects
     * the latest event alone.
     */
    boolean touched;
    /**
     * May be null; a marker tap is still consumed, just without a callback.
     */
    PointClickListener listener;

    public RoundedLineTextView(Context context) {
        super(context);
        init(context);
    }

    public RoundedLineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RoundedLineTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Draws the count so its right edge ends at bx, 1 dp above by. With the icon's right and
     * bottom edges passed in, it sits in the icon's lower-right corner. A one-character count is
     * moved 2 dp further left, so "3" with text width w starts at bx - 2dp - w. An empty string
     * draws nothing. The bold typeface is set on the shared paint and stays set for later draws.
     */
    private void drawCount(Canvas canvas, String countText, float bx, float by,Paint p) {
        if (!TextUtils.isEmpty(countText)) {
            Rect rect=new Rect();
            p.getTextBounds(countText,0,countText.length(),rect);
            float cw = rect.width();
            float x = bx;
            float y = by - DisplayUtil.dpToPx(1);
            if (countText.length() == 1) {
                x = bx - DisplayUtil.dpToPx(2);
            }
            p.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
            canvas.drawText(countText, x - cw, y, p);
        }
    }

    private void init(Context context) {
        markerPaint = new Paint();
        markerPaint.setColor(getResources().getColor(R.color.color_ffbc15));
        markerPaint.setStyle(Paint.Style.FILL);
        // Paint holds the 8 sp count text as well as drawing the bitmaps.
        markerPaint.setTextSize(ScreenUtils.sp2px(context,8));
        markerPaint.setAntiAlias(true);
        markerIcon = BitmapFactory.decodeResource(getResources(), R.drawable.random_note);
        // The single-entry icon is scaled so its size also defines every marker's hit rectangle
        // and count position.
        markerIcon = scaleIcon(markerIcon);
        listMarkerIcon = BitmapFactory.decodeResource(getResources(), R.drawable.random_note_list);
        hitRects = new HashMap<>();
    }

    private Bitmap scaleIcon(Bitmap img) {
        // 18 dp square with filtering; the source aspect ratio is not kept.
        int pxSize = DisplayUtil.dpToPx(18);
        return Bitmap.createScaledBitmap(img, pxSize, pxSize, true);
    }

    /**
     * Empty maps rather than null, so onDraw reaches neither branch and leaves hitRects empty.
     */
    public void clearPoints() {
        local = new ArrayMap<>();
        net = new ArrayMap<>();
        invalidate();
    }

    public boolean isTouched() {
        return touched;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Text and span backgrounds are drawn first so markers land on top.
        super.onDraw(canvas);
        // Cleared before any early return, so stale rectangles never survive a redraw that draws
        // no markers.
        hitRects.clear();
        if(markerIcon==null){
            return;
        }
        if (local == null && net == null) {
            return;
        }
        if(local != null && local.size()>0){
            int lines = getLineCount();
            for (int i = 0; i < lines; i++) {
                List<RecordPoint> ps = local.get(i);
                if (ps != null && !ps.isEmpty()) {
                    // getLineBounds returns line i's baseline. The icon is raised by half its
                    // height, half the font descent and 3 dp so it sits across the line's text.
                    // Example: baseline 100, icon 54 px, descent 12, 3 dp = 9 gives top = 100 - 27
                    // - 6 - 9 = 58.
                    float top = this.getLineBounds(i, null) - markerIcon.getHeight() / 2 - getPaint().getFontMetricsInt().descent / 2 - DisplayUtil.dpToPx(3);
                    // The icon starts at the right padding edge, so it is fully visible only when
                    // the right padding is at least the icon width.
                    float left = getWidth() - getPaddingRight();
                    if (ps.size() > 1) {
                        canvas.drawBitmap(listMarkerIcon, left, top, markerPaint);
                        float bx = left + markerIcon.getWidth();
                        float by = top + markerIcon.getHeight();
                        drawCount(canvas,String.valueOf(ps.size()),bx,by,markerPaint);
                    } else {
                        canvas.drawBitmap(markerIcon, left, top, markerPaint);
                    }
                    // The hit rectangle uses markerIcon's size in both cases.
                    RectF rectF = new RectF(left, top, left + markerIcon.getWidth(), top + markerIcon.getHeight());
                    hitRects.put(i, rectF);
                }
            }
        }else if(net !=null && net.size()>0){
            int lines = getLineCount();
            for (int i = 0; i < lines; i++) {
                List<RspStyle.ParagraphStyles> ps = net.get(i);
                if (ps != null && !ps.isEmpty()) {
                    float top = this.getLineBounds(i, null) - markerIcon.getHeight() / 2 - getPaint().getFontMetricsInt().descent / 2 - DisplayUtil.dpToPx(3);
                    float left = getWidth() - getPaddingRight();
                    if (ps.size() > 1) {
                        canvas.drawBitmap(listMarkerIcon, left, top, markerPaint);
                        float bx = left + markerIcon.getWidth();
                        float by = top + markerIcon.getHeight();
                        drawCount(canvas,String.valueOf(ps.size()),bx,by,markerPaint);
                    } else {
                        canvas.drawBitmap(markerIcon, left, top, markerPaint);
                    }
                    RectF rectF = new RectF(left, top, left + markerIcon.getWidth(), top + markerIcon.getHeight());
                    hitRects.put(i, rectF);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        touched=false;
        // Only the lift is tested; every other action goes straight to the superclass.
        if(event.getAction()==MotionEvent.ACTION_UP){
            float rx=event.getX();
            float ry=event.getY();


            for (Map.Entry<Integer, RectF> entry : hitRects.entrySet()) {
                if(entry.getValue().contains(rx,ry)){
                    touched=true;
                   int line=entry.getKey();
                    // Same priority as onDraw: local before net.
                    if(local != null && local.size()>0){
                        final List<RecordPoint> ps = local.get(line);
                        if (ps != null && !ps.isEmpty()) {
                            // Sorts the caller's list in place by ascending click time, so index 0
                            // is the earliest point on that line.
                            Collections.sort(ps, new Comparator<RecordPoint>() {
                                @Override
                                public int compare(RecordPoint o1, RecordPoint o2) {
                                    return Long.compare(o1.getClickTime(),o2.getClickTime());
                                }
                            });
                            if(listener!=null){
                                listener.onLocalPointClick(ps.get(0));
                            }
                        }
                    }else if(net !=null && net.size()>0){
                        final List<RspStyle.ParagraphStyles> ps = net.get(line);
                        if (ps != null && !ps.isEmpty()) {
                            // Sorted in place by ascending timestamp, so the callback gets the
                            // earliest style.
                            Collections.sort(ps, new Comparator<RspStyle.ParagraphStyles>() {
                                @Override
                                public int compare(RspStyle.ParagraphStyles o1, RspStyle.ParagraphStyles o2) {
                                    return Long.compare(o1.getTs(),o2.getTs());
                                }
                            });
                            if(listener!=null){
                                listener.onNetPointClick(ps.get(0));
                            }
                        }
                    }
                    // Consumes the lift so the superclass does not also handle a tap on a marker.
                    return true;
                }
            }


        }
        return super.onTouchEvent(event);
    }

    /**
     * Local is replaced with an empty map so the net branch takes effect in onDraw and
     * onTouchEvent.
     */
    public void setNetPoint(Map<Integer, List<RspStyle.ParagraphStyles>> line) {
        this.net = line;
        local = new ArrayMap<>();
        invalidate();
    }

    public void setOnPointClick(PointClickListener listener) {
        this.listener = listener;
    }

    /**
     * Net is left in place, but it is ignored while this map is non-empty; null is allowed.
     */
    public void setPointLocal(Map<Integer, List<RecordPoint>> ll) {
        this.local = ll;
        invalidate();
    }

    /**
     * Receives one entry per marker tap: the earliest entry on the tapped line.
     */
    public interface PointClickListener {
        void onNetPointClick(RspStyle.ParagraphStyles point);
        void onLocalPointClick(RecordPoint ps);
    }
}
