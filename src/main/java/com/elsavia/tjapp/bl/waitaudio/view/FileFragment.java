/*
 * Shows the stored records of one category in a RecyclerView and sends each tap to an audio detail
 * screen, a local or stored-location document viewer, or a transfer screen. loadRecords queries
 * RecordManager on a background executor into loadedRecords, then posts message 0 to the handler,
 * whose refreshList copies them into result, the list the adapter shows. A long press opens a
 * choice menu for delete, rename or share; sharing runs ExportTask off the main thread, which
 * hands the prepared path back through message 666 to open a share chooser. When an action needs
 * login, the record is parked in pendingRecord and the login screen is started with a request
 * code; onActivityResult resumes the action when that same code returns as the result code. A
 * sticky EventBus event closes any open menu or dialog.
 */
package com.elsavia.tjapp.bl.waitaudio.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.BaseVpFragment;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.bl.audiodetail.view.AudioDetailActivity;
import com.elsavia.tjapp.bl.login.view.LoginActivity;
import com.elsavia.tjapp.bl.lone.entity.CloseFileFragmentDialogEvent;
import com.elsavia.tjapp.bl.meeting.ShowLocalFileActivity;
import com.elsavia.tjapp.bl.meeting.ShowMeetingFileActivity;
import com.elsavia.tjapp.bl.transfer.view.TransferDocStatuActivity;
import com.elsavia.tjapp.config.AppConfig;
import app.callback3.OperationResult;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.response.RecordInfo;
import com.elsavia.tjapp.transfer.TransferAudioActivity;
import com.elsavia.tjapp.utils.ActivityLauncher;
import com.elsavia.tjapp.utils.CollectionUtils;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.system.FileUtils3;
import com.elsavia.tjapp.utils.system.FileUtils4;
import com.elsavia.tjapp.utils.common.StringUtils;
import app.data2.RecordManager;
import app.share.ShareFileUtil;
import log.AppLogger;
import com.elsavia.tjapp.utils.thread.ThreadManager;
import com.elsavia.tjapp.utils.ui.ChoiceDialog;
import com.elsavia.tjapp.utils.ui.CommonDialog;
import com.elsavia.tjapp.utils.ui.ConfirmDialog;
import com.elsavia.tjapp.utils.ui.ToastUtils;
import com.elsavia.tjapp.utils.ui.dialog.BaseEditTextDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint("ValidFragment")
public class FileFragment extends BaseVpFragment implements View.OnClickListener {

    RecyclerView recyclerView;
    private TextView importButton;

    RelativeLayout noResultLayout;

    private TextView noResultText;
    /**
     * Time of the previous accepted or rejected tap, read and overwritten by isFastDoubleClick.
     */
    private long lastClickTime;
    OnImportClickListener importListener;
    /**
     * Record whose action waits for login; onActivityResult reads it, and each later login request
     * overwrites it.
     */
    private RecordInfo pendingRecord;
    WAudioListAdapter adapter;
    ChoiceDialog choiceDialog;
    private BaseEditTextDialog renameDialog;
    /**
     * Most recently shown menu, rename or delete dialog, so that onEvent can dismiss it.
     */
    private android.app.Dialog lastDialog;
    private ConfirmDialog lastConfirmDialog;
    /**
     * Backing list shared with the adapter; the item callbacks index it by adapter position, and
     * only refreshList replaces its contents, on the main thread.
     */
    private List<RecordInfo> result = new ArrayList<>();
    /**
     * Used both as request codes for the login screen and as the result codes onActivityResult
     * expects back before it resumes a pending action.
     */
    private int shareRequestCode = 1017, transferRequestCode = 1006;

    public void setImportListener(OnImportClickListener importListener) {
        this.importListener = importListener;
    }

    public interface OnImportClickListener {
        void onClick();
    }

    /**
     * Reads type from the "type" argument when arguments are already present; otherwise type keeps
     * whatever value the base class gives it.
     */
    public FileFragment() {
        if (getArguments() != null) {
            type = getArguments().getString("type");
        }
    }

