/*
 * Draws a dashed underline under a chosen range of characters in an editable text field, on top of
 * the normal text drawing. It also guards long press and selection menus against window-state
 * errors. Callers set or clear a DashStyle, and onDraw reads it on every frame, turns its offsets
 * into layout lines and x positions, and strokes one dashed segment per line. startActionMode
 * remembers the mode it opened so that onDetachedFromWindow can finish it. On API 24 and below no
 * underline is drawn.
 */
package com.elsavia.tjapp.utils.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Build;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatEditText;

import com.elsavia.tjapp.utils.ui.DisplayUtil;

public class AttachDashUnderLineEditText extends AppCompatEditText {
    /**
     * The last mode opened by startActionMode; it is finished and cleared when the view detaches.
     */
    private ActionMode actionMode;


    /**
     * A plain settings holder read on every draw. start and end are character offsets that onDraw
     * clamps to the text. strokeWidth is the Paint stroke in pixels and also lifts the line by
     * half its width. color is a packed color int.
     */
    public static class DashStyle {
        int strokeWidth;
        int color;
        int start;
        int end;

        public void setColor(int color) {
            this.color = color;
        }

        public void setEnd(int end) {
            this.end = end;
        }

        public void setStart(int start) {
            this.start = start;
        }

        public void setStrokeWidth(int strokeWidth) {
            this.strokeWidth = strokeWidth;
        }
    }

    /**
     * Null means no underline is drawn.
     */
    private DashStyle dashStyle;


    public void setDashStyle(DashStyle dashStyle) {
        this.dashStyle = dashStyle;
    }

    public void clearDashStyle() {
        this.dashStyle = null;
    }

    Paint paint;


    private void finishActionMode() {
        final ActionMode actionMode = this.actionMode;
        // The field is cleared before finish(), so a repeated call finds null and does nothing.
        this.actionMode = null;
        if (actionMode != null) {
            actionMode.finish();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Closes any open selection menu before the view leaves its window.
        finishActionMode();
        super.onDetachedFromWindow();
    }

    private void initPaint() {
        paint = new Paint();
    }

    public AttachDashUnderLineEditText(Context context) {
        super(context);
        initPaint();
    }

    public AttachDashUnderLineEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public AttachDashUnderLineEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Build.VERSION_CODES.N is API 24, so the underline appears only from API 25 up.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
            return;
        }

        // Any failure here is printed and the frame keeps its plain text, for example when
        // getLayout() returns null before the first layout.
        try {
            if (dashStyle != null) {
                canvas.save();

                Layout layout = getLayout();
                int start = Math.max(0, dashStyle.start);
                // Offsets are clamped to the text: with a length of 5 and a style of start -3, end
                // 9, the range becomes 0 to 5.
                int end = Math.min(layout.getText().length(), dashStyle.end);
                int startLine = layout.getLineForOffset(start);
                int endLine = layout.getLineForOffset(end);


                paint.reset();
                paint.setAntiAlias(true);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(dashStyle.strokeWidth);
                paint.setColor(dashStyle.color);


                // Equal on and off intervals, each DisplayUtil.dpToPx(2), give an even dash
                // pattern.
                float[] f = {DisplayUtil.dpToPx(2), DisplayUtil.dpToPx(2)};
                DashPathEffect pathEffect = new DashPathEffect(f, 0);
                paint.setPathEffect(pathEffect);

                if (startLine == endLine) {
                    float lineBottom;
                    // Lines other than the last carry getSpacingAdd() below their text, so
                    // subtracting it keeps the underline near the glyphs rather than in the added
                    // gap.
                    if(startLine == layout.getLineCount() - 1){
                        //是最后一行
                        lineBottom= (layout.getLineBottom(startLine) + getPaddingTop());

                    }else
                        lineBottom= (layout.getLineBottom(startLine) - layout.getSpacingAdd() + getPaddingTop());

                    // getPrimaryHorizontal gives x inside the layout; adding the left padding
                    // turns it into a view coordinate.
                    float startX = layout.getPrimaryHorizontal(start) + getPaddingLeft();
                    float endX = layout.getPrimaryHorizontal(end) + getPaddingLeft();
                    Path path = new Path();
                    // The line is lowered by DisplayUtil.dpToPx(2) and then raised by half the
                    // stroke so the stroke's lower edge sits on that y: a bottom of 100, an offset
                    // of 4 and a width of 6 give a center line at 101.
                    lineBottom = lineBottom + DisplayUtil.dpToPx(2);
                    path.moveTo(startX, lineBottom - dashStyle.strokeWidth / 2f);
                    path.lineTo(endX, lineBottom - dashStyle.strokeWidth / 2f);
                    canvas.drawPath(path, paint);
                } else {
                    // The first line runs from start to its right edge, the last from its left
                    // edge to end, and any line between is underlined across its full width.
                    for (int i = startLine; i <= endLine; i++) {
                        float lineBottom;
                        if(i == layout.getLineCount() - 1){
                            //是最后一行
                            lineBottom= (layout.getLineBottom(i) + getPaddingTop());

                        }else
                             lineBottom= (layout.getLineBottom(i) - layout.getSpacingAdd() + getPaddingTop());

                        float startX, endX;

                        if (i == startLine) {
                            startX = layout.getPrimaryHorizontal(start);
                            endX = layout.getLineRight(i);
                        } else if (i == endLine) {
                            startX = layout.getLineLeft(i);
                            endX = layout.getPrimaryHorizontal(end);
                        } else {
                            startX = layout.getLineLeft(i);
                            endX = layout.getLineRight(i);
                        }

                        startX += getPaddingLeft();
                        endX += getPaddingLeft();

                        Path path = new Path();
                        lineBottom = lineBottom + DisplayUtil.dpToPx(2);
                        path.moveTo(startX, lineBottom - dashStyle.strokeWidth / 2f);
                        path.lineTo(endX, lineBottom - dashStyle.strokeWidth / 2f);
                        canvas.drawPath(path, paint);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    //忽略拖拽阴影尺寸异常
    @Override
    public boolean performLongClick() {
        try {
            // Long press runs only when the view has a size and is visible; otherwise it reports
            // false.
            if (getWidth() > 0 && getHeight() > 0 && getVisibility() == View.VISIBLE) {
                return super.performLongClick();
            }
        } catch (IllegalStateException e) {
            String msg = e.getMessage();
            // Drag shadow size errors become false and other IllegalStateExceptions are rethrown.
            // Other exceptions are swallowed and fall through to false.
            if (msg != null && msg.contains("Drag shadow dimensions")) {
                return false;
            } else {
                throw e;
            }
        } catch (Exception e) {
        }
        return false;
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback) {
        return startActionMode(callback, ActionMode.TYPE_FLOATING);
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback, int type) {
        // If there is no callback, attached window, window token or visibility, no mode is started
        // and null is returned.
        if (callback == null || !isAttachedToWindow() || getWindowToken() == null || !isShown()) {
            return null;
        }
        try {
            actionMode = super.startActionMode(callback, type);
        } catch (WindowManager.BadTokenException e) {
            return null;
        }
        return actionMode;
    }
}
