/*
 * Shows the files stored on a connected hardware device in a pull-to-refresh list and lets the
 * user open, import, cancel, re-import, rename and delete them. Device requests go through
 * DeviceController.sendCommand, and each callback posts a message to mHandler, so onMessage
 * applies results on the UI side. The device list is merged into the HardwareImportManager
 * singleton, matched against locally imported files through FilesManager, and copied into
 * fileList, which the adapter renders. Encryption state travels through the "encryption_status"
 * setting, which sets the header and banner colours. Import and cancel requests go to
 * HardwareImportService as app-internal broadcasts.
 */
package com.elsavia.tjapp.bl.tf.view;

import log.AppLogger;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.elsavia.msc.business.utils.StringUtil;
import com.elsavia.tjapp.BaseActivity;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.bl.tf.service.HardwareImportService;
import com.elsavia.tjapp.config.AppConfig;
import com.elsavia.tjapp.customui.SwipeLeftItemLayout;
import com.elsavia.tjapp.customui.WrapContentLinearLayoutManager;
import com.elsavia.tjapp.hardware.CommandBuilder;
import com.elsavia.tjapp.hardware.DeviceController;
import com.elsavia.tjapp.hardware.DeviceInfoResult;
import com.elsavia.tjapp.hardware.DevicePacket;
import com.elsavia.tjapp.hardware.FileListPacket;
import com.elsavia.tjapp.hardware.FilesManager;
import com.elsavia.tjapp.hardware.HardwareResult;
import com.elsavia.tjapp.hardware.HardwareResultHolder;
import com.elsavia.tjapp.hardware.ImportFile;
import com.elsavia.tjapp.hardware.IntHolder;
import com.elsavia.tjapp.hardware.ResultCallback;
import com.elsavia.tjapp.hardware.StatusPacket;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.RxBus;
import com.elsavia.tjapp.utils.setting.SettingsFactory;
import com.elsavia.tjapp.utils.system.FileUtils3;
import com.elsavia.tjapp.utils.ui.BaseDialog;
import com.elsavia.tjapp.utils.ui.BaseSingleCommitDialog;
import com.elsavia.tjapp.utils.ui.DisplayUtil;
import com.elsavia.tjapp.utils.ui.HardwareFileMenuDialog;
import com.elsavia.tjapp.utils.ui.ToastUtil;
import com.elsavia.tjapp.utils.ui.dialog.BaseEditTextDialog;
import com.elsavia.tjapp.utils.ui.dialog.HardwareFileTipDialog;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import app.dialog.DialogManager;

import io.reactivex.disposables.Disposable;

import app.databinding.FragmentXRecyclerBinding;

import io.reactivex.Observable;
import io.reactivex.Observer;

import app.hardware.ui.HardwareUpgradeDialog;
import app.hardware.ui.UpgradeListener;


import app.hardware.importer.HardwareImportManager;

import app.callback3.OperationResult;

/**
 * 可操作的文件列表
 */
