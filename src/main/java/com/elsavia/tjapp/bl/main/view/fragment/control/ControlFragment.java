package com.elsavia.tjapp.bl.main.view.fragment.control;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.databinding.FragmentHomePageBinding;
import com.elsavia.tjapp.entity.response.RecordInfo;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.ui.ConfirmDialog;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import zy.FidCheckEvent;

/**
 * Drives the record part of the home page: the record list, its title, the sync entry and tip,
 * the empty, loading and recording hints, and the dialogs the list raises. HomePage owns it and
 * hands it the page binding; what the user does on the list goes back through
 * {@link RecordControlListener}.
 */
public class ControlFragment {

    /**
     * What the record list reports back to the page.
     */
    public interface RecordControlListener {
        void onRecordUpdated(RecordInfo recordInfo, boolean isUpdate);

        void onSyncEntryClick();

        void onSyncRecord(RecordInfo recordInfo);

        void onConfirmDialogCreated(ConfirmDialog confirmDialog);

        void onHideLoading();

        void onDialogCreated(Dialog dialog);

        void onShowLoading();

        void onFileInfo(String str, String fileName);

        void onRecordClick(RecordInfo recordInfo);

        void onSyncToggle(RecordInfo recordInfo);
    }

    /**
     * The device sync entry above the list: which device the list syncs from and its state.
     */
    public class SyncPanel {
        private String device;
        private int state;

        public void switchDevice(String device) {
            this.device = device;
            refreshDeviceState();
        }

        public void updateDeviceState(int state) {
            this.state = state;
            refreshDeviceState();
        }

        public String getDevice() {
            return device;
        }

        public int getState() {
            return state;
        }
    }

    private final Handler handler;
    private FragmentHomePageBinding binding;
    private WeakReference<Activity> activityRef;
    private RecordControlListener listener;
    private final List<RecordInfo> records = new ArrayList<>();
    // Records queued for the running sync; cleared before a new selection is synced.
    private final List<RecordInfo> syncList = new ArrayList<>();
    private final RecordAdapter adapter = new RecordAdapter();
    private final SyncPanel syncPanel = new SyncPanel();
    private boolean synchronizing;
    private boolean syncing;
    private boolean released;

    public ControlFragment(Handler handler) {
        this.handler = handler;
    }

    public void init(FragmentHomePageBinding binding, WeakReference<Activity> activityRef) {
        this.binding = binding;
        this.activityRef = activityRef;
        released = false;
        Activity activity = activityRef == null ? null : activityRef.get();
        if (activity != null) {
            binding.recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        }
        binding.recyclerView.setAdapter(adapter);
    }

    public void setRecordControlListener(RecordControlListener listener) {
        this.listener = listener;
    }

    public SyncPanel getSyncPanel() {
        return binding == null ? null : syncPanel;
    }

    // ---- record list ----

    public List<RecordInfo> getRecords() {
        return records;
    }

    public List<RecordInfo> getRecordList() {
        return records;
    }

    public void setRecordList(List<RecordInfo> list) {
        setRecords(list);
    }

