/*
 * Shows a connected v2 device's storage usage and file list, and lets the user delete one file or
 * a batch of selected files. On start it registers listeners on the hardware manager, status
 * store, file cache and delete coordinator, and onStop removes them. Each listener hops to the UI
 * thread and leads into showStorageInfo, applyFileList, applyStorageState or a session check. A
 * delete runs precheckDelete, then a confirmation dialog, then startDeleteAsync, and its outcome
 * arrives later as a delete state. The counters startToken and loadToken let late callbacks from
 * an earlier start or listing query be dropped.
 */
package com.elsavia.tjapp.hardware.v2.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.recyclerview.widget.LinearLayoutManager;

import analytics.AnalyticsEvents;

import com.elsavia.tjapp.BaseVMActivity;
import com.elsavia.tjapp.BaseViewModel2;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.utils.ui.ToastUtil;
import com.iflytek.common.view.bar.TitleBarClickListener;

import app.connection.DeviceStateListener;
import app.connection.TransferSession;

import app.databinding.ProgressListBinding;

import app.device.DeviceProfile;
import app.device.DeviceStateStore;

import app.device4.DeviceFileCache;
import app.device4.FileDeleteCoordinator;
import app.device4.V2HardwareManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import statusbar.StatusBarUtils;

import transfer.session.CancelHandle;
import transfer.session.FileRecord;
import transfer.session.ListingCallback;

public class IflyLoopDeviceStorageActivity extends BaseVMActivity<BaseViewModel2, ProgressListBinding> {

