/*
 * Feeds the sync task list to a RecyclerView. setItems patches rows in place when the sequence of
 * task ids is unchanged, notifying only rows whose shown fields differ; otherwise it replaces the
 * whole list. Each row's holder shows one panel chosen by the item's state, and taps go to the
 * optional listener.
 */
package sync.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.customui.CirclePercentView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public final class SyncListAdapter extends RecyclerView.Adapter<SyncListAdapter.SyncViewHolder> {
    /**
     * The adapter owns this list; setItems copies the new elements into it rather than keeping the
     * caller's list.
     */
    private final List<SyncTaskItem> items = new ArrayList<>();
    private final OnItemClickListener listener;

    public SyncListAdapter(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public SyncViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_item_device_sync, parent, false);
        return new SyncViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SyncViewHolder holder, int position) {
        final SyncTaskItem item = items.get(position);
        holder.bind(item);
        // The listener receives the item captured at bind time, which stays the same until this
        // row is bound again.
        holder.itemView.setOnClickListener(view -> onItemClicked(item, view));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Example: old ids [a, b] and new ids [a, b] where only b's progress changed notify position 1
     * alone; new ids [b, a] or a different length reset the whole list. A null list counts as
     * empty.
     */
    public void setItems(List<SyncTaskItem> newItems) {
        if (newItems == null) {
            newItems = Collections.emptyList();
        }
        if (sameTaskIds(newItems)) {
            for (int index = 0; index < newItems.size(); index++) {
                // The newest object is always stored, even when no change is notified, so later
                // comparisons and binds use it.
                SyncTaskItem oldItem = items.set(index, newItems.get(index));
                if (!sameItem(oldItem, newItems.get(index))) {
                    notifyItemChanged(index);
                }
            }
            return;
        }
        items.clear();
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    private void onItemClicked(SyncTaskItem item, View view) {
        if (listener != null) {
            listener.onItemClick(item);
        }
    }

    /**
     * Compares ids position by position, so order matters; two null ids count as equal.
     */
    private boolean sameTaskIds(List<SyncTaskItem> newItems) {
        if (items.size() != newItems.size()) {
            return false;
        }
        for (int index = 0; index < items.size(); index++) {
            String oldTaskId = items.get(index).getTaskId();
            String newTaskId = newItems.get(index).getTaskId();
            if (oldTaskId == null ? newTaskId != null : !oldTaskId.equals(newTaskId)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Negative input shows as zero, and hours appear only when nonzero and are not limited to two
     * digits. Example: 3,725,000 ms gives "01:02:05"; 65,000 ms gives "01:05".
     */
    static String formatDuration(long millis) {
        long totalSeconds = Math.max(0, millis / 1000);
        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds % 3600) / 60;
        long seconds = totalSeconds % 60;
        if (hours > 0) {
            return String.format(
                    Locale.CHINA,
                    "%02d:%02d:%02d",
                    hours,
                    minutes,
                    seconds
            );
        }
        return String.format(Locale.CHINA, "%02d:%02d", minutes, seconds);
    }

    /**
     * A null or empty label gives "AIRing"; otherwise " · AIRing" is appended.
     */
    static String appendAirLabel(String originLabel) {
        return originLabel == null || originLabel.length() == 0
                ? "AIRing"
                : originLabel + " · AIRing";
    }

    private static boolean equalStrings(String left, String right) {
        return left == null ? right == null : left.equals(right);
    }

    /**
     * Compares the fields bind uses plus the error message; a difference in any of them causes the
     * row to be rebound.
     */
    private static boolean sameItem(SyncTaskItem left, SyncTaskItem right) {
        if (left == right) {
            return true;
        }
        if (left == null || right == null) {
            return false;
        }
        return left.getState() == right.getState()
                && Float.compare(left.getProgress(), right.getProgress()) == 0
                && left.getProcessedBytes() == right.getProcessedBytes()
                && equalStrings(left.getTitle(), right.getTitle())
                && equalStrings(left.getOriginLabel(), right.getOriginLabel())
                && equalStrings(left.getErrorMessage(), right.getErrorMessage())
                && equalStrings(left.getSpeedText(), right.getSpeedText());
    }

    public interface OnItemClickListener {
        void onItemClick(SyncTaskItem item);
    }

    /**
     * Looks up its views once when created; bind then only updates them.
     */
    final class SyncViewHolder extends RecyclerView.ViewHolder {
        private final TextView nameText;
        private final TextView timeText;
        private final TextView originTimeText;
        private final View waitSyncLayout;
        private final TextView waitSyncText;
        private final View syncingLayout;
        private final CirclePercentView progressView;
        private final TextView syncingText;
        private final View translateLayout;
        private final TextView syncedText;
        private final View recordLayout;

        SyncViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_name);
            timeText = itemView.findViewById(R.id.tv_time);
            originTimeText = itemView.findViewById(R.id.tv_time_origin);
            waitSyncLayout = itemView.findViewById(R.id.wait_synchronous_layout);
            waitSyncText = itemView.findViewById(R.id.tv_wait_sync);
            syncingLayout = itemView.findViewById(R.id.synchronous_layout);
            progressView = itemView.findViewById(R.id.synchronous_progressbar);
            syncingText = itemView.findViewById(R.id.synchronous_tv);
            translateLayout = itemView.findViewById(R.id.translate_layout);
            syncedText = itemView.findViewById(R.id.txt_synced);
            recordLayout = itemView.findViewById(R.id.record_layout);
        }

        /**
         * Holders are recycled, so all panels are hidden first and exactly one is shown for the
         * state; the record panel is never shown here. The time text formats processedBytes as a
         * duration.
         */
        void bind(SyncTaskItem item) {
            nameText.setText(item.getTitle());
            timeText.setText(formatDuration(item.getProcessedBytes()));
            originTimeText.setText(appendAirLabel(item.getOriginLabel()));
            recordLayout.setVisibility(View.GONE);
            waitSyncLayout.setVisibility(View.GONE);
            syncingLayout.setVisibility(View.GONE);
            translateLayout.setVisibility(View.GONE);

            switch (item.getState()) {
                case SYNCING:
                    syncingLayout.setVisibility(View.VISIBLE);
                    // Progress runs from 0 to 1 and is scaled to a percentage, so 0.42 becomes 42.
                    progressView.setPercentage(item.getProgress() * 100F);
                    // A null speed shows as empty text, which also clears the speed left over from
                    // a recycled row.
                    syncingText.setText(item.getSpeedText() == null ? "" : item.getSpeedText());
                    break;
                // Paused, failed and waiting rows share the waiting panel and differ only in their
                // action text; completed and cancelled rows share the done panel.
                case PAUSED:
                    showWaiting(itemView.getContext().getString(R.string.ifly_loop_sync_action_resume));
                    break;
                case FAILED:
                    showWaiting(itemView.getContext().getString(R.string.ifly_loop_sync_action_retry));
                    break;
                case COMPLETED:
                    showDone(itemView.getContext().getString(R.string.ifly_loop_sync_completed));
                    break;
                case CANCELLED:
                    showDone(itemView.getContext().getString(R.string.ifly_loop_sync_cancelled));
                    break;
                case WAITING:
                default:
                    showWaiting(itemView.getContext().getString(R.string.ifly_loop_sync_action_start));
                    break;
            }
        }

        private void showWaiting(String actionText) {
            waitSyncLayout.setVisibility(View.VISIBLE);
            waitSyncText.setText(actionText);
        }

        private void showDone(String statusText) {
            translateLayout.setVisibility(View.VISIBLE);
            syncedText.setText(statusText);
        }
    }
}
