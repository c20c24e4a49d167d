/*
 * Lists transcript paragraphs and colours the word being played. Each bind shows either filtered
 * or combined text, optionally prefixed by a speaker name and a full-width colon. When currentTime
 * falls inside the paragraph's time range, the bind colours the span returned by getOffsetIndex
 * and stores the row's TextView, the offsets and the prefix length; getHighlightTop turns these
 * into a pixel offset, so its result only means something after the playing row has been bound.
 * The mode and time setters rebind nothing. Touches on the text become tap offsets or long-press
 * screen coordinates for the listener.
 */
package com.elsavia.tjapp.bl.transfer.view;

import android.graphics.Rect;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.entity.response.AudioResultEntity;
import com.elsavia.tjapp.utils.system.StringUtils2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import log.AppLogger;

public class ParagraphAdapter extends RecyclerView.Adapter<ParagraphAdapter.ParagraphViewHolder> {
    private List<AudioResultEntity.Paragraphs.ParagraphsBean> paragraphs;
    private OnParagraphActionListener listener;
    private long currentTime = -1;
    private boolean filterMode = false;//过滤模式，true表示过滤
    //用map来存储角色名的对应关系
    private Map<String, String> roleNames = new HashMap<>();
    /**
     * Position of the last bound row containing currentTime; it keeps its old value when no bound
     * row matches.
     */
    private int selectedPosition = -1;
    //显示角色
    private boolean speakerMode = false;
    /**
     * TextView of the highlighted row, read by getHighlightTop.
     */
    private TextView currentTextView;
    /**
     * Start and end character offsets of the current word within the paragraph text, not counting
     * the speaker prefix.
     */
    List<Integer> highlectOffset;
    /**
     * Length of the speaker prefix (name plus colon) to add to those offsets in speaker mode; 0
     * otherwise.
     */
    private int highlightShift = 0;
    int lineIndex = 0;
    private SpannableStringBuilder selectSpan = null;
    private SpannableStringBuilder selectedText = null;
    /**
     * Single span instances reused for every row: the first colours the current word, the second
     * the speaker prefix.
     */
    private ForegroundColorSpan bgColorSpan = new ForegroundColorSpan(0xFFFFA400);
    private ForegroundColorSpan RoleColor = new ForegroundColorSpan(0xFF4285F6);

    public ParagraphAdapter(List<AudioResultEntity.Paragraphs.ParagraphsBean> paragraphs, OnParagraphActionListener listener) {
        this.paragraphs = paragraphs;
        this.listener = listener;
    }

    /**
     * In speaker mode each line is the name, an ASCII colon and the text, with lines joined by
     * newlines and the final newline removed; a role with no mapped name falls back to the
     * paragraph's rolename. Without speakers the texts are concatenated with no separator, and an
     * empty list gives "".
     */
    public String getFullText() {
        String str = "";
        if (speakerMode) {
            for (int i = 0; i < paragraphs.size(); i++) {
                String roleNameTmp = roleNames.get(paragraphs.get(i).getRole());
                if (StringUtils2.isBlank(roleNameTmp)) {
                    roleNameTmp = paragraphs.get(i).getRolename();
                }
                str = str +
                        roleNameTmp + ":" +
                        (filterMode ? paragraphs.get(i).getparagraphFilterText() : paragraphs.get(i).getParagraphCombinedText())
                        + "\n";
            }
            if (str.length() != 0) {
                str = str.substring(0, str.length() - 1);
            }
        } else {
            for (int i = 0; i < paragraphs.size(); i++) {
                str = str + (filterMode ? paragraphs.get(i).getparagraphFilterText() : paragraphs.get(i).getParagraphCombinedText());
            }
        }
        return str;
    }

    /**
     * Returns the top of the line that holds the start of the highlight, plus the top padding, in
     * the TextView's own coordinates. Example: offsets [5, 9] in speaker mode with name "Li" give
     * shift 3, so offset 8 is looked up. Returns 0 until a highlight has been stored, or while the
     * view has no layout.
     */
    public int getHighlightTop() {

        if (highlectOffset == null || currentTextView == null) {
            return 0;
        }
        Layout layout = currentTextView.getLayout();
        if (null == layout) return 0;
        lineIndex = layout.getLineForOffset(highlectOffset.get(0) + highlightShift);
        Rect curLineBound = new Rect();
        layout.getLineBounds(lineIndex, curLineBound);
        Rect curLineBound2 = new Rect();
        lineIndex = layout.getLineForOffset(highlectOffset.get(1) + highlightShift);
        layout.getLineBounds(lineIndex, curLineBound2);
        AppLogger.debug("--item line height:" + curLineBound.top, "---line top:" + currentTextView.getPaddingTop());
        return curLineBound.top + currentTextView.getPaddingTop();
    }

