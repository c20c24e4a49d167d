/*
 * Shows a transcript as one RecyclerView row per paragraph, optionally prefixed with a coloured
 * speaker name and showing either each paragraph's filtered text or its combined text. The host
 * pushes the playback time through setSelectTime. On each bind, the row whose time range contains
 * that time gets its current word coloured, and the adapter remembers that row's position,
 * TextView and word offsets. getSelectionTop reads that remembered state to report the pixel top
 * of the highlighted line, so it is only meaningful after the selected row has been bound and laid
 * out. Touches on a row's text become character offsets, which are passed with long presses to an
 * AudioDetailItemListener.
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

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import log.AppLogger;
import android.text.TextUtils;

public class AudioDetailResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<AudioResultEntity.Paragraphs.ParagraphsBean> paragraphs;
    private AudioDetailItemListener listener;
    private boolean showFilterText = false;
    private boolean showRoles = false;
    /**
     * Playback time in the same units as getParagraphTime. The initial -1 lies below any
     * non-negative range start, so no row highlights until setSelectTime is called.
     */
    private long selectTime = -1;
    /**
     * Position of the row whose range contains selectTime, written during binding or by
     * setSelection.
     */
    private int selectedPosition = -1;
    /**
     * Two-element list from getOffsetIndex: the start and end of the highlighted word within the
     * paragraph text, not counting any role prefix.
     */
    List<Integer> selectedOffsets;
    int lineIndex = 0;
    /**
     * Length of the role prefix (name plus colon) in the selected row, or 0 without roles.
     * getSelectionTop adds it to the paragraph offsets to get offsets in the displayed text.
     */
    private int selectedRoleLen = 0;
    private SpannableStringBuilder selectedText = null;
    private SpannableStringBuilder roleText = null;
    /**
     * TextView that currently carries the highlight. It is cleared when its holder is rebound, so
     * a recycled view's new content is not measured as the selection.
     */
    private TextView selectedTextView ;
    /**
     * Maps a paragraph's role key to the name shown. It is filled lazily during binding from
     * getRolename, or replaced whole by setRoleNames.
     */
    private Map<String,String> roleNames = new HashMap<>();
    /**
     * One span instance of each kind is reused for every row. Calling setSpan on a builder that
     * already holds the span moves it rather than adding a second one.
     */
    private ForegroundColorSpan highlightSpan = new ForegroundColorSpan(0xFFFFA400);
    private ForegroundColorSpan roleSpan =  new ForegroundColorSpan(0xFF4285F6);
    public AudioDetailResultAdapter(List<AudioResultEntity.Paragraphs.ParagraphsBean> data, AudioDetailItemListener listener) {
        this.paragraphs = data;
        this.listener = listener;
    }

    /**
     * Builds the whole transcript as plain text in list order. With roles, each paragraph becomes
     * name, ASCII colon, text and newline, and the last newline is cut off, so two paragraphs give
     * "A:ab\nB:cd". Without roles, the texts are joined with no separator. The name prefers
     * roleNames and falls back to getRolename when the mapping is missing or empty.
     */
    public String getAllText(){
        String text = "";
        if(showRoles){
            for (int i = 0; i < paragraphs.size(); i++) {
                String roleName = roleNames.get(paragraphs.get(i).getRole());
                text = text + (TextUtils.isEmpty(roleName) ? paragraphs.get(i).getRolename() : roleName)+":";
                text = (showFilterText ? text + paragraphs.get(i).getparagraphFilterText() : text + paragraphs.get(i).getParagraphCombinedText()) + "\n";
            }
            // Drops the trailing newline. The length check keeps substring from being called with
            // -1 on an empty list.
            if(text.length()!=0){
                text = text.substring(0,text.length()-1);
            }
        }else{
            for (int i = 0; i < paragraphs.size(); i++) {
                text = (showFilterText ? text + paragraphs.get(i).getparagraphFilterText() : text + paragraphs.get(i).getParagraphCombinedText());
            }
        }
        return text;
    }

    /**
     * Returns the top pixel, including top padding, of the line where the highlighted word starts.
     * It returns 0 when nothing is selected or the view has no layout yet. Example: offsets [2,6]
     * with a 5-character role prefix look up display offset 7.
     */
    public int getSelectionTop(){
        if(selectedOffsets != null && selectedTextView != null) {
            Layout layout = selectedTextView.getLayout();
            if(layout == null)
                return 0;
            lineIndex = layout.getLineForOffset(selectedOffsets.get(0)+selectedRoleLen);
            Rect rect = new Rect();
            layout.getLineBounds(lineIndex, rect);
            Rect rect1 = new Rect();
            lineIndex = layout.getLineForOffset(selectedOffsets.get(1)+selectedRoleLen);
            layout.getLineBounds(lineIndex, rect1);
            AppLogger.debug("--item line height:"+rect.top,"---line top:"+selectedTextView.getPaddingTop());
            return rect.top+selectedTextView.getPaddingTop();
        }
        return 0;
    }

    /**
     * Returns the mapped name for the row's role, or an empty string when the row has no role or
     * the map lacks it. Unlike binding, it does not fall back to getRolename.
     */
    public String getRoleName(int position){
        String role = paragraphs.get(position).getRole();
        if(TextUtils.isEmpty(role)||!roleNames.containsKey(role)){
            return "";
        }else {
            return roleNames.get(role);
        }
    }

    /**
     * Reports whether the mapped name for the row's role has more than len characters, for example
     * a 7-character name with len 4 gives true. A row with no role or an unmapped role gives
     * false.
     */
    public boolean isRoleLongerThan(int position,int len){
        String role = paragraphs.get(position).getRole();
        if(TextUtils.isEmpty(role)||!roleNames.containsKey(role)){
            return false;
        }else {
            return roleNames.get(role).length()>len;
        }
    }

    /**
     * Marks the row the user tapped (offset is the tapped character in that row) and redraws it.
     */
    public void setSelection(int position, int offset) {
        selectedPosition = position;
        // The rebind runs onBindViewHolder, which recomputes the highlight from selectTime rather
        // than from selectedPosition.
        notifyItemChanged(position);
    }

    /**
     * Only stores the time. Rows are not rebound here, so the caller must notify the adapter for
     * the highlight to move.
     */
    public void setSelectTime(long selectTime) {
        this.selectTime = selectTime;

    }

    /**
     * Takes effect on the next bind and the next getAllText call.
     */
    public void setShowFilterText(boolean showText){
        this.showFilterText = showText;

    }

    /**
     * Keeps a reference to the caller's map, so binding writes fallback names into that same map.
     */
    public void setRoleNames(Map<String, String> roleNames) {
        this.roleNames = roleNames;
    }

    @Override
    public int getItemCount() {
        if(paragraphs!=null) {
            return paragraphs.size();
        }else{
            return 0;
        }
    }

    @Override
    public int getItemViewType(int position) {
        if(paragraphs!=null){
            if(paragraphs.size()==0){
                return 0;
            }
            return 1;
        }
        return 0;
    }

    public void setShowRoles(boolean showRoles) {
        this.showRoles = showRoles;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Holders of the empty layout are left as inflated; only paragraph rows get text.
        if(holder instanceof ViewHolder){
            if(paragraphs != null) {
                // A recycled holder may be the one that carried the highlight. Forgetting it stops
                // getSelectionTop from measuring this row's new text, unless the row is selected
                // again below.
                if(((ViewHolder) holder).contentView == selectedTextView) {
                    selectedTextView = null;
                }
                if(showRoles){
                    String roleName = roleNames.get(paragraphs.get(position).getRole());
                    // Falls back to the paragraph's own role name and caches it, so getRoleName
                    // and later binds see the same name.
                    if(TextUtils.isEmpty(roleName)){
                        roleName = paragraphs.get(position).getRolename();
                        roleNames.put(paragraphs.get(position).getRole(),roleName);
                    }

                    if(showFilterText){
                        String filterText = paragraphs.get(position).getparagraphFilterText();
                        // An empty filtered paragraph shows nothing, not even the role prefix.
                        if(filterText.length()>0) {
                            ((ViewHolder) holder).contentView.setText(roleName + "：" + filterText);
                        }
                        else
                            ((ViewHolder) holder).contentView.setText("");
                    }else {
                        String text = paragraphs.get(position).getParagraphCombinedText();
                        ((ViewHolder) holder).contentView.setText(roleName+"："+text);
                    }
                    // Rebuilt from plain text, which drops earlier spans, and then the name plus
                    // its full-width colon are coloured: for the name "Host" the span covers 0 to
                    // 5. When the text is empty, the span end is past the length and setSpan
                    // throws IndexOutOfBoundsException, which is swallowed so the row stays blank.
                    roleText = new SpannableStringBuilder(((ViewHolder) holder).contentView.getText().toString());
                    try {
                        roleText.setSpan(roleSpan, 0, roleName.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }catch(IndexOutOfBoundsException exception){
                    }
                    ((ViewHolder) holder).contentView.setText(roleText);
                }else{
                    if(showFilterText){
                        String filterText = paragraphs.get(position).getparagraphFilterText();
                        ((ViewHolder) holder).contentView.setText(filterText);
                    }else {
                        ((ViewHolder) holder).contentView.setText(paragraphs.get(position).getParagraphCombinedText());
                    }
                }

                // The gap view below the text is shown only on the last row.
                if (position == paragraphs.size() - 1) {
                    ((ViewHolder) holder).footerView.setVisibility(View.VISIBLE);
                } else {
                    ((ViewHolder) holder).footerView.setVisibility(View.GONE);
                }

                // a paragraph without a start time falls back to its first word's time
                long starttime = paragraphs.get(position).getParagraphTime().get(0);
                if(starttime == 0) {
                    List<AudioResultEntity.Paragraphs.ParagraphsBean.ParagraphWordsBean> words = paragraphs.get(position).getParagraphWords();
                    if(words.get(0) != null) {
                        starttime = words.get(0).getWordTime().get(0);
                    }
                }

                // Highlights when selectTime lies in the half-open range [start, end). With range
                // 1000 to 2000, times 1000 and 1999 select the row and 2000 does not.
                if (selectTime >= starttime && paragraphs.get(position).getParagraphTime().get(1) > selectTime){
                    selectedPosition = position;
                    ViewHolder viewHolder = (ViewHolder)holder;
                    AudioResultEntity.Paragraphs.ParagraphsBean itemData = paragraphs.get(position);
                    // Offsets refer to the paragraph text chosen by showFilterText. A negative
                    // value means no word matched, and the row then keeps its unhighlighted text.
                    List<Integer> offsets = itemData.getOffsetIndex(selectTime,showFilterText);
                    if(offsets.get(0) < 0 || offsets.get(1) < 0) {
                        return;
                    }
                    selectedTextView = viewHolder.contentView;
                    selectedOffsets = offsets;
                    // Copies the displayed text with its role span, so the highlight is layered on
                    // top.
                    selectedText = new SpannableStringBuilder(viewHolder.contentView.getText());
                    if(showRoles){
                        String roleName = roleNames.get(itemData.getRole());
                        // The prefix is the name plus one colon character, so paragraph offsets
                        // shift by this amount: the name "Host" gives 5, and offsets [2,6] become
                        // [7,11].
                        int roleLen = roleName.length()+1;
                        selectedRoleLen = roleLen;
                        int start = selectedOffsets.get(0)+roleLen;
                        int end = selectedOffsets.get(1)+roleLen;
                        // Offsets beyond the displayed text leave the row without a highlight.
                        if((start > selectedText.length())||(end > selectedText.length())) {
                            return;
                        }
                        AppLogger.info("selectSpan:"+selectTime,"--"+selectedText.subSequence(selectedOffsets.get(0)+roleLen,selectedOffsets.get(1)+roleLen));
                        try {
                            selectedText.setSpan(roleSpan, 0, roleName.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            selectedText.setSpan(highlightSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }catch(IndexOutOfBoundsException exception){
                        }
                    }else {
                        selectedRoleLen = 0;
                        int start = selectedOffsets.get(0);
                        int end = selectedOffsets.get(1);
                        if((start > selectedText.length())||(end > selectedText.length())) {
                            return;
                        }
                        try {
                            selectedText.setSpan(highlightSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }catch(IndexOutOfBoundsException exception){
                        }
                    }
                    viewHolder.contentView.setText(selectedText);
                }
            }
        }
    }

    /**
     * Holder for the empty-list layout. Its text view is looked up but never bound.
     */
    public class ViewHolderEmpty extends RecyclerView.ViewHolder {
        private TextView textView;
        public ViewHolderEmpty(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.txt_content);
        }
    }

    @NonNull
    @Override
    public androidx.recyclerview.widget.RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 0 inflates the empty-list layout; any other type inflates the paragraph row.
        if(viewType == 0) {
            return new ViewHolderEmpty(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_modify_word_empty_layout, parent, false));
        }else{
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.audio_detail_result_item, parent, false), listener);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,View.OnTouchListener,View.OnLongClickListener {
        private TextView contentView;
        private TextView timeView;
        private TextView footerView;
        private AudioDetailItemListener listener;
        /**
         * Wall-clock time of the last ACTION_DOWN, compared on ACTION_UP to tell a tap from a
         * press.
         */
        long downTime = 0;
        int touchX;
        int touchY;
        /**
         * Screen coordinates of the last ACTION_DOWN, handed to onItemLongClick so the caller
         * knows where the finger went down.
         */
        int downRawX;
        int downRawY;
        int lastIndex = -1;

        public ViewHolder(@NonNull View itemView, AudioDetailItemListener listener) {
            super(itemView);
            this.listener = listener;
            contentView = itemView.findViewById(R.id.txt_content);
            timeView = itemView.findViewById(R.id.txt_time);
            footerView = itemView.findViewById(R.id.view_gap);
            contentView.setOnTouchListener(this);
            // LinkMovementMethod lets the text view handle touches on clickable spans alongside
            // this listener.
            contentView.setMovementMethod(LinkMovementMethod.getInstance());
            contentView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if(listener != null) {
                // getAdapterPosition is RecyclerView.NO_POSITION (-1) while the row is being
                // removed or its data is pending.
                listener.onItemClick(v, getAdapterPosition());
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if(listener != null) {
                listener.onItemLongClick((TextView) v, downRawX,downRawY, getAdapterPosition());
            }
            return false;
        }

        /**
         * DOWN and UP return false, so the text view, its movement method and long-press detection
         * still see them. MOVE returns true and consumes the drag.
         */
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            TextView widget = (TextView)v;
            switch(event.getAction()){
                case MotionEvent.ACTION_DOWN:
                    downRawX = (int)event.getRawX();
                    downRawY = (int)event.getRawY();
                    downTime = System.currentTimeMillis();
                    AppLogger.info("MotionEvent.ACTION_DOWN","---x:"+touchX+"---y:"+touchY+"--:"+lastIndex);
                    break;
                case MotionEvent.ACTION_UP:
                    // only a short tap selects a text offset
                    if(System.currentTimeMillis() - downTime <= 500) {
                        touchX = (int) event.getX();
                        touchY = (int) event.getY();

                        AppLogger.info("MotionEvent.ACTION_UP", "---x:" + touchX + "--y:" + touchY);

                        // Converts view coordinates to layout coordinates by subtracting total
                        // padding and adding scroll. A tap at x=40 with 16 px left padding and no
                        // scroll maps to 24.
                        touchX -= widget.getTotalPaddingLeft();
                        touchY -= widget.getTotalPaddingTop();

                        touchX += widget.getScrollX();
                        touchY += widget.getScrollY();

                        Layout layout = widget.getLayout();
                        // Finds the line under the tap, then the nearest character offset on it.
                        // The offset is in the displayed text, so with roles it includes the name
                        // prefix.
                        int line = layout.getLineForVertical(touchY);
                        int off = layout.getOffsetForHorizontal(line, touchX);
                        if (listener != null) {
                            listener.onTextSelected(widget, off,getAdapterPosition());
                        }
                    }
                    break;
                case MotionEvent.ACTION_MOVE:

                    AppLogger.info("MotionEvent.ACTION_MOVE","---x:"+event.getX()+"---y:"+event.getY());
                    return true;
                case MotionEvent.ACTION_CANCEL:
                    int x1 = (int) event.getX();
                    int y1 = (int) event.getY();

                    AppLogger.info("MotionEvent.ACTION_CANCEL","---X1:"+x1+"--y1："+y1);
                    break;
                default:

                    AppLogger.info("-MotionEvent default--","---:"+event.getAction());
                    break;
            }
            return false;
        }
    }

    /**
     * Callbacks the host implements. Positions come from getAdapterPosition.
     */
    public static abstract class AudioDetailItemListener {
        public abstract void onItemClick(View v, int position);

        public abstract void onItemLongClick(TextView v, int x, int y, int position);

        /**
         * Receives the display-text offset of a short tap.
         */
        public abstract void onTextSelected(TextView v, int offset, int position);

    }
}
