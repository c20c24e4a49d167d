/*
 * Lists M1s files, or one placeholder row when the list is null or empty, each file row with a
 * sync-to-cloud control, a transfer button and a status label. The sync area is drawn from the
 * entity's upload status code, 0 to 6, plus its pause and cloud-wait flags: a full bind goes
 * through bindSyncState, while a bind carrying a status payload also goes through
 * FileViewHolder.updateSyncState. Both write the pause flag back onto the entity, and the click
 * handler later reads the resulting views to choose between pausing and starting a sync. Taps
 * reach the OnFileActionListener, all but pause with the holder's current adapter position.
 */
package com.elsavia.tjapp.hardware.m1s.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import log.AppLogger;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.customui.loadanim.LoadingAnimLayout;
import com.elsavia.tjapp.hardware.m1s.Entity.M1sFileEntity;
import com.elsavia.tjapp.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class FileListAdapter extends RecyclerView.Adapter {

    private OnFileActionListener listener;
    private Context context;
    /**
     * The constructor replaces this with the caller's list itself, so edits to that list show only
     * after a notify call; null is allowed and shows the placeholder.
     */
    private List<M1sFileEntity> files = new ArrayList<>();


    /**
     * Both view types are constant variables, which is what lets onCreateViewHolder use them as
     * case labels.
     */
    private final int viewTypeFile = 1;
    private final int viewTypeEmpty = 2;
    private boolean selectable = false;

    public FileListAdapter(Context context, List<M1sFileEntity> files, OnFileActionListener listener) {
        // The context is kept for inflating rows in onCreateViewHolder.
        this.context = context;
        this.files = files;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null or empty list still counts one item, the placeholder, which getItemViewType
        // reports as viewTypeEmpty; three files count 3.
        return files == null || files.isEmpty() || files.size() == 0 ? 1 : files.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Uses the same null-or-empty test as getItemCount, so position 0 is the only position
        // asked for in that case.
        if (files == null || files.size() == 0) {
            return viewTypeEmpty;
        }
        return viewTypeFile;
    }

    // A non-empty payload carries the new sync status and only refreshes the sync views.
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        // The base implementation forwards to the two-argument bind, so every call here first
        // rebinds the whole row; with no payloads that full bind then runs a second time.
        super.onBindViewHolder(holder, position, payloads);

        if (payloads != null && payloads.size() == 0) {
            onBindViewHolder(holder, position);
        } else {
            if (holder instanceof FileViewHolder) {
                // The first payload must be an Integer status, since the cast unboxes it, and any
                // further payloads are ignored; it is applied on top of the full bind that just
                // ran. The placeholder holder gets nothing more.
                int status = (int) payloads.get(0);
                ((FileViewHolder) holder).updateSyncState(files.get(position), status);
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FileViewHolder) {
            // Each clickable view carries the entity as its tag, so a handler can find the file
            // from the view alone, which onSyncPauseClick relies on as it receives no position.
            M1sFileEntity entity = files.get(position);
            ((FileViewHolder) holder).itemLayout.setTag(entity);
            ((FileViewHolder) holder).syncButton.setTag(entity);
            ((FileViewHolder) holder).transferButton.setTag(entity);
            ((FileViewHolder) holder).nameView.setText(entity.getMethodFileName());
            ((FileViewHolder) holder).timeView.setText(entity.getMethodCreateTime());
            ((FileViewHolder) holder).durationView.setText(entity.getMethodDuration());
            bindSyncState(((FileViewHolder) holder), entity);
        }
    }

    /**
     * Sets the sync button text, spinner and status label for the entity's status code and writes
     * the pause flag back. Every branch clears the flag except the pause branches of codes 1 and
     * 4, which only keep it true, so those codes show pause and progress only when the flag was
     * already set. Codes outside 0 to 6 change nothing, leaving whatever a recycled holder last
     * showed.
     */
    private void bindSyncState(FileViewHolder holder, M1sFileEntity entity) {
        switch (entity.getMethodCloudAudioUploadStatus()) {
            // Status 0: sync button only, spinner and label hidden.
            case 0:
                holder.syncButton.setText(ResourceUtils.getString(R.string.sync_cloud));
                holder.syncButton.setVisibility(View.VISIBLE);
                holder.loadingView.setVisibility(View.GONE);
                holder.loadingView.setSmoothMode(false);
                holder.loadingView.setLinearProgress(true);
                holder.syncSuccessView.setVisibility(View.GONE);
                entity.setShowPauseBtn(false);
                break;
            // Status 1 with the pause flag shows a pause button and a progress circle at the
            // entity's progress; without it, the status-0 view.
            case 1:
                if (entity.isShowPauseBtn()) {
                    holder.syncButton.setText(ResourceUtils.getString(R.string.m1s_pausesync));
                    holder.syncButton.setVisibility(View.VISIBLE);
                    entity.setShowPauseBtn(true);
                    holder.syncSuccessView.setVisibility(View.GONE);
                    holder.loadingView.setVisibility(View.VISIBLE);
                    holder.loadingView.setSmoothMode(false);
                    holder.loadingView.setLinearProgress(true);
                    holder.loadingView.setIsStartCircle(true);
                    holder.loadingView.setCircleProgress(entity.getProgress());
                    holder.loadingView.showProgress();
                } else {
                    holder.syncButton.setText(ResourceUtils.getString(R.string.sync_cloud));
                    holder.syncButton.setVisibility(View.VISIBLE);
                    holder.loadingView.setVisibility(View.GONE);
                    holder.loadingView.setSmoothMode(false);
                    holder.loadingView.setLinearProgress(true);
                    holder.syncSuccessView.setVisibility(View.GONE);
                    entity.setShowPauseBtn(false);
                }

                break;
            // Status 2 always adds the waiting-for-upload label beside the sync button.
            case 2:
                holder.syncButton.setText(ResourceUtils.getString(R.string.sync_cloud));
                holder.syncButton.setVisibility(View.VISIBLE);
                holder.loadingView.setVisibility(View.GONE);
                holder.loadingView.setSmoothMode(false);
                holder.loadingView.setLinearProgress(true);
                holder.syncSuccessView.setVisibility(View.VISIBLE);
                holder.syncSuccessView.setText(ResourceUtils.getString(R.string.wait_upload));
                holder.syncSuccessView.setTextColor(ResourceUtils.getColor(R.color.color_AEB1B9));
                entity.setShowPauseBtn(false);
                break;
            case 3:
                // Status 3 shows the waiting label only when the entity asks for it; otherwise it
                // looks like status 0.
                if (entity.isNeedShowCloudWait()) {
                    holder.syncButton.setText(ResourceUtils.getString(R.string.sync_cloud));
                    holder.syncButton.setVisibility(View.VISIBLE);
                    holder.loadingView.setVisibility(View.GONE);
                    holder.loadingView.setSmoothMode(false);
                    holder.loadingView.setLinearProgress(true);
                    holder.syncSuccessView.setVisibility(View.VISIBLE);
                    holder.syncSuccessView.setText(ResourceUtils.getString(R.string.wait_upload));
                    holder.syncSuccessView.setTextColor(ResourceUtils.getColor(R.color.color_AEB1B9));
                    entity.setShowPauseBtn(false);
                } else {
                    holder.syncButton.setText(ResourceUtils.getString(R.string.sync_cloud));
                    holder.syncButton.setVisibility(View.VISIBLE);
                    holder.loadingView.setVisibility(View.GONE);
                    holder.loadingView.setSmoothMode(false);
                    holder.loadingView.setLinearProgress(true);
                    holder.syncSuccessView.setVisibility(View.GONE);
                    entity.setShowPauseBtn(false);
                }
                break;

            // Status 4 draws exactly as status 1, apart from the debug log.
            case 4:
                AppLogger.debug("##############", "333");
                if (entity.isShowPauseBtn()) {
                    holder.syncButton.setText(ResourceUtils.getString(R.string.m1s_pausesync));
                    holder.syncButton.setVisibility(View.VISIBLE);
                    entity.setShowPauseBtn(true);
                    holder.syncSuccessView.setVisibility(View.GONE);
                    holder.loadingView.setSmoothMode(false);
                    holder.loadingView.setLinearProgress(true);
                    holder.loadingView.setVisibility(View.VISIBLE);
                    holder.loadingView.setIsStartCircle(true);
                    holder.loadingView.setCircleProgress(entity.getProgress());
                    holder.loadingView.showProgress();
                } else {
                    holder.syncButton.setText(ResourceUtils.getString(R.string.sync_cloud));
                    holder.syncButton.setVisibility(View.VISIBLE);
                    holder.loadingView.setVisibility(View.GONE);
                    holder.loadingView.setSmoothMode(false);
                    holder.loadingView.setLinearProgress(true);
                    holder.syncSuccessView.setVisibility(View.GONE);
                    entity.setShowPauseBtn(false);
                }

                break;
            // Status 5 draws status 0, then overlays the waiting label when the entity asks,
            // ending up identical to status 3.
            case 5:
                AppLogger.debug("##############", "444");
                holder.syncButton.setText(ResourceUtils.getString(R.string.sync_cloud));
                holder.syncButton.setVisibility(View.VISIBLE);
                holder.loadingView.setVisibility(View.GONE);
                holder.loadingView.setSmoothMode(false);
                holder.loadingView.setLinearProgress(true);
                holder.syncSuccessView.setVisibility(View.GONE);
                entity.setShowPauseBtn(false);
                if (entity.isNeedShowCloudWait()) {
                    holder.loadingView.setVisibility(View.GONE);
                    holder.syncSuccessView.setVisibility(View.VISIBLE);
                    holder.syncSuccessView.setText(ResourceUtils.getString(R.string.wait_upload));
                    holder.syncSuccessView.setTextColor(ResourceUtils.getColor(R.color.color_AEB1B9));
                    holder.syncButton.setVisibility(View.VISIBLE);
                    holder.syncButton.setText(ResourceUtils.getString(R.string.sync_cloud));
                }
                break;
            // Status 6 hides the sync button and shows the success label in its own colour, so a
            // synced file offers no sync action.
            case 6:
                holder.syncButton.setText(ResourceUtils.getString(R.string.sync_cloud));
                holder.syncButton.setVisibility(View.GONE);
                holder.loadingView.setVisibility(View.GONE);
                holder.loadingView.setSmoothMode(false);
                holder.loadingView.setLinearProgress(true);
                holder.syncSuccessView.setVisibility(View.VISIBLE);
                holder.syncSuccessView.setText(ResourceUtils.getString(R.string.sync_cloud_success));
                holder.syncSuccessView.setTextColor(ResourceUtils.getColor(R.color.color_47494D));
                entity.setShowPauseBtn(false);
                break;
            default:
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType only produces the two handled types; any other value would leave this
        // null.
        RecyclerView.ViewHolder holder = null;
        // Inflates with the constructor's context rather than the parent's.
        LayoutInflater inflater = LayoutInflater.from(context);
        View view;
        switch (viewType) {
            case viewTypeFile:
                view = inflater.inflate(R.layout.layout_item_m1slist, parent, false);
                holder = new FileViewHolder(view, listener);
                break;
            case viewTypeEmpty:
                view = inflater.inflate(R.layout.error_view_empty, parent, false);
                holder = new EmptyViewHolder(view);
                break;
        }
        return holder;
    }


    /**
     * onSyncPauseClick gets only the view; the file it refers to is the entity stored in that
     * view's tag by the full bind.
     */
    public interface OnFileActionListener {
        void onItemClick(View view, int pos);

        void onItemLongClick(View view, int pos);

        void onSyncClick(View view, int pos);

        void onSyncPauseClick(View view);

        void onTransferClick(View view, int pos);
    }

    /**
     * Acts as the click and long-click listener for its row root and the click listener for both
     * buttons, telling them apart by view id.
     */
    private class FileViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        private LinearLayout itemLayout;
        private TextView nameView;
        private TextView timeView;
        private TextView durationView;
        private LoadingAnimLayout loadingView;
        private Button syncButton;
        private Button transferButton;
        private OnFileActionListener listener;
        private TextView syncSuccessView;

        public FileViewHolder(View itemView, OnFileActionListener listener) {
            super(itemView);
            this.listener = listener;
            nameView = itemView.findViewById(R.id.item_name);
            timeView = itemView.findViewById(R.id.item_time);
            durationView = itemView.findViewById(R.id.item_duration);
            loadingView = itemView.findViewById(R.id.anim);
            syncButton = itemView.findViewById(R.id.btn_action1_sync);
            transferButton = itemView.findViewById(R.id.btn_action2_transfer);
            syncSuccessView = itemView.findViewById(R.id.btn_sync_success);
            // The row layout's root must be a LinearLayout, or this cast throws
            // ClassCastException.
            itemLayout = (LinearLayout) itemView;
            // Only the row root registers the long-click handler; both buttons share the click
            // handler.
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
            syncButton.setOnClickListener(this);
            transferButton.setOnClickListener(this);
            // Spinner colours are set once per holder, so every later bind of a recycled holder
            // reuses them.
            loadingView.setProgressWheelRimColor(ResourceUtils.getColor(R.color.color_F8DEBD));
            loadingView.setProgressWheelBarColor(ResourceUtils.getColor(R.color.color_292B32));

        }

        /**
         * Applies a status from a payload without touching name, time, duration or tags. Unlike
         * bindSyncState it leaves smooth and linear progress settings alone when hiding the
         * spinner, lets status 0 share status 3's branch so it too can show the waiting label, and
         * ignores unknown codes.
         */
        public void updateSyncState(M1sFileEntity entity, int status) {
            switch (status) {
                case 0:
                case 3:
                    // Codes 0 and 3 show the waiting label when the entity asks, otherwise the
                    // plain sync button.
                    if (entity.isNeedShowCloudWait()) {
                        loadingView.setVisibility(View.GONE);
                        syncSuccessView.setVisibility(View.VISIBLE);
                        syncSuccessView.setText(ResourceUtils.getString(R.string.wait_upload));
                        syncSuccessView.setTextColor(ResourceUtils.getColor(R.color.color_AEB1B9));
                        syncButton.setVisibility(View.VISIBLE);
                        syncButton.setText(ResourceUtils.getString(R.string.sync_cloud));
                        entity.setShowPauseBtn(false);
                    } else {
                        loadingView.setVisibility(View.GONE);
                        syncSuccessView.setVisibility(View.GONE);
                        syncButton.setVisibility(View.VISIBLE);
                        syncButton.setText(ResourceUtils.getString(R.string.sync_cloud));
                        entity.setShowPauseBtn(false);
                    }
                    break;
                case 1:
                    // As in the full bind, the pause view appears only if the flag was already
                    // true.
                    if (entity.isShowPauseBtn()) {
                        syncButton.setVisibility(View.VISIBLE);
                        syncButton.setText(ResourceUtils.getString(R.string.m1s_pausesync));
                        entity.setShowPauseBtn(true);
                        loadingView.setSmoothMode(false);
                        loadingView.setLinearProgress(true);
                        loadingView.setVisibility(View.VISIBLE);
                        loadingView.setIsStartCircle(true);
                        loadingView.setCircleProgress(entity.getProgress());
                        loadingView.showProgress();
                        syncSuccessView.setVisibility(View.GONE);
                    } else {
                        syncButton.setText(ResourceUtils.getString(R.string.sync_cloud));
                        syncButton.setVisibility(View.VISIBLE);
                        loadingView.setVisibility(View.GONE);
                        syncSuccessView.setVisibility(View.GONE);
                        entity.setShowPauseBtn(false);
                    }
                    break;
                // Status 2 always shows the waiting label.
                case 2:
                    loadingView.setVisibility(View.GONE);
                    syncSuccessView.setVisibility(View.VISIBLE);
                    syncSuccessView.setText(ResourceUtils.getString(R.string.wait_upload));
                    syncSuccessView.setTextColor(ResourceUtils.getColor(R.color.color_AEB1B9));
                    syncButton.setVisibility(View.VISIBLE);
                    syncButton.setText(ResourceUtils.getString(R.string.sync_cloud));
                    entity.setShowPauseBtn(false);
                    break;
                case 4:
                    AppLogger.debug("##############", "111");
                    if (entity.isShowPauseBtn()) {
                        syncButton.setVisibility(View.VISIBLE);
                        syncButton.setText(ResourceUtils.getString(R.string.m1s_pausesync));
                        entity.setShowPauseBtn(true);
                        loadingView.setSmoothMode(false);
                        loadingView.setLinearProgress(true);
                        loadingView.setVisibility(View.VISIBLE);
                        loadingView.setIsStartCircle(true);
                        loadingView.setCircleProgress(entity.getProgress());
                        loadingView.showProgress();
                        syncSuccessView.setVisibility(View.GONE);
                    } else {
                        syncButton.setText(ResourceUtils.getString(R.string.sync_cloud));
                        syncButton.setVisibility(View.VISIBLE);
                        loadingView.setVisibility(View.GONE);
                        syncSuccessView.setVisibility(View.GONE);
                        entity.setShowPauseBtn(false);
                    }
                    break;
                // Status 5 resets to the plain sync button, then overlays the waiting label when
                // the entity asks.
                case 5:
                    AppLogger.debug("##############", "222");
                    syncButton.setText(ResourceUtils.getString(R.string.sync_cloud));
                    syncButton.setVisibility(View.VISIBLE);
                    loadingView.setVisibility(View.GONE);
                    syncSuccessView.setVisibility(View.GONE);
                    entity.setShowPauseBtn(false);
                    if (entity.isNeedShowCloudWait()) {
                        loadingView.setVisibility(View.GONE);
                        syncSuccessView.setVisibility(View.VISIBLE);
                        syncSuccessView.setText(ResourceUtils.getString(R.string.wait_upload));
                        syncSuccessView.setTextColor(ResourceUtils.getColor(R.color.color_AEB1B9));
                        syncButton.setVisibility(View.VISIBLE);
                        syncButton.setText(ResourceUtils.getString(R.string.sync_cloud));
                    }
                    break;
                // Status 6 hides the sync button and shows success.
                case 6:
                    loadingView.setVisibility(View.GONE);
                    syncSuccessView.setVisibility(View.VISIBLE);
                    syncSuccessView.setText(ResourceUtils.getString(R.string.sync_cloud_success));
                    syncSuccessView.setTextColor(ResourceUtils.getColor(R.color.color_47494D));
                    syncButton.setVisibility(View.GONE);
                    entity.setShowPauseBtn(false);
                    break;
            }
        }

        @Override
        public void onClick(View view) {
            // Without a listener every tap is ignored.
            if (listener != null) {
                if (view.getId() == R.id.btn_action1_sync) {
                    // The tag is the entity set by the full bind; here it is only logged.
                    Object tag = view.getTag();
                    if (tag != null && tag instanceof M1sFileEntity) {
                        AppLogger.debug("%%%%%%%%%%%%%%%点击了同步云空间 ", ((M1sFileEntity) tag).getFilename());
                    }
                    // While a sync is running the button acts as pause.
                    if (syncSuccessView.getVisibility() == View.GONE && loadingView.getVisibility() == View.VISIBLE) {
                        AppLogger.debug("^^^^^^^", "^^^^^^^是否可以点击暂停同步" + selectable);
                        // The pause callback needs both the running-sync views and the pause text;
                        // if the spinner shows without that text the tap does nothing, while any
                        // other sync-button state starts a sync.
                        if (syncButton.getText().toString().equals(ResourceUtils.getString(R.string.m1s_pausesync))) {
                            listener.onSyncPauseClick(view);
                        }

                    } else {
                        // getAdapterPosition returns RecyclerView.NO_POSITION, -1, when the holder
                        // has no current position, and that value is passed on unchanged.
                        listener.onSyncClick(view, getAdapterPosition());
                    }
                } else if (view.getId() == R.id.btn_action2_transfer) {
                    listener.onTransferClick(view, getAdapterPosition());
                } else {
                    // Any other registered view is the row root, so it reports an item click.
                    listener.onItemClick(view, getAdapterPosition());
                }
            }
        }

        @Override
        public boolean onLongClick(View view) {
            if (listener != null) {
                listener.onItemLongClick(view, getAdapterPosition());
            }
            // Returning true consumes the long press, so the item's click does not fire
            // afterwards.
            return true;
        }
    }

    /**
     * Holder for the placeholder layout; both binds skip it because it is not a FileViewHolder.
     */
    private class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

}
