/*
 * Rewrites its own text with hard line breaks so that lines wrap at whichever character would
 * overflow the content width, instead of at word boundaries. The rewrite happens in onMeasure,
 * only when the view already has a size and both measure specs are exact. setAutoSplitEnabled
 * switches it off.
 */
package com.elsavia.tjapp.utils.ui.views;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

public class AutoSplitTextView extends TextView {
    private boolean enabled = true;

    public AutoSplitTextView(Context context) {
        super(context);
    }

    public AutoSplitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoSplitTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Lines that fit are kept whole, and longer ones are measured one character at a time. With
     * 100 pixels of room and 30-pixel characters, three fit (90) and the fourth makes 120, so a
     * break is added and i steps back to place that character on the new line.
     */
    private String splitText(TextView tv) {
        String str = tv.getText().toString();
        Paint paint = tv.getPaint();
        int avaliWidth = tv.getWidth() - tv.getPaddingLeft() - tv.getPaddingRight();
        String[] lines = str.replaceAll("\r", "").split("\n");
        StringBuilder sb = new StringBuilder();
        float lineWidth;
        for (String line : lines) {
            if (paint.measureText(line) <= avaliWidth) {
                sb.append(line);
            } else { //超出行宽的行需要换行
                lineWidth = 0;
                for (int i = 0; i != line.length(); ++i){
                    char ch = line.charAt(i);
                    float chWidth = paint.measureText(String.valueOf(ch));
                    lineWidth += chWidth;
                    // lineWidth == chWidth lets a single character wider than the room sit alone
                    // on a line, so the loop still advances.
                    if (lineWidth <= avaliWidth || lineWidth == chWidth) {
                        sb.append(ch);
                    }
                    else{
                        sb.append("\n");
                        --i;
                        lineWidth = 0;
                    }
                }
            }
            sb.append("\n");
        }
        //把结尾多余的\n去掉
        if (!str.endsWith("\n")) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // setText runs before super.onMeasure so that the split text is what gets measured; an
        // empty result leaves the text unchanged.
        if(MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY
                && MeasureSpec.getMode(heightMeasureSpec) ==  MeasureSpec.EXACTLY
                && getWidth() > 0 && getHeight() > 0 && enabled){
            String txt = splitText(this);
            if(!TextUtils.isEmpty(txt)){
                setText(txt);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setAutoSplitEnabled(boolean enabled){
        this.enabled = enabled;
    }
}
