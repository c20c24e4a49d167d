/*
 * Lets the user pick stored records and delete them in one batch. Selected records are split into
 * local, "app" and "hj" groups. The local group and any empty group are reported done at once; the
 * others go to FileManagerViewModel, with this activity registered as its delete callback. Each
 * report to onDeleteSuccess or onDeleteFailed appends its type to deleteTypes, and once all three
 * types have arrived, the records gathered in deletedRecords are deleted one by one in
 * deleteInBackground. After that, the list, the selection and the title are reset.
 */
package com.elsavia.tjapp.filemanager.ui;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.elsavia.tjapp.BaseVMActivity;
import com.elsavia.tjapp.bl.card.view.RecyclerViewDivider;
import com.elsavia.tjapp.bl.main.view.fragment.control.FragmentController;
import com.elsavia.tjapp.databinding.ActivityFileManagerBinding;
import com.elsavia.tjapp.utils.system.FileUtils4;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.response.RecordInfo;
import com.elsavia.tjapp.filemanager.adapter.FileManagerAdapter;
import com.elsavia.tjapp.filemanager.viewmodel.FileManagerViewModel;
import com.elsavia.tjapp.utils.IDataUtils;
import com.elsavia.tjapp.utils.ListUtils;
import com.elsavia.tjapp.utils.ui.ToastUtils;
import com.zalnora.x5web.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import zy.AppGlobals;
import zy.AuthHelper;
import zy.DeleteConfirmDialog;
import zy.Disposable;
import zy.FileDeleteCallback;
import zy.FileIdCache;
import zy.LocalRecordCleaner;
import zy.Logger;
import zy.Observable;
import zy.ObservableEmitter;
import zy.Observer;
import zy.RecordDao;
import zy.RecordSyncHelper;
import zy.ScrollUtils;
import zy.oi0;
import zy.um0;

public class FileManagerActivity extends BaseVMActivity<FileManagerViewModel, ActivityFileManagerBinding> implements FileDeleteCallback, View.OnClickListener {

    /**
     * Shared with the adapter by reference; filled from FragmentController and shrunk after a
     * completed batch.
     */
    private List<RecordInfo> records = new ArrayList<>();
    private FileManagerAdapter adapter;
    private final int requestCode = 0x111;
    private List<String> pendingTypes = new ArrayList<>();
    /**
     * Records whose group was reported deleted in the current batch; failed groups never enter it.
     */
    private List<RecordInfo> deletedRecords = new ArrayList<>();
    private List<RecordInfo> tempRecords = new ArrayList<>();
    /**
     * Concatenation of the group types reported so far, for example "localapphj"; failTypes holds
     * only the failed ones. Both are reset when a deletion is confirmed.
     */
    private String deleteTypes = "";
    private String failTypes = "";
    /**
     * Set in onSubscribe and disposed in onDestroy.
     */
    private Disposable disposable;

    @Override
    public void finish() {
        // Hands any records still selected back to FragmentController before closing.
        if (adapter != null && !ListUtils.isEmpty(adapter.getSelectedRecords())) {
            FragmentController.getInstance().resetSelection(adapter.getSelectedRecords());
        }
        super.finish();
    }

    @Override
    protected void initData() {
    }