    /**
     * Returns "" for a blank role or a role with no entry in roleNames; unlike bind, it does not
     * fall back to the paragraph's rolename.
     */
    public String getRoleName(int position) {
        String role = paragraphs.get(position).getRole();
        if (StringUtils2.isBlank(role)) {
            return "";
        }
        if (!roleNames.containsKey(role)) {
            return "";
        }
        return roleNames.get(role);
    }

    /**
     * True only when the mapped name is longer than the given length; blank or unmapped roles give
     * false.
     */
    public boolean hasRoleTextBeyond(int position, int lenght) {
        String role = paragraphs.get(position).getRole();
        if (StringUtils2.isBlank(role)) {
            return false;
        }
        if (!roleNames.containsKey(role)) {
            return false;
        }
        return roleNames.get(role).length() > lenght;
    }

    @Override
    public void onBindViewHolder(@NonNull ParagraphViewHolder holder, int position) {
        if (paragraphs == null) {
            return;
        }
        if (speakerMode) {
            // A missing name is filled from the paragraph's rolename and cached in roleNames,
            // which is the caller's own map if setRoleNames was used.
            String roleNameTmp = roleNames.get(paragraphs.get(position).getRole());
            if (StringUtils2.isBlank(roleNameTmp)) {
                roleNameTmp = paragraphs.get(position).getRolename();
                roleNames.put(paragraphs.get(position).getRole(), roleNameTmp);
            }

            if (filterMode) {
                String str = paragraphs.get(position).getparagraphFilterText();
                // An empty filtered text leaves the row blank, with no speaker prefix.
                if (str.length() > 0) {
                    holder.getContentView().setText(roleNameTmp + "：" + str);
                } else {
                    holder.getContentView().setText("");
                }
            } else {
                holder.getContentView().setText(roleNameTmp + "：" + paragraphs.get(position).getParagraphCombinedText());
            }
            selectedText = new SpannableStringBuilder(holder.getContentView().getText().toString());
            try {
                // The colour covers the name and its colon: for "Li" the span runs from 0 to 3.
                selectedText.setSpan(RoleColor, 0, roleNameTmp.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } catch (IndexOutOfBoundsException exce) {
                // text shorter than the role prefix: leave it uncoloured
            }
            holder.getContentView().setText(selectedText);
        } else {
            if (filterMode) {
                holder.getContentView().setText(paragraphs.get(position).getparagraphFilterText());
            } else {
                holder.getContentView().setText(paragraphs.get(position).getParagraphCombinedText());
            }
        }
        long startTime = paragraphs.get(position).getParagraphTime().get(0);
        // A paragraph start time of 0 is replaced by the start time of its first word.
        if (startTime == 0) {
            //有段落开始时间是0的情况
            if (paragraphs.get(position).getParagraphWords().get(0) != null) {
                startTime = paragraphs.get(position).getParagraphWords().get(0).getWordTime().get(0);
            }
        }
        //显示高亮
        if (startTime <= currentTime && paragraphs.get(position).getParagraphTime().get(1) > currentTime) {

            selectedPosition = position;
            //找到player秒对应的文字索引位置，文字改变颜色
            currentTextView = holder.getContentView();
            AudioResultEntity.Paragraphs.ParagraphsBean tmpBean = paragraphs.get(position);
            List<Integer> index = tmpBean.getOffsetIndex(currentTime, filterMode);
            // A negative index means no word maps to currentTime; the row keeps its plain text,
            // although selectedPosition and currentTextView have already been updated.
            if (index.get(0) < 0 || index.get(1) < 0) {
                return;
            }
            highlectOffset = index;
            // Built from the view's current text; the SpannableStringBuilder copy carries over the
            // speaker colour set above.
            selectSpan = new SpannableStringBuilder(holder.getContentView().getText());

            if (speakerMode) {
                String roleName = roleNames.get(tmpBean.getRole());
                highlightShift = roleName.length() + 1;
                // The offsets exclude the prefix, so they are shifted by the name length plus one:
                // name "Li" and index [4, 6] colour the span 7 to 9.
                int start = index.get(0) + roleName.length() + 1;
                int end = index.get(1) + roleName.length() + 1;
                // Offsets past the end of the text skip the highlight and leave the text already
                // set in this bind.
                if (start > selectSpan.length() || end > selectSpan.length()) {
                    return;
                }
                AppLogger.error("selectSpan:" + currentTime, "--" + selectSpan.subSequence(start, end));
                try {
                    selectSpan.setSpan(RoleColor, 0, roleName.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    selectSpan.setSpan(bgColorSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } catch (IndexOutOfBoundsException exce) {
                    // invalid span range: keep the text without highlight
                }
            } else {
                highlightShift = 0;
                int start = index.get(0);
                int end = index.get(1);
                if (start > selectSpan.length() || end > selectSpan.length()) {
                    return;
                }
                try {
                    selectSpan.setSpan(bgColorSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } catch (IndexOutOfBoundsException exce) {
                    // invalid span range: keep the text without highlight
                }
            }
            holder.getContentView().setText(selectSpan);
        }

    }

    @Override
    public int getItemCount() {
        if (paragraphs != null) {
            return paragraphs.size();
        }
        return 0;
    }

    @NonNull
    @Override
    public ParagraphViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_vad, parent, false);
        return new ParagraphViewHolder(view, listener);
    }


    public abstract static class OnParagraphActionListener {
        public abstract void onItemClick(View view, int position);

        public abstract void onItemLongClick(TextView textView, int x, int y, int position);

        public abstract void onTextClick(TextView textView, int offset, int position);
    }

    /**
     * Touch handling is attached to the content TextView: onTouch records the press position and
     * time, and onLongClick reuses that screen position.
     */
    public class ParagraphViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnTouchListener, View.OnLongClickListener {
        private TextView contentView, roleView;
        private OnParagraphActionListener listener = null;
        /**
         * 按下的具体时间
         */
        long downTime = 0;
        int lastIndex = -1;

        /**
         * 获取到的短按的位置
         */
        int upX, upY, downRawX, downRawY;

        public TextView getContentView() {
            return contentView;
        }

        public ParagraphViewHolder(@NonNull View itemView, OnParagraphActionListener listener) {
            super(itemView);
            this.listener = listener;

            contentView = itemView.findViewById(R.id.contentTxt);
            roleView = itemView.findViewById(R.id.tv_role);

            contentView.setOnTouchListener(this);
            contentView.setMovementMethod(LinkMovementMethod.getInstance());
            contentView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onItemClick(v, getAdapterPosition());
            }
        }

        /**
         * Passes the raw screen coordinates recorded at the last ACTION_DOWN; returning false
         * leaves the long click unconsumed.
         */
        @Override
        public boolean onLongClick(View v) {
            if (listener != null) {
                TextView touchTextView = (TextView) v;
                listener.onItemLongClick(touchTextView, downRawX, downRawY, getAdapterPosition());
            }
            return false;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            TextView touchTextView = (TextView) v;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downRawX = (int) event.getRawX();
                    downRawY = (int) event.getRawY();
                    downTime = System.currentTimeMillis();
                    AppLogger.error("MotionEvent.ACTION_DOWN", "---x:" + upX + "---y:" + upY + "--:" + lastIndex);
                    break;
                case MotionEvent.ACTION_MOVE:
                    AppLogger.error("MotionEvent.ACTION_MOVE", "---x:" + event.getX() + "---y:" + event.getY());
                    // Consuming moves keeps them from reaching the TextView's own touch handling.
                    return true;
                case MotionEvent.ACTION_UP: {
                    // A press held longer than 500 ms counts as a long press and produces no tap
                    // offset.
                    if (System.currentTimeMillis() - downTime > 500) {
                        return false;
                    }
                    upX = (int) event.getX();
                    upY = (int) event.getY();
                    AppLogger.error("MotionEvent.ACTION_UP", "---x:" + upX + "--y:" + upY);
                    // Converts view coordinates to layout coordinates: a tap at x 60 with 20 px of
                    // total left padding and no scroll becomes 40. The line under y and the
                    // character nearest x then give the offset.
                    upX -= touchTextView.getTotalPaddingLeft();
                    upY -= touchTextView.getTotalPaddingTop();
                    upX += touchTextView.getScrollX();
                    upY += touchTextView.getScrollY();
                    Layout layout = touchTextView.getLayout();
                    int line = layout.getLineForVertical(upY);
                    //获取短按下字符在textview字符串的位置
                    int truePosition = layout.getOffsetForHorizontal(line, upX);
                    if (listener != null) {
                        listener.onTextClick(touchTextView, truePosition, getAdapterPosition());
                    }

                    break;
                }
                case MotionEvent.ACTION_CANCEL:
                    AppLogger.error("MotionEvent.ACTION_CANCEL", "---X1:" + (int) event.getX() + "--y1：" + (int) event.getY());
                    break;
                default:
                    AppLogger.error("-MotionEvent default--", "---:" + event.getAction());
                    break;
            }
            // Returning false lets the TextView still process the event, so LinkMovementMethod and
            // long-click detection keep working.
            return false;
        }

    }

    /**
     * Only stored; rows show the new time on their next bind.
     */
    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    /**
     * Keeps the caller's map itself, so names cached during bind are written into it.
     */
    public void setRoleNames(Map<String, String> roleNames) {
        this.roleNames = roleNames;
    }

    /**
     * Only stored; it takes effect on the next bind and on the next getFullText call.
     */
    public void setFilterMode(boolean filterMode) {
        this.filterMode = filterMode;
    }

    /**
     * Only stored; it changes both bound rows and getFullText output once they are next produced.
     */
    public void setSpeakerMode(boolean speakerMode) {
        this.speakerMode = speakerMode;
    }
}