public class TFileListExtraActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Log tag taken from the class's simple name and used for the time sync log line.
     */
    private final String logTag = TFileListExtraActivity.class.getSimpleName();
    private RecordListAdapter fileListAdapter;
    private FragmentXRecyclerBinding binding;
    private Intent serviceIntent;
    private Observable<HardwareResultHolder> connectionObservable;
    /**
     * Subscription to the RxBus connection stream, stored in onSubscribe so onDestroy can dispose
     * it.
     */
    private Disposable disposable;
    private final int refreshListWhat = 11;
    private final int cancelListWhat = 12;
    private final int reloadListWhat = 13;
    private final int itemChangedWhat = 14;
    private BaseDialog deleteDialog = null;
    /**
     * Last device info reply from requestHardwareInfo; written on the callback thread and read
     * when message 10402 is handled.
     */
    private DeviceInfoResult hardwareInfo = null;
    /**
     * Reply shared by both sync requests and the 10101 handler. It is either a packet built from a
     * status-only reply (msgId 1) or the device's own file list packet (msgId 4).
     */
    private FileListPacket fileListMessage = null;
    /**
     * Backing list handed to the adapter at construction. It is only cleared and refilled in
     * place, so the adapter keeps seeing the same instance.
     */
    private List<ImportFile> fileList = new ArrayList<>();
    /**
     * Position and file captured when the delete prompt opens, and read later by
     * confirmDialogListener.onConfirm.
     */
    private int selectedPosition = 0;
    private ImportFile selectedFile = null;
    private int pendingOperation = 0;
    private ImportFile pendingFile = null;
    private int queuedCount = 0;
    /**
     * Process-wide singleton holding the merged file list, per-name click stamps and import states
     * that outlive this screen.
     */
    private HardwareImportManager fileManager = HardwareImportManager.getInstance();
    private String pendingFileName = "";
    /**
     * Copy of the "encryption_status" setting, reread in onResume and on each encrypt click.
     */
    private int encryptionStatus = 0;
    private boolean pendingFlag = false;
    private int unusedCode = 0;
    private String pendingText = "";
    private String pendingTitle = "";
    private ImportFile lastOpenedFile = null;
    private boolean operationPending = false;
    private HardwareImportService importService = null;
    private boolean firstLoad = true;
    /**
     * Message code for the 30 s timeout on a delete query; when it fires it only posts -1.
     */
    private final int queryTimeoutWhat = 400;
    private int pendingCount = 0;
    private boolean isImporting = false;
    private BaseEditTextDialog renameDialog = null;
    private BaseSingleCommitDialog infoDialog = null;
    private BaseSingleCommitDialog transferTipDialog = null;
    /**
     * Message code for the 30 s pull-to-refresh timeout.
     */
    private final int refreshTimeoutWhat = 60;
    /**
     * True from onRefresh until the refresh reply or timeout arrives; the timeout toast appears
     * only while it is still true.
     */
    private boolean refreshInProgress = false;
    /**
     * Posted when RxBus delivers an invalid connection result.
     */
    private final int syncWhat = 101;
    /**
     * Message code for the 30 s limit on the first sync after launch.
     */
    private final int syncTimeoutWhat = 102;
    /**
     * Value of the AppConfig.activityFromKey intent extra, read in onCreate and cleared once
     * onResume has reloaded the list.
     */
    private String pendingAction = "";
    /**
     * Set when a delete or rename succeeds. The next onResume then skips its one local reload,
     * because the refresh started on success already refetches from the device.
     */
    private boolean deleteSucceeded = false;
    private boolean renameSucceeded = false;
    private HardwareFileTipDialog tipDialog = null;
    /**
     * Status reply to the 10403 request, stored by the callback and read when the matching handler
     * message arrives.
     */
    private StatusPacket encryptionResult = null;
    /**
     * Header, divider and pull-header colour used when the stored encryption status is 0; the grey
     * value is used for every other status.
     */
    String normalBackgroundColor = "#c6cbce";
    String greyBackgroundColor = "#969fa4";
    int fileIndex = 0;
    int retryCount = 0;
    int progressValue = 0;
    boolean isActive = true;
    boolean isDestroyed = false;

    /**
     * Listens on RxBus for HardwareResultHolder events for as long as the activity lives. Only
     * invalid results are acted on.
     */
    private void subscribeConnectionEvents() {

        connectionObservable = RxBus.getInstance().toObservable(HardwareResultHolder.class);
        connectionObservable.subscribe(new Observer<HardwareResultHolder>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Keeps the subscription handle; without it onDestroy could not stop delivery to a
                // dead activity.
                disposable = d;
            }

            @Override
            public void onNext(HardwareResultHolder result) {
                AppLogger.error("-onNext--文件--", result.isValid() + "");

                // An invalid result is forwarded to the UI thread as syncWhat, where the first
                // dialog is shown and any open upgrade dialog is closed.
                if (!result.isValid()) {
                    mHandler.sendEmptyMessage(syncWhat);
                    return;
                }

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Compares two dot-separated numeric versions. Returns 1 when newVersion is higher, -1 when
     * currentVersion is higher or either is empty, and 0 when they are equal. Each part goes
     * through Integer.parseInt, so a non-numeric part throws NumberFormatException, and nothing in
     * this method catches it.
     */
    private int compareVersionParts(String currentVersion, String newVersion) {
        // Empty input counts as "current is higher", so no upgrade is offered.
        if (StringUtil.isEmpty(currentVersion) || StringUtil.isEmpty(newVersion)) {
            return -1;
        }
        // Identical strings short-circuit before splitting. "1.2" and "1.2.0" still differ here
        // and are settled by the trailing-part loops below.
        if (currentVersion.equals(newVersion)) {
            return 0;
        }
        int diff = 0;
        String[] version1Array = currentVersion.split("\\.");
        String[] version2Array = newVersion.split("\\.");
        AppLogger.debug("HardwareUpgradeActivity", "version1Array==" + version1Array.length);
        AppLogger.debug("HardwareUpgradeActivity", "version2Array==" + version2Array.length);
        // Only the shared prefix is compared pairwise; extra parts on the longer side are checked
        // afterwards.
        int minLen = Math.min(version1Array.length, version2Array.length);
        AppLogger.debug("HardwareUpgradeActivity", "=====>" + version1Array[0]);
        int i = 0;
        for (; i < minLen; i++) {
            // The first unequal pair decides the result. For "1.2.3" against "1.3", 2 - 3 = -1
            // stops the loop and the result is 1, because the new version is higher.
            diff = Integer.parseInt(version1Array[i]) - Integer.parseInt(version2Array[i]);
            if (diff != 0) {
                break;
            }
        }
        // When all shared parts match, any nonzero extra part decides. "1.2.1" against "1.2" gives
        // -1, "1.2" against "1.2.1" gives 1, and "1.2.0" against "1.2" gives 0 because a trailing
        // zero is ignored.
        if (diff == 0) {
            for (int k = i; k < version1Array.length; k++) {
                if (Integer.parseInt(version1Array[k]) > 0) {
                    diff = -1;
                    return diff;
                }
            }
            for (int k = i; k < version2Array.length; k++) {
                if (Integer.parseInt(version2Array[k]) > 0) {
                    diff = 1;
                    return diff;
                }
            }
        } else {
            // The sign of the difference is flipped: a positive diff means the current side is
            // higher, which maps to -1.
            if (diff > 0) {
                diff = -1;
            } else {
                diff = 1;
            }
            return diff;
        }
        return diff;
    }

    /**
     * 版本号比较更新
     *
     * @return 1:new版本高需要更新   0:无需更新  -1:当前版本高或版本号格式错误  2:版本号异常
     */
    private int compareHardwareVersion(String version1, String version2) {
        // Wraps compareVersionParts with a part-count check and special handling for a fourth
        // part. As checkVersionUpgrade calls it, version1 is the device's version and version2 the
        // version named in settings, so 1 means the named version is higher.
        if (StringUtil.isEmpty(version1) || StringUtil.isEmpty(version2)) {
            return -1;
        }
        if (version1.equals(version2)) {
            return 0;
        }

        String[] version1Array = version1.split("\\.");
        String[] version2Array = version2.split("\\.");

        int len1 = version1Array.length;
        int len2 = version2Array.length;

        if (len1 != len2) {
            AppLogger.error("==== ", " 版本号长度不匹配 " + version1 + " : " + version2);
            return 2;
        }

        // With four or more parts, the fourth acts as a tag that must match exactly, and only the
        // first three are compared. Parts after the fourth are ignored.
        if (len1 > 3 && len2 > 3) {

            // Example: "1.0.3.A" against "1.0.5.A" reduces to "1.0.3" against "1.0.5", which gives
            // 1; "1.0.3.A" against "1.0.5.B" gives 2.
            if (version1Array[3].equals(version2Array[3])) {

                String newV = version1Array[0] + "." + version1Array[1] + "." + version1Array[2];
                String oldV = version2Array[0] + "." + version2Array[1] + "." + version2Array[2];

                AppLogger.error("=== ", newV + " +++ " + oldV);

                return compareVersionParts(newV, oldV);
            } else {
                return 2;
            }
        } else {
            // Versions with three or fewer parts, equal in count, are compared part by part with
            // no tag check.
            return compareVersionParts(version1, version2);
        }


    }


    /**
     * Remembers which row is being deleted and asks for confirmation. The actual delete request is
     * sent only from confirmDialogListener.onConfirm.
     */
    private void showDeleteConfirmDialog(int position, ImportFile file) {
        this.selectedPosition = position;
        this.selectedFile = file;

        // The dialog reports back through confirmDialogListener, which reads the position and file
        // stored just above.
        BaseDialog dialog = new BaseDialog(weakReference, confirmDialogListener);
        dialog.setTextSize(13.0f);
        dialog.showWithTitle(ResourceUtils.getString(R.string.tfile_delete_content_tip_dialog),
                ResourceUtils.getString(R.string.tips),
                ResourceUtils.getString(R.string.cancel),
                ResourceUtils.getString(R.string.delete));
    }

    /**
     * On the very first visit, simulates a click on layoutFirst, then stores false so the click
     * never repeats.
     */
    private void showFirstEntranceGuide() {
        boolean isFirstEntrance = SettingsFactory.newInstance().getBoolean("first_entrance_hardware", true);
        if (isFirstEntrance) {
            binding.layoutFirst.performClick();
            SettingsFactory.newInstance().setSetting("first_entrance_hardware", false);
        }
    }

    /**
     * Sends the command built by buildRestart under request code 10403. The reply's status packet
     * and request code are passed to the handler, which updates the encryption colours and the
     * stored setting.
     */
    private void requestFileList() {
        // Message -4 is posted before each device request here, and -1 once its reply or timeout
        // is handled; the base activity's handler receives both.
        mHandler.sendEmptyMessage(-4);
        byte[] buffer = CommandBuilder.getInstance().buildRestart();
        DeviceController.getInstance().sendCommand(10403,
                buffer, null, new ResultCallback() {
                    @Override
                    public void onResult(int what, HardwareResult hardwareResult, int statusCode) {
                        // Replies for other request codes can reach this callback and are ignored.
                        if (what != 10403) {
                            return;
                        }
                        mHandler.sendEmptyMessage(-1);
                        // Stored in a field because the handler message carries only the request
                        // code, wrapped in an IntHolder.
                        encryptionResult = (StatusPacket) hardwareResult;
                        IntHolder holder = new IntHolder();
                        holder.setValue(statusCode);
                        Message msg = new Message();
                        msg.what = 10403;
                        msg.obj = holder;
                        mHandler.sendMessage(msg);
                    }
                });
    }

    private void initDataBinding() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_tfile_list_extra);
    }

    private void showHelpTip(int type) {
        // The type value chooses the dialog's content; onClick passes 1 for the help button.
        tipDialog = new HardwareFileTipDialog(weakReference.get(), type, R.style.MyDialog);
        tipDialog.setListener(new HardwareFileTipDialog.PickupListener() {
            @Override
            public void onPickup() {
                if (tipDialog != null && tipDialog.isShowing()) {
                    tipDialog.dismiss();
                }
            }
        });
        tipDialog.setCanceledOnTouchOutside(false);
        tipDialog.show();
    }

    /**
     * Builds the screen, then starts device traffic. The binding must exist before listeners and
     * the list are wired, because both read views from it.
     */
    private void initViews() {
        initDataBinding();
        bindClickListeners();
        initRecyclerView();


        // Fixes the divider view's height at 181.5 dp, converted to pixels for the current screen
        // density.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) binding.viewDivider.getLayoutParams();
        params.height = DisplayUtil.dpToPx(weakReference.get(), 181.5f);
        binding.viewDivider.setLayoutParams(params);


        // The first 10101 request is sent here, before the RxBus subscription and the time and
        // info queries. Its reply is handled only while initialSyncPending is still true.
        requestInitialSync();


        subscribeConnectionEvents();
        syncDeviceTime();
        requestHardwareInfo();
        startImportService();
        showFirstEntranceGuide();
    }

    /**
     * Configures the XRecyclerView, creates the adapter over fileList with all row callbacks, and
     * ties pull-to-refresh to the device requests.
     */
    private void initRecyclerView() {
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(weakReference.get(), LinearLayoutManager.VERTICAL);

        binding.listRecycler.setLayoutManager(layoutManager);
        binding.listRecycler.setHasFixedSize(true);
        binding.listRecycler.setRefreshProgressStyle(22);
        binding.listRecycler.setLoadingMoreProgressStyle(7);
        binding.listRecycler.setArrowImageView(R.drawable.icon_downarrow_black);



        // XRecyclerView exposes no setter for the default header's status text colour, so the
        // private mStatusTextView field is read by reflection. Any failure is printed and the
        // default colour stays.
        Class c = binding.listRecycler.getDefaultRefreshHeaderView().getClass();

        try {
            Field field = c.getDeclaredField("mStatusTextView");
            field.setAccessible(true);
            TextView textView = (TextView) field.get(binding.listRecycler.getDefaultRefreshHeaderView());
            textView.setTextColor(ResourceUtils.getColor(R.color.color_AEB1B9));
        } catch (Exception e) {
            e.printStackTrace();
        }

        binding.listRecycler.setLayoutManager(layoutManager);

        // Pull-to-refresh is on and load-more is off, because the device returns its whole file
        // list at once.
        binding.listRecycler.setPullRefreshEnabled(true);
        binding.listRecycler.setLoadingMoreEnabled(false);

        // Touch listener that drives the swipe-left row layout.
        binding.listRecycler.addOnItemTouchListener(new SwipeLeftItemLayout.SwipeTouchListener(weakReference.get()));
        // The adapter shares the fileList instance. Each row view carries its ImportFile as a tag,
        // which the callbacks prefer over the position.
        fileListAdapter = new RecordListAdapter(weakReference.get(), fileList, new RecordListAdapter.ItemActionListener() {
            @Override
            public void onItemClick(View v, int position) {
                // 获取点击的文件信息
                AppLogger.error("onItemClick", "收到点击: position = " + position);

                // The tag is preferred because the position passed in may not match an index in
                // fileList; the position is used only as a fallback, and only after a range check.
                Object tag = v.getTag();
                AppLogger.error("onItemClick", "tag = " + tag);

                // 优先使用 tag，如果没有则使用 position
                if (tag instanceof ImportFile) {
                    ImportFile importFile = (ImportFile) tag;
                    AppLogger.error("onItemClick", "准备跳转详情: " + importFile.getName());
                    Intent intent = new Intent(TFileListExtraActivity.this, TFileDetailActivity.class);
                    Bundle bundle = new Bundle();
                    // The duration is derived from the file size by the adapter before the file is
                    // serialized into the intent, so the detail screen receives it ready to use.
                    importFile.setDuration(fileListAdapter.sizeToSeconds(importFile.getSize()));
                    bundle.putSerializable("TFile_Detail", importFile);
                    intent.putExtras(bundle);
                    // Request code 1; onActivityResult closes this list when the detail screen
                    // returns result 2 or 3.
                    startActivityForResult(intent, 1);
                } else {
                    AppLogger.error("onItemClick", "tag 无效，尝试用 position 获取数据");
                    // Fallback path: the position is used only when it lies inside fileList,
                    // otherwise the click is logged and dropped.
                    if (position >= 0 && position < fileList.size()) {
                        ImportFile importFile = fileList.get(position);
                        if (importFile != null) {
                            AppLogger.error("onItemClick", "从列表获取数据成功: " + importFile.getName());
                            Intent intent = new Intent(TFileListExtraActivity.this, TFileDetailActivity.class);
                            Bundle bundle = new Bundle();
                            importFile.setDuration(fileListAdapter.sizeToSeconds(importFile.getSize()));
                            bundle.putSerializable("TFile_Detail", importFile);
                            intent.putExtras(bundle);
                            startActivityForResult(intent, 1);
                            return;
                        }
                    }
                    AppLogger.error("onItemClick", "tag 和 position 均无效，忽略点击");
                }
            }

            @Override
            public void onItemLongClick(View v, final int position) {
                // Long press opens a menu: item 1 starts the delete prompt and item 2 the rename
                // dialog. Both work only from the row's tag; the menu closes after either choice,
                // even when the tag is not a file.
                HardwareFileMenuDialog dialog = new HardwareFileMenuDialog(weakReference.get(), R.style.MyDialog);
                dialog.setMenuItemListener(new HardwareFileMenuDialog.MenuItemListener() {
                    @Override
                    public void onMenuItemClick(int menuItem) {
                        if (menuItem == 1) {
                            Object tag = v.getTag();
                            if (tag != null && tag instanceof ImportFile) {
                                ImportFile file = (ImportFile) tag;
                                showDeleteConfirmDialog(position, file);
                            }
                            dialog.dismiss();


                        } else if (menuItem == 2) {
                            // A rename needs the current full name so the extension can be split
                            // off and kept.
                            Object tag = v.getTag();
                            if (tag != null && tag instanceof ImportFile) {
                                ImportFile file = (ImportFile) tag;
                                showRenameDialog(file.getName(), position, file);
                            }
                            dialog.dismiss();
                        }
                    }
                });
                dialog.show();
            }

            @Override
            public void onActionClick(View v, int position, String currentTitle) {
                // Three row buttons are told apart by view id: the import button, the import
                // animation (cancel) and the re-import button.
                if (v.getId() == R.id.btn_import_rectangle) {
                    // 点击了导入按钮
                    AppLogger.error("导入", "点击了导入, position = " + position + ", flag = " + currentTitle);
                    // The import button sends an import request only while its title is "IMPORT";
                    // any other title only shows a tip dialog.
                    if (currentTitle.equals("IMPORT")) {
                        // 获取文件信息
                        Object tag = v.getTag();
                        AppLogger.error("导入", "tag = " + tag);

                        ImportFile file = null;

                        // 优先从 tag 获取
                        if (tag instanceof ImportFile) {
                            file = (ImportFile) tag;
                            AppLogger.error("导入", "从 tag 获取数据成功: " + file.getName());
                        }
                        // 如果 tag 无效，从列表获取
                        else if (position >= 0 && position < fileList.size()) {
                            file = fileList.get(position);
                            AppLogger.error("导入", "从列表获取数据: " + (file != null ? file.getName() : "null"));
                        }

                        // 发送导入广播
                        if (file != null) {
                            // Clicks on the same file less than 500 ms apart are dropped, so a
                            // double tap cannot send two import requests.
                            if (!isDoubleClick(file, fileManager.getLastClickStampByName(file.getName()))) {
                                sendFileBroadcast(1, file);
                            } else {
                                AppLogger.error("导入", "快速双击，忽略");
                            }
                        } else {
                            AppLogger.error("导入", "tag 和 position 均无效，忽略点击");
                        }
                    } else {
                        // The tip dialog is not stacked; a second tap while it is showing does
                        // nothing.
                        if (transferTipDialog != null && transferTipDialog.isShowing()) {
                            return;
                        }
                        // Created with a single confirm button that just closes it, and it cannot
                        // be dismissed by touching outside.
                        transferTipDialog = new BaseSingleCommitDialog(weakReference.get(), ResourceUtils.getString(R.string.tips),
                                ResourceUtils.getString(R.string.transfer_tip), R.style.MyDialog);

                        transferTipDialog.setListener(new BaseSingleCommitDialog.OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                if (transferTipDialog != null) {
                                    transferTipDialog.dismiss();
                                }
                            }
                        });
                        transferTipDialog.setCanceledOnTouchOutside(false);
                        transferTipDialog.show();
                    }
                } else if (v.getId() == R.id.importAnim) {
                    // 点击了取消导入按钮
                    AppLogger.error("取消导入", "点击了取消导入");
                    // Cancel uses event type 2 and is also guarded against double clicks; a row
                    // without a file tag is only logged.
                    Object tag = v.getTag();
                    if (tag != null && tag instanceof ImportFile) {
                        ImportFile file = (ImportFile) tag;
                        if (!isDoubleClick(file, fileManager.getLastClickStampByName(file.getName()))) {
                            sendFileBroadcast(2, file);
                        }
                    } else {
                        AppLogger.error("取消导入", "tag 异常: " + tag);
                    }
                } else if (v.getId() == R.id.revise_import) {
                    // 点击了重新导入按钮
                    AppLogger.error("重新导入", "点击了重新导入");
                    // Re-import sends the same event type 1 as a first import.
                    Object tag = v.getTag();
                    if (tag != null && tag instanceof ImportFile) {
                        ImportFile file = (ImportFile) tag;
                        if (!isDoubleClick(file, fileManager.getLastClickStampByName(file.getName()))) {
                            sendFileBroadcast(1, file);
                        }
                    } else {
                        AppLogger.error("重新导入", "tag 异常: " + tag);
                    }
                }
            }

            @Override
            public void onEncryptClick(View v) {

                // The setting is reread on each tap, because the encrypt and decrypt screens may
                // have changed it.
                encryptionStatus = SettingsFactory.newInstance().getInt("encryption_status", 0);

                // Status 0 opens the encrypt screen with request code 3; statuses 1, 2 and any
                // others open the decrypt screen with request code 2.
                if (encryptionStatus == 0) {
                    Intent intent = new Intent(TFileListExtraActivity.this, TDiskEncryptActivity.class);
                    startActivityForResult(intent, 3);
                } else {
                    Intent intent = new Intent(TFileListExtraActivity.this, TDiskDecryptActivity.class);
                    startActivityForResult(intent, 2);
                }
            }
        });


        binding.listRecycler.setAdapter(fileListAdapter);




        binding.listRecycler.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Any pending refresh timeout is replaced, so only the newest pull has a 30 s
                // limit. The reply to requestSyncStatus clears the flag and the timeout.
                refreshInProgress = true;
                if (mHandler.hasMessages(refreshTimeoutWhat)) {
                    mHandler.removeMessages(refreshTimeoutWhat);
                }
                mHandler.sendEmptyMessageDelayed(refreshTimeoutWhat, 30000L);
                // Both requests go out on each pull: the 10101 reply refreshes the file list, and
                // the 10403 reply refreshes the encryption state.
                requestSyncStatus();
                requestFileList();


            }

            @Override
            public void onLoadMore() {

            }
        });
    }


    /**
     * Lets the user edit only the part of the name before the extension, then renames on the
     * device if the new name is free.
     */
    private void showRenameDialog(String fileName, final int position, final ImportFile file){
        final String baseName;
        final String ext;

        int lastDotIndex = fileName.lastIndexOf(".");
        // Splits at the last dot only when at least one character follows it. "song.mp3" gives
        // "song" and ".mp3"; "notes" and "notes." give empty base and extension, so the dialog
        // opens blank and the new name gets no extension.
        if (lastDotIndex >= 0 && fileName.length() > lastDotIndex + 1) {
            baseName = fileName.substring(0, lastDotIndex);
            ext = fileName.substring(lastDotIndex);
        } else {
            baseName = "";
            ext = "";
        }

        renameDialog = new BaseEditTextDialog(weakReference.get(), baseName, R.style.MyDialog);
        renameDialog.setListener(new BaseEditTextDialog.InputListener() {
            @Override
            public void onConfirm(String input) {
                if (fileList != null) {
                    String editBaseName = input;

                    // A name differing only in letter case counts as unchanged: "Song" for
                    // "song.mp3" sends nothing.
                    if (!baseName.equalsIgnoreCase(editBaseName)) {
                        String newName = editBaseName + ext;
                        // The full new name with its extension is checked against the names
                        // already known to fileManager; a clash shows a toast and sends no
                        // request.
                        if (fileManager.containsName(newName)) {
                            ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.have_exist_same_name_audio), 0).show();
                        } else {
                            renameFile(position, newName, file);
                        }
                    }
                }
            }

            @Override
            public void onCancel() {

            }
        });
        renameDialog.setCanceledOnTouchOutside(false);
        renameDialog.show();


    }


    /**
     * Rebuilds fileList from fileManager's cached files without asking the device, and installs
     * the listener that applies updates pushed by the import service.
     */
    private void loadFileList() {
        fileList.clear();
        // Reloads the records of locally imported files for the current device serial, so
        // bindFileIds below matches against fresh data.
        FilesManager.getInstance().loadFiles(AppConfig.deviceSerial);

        List<ImportFile> importFiles = fileManager.getFiles();
        // Matches each device file with local imports. A file found locally in state 0 becomes
        // imported (state 4); a file in state 4 with no local match is reset to 0, in the object
        // and in fileManager by name. Other states are left alone.
        for (int i = 0; i < importFiles.size(); i++) {
            if (FilesManager.getInstance().bindFileIds(importFiles.get(i))){
                importFiles.get(i).setShowTransform(true);
                if (importFiles.get(i).getImportState() == 0){
                    importFiles.get(i).setHaveImported(true); //磁盘中找到
                    importFiles.get(i).setImportState(4);
                }
            }else{
                importFiles.get(i).setShowTransform(false);
                if (importFiles.get(i).getImportState() == 4){
                    importFiles.get(i).setHaveImported(false); //磁盘中没找到 重置状态
                    importFiles.get(i).setImportState(0);

                    fileManager.resetImportStateByName(importFiles.get(i).getName(), 0);
                }
            }
        }
        // The adapter is refreshed only after every file has its flags set, so rows never show
        // half-updated states.
        fileList.addAll(importFiles);
        fileListAdapter.notifyDataSetChanged();

        // fileManager holds this one listener; onDestroy sets it back to null so updates stop
        // touching this activity's views.
        fileManager.setListener(new HardwareImportManager.ImportListener() {
            @Override
            public void onFileUpdated(ImportFile file) {
                if (file == null) {
                    AppLogger.error("service回调", "result为空");
                    return;
                }

                // The file's what code chooses the update: 14 redraws one row, 11 and 13 reload
                // the whole list, and 10107 reports an error status and then reloads.
                int imp = file.getWhat();
                // The file's index in fileManager is shifted by two to reach its adapter row, and
                // payload 0 asks for a partial rebind.
                if (imp == 14){
                    int n = fileManager.indexOfName(file.getName());
                    fileListAdapter.notifyItemChanged(n + 2, 0);
                }else if (imp == 13){
                    fileList.clear();
                    fileList.addAll(fileManager.getFiles());
                    fileListAdapter.notifyDataSetChanged();
                }else if (imp == 11){
                    fileList.clear();
                    fileList.addAll(fileManager.getFiles());
                    fileListAdapter.notifyDataSetChanged();
                }else if (imp == 10107) {
                    AppLogger.error("++++ 异常", file.getStatus() + "");
                    if (file.getStatus() == 2) {
                        ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.busy_toast), 0).show();
                    }

                    if (file.getStatus() == 4) {
                        Intent intent = new Intent(weakReference.get(), TInputPsdActivity.class);
                        startActivity(intent);
                        finish();
                    }

                    fileList.clear();
                    fileList.addAll(fileManager.getFiles());
                    fileListAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void bindClickListeners() {
        binding.layoutSecond.setOnClickListener(this);
        binding.layoutFirst.setOnClickListener(this);
    }

    /**
     * Sends the delete request for one file: command buildSetName with the file name, under
     * request code 10106. The result reaches the handler as message 10106.
     */
    private void queryFileStatus(int position, ImportFile file) {
        mHandler.sendEmptyMessage(-4);
        // Re-arms the 30 s timeout, which only posts -1 if no matching reply arrives in time.
        if (mHandler.hasMessages(queryTimeoutWhat)) {
            mHandler.removeMessages(queryTimeoutWhat);
        }
        mHandler.sendEmptyMessageDelayed(queryTimeoutWhat, 30000L);

        byte[] buff = CommandBuilder.getInstance().buildSetName(file.getName());
        DeviceController.getInstance().sendCommand(10106, buff, null,
                new ResultCallback() {
                    @Override
                    public void onResult(int flag, HardwareResult result, int requestCode) {
                        DevicePacket r = (DevicePacket) result;

                        int module = r.getModuleId();
                        int msg = r.getMsgId();

                        // Only a reply with module 1 and message 6 counts; other packets reaching
                        // this callback are ignored and leave the timeout running.
                        if (module == 1 && msg == 6) {
                            mHandler.sendEmptyMessage(-1);

                            // The callback's request code is copied into the packet, so the
                            // handler can check both the transport code and the device status from
                            // one object.
                            r.setCode(requestCode);

                            Message msg2 = new Message();
                            msg2.what = 10106;
                            msg2.obj = r;
                            mHandler.sendMessage(msg2);

                            // The timeout is removed after the result is posted, so it cannot fire
                            // after a reply.
                            if (mHandler.hasMessages(queryTimeoutWhat)) {
                                mHandler.removeMessages(queryTimeoutWhat);
                            }
                        }
                    }
                });
    }

    /**
     * Refresh version of the 10101 request, used by pull-to-refresh. It acts only after the
     * initial sync has finished or timed out.
     */
    private void requestSyncStatus() {
        byte[] buffer = CommandBuilder.getInstance().buildSetStoragePath();
        mHandler.sendEmptyMessage(-4);
        DeviceController.getInstance().sendCommand(10101,
                buffer, null, new ResultCallback() {
                    @Override
                    public void onResult(int flag, HardwareResult result, int requestCode) {

                        // While initialSyncPending is true, replies belong to requestInitialSync's
                        // callback and are skipped here, so one reply is never handled twice.
                        if (flag != 10101 || initialSyncPending) {
                            return;
                        }

                        // A reply ends the pull-to-refresh timeout only if that timeout is still
                        // pending.
                        if (refreshInProgress && mHandler.hasMessages(refreshTimeoutWhat)) {
                            refreshInProgress = false;
                            mHandler.removeMessages(refreshTimeoutWhat);
                        }

                        mHandler.sendEmptyMessage(-1);
                        // A non-zero request code posts nothing further, and the list keeps its
                        // current contents.
                        if (requestCode == 0) {
                            DevicePacket r = (DevicePacket) result;

                            int module = r.getModuleId();
                            int msg = r.getMsgId();



                            // A status-only reply (module 1, message 1) is copied into a new
                            // FileListPacket carrying just its status; the handler shows a toast
                            // or the password screen for it.
                            if (module == 1 && msg == 1) {

                                fileListMessage = new FileListPacket();
                                fileListMessage.setMsgId(1);
                                fileListMessage.setModuleId(1);
                                fileListMessage.setStatus(r.getStatus());

                                Message msg2 = new Message();
                                msg2.what = 10101;
                                msg2.obj = fileListMessage;
                                mHandler.sendMessage(msg2);



                            } else if (module == 1 && msg == 4) {
                                // A file list reply (module 1, message 4) is already a
                                // FileListPacket and is stored as is.
                                fileListMessage = (FileListPacket) result;
                                mHandler.sendEmptyMessage(10101);


                            }
                        }
                    }
                });
    }


    /**
     * True until the first 10101 reply is handled, its 30 s timeout fires, or the activity is
     * destroyed. It decides which of the two callbacks handles a 10101 reply.
     */
    private boolean initialSyncPending = true;

    /**
     * First 10101 request after launch. It sends the same storage-path command as
     * requestSyncStatus, but with its own 30 s timeout.
     */
    private void requestInitialSync() {
        byte[] buffer = CommandBuilder.getInstance().buildSetStoragePath();
        mHandler.sendEmptyMessage(-4);

        // Clears any earlier sync timeout before arming a new one, so only one is ever pending.
        if (mHandler.hasMessages(syncTimeoutWhat)) {
            mHandler.removeMessages(syncTimeoutWhat);
        }
        mHandler.sendEmptyMessageDelayed(syncTimeoutWhat, 30000L);

        DeviceController.getInstance().sendCommand(10101,
                buffer, null, new ResultCallback() {
                    @Override
                    public void onResult(int flag, HardwareResult result, int requestCode) {

                        // Once the flag is false this callback ignores replies, leaving them to
                        // requestSyncStatus's callback.
                        if (flag != 10101 || !initialSyncPending) {
                            return;
                        }


                        if (mHandler.hasMessages(syncTimeoutWhat)) {
                            mHandler.removeMessages(syncTimeoutWhat);
                        }

                        mHandler.sendEmptyMessage(-1);
                        // Cleared before the request code is checked, so a failed first reply also
                        // ends the initial phase.
                        initialSyncPending = false;

                        if (requestCode == 0) {
                            DevicePacket r = (DevicePacket) result;

                            int moduleId = r.getModuleId();
                            int msgId = r.getMsgId();

                            if (moduleId == 1 && msgId == 1) {

                                fileListMessage = new FileListPacket();
                                fileListMessage.setMsgId(1);
                                fileListMessage.setModuleId(1);
                                fileListMessage.setStatus(r.getStatus());

                                Message msg = new Message();
                                msg.what = 10101;
                                msg.obj = fileListMessage;
                                mHandler.sendMessage(msg);

                            } else if (moduleId == 1 && msgId == 4) {

                                fileListMessage = (FileListPacket) result;
                                mHandler.sendEmptyMessage(10101);
                            }
                        }
                    }
                });
    }

    /**
     * Sends command buildKeyValue with the old and new names under request code 10105. The handler
     * shows a toast or refreshes the list.
     */
    private void renameFile(int position, String newName, ImportFile file) {
        mHandler.sendEmptyMessage(-4);

        // The old name identifies the file on the device, and the new name already includes the
        // extension.
        byte[] buff = CommandBuilder.getInstance().buildKeyValue(file.getName(), newName);
        DeviceController.getInstance().sendCommand(10105, buff, null,
                new ResultCallback() {
                    @Override
                    public void onResult(int flag, HardwareResult result, int requestCode) {
                        DevicePacket r = (DevicePacket) result;

                        int module = r.getModuleId();
                        int msg = r.getMsgId();

                        // Only a module 1, message 5 reply is handled; other packets are ignored.
                        if (module == 1 && msg == 5) {
                            mHandler.sendEmptyMessage(-1);
                            // The new name, position and file are saved only when a matching reply
                            // arrives.
                            pendingFileName = newName;
                            pendingOperation = position;
                            pendingFile = file;



                            r.setCode(requestCode);

                            Message msg2 = new Message();
                            msg2.what = 10105;
                            msg2.obj = r;
                            mHandler.sendMessage(msg2);

                        }
                    }
                });
    }

    /**
     * Asks the device for its info under request code 10402. The handler only ends any running
     * refresh animation.
     */
    private void requestHardwareInfo() {
        byte[] buff = CommandBuilder.getInstance().buildSyncQuery();
        DeviceController.getInstance().sendCommand(10402, buff, null,
                new ResultCallback() {
                    @Override
                    public void onResult(int flag, HardwareResult result, int requestCode) {
                        // Failed or unrelated replies are dropped, and hardwareInfo keeps its
                        // previous value.
                        if (flag != 10402 || requestCode != 0) {
                            return;
                        }

                        hardwareInfo = (DeviceInfoResult) result;
                        // Only a module 4, message 2 reply posts 10402; other replies are stored
                        // without notifying the handler.
                        if (hardwareInfo.getModuleId() == 4 &&
                                hardwareInfo.getMsgId() == 2) {
                            mHandler.sendEmptyMessage(10402);
                        }
                    }
                });
    }

    // eventType：1 导入，2 取消导入
    private void sendFileBroadcast(int eventType, ImportFile file) {
        // Hands an import or cancel request to HardwareImportService through an app-internal
        // broadcast, carrying the event type and the serialized file.
        AppLogger.error("--------- ", "发送广播 ：" + eventType);
        Intent intent = new Intent();
        intent.setAction("com.elsavia.tjapp.bl.tf.view");
        // Setting the package limits delivery to receivers inside this app.
        intent.setPackage(getPackageName());
        intent.putExtra("event", eventType);
        Bundle bundle = new Bundle();
        // The receiver reads the file under the key "request_download" and the event type under
        // "event".
        bundle.putSerializable("request_download", file);
        intent.putExtras(bundle);
        sendBroadcast(intent);
    }

    /**
     * Listener shared by delete prompts: confirm sends the delete request for the stored
     * selection, and cancel sends nothing.
     */
    private BaseDialog.DialogListener confirmDialogListener = new BaseDialog.DialogListener() {
        @Override
        public void onConfirm() {

            // Uses selectedPosition and selectedFile from showDeleteConfirmDialog, so that method
            // must run first.
            if (fileList != null) {
                queryFileStatus(selectedPosition, selectedFile);
            }

            if (deleteDialog != null) {
                deleteDialog.dismiss();
            }
        }

        @Override
        public void onCancel() {
            if (deleteDialog != null) {
                deleteDialog.dismiss();
            }
        }
    };

    /**
     * Only type 1 opens the password screen, with request code 4; onActivityResult closes this
     * list if that screen returns 2.
     */
    private void openPasswordInput(int type) {
        if (type == 1) {
            Intent intent = new Intent(weakReference.get(), TInputPsdActivity.class);
            startActivityForResult(intent, 4);
        }
    }

    /**
     * Starts HardwareImportService, which receives the broadcasts from sendFileBroadcast; the
     * intent is kept in serviceIntent.
     */
    private void startImportService() {
        serviceIntent = new Intent(TFileListExtraActivity.this, HardwareImportService.class);
        startService(serviceIntent);
    }


    /**
     * Sends command buildTimeSync under request code 10401. A successful reply posts 10401, and
     * the handler then runs the upgrade check.
     */
    private void syncDeviceTime() {
        byte[] buff = CommandBuilder.getInstance().buildTimeSync();
        DeviceController.getInstance().sendCommand(10401, buff, null,
                new ResultCallback() {
                    @Override
                    public void onResult(int flag, HardwareResult result, int requestCode) {
                        if (flag != 10401 || requestCode != 0) {
                            return;
                        }

                        DevicePacket r = (DevicePacket) result;

                        int module = r.getModuleId();
                        int msg = r.getMsgId();

                        // Only module 4, message 1 with status 0 is logged as success; any other
                        // reply still leads on to the upgrade check.
                        if (module == 4 && msg == 1 && r.getStatus() == 0) {
                            AppLogger.error(logTag, "系统时间同步成功");
                        } else if (module == 4 && msg == 1) {
                            r.getStatus();
                        }

                        // Posted for every reply with request code 0, whatever the device status,
                        // so a failed time sync does not stop the upgrade check.
                        mHandler.sendEmptyMessage(10401);
                    }
                });
    }

    /**
     * Offers a hardware upgrade only when the version named in settings is higher, the user has
     * not dismissed this device version, and the upgrade package file exists.
     */
    private void checkVersionUpgrade() {


        boolean showVersionMenu = false;

        // Holds the device version for which the user cancelled the upgrade; a match means the
        // dialog is not shown again for that version.
        String curVersion = SettingsFactory.newInstance().getString("hardware_version_cancel");
        String hardWareVersion = SettingsFactory.newInstance().getString("hardware_version");

        boolean canceled = false;

        // An empty cancel record never counts as cancelled; otherwise the match ignores letter
        // case.
        if (!TextUtils.isEmpty(curVersion)) {
            canceled = curVersion.equalsIgnoreCase(hardWareVersion);
        }

        // The device's version is the first argument, so a result of 1 means the named version is
        // higher. Results 0, -1 and 2 all suppress the dialog.
        int i = compareHardwareVersion(hardWareVersion, SettingsFactory.newInstance().getString("hardware_version_name"));

        if (i == 1){
            showVersionMenu = true;
        }

        // The package is looked for as "ota.tar" in the hardware version folder from AppConfig.
        boolean otaExists = FileUtils3.exists(AppConfig.getHwVersionPath() + "ota.tar");


        // All three conditions must hold. For example, device "1.0.3", named "1.0.5", no cancel
        // record and the package present: the dialog shows.
        if (showVersionMenu && !canceled && otaExists) {
            HardwareUpgradeDialog.show(this, new UpgradeListener() {

                @Override
                public void confirm() {

                }

                // A retry with close set ends this activity as well.
                @Override
                public void retry(boolean close) {
                    if (close) {
                        finish();
                    }
                }
            });
        }
    }

    /**
     * Decides whether a tap follows the previous one on the same file within 500 ms, and always
     * stores the new stamp.
     */
    public boolean isDoubleClick(ImportFile file, final long lastClickStamp) {
        long now = System.currentTimeMillis();
        long interval = now - lastClickStamp;
        // Example: a previous stamp of 1000 and now 1300 give an interval of 300, so the tap is a
        // double click. A zero or negative interval, as after a clock change, never counts. A file
        // never tapped before has a stamp far in the past, so it counts only if that stamp is less
        // than 500 ms old.
        if (0L < interval && interval < 500L) {
            fileManager.setLastClickStampByName(file.getName(), now);
            return true;
        }
        // Stored on the non-double path too, so the next tap is always measured from this one.
        fileManager.setLastClickStampByName(file.getName(), now);

        return false;
    }

    /**
     * Closes the list when a child screen asks it to. Detail (1), decrypt (2) and encrypt (3)
     * close it on result 2 or 3; the password screen (4) closes it on result 2 only.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code leaves the list open.
        if (requestCode == 1 || requestCode == 2 || requestCode == 3) {
            if (resultCode == 2) {
                AppLogger.error("列表已关闭", "列表关闭");
                finish();
            } else if (resultCode == 3) {
                AppLogger.error("列表已关闭", "列表关闭");
                finish();
            }
        } else if (requestCode == 4) {
            // Only result 2 from the password screen closes the list; other results keep it open.
            if (resultCode == 2) { // 关闭
                finish();
            }
        }
    }

    @Override
    public void onOperationResult(int requestCode, OperationResult result, int errorCode) {

    }

    /**
     * Handles the back button and the help button; the help tip is opened with type 1.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.return_white) {
            finish();
        } else if (v.getId() == R.id.help_tip) {
            showHelpTip(1);
        }
    }

    /**
     * Reads where the screen was opened from, clears any stale list data and starts the whole init
     * sequence.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        AppLogger.error("onCreate", "onCreate" + isDestroyed);


        // Read only when present, so pendingAction stays "" when the extra is absent.
        if (getIntent().hasExtra(AppConfig.activityFromKey)) {
            pendingAction = getIntent().getStringExtra(AppConfig.activityFromKey);
        }

        // The list is emptied before initViews hands it to a new adapter.
        fileList.clear();

        firstLoad = true;
        initViews();
    }

    /**
     * Tears down everything that could call back into this activity after it is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        isDestroyed = true;
        AppLogger.error("ondestry", "ondestry" + isDestroyed);
        // Disposing stops RxBus from delivering connection events to this instance.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        // The import listener lives on a singleton, so it is cleared here to stop callbacks from
        // reaching destroyed views.
        fileManager.setListener(null);
        if (infoDialog != null && infoDialog.isShowing()) {
            infoDialog.dismiss();
        }
        if (transferTipDialog != null && transferTipDialog.isShowing()) {
            transferTipDialog.dismiss();
        }
        if (renameDialog != null && renameDialog.isShowing()) {
            renameDialog.dismiss();
        }
        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }

        // Pending timeouts are removed so none fires after destruction.
        if (mHandler.hasMessages(refreshTimeoutWhat)) {
            mHandler.removeMessages(refreshTimeoutWhat);
        }

        if (mHandler.hasMessages(syncTimeoutWhat)) {
            mHandler.removeMessages(syncTimeoutWhat);
        }

        // Cleared so a late first reply is no longer treated as the initial sync.
        initialSyncPending = false;

    }

    /**
     * Applies results posted by device callbacks and timeouts on the UI thread. The case is chosen
     * by message code, which is usually the request code of the command.
     */
    @Override
    protected void onMessage(Message msg) {
        super.onMessage(msg);

        switch (msg.what) {
            // Acts only if the refresh is still running; a reply arriving first has already
            // cleared the flag and removed this message.
            case refreshTimeoutWhat:
                if (refreshInProgress) {
                    ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.outtime), 0).show();
                    mHandler.sendEmptyMessage(-1);
                    refreshInProgress = false;
                    binding.listRecycler.refreshComplete();
                }
                break;
            // The delete query timed out; only -1 is posted and no toast is shown.
            case queryTimeoutWhat:
                mHandler.sendEmptyMessage(-1);
                break;
            // Reaction to an invalid connection result from RxBus.
            case syncWhat:
                DialogManager.getInstance().showFirstDialog();
                if (HardwareUpgradeDialog.isDialogShowing()) {
                    HardwareUpgradeDialog.dismissDialog();
                }
                break;
            // Ends the initial phase after 30 s without a reply, so later replies go to
            // requestSyncStatus's callback.
            case syncTimeoutWhat:
                initialSyncPending = false;
                mHandler.sendEmptyMessage(-1);
                break;
            // Runs after the time sync reply, so the upgrade check comes after startup time sync.
            case 10401:

                checkVersionUpgrade();
                break;
            // Stops the refresh animation once device info arrives.
            case 10402: {
                binding.listRecycler.refreshComplete();
                if (hardwareInfo != null) {

                    hardwareInfo.getStatus();
                }
            }
            break;
            // Rename result: code 0 with status 0 marks success and starts a refresh. Status 2
            // means busy, and status 4 sends the user to the password screen. Anything else shows
            // the rename-failed toast.
            case 10105: {
                DevicePacket result = (DevicePacket) (msg.obj);
                // refresh() reloads from the device, and renameSucceeded makes the next onResume
                // skip its local reload once.
                if (result.getCode() == 0 && result.getStatus() == 0) {
                    renameSucceeded = true;
                    binding.listRecycler.refresh();
                } else if (result.getCode() == 0 && result.getStatus() == 2) {
                    ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.busy_toast), 0).show();
                } else if (result.getCode() == 0 && result.getStatus() == 4) {
                    Intent intent = new Intent(weakReference.get(), TInputPsdActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.rename_failed), 0).show();
                }
            }

            break;
            // Delete result: the transport code must be 0 before the device status is read; a
            // non-zero code shows the delete-failed toast.
            case 10106: {
                DevicePacket info = (DevicePacket) msg.obj;
                // Statuses: 0 success, 1 failed, 2 busy, 4 password needed; any other value shows
                // the abnormal-state toast.
                if (info.getCode() == 0) {

                    if (info.getStatus() == 2) {
                        ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.busy_toast), 0).show();
                    } else if (info.getStatus() == 1) {
                        ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.delete_failed), 0).show();
                    } else if (info.getStatus() == 4) {
                        Intent intent = new Intent(weakReference.get(), TInputPsdActivity.class);
                        startActivity(intent);
                        finish();
                    } else if (info.getStatus() == 0) {
                        // Success starts a refresh, and deleteSucceeded keeps the next onResume
                        // from reloading the stale local cache.
                        deleteSucceeded = true;
                        binding.listRecycler.refresh();
                    } else {
                        ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.exist_abnormal), 0).show();
                    }
                } else {
                    ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.delete_failed), 0).show();
                }
            }
            break;
            // Applies a 10101 reply stored in fileListMessage by either sync callback.
            case 10101: {
                binding.listRecycler.refreshComplete();
                // fileListMessage is always assigned before 10101 is posted, so it is non-null
                // here.
                int moduleId = fileListMessage.getModuleId();
                int msgId = fileListMessage.getMsgId();

                if (moduleId == 1 && msgId == 1) {
                    int status = fileListMessage.getStatus();
                    // Status 0 means the device answered without a list, so nothing is shown.
                    // Status 1 asks the user to wait, 2 means busy, 4 needs the password, and any
                    // other value shows the abnormal-state toast.
                    if (status == 0) {
                        return;
                    } else if (status == 1) {
                        ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.get_result_fail_please_wait_a_minute), 0).show();
                    } else if (status == 2) {
                        ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.busy_toast), 0).show();
                    } else if (status == 4) {
                        Intent intent = new Intent(weakReference.get(), TInputPsdActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.exist_abnormal), 0).show();
                    }
                    return;

                } else if (moduleId == 1 && msgId == 4) {

                    // A null file list in a list reply empties both fileManager and the screen.
                    if (fileListMessage != null && fileListMessage.getFiles() != null) {
                        fileList.clear();
                        // The first list fills an empty cache; later lists replace the cached
                        // files, and fileManager handles the merge.
                        if (fileManager.getCount() == 0) {
                            fileManager.addFiles(fileListMessage.getFiles());
                        } else {
                            fileManager.replaceFiles(fileListMessage.getFiles());
                        }

                        // When the merged cache is empty, fileList stays cleared but the adapter
                        // is not notified on this path.
                        if (fileManager.getFiles() != null && fileManager.getCount() != 0) {
                            FilesManager.getInstance().loadFiles(AppConfig.deviceSerial);

                            List<ImportFile> importFiles = fileManager.getFiles();
                            for (int i = 0; i < importFiles.size(); i++) {
                                if (FilesManager.getInstance().bindFileIds(importFiles.get(i))){
                                    importFiles.get(i).setShowTransform(true);
                                    if (importFiles.get(i).getImportState() == 0){
                                        importFiles.get(i).setHaveImported(true); //磁盘中找到
                                        importFiles.get(i).setImportState(4);
                                    }
                                }else{
                                    importFiles.get(i).setShowTransform(false);
                                    if (importFiles.get(i).getImportState() == 4){
                                        importFiles.get(i).setHaveImported(false); //磁盘中没找到 重置状态
                                        importFiles.get(i).setImportState(0);

                                        fileManager.resetImportStateByName(importFiles.get(i).getName(), 0);
                                    }
                                }
                            }
                            fileList.addAll(importFiles);
                            fileListAdapter.notifyDataSetChanged();
                        }



                    } else {
                        // Clears the shared cache too, so the next onResume reload also shows an
                        // empty list.
                        fileManager.clearFiles();
                        fileList.clear();
                        fileListAdapter.notifyDataSetChanged();
                    }

                    // A pending disk-reset notice is shown once, on the first list reply, and then
                    // cleared.
                    if (AppConfig.diskReset) {
                        AppConfig.diskReset = false;
                        ToastUtil.postShortCustomToast(ResourceUtils.getString(R.string.reset_success));
                    }
                }
            }
            break;
            // Encryption state reply to the 10403 request, applied only when its request code is 0
            // and a packet was stored.
            case 10403: {
                binding.listRecycler.refreshComplete();

                // The request code travels in an IntHolder, because msg.obj carries it while the
                // packet itself is in encryptionResult.
                int value = ((IntHolder) msg.obj).getValue();

                // A non-zero code or a missing packet changes nothing; the refresh animation still
                // stops.
                if (value == 0 && encryptionResult != null) {
                    byte status = encryptionResult.getStatus();
                    if (status == 0) {

                        // The extra status picks the state. 1 is stored as setting 1 and payload
                        // 3, and 2 as setting 2 and payload 2, both grey. Anything else is stored
                        // as 0 with payload 1 and the normal colours. onResume maps the stored
                        // value back the same way.
                        if (encryptionResult.getExtraStatus() == 0x01) {
                            AppLogger.error("加密", " 1");
                            SettingsFactory.newInstance().setSetting("encryption_status", 1);

                            fileListAdapter.notifyItemChanged(1, 3);
                            binding.listRecycler.getDefaultRefreshHeaderView().setBackgroundColor(Color.parseColor(greyBackgroundColor));
                            binding.layoutThird.setBackgroundResource(R.drawable.bg_banner_m1_top_grey);
                            binding.viewDivider.setBackgroundColor(Color.parseColor(greyBackgroundColor));
                        } else if (encryptionResult.getExtraStatus() == 0x02) {
                            AppLogger.error("加密", " 2");
                            SettingsFactory.newInstance().setSetting("encryption_status", 2);

                            fileListAdapter.notifyItemChanged(1, 2);
                            binding.listRecycler.getDefaultRefreshHeaderView().setBackgroundColor(Color.parseColor(greyBackgroundColor));
                            binding.layoutThird.setBackgroundResource(R.drawable.bg_banner_m1_top_grey);
                            binding.viewDivider.setBackgroundColor(Color.parseColor(greyBackgroundColor));

                            // With state 2, the password screen opens unless the disk is already
                            // marked decrypted in AppConfig.
                            if (!AppConfig.diskDecrypted) {
                                openPasswordInput(1);
                            }
                        } else {
                            // Any extra status other than 1 or 2 is treated as unencrypted.
                            AppLogger.error("加密", " 0");
                            SettingsFactory.newInstance().setSetting("encryption_status", 0);

                            fileListAdapter.notifyItemChanged(1, 1);
                            binding.listRecycler.getDefaultRefreshHeaderView().setBackgroundColor(Color.parseColor(normalBackgroundColor));
                            binding.layoutThird.setBackgroundResource(R.drawable.bg_banner_m1_top);
                            binding.viewDivider.setBackgroundColor(Color.parseColor(normalBackgroundColor));
                        }

                    } else if (status == 2) {
                        ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.busy_toast), 0).show();
                    } else {
                        ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.request_error), 0).show();
                    }
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * Restores the encryption colours from settings and reloads the list from the local cache,
     * except right after a successful delete or rename.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Read again on each resume, because the encrypt, decrypt and password screens may have
        // changed it.
        encryptionStatus = SettingsFactory.newInstance().getInt("encryption_status", 0);
        AppLogger.error("tfilelist  加密", " " + encryptionStatus);
        // Stored 0 gives payload 1 and the normal colours; stored 2 gives payload 2; any other
        // value, including 1, gives payload 3 and grey.
        if (encryptionStatus == 0) {
            fileListAdapter.notifyItemChanged(1, 1);
            binding.listRecycler.getDefaultRefreshHeaderView().setBackgroundColor(Color.parseColor(normalBackgroundColor));
            binding.layoutThird.setBackgroundResource(R.drawable.bg_banner_m1_top);
            binding.viewDivider.setBackgroundColor(Color.parseColor(normalBackgroundColor));
        } else if (encryptionStatus == 2) {
            fileListAdapter.notifyItemChanged(1, 2);
            binding.listRecycler.getDefaultRefreshHeaderView().setBackgroundColor(Color.parseColor(greyBackgroundColor));
            binding.layoutThird.setBackgroundResource(R.drawable.bg_banner_m1_top_grey);
            binding.viewDivider.setBackgroundColor(Color.parseColor(greyBackgroundColor));
        } else {
            fileListAdapter.notifyItemChanged(1, 3);
            binding.listRecycler.getDefaultRefreshHeaderView().setBackgroundColor(Color.parseColor(greyBackgroundColor));
            binding.layoutThird.setBackgroundResource(R.drawable.bg_banner_m1_top_grey);
            binding.viewDivider.setBackgroundColor(Color.parseColor(greyBackgroundColor));
        }


        if (!pendingAction.equals(AppConfig.inputPasswordActivityName) || !pendingAction.equals(AppConfig.fileListActivityName)) {

            // Only one reload is skipped per successful delete or rename, so the flag is reset
            // before returning.
            if (deleteSucceeded) {
                deleteSucceeded = false;
                return;
            }

            if (renameSucceeded){
                renameSucceeded = false;
                return;
            }
            // The reload uses only the cached list and local import records, with no device
            // request.
            loadFileList();
            pendingAction = "";
        }
    }
}
