/*
 * Drives a RecyclerView of recordings: each RecordInfo becomes a sync row, a footer row follows
 * the list, and an empty list shows a single placeholder row. bindItem picks which of four status
 * layouts a row shows from the file's synchronize status. It writes the row position into view
 * tags, and the holder's click handlers read those tags back to report taps to ItemActionListener.
 * A row name prefers a remark name looked up through RecordManager. A row whose file id is queued
 * in animatingIds flashes its background once when bound.
 */
package app.tellador.list;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.customui.CirclePercentView;
import com.elsavia.tjapp.entity.base.A1FileInfo;
import com.elsavia.tjapp.entity.response.FileOrderStatu;
import com.elsavia.tjapp.entity.response.RecordInfo;

import app.data2.RecordManager;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class RecordListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Receives row taps; when it is null, taps are ignored.
     */
    private final ItemActionListener listener;
    /**
     * View type of the trailing footer row; data rows use 2 and the empty placeholder uses 1.
     */
    private final int footerViewType = 3;
    private final int emptyViewType = 4;
    private List<RecordInfo> records;
    Map<String, String> fileNameMap = new HashMap<>();
    Map<String, FileOrderStatu> orderStatusMap = new HashMap<>();
    private String keyword = "";
    /**
     * Filled with false for each index only when records is non-null at construction; otherwise it
     * stays null.
     */
    private Map<Integer, Boolean> checkedStates;
    private int firstIndex = 0;
    private int lastIndex = 0;
    private int visibleCount = 0;
    private int pendingCount = 0;
    private int selectedCount = 0;

    /**
     * The row whose file id equals this value is drawn as selected; it is empty by default.
     */
    private String selectedFileId = "";
    private boolean expanded = false;

    /**
     * File ids waiting for a one-time highlight; playHighlightAnimation removes an id when it
     * plays.
     */
    private LinkedList<String> animatingIds = new LinkedList<>();

    public RecordListAdapter(Context context, List<RecordInfo> records, ItemActionListener listener) {
        this.records = records;
        this.listener = listener;

        if (records != null) {
            checkedStates = new HashMap<>();
            for (int i = 0; i < records.size(); i++) {
                checkedStates.put(i, false);
            }
        }
    }

    public List<RecordInfo> getRecords() {
        return records;
    }

    @Override
    public int getItemCount() {
        // Null records give zero rows and an empty list gives one placeholder row. Otherwise one
        // footer row follows the data, so 3 records make 4 rows.
        if (records != null) {
            if(records.size()==0){
                return 1;
            }
            return records.size() + 1;
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        if (records == null || records.size() == 0) {
            return 1;
        }

        // Any position past the last record is the footer; with 3 records, position 3 returns
        // footerViewType.
        if (position > records.size() - 1) return footerViewType;

        return 2;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                              int viewType) {
        // Type 1, the empty placeholder, falls to the last branch, as would any type not listed
        // here.
        if (viewType == 2) {
            return new SyncItemViewHolder(
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_item_device_sync, parent, false));
        } else if (viewType == footerViewType) {
            return new FooterViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adapter_item_foot, parent, false));
        } else {
            return new EmptyViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_layout_emptyfile, parent, false));
        }
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer and empty rows show no record data, so only sync rows are bound.
        if (holder instanceof SyncItemViewHolder) {
            bindItem((SyncItemViewHolder) holder, position);
        }
    }

    private void bindItem(SyncItemViewHolder holder, int index) {
        final RecordInfo recordInfo = getRecords().get(index);
        // The row shows as selected when its file id equals selectedFileId; a null id never matches.
        holder.itemLayout.setSelected(TextUtils.equals(recordInfo.getFileId(), selectedFileId));
        playHighlightAnimation(holder, recordInfo.getFileId());
        final A1FileInfo file = recordInfo.getExtrainfo().getFile();
        // The position is stored on every clickable view so the holder's listeners can recover it.
        // Because holders are reused, the tags are rewritten on each bind.
        holder.itemView.setTag(index);
        holder.translateLayout.setTag(index);
        holder.waitSyncLayout.setTag(index);
        holder.syncLayout.setTag(index);
        holder.syncProgress.setTag(index);
        // Each listed origin code maps to a fixed label; a value outside the six listed keeps this
        // default label.
        String originText = "外部导入";
        if (recordInfo.getOrigin() == Integer.parseInt("4")) {
            originText = "M1录音";
        } else if (recordInfo.getOrigin() == Integer.parseInt("6")) {
            originText = "A1录音";
        } else if (recordInfo.getOrigin() == Integer.parseInt("7")) {
            originText = "B1录音";
        } else if (recordInfo.getOrigin() == Integer.parseInt("8")) {
            originText = "H1录音";
        } else if (recordInfo.getOrigin() == Integer.parseInt("9")) {
            originText = "H1 Pro录音";
        } else if (recordInfo.getOrigin() == Integer.parseInt("1")) {
            originText = "App录音";
        }
        String name = recordInfo.getDisplayName();
        // A non-empty remark name stored in RecordManager for this file id overrides the display
        // name.
        RecordInfo nameInfo = RecordManager.getInstance().queryRecord(recordInfo.getFileId());
        if(nameInfo!=null && !TextUtils.isEmpty(nameInfo.getRemarkName())){
            name = nameInfo.getRemarkName();
        }
        holder.nameText.setText(name);
        holder.originTimeText.setText(records.get(index).getCreateTime() + " · " + originText);
        holder.timeText.setText(records.get(index).getDuration("00:01"));
        // A missing file counts as status 0, so the status 1 branch always has a non-null file.
        int status = file == null ? 0 : file.getSynchronizeStatus();
        // Each branch sets all four layouts because holders are recycled. A status outside 0 to 4
        // changes no visibility, so the row keeps whatever its previous bind set.
        if (status == 0) {
            holder.waitSyncLayout.setVisibility(View.VISIBLE);
            holder.syncLayout.setVisibility(View.GONE);
            holder.translateLayout.setVisibility(View.GONE);
            holder.recordLayout.setVisibility(View.GONE);
            // Paused files show a resume label; others show a start-sync label.
            if (file != null && file.isSynchronizePaused()) {
                holder.waitSyncText.setText("继续");
            } else {
                holder.waitSyncText.setText("同步");
            }
        } else if (status == 1) {
            holder.waitSyncLayout.setVisibility(View.GONE);
            holder.syncLayout.setVisibility(View.VISIBLE);
            holder.translateLayout.setVisibility(View.GONE);
            holder.recordLayout.setVisibility(View.GONE);

            holder.syncProgress.setPercentage(file.getPercentage());
            holder.syncText.setText(file.getRemaintimeFormat());
        } else if (status == 2) {
            holder.waitSyncLayout.setVisibility(View.GONE);
            holder.syncLayout.setVisibility(View.GONE);
            holder.translateLayout.setVisibility(View.VISIBLE);
            holder.recordLayout.setVisibility(View.GONE);
        }else if (status == 3 || status==4){
            holder.recordLayout.setVisibility(View.VISIBLE);
            holder.waitSyncLayout.setVisibility(View.GONE);
            holder.syncLayout.setVisibility(View.GONE);
            holder.translateLayout.setVisibility(View.GONE);

            if (status == 3){
                // The very large repeat count keeps the recording animation looping while the
                // status stays 3.
                holder.lottieRecord.setRepeatCount(1000000);
                holder.lottieRecord.setAnimation("recording.json");
                holder.lottieRecord.playAnimation();
                holder.recordText.setText("录音中...");
            }else {
                // Status 4 stops the animation and shows a pause icon in its place.
                holder.lottieRecord.setRepeatCount(0);
                holder.lottieRecord.pauseAnimation();
                holder.lottieRecord.setImageResource(R.drawable.ic_tellador_pause);
                holder.recordText.setText("录音已暂停");
            }

        }
    }

    private void playHighlightAnimation(RecyclerView.ViewHolder holder, String fid) {
        // Plays only when fid is queued. The id is removed first, so the flash happens once even
        // if the row is bound again.
        if (animatingIds.contains(fid)) {
            animatingIds.remove(fid);

            ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.f, 0.5f, 1f, 0.5f, 1f, 0.5f, 0f);
            valueAnimator.setRepeatCount(0);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                }
            });

            // The start and end callbacks drive the effect: the row gets a translucent dark
            // background for the 500 ms run, and its press drawable comes back at the end or on
            // cancel.
            valueAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    if (holder instanceof SyncItemViewHolder) {
                        ((SyncItemViewHolder) holder).itemLayout.setBackgroundColor(Color.parseColor("#14000000"));
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (holder instanceof SyncItemViewHolder) {
                        ((SyncItemViewHolder) holder).itemLayout.setBackgroundResource(R.drawable.item_press);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    if (holder instanceof SyncItemViewHolder) {
                        ((SyncItemViewHolder) holder).itemLayout.setBackgroundResource(R.drawable.item_press);
                    }
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            valueAnimator.setDuration(500);
            valueAnimator.start();
        }
    }

    /**
     * Looks up the row's child views once and acts as click listener for the row and four child
     * layouts, and as long-click listener for the row.
     */
    public class SyncItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        private final View itemLayout;
        private final View syncLayout;
        private final View recordLayout;
        private final LottieAnimationView lottieRecord;
        private final TextView recordText;
        private final TextView syncedText;
        private final View waitSyncLayout;
        private final TextView waitSyncText;
        private final View translateLayout;
        private final CirclePercentView syncProgress;
        private final TextView syncText;
        private final LottieAnimationView lottieLoading;
        private final TextView nameText;
        private final TextView timeText;
        private final TextView originTimeText;

        public SyncItemViewHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.item_layout);
            syncLayout = itemView.findViewById(R.id.synchronous_layout);
            waitSyncLayout = itemView.findViewById(R.id.wait_synchronous_layout);
            recordLayout = itemView.findViewById(R.id.record_layout);
            lottieRecord = itemView.findViewById(R.id.lottie_record);
            recordText = itemView.findViewById(R.id.record_tv);
            syncedText = itemView.findViewById(R.id.txt_synced);
            translateLayout = itemView.findViewById(R.id.translate_layout);
            syncProgress = itemView.findViewById(R.id.synchronous_progressbar);
            originTimeText = itemView.findViewById(R.id.tv_time_origin);
            nameText = itemView.findViewById(R.id.tv_name);
            timeText = itemView.findViewById(R.id.tv_time);
            syncText = itemView.findViewById(R.id.synchronous_tv);
            waitSyncText = itemView.findViewById(R.id.tv_wait_sync);
            lottieLoading = itemView.findViewById(R.id.lottie_loading);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
            translateLayout.setOnClickListener(this);
            waitSyncLayout.setOnClickListener(this);
            syncLayout.setOnClickListener(this);
            syncProgress.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position comes from the tag set in bindItem. Dispatch is by view id, so a click
            // on a view whose id matches none of the four reaches no callback.
            int position = (int) v.getTag();
            if (v.getId() == R.id.translate_layout) {
                if (listener != null) {
                    listener.onTranslateClick(v, position);
                }
            } else if (v.getId() == R.id.wait_synchronous_layout) {
                if (listener != null) {
                    listener.onWaitSyncClick(v, position);
                }
            } else if (v.getId() == R.id.synchronous_layout) {
                if (listener != null) {
                    listener.onSyncClick(v, position);
                }
            } else if (v.getId() == R.id.synchronous_progressbar) {
                if (listener != null) {
                    listener.onProgressClick(v, position);
                }
            }
        }

        @Override
        public boolean onLongClick(View v) {
            int position = (int) v.getTag();
            if (listener != null) {
                listener.onItemLongClick(v, position);
            }
            // Returning true consumes the long press, so no ordinary click follows it.
            return true;
        }
    }

    public static class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);

        }
    }

    public static class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Each callback receives the tapped view and the row position read from its tag.
     */
    public abstract static class ItemActionListener {
        public abstract void onTranslateClick(View v, int position);

        public abstract void onProgressClick(View v, int position);

        public abstract void onItemLongClick(View v, int position);

        public abstract void onSyncClick(View v, int position);

        public abstract void onWaitSyncClick(View v, int position);

    }

}
