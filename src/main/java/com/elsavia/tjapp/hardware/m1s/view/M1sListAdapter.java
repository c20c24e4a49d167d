/*
 * Lists recording file entities with name, creation time and duration, plus a sync button,
 * progress ring and status text that together show each file's cloud upload status. A full bind
 * sets the texts and view tags, then updateItemState picks the look of the sync area from the
 * entity's upload status. A bind with payloads applies the int status in the first payload through
 * bindStatus. With no files the adapter shows one empty placeholder row. Clicks are routed by view
 * id to the FileActionListener, and the sync button decides between sync and pause from what the
 * views currently show.
 */
package com.elsavia.tjapp.hardware.m1s.view;

import log.AppLogger;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.customui.loadanim.LoadingAnimLayout;
import com.elsavia.tjapp.hardware.m1s.Entity.M1sFileEntity;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.adapter.EmptyHolder;

import java.util.ArrayList;
import java.util.List;


public class M1sListAdapter extends RecyclerView.Adapter {

    /**
     * Replaced by the constructor's list reference; a null or empty list makes the adapter show a
     * single placeholder row.
     */
    private List<M1sFileEntity> files = new ArrayList<>();
    private FileActionListener listener = null;
    private Context context;
    /**
     * View type for a file row; typeEmpty below is for the placeholder. getItemViewType returns
     * only these two.
     */
    final private int typeItem = 1;
    final private int typeEmpty = 2;
    private boolean canPause = false;

    public interface FileActionListener {
        //点击事件
        void onItemClick(View view, int pos);

        //长按事件
        void onItemLongClick(View view, int pos);

        /**
         * Called from the sync button when the row is not in its uploading look (progress ring
         * visible, status text gone).
         */
        void onSyncClick(View v, int adapterPosition);

        void onPauseButtonClick(View v, int adapterPosition);

        /**
         * Receives only the clicked view; the entity can be read from its tag, which is set on
         * every full bind.
         */
        void onPauseClick(View v);
    }

    public M1sListAdapter(Context context, List<M1sFileEntity> data, FileActionListener actionListener) {
        this.context = context;
        this.files = data;
        this.listener = actionListener;
    }


