/*
 * Shows speech recognition rows, each with a shortened speaker name, an avatar letter, the
 * original text and its translation, followed by one footer row. The latest part of each text is
 * coloured while it is still changing. A three-second Handler timer then sets a paused flag and
 * redraws every row so that part returns to the normal colour, and binding the last data row
 * clears the flag again. A search keyword and selected match add background spans, and a serial
 * filter collapses the rows of other speakers. The list passed to the constructor is held, not
 * copied, so the owner's changes appear after the owner notifies the adapter.
 */
package com.elsavia.tjapp.bl.lone.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.cloudmeetingsdk.entity.AlreadyMatcherText;
import com.elsavia.cloudmeetingsdk.entity.VoiceTextBean;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示语音识别原文与译文的列表，最后一项为底部视图。
 */
public class VideoTextAdapter extends RecyclerView.Adapter {

    /**
     * The caller's list, shared by reference; each position below its size is a data row, and one
     * further position is the footer.
     */
    private List<VoiceTextBean> voiceTexts;
    private Context mContext;
    /**
     * Set by the timer so the changing tail is drawn in the normal colour; cleared by
     * cancelPendingReset and when the last data row binds.
     */
    private boolean paused;
    /**
     * Created with the constructor thread's Looper, so the adapter must be built on a thread that
     * has one. The callback ignores the message contents, so any message refreshes all rows.
     */
    private Handler handler;
    private String textColor;
    /**
     * Colours are stored as strings for Color.parseColor: textColor is the normal colour,
     * highlightColor marks the changing tail of the original text, and dimColor marks the tail of
     * the translation.
     */
    private String highlightColor;
    private String dimColor;
    /** The search keyword; empty while not searching. */
    private String keyword = "";
    /** The search match shown as the current one, or null. */
    private AlreadyMatcherText selectedMatch;
    /** The device serials whose rows are shown; null shows every row. */
    private List<String> shownSerials;