    public void setRecords(List<RecordInfo> list) {
        // A copy is kept, so the caller may go on changing its own list.
        List<RecordInfo> copy = list == null ? new ArrayList<RecordInfo>() : new ArrayList<>(list);
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // The sync's worker empties the list (RecordSyncCallback.onNoRecords): the list and its
            // views change on the main thread, ahead of the refresh that the caller posts next.
            handler.post(() -> setRecords(copy));
            return;
        }
        records.clear();
        records.addAll(copy);
        refreshList();
        setEmptyVisible(records.isEmpty());
    }

    public void reloadRecords() {
        // Drops entries that went missing while the list was shown.
        for (int i = records.size() - 1; i >= 0; i--) {
            if (records.get(i) == null) {
                records.remove(i);
            }
        }
        refreshList();
    }

    public void refresh() {
        refreshList();
    }

    public void refreshRecords() {
        refreshList();
    }

    public void refreshView() {
        refreshList();
        setEmptyVisible(records.isEmpty());
    }

    public void refreshList() {
        if (binding == null || released) {
            return;
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * A new record goes to the top of the list.
     */
    public void addRecord(RecordInfo recordInfo) {
        if (recordInfo == null) return;
        records.add(0, recordInfo);
        notifyItemInsertedAt(0);
    }

    /**
     * What the list holds now (logged when a record is added).
     */
    public List<RecordInfo> getResult() {
        return records;
    }

    /**
     * Empties the list when a new load starts.
     */
    public void resetRecords() {
        setRecords(new ArrayList<RecordInfo>());
    }

    /**
     * Drops the given records (matched by file id) from the list.
     */
    public void removeRecords(List<RecordInfo> list) {
        if (list == null) return;
        for (RecordInfo removed : list) {
            int index = indexOf(removed);
            if (index >= 0) {
                records.remove(index);
            }
        }
        refreshList();
        setEmptyVisible(records.isEmpty());
    }

    public void updateRecords(List<RecordInfo> list) {
        if (list == null) return;
        for (RecordInfo recordInfo : list) {
            updateRecord(recordInfo);
        }
    }

    /**
     * Puts the changed record in place of the one with the same file id.
     */
    public void updateRecord(RecordInfo recordInfo) {
        int index = indexOf(recordInfo);
        if (index < 0) return;
        records.set(index, recordInfo);
        notifyItemChangedAt(index);
    }

    private int indexOf(RecordInfo recordInfo) {
        if (recordInfo == null) return -1;
        for (int i = 0; i < records.size(); i++) {
            RecordInfo item = records.get(i);
            if (item == recordInfo || (item != null && item.getFileId() != null
                    && item.getFileId().equals(recordInfo.getFileId()))) {
                return i;
            }
        }
        return -1;
    }

    public void notifyDataChanged() {
        refreshList();
    }

    public void notifyItemChangedAt(int position) {
        if (binding == null || released) return;
        adapter.notifyItemChanged(position);
    }

    public void notifyItemInsertedAt(int position) {
        if (binding == null || released) return;
        adapter.notifyItemInserted(position);
        setEmptyVisible(records.isEmpty());
    }

    /**
     * After a failed sync the list is redrawn so no record keeps showing as syncing.
     */
    public void refreshAfterFailure() {
        syncList.clear();
        refreshList();
    }

    /**
     * Title of the sync entry while the pen's files sync, e.g. how many of how many are done.
     */
    public void showTitle(String title) {
        setSyncText(title);
        setSyncVisible(!TextUtils.isEmpty(title));
    }

    public void setRecordTitle(String title) {
        if (binding == null) return;
        binding.iconFile.setText(title);
    }

    public void setEmptyVisible(boolean visible) {
        if (binding == null) return;
        if (visible) {
            binding.loading.setText(ResourceUtils.getString(R.string.home_empty_records));
        }
        binding.loading.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setProgressVisible(boolean visible) {
        if (binding == null) return;
        binding.loading.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void showMessage(String message) {
        if (binding == null) return;
        binding.loading.setText(message);
    }

    public void setRecordingVisible(boolean visible) {
        if (binding == null) return;
        binding.txtTopTransfer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setRecordingText(String text) {
        if (binding == null) return;
        binding.txtTopTransfer.setText(text);
    }

    // ---- sync entry and tips ----

    public void showSyncTip(String tip) {
        if (binding == null) return;
        binding.syncTipText.setText(tip);
        setSyncTipVisible(true);
    }

    public void setSyncTipVisible(boolean visible) {
        if (binding == null) return;
        binding.tipView.setVisibility(visible ? View.VISIBLE : View.GONE);
        binding.syncTipText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setSyncText(String text) {
        if (binding == null) return;
        binding.synchronousTips.setText(text);
    }

    public void setSyncVisible(boolean visible) {
        if (binding == null) return;
        binding.synchronousTips.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setSyncStatus(String status) {
        setSyncText(status);
        setSyncVisible(true);
    }

    public void setSyncProgressText(String text) {
        setSyncText(text);
        setSyncViewVisible(true);
    }

    public void setSyncViewVisible(boolean visible) {
        setSyncVisible(visible);
        if (!visible) {
            synchronizing = false;
            syncing = false;
        }
    }

    public void setSynchronizing(boolean synchronizing) {
        this.synchronizing = synchronizing;
    }

    public void setSyncing(boolean syncing) {
        this.syncing = syncing;
    }

    public boolean isSynchronizing() {
        return synchronizing || syncing;
    }

    public void clearSyncList() {
        syncList.clear();
    }

    public void refreshDeviceState() {
        if (binding == null) return;
        // The sync entry names the device the list syncs from, once one is known.
        if (!TextUtils.isEmpty(syncPanel.getDevice()) && !isSynchronizing()) {
            binding.enableWifiSync.setText(syncPanel.getDevice());
            binding.enableWifiSync.setVisibility(View.VISIBLE);
        } else {
            binding.enableWifiSync.setVisibility(View.GONE);
        }
    }

    // ---- dialogs ----

    public void showMigrationBlock() {
        showSyncTip(ResourceUtils.getString(R.string.home_migrating));
    }

    public void showFidCheckDialog(FidCheckEvent event) {
        showConfirm(ResourceUtils.getString(R.string.home_fid_check_failed));
    }

    public void showNoCompanyPermissionDialog(String fileId) {
        showConfirm(ResourceUtils.getString(R.string.home_no_company_permission));
    }

    private void showConfirm(String content) {
        Activity activity = activityRef == null ? null : activityRef.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        ConfirmDialog dialog = new ConfirmDialog(activityRef, null);
        if (listener != null) {
            listener.onConfirmDialogCreated(dialog);
        }
        dialog.showTip(content, ResourceUtils.getString(R.string.home_i_know));
    }

    // ---- files ----

    public void handleFile(String filePath, int type) {
        if (TextUtils.isEmpty(filePath) || listener == null) {
            return;
        }
        listener.onFileInfo(filePath, new File(filePath).getName());
    }

    // ---- lifecycle ----

    public void onPageResume() {
        refreshList();
        refreshDeviceState();
    }

    public void stopTasks() {
        handler.removeCallbacksAndMessages(null);
    }

    public void unregisterReceivers() {
        if (binding != null) {
            binding.synchronousTips.setOnClickListener(null);
        }
    }

    public void release() {
        released = true;
        syncList.clear();
        listener = null;
    }

    /**
     * One row per record: its name; a tap opens it, a long press syncs it.
     */
    private class RecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView view = new TextView(parent.getContext());
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            view.setGravity(Gravity.CENTER_VERTICAL);
            view.setMinHeight((int) (56 * parent.getResources().getDisplayMetrics().density));
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final RecordInfo recordInfo = records.get(position);
            ((TextView) holder.itemView).setText(recordInfo.getRemarkName());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onRecordClick(recordInfo);
                    }
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener == null) {
                        return false;
                    }
                    syncList.add(recordInfo);
                    listener.onSyncRecord(recordInfo);
                    return true;
                }
            });
        }

        @Override
        public int getItemCount() {
            return records.size();
        }
    }
}