    private V2HardwareManager deviceCenter;
    private FileDeleteCoordinator storageManager;
    private StorageAdapter fileAdapter;
    private AlertDialog deleteDialog;
    private CancelHandle loadTask;
    /**
     * Selection is held as file names in insertion order, so it survives list reloads;
     * applyFileList prunes it to names still listed and it is saved across recreation.
     */
    private final Set<String> selectedIds = new LinkedHashSet<>();
    /**
     * Device id restored from saved state; initData compares it with the current session to decide
     * whether the restored selection and manage mode still apply.
     */
    private String storageSession;
    private TransferSession session;
    private boolean managing;
    private boolean started;
    /**
     * True from the precheckDelete request until its result is handled, which blocks a second
     * request; onStop clears it because a result arriving while stopped is discarded without
     * resetting it.
     */
    private boolean deleting;
    private boolean loading;
    /**
     * Bumped on every onStart and onStop; deleteItems captures it so a precheck result that
     * straddles a stop is ignored.
     */
    private long startToken;
    /**
     * Bumped by cancelLoad and by each loadFiles; listing callbacks compare their captured value
     * against it.
     */
    private long loadToken;
    private final DeviceStateStore.Listener infoListener = profile -> onStorageInfoChanged(profile);
    private final DeviceFileCache.Listener fileListListener = this::onFileListChanged;
    private final FileDeleteCoordinator.StateListener storageStateListener = this::onStorageStateChanged;
    /**
     * Every connection event just re-checks whether the current session still has the same device
     * id, and closes the screen if not.
     */
    private final DeviceStateListener sessionListener = new DeviceStateListener() {
        @Override
        public void onConnecting(TransferSession s) {
            onSessionChangedUi();
        }

        @Override
        public void onConnected(TransferSession s) {
            onSessionChangedUi();
        }

        @Override
        public void onDisconnected(TransferSession s) {
            onSessionChangedUi();
        }

        @Override
        public void onConnectFailed(TransferSession s, int r) {
            onSessionChangedUi();
        }

        @Override
        public void onError(TransferSession s, String r, Throwable t) {
            onSessionChangedUi();
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ifly_loop_device_storage;
    }

    @Override
    protected void initData() {
        deviceCenter = V2HardwareManager.getInstance(getApplicationContext());
        storageManager = deviceCenter.getRemoteFileHandler();
        session = deviceCenter.getCurrentSession();
        // Only a present v2 session is handled; otherwise the screen closes before any analytics
        // or state is applied.
        if (session == null || !"v2".equalsIgnoreCase(session.getVersion())) {
            finish();
            return;
        }
        trackEvent("AH20001", "enter", 0);
        HashMap<String, String> p = AnalyticsEvents.buildOperationParams(session, "status", "success");
        p.put("entry", "device_storage");
        AnalyticsEvents.sendEvent("AR010002", "state", p);
        // A restored selection made for a different device is meaningless here, so manage mode and
        // selection are dropped.
        if (storageSession != null && !storageSession.equals(session.getDeviceId())) {
            managing = false;
            selectedIds.clear();
        }
        // Paints from cached state straight away, before any device query has answered.
        showStorageInfo(deviceCenter.getDeviceStatusStore().getState());
        applyFileList(deviceCenter.getFileCache().getFiles());
        applyStorageState(storageManager.getState());
    }
    /**
     * Incrementing loadToken makes callbacks from the cancelled query fail their token check even
     * if cancel does not stop them.
     */
    private void cancelLoad() {
        loadToken++;
        if (loadTask != null) loadTask.cancel();
        loadTask = null;
        loading = false;
    }

    /**
     * Listener callbacks may arrive off the main thread, so the session check is posted to the UI
     * thread.
     */
    private void onSessionChangedUi() { runOnUiThread(this::finishIfSessionLost); }

    @Override
    protected void initView() {
        StatusBarUtils.applyTo(this, binding.titleBar);
        binding.titleBar.setTitle(R.string.ifly_loop_storage_title);
        binding.titleBar.setTitleBold(true);
        binding.titleBar.setRightText("");
        binding.titleBar.setRightTextViewVisible(true);
        // The right title view has empty text and shows only the manage icon, so the content
        // description gives it an accessible label.
        TextView r = binding.titleBar.findViewById(com.iflytek.common.R.id.tv_right);
        r.setContentDescription(getString(R.string.ifly_loop_storage_manage));
        r.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ifly_loop_storage_manage, 0);
        binding.titleBar.setTitleBarClickListener(new TitleBarClickListener() {
            @Override
            public void onBackClick() {
                handleBack();
            }

            @Override
            public void rightTextClick() {
                toggleManageMode();
            }
        });
        fileAdapter = new StorageAdapter(new StorageAdapter.RowActionListener() {
            @Override
            public void onRowClicked(FileRecord item) {
                onItemClicked(item);
            }

            @Override
            public void onRowDeleteRequested(FileRecord item) {
                // A swipe delete takes the same precheck and confirmation path as any other
                // delete.
                deleteItems(singleItemList(item));
            }
        });
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setAdapter(fileAdapter);
        // The swipe listener gets 80dp converted to pixels through dpToPx.
        binding.recyclerView.addOnItemTouchListener(new SwipeTouchListener(binding.recyclerView, fileAdapter, dpToPx(80)));
        binding.tvSubtitle.setOnClickListener(v -> onSelectAllClick(v));
        binding.tvTitle.setOnClickListener(v -> onDeleteClick(v));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Restored before super.onCreate, so these fields are already set when the base class's
        // onCreate runs.
        if (savedInstanceState != null) {
            storageSession = savedInstanceState.getString("storage_session");
            managing = savedInstanceState.getBoolean("storage_managing");
            ArrayList<String> ids = savedInstanceState.getStringArrayList("storage_selected");
            if (ids != null) selectedIds.addAll(ids);
        }
        super.onCreate(savedInstanceState);
        // System back goes through the same handleBack as the title bar's back button.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                handleBack();
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the live session's device id, or keeps the restored one when there is no session.
        outState.putString("storage_session", session == null ? storageSession : session.getDeviceId());
        outState.putBoolean("storage_managing", managing);
        outState.putStringArrayList("storage_selected", new ArrayList<>(selectedIds));
        super.onSaveInstanceState(outState);
    }

    private void handleBack() {
        // If the device changed, the screen closes even while a delete is running.
        if (deviceCenter != null && !isSameSession(deviceCenter.getCurrentSession())) {
            finish();
            return;
        }
        FileDeleteCoordinator storageManager = this.storageManager;
        // Leaving is blocked while a delete is running.
        if (storageManager != null && storageManager.getState().isDeleting()) return;
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
        started = true;
        // Invalidates any precheck result captured before this start.
        startToken++;
        deviceCenter.addListener(sessionListener);
        deviceCenter.getDeviceStatusStore().addListener(infoListener);
        deviceCenter.getFileCache().addListener(fileListListener);
        storageManager.addListener(storageStateListener);
        // Changes that happened while stopped were not delivered, so state is re-read from the
        // caches before a fresh query.
        showStorageInfo(deviceCenter.getDeviceStatusStore().getState());
        applyFileList(deviceCenter.getFileCache().getFiles());
        applyStorageState(storageManager.getState());
        loadFiles();
    }

    @Override
    protected void onStop() {
        started = false;
        startToken++;
        deleting = false;
        cancelLoad();
        dismissDeleteDialog();
        if (deviceCenter != null) {
            deviceCenter.removeListener(sessionListener);
            deviceCenter.getDeviceStatusStore().removeListener(infoListener);
            deviceCenter.getFileCache().removeListener(fileListListener);
        }
        FileDeleteCoordinator storageManager = this.storageManager;
        if (storageManager != null) storageManager.removeListener(storageStateListener);
        super.onStop();
    }