    public VideoTextAdapter(Context ctx, List<VoiceTextBean> participantItems) {
        this.mContext = ctx;
        this.voiceTexts = participantItems;
        initColors();
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(@NonNull Message msg) {
                VideoTextAdapter.this.notifyDataSetChanged();
                return true;
            }
        });
        paused = false;
    }

    private void initColors() {
        textColor = "#FFFFFF";
        highlightColor = "#CEAB23";
        dimColor = "#B3ffffff";
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return inflateViewHolder(viewGroup, viewType);
    }

    @NonNull
    public VoiceTextViewHolder inflateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // View type 1 is a data row and any other type is the footer, as given by getItemViewType.
        if (viewType == 1) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.voice_text_item, parent, false);
            return new VoiceTextViewHolder(itemView, viewType);
        } else {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.layout_voice_text_foot_view, null);
            return new VoiceTextViewHolder(itemView, viewType);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((VoiceTextViewHolder) holder, position);
    }

    public void bindItem(VoiceTextViewHolder holder, int position) {
        // The footer position skips all of this, so the null view fields of its holder are never
        // touched.
        if (getItemViewType(position) == 1) {
            VoiceTextBean holderData = voiceTexts.get(position);
            // Rows of speakers left out by the filter stay in place with no height, so positions
            // keep matching the list.
            boolean shown = shownSerials == null || shownSerials.contains(holderData.getSn());
            // Both visibility and height are set because the holder is recycled and may have been
            // hidden for an earlier row.
            holder.itemView.setVisibility(shown ? View.VISIBLE : View.GONE);
            holder.itemView.getLayoutParams().height = shown ? ViewGroup.LayoutParams.WRAP_CONTENT : 0;
            String name = holderData.getName();
            String oris = holderData.getOris();
            String trans = holderData.getTrans();

            // Names longer than three characters are cut to the first three; for " Alexander" the
            // row shows " Al", and the avatar, taken from the trimmed value, shows "A".
            if (!TextUtils.isEmpty(name) && name.length() > 3) {
                name = name.substring(0, 3);
            }

            holder.speakerName.setText(name);
            String trimmedName = name == null ? "" : name.trim();
            // A null or blank name gives an empty avatar instead of making substring throw.
            holder.avatarText.setText(trimmedName.isEmpty() ? "" : trimmedName.substring(0, 1));

            holder.transLayout.setVisibility(View.VISIBLE);
            // Empty original text clears the view, so a recycled row does not keep its old text.
            if (!TextUtils.isEmpty(oris)) {
                SpannableString ss = new SpannableString(oris);
                applyOriginalSpans(ss, holderData, holder.orisText, holderData.isOrisFinal);
            } else {
                holder.orisText.setText("");
            }


            // The translation view is hidden while there is no translation and shown again once
            // there is one.
            if (!TextUtils.isEmpty(trans)) {
                SpannableString sst = new SpannableString(trans);
                applyTransSpans(sst, holderData, holder.transText);
                holder.transText.setVisibility(View.VISIBLE);
            } else {
                holder.transText.setText("");
                holder.transText.setVisibility(View.GONE);
            }
            // Binding the last data row resets the paused flag, so the next update colours new
            // tails again after the timer's redraw pass.
            if (position == (voiceTexts.size() - 1)) {
                //绑定到最后一条时取消暂停状态
                paused = false;
            }

        }
    }


    /**
     * 填充原始文本并设置末尾部分的高亮颜色，超过3秒未更新则整体恢复为普通颜色；
     * isFinal 为 true 时重新开始计时。
     */
    private synchronized void applyOriginalSpans(SpannableString ss, VoiceTextBean holderData, TextView textView, boolean isFinal) {
        if (textView == null) {
            return;
        }


        // end is the full length, and start marks the beginning of the still-changing tail. When
        // no cursor is stored (-1), or the display length has grown more than 10 past the stored
        // cursor length, start is where the text returned by StringUtils.getLastChars(oris, 10)
        // last occurs. Otherwise start is the stored cursor. Example: a cursor of 5 with stored
        // length 5 and display length 12 gives 12 - 5 = 7, so start is 5 and characters 5 to 12
        // are coloured.
        int end = holderData.getOris().length();
        String startPosStr = StringUtils.getLastChars(holderData.getOris(), 10);
        int start = 0;
        if (holderData.getOrisCursor() == -1 || StringUtils.getDisplayLength(ss.toString()) - holderData.getOrisCursorLength() > 10) {

            start = holderData.getOris().lastIndexOf(startPosStr);

        } else {
            start = holderData.getOrisCursor();
        }

        // Rows marked isEnd get no tail colour, and start is clamped to end so the span cannot
        // begin past the text.
        if (!holderData.isEnd && end > 0) {
            if (start > end) {
                start = end;
            }

            if (!paused) {
                ss.setSpan(new ForegroundColorSpan(Color.parseColor(highlightColor)), start,
                        end, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
            } else {
                ss.setSpan(new ForegroundColorSpan(Color.parseColor(textColor)), start,
                        end, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);

            }
        }

        // When the row's timestamp is more than 3000 ms old, the whole text is recoloured normal
        // and the cursor moves to the end, so only text added afterwards is coloured as the new
        // tail.
        if ((System.currentTimeMillis() - holderData.getNowSystemTime()) > 3000) {
            ss.setSpan(new ForegroundColorSpan(Color.parseColor(textColor)), 0,
                    end, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
            holderData.setOrisCursor(end);
            holderData.setOrisCursorLength(StringUtils.getDisplayLength(holderData.getOris()));

        }
        // Search backgrounds are added after the colour spans so both show together.
        applyMatchSpans(ss, holderData, true);
        textView.setText(ss);


        // Only final original text restarts the timer, and never while paused, so the timer's own
        // redraw does not start another cycle.
        if (isFinal) {
            if (paused) {
                return;
            }

            cancelPendingReset();
            scheduleReset();
        }
    }



    /**
     * 填充翻译文本并设置末尾部分的颜色，超过3秒未更新则整体恢复为普通颜色，随后重新开始计时。
     */
    private synchronized void applyTransSpans(SpannableString ss, VoiceTextBean holderData, final TextView textView) {
        if (textView == null) {
            return;
        }

        // Uses the same tail logic as the original text, but with the translation cursor fields
        // and dimColor.
        int end = holderData.getTrans().length();
        String startPosStr = StringUtils.getLastChars(holderData.getTrans(), 10);
        int start = 0;
        if (holderData.getTransCursor() == -1 || StringUtils.getDisplayLength(ss.toString()) - holderData.getTransCursorLength() > 10) {
            start = holderData.getTrans().lastIndexOf(startPosStr);

        } else {
            start = holderData.getTransCursor();
        }
        if (!holderData.isEnd && end > 0) {
            if (start > end) {
                start = end;
            }

            if (!paused) {
                ss.setSpan(new ForegroundColorSpan(Color.parseColor(dimColor)), start,
                        end, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
            } else {
                ss.setSpan(new ForegroundColorSpan(Color.parseColor(textColor)), start,
                        end, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);

            }
        }
        if ((System.currentTimeMillis() - holderData.getNowSystemTime()) > 3000L) {
            ss.setSpan(new ForegroundColorSpan(Color.parseColor(textColor)), 0,
                    end, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
            holderData.setTransCursor(end);
            holderData.setTransCursorLength(StringUtils.getDisplayLength(holderData.getTrans()));
        }
        applyMatchSpans(ss, holderData, false);
        textView.setText(ss);



        // Unlike the original text, any non-paused bind with a translation restarts the
        // three-second timer; the paused redraw returns here, which ends the cycle.
        if (paused) {
            return;
        }

        cancelPendingReset();
        scheduleReset();

    }

    /**
     * Marks the row's search matches in its original (oris) or translated text; the selected
     * match stands out.
     */
    private void applyMatchSpans(SpannableString ss, VoiceTextBean holderData, boolean oris) {
        // Nothing is marked without a keyword or a match list. Matches for the other text kind, or
        // ending past the text length, are skipped so setSpan never gets an out-of-range end.
        if (TextUtils.isEmpty(keyword) || holderData.getAlreadyMatcherTexts() == null) {
            return;
        }
        for (AlreadyMatcherText match : holderData.getAlreadyMatcherTexts()) {
            if (match.isOris() != oris || match.getEnd() > ss.length()) {
                continue;
            }
            // Matches are compared by getCount rather than by identity, so the match whose count
            // equals selectedMatch's gets the stronger background.
            boolean selected = selectedMatch != null && selectedMatch.getCount() == match.getCount();
            ss.setSpan(new BackgroundColorSpan(Color.parseColor(selected ? "#FF8C00" : "#665A5A5A")),
                    match.getStart(), match.getEnd(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    public void setKeyword(String keyword) {
        // null is stored as empty, which turns marking off. Neither this setter nor
        // setSelectedMatch notifies the adapter; the caller must refresh the rows.
        this.keyword = keyword == null ? "" : keyword;
    }

    public void setSelectedMatch(AlreadyMatcherText match) {
        selectedMatch = match;
    }

    /** Shows only the rows of these device serials. */
    public void filterBySerials(List<String> serials) {
        // The serials are copied, so later changes to the caller's list don't affect the filter. A
        // null list throws NullPointerException; showAll clears the filter instead.
        shownSerials = new ArrayList<>(serials);
        notifyDataSetChanged();
    }

    public void showAll() {
        shownSerials = null;
        notifyDataSetChanged();
    }

    /** Ends the search: no keyword, no selected match, every row shown. */
    public void clearSearchResult() {
        keyword = "";
        selectedMatch = null;
        shownSerials = null;
        notifyDataSetChanged();
    }

    private void scheduleReset() {
        // Posts mRunnable on the adapter's Handler; callers run cancelPendingReset first so only
        // one copy stays queued.
        handler.postDelayed(mRunnable, 3000);
    }

    private void cancelPendingReset() {
        // Restarting the timer also leaves the paused state.
        paused = false;
        handler.removeCallbacks(mRunnable);
    }


    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // paused is set before the refresh message, so the rebind draws the tails in the
            // normal colour.
            paused = true;
            Log.d("VideoTextAdapter", "getItemCount():" + getItemCount());
            handler.sendEmptyMessage(123);
        }
    };


    @Override
    public int getItemCount() {
        // Returns one more than the data size to make room for the footer, so voiceTexts must be
        // non-null.
        return voiceTexts.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is the footer (type 0); every other position is a data row (type 1).
        if (position == (getItemCount() - 1)) {
            return 0;
        }
        return 1;
    }


    static class VoiceTextViewHolder extends RecyclerView.ViewHolder {
        TextView orisText;

        TextView transText;
        LinearLayout transLayout;
        TextView speakerName;
        TextView avatarText;
        LinearLayout contentLayout;

        public VoiceTextViewHolder(@NonNull View itemView, int type) {
            super(itemView);
            // Only data rows have these views, so the footer's fields stay null.
            if (type == 1) {
                avatarText = itemView.findViewById(R.id.image_head);
                speakerName = itemView.findViewById(R.id.voice_speaker_name);
                orisText = itemView.findViewById(R.id.voice_oris_tv);
                transText = itemView.findViewById(R.id.voice_trans_tv);
                transLayout = itemView.findViewById(R.id.voice_trans_ll);
                contentLayout = itemView.findViewById(R.id.layout_content);

            }
        }
    }


}