    /**
     * type selects which records loadRecords queries and whether initView hides the import button.
     */
    @SuppressLint("ValidFragment")
    public FileFragment(String type) {
        this.type = type;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_layout_file;
    }

    /**
     * Binds the views; for type "congress" in any letter case the import button is made INVISIBLE,
     * so it still takes its space in the layout.
     */
    @Override
    public void initView() {
        recyclerView = rootView.findViewById(R.id.rv_data);
        noResultLayout = rootView.findViewById(R.id.layout_walist_noresult);
        noResultText = rootView.findViewById(R.id.tv_noresult_des);
        importButton = rootView.findViewById(R.id.btn_import);
        if ("congress".equalsIgnoreCase(type)) {
            importButton.setVisibility(View.INVISIBLE);
        }
        bindListeners();
    }

    public void bindListeners() {
        importButton.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // The adapter must be assigned before loadRecords runs, because the background task
        // returns at once while adapter is null.
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        adapter = new WAudioListAdapter(getContext(), result, new WAudioListAdapter.ItemActionListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Guards against -1 before result is indexed.
                if(position==-1){
                    return;
                }
                // A record with a null file type is handled as audio, the same as "audio".
                if ("audio".equals(result.get(position).getFileType()) || result.get(position).getFileType() == null) {
                    openAudioDetail(result.get(position));
                } else {
                    openFileItem(result.get(position));
                }
            }

            @Override
            public void onItemLongClick(View v, int position) {
                // The value 2 is handed on through the menu to showDeleteDialog and deleteRecord.
                showItemMenu(2, result.get(position));
            }

            @Override
            public void onItemOperateClick(View view, int position) {
                AppLogger.error("search data", "" + position);
                // While the hardware is connected no transfer starts; the confirm dialog's confirm
                // button opens the system settings through confirmListener.
                if (AppConfig.hardwareConnected) {
                    // Created once and reused for later taps.
                    if (confirmDialog == null) {
                        confirmDialog = new ConfirmDialog(activityRef, confirmListener);
                    }
                    confirmDialog.showConfirm(ResourceUtils.getString(R.string.disconnect_xunfeitj), ResourceUtils.getString(R.string.tips), ResourceUtils.getString(R.string.close), ResourceUtils.getString(R.string.go_set));
                    lastConfirmDialog = confirmDialog;
                } else {
                    // Audio records go to startAudioTransfer, which does its own login check.
                    if ("audio".equals(result.get(position).getFileType()) || result.get(position).getFileType() == null) {
                        startAudioTransfer(result.get(position));

                    } else {
                        // Prefixing "" turns the comparison into a string one, so origin 5 matches
                        // whatever type getOrigin returns.
                        if (("" + result.get(position).getOrigin()).equals("5")) {
                            // Without login the record is parked and login starts with
                            // shareRequestCode; onActivityResult then calls openTransferStatus for
                            // it.
                            if (!AccountManager.getInstance().isLogin()) {
                                pendingRecord = result.get(position);
                                Intent intent = new Intent(getActivity(), LoginActivity.class);
                                intent.putExtra("reqResultCode", shareRequestCode);
                                new ActivityLauncher().startForResult(FileFragment.this, intent, shareRequestCode);
                                AppConfig.pendingKeys.clear();
                            } else {
                                openTransferStatus(result.get(position), true);
                            }
                        } else {
                            if (AccountManager.getInstance().isLogin()) {
                                openTransferStatus(result.get(position), true);
                            } else {
                                // Other documents use transferRequestCode instead, so after login
                                // onActivityResult sends them to startDocTransfer rather than
                                // openTransferStatus.
                                pendingRecord = result.get(position);
                                Intent intent = new Intent(getActivity(), LoginActivity.class);
                                intent.putExtra("reqResultCode", transferRequestCode);
                                new ActivityLauncher().startForResult(FileFragment.this, intent, transferRequestCode);
                                AppConfig.pendingKeys.clear();
                            }
                        }

                    }
                }

            }
        });
        recyclerView.setAdapter(adapter);
        loadRecords();
        registerEventBus();
    }

    private void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    /**
     * Being sticky, an event posted before registerEventBus runs is still delivered when
     * registration happens. It closes the choice, rename and last dialogs but leaves confirmDialog
     * open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(CloseFileFragmentDialogEvent event) {
        if (choiceDialog != null && choiceDialog.isShowing()) {
            choiceDialog.dismiss();
        }
        if (renameDialog != null && renameDialog.isShowing()) {
            renameDialog.dismiss();
        }
        if (lastDialog != null && lastDialog.isShowing()) {
            lastDialog.dismiss();
        }
    }

    /**
     * Opens the document from its stored location (getLocation) rather than the local
     * path. fileurl is set only when a local path is recorded.
     */
    private void openMeetingFile(RecordInfo recordInfo) {
        Intent intent = new Intent(activity, ShowMeetingFileActivity.class);
        String title = recordInfo.getRemarkName();
        intent.putExtra("filetitle", title);
        String url = recordInfo.getLocation();
        AppLogger.error("文档地址", "----" + url);
        Bundle bundle = new Bundle();
        // The whole record travels under "audio_info"; putExtras merges this bundle into the
        // intent before the launch.
        bundle.putSerializable("audio_info", recordInfo);
        intent.putExtra("filepath", url);
        intent.putExtra("fileid", recordInfo.getFileId());
        if (!StringUtils.isEmpty(recordInfo.getPath())) {
            intent.putExtra("fileurl", true);
        }
        intent.putExtras(bundle);
        startActivity(intent);
        AppConfig.pendingKeys.clear();
    }

    /**
     * Route: missing record or path gives a toast; a missing file falls back to the meeting viewer
     * for origin 5, or a toast otherwise; no login opens the local viewer; with login the status
     * screen opens, unless no cached directory exists and withUpload is false. Every call in this
     * class passes true.
     */
    private void openTransferStatus(RecordInfo recordInfo, boolean withUpload) {
        if (recordInfo == null || recordInfo.getPath() == null) {
            ToastUtils.makeText(getResources().getString(R.string.audio_not_found), 0).show();
            return;
        }

        AppLogger.error("file path:", "--" + recordInfo.getPath());
        if (!new File(recordInfo.getPath()).exists()) {
            if (("" + recordInfo.getOrigin()).equals("5")) {//会议文档
                openMeetingFile(recordInfo);

            } else {
                ToastUtils.makeText(getResources().getString(R.string.audio_not_found), 0).show();
            }
            return;
        }
        Intent intent = new Intent(getActivity(), TransferDocStatuActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("audio_info", recordInfo);
        intent.putExtra("audio_type", "" + recordInfo.getOrigin());
        // Without login only the local viewer is started; the status screen is not.
        if (!AccountManager.getInstance().isLogin()) {
            intent.putExtra("file_status", 0);
            openLocalFileActivity(recordInfo);

        } else {
            // file_status is 1 when FileUtils4 reports a directory for this user id and file id,
            // otherwise 0.
            if (FileUtils4.isDirExists(AccountManager.getInstance().getmUserid(), recordInfo.getFileId())) {
                intent.putExtra("file_status", 1);

            } else {
                if(!withUpload){
                    openLocalFileActivity(recordInfo);
                    return;
                }
                // This branch adds needupload as the int 0 beside file_status 0.
                intent.putExtra("needupload", 0);
                intent.putExtra("file_status", 0);

            }
            intent.putExtras(bundle);
            startActivity(intent);
            AppConfig.pendingKeys.clear();
        }
    }


    /**
     * An existing local file opens in the local viewer; a missing one opens by its stored location
     * only for origin 5, otherwise a toast appears.
     */
    private void openFileItem(RecordInfo recordInfo){
        if(recordInfo==null||recordInfo.getPath()==null) {
            ToastUtils.makeText(getResources().getString(R.string.audio_not_found), 0).show();
            return;
        }
        AppLogger.error("file path:","--"+recordInfo.getPath());

        if(!new File(recordInfo.getPath()).exists())
        {
            if(("" + recordInfo.getOrigin()).equals("5")){//会议文档
                openMeetingFile(recordInfo);

            }else{
                ToastUtils.makeText(getResources().getString(R.string.audio_not_found),0).show();
            }
            return;
        }else{
            openLocalFileActivity(recordInfo);
        }
    }

    /**
     * Passes the local path as filepath, whereas openMeetingFile passes getLocation.
     */
    private void openLocalFileActivity(RecordInfo recordInfo) {

        Intent intent = new Intent(activity, ShowLocalFileActivity.class);
        String title = recordInfo.getRemarkName();
        intent.putExtra("filetitle", title);
        String url = recordInfo.getPath();
        AppLogger.error("文档地址", "----" + url);
        Bundle bundle = new Bundle();
        bundle.putSerializable("audio_info", recordInfo);

        intent.putExtra("filepath", url);
        intent.putExtra("fileid", recordInfo.getFileId());
        intent.putExtras(bundle);
        startActivity(intent);
        AppConfig.pendingKeys.clear();
    }

    /**
     * A tap within 500 ms of the previous one is dropped before any file check; a missing file
     * gives a toast.
     */
    private void openAudioDetail(RecordInfo recordInfo) {
        if (isFastDoubleClick()) {
            return;
        }
        AppLogger.error("file path:","--"+recordInfo.getPath());
        if(!new File(recordInfo.getPath()).exists())
        {
            ToastUtils.makeText(getResources().getString(R.string.audio_not_found),0).show();
            return;
        }
        Intent intent = new Intent(getActivity(), AudioDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("audio_info", recordInfo);
        intent.putExtras(bundle);
        startActivity(intent);
        AppConfig.pendingKeys.clear();
    }

    /**
     * The dialog is reused, but the listener is replaced on every call so the choice applies to
     * the latest record. Item 1 deletes, 2 renames, 3 shares; any other value does nothing. If the
     * dialog is already showing, only the listener changes.
     */
    private void showItemMenu(final int type, final RecordInfo info) {
        if(choiceDialog==null){
            choiceDialog = new ChoiceDialog(getActivity(), R.style.MyDialog);
        }
        choiceDialog.setListener(new ChoiceDialog.ChoiceDialogListener() {
            @Override
            public void onItemSelected(int which) {
                if(which==1){
                    showDeleteDialog(type, info);
                }
                if(which==2){
                    showRenameDialog(info);
                }
                if(which==3){//分享
                    shareRecord(info);
                }
            }
        });
        if(!choiceDialog.isShowing()){
            choiceDialog.show();
            lastDialog=choiceDialog;
        }
    }

    /**
     * Both branches check that the path is set and the file exists. Documents go to exportFile,
     * and audio or null-type records go to exportSharedFile, which exports getSharePath rather
     * than the checked path.
     */
    private void shareRecord(RecordInfo info) {
        if (!"audio".equals(info.getFileType()) && info.getFileType() != null) {
            if (info == null || info.getPath() == null) {
                ToastUtils.makeText(getResources().getString(R.string.audio_not_found), 0).show();
                return;
            }
            AppLogger.error("file path:", "--" + info.getPath());

            if (!new File(info.getPath()).exists()) {
                ToastUtils.makeText(getResources().getString(R.string.audio_not_found), 0).show();
                return;
            }
            exportFile(info);
        } else {
            if (info == null || info.getPath() == null) {
                ToastUtils.makeText(getResources().getString(R.string.audio_not_found), 0).show();
                return;
            }
            AppLogger.error("file path:", "--" + info.getPath());

            if (!new File(info.getPath()).exists()) {
                ToastUtils.makeText(getResources().getString(R.string.audio_not_found), 0).show();
                return;
            }

            exportSharedFile(info);
        }

    }

    private void exportFile(RecordInfo info) {
        String filePath = info.getPath();
        // Example: with remark name "Report", the target is the share directory plus "Report" plus
        // docxExtension.
        String targetPath = AppConfig.getShareAudioPath() + info.getRemarkName() + AppConfig.docxExtension;
        // One ExportTask is reused for every export; its setters overwrite the paths of the
        // previous run.
        if (exportTask == null) {
            exportTask = new ExportTask();

        }
        exportTask.setFilePath(filePath);
        exportTask.setTargetPath(targetPath);
        // The loader is hidden by the handler when message 666 arrives.
        loader.show();
        ThreadManager.EXECUTOR.execute(exportTask);

    }

    /**
     * An empty share path does nothing, with no toast.
     */
    private void exportSharedFile(RecordInfo info) {
        if (info == null) {
            return;
        }
        String filePath = info.getSharePath();

        if (!StringUtils.isEmpty(filePath) && info != null) {
            String audioF = "." + info.getAudioType();
            // A share path P ending in lybExtension is replaced by P plus wavExtension, and the
            // shared name then ends in wavExtension.
            if (filePath.endsWith(AppConfig.lybExtension)) {
                filePath = filePath + AppConfig.wavExtension;
                audioF = AppConfig.wavExtension;
            }

            new File(filePath).getName();
            if (!new File(filePath).exists()) {
                ToastUtils.makeText(getResources().getString(R.string.audio_not_found), 0).show();
                return;
            }
            String remarkName = info.getRemarkName() + audioF;
            // When audioF matches pcmExtension, the shared name takes the suffix after the last
            // '.' of filePath instead. For example, remark "Talk" with a path ending "/a.m4a"
            // gives "Talk.m4a"; a path with no dot keeps audioF.
            if (audioF.equalsIgnoreCase(AppConfig.pcmExtension)) {
                int i = filePath.lastIndexOf('.');
                if (i >= 0) {
                    remarkName = info.getRemarkName() + filePath.substring(i);
                }

            }
            String targetPath = AppConfig.getShareAudioPath() + remarkName;
            if (exportTask == null) {
                exportTask = new ExportTask();
            }
            exportTask.setFilePath(filePath);
            exportTask.setTargetPath(targetPath);
            loader.show();
            ThreadManager.EXECUTOR.execute(exportTask);

        }
    }

    /**
     * A new dialog is built on every call, prefilled with the current name. Confirm calls
     * renameRecord only when the new name differs ignoring case, so changing "Memo" to "memo" is
     * dropped.
     */
    private void showRenameDialog(final RecordInfo info) {
        renameDialog = new BaseEditTextDialog(activityRef.get(), info.getRemarkName(), R.style.MyDialog);

        renameDialog.setListener(new BaseEditTextDialog.InputListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onConfirm(String result) {
                if (info != null && !info.getRemarkName().equalsIgnoreCase(result))
                    renameRecord(result, info);
            }
        });
        renameDialog.setCanceledOnTouchOutside(false);
        renameDialog.setButtonTexts(ResourceUtils.getString(R.string.ok), ResourceUtils.getString(R.string.cancel));

        renameDialog.setTitleText("重命名");
        if(!renameDialog.isShowing()){
            renameDialog.show();
            lastDialog = renameDialog;
        }
        renameDialog.requestFocusDelayed();
    }

    /**
     * An empty name is ignored. The duplicate check asks queryRecordsWithLimit with 2 for "file"
     * records and with 1 for all others, and any match stops with a toast. The stored remark_name
     * column is updated first, and the in-memory record is renamed only when that update succeeds.
     * The adapter is refreshed either way.
     */
    private void renameRecord(final String result, final RecordInfo info) {
        if (!StringUtils.isEmpty(result)) {
            boolean r;
            if (!result.equals(info.getRemarkName())) {
                if ("file".equals(info.getFileType())) {
                    if (!CollectionUtils.isEmpty(RecordManager.getInstance().queryRecordsWithLimit(result, 2))) {
                        ToastUtils.makeTipText(ResourceUtils.getString(R.string.file_name_exit), 0).show();
                        return;
                    }
                } else {
                    if (!CollectionUtils.isEmpty(RecordManager.getInstance().queryRecordsWithLimit(result, 1))) {
                        ToastUtils.makeTipText(ResourceUtils.getString(R.string.audio_name_exit), 0).show();
                        return;
                    }
                }
                r = RecordManager.getInstance().updateColumn(info.getFileId(), "remark_name", result);
            } else {
                r = true;
            }

            if (r) {
                info.setRemarkName(result);
            }
            adapter.notifyDataSetChanged();
        }

    }


    /**
     * The cast relies on the LinearLayoutManager set in initData; nothing happens while the list
     * is empty or the adapter is unset.
     */
    public void scrollToTop() {
        if (!(adapter == null || CollectionUtils.isEmpty(result))) {
            if (recyclerView != null)
                ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
        }
    }


    /**
     * Runs on the executor and returns without querying if the adapter is unset, the activity is
     * finishing, or a previous load still holds isRequest. Results go to loadedRecords rather than
     * result, so the adapter's list is only changed on the main thread, in refreshList.
     */
    public void loadRecords() {
        ThreadManager.EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                if (adapter == null || activity == null || activity.isFinishing()) {
                    return;
                }
                if (isRequest) {
                    return;
                }
                isRequest = true;

                // The empty string and type are passed to queryRecords as its two arguments.
                List<RecordInfo> list = RecordManager.getInstance().queryRecords("", type);
                loadedRecords.clear();
                loadedRecords.addAll(list);

                AppLogger.error("result size", "---" + result.size());

                if (adapter != null) {
                    handler.sendEmptyMessage(0);
                }
                isRequest = false;
            }


        });
    }

    private List<RecordInfo> loadedRecords = new ArrayList<>();
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment.
     * Message 0 refreshes the list unless the activity is gone; message 666 carries the exported
     * path in obj, opens the share chooser and hides the loader.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    if ((activity == null || activity.isFinishing())) {
                        return;
                    }
                    refreshList();
                    break;
                case 666://分享
                    String s = msg.obj.toString();
                    ShareFileUtil.shareFileChooser(getActivity(), s);
                    loader.hide();

            }

            super.handleMessage(msg);
        }
    };

    /**
     * Confirm opens the system Settings screen and then dismisses the dialog; cancel only
     * dismisses it.
     */
    private ConfirmDialog.ConfirmDialogListener confirmListener = new ConfirmDialog.ConfirmDialogListener() {
        @Override
        public void onDialogConfirm() {
            Intent intent = new Intent(Settings.ACTION_SETTINGS);
            startActivity(intent);
            if (confirmDialog != null && confirmDialog.isShowing()) {
                confirmDialog.dismiss();
            }
        }

        @Override
        public void onDialogCancel() {
            if (confirmDialog != null && confirmDialog.isShowing()) {
                confirmDialog.dismiss();
            }
        }
    };


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            // removeAllStickyEvents clears every sticky event on the default bus, of any type, not
            // only the close event.
            EventBus.getDefault().removeAllStickyEvents();
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Set and cleared by the background task in loadRecords to skip overlapping loads.
     */
    boolean isRequest = false;

    /**
     * The list is cleared and the change announced before it is refilled; then setData and a
     * second notify redraw it. The empty-state layout shows exactly when no records were loaded.
     */
    private void refreshList() {
        result.clear();
        adapter.notifyDataSetChanged();
        result.addAll(loadedRecords);
        adapter.setData(result);
        adapter.notifyDataSetChanged();
        noResultLayout.setVisibility(CollectionUtils.isEmpty(result) ? View.VISIBLE : View.GONE);
    }

    /**
     * A fresh dialog is built on every call; only commit deletes the record.
     */
    private void showDeleteDialog(final int type, final RecordInfo info) {
        CommonDialog cd = new CommonDialog(getActivity(), R.style.MyDialog);
        cd.setListener(new CommonDialog.CommonButtonListener() {
            @Override
            public void onCancel() {
            }
            @Override
            public void onCommit() {
                deleteRecord(type, info);
            }
        });
        cd.show();
        lastDialog = cd;
    }

    /**
     * deleteRecordAndFile is called with false. Only on success is the list reloaded and the cache
     * directory for this file id and user id deleted; a failed delete changes nothing.
     */
    private void deleteRecord(final int type, final RecordInfo info) {
        if (info != null) {
            if (RecordManager.getInstance().deleteRecordAndFile(info, false)) {
                loadRecords();
                removeRemoteRecord(info);
            }
        }
    }

    private void removeRemoteRecord(RecordInfo recordInfo) {
        FileUtils4.deleteRecursively(FileUtils4.getRecordCacheDir(recordInfo.getFileId(), AccountManager.getInstance().getmUserid()));
    }

    private ConfirmDialog confirmDialog;


    /**
     * The limit is 5 * 60 * 60 * 1000 = 18,000,000 in getDuration's units. Type 1 rejects only
     * durations above it, and type 2 also rejects a duration equal to it, so exactly 18,000,000
     * passes type 1 but fails type 2. A null record, a duration of 0 or less, or any other type
     * returns false. A true result also shows a tip dialog whose buttons do nothing.
     */
    public boolean isOverDuration(RecordInfo recordInfo, int type) {//判断是否超过5小时
        boolean isOverDuration = false;
        if ((recordInfo != null)
                && recordInfo.getDuration() > 0
                && type == 1) {
            isOverDuration = recordInfo.getDuration() > 5 * 60l * 60l * 1000l;


        } else if ((recordInfo != null) && recordInfo.getDuration() > 0 && type == 2) {
            isOverDuration = recordInfo.getDuration() >= 5 * 60l * 60l * 1000l;
        }
        if (isOverDuration) {//超时
            ConfirmDialog confirmDialog = new ConfirmDialog(activityRef, new ConfirmDialog.ConfirmDialogListener() {
                @Override
                public void onDialogConfirm() {
                }

                @Override
                public void onDialogCancel() {
                }
            });
            confirmDialog.showTip(ResourceUtils.getString(R.string.tips_overduration), ResourceUtils.getString(R.string.ok));
            lastConfirmDialog = confirmDialog;
            confirmDialog.setTitle(ResourceUtils.getString(R.string.tips));

        }
        return isOverDuration;
    }

    /**
     * With login, the path must be set, the file must exist and the duration must pass
     * isOverDuration type 1 before the transfer screen starts with request 2001. Without login the
     * record is parked, and onActivityResult calls this method again after login.
     */
    private void startAudioTransfer(RecordInfo info) {

        if (AccountManager.getInstance().isLogin()) {
            if (info == null || info.getPath() == null) {
                ToastUtils.makeText(getResources().getString(R.string.audio_not_found), 0).show();
                return;
            }
            AppLogger.error("file path:", "--" + info.getPath());
            if (!new File(info.getPath()).exists()) {
                ToastUtils.makeText(getResources().getString(R.string.audio_not_found), 0).show();
                return;
            }

            if (isOverDuration(info, 1)) {//判断是否超时
                //超时
            } else {
                Intent intent = new Intent(getActivity(), TransferAudioActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("audio_info", info);
                intent.putExtra("audio_type", "" + info.getOrigin());
                intent.putExtras(bundle);
                startActivityForResult(intent, 2001);
                AppConfig.pendingKeys.clear();

            }

        } else {
            pendingRecord = info;
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            intent.putExtra("reqResultCode", transferRequestCode);
            new ActivityLauncher().startForResult(FileFragment.this, intent, transferRequestCode);
            AppConfig.pendingKeys.clear();
        }

    }

    /**
     * Works like the logged-in path of openTransferStatus, but it always starts the status screen,
     * for request 2001, and has no meeting-viewer fallback. Here needupload is the string "0".
     */
    private void startDocTransfer(RecordInfo info) {
        if (AccountManager.getInstance().isLogin()) {

            if (info == null || info.getPath() == null) {
                ToastUtils.makeText(getResources().getString(R.string.audio_not_found), 0).show();
                return;
            }
            AppLogger.error("file path:", "--" + info.getPath());
            if (!new File(info.getPath()).exists()) {
                ToastUtils.makeText(getResources().getString(R.string.audio_not_found), 0).show();
                return;
            }
            Intent intent = new Intent(getActivity(), TransferDocStatuActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("audio_info", info);
            intent.putExtra("audio_type", "" + info.getOrigin());
            if (FileUtils4.isDirExists(AccountManager.getInstance().getmUserid(), info.getFileId())) {
                intent.putExtra("file_status", 1);

            } else {
                intent.putExtra("file_status", 0);
                intent.putExtra("needupload", "0");

            }
            intent.putExtras(bundle);
            startActivityForResult(intent, 2001);
            AppConfig.pendingKeys.clear();

        } else {
            pendingRecord = info;
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            intent.putExtra("reqResultCode", transferRequestCode);
            new ActivityLauncher().startForResult(FileFragment.this, intent, transferRequestCode);
            AppConfig.pendingKeys.clear();
        }

    }

    /**
     * The login screen must return a result code equal to the request code, not RESULT_OK, for the
     * parked action to resume. The transfer code splits audio or null-type records from documents,
     * and the share code goes to openTransferStatus.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppLogger.error("inside fragment", "---");
        if (requestCode == transferRequestCode) {
            if (resultCode == transferRequestCode) {
                if(pendingRecord!=null){
                    if ("audio".equals(pendingRecord.getFileType()) || pendingRecord.getFileType() == null) {
                        startAudioTransfer(pendingRecord);
                    } else {
                        startDocTransfer(pendingRecord);
                    }
                }
            }
        }
        if (requestCode == shareRequestCode) {
            if (resultCode == shareRequestCode) {
                if(pendingRecord!=null)
                    openTransferStatus(pendingRecord, true);
            }
        }

        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Returns true only for a gap of 1 to 499 ms. A gap of 0 or a negative gap from a clock change
     * counts as a normal tap. lastClickTime moves on every call, so taps at 1000, 1400 and 1800 ms
     * are all blocked after the first.
     */
    public boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD < 500) {
            lastClickTime = time;
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * Created on the first export and shared by every later one.
     */
    private ExportTask exportTask = null;

    /**
     * This override and the two below do nothing in this fragment.
     */
    @Override
    public void prepareData() {
    }

    @Override
    public void onReceiveData(int i, byte[] bytes, int i1) {

    }

    @Override
    public void onResultLoaded(int i, OperationResult operationResult, int i1) {

    }

    /**
     * Runs on ThreadManager.EXECUTOR. The paths are set on the main thread just before execute is
     * called.
     */
    private class ExportTask implements Runnable {

        private String filePath;

        public void setFilePath(String filePath) {
            this.filePath = filePath;
        }

        public void setTargetPath(String targetPath) {
            this.targetPath = targetPath;
        }

        private String targetPath;


        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
        @Override
        public void run() {
            File file = new File(AppConfig.getShareAudioPath());
            // deleteFiles runs on the share directory before mkdirs recreates it, so the target's
            // parent exists when prepareShareFile runs.
            FileUtils3.deleteFiles(AppConfig.getShareAudioPath());
            file.mkdirs();
            String path = FileUtils3.prepareShareFile(filePath, targetPath);
            // Activity.isDestroyed needs API 17, hence the RequiresApi on run. When the activity
            // is destroyed, no message is posted.
            if (activityRef.get().isDestroyed()) {

            } else {
                Message message = Message.obtain();
                message.obj = path;
                message.what = 666;
                handler.sendMessage(message);
            }
        }
    }

    /**
     * A tap on the import button is handed to importListener when one is set; otherwise it does
     * nothing.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_import) {
            if(importListener!=null)
                importListener.onClick();
        }

    }

}
