/*
 * Renders paragraph data as text rows, each optionally prefixed with a coloured speaker name and
 * showing either filtered or combined paragraph text. The host sets the playback time with
 * setSelectTime. On each bind, the row whose time range contains that time gets its current word
 * coloured, and the row, its TextView and the word offsets are stored as the selection that
 * getSelectionTop measures. Short taps on the text become character offsets, which are reported
 * with long presses to a NewOrderItemListener. All rows share one layout and holder type.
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

public class NewOrderResultAdapter extends RecyclerView.Adapter<NewOrderResultAdapter.ViewHolder> {
    private List<AudioResultEntity.Paragraphs.ParagraphsBean> paragraphs;
    private NewOrderItemListener listener;
    private boolean showFilterText = false;
    private boolean showRoles = false;
    /**
     * Playback time compared against each paragraph's range. The initial -1 highlights nothing
     * until setSelectTime is called.
     */
    private long selectTime = -1;
    private int selectedPosition = -1;
    /**
     * Start and end of the highlighted word in the paragraph text, from getOffsetIndex. It is set
     * to null when the matching row has no matching word.
     */
    List<Integer> selectedOffsets;
    int lineIndex = 0;
    private SpannableStringBuilder selectedText = null;
    private SpannableStringBuilder roleText = null;
    /**
     * TextView of the last row whose time range matched. It is set before the word offsets are
     * checked, so it can point at a row with no highlight.
     */
    private TextView selectedTextView ;
    /**
     * Role key to displayed name. Binding fills in missing entries from getRolename; setRoleNames
     * replaces the map.
     */
    private Map<String,String> roleNames = new HashMap<>();
    /**
     * Span instances shared by all rows; re-setting one on the same builder moves it.
     */
    private ForegroundColorSpan highlightSpan = new ForegroundColorSpan(0xFFFFA400);
    private ForegroundColorSpan roleSpan =  new ForegroundColorSpan(0xFF4285F6);
    public NewOrderResultAdapter(List<AudioResultEntity.Paragraphs.ParagraphsBean> data, NewOrderItemListener listener) {
        this.paragraphs = data;
        this.listener = listener;
    }

    /**
     * Joins all paragraphs in list order. With roles, each becomes name, ASCII colon, text and
     * newline, with the final newline removed, for example "A:ab\nB:cd". Without roles, the texts
     * are concatenated directly.
     */
    public String getAllText(){
        String text = "";
        if(showRoles){
            for (int i = 0; i < paragraphs.size(); i++) {
                String roleName = roleNames.get(paragraphs.get(i).getRole());
                text = text + (TextUtils.isEmpty(roleName) ? paragraphs.get(i).getRolename() : roleName)+":";
                text = (showFilterText ? text + paragraphs.get(i).getparagraphFilterText() : text + paragraphs.get(i).getParagraphCombinedText()) + "\n";
            }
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
     * Returns the pixel top of the line holding the highlighted word's start, plus top padding, or
     * 0 with no selection or no layout yet. The stored offsets are looked up as given, without
     * adding the length of any role prefix.
     */
    public int getSelectionTop(){
        if(selectedOffsets != null && selectedTextView != null) {
            Layout layout = selectedTextView.getLayout();
            if(layout == null)
                return 0;
            lineIndex = layout.getLineForOffset(selectedOffsets.get(0));
            Rect rect = new Rect();
            layout.getLineBounds(lineIndex, rect);
            Rect rect1 = new Rect();
            lineIndex = layout.getLineForOffset(selectedOffsets.get(1));
            layout.getLineBounds(lineIndex, rect1);
            AppLogger.debug("--item line height:"+rect.top,"---line top:"+selectedTextView.getPaddingTop());
            return rect.top+selectedTextView.getPaddingTop();
        }
        return 0;
    }

    /**
     * Mapped name for the row's role, or "" when the role is empty or not in the map.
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
     * True only when the row's role is mapped and its name is longer than len; for example a name
     * of 5 characters with len 3 gives true.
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
     * Stored only. Rows show the new highlight once the caller rebinds them.
     */
    public void setSelectTime(long selectTime) {
        this.selectTime = selectTime;

    }
    public void setShowFilterText(boolean showText){
        this.showFilterText = showText;

    }
    /**
     * Keeps the caller's map itself; fallback names from binding are written into it.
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

    public void setShowRoles(boolean showRoles) {
        this.showRoles = showRoles;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.audio_detail_order_result_item, parent, false), listener);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

            if(paragraphs != null) {
                if(showRoles){
                    String roleName = roleNames.get(paragraphs.get(position).getRole());
                    // A missing name falls back to the paragraph's own role name, which is cached
                    // for getRoleName and later binds.
                    if(TextUtils.isEmpty(roleName)){
                        roleName = paragraphs.get(position).getRolename();
                        roleNames.put(paragraphs.get(position).getRole(),roleName);
                    }
                    if(showFilterText){
                        String filterText = paragraphs.get(position).getparagraphFilterText();
                        // An empty filtered paragraph is shown blank, without the role prefix.
                        if(filterText.length()>0) {
                            holder.contentView.setText(roleName + "：" + filterText);
                        }
                        else
                            holder.contentView.setText("");
                    }else {
                        String text = paragraphs.get(position).getParagraphCombinedText();
                        holder.contentView.setText(roleName+"："+text);
                    }

                    // Rebuilt from plain text, then the name and full-width colon are coloured:
                    // the name "Host" gives a span over 0 to 5. On blank text, setSpan throws
                    // IndexOutOfBoundsException, which is swallowed.
                    roleText = new SpannableStringBuilder(holder.contentView.getText().toString());
                    try {
                        roleText.setSpan(roleSpan, 0, roleName.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }catch(IndexOutOfBoundsException exception){
                    }
                    holder.contentView.setText(roleText);
                }else{
                    if(showFilterText){
                        String filterText = paragraphs.get(position).getparagraphFilterText();
                        holder.contentView.setText(filterText);
                    }else {
                        holder.contentView.setText(paragraphs.get(position).getParagraphCombinedText());
                    }
                }
                // a paragraph without a start time falls back to its first word's time
                long starttime = paragraphs.get(position).getParagraphTime().get(0);
                if(starttime == 0) {
                    List<AudioResultEntity.Paragraphs.ParagraphsBean.ParagraphWordsBean> words = paragraphs.get(position).getParagraphWords();
                    if(words.get(0) != null) {
                        starttime = words.get(0).getWordTime().get(0);
                    }
                }

                // Half-open range check: for a paragraph spanning 1000 to 2000, selectTime 1000
                // matches and 2000 does not.
                if (selectTime >= starttime && paragraphs.get(position).getParagraphTime().get(1) > selectTime){
                    selectedPosition = position;
                    selectedTextView = holder.contentView;
                    AudioResultEntity.Paragraphs.ParagraphsBean itemData = paragraphs.get(position);
                    // Offsets are relative to the paragraph text chosen by showFilterText; a
                    // negative value means no word at selectTime.
                    List<Integer> offsets = itemData.getOffsetIndex(selectTime,showFilterText);
                    if(offsets.get(0) < 0 || offsets.get(1) < 0) {
                        // With no offsets, getSelectionTop returns 0 for this row.
                        selectedOffsets = null;
                        return;
                    }
                    selectedOffsets = offsets;
                    selectedText = new SpannableStringBuilder(holder.contentView.getText());
                    if(showRoles){
                        String roleName = roleNames.get(itemData.getRole());
                        // The prefix is the name plus one colon, so offsets shift by its length:
                        // the name "Host" shifts [2,6] to [7,11].
                        int roleLen = roleName.length()+1;
                        int start = selectedOffsets.get(0)+roleLen;
                        int end = selectedOffsets.get(1)+roleLen;
                        // Offsets past the displayed text leave the row unhighlighted.
                        if((start > selectedText.length())||(end > selectedText.length())) {
                            return;
                        }
                        AppLogger.info("selectSpan:"+selectTime,"--"+selectedText.subSequence(start,end));
                        try {
                            // Re-applying the role colour keeps the name coloured in the copy that
                            // replaces the text.
                            selectedText.setSpan(roleSpan, 0, roleName.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            selectedText.setSpan(highlightSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }catch(IndexOutOfBoundsException exception){
                        }
                    }else {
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
                    holder.contentView.setText(selectedText);
                }
            }
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,View.OnTouchListener,View.OnLongClickListener {
        private TextView contentView;
        private TextView timeView;
        private NewOrderItemListener listener;
        /**
         * Time of the last ACTION_DOWN, used on ACTION_UP to accept only taps of 500 ms or less.
         */
        long downTime = 0;
        int touchX;
        int touchY;
        /**
         * Screen position of the last ACTION_DOWN, passed to onItemLongClick.
         */
        int downRawX;
        int downRawY;
        int lastIndex = -1;

        public ViewHolder(@NonNull View itemView, NewOrderItemListener listener) {
            super(itemView);
            this.listener = listener;
            contentView = itemView.findViewById(R.id.txt_content);
            timeView = itemView.findViewById(R.id.txt_time);
            contentView.setOnTouchListener(this);
            // LinkMovementMethod handles clickable spans in the text alongside this touch
            // listener.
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
         * Returning false for DOWN and UP leaves them to the text view and long-press detection,
         * while MOVE returns true and is consumed.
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

                        // Maps view coordinates into the text layout by removing total padding and
                        // adding scroll: x=40 with 16 px padding and no scroll becomes 24.
                        touchX -= widget.getTotalPaddingLeft();
                        touchY -= widget.getTotalPaddingTop();

                        touchX += widget.getScrollX();
                        touchY += widget.getScrollY();

                        Layout layout = widget.getLayout();
                        // The offset is in the displayed text, so with roles it counts the name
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
     * Host callbacks; positions come from getAdapterPosition.
     */
    public static abstract class NewOrderItemListener {
        public abstract void onItemClick(View v, int position);

        public abstract void onItemLongClick(TextView v, int x, int y, int position);

        public abstract void onTextSelected(TextView v, int offset, int position);

    }
}
