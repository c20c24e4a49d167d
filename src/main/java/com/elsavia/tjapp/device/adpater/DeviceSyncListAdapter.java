/*
 * Displays a list of RecordInfo entries in a RecyclerView, with one footer row after the records
 * or a single empty-state row when the list is empty. getItemViewType picks the row kind,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills only record rows,
 * through bindRecordItem. bindRecordItem chooses which status control is visible from the file's
 * synchronize status. Each clickable view stores its adapter position as a tag, which A1ViewHolder
 * reads back to pass clicks and long clicks to the ItemActionListener. A file id queued in
 * animatingFileIds gets a one-off background flash the next time its row is bound.
 */
package com.elsavia.tjapp.device.adpater;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.customui.CirclePercentView;
import com.elsavia.tjapp.entity.base.A1FileInfo;
import com.elsavia.tjapp.entity.response.FileOrderStatu;
import com.elsavia.tjapp.entity.response.RecordInfo;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import app.data2.RecordManager;

public class DeviceSyncListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Row type returned for the position after the last record; record rows use 2 and the empty
     * row uses 1, so these values must stay distinct.
     */
    private final int footViewType = 3;
    private final int emptyViewType = 4;
    private final ItemActionListener listener;
    private List<RecordInfo> records;
    Map<String, String> remarkNames = new HashMap<>();
    Map<String, FileOrderStatu> orderStatusMap = new HashMap<>();
    private String pendingFileId = "";
    private int syncingCount = 0;
    private int completedCount = 0;
    private int waitingCount = 0;
    private int failedCount = 0;
    private int pausedCount = 0;
    private String selectedFileId = "";
    private boolean multiSelectMode = false;
    /**
     * Keyed by record index with a false entry per record, built once in the constructor; it stays
     * null when the constructor receives a null list.
     */
    private Map<Integer, Boolean> checkedStates;
    /**
     * File ids whose next bind plays the highlight flash; playHighlightAnimation removes an id as
     * it starts, so each queued id flashes once.
     */
    private LinkedList<String> animatingFileIds = new LinkedList<>();

    public DeviceSyncListAdapter(Context context, List<RecordInfo> records, ItemActionListener itemActionListener) {
        this.records = records;
        this.listener = itemActionListener;

        // With a null list no map is built, and getItemCount reports zero rows, so no record row
        // is ever bound.
        if (records != null) {
            checkedStates = new HashMap<>();
            for (int i = 0; i < records.size(); i++) {
                checkedStates.put(i, false);
            }
        }
    }

    /**
     * Fills a record row in this order: selection state, any pending highlight, position tags,
     * name, time and source label, duration, then the status controls. Visibility is set
     * explicitly in each status branch because holders are recycled and would otherwise keep the
     * previous row's controls.
     */
    private void bindRecordItem(A1ViewHolder holder, int position) {
        RecordInfo a1fileInfo = this.getRecords().get(position);

        // The selected state is set on every bind, true or false, so a recycled holder drops the
        // selection of the row it showed before.
        boolean isSelectFile = a1fileInfo.getFileId().equals(selectedFileId);
        holder.itemRoot.setSelected(isSelectFile);

        playHighlightAnimation(holder, a1fileInfo.getFileId());

        A1FileInfo info = a1fileInfo.getExtrainfo().getFile();

        // onClick and onLongClick cast these tags back to int, so every view given a click
        // listener in A1ViewHolder must be tagged here before it can be tapped.
        holder.itemView.setTag(position);
        holder.pauseView.setTag(position);
        holder.statusActionView.setTag(position);
        holder.deleteView.setTag(position);
        holder.progressView.setTag(position);
        // Maps the numeric origin code to the source label shown after the creation time; codes 4,
        // 6, 7, 8, 9 and 1 have their own labels, and any other code falls through to the
        // external-import label.
        String source = a1fileInfo.getOrigin() == Integer.parseInt("4") ? "M1录音" :
                a1fileInfo.getOrigin() == Integer.parseInt("6") ? "A1录音" :
                        a1fileInfo.getOrigin() == Integer.parseInt("7") ? "B1录音" :
                                a1fileInfo.getOrigin() == Integer.parseInt("8") ? "H1录音" :
                                        a1fileInfo.getOrigin() == Integer.parseInt("9") ? "H1 Pro录音" :
                                                a1fileInfo.getOrigin() == Integer.parseInt("1") ? "App录音" : "外部导入";
        String name = a1fileInfo.getDisplayName();
        // The shown name prefers the remark name that RecordManager holds for the same file id,
        // and falls back to the display name when that record is absent or its remark is empty.
        RecordInfo recordInfo = RecordManager.getInstance().findByFileId(a1fileInfo.getFileId());
        String remarkName;
        if (recordInfo != null && !TextUtils.isEmpty(recordInfo.getRemarkName())) {
            remarkName = recordInfo.getRemarkName();
        } else {
            remarkName = name;
        }
        holder.nameText.setText(remarkName);
        holder.timeText.setText(records.get(position).getCreateTime() + " · " + source);
        holder.durationText.setText(records.get(position).getDuration("00:01"));
        // A missing file info counts as status 0, which shows the status action view; statuses 1
        // to 4 each show one control, and any other value changes no visibility, leaving whatever
        // the recycled holder had.
        int status = info == null ? 0 : info.getSynchronizeStatus();
        if (status == 0) {
            holder.statusActionView.setVisibility(View.VISIBLE);
            holder.deleteView.setVisibility(View.GONE);
            holder.pauseView.setVisibility(View.GONE);
            holder.recordingStatusView.setVisibility(View.GONE);
        } else if (status == 1) {
            holder.statusActionView.setVisibility(View.GONE);
            holder.deleteView.setVisibility(View.VISIBLE);
            holder.pauseView.setVisibility(View.GONE);
            holder.recordingStatusView.setVisibility(View.GONE);
            // Progress and remaining time are written only here, where status 1 guarantees info is
            // non-null because a null info maps to 0.
            holder.progressView.setPercentage(info.getPercentage());
            holder.remainTimeText.setText(info.getRemaintimeFormat());
        } else if (status == 2) {
            holder.statusActionView.setVisibility(View.GONE);
            holder.deleteView.setVisibility(View.GONE);
            holder.pauseView.setVisibility(View.VISIBLE);
            holder.recordingStatusView.setVisibility(View.GONE);
        } else if (status == 3 || status == 4) {
            holder.recordingStatusView.setVisibility(View.VISIBLE);
            holder.statusActionView.setVisibility(View.GONE);
            holder.deleteView.setVisibility(View.GONE);
            holder.pauseView.setVisibility(View.GONE);
            if (status == 3) {
                // A very large repeat count keeps the recording animation looping for as long as
                // the status stays 3.
                holder.recordingAnimView.setRepeatCount(1000000);
                holder.recordingAnimView.setAnimation("recording.json");
                holder.recordingAnimView.playAnimation();
                holder.recordingStatusText.setText("录音中...");
            } else {
                // Status 4 stops the animation and swaps in a still pause image in the same view.
                holder.recordingAnimView.setRepeatCount(0);
                holder.recordingAnimView.pauseAnimation();
                holder.recordingAnimView.setImageResource(R.drawable.recording_pause);
                holder.recordingStatusText.setText("录音已暂停");
            }
        }

    }

    /**
     * Uses a 500 ms animator only to time a background change: the row turns translucent dark on
     * start and goes back to its rounded drawable on end or cancel. The animated values are never
     * applied, because the update listener is empty. Returns at once for ids not in
     * animatingFileIds.
     */
    private void playHighlightAnimation(final RecyclerView.ViewHolder viewHolder, final String fileId) {
        if (!animatingFileIds.contains(fileId)) {
            return;
        }
        // Removing the id before starting means a later rebind of the same row does not flash
        // again.
        animatingFileIds.remove(fileId);

        ValueAnimator cloneAlphoAnimation = ValueAnimator.ofFloat(0.0f, 0.5f, 1.0f, 0.5f, 1.0f, 0.5f, 0.0f);
        cloneAlphoAnimation.setRepeatCount(0);
        cloneAlphoAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
            }
        });

        cloneAlphoAnimation.addListener(new Animator.AnimatorListener() {
            public void onAnimationCancel(Animator animator) {
                if (viewHolder instanceof A1ViewHolder) {
                    ((A1ViewHolder) viewHolder).itemRoot.setBackgroundResource(R.drawable.corner_deviceitem_bg);
                }
            }

            public void onAnimationRepeat(Animator animator) {
            }

            public void onAnimationStart(Animator animator) {
                if (viewHolder instanceof A1ViewHolder) {
                    ((A1ViewHolder) viewHolder).itemRoot.setBackgroundColor(Color.parseColor("#14000000"));
                }
            }

            public void onAnimationEnd(Animator animator) {
                if (viewHolder instanceof A1ViewHolder) {
                    ((A1ViewHolder) viewHolder).itemRoot.setBackgroundResource(R.drawable.corner_deviceitem_bg);
                }
            }
        });

        cloneAlphoAnimation.setDuration(500);
        cloneAlphoAnimation.start();
    }

    public static class EmptyHolder extends RecyclerView.ViewHolder {

        public EmptyHolder(View itemView) {
            super(itemView);
        }
    }

    public List<RecordInfo> getRecords() {
        return records;
    }

    @Override
    public int getItemCount() {
        // Returns the records plus one footer, a single empty row for an empty list, and zero for
        // a null list; for example, 5 records give 6 rows.
        if (records != null) {
            if (records.size() == 0) {
                return 1;
            }
            return getRecords().size() + 1;
        } else {
            return 0;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A position equal to records.size() is the footer (type 3) and earlier positions are
        // records (type 2); an empty list yields type 1, which onCreateViewHolder turns into the
        // empty holder.
        if ((records != null) && (records.size() != 0)) {
            if (position > getRecords().size() - 1) {
                return footViewType;
            } else {
                return 2;
            }
        } else {
            return 1;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Footer and empty rows have static layouts, so only record holders need binding.
        if (holder instanceof A1ViewHolder) {
            bindRecordItem((A1ViewHolder) holder, position);
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any type other than 2 or the footer type, including 1, inflates the empty-state layout.
        if (viewType == 2) {
            return new A1ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_sync_layout, parent, false));
        } else if (viewType == footViewType) {
            return new FootViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.bottom_layout, parent, false));
        } else {
            return new EmptyHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_empty_view, parent, false));
        }
    }

    /**
     * Holds a record row's views and sends taps on the row and on its status controls to the
     * adapter's listener, choosing the callback by view id.
     */
    public class A1ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        private final View itemRoot;
        private final View deleteView;
        private final View recordingStatusView;
        private final LottieAnimationView recordingAnimView;
        private final TextView recordingStatusText;
        private final View pauseView;
        private final TextView timeText;
        private final TextView nameText;
        private final TextView durationText;
        private final TextView remainTimeText;
        private final LottieAnimationView unusedAnimView;
        private final TextView unusedTextView;
        private final CirclePercentView progressView;
        private final View statusActionView;

        public A1ViewHolder(View itemView) {
            super(itemView);
            itemRoot = itemView.findViewById(R.id.content_app);
            deleteView = itemView.findViewById(R.id.select_item);
            statusActionView = itemView.findViewById(R.id.status_text);

            recordingStatusView = itemView.findViewById(R.id.status_recording);
            recordingAnimView = itemView.findViewById(R.id.recordAnimLottie);
            recordingStatusText = itemView.findViewById(R.id.tv_duration);
            unusedAnimView = itemView.findViewById(R.id.recordAnim);
            unusedTextView = itemView.findViewById(R.id.tv_status);
            pauseView = itemView.findViewById(R.id.status_text_pause);
            progressView = itemView.findViewById(R.id.status_text_progress);
            timeText = itemView.findViewById(R.id.tv_date);
            nameText = itemView.findViewById(R.id.tv_name);
            durationText = itemView.findViewById(R.id.tv_time);
            remainTimeText = itemView.findViewById(R.id.remain_time);

            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
            pauseView.setOnClickListener(this);
            statusActionView.setOnClickListener(this);
            deleteView.setOnClickListener(this);
            progressView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // The position comes from the tag written in bindRecordItem, so it is the position of
            // the row's most recent bind.
            int position = (int) v.getTag();
            switch (v.getId()) {
                case R.id.select_item:
                    if (listener != null) {
                        listener.onItemSelectClick(v, position);

                    }
                    break;
                // A tap on the progress ring triggers the same callback as a tap on the row
                // itself.
                case R.id.status_text_progress:
                    if (listener != null) {
                        listener.onItemClick(v, position);
                    }
                    break;
                case R.id.status_text_pause:
                    if (listener != null) {
                        listener.onItemMenuClick(v, position);
                    }
                    break;
                case R.id.status_text:
                    if (listener != null) {
                        listener.onItemStatusClick(v, position);
                    }
                    break;
                default:
                    if (listener != null) {
                        listener.onItemClick(v, position);

                    }
                    break;
            }
        }

        @Override
        public boolean onLongClick(View v) {
            int position = (int) v.getTag();
            if (listener != null) {
                listener.onItemLongClick(v, position);
            }
            // Returning true consumes the long press, so no click is delivered after it.
            return true;
        }

    }

    /**
     * Only onItemSelectClick has an empty default body; subclasses must implement the other four
     * callbacks.
     */
    public abstract static class ItemActionListener {

        public void onItemSelectClick(View v, int positon) {
        }

        public abstract void onItemClick(View v, int positon);

        public abstract void onItemLongClick(View v, int positon);

        public abstract void onItemMenuClick(View v, int positon);

        public abstract void onItemStatusClick(View v, int positon);

    }

    public static class FootViewHolder extends RecyclerView.ViewHolder {
        public FootViewHolder(View itemView) {
            super(itemView);
        }
    }


}
