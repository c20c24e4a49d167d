/*
 * Shows transcript paragraphs as RecyclerView rows, using each paragraph's filtered or combined
 * text according to filterMode. When showRoles is on, each row is prefixed with a colour-spanned
 * speaker name looked up in roleNames. During binding, the paragraph whose time range contains
 * currentTime gets its current word highlighted. The bound TextView and word offsets are kept so
 * getSelectedLineTop can later report that line's pixel top. ParagraphViewHolder turns touches on
 * the text into a character offset for taps, and into raw screen coordinates for long presses, and
 * reports both to TranscriptListener.
 */
package audio.ui;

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

import androidx.recyclerview.widget.RecyclerView;

import log.AppLogger;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.entity.response.AudioResultEntity;
import com.elsavia.tjapp.utils.system.StringUtils2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TranscriptAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * 标示是否为过滤模式
     */
    private boolean filterMode = false;

    private List<AudioResultEntity.Paragraphs.ParagraphsBean> paragraphs;
    private TranscriptListener listener;

    private boolean showRoles = false;//是否显示角色
    /**
     * The playback position compared against each paragraph's time range during binding; -1
     * matches no paragraph whose start time is 0 or more.
     */
    private long currentTime = -1;
    /**
     * Written while the highlighted paragraph is bound, together with selectedTextView; that view
     * belongs to whichever row was bound at the time, and RecyclerView may recycle it later.
     */
    private int selectedPosition = -1;
    private TextView selectedTextView;
    /**
     * Start and end character offsets of the highlighted word within the paragraph text, excluding
     * the role prefix, as returned by getOffsetIndex; null until a highlight is bound.
     */
    List<Integer> selectionOffsets;
    /**
     * Overwritten by getSelectedLineTop; after a call it holds the line of the end offset.
     */
    int lineIndex = 0;

    private SpannableStringBuilder selectedSpannable = null;
    private SpannableStringBuilder roleSpannable = null;
    /**
     * Maps a paragraph's role key to its display name; setRoleNames replaces the map and binding
     * adds entries to it.
     */
    private Map<String, String> roleNames = new HashMap<>();

    /**
     * One span instance for the highlight and one for the role prefix, reused across every bind.
     */
    private ForegroundColorSpan highlightSpan = new ForegroundColorSpan(0xffffa400);
    private ForegroundColorSpan roleSpan = new ForegroundColorSpan(0xff4285f6);


    public class EmptyViewHolder extends RecyclerView.ViewHolder {
        private TextView contentView;

        public EmptyViewHolder(View itemView) {
            super(itemView);
            contentView = itemView.findViewById(R.id.contentTxt);
        }
    }

    /**
     * The positions passed come from getAdapterPosition, which RecyclerView reports as NO_POSITION
     * while a row is being removed.
     */
    public abstract static class TranscriptListener {

        public abstract void onItemClick(View v, int position);

        /**
         * downRawX and downRawY are the screen coordinates of the most recent ACTION_DOWN on the
         * text.
         */
        public abstract void onItemLongClick(TextView v, int downRawX, int downRawY, int position);

        /**
         * index is a character offset into the displayed text, so it includes the role prefix when
         * roles are shown.
         */
        public abstract void onTextClick(TextView v, int index, int position);

    }

    public class ParagraphViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnTouchListener, View.OnLongClickListener {
        private TextView contentView;
        private TextView roleView;
        private TextView tempView;
        private TranscriptListener listener;
        /**
         * downTime and the raw coordinates are written on ACTION_DOWN and read on ACTION_UP and in
         * onLongClick.
         */
        long downTime = 0;
        int downIndex = -1;
        int lastX;
        int lastY;
        int downRawX, downRawY;


        public ParagraphViewHolder(View itemView, TranscriptListener listener) {
            super(itemView);
            this.listener = listener;
            contentView = itemView.findViewById(R.id.contentTxt);
            roleView = itemView.findViewById(R.id.tv_role);
            tempView = itemView.findViewById(R.id.tv_temp);
            // The touch listener runs before the TextView's own handling; it returns false for all
            // events except moves, so the movement method and long-press detection still receive
            // the rest.
            contentView.setOnTouchListener(this);
            contentView.setMovementMethod(LinkMovementMethod.getInstance());
            contentView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null)
                listener.onItemClick(v, getAdapterPosition());
        }

        @Override
        public boolean onLongClick(View v) {
            if (listener != null)
                listener.onItemLongClick((TextView) v, downRawX, downRawY, getAdapterPosition());
            // Returning false leaves the long press unconsumed.
            return false;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            TextView widget = (TextView) v;

            switch (event.getAction()) {
                case MotionEvent.ACTION_CANCEL:
                    AppLogger.error("MotionEvent.ACTION_CANCEL", "---X1:" + (int) event.getX() + "--y1：" + (int) event.getY());
                    break;
                case MotionEvent.ACTION_UP:
                    //判断手指按下和抬起的时间
                    if (System.currentTimeMillis() - downTime > 500) {
                        break; //当长按后 执行onLongClick 在这里break
                    }

                    // A press shorter than 500 ms counts as a tap, and the touch point is turned
                    // into a character offset.
                    lastX = (int) event.getX();
                    lastY = (int) event.getY();

                    AppLogger.error("MotionEvent.ACTION_UP", "---x:" + lastX + "--y:" + lastY);
                    // Subtracting the total padding and adding the scroll turns view coordinates
                    // into layout coordinates: x=120 with 20 px of left padding and scrollX 0
                    // gives 100.
                    lastX -= widget.getTotalPaddingLeft();
                    lastY -= widget.getTotalPaddingTop();

                    lastX += widget.getScrollX();
                    lastY += widget.getScrollY();

                    Layout layout = widget.getLayout();
                    // The line is found from y first, then the nearest character offset on that
                    // line is found from x.
                    int line = layout.getLineForVertical(lastY);
                    int off = layout.getOffsetForHorizontal(line, lastX);

                    if (listener != null)
                        listener.onTextClick(widget, off, getAdapterPosition());
                    break;
                case MotionEvent.ACTION_DOWN:
                    // Raw screen coordinates are kept for onLongClick, and the time is kept for
                    // the tap check on ACTION_UP.
                    downRawX = (int) event.getRawX();
                    downRawY = (int) event.getRawY();
                    downTime = System.currentTimeMillis();
                    AppLogger.error("MotionEvent.ACTION_DOWN", "---x:" + lastX + "---y:" + lastY + "--:" + downIndex);
                    break;
                case MotionEvent.ACTION_MOVE:
                    AppLogger.error("MotionEvent.ACTION_MOVE", "---x:" + event.getX() + "---y:" + event.getY());
                    // Returning true consumes every move, so moves never reach the TextView's own
                    // touch handling.
                    return true;
                default:
                    AppLogger.error("-MotionEvent default--", "---:" + event.getAction());
            }

            return false;
        }

        public TextView getContentView() {
            return contentView;
        }

        public TextView getTempView() {
            return tempView;
        }
    }

    public TranscriptAdapter(List<AudioResultEntity.Paragraphs.ParagraphsBean> paragraphs, TranscriptListener listener) {
        this.paragraphs = paragraphs;
        this.listener = listener;
    }

    /**
     * With roles on, each paragraph becomes its name, an ASCII colon, its text and a newline, and
     * the final newline is dropped: names X and Y with texts hi and yo give "X:hi\nY:yo". With
     * roles off, the texts are joined with no separator. An unknown role gives an empty name, so
     * its line starts with the colon.
     */
    public String getText() {
        String temp = "";
        if (showRoles) {
            for (int i = 0; i < paragraphs.size(); i++) {
                temp += getRoleName(i) + ":";
                temp += (filterMode ? paragraphs.get(i).getparagraphFilterText() : paragraphs.get(i).getParagraphCombinedText()) + "\n";
            }
            if (temp.length() != 0) {
                temp = temp.substring(0, temp.length() - 1);
            }
        } else {
            for (int i = 0; i < paragraphs.size(); i++) {
                temp += (filterMode ? paragraphs.get(i).getparagraphFilterText() : paragraphs.get(i).getParagraphCombinedText());
            }
        }
        return temp;
    }

    /**
     * Returns 0 when no highlight has been bound or the TextView has no layout yet. Otherwise it
     * returns the top of the line holding the selection start, in pixels from the TextView's top
     * edge: the line bounds plus the top padding.
     */
    public int getSelectedLineTop() {
        if (selectionOffsets == null||selectedTextView==null) {
            return 0;
        }
        Layout layout = selectedTextView.getLayout();
        if (layout == null) {
            return 0;
        }
        lineIndex = layout.getLineForOffset(selectionOffsets.get(0));
        Rect rect1 = new Rect();
        Rect rect2 = new Rect();
        layout.getLineBounds(lineIndex, rect1);
        layout.getLineBounds(lineIndex = layout.getLineForOffset(selectionOffsets.get(1)), rect2);

        AppLogger.debug("--item line height:" + rect1.top, "---line top:" + selectedTextView.getPaddingTop());
        return rect1.top + selectedTextView.getPaddingTop();
    }

    /**
     * A blank role, or one missing from roleNames, gives "".
     */
    public String getRoleName(int pos) {
        String role = paragraphs.get(pos).getRole();

        if (!StringUtils2.isBlank(role) && roleNames.containsKey(role)) {
            return roleNames.get(role);
        }
        return "";
    }

    /**
     * True only when the role has a known name longer than have characters: a five-character name
     * gives true with have=3 and false with have=5.
     */
    public boolean isRoleLongerThan(int pos, int have) {
        String role = paragraphs.get(pos).getRole();
        boolean flag = false;
        if (!StringUtils2.isBlank(role) && roleNames.containsKey(role)) {
            flag = roleNames.get(role).length() > have;
        }
        return flag;
    }


    /**
     * Only stores the time; rows show the new highlight once they are bound again.
     */
    public void setCurrentTime(long time) {
        this.currentTime = time;
    }

    @Override
    public int getItemCount() {
        return paragraphs != null ? paragraphs.size() : 0;
    }

    /**
     * Type 1, the paragraph row, is used whenever the list has entries; type 0 selects the empty
     * layout.
     */
    @Override
    public int getItemViewType(int position) {
        if (paragraphs != null) {
            if (paragraphs.size() == 0) {
                return 0;
            }
            return 1;
        }
        return 0;
    }

    public void setFilterMode(boolean filterMode) {
        this.filterMode = filterMode;
    }

    public void setRoleNames(Map<String, String> roleNames) {
        this.roleNames = roleNames;
    }

    public void setShowRoles(boolean showRoles) {
        this.showRoles = showRoles;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        long timeStart;
        // Empty-view holders fall outside this branch and are not bound.
        if (holder instanceof ParagraphViewHolder && paragraphs != null) {
            if (showRoles) {
                String role = paragraphs.get(position).getRole();
                String roleName = roleNames.get(role);

                // Falls back to the paragraph's own role name and caches it. Later calls to
                // getText and getRoleName then see the same name.
                if (StringUtils2.isBlank(roleName)) {
                    roleName = paragraphs.get(position).getRolename();
                    // The put writes into whichever map setRoleNames supplied last.
                    roleNames.put(paragraphs.get(position).getRole(), roleName);
                }


                // An empty filtered text leaves the row blank, with no role prefix.
                if (filterMode) {
                    String txt = paragraphs.get(position).getparagraphFilterText();
                    if (txt.length() > 0) {
                        ((ParagraphViewHolder) holder).getContentView().setText(roleName + "：" + txt);
                    } else {
                        ((ParagraphViewHolder) holder).getContentView().setText("");
                    }

                } else {
                    ((ParagraphViewHolder) holder).getContentView().setText(roleName + "：" + paragraphs.get(position).getParagraphCombinedText());
                }

                // The text is rebuilt from a plain String, and the role span then covers the name
                // plus its one separator character: the name Host gives the range 0 to 5.
                roleSpannable = new SpannableStringBuilder(((ParagraphViewHolder) holder).getContentView().getText().toString());
                try {
                    // On a blank row the range runs past the end; the exception is swallowed and
                    // the row stays unstyled.
                    roleSpannable.setSpan(roleSpan, 0, roleName.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } catch (IndexOutOfBoundsException e) {

                }
                ((ParagraphViewHolder) holder).getContentView().setText(roleSpannable);
            } else {
                if (filterMode) {
                    ((ParagraphViewHolder) holder).getContentView().setText(paragraphs.get(position).getparagraphFilterText());
                } else {
                    ((ParagraphViewHolder) holder).getContentView().setText(paragraphs.get(position).getParagraphCombinedText());
                }
            }
            // Paragraph time holds start and end; a start of 0 is replaced by the first word's
            // start time.
            timeStart = (long) paragraphs.get(position).getParagraphTime().get(0);

            if (timeStart == 0) {

                if (paragraphs.get(position).getParagraphWords().get(0) != null) {
                    timeStart = (long) paragraphs.get(position).getParagraphWords().get(0).getWordTime().get(0);
                }
            }

            // Only the last row shows the extra view.
            if (position == paragraphs.size() - 1) {
                ((ParagraphViewHolder) holder).getTempView().setVisibility(View.VISIBLE);
            } else {
                ((ParagraphViewHolder) holder).getTempView().setVisibility(View.GONE);
            }

            // 选中高亮
            if (timeStart <= currentTime && (long) paragraphs.get(position).getParagraphTime().get(1) > currentTime) {
                // Reached when start <= currentTime < end: a paragraph spanning 1000 to 4000 is
                // highlighted at 2500 but not at 4000.
                selectedPosition = position;

                // These are recorded before the offsets are checked, so the early return below
                // keeps the new position and view alongside the previous selectionOffsets.
                selectedTextView = ((ParagraphViewHolder) holder).getContentView();
                AudioResultEntity.Paragraphs.ParagraphsBean paragraph = paragraphs.get(position);
                List<Integer> t = paragraph.getOffsetIndex(currentTime, filterMode);
                // Negative offsets mean no word matched.
                if (t.get(0) < 0 || t.get(1) < 0) {
                    return;
                }
                selectionOffsets = t;
                // Copied from the text just set, so it already carries the role span when roles
                // are shown.
                selectedSpannable = new SpannableStringBuilder(((ParagraphViewHolder) holder).getContentView().getText());
                // 赋值开始位置
                if (showRoles) {
                    String roleName = roleNames.get(paragraph.getRole());

                    // The offsets count from the paragraph text, so they are shifted past the role
                    // name and its separator: the name Host with offsets 3 and 7 gives 8 to 12.
                    int start = selectionOffsets.get(0) + roleName.length() + 1;
                    int end = selectionOffsets.get(1) + roleName.length() + 1;
                    // Out-of-range offsets skip the highlight and keep the text already set above.
                    if (start > selectedSpannable.length() || end > selectedSpannable.length()) {
                        return;
                    } else {
                        try {
                            AppLogger.error("selectSpan:" + currentTime, "--" + selectedSpannable.subSequence(start, end));
                            // Both spans are placed on the copy, so the role colour and the word
                            // colour appear together.
                            selectedSpannable.setSpan(roleSpan, 0, roleName.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            selectedSpannable.setSpan(highlightSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        } catch (IndexOutOfBoundsException e) {

                        }
                    }

                } else {
                    int start = selectionOffsets.get(0);
                    int end = selectionOffsets.get(1);
                    if (start > selectedSpannable.length() || end > selectedSpannable.length()) {
                        return;
                    } else {
                        try {
                            selectedSpannable.setSpan(highlightSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        } catch (IndexOutOfBoundsException e) {

                        }
                    }
                }

                ((ParagraphViewHolder) holder).getContentView().setText(selectedSpannable);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType 0 inflates the empty layout; any other value inflates a paragraph row wired to
        // the adapter's listener.
        if (viewType == 0) {
            return new EmptyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_vad_empty, parent, false));
        }
        return new ParagraphViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_vad_new, parent, false), listener);
    }
}
