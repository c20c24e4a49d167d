/*
 * Adapter for a list of notes in one of two modes fixed at construction: local notes as
 * RecordPoint items or network notes as ParagraphStylesAdapter items, both taken from the
 * NoteBundle. Each row shows a short duration time, the note text (highlighted when edited) or a
 * placeholder with the left icon, and the selection state on the right icon. The row at
 * highlightPosition blinks once on its first bind. Clicks and long presses go to
 * OnNoteActionListener. A touch listener on every row stores the raw position of the last press in
 * touchPoint, which the long-press callbacks pass along.
 */
package com.elsavia.tjapp.bl.record.note;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.customui.recordlayout.RecordPoint;
import com.elsavia.tjapp.entity.ParagraphStylesAdapter;
import com.elsavia.tjapp.utils.DateFormatUtils;

import java.util.ArrayList;
import java.util.List;

import app.databinding.NoteItemBinding;

import app.notes.NoteBundle;

import text.highlight.HighlightSpan;

/**
 * 本地笔记 网络笔记
 * 适配器
 */
public class NoteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Chosen once from the bundle; every method reads only the matching list, and the other list
     * stays null.
     */
    private final boolean isLocal;
    Context context;
    /**
     * Public and read directly by other code; it is set only in local mode.
     */
    public List<RecordPoint> localNotes;
    private ArrayList<ParagraphStylesAdapter> netNotes;
    /**
     * A value of -1 means no row blinks.
     */
    int highlightPosition;
    /**
     * Cleared after the highlighted row blinks, so rebinding that row after a scroll or a data
     * change does not replay it.
     */
    boolean animatePending;
    /**
     * Only read in local mode; network rows always show an underlined, clickable time.
     */
    boolean showClickTime;
    /**
     * One Point is shared by all rows and passed by reference to the long-press callbacks, so its
     * values change with every later press.
     */
    Point touchPoint = new Point();

    public interface OnNoteActionListener {
        void onLocalNoteLongClick(RecordPoint recordPoint, Point touchPoint);

        void onNetNoteLongClick(ParagraphStylesAdapter paragraphStylesAdapter, Point touchPoint);

        void onNetNoteClick(ParagraphStylesAdapter paragraphStylesAdapter);

        void onLocalNoteClick(RecordPoint recordPoint);

        void onTimeClick(long currentTime);
    }

    OnNoteActionListener listener;

    public void setOnItemClickListener(OnNoteActionListener listener) {
        this.listener = listener;
    }

    public NoteAdapter(Context context, NoteBundle bundle, int highlightPosition, boolean showClickTime) {
        this.context = context;
        this.highlightPosition = highlightPosition;
        this.showClickTime = showClickTime;
        isLocal = bundle.isLocal;
        // Any value other than -1 arms the blink; a position past the list end never binds, so the
        // blink never plays.
        if (highlightPosition != -1) {
            animatePending = true;
        }
        if (isLocal) {
            localNotes = bundle.getLocalNote();
        } else {
            netNotes = bundle.getNetNote();
        }
    }

    /**
     * Holds the generated binding so the bind code reaches the item views through it.
     */
    class NoteViewHolder extends RecyclerView.ViewHolder {

        private NoteItemBinding binding;

        public NoteViewHolder(NoteItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    @Override
    public int getItemCount() {
        if (isLocal) {
            // Both branches of each check return the list size, so an empty list gives 0.
            if (localNotes.size() > 0) {
                return localNotes.size();
            } else {
                return 0;
            }
        } else {
            if (netNotes.size() > 0) {
                return netNotes.size();
            } else {
                return 0;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        NoteItemBinding viewBinding = NoteItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new NoteViewHolder(viewBinding);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isLocal) {
            RecordPoint recordPoint = localNotes.get(position);

            if (position == highlightPosition && animatePending) {
                // Alpha runs 0, 1, 0, 1, 0 over 1000 ms, which is four 250 ms segments, so the
                // overlay flashes twice and ends hidden.
                ObjectAnimator overlayAnimator = ObjectAnimator.ofFloat(((NoteViewHolder) holder).binding.selectedOverlay, "alpha",
                        0f, 1f, 0f, 1f, 0f);
                overlayAnimator.setDuration(1000); // 动画总时长
                overlayAnimator.start();
                animatePending = false;
            }

            // With showClickTime the time is underlined in the link color and a tap on it reports
            // the click time. A long press is only wired in the else branch.
            if (showClickTime) {
                String string = DateFormatUtils.formatShortDuration(recordPoint.getClickTime());
                SpannableString ss = new SpannableString(string);
                ss.setSpan(new UnderlineSpan(), 0, string.length(), 0);
                ((NoteViewHolder) holder).binding.noteText.setTextColor(ContextCompat.getColor(context, R.color.color_1E64FF));
                ((NoteViewHolder) holder).binding.noteText.setText(ss);
                ((NoteViewHolder) holder).binding.noteText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onTimeClick(recordPoint.getClickTime());
                        }
                    }
                });
            } else {
                ((NoteViewHolder) holder).binding.noteText.setText(DateFormatUtils.formatShortDuration(recordPoint.getClickTime()));
                ((NoteViewHolder) holder).binding.getRoot().setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (listener != null) listener.onLocalNoteLongClick(recordPoint, touchPoint);
                        return true;
                    }
                });
            }
            ((NoteViewHolder) holder).binding.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onLocalNoteClick(recordPoint);
                }
            });
            // Non-empty text hides the left icon. Edited text gets a HighlightSpan over its whole
            // length, and SPAN_EXCLUSIVE_INCLUSIVE extends that span to characters inserted at the
            // end. Empty or null text shows the placeholder label with the left icon instead.
            if (!TextUtils.isEmpty(recordPoint.getText())) {
                if (recordPoint.isEdit) {
                    SpannableStringBuilder ssb = new SpannableStringBuilder(recordPoint.getText());
                    ssb.setSpan(new HighlightSpan(Color.parseColor("#29FAA108")), 0, recordPoint.getText().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE); // 应用自定义Span
                    ((NoteViewHolder) holder).binding.dashedUnderlineText.setText(ssb);

                } else {
                    ((NoteViewHolder) holder).binding.dashedUnderlineText.setText(recordPoint.getText());
                }
                ((NoteViewHolder) holder).binding.dashedUnderlineText.setTextColor(ContextCompat.getColor(context, R.color.color_db000000));
                ((NoteViewHolder) holder).binding.leftIcon.setVisibility(View.GONE);
            } else {
                ((NoteViewHolder) holder).binding.dashedUnderlineText.setTextColor(ContextCompat.getColor(context, R.color.color_FAA108));
                ((NoteViewHolder) holder).binding.dashedUnderlineText.setText("    重点标记");
                ((NoteViewHolder) holder).binding.leftIcon.setVisibility(View.VISIBLE);
            }
            ((NoteViewHolder) holder).binding.dashedUnderlineText.setInputType(InputType.TYPE_NULL);
            ((NoteViewHolder) holder).binding.dashedUnderlineText.setSingleLine(false);
            ((NoteViewHolder) holder).binding.dashedUnderlineText.setCursorVisible(false);
            ((NoteViewHolder) holder).binding.rightIcon.setSelected(recordPoint.isSelect());
        } else {
            // Same layout as the local branch, reading getTs for the time and getSj for the text.
            // Here the time is always underlined and clickable and the long press is always wired,
            // but these rows do not get the display-only input settings.
            ParagraphStylesAdapter recordPoint = netNotes.get(position);
            if (position == highlightPosition && animatePending) {
                ObjectAnimator overlayAnimator = ObjectAnimator.ofFloat(((NoteViewHolder) holder).binding.selectedOverlay, "alpha",
                        0f, 1f, 0f, 1f, 0f);
                overlayAnimator.setDuration(1000); // 动画总时长
                overlayAnimator.start();
                animatePending = false;
            }
            String string = DateFormatUtils.formatShortDuration(recordPoint.getTs());
            SpannableString ss = new SpannableString(string);
            ss.setSpan(new UnderlineSpan(), 0, string.length(), 0);
            ((NoteViewHolder) holder).binding.noteText.setTextColor(ContextCompat.getColor(context, R.color.color_1E64FF));
            ((NoteViewHolder) holder).binding.noteText.setText(ss);
            if (!TextUtils.isEmpty(recordPoint.getSj())) {
                if (recordPoint.isEdit) {
                    SpannableStringBuilder ssb = new SpannableStringBuilder(recordPoint.getSj());
                    ssb.setSpan(new HighlightSpan(Color.parseColor("#29FAA108")), 0, recordPoint.getSj().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE); // 应用自定义Span
                    ((NoteViewHolder) holder).binding.dashedUnderlineText.setText(ssb);
                } else {
                    ((NoteViewHolder) holder).binding.dashedUnderlineText.setText(recordPoint.getSj());
                }
                ((NoteViewHolder) holder).binding.dashedUnderlineText.setTextColor(ContextCompat.getColor(context, R.color.color_db000000));
                ((NoteViewHolder) holder).binding.leftIcon.setVisibility(View.GONE);
            } else {
                ((NoteViewHolder) holder).binding.dashedUnderlineText.setTextColor(ContextCompat.getColor(context, R.color.color_FAA108));
                ((NoteViewHolder) holder).binding.dashedUnderlineText.setText("    重点标记");
                ((NoteViewHolder) holder).binding.leftIcon.setVisibility(View.VISIBLE);
            }
            ((NoteViewHolder) holder).binding.rightIcon.setSelected(recordPoint.isSelect());
            ((NoteViewHolder) holder).binding.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onNetNoteClick(recordPoint);
                }
            });
            ((NoteViewHolder) holder).binding.noteText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onTimeClick(recordPoint.getTs());
                    }
                }
            });
            ((NoteViewHolder) holder).binding.getRoot().setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener != null) listener.onNetNoteLongClick(recordPoint, touchPoint);
                    return true;
                }
            });
        }
        ((NoteViewHolder) holder).binding.getRoot().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    touchPoint.x = (int) event.getRawX();
                    touchPoint.y = (int) event.getRawY();
                }
                return false;
            }
        });
    }
}