    @Override
    public int getItemCount() {
        // Reports one row when there is nothing to list so the placeholder appears; for example 0
        // files give 1 typeEmpty row, and 3 files give 3 typeItem rows.
        if (files==null || files.isEmpty() || files.size()==0){
            return 1;
        }
        return files.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Must agree with getItemCount: the single row in the empty case has to get the
        // placeholder type, or binding would read from an empty list.
        if (files==null || files.size()==0){
            return typeEmpty;
        }
        return typeItem;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        // The base implementation of this overload calls the two-argument onBindViewHolder, so
        // every call first does a full bind, with or without payloads, before the branch below
        // runs.
        super.onBindViewHolder(holder, position, payloads);
        // An empty payload list means a full rebind; otherwise the first payload is cast to int,
        // so anything other than an Integer passed to notifyItemChanged fails the cast.
        if (payloads != null && payloads.size() == 0) {
            onBindViewHolder(holder, position);
        } else {
            if (holder instanceof FileViewHolder) {
                FileViewHolder viewHolder = (FileViewHolder) holder;
                // Only the first payload is used; when several notifications are merged before a
                // bind, the later statuses in the list are ignored.
                int status = (int) payloads.get(0);
                M1sFileEntity fileEntity = files.get(position);
                viewHolder.bindStatus(fileEntity, status);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // 有内容
        switch (viewType) {
            case typeItem:
                // File rows get the shared listener; the placeholder row has no click handling.
                final View audioView = inflater.inflate(2131493441, parent, false);
                return new FileViewHolder(audioView, listener);
            // 空列表
            case typeEmpty:
                final View emptyView = inflater.inflate(2131493218, parent, false);
                return new EmptyItemHolder(emptyView);
            default:
                break;
        }
        // Not reached, because getItemViewType only produces the two handled types.
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The placeholder row is an EmptyItemHolder, which fails both type checks, so nothing is
        // bound for it.
        if (holder instanceof EmptyHolder) {
        } else {
            if (holder instanceof FileViewHolder) {
                M1sFileEntity fileEntity = files.get(position);
                FileViewHolder viewHolder = (FileViewHolder) holder;
                // The entity is tagged on the row and on both buttons so a click handler can get
                // the file from the clicked view alone.
                viewHolder.container.setTag(fileEntity);
                viewHolder.syncButton.setTag(fileEntity);
                viewHolder.pauseButton.setTag(fileEntity);
                viewHolder.nameText.setText(fileEntity.getMethodFileName());
                viewHolder.timeText.setText(fileEntity.getMethodCreateTime());
                viewHolder.durationText.setText(fileEntity.getMethodDuration());
                // Runs after the texts so the sync area matches the entity's current upload status
                // on every full bind.
                updateItemState(viewHolder, fileEntity);

            }

        }
    }

    /**
     * Holds one file row's views. The row root takes both click and long click, and the sync and
     * pause buttons take their own clicks, all handled by this holder.
     */
    private class FileViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        private TextView nameText;
        private TextView timeText;
        private TextView durationText;
        private LoadingAnimLayout progressView;
        private Button syncButton;
        private Button pauseButton;
        private TextView statusText;
        private LinearLayout container;
        private FileActionListener listener;

        public FileViewHolder(View itemView, FileActionListener listener) {
            super(itemView);
            this.listener = listener;
            this.nameText = itemView.findViewById(R.id.fcu_filename);
            this.timeText = itemView.findViewById(R.id.fcu_create_time);
            this.durationText = itemView.findViewById(R.id.fcu_duration);
            this.progressView = itemView.findViewById(R.id.im_device_loading);
            this.syncButton = itemView.findViewById(R.id.fcu_sync_cloud);
            this.pauseButton = itemView.findViewById(R.id.fcu_rl_pause_upload);
            this.statusText = itemView.findViewById(R.id.fcu_conversion_type);
            // Casts the inflated root, so the file-row layout's root must be a LinearLayout,
            // otherwise construction throws ClassCastException.
            this.container = (LinearLayout) itemView;
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
            syncButton.setOnClickListener(this);
            pauseButton.setOnClickListener(this);

            // The ring colors are set once per holder rather than per bind because they do not
            // depend on the file.
            progressView.setProgressWheelRimColor(ResourceUtils.getColor(2131099977));
            progressView.setProgressWheelBarColor(ResourceUtils.getColor(2131099762));
        }

        /**
         * Applies a payload status to the sync area only, leaving the texts alone. Status 0 shares
         * its case with 3 here, so a cloud-wait flag shows the waiting text for status 0 too,
         * unlike a full bind; status values not listed leave the views untouched.
         */
        public void bindStatus(M1sFileEntity fileEntity, int status) {
            switch (status) {
                case 0:
                case 3:
                    if (fileEntity.isNeedShowCloudWait()) {
                        progressView.setVisibility(View.GONE);
                        statusText.setVisibility(View.VISIBLE);
                        statusText.setText(ResourceUtils.getString(2131758081));
                        statusText.setTextColor(ResourceUtils.getColor(2131099916));
                        syncButton.setVisibility(View.VISIBLE);
                        syncButton.setText(ResourceUtils.getString(2131757381));
                        // Writes the flag back to the entity. setShowPauseBtn(true) is called only
                        // in branches where the flag is already true, so nothing in this adapter
                        // turns the pause look on: a later status 1 or 4 shows the plain sync
                        // label until the flag is set elsewhere.
                        fileEntity.setShowPauseBtn(false);
                    } else {
                        progressView.setVisibility(View.GONE);
                        statusText.setVisibility(View.GONE);
                        syncButton.setVisibility(View.VISIBLE);
                        syncButton.setText(ResourceUtils.getString(2131757381));
                        fileEntity.setShowPauseBtn(false);
                    }
                    break;
                case 1:
                    // Statuses 1 and 4 show the pause label and the ring only when the entity's
                    // pause flag is already set; the ring reads the entity's progress, so the
                    // caller must update the progress before notifying.
                    if (fileEntity.isShowPauseBtn()) {
                        syncButton.setVisibility(View.VISIBLE);
                        syncButton.setText(ResourceUtils.getString(2131756319));
                        fileEntity.setShowPauseBtn(true);
                        progressView.setSmoothMode(false);
                        progressView.setLinearProgress(true);
                        progressView.setVisibility(View.VISIBLE);
                        progressView.setIsStartCircle(true);
                        progressView.setCircleProgress(fileEntity.getProgress());
                        progressView.showProgress();
                        statusText.setVisibility(View.GONE);
                    } else {
                        syncButton.setText(ResourceUtils.getString(2131757381));
                        syncButton.setVisibility(View.VISIBLE);
                        progressView.setVisibility(View.GONE);
                        statusText.setVisibility(View.GONE);
                        fileEntity.setShowPauseBtn(false);
                    }
                    break;
                case 2:
                    progressView.setVisibility(View.GONE);
                    statusText.setVisibility(View.VISIBLE);
                    statusText.setText(ResourceUtils.getString(2131758081));
                    statusText.setTextColor(ResourceUtils.getColor(2131099916));
                    syncButton.setVisibility(View.VISIBLE);
                    syncButton.setText(ResourceUtils.getString(2131757381));
                    fileEntity.setShowPauseBtn(false);
                    break;
                // First resets to the plain sync look, then adds the waiting text if the
                // cloud-wait flag is set; the result equals status 2 when the flag is set and the
                // flagless status 0 look otherwise.
                case 5:
                    AppLogger.debug("##############", "222");
                    syncButton.setText(ResourceUtils.getString(2131757381));
                    syncButton.setVisibility(View.VISIBLE);
                    progressView.setVisibility(View.GONE);
                    statusText.setVisibility(View.GONE);
                    fileEntity.setShowPauseBtn(false);
                    if (fileEntity.isNeedShowCloudWait()) {
                        progressView.setVisibility(View.GONE);
                        statusText.setVisibility(View.VISIBLE);
                        statusText.setText(ResourceUtils.getString(2131758081));
                        statusText.setTextColor(ResourceUtils.getColor(2131099916));
                        syncButton.setVisibility(View.VISIBLE);
                        syncButton.setText(ResourceUtils.getString(2131757381));
                    }
                    break;
                case 4:
                    AppLogger.debug("##############", "111");
                        if (fileEntity.isShowPauseBtn()) {
                            syncButton.setVisibility(View.VISIBLE);
                            syncButton.setText(ResourceUtils.getString(2131756319));
                            fileEntity.setShowPauseBtn(true);
                            progressView.setSmoothMode(false);
                            progressView.setLinearProgress(true);
                            progressView.setVisibility(View.VISIBLE);
                            progressView.setIsStartCircle(true);
                            progressView.setCircleProgress(fileEntity.getProgress());
                            progressView.showProgress();
                            statusText.setVisibility(View.GONE);
                        } else {
                            syncButton.setText(ResourceUtils.getString(2131757381));
                            syncButton.setVisibility(View.VISIBLE);
                            progressView.setVisibility(View.GONE);
                            statusText.setVisibility(View.GONE);
                            fileEntity.setShowPauseBtn(false);
                        }
                    break;
                // The only status that hides the sync button; it shows a different status text and
                // color.
                case 6:
                    progressView.setVisibility(View.GONE);
                    statusText.setVisibility(View.VISIBLE);
                    statusText.setText(ResourceUtils.getString(2131757382));
                    statusText.setTextColor(ResourceUtils.getColor(2131099804));
                    syncButton.setVisibility(View.GONE);
                    fileEntity.setShowPauseBtn(false);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // Dispatch by view id: only the row root, the sync button and the pause button
                // have this listener, so default means a tap on the row itself.
                switch (v.getId()) {
                    case R.id.fcu_sync_cloud:
                        // The tag is read here only for the debug log.
                        Object tag = v.getTag();
                        if (tag != null && tag instanceof M1sFileEntity) {
                            M1sFileEntity entities = (M1sFileEntity) tag;
                            AppLogger.debug("%%%%%%%%%%%%%%%点击了同步云空间 ", entities.getFilename());
                        }
                        // While uploading (progress shown, no status text), the button acts as pause
                        if (statusText.getVisibility() == View.GONE
                                && progressView.getVisibility() == View.VISIBLE) {
                            AppLogger.debug("^^^^^^^", "^^^^^^^是否可以点击暂停同步" + canPause);
                            // Besides the visibility test, the button label must equal the pause
                            // string; if it does not, a tap in this look triggers neither pause
                            // nor sync.
                            if (syncButton.getText().toString().equals(ResourceUtils.getString(2131756319))) {
                                listener.onPauseClick(v);
                            }
                        }else{
                            // Any other look, with the ring hidden or the status text shown,
                            // reports a sync request for this row's position.
                            listener.onSyncClick(v, getAdapterPosition());
                        }
                        break;
                    case R.id.fcu_rl_pause_upload:
                        // Position comes from getAdapterPosition, which is
                        // RecyclerView.NO_POSITION (-1) for a row that is no longer bound.
                        listener.onPauseButtonClick(v, getAdapterPosition());
                        break;
                    default:
                        listener.onItemClick(v, getAdapterPosition());
                        break;
                }
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (listener != null) {
                listener.onItemLongClick(v, getAdapterPosition());
            }
            // Returning true consumes the long press, so lifting the finger does not also
            // deliver onClick for the row.
            return true;

        }
    }

    /**
     * Holds the placeholder row inflated for typeEmpty; it has no views to bind.
     */
    private class EmptyItemHolder extends RecyclerView.ViewHolder {
        public EmptyItemHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    // Shows the sync button, progress and status text for the entity's upload status
    private void updateItemState(FileViewHolder viewHolder, M1sFileEntity m1sFileEntity) {
        // Every branch sets the ring to non-smooth, linear mode, even when hiding it. There is no
        // default case, so a status outside 0 to 6 leaves the views as last bound, which on a
        // recycled holder can be another file's look.
        switch (m1sFileEntity.getMethodCloudAudioUploadStatus()) {
            // Status 0 ignores the cloud-wait flag here, unlike bindStatus, which groups 0 with 3.
            case 0:
                viewHolder.syncButton.setText(ResourceUtils.getString(2131757381));
                viewHolder.syncButton.setVisibility(View.VISIBLE);
                viewHolder.progressView.setVisibility(View.GONE);
                viewHolder.progressView.setSmoothMode(false);
                viewHolder.progressView.setLinearProgress(true);
                viewHolder.statusText.setVisibility(View.GONE);
                m1sFileEntity.setShowPauseBtn(false);
                break;
            case 1:
                // The pause label and the ring appear only if the entity already has the pause
                // flag; otherwise the row falls back to the plain sync look.
                if (m1sFileEntity.isShowPauseBtn()) {
                    viewHolder.syncButton.setText(ResourceUtils.getString(2131756319));
                    viewHolder.syncButton.setVisibility(View.VISIBLE);
                    m1sFileEntity.setShowPauseBtn(true);
                    viewHolder.statusText.setVisibility(View.GONE);
                    viewHolder.progressView.setVisibility(View.VISIBLE);
                    viewHolder.progressView.setSmoothMode(false);
                    viewHolder.progressView.setLinearProgress(true);
                    viewHolder.progressView.setIsStartCircle(true);
                    viewHolder.progressView.setCircleProgress(m1sFileEntity.getProgress());
                    viewHolder.progressView.showProgress();
                } else {
                    viewHolder.syncButton.setText(ResourceUtils.getString(2131757381));
                    viewHolder.syncButton.setVisibility(View.VISIBLE);
                    viewHolder.progressView.setVisibility(View.GONE);
                    viewHolder.progressView.setSmoothMode(false);
                    viewHolder.progressView.setLinearProgress(true);
                    viewHolder.statusText.setVisibility(View.GONE);
                    m1sFileEntity.setShowPauseBtn(false);
                }
                break;
            // Hides the sync button and shows a different status text and color, matching case 6
            // of bindStatus.
            case 6:
                viewHolder.syncButton.setText(ResourceUtils.getString(2131757381));
                viewHolder.syncButton.setVisibility(View.GONE);
                viewHolder.progressView.setVisibility(View.GONE);
                viewHolder.progressView.setSmoothMode(false);
                viewHolder.progressView.setLinearProgress(true);
                viewHolder.statusText.setVisibility(View.VISIBLE);
                viewHolder.statusText.setText(ResourceUtils.getString(2131757382));
                viewHolder.statusText.setTextColor(ResourceUtils.getColor(2131099804));
                m1sFileEntity.setShowPauseBtn(false);
                break;
            // The cloud-wait flag alone chooses between the waiting text and the plain sync look.
            case 3:
                if (m1sFileEntity.isNeedShowCloudWait()) {
                    viewHolder.syncButton.setText(ResourceUtils.getString(2131757381));
                    viewHolder.syncButton.setVisibility(View.VISIBLE);
                    viewHolder.progressView.setVisibility(View.GONE);
                    viewHolder.progressView.setSmoothMode(false);
                    viewHolder.progressView.setLinearProgress(true);
                    viewHolder.statusText.setVisibility(View.VISIBLE);
                    viewHolder.statusText.setText(ResourceUtils.getString(2131758081));
                    viewHolder.statusText.setTextColor(ResourceUtils.getColor(2131099916));
                    m1sFileEntity.setShowPauseBtn(false);
                } else {
                    viewHolder.syncButton.setText(ResourceUtils.getString(2131757381));
                    viewHolder.syncButton.setVisibility(View.VISIBLE);
                    viewHolder.progressView.setVisibility(View.GONE);
                    viewHolder.progressView.setSmoothMode(false);
                    viewHolder.progressView.setLinearProgress(true);
                    viewHolder.statusText.setVisibility(View.GONE);
                    m1sFileEntity.setShowPauseBtn(false);
                }
                break;

            case 2:
                viewHolder.syncButton.setText(ResourceUtils.getString(2131757381));
                viewHolder.syncButton.setVisibility(View.VISIBLE);
                viewHolder.progressView.setVisibility(View.GONE);
                viewHolder.progressView.setSmoothMode(false);
                viewHolder.progressView.setLinearProgress(true);
                viewHolder.statusText.setVisibility(View.VISIBLE);
                viewHolder.statusText.setText(ResourceUtils.getString(2131758081));
                viewHolder.statusText.setTextColor(ResourceUtils.getColor(2131099916));
                m1sFileEntity.setShowPauseBtn(false);
                break;

            // Sets the plain look first, then adds the waiting text when the flag is set, so the
            // result equals status 2 or the flagless status 3 look.
            case 5:
                AppLogger.debug("##############", "444");
                viewHolder.syncButton.setText(ResourceUtils.getString(2131757381));
                viewHolder.syncButton.setVisibility(View.VISIBLE);
                viewHolder.progressView.setVisibility(View.GONE);
                viewHolder.progressView.setSmoothMode(false);
                viewHolder.progressView.setLinearProgress(true);
                viewHolder.statusText.setVisibility(View.GONE);
                m1sFileEntity.setShowPauseBtn(false);
                if (m1sFileEntity.isNeedShowCloudWait()) {
                    viewHolder.progressView.setVisibility(View.GONE);
                    viewHolder.statusText.setVisibility(View.VISIBLE);
                    viewHolder.statusText.setText(ResourceUtils.getString(2131758081));
                    viewHolder.statusText.setTextColor(ResourceUtils.getColor(2131099916));
                    viewHolder.syncButton.setVisibility(View.VISIBLE);
                    viewHolder.syncButton.setText(ResourceUtils.getString(2131757381));
                }
                break;
            // Same views and flag handling as status 1.
            case 4:
                AppLogger.debug("##############", "333");
                    if (m1sFileEntity.isShowPauseBtn()) {
                        viewHolder.syncButton.setText(ResourceUtils.getString(2131756319));
                        viewHolder.syncButton.setVisibility(View.VISIBLE);
                        m1sFileEntity.setShowPauseBtn(true);
                        viewHolder.statusText.setVisibility(View.GONE);
                        viewHolder.progressView.setSmoothMode(false);
                        viewHolder.progressView.setLinearProgress(true);
                        viewHolder.progressView.setVisibility(View.VISIBLE);
                        viewHolder.progressView.setIsStartCircle(true);
                        viewHolder.progressView.setCircleProgress(m1sFileEntity.getProgress());
                        viewHolder.progressView.showProgress();
                    } else {
                        viewHolder.syncButton.setText(ResourceUtils.getString(2131757381));
                        viewHolder.syncButton.setVisibility(View.VISIBLE);
                        viewHolder.progressView.setVisibility(View.GONE);
                        viewHolder.progressView.setSmoothMode(false);
                        viewHolder.progressView.setLinearProgress(true);
                        viewHolder.statusText.setVisibility(View.GONE);
                        m1sFileEntity.setShowPauseBtn(false);
                    }
                break;
        }
    }
}