    private void finishIfSessionLost() {
        // Ignored while stopped; onStart's loadFiles repeats the session check.
        if (!started || isSameSession(deviceCenter.getCurrentSession())) return;
        dismissDeleteDialog();
        finish();
    }

    private void onStorageInfoUi(DeviceProfile d) {
        showStorageInfo(d);
    }

    private void onStorageInfoChanged(DeviceProfile d) {
        runOnUiThread( () ->onStorageInfoUi(d));
    }

    private void onFileListUi(List<FileRecord> items) {
        applyFileList(items);
    }

    private void onFileListChanged(List<FileRecord> items) {
        runOnUiThread( () ->onFileListUi(items));
    }

    private void onStorageStateUi(FileDeleteCoordinator.DeleteState s) {
        applyStorageState(s);
    }

    private void onStorageStateChanged(FileDeleteCoordinator.DeleteState s) {
        runOnUiThread( () ->onStorageStateUi(s));
    }

    private void onSelectAllClick(View v) {
        selectAll();
    }

    private void onDeleteClick(View v) {
        deleteItems(getSelectedItems());
    }

    private void updateProgressWidth(StorageFormatter.UsageSummary u) {
        // Bar width equals the container width times the used fraction, e.g. 1000 px at 0.25 gives
        // 250 px; this is posted from showStorageInfo so the container has been measured first.
        binding.divider.getLayoutParams().width = Math.round(binding.contentLayout.getWidth() * u.getFraction());
        binding.divider.requestLayout();
    }

    private void onDeleteResult(long t, String d, List<FileRecord> i, String e) {
        // Arguments are reordered to match handleDeleteResult's parameter order.
        runOnUiThread( () ->handleDeleteResult(t, e, d, i));
    }

    private void dismissDeleteDialog() {
        if (deleteDialog != null) deleteDialog.dismiss();
        deleteDialog = null;
    }