    @Override
    protected boolean regEvent() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return 2131492940;
    }

    @Override
    protected void initView() {
        // The delete callback is set here, so it is in place before any deletion can start.
        viewModel = new FileManagerViewModel();
        ((FileManagerViewModel) viewModel).setDeleteCallback(this);
        ((ActivityFileManagerBinding) binding).titleBar.init();
        // Creates the adapter before the records request, so a result can be shown through
        // notifyDataSetChanged.
        initRecyclerView();
        FragmentController.getInstance().requestRecords(new FragmentController.RecordsCallback() {
            @Override
            public void onRecordsLoaded(List<RecordInfo> list) {
                // An empty or null result leaves the current records unchanged. A non-empty result
                // replaces them and clears every selected flag, matching the adapter's empty
                // selection.
                if (!ListUtils.isEmpty(list)) {
                    records.clear();
                    records.addAll(list);
                    for (RecordInfo info : records) {
                        info.setSelected(false);
                    }
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
        ((ActivityFileManagerBinding) binding).deleteButton.setOnClickListener(this);
        waitLayerD.setCancelable(false);
    }

    private void initRecyclerView() {
        ScrollUtils.setUp(((ActivityFileManagerBinding) binding).recyclerView, 0);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        ((ActivityFileManagerBinding) binding).recyclerView.setLayoutManager(layoutManager);
        ((ActivityFileManagerBinding) binding).recyclerView.setItemAnimator(new DefaultItemAnimator());
        ((ActivityFileManagerBinding) binding).recyclerView.addItemDecoration(new RecyclerViewDivider(weakReference.get(), LinearLayoutManager.VERTICAL, 0, getResources().getColor(R.color.white)));
        // The adapter holds this same list, so clear, addAll and removeAll on records need only a
        // notify to show.
        adapter = new FileManagerAdapter(this, records);
        adapter.setListener(new FileManagerAdapter.ItemSelectListener() {
            @Override
            public void onSelectedCountChanged(int count) {
                // The title shows the selection count, and the delete button is enabled only while
                // something is selected.
                if (count > 0) {
                    ((ActivityFileManagerBinding) binding).titleBar.setTitle("已选 " + count);
                    ((ActivityFileManagerBinding) binding).deleteButton.setEnabled(true);
                } else {
                    ((ActivityFileManagerBinding) binding).titleBar.setTitle("文件批量处理");
                    ((ActivityFileManagerBinding) binding).deleteButton.setEnabled(false);
                }
            }
        });
        ((ActivityFileManagerBinding) binding).recyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // A click whose view id matches this constant opens the delete confirmation.
        if (id == 2131299129) {
            confirmDelete();
        }
    }

    private void confirmDelete() {
        // Groups the current selection. A record with no order id is local, one with an order id
        // whose file source is "hj" goes to hjList, and every other record goes to orderList.
        deletedRecords.clear();
        List<RecordInfo> list = adapter.getSelectedRecords();
        pendingTypes.clear();
        final List<RecordInfo> localList = new ArrayList<>();
        final List<RecordInfo> hjList = new ArrayList<>();
        final List<RecordInfo> orderList = new ArrayList<>();

        for (RecordInfo info : list) {
            Logger.log("deleteFail", "deleteSuc == " + info.getOrderId());
            if (TextUtils.isEmpty(info.getOrderId())) {
                Logger.log("deleteFail", "loacalList == " + info.getOrderId());
                localList.add(info);
            } else if ("hj".equals(info.getFileSource())) {
                Logger.log("deleteFail", "hj == " + info.getOrderId());
                hjList.add(info);
            } else {
                Logger.log("deleteFail", "orderList == " + info.getOrderId());
                orderList.add(info);
            }
        }
        // The three lists are fixed at this point and captured by the dialog; cancelling deletes
        // nothing.
        final DeleteConfirmDialog dialog = new DeleteConfirmDialog(this, 2131821129);
        dialog.setOnActionListener(new DeleteConfirmDialog.OnActionListener() {
            @Override
            public void onConfirm() {
                dialog.dismiss();
                // Clears the type strings of any earlier batch, so their old entries cannot
                // complete this one early.
                failTypes = "";
                deleteTypes = "";
                deleteByType(localList, hjList, orderList);
            }
            @Override
            public void onCancel() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void deleteByType(List<RecordInfo> localList, List<RecordInfo> hjList, final List<RecordInfo> orderList) {
        // Local records need no view model call, so they count as deleted straight away and add
        // "local".
        onDeleteSuccess(localList, "local");
        Logger.log("deleteFail", "deleteRecordInfo    =  orderList == " + orderList.size());
        if (!orderList.isEmpty()) {
            ((FileManagerViewModel) viewModel).deleteRecords(orderList, "app");
        } else {
            // An empty group is reported as a success with no records, so its type still arrives
            // and the batch can finish.
            onDeleteSuccess(orderList, "app");
        }
        if (!hjList.isEmpty()) {
            ((FileManagerViewModel) viewModel).deleteRecords(hjList, "hj");
        } else {
            onDeleteSuccess(hjList, "hj");
        }
    }

    private void deleteInBackground(final List<RecordInfo> list) {
        Logger.log("deleteFail", "list == " + list.size());
        Observable.create(emitter -> deleteAll(list, emitter)).z(oi0.a()).M(um0.b()).subscribe(new Observer<Object>() {
            @Override
            public void onComplete() {
                // The list here is deletedRecords itself, so it has to be used for removal before
                // the clear below empties it.
                if (!list.isEmpty()) {
                    FragmentController.getInstance().removeRecords(list);
                    records.removeAll(list);
                }
                deletedRecords.clear();
                pendingTypes.clear();
                // Empties the selection, so the delete button state set below ends up disabled.
                adapter.clearSelection();
                ((ActivityFileManagerBinding) binding).titleBar.setTitle("文件批量处理");
                ((ActivityFileManagerBinding) binding).deleteButton.setEnabled(adapter.getSelectedRecords().size() > 0);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                dismissLoading();
            }

            @Override
            public void onSubscribe(Disposable d) {
                disposable = d;
            }

            @Override
            public void onError(Throwable e) {
                // On failure nothing is removed from records or the selection; only the gathered
                // batch list is emptied.
                Logger.log("deleteFail", "deleteInBackground error: " + e.getMessage());
                deletedRecords.clear();
                dismissLoading();
                ToastUtils.show("删除失败");
            }

            @Override
            public void onNext(Object o) {
            }
        });
    }

    private void deleteAll(List list, ObservableEmitter<Object> emitter) throws Exception {
        // Deletes each record in turn, then completes the emitter.
        for (RecordInfo fileInfo : (List<RecordInfo>)list) {
            deleteRecord(fileInfo);
        }
        emitter.onComplete();
    }

    private void deleteLocalFile(String path) {
        try {
            // Replaces the source suffix at the end of path with the target suffix and deletes
            // that file. A path shorter than the suffix, or any other failure, is ignored.
            AuthHelper.deleteFile(path.substring(0, path.length() - AppGlobals.SOURCE_SUFFIX.length()) + AppGlobals.TARGET_SUFFIX);
        } catch (Exception e) {

        }
    }

    private void deleteRecord(RecordInfo info) {
        if (info != null) {
            // Origins 6 to 9 take the first branch; every other origin takes the second.
            boolean isDeleteFile = false;
            if (TextUtils.equals("6", String.valueOf(info.getOrigin()))
                    || TextUtils.equals("7", String.valueOf(info.getOrigin()))
                    || TextUtils.equals("8", String.valueOf(info.getOrigin()))
                    || TextUtils.equals("9", String.valueOf(info.getOrigin()))) {
                // For these origins the DAO delete is passed false. Remote removal and record
                // cleanup happen only when no other record still has the same path, while the
                // local file, file cleanup and id cache entry are handled regardless.
                if (RecordDao.getInstance().delete(info, false)) {
                    if (!TextUtils.isEmpty(info.getPath())) {
                        List<RecordInfo> sameTargetRecordList = RecordDao.getInstance().findByPath(info.getPath());
                        if (sameTargetRecordList == null || sameTargetRecordList.size() <= 0) {
                            deleteRemote(info);
                            LocalRecordCleaner.cleanRecord(info);
                        }
                        deleteLocalFile(info.getPath());
                        LocalRecordCleaner.cleanFile(info.getFileId());
                        FileIdCache.getInstance().remove(info.getFileId());
                    }
                }
            } else {
                // Origins 2 and 3 pass true only for a path under the FileUtils4 root path; any
                // other origin always passes true.
                if (info.getOrigin() == Integer.parseInt("3") || info.getOrigin() == Integer.parseInt("2")) {
                    String path = info.getPath();
                    if (!TextUtils.isEmpty(path) && path.startsWith(FileUtils4.getRootPath())) {
                        isDeleteFile = true;
                    }
                } else {
                    isDeleteFile = true;
                }
                if (RecordDao.getInstance().delete(info, isDeleteFile)) {
                    if (!TextUtils.isEmpty(info.getPath())) {
                        deleteRemote(info);
                        LocalRecordCleaner.cleanFile(info.getFileId());
                        FileIdCache.getInstance().remove(info.getFileId());
                        deleteLocalFile(info.getPath());
                    }
                }
            }
            // The tracking event is sent for every non-null record, whether or not the DAO delete
            // succeeded.
            HashMap<String, String> map = new HashMap<>();
            map.put("id", AccountManager.getInstance().getmUserid());
            map.put("audio_state", info.getOrderState());
            map.put("audio_name", info.getRemarkName());
            IDataUtils.trackEvent("H06", "H060004", map);
        }
    }

    private void deleteRemote(RecordInfo info) {
        RecordSyncHelper.remove(info.getFileId(), AccountManager.getInstance().getmUserid());
    }

    // the batch is finished once the local, app and hj parts have all reported back
    @Override
    public synchronized void onDeleteSuccess(List<RecordInfo> list, String type) {
        // Example: local reports first, app second and hj last. deleteTypes grows from "local" to
        // "localapp" to "localapphj", and only the third call starts the background deletion.
        Logger.log("deleteFail","deleteSuc == " + deletedRecords.size() + "     type" + type);
        deletedRecords.addAll(list);
        Logger.log("deleteFail","deleteSuc == " + deletedRecords.size());
        deleteTypes += type;
        if (deleteTypes.contains("local") && deleteTypes.contains("app") && deleteTypes.contains("hj")) {
            deleteInBackground(deletedRecords);
        }
    }

    @Override
    public synchronized void onDeleteFailed(List<RecordInfo> list, String type) {
        // A failed group adds its type to deleteTypes too, so the batch still completes, but its
        // records are never added and so stay in the list.
        failTypes += type;
        deleteTypes += type;
        Logger.log("deleteFail", "deleteList == " + deletedRecords.size());
        if (deleteTypes.contains("local") && deleteTypes.contains("app") && deleteTypes.contains("hj")) {
            deleteInBackground(deletedRecords);
        } if (failTypes.contains("app") || failTypes.contains("hj")) {
            ToastUtils.show("删除失败");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes the last subscription if it is still active.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