    private int dpToPx(int dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    private void onItemClicked(FileRecord item) {
        // Outside manage mode a tap deletes that row after confirmation instead of selecting it.
        if (!managing) {
            deleteItems(singleItemList(item));
            return;
        }
        // remove returns true when the name was selected, so selected becomes the new state: a
        // present name is removed and selected is false, an absent name gets added back.
        boolean selected = !selectedIds.remove(item.getName());
        if (selected) selectedIds.add(item.getName());
        HashMap<String, String> p = AnalyticsEvents.buildAudioEventParams(session, item, null, selected ? "select" : "deselect", null);
        p.put("entry", "device_storage");
        p.put("file_count", String.valueOf(selectedIds.size()));
        AnalyticsEvents.sendEvent("AH20003", "action", p);
        refreshUi();
    }

    private void loadFiles() {
        TransferSession s = deviceCenter.getCurrentSession();
        // A session for another device closes the screen rather than listing it.
        if (!isSameSession(s)) {
            finish();
            return;
        }
        // Storage figures are reloaded alongside the file listing.
        deviceCenter.requestStatusReload();
        cancelLoad();
        loading = true;
        refreshUi();
        // Taken after cancelLoad's increment, so it is unique to this query.
        long t = ++loadToken;
        CancelHandle h = deviceCenter.startDeviceQuery(s, new ListingCallback() {
            @Override
            public void onFilesListed(long r, List<FileRecord> i) {
                runOnUiThread( () ->{
                    // Results of a superseded query are ignored.
                    if (!started || t != loadToken || !isSameSession(deviceCenter.getCurrentSession())) return;
                    loadTask = null;
                    loading = false;
                    applyFileList(i);
                });
            }

            @Override
            public void onError(String m, Throwable t1) {
                runOnUiThread( () ->{
                    // Unlike the success path, an error is reported even if the device has since
                    // changed.
                    if (!started || t != loadToken) return;
                    loadTask = null;
                    loading = false;
                    refreshUi();
                    ToastUtil.postShortCustomToast(m == null ? "读取设备文件失败，请重试" : m);
                });
            }
        });
        // Because runOnUiThread runs immediately on the UI thread, the callback may already have
        // finished and cleared loading; then the handle is not kept but cancelled, as it also is
        // when a newer query replaced this one.
        if (t == loadToken && loading) loadTask = h;
        else if (h != null) h.cancel();
    }

    private void applyStorageState(FileDeleteCoordinator.DeleteState s) {
        if (s == null) return;
        // States for another device are ignored; a state with no device id passes through.
        if (s.getDeviceId() != null && (session == null || !s.getDeviceId().equals(session.getDeviceId()))) return;
        // Only a finished state with a positive version that acceptSeq accepts clears the
        // selection on success or toasts its message; any other state just refreshes the controls.
        if (!s.isDeleting() && s.getVersion() > 0 && storageManager.acceptSeq(s.getVersion())) {
            if (s.isSuccess()) selectedIds.clear();
            else if (s.getMessage() != null) ToastUtil.postShortCustomToast(s.getMessage());
            fileAdapter.refresh();
        }
        refreshUi();
    }

    private void applyFileList(List<FileRecord> items) {
        fileAdapter.setItems(items);
        // Keeps only selected names that are still present in the new list.
        Set<String> retained = SelectionUtils.intersect(selectedIds, fileAdapter.getItemNames());
        selectedIds.clear();
        selectedIds.addAll(retained);
        // An empty list leaves manage mode, since there is nothing left to select.
        if (fileAdapter.getItemCount() == 0) {
            managing = false;
            selectedIds.clear();
        }
        refreshUi();
    }

    private void refreshUi() {
        if (fileAdapter == null || storageManager == null) return;
        boolean d = storageManager.getState().isDeleting();
        // A running delete or a listing query locks rows, select-all, the delete button and the
        // manage toggle.
        boolean locked = d || loading;
        fileAdapter.updateState(managing, selectedIds, !locked);
        binding.tvAction.setText(getString(R.string.ifly_loop_storage_file_count, fileAdapter.getItemCount()));
        // The empty view stays hidden while loading, so a list that is empty only until the query
        // returns does not flash it.
        binding.emptyLayout.setVisibility(!loading && fileAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        binding.listLayout.setVisibility(managing ? View.VISIBLE : View.GONE);
        binding.recyclerView.setPadding(0, 0, 0, managing ? dpToPx(80) : 0);
        // When every listed name is selected, the button offers to cancel select-all instead.
        boolean all = SelectionUtils.sameElements(selectedIds, fileAdapter.getItemNames());
        binding.tvSubtitle.setText(all ? R.string.ifly_loop_storage_cancel_select_all : R.string.ifly_loop_storage_select_all);
        binding.tvSubtitle.setEnabled(fileAdapter.getItemCount() > 0 && !locked);
        binding.tvSubtitle.setAlpha(binding.tvSubtitle.isEnabled() ? 1f : .4f);
        binding.tvTitle.setEnabled(!selectedIds.isEmpty() && !locked);
        // Same red either way; only the alpha byte drops from 0xFF to 0x33 when disabled.
        binding.tvTitle.setTextColor(!locked && !selectedIds.isEmpty() ? 0xFFFF4754 : 0x33FF4754);
        TextView r = binding.titleBar.findViewById(com.iflytek.common.R.id.tv_right);
        r.setEnabled(fileAdapter.getItemCount() > 0 && !locked);
        r.setAlpha(r.isEnabled() ? 1f : .4f);
        binding.loadingLayout.setVisibility(locked ? View.VISIBLE : View.GONE);
        // While locked, the deleting text takes precedence over the loading text.
        binding.tvCount.setText(d ? R.string.ifly_loop_storage_deleting : R.string.ifly_loop_storage_page_loading);
    }

    private void showStorageInfo(DeviceProfile d) {
        // A missing profile passes nulls for both figures to summarizeUsage.
        StorageFormatter.UsageSummary u = StorageFormatter.summarizeUsage(d == null ? null : d.getTotalStorageMb(), d == null ? null : d.getUsedStorageMb());
        binding.tvHint.setText(u.getText());
        binding.contentLayout.post( () ->updateProgressWidth(u));
    }

    private void deleteItems(List<FileRecord> items) {
        // Refuses an empty list, a pending precheck, a running delete, an open dialog or a missing
        // session, so a single confirmation flow exists at a time.
        if (items.isEmpty() || deleting || storageManager.getState().isDeleting() || deleteDialog != null || session == null) return;
        trackDelete("delete", items);
        deleting = true;
        // Token and device id are captured now, so the result can be matched against the state
        // when it returns.
        final long t = startToken;
        final String d = session.getDeviceId();
        storageManager.precheckDelete(d, items, result -> onDeleteResult(t, d, items, result));
    }

    private boolean isSameSession(TransferSession candidate) {
        return session != null && candidate != null && session.getDeviceId().equals(candidate.getDeviceId());
    }

    private void handleDeleteResult(long t, String error, String d, List<FileRecord> i) {
        // The result is dropped if the screen stopped, restarted or the device changed.
        if (!started || t != startToken || !isSameSession(deviceCenter.getCurrentSession())) return;
        deleting = false;
        // A precheck error is shown as a toast and no dialog opens.
        if (error != null) {
            ToastUtil.postShortCustomToast(error);
            return;
        }
        showDeleteConfirm(d, i);
    }

    private List<FileRecord> getSelectedItems() {
        List<FileRecord> out = new ArrayList<>();
        // Items come back in list order, not in the order they were selected.
        for (FileRecord i : fileAdapter.getItems()) {
            if (selectedIds.contains(i.getName())) out.add(i);
        }
        return out;
    }

    private void showDeleteConfirm(String d, List<FileRecord> i) {
        String m;
        // deleteItems never passes an empty list, so with one item index 0 exists; a blank display
        // name falls back to the unnamed text.
        if (i.size() > 1) m = getString(R.string.ifly_loop_storage_delete_multiple, i.size());
        else {
            String n = StorageFormatter.displayName(i.get(0));
            m = n == null || n.trim().isEmpty() ? getString(R.string.ifly_loop_storage_delete_unnamed) : getString(R.string.ifly_loop_storage_delete_single, n);
        }
        // Keeping the dialog in deleteDialog makes deleteItems refuse new requests while it is
        // open.
        deleteDialog = ConfirmDialogs.createConfirmDialog(this, getString(R.string.ifly_loop_storage_delete_title), m, (di, w) -> confirmDelete(i, d, di, w));
        deleteDialog.setOnDismissListener(di -> onDeleteDialogDismissed(di));
    }

    private static List<FileRecord> singleItemList(FileRecord item) {
        List<FileRecord> out = new ArrayList<>();
        if (item != null) out.add(item);
        return out;
    }

    private void confirmDelete(List<FileRecord> i, String d, DialogInterface di, int w) {
        // The delete is only started if the device is still the same; its progress and outcome
        // arrive through applyStorageState.
        deleteDialog = null;
        if (isSameSession(deviceCenter.getCurrentSession())) {
            trackDelete("confirm", i);
            storageManager.startDeleteAsync(d, i);
        }
    }

    private void onDeleteDialogDismissed(DialogInterface di) {
        deleteDialog = null;
        // The adapter refreshes whether the dialog was confirmed or cancelled.
        fileAdapter.refresh();
    }

    private void trackEvent(String id, String action, int count) {
        HashMap<String, String> p = AnalyticsEvents.buildAudioEventParams(session, null, null, action, null);
        p.put("entry", "device_storage");
        p.put("delete_type", "user_device");
        p.put("file_count", String.valueOf(count));
        // The mode is taken from manage mode at the moment of sending.
        p.put("mode", managing ? "batch" : "single");
        AnalyticsEvents.sendEvent(id, "action", p);
    }

    private void trackDelete(String action, List<FileRecord> i) {
        // A single-file delete carries its record in the event; a batch sends none.
        HashMap<String, String> p = AnalyticsEvents.buildAudioEventParams(session, i.size() == 1 ? i.get(0) : null, null, action, null);
        p.put("entry", "device_storage");
        p.put("delete_type", "user_device");
        p.put("file_count", String.valueOf(i.size()));
        p.put("mode", managing ? "batch" : "single");
        AnalyticsEvents.sendEvent("AH20002", "action", p);
        // A copy, so adding the operation key leaves the first event's parameters untouched.
        HashMap<String, String> op = new HashMap<>(p);
        op.put("operation", "delete_file");
        AnalyticsEvents.sendEvent("AR010004", "action", op);
    }

    private void toggleManageMode() {
        // Manage mode cannot be toggled during a delete or with no files, and leaving it clears
        // the selection.
        if (storageManager.getState().isDeleting() || fileAdapter.getItemCount() == 0) return;
        managing = !managing;
        trackEvent("AH20003", managing ? "manage" : "exit_manage", fileAdapter.getItemCount());
        if (!managing) selectedIds.clear();
        refreshUi();
    }

    private void selectAll() {
        Set<String> value = SelectionUtils.newSelection(selectedIds, fileAdapter.getItemNames());
        selectedIds.clear();
        selectedIds.addAll(value);
        // The result of newSelection decides the event name: empty is tracked as deselect_all,
        // otherwise select_all.
        trackEvent("AH20003", value.isEmpty() ? "deselect_all" : "select_all", value.size());
        refreshUi();
    }

}
