/*
 * Shows the files supplied by ImportViewModel and lets the user import one by tapping it or
 * several through a selection mode, and also search the loaded list by name. initData wires the
 * lists, listeners and the LiveData observer, then checks storage permission; once permission is
 * granted, viewModel.importFiles runs and its result replaces allFiles and fills fileAdapter.
 * Search text is debounced through mHandler messages and matched against allFiles into
 * searchResults, which searchAdapter displays. Each import works on a clone of the chosen
 * FileInfo: it gets a new file id and a trimmed title, audio over five hours is rejected, and the
 * record is written through RecordManager and registered with ControlManager. An analytics event
 * is then reported and NewMainActivity opens, while the flags inSearchMode and inSelectMode decide
 * what taps, back presses and buttons do.
 */
package com.elsavia.tjapp.bl.file.view;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.elsavia.tjapp.BaseVMActivity;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.business.file.DefaultFileImporter;
import com.elsavia.tjapp.business.file.ImportViewModel;
import com.elsavia.tjapp.bl.transfer.view.OutShareImportFragment;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.request.FileInfo;
import com.elsavia.tjapp.bl.main.view.NewMainActivity;
import com.elsavia.tjapp.main.view.fragment.control.ControlManager;
import com.elsavia.tjapp.bl.card.view.RecyclerViewDivider;
import com.elsavia.tjapp.utils.IDataUtils;
import com.elsavia.tjapp.utils.KeyboardUtils;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.PermissionGrantHelper;
import com.elsavia.tjapp.utils.PermissionUtils;
import com.elsavia.tjapp.utils.ViewUtils;
import com.elsavia.tjapp.utils.ClickThrottle;
import com.elsavia.tjapp.utils.CollectionUtils;
import com.elsavia.tjapp.utils.ui.BaseDialog;
import com.elsavia.tjapp.utils.ui.ToastUtils;
import com.elsavia.tjapp.utils.system.StringUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.callback3.OperationResult;
import app.data2.RecordManager;
import app.databinding.StatusListBinding;
import com.elsavia.tjapp.config.AppConfig;
import com.iflytek.common.utils.DensityUtils;
import log.AppLogger;
import zy.AppGlobals;

/**
 * 导入音频文件界面
 */
public class ImportFileActivity extends BaseVMActivity<ImportViewModel, StatusListBinding> implements View.OnClickListener {

    private final String logTag = "ImportFileActivity";

    /**
     * 文件adapter
     */
    private MultiFileItemAdapter fileAdapter = null;
    /**
     * Adapter over searchResults; it is built with a second argument of false and its long-press
     * callback does nothing, so search results can only be tapped.
     */
    private MultiFileItemAdapter searchAdapter = null;

    /**
     * Created on first use in showShareImportDialog and reused for later shows.
     */
    private OutShareImportFragment shareImportFragment;
    /**
     * 搜索结果文件列表
     */
    private List<FileInfo> searchResults = new ArrayList<>();
    /**
     * Filled from the audio_pre_arr and audio_mime_arr string arrays in loadExtensionSets.
     */
    private Set<String> allowedExtensions = new HashSet<>();
    private Set<String> allowedMimeTypes = new HashSet<>();
    /**
     * True while fileAdapter is in selection mode (adapter mode 2); taps then toggle selection
     * instead of importing.
     */
    private boolean inSelectMode = false;
    private boolean inSearchMode = false;
    /**
     * Message codes handled in onMessage: 201 runs a debounced search, 102 shows the search
     * results, 301 follows a batch import and 202 simulates a click on textView3.
     */
    private final int searchMessageWhat = 201;
    private final int clickCancelMessageWhat = 202;
    private final int loadingMessageWhat = 100;
    private final int emptyListMessageWhat = 101;
    private final int searchDoneMessageWhat = 102;
    private final int importDoneMessageWhat = 301;
    /**
     * Extensions compared case-insensitively with FileInfo.getAudioType(); only matching files are
     * held to the five-hour duration limit.
     */
    private String[] audioTypes = {"mp3", "wav", "m4a", "amr", "wma", "aac", "mp4", "3gp"};
    /**
     * Set when the launching intent carries a "close" extra; the activity then finishes after
     * handing off to NewMainActivity.
     */
    private boolean closeOnFinish = false;
    /**
     * Read from the "import_file_type" extra; 1 selects the audio title and any other value the
     * file title.
     */
    private int importFileType = 1;
    long lastActionTime = 0;
    long lastImportTime = 0;
    double maxFileSizeBytes = (1024 * 1024 * 1.0);
    /**
     * Base timestamp for batch ordering, set at the first batch import and reused for later
     * batches in this activity instance.
     */
    long importBaseTime;


    /**
     * Master list from the view model; fileAdapter shows it, and item clicks index into it by
     * adapter position.
     */
    private List<FileInfo> allFiles = new ArrayList<>();
    private final int permissionSettingsRequestCode = 1001;
    /**
     * Request code matched in onRequestPermissionsResult.
     */
    private final int permissionRequestCode = 1000;

    /**
     * Builds the FD01004 event: d_importnum is "1" or "0" from result, and d_importlen /
     * d_importfor depend on the file kind.
     */
    private void reportImportEvent(FileInfo fileInfo, boolean result) {
        String d_importlen = "0";
        String importOk = result ? "1" : "0";
        // 文档统计文件大小，音视频统计时长
        String d_importfor = "1";
        String fileType = fileInfo.getFiletype();
        // doc/docx report their size with d_importfor "1"; filetype "1" keeps length "0" and
        // d_importfor "1"; everything else reports duration in seconds, e.g. 90500 ms becomes
        // "90.5", with d_importfor "0".
        if (fileInfo.getAudioType().equalsIgnoreCase("doc")
                || fileInfo.getAudioType().equalsIgnoreCase("docx")) {
            d_importlen = fileInfo.getFileSize() + "";
        } else if ("1".equalsIgnoreCase(fileType)) {
            d_importfor = fileType;
        } else {
            d_importlen = fileInfo.getDuration() / 1000.0 + "";
            d_importfor = "0";
        }

        HashMap<String, String> map = new HashMap<>();
        map.put("d_importlen", d_importlen);
        map.put("d_importnum", importOk);
        map.put("d_importfor", d_importfor);
        IDataUtils.trackEvent(weakReference.get(), "FD01004", map);
    }

    /**
     * Sends one event per file, all with the same result flag; a null or empty list sends nothing.
     */
    private void reportImportEvents(List<FileInfo> fileInfoList, boolean result) {
        if (CollectionUtils.isEmpty(fileInfoList)) {
            return;
        }
        for (FileInfo fileInfo : fileInfoList) {
            reportImportEvent(fileInfo, result);
        }
    }

    /**
     * Formats the count into the import_select_count string shown on textView4.
     */
    private void updateSelectedCount(int selectedCount) {
        binding.textView4.setText(ResourceUtils.getFormatString(R.string.import_select_count, selectedCount + ""));
    }

    /**
     * Queries the media duration for the file path and stores it on the FileInfo, so a later
     * getDuration() returns the loaded value.
     */
    private long loadDuration(FileInfo fileInfo) {
        long duration = AppConfig.getMediaDuration(fileInfo.getFilePath());
        fileInfo.setDuration(duration);
        return duration;
    }

    /**
     * 初始化导入来源
     */
    private void initImportType() {
        // Without the extra, the title is left as laid out and importFileType stays 1.
        if (this.getIntent().hasExtra("import_file_type")) {
            importFileType = this.getIntent().getIntExtra("import_file_type", 1);
            String title;
            if (importFileType == 1) {
                title = ResourceUtils.getString(R.string.import_title_audio);
            } else {
                title = ResourceUtils.getString(R.string.import_title_file);
            }
            binding.textView5.setText(title);
        }
    }

    /**
     * 权限检查
     */
    private void checkStoragePermission() {

        // Only WRITE_EXTERNAL_STORAGE is checked here; an empty result means it is already granted
        // and the list loads directly.
        String[] permissionNeededList = PermissionUtils.filterDeniedPermissions(
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
        // Marks the check as done so onResume skips its own permission probe.
        permissionRequested = true;

        if (!CollectionUtils.isEmptyArray(permissionNeededList)) {

            PermissionGrantHelper permissionDialogUtils = new PermissionGrantHelper(this);
            permissionDialogUtils.setPermissions(permissionNeededList);
            permissionDialogUtils.setCallback(new PermissionGrantHelper.PermissionGrantCallback() {
                @Override
                public void onGranted() {
                    viewModel.importFiles();
                }

                @Override
                public void onCancel() {
                    // Finishes after 200 ms when the user cancels the explanation dialog.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 200L);
                }
            });

            permissionDialogUtils.setSettingsListener(new PermissionGrantHelper.SettingsListener() {
            });
            needsPermissionCheck = false;
            SpannableStringBuilder mController = new SpannableStringBuilder("录音助手想要获取您的存储权限来访问本地音频数据文件");
            // Colors characters at indices 10 to 13 of the explanation text (end index 14 is
            // exclusive) with color_b3b3b3.
            mController.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.color_b3b3b3)), 10, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            permissionDialogUtils.setExplainText(mController);
            permissionDialogUtils.setPermissionName("存储");
            permissionDialogUtils.showPermissionDialog();
        } else {
            needsPermissionCheck = false;
            viewModel.importFiles();
        }
    }

    /**
     * Offers the app settings page; declining closes the screen.
     */
    private void showPermissionDeniedDialog() {
        PermissionUtils.showPermissionDialog(weakReference, new BaseDialog.DialogListener() {
            @Override
            public void onConfirm() {
                // 打开app的设置界面，供用户开启存储权限
                com.elsavia.tjapp.utils.system.AppConfig.getInstance().openAppSettings(ImportFileActivity.this);
            }

            @Override
            public void onCancel() {
                // 取消后关闭当前页面
                finish();
            }
        });
    }

    /**
     * 导入完成后打开app
     */
    private void openMainActivity(boolean isSuccess) {
        // The import result travels to NewMainActivity as the boolean extra "import_audio_result".
        Intent it = new Intent(ImportFileActivity.this, NewMainActivity.class);
        it.putExtra("import_audio_result", isSuccess);
        startActivity(it);
        if (closeOnFinish) {
            finish();
        }
    }

    private boolean permissionRequested;

    /**
     * Loads the allowed extension and MIME sets from resources and resets the search area to its
     * idle look (results frame hidden, relativeLayout2 shown).
     */
    private void loadExtensionSets() {
        String[] stringArray = getResources().getStringArray(R.array.audio_pre_arr);
        for (String obj : stringArray) {
            allowedExtensions.add(obj);
        }

        String[] stringArray2 = getResources().getStringArray(R.array.audio_mime_arr);
        for (String obj : stringArray2) {
            allowedMimeTypes.add(obj);
        }

        binding.frameLayout.setVisibility(View.GONE);
        binding.relativeLayout2.setVisibility(View.VISIBLE);
    }


    /**
     * 设置文件名变化搜索监听
     */
    private void initSearchListeners() {
        binding.customEditText.applySpecialCharFilter();
        // Pressing the keyboard's search action with non-empty text schedules the same debounced
        // search as typing, then hides the keyboard.
        binding.customEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String name = binding.customEditText.getText().toString();
                    if (!StringUtils2.isEmpty(name)) {
                        Message msg = mHandler.obtainMessage();
                        msg.what = searchMessageWhat;
                        msg.obj = name;
                        mHandler.removeMessages(searchMessageWhat);
                        // Removing any pending search message first means only the latest text
                        // within 100 ms is searched.
                        mHandler.sendMessageDelayed(msg, 100);
                    }
                    toggleKeyboard(false);
                }

                // Returning true for every action consumes it, so the editor's default handling
                // never runs.
                return true;
            }
        });

        binding.customEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //用户删除完搜索框的字符后显示搜索页面
                if (TextUtils.isEmpty(s)) {
                    // Clearing the box hides the clear control, disables the button, empties the
                    // search adapter and brings back the overlay and relativeLayout2.
                    binding.linearLayout2.setVisibility(View.GONE);
                    binding.button.setClickable(false);
                    binding.button.setEnabled(false);

                    searchAdapter.replaceItems(null);
                    searchAdapter.refresh();
                    //搜索为空的提示语
                    binding.linearLayout3.setVisibility(View.GONE);
                    binding.recyclerView2.setVisibility(View.GONE);

                    binding.view.setVisibility(View.VISIBLE);
                    binding.relativeLayout2.setVisibility(View.VISIBLE);
                    return;
                }

                binding.linearLayout2.setVisibility(View.VISIBLE);

                binding.button.setClickable(true);
                binding.button.setEnabled(true);

                // Debounce: each keystroke replaces the pending search with one for the current
                // text, sent after 100 ms.
                Message msg = mHandler.obtainMessage();
                msg.what = searchMessageWhat;
                msg.obj = s.toString();
                mHandler.removeMessages(searchMessageWhat);
                mHandler.sendMessageDelayed(msg, 100);
            }
        });
    }

    /**
     * 初始化文件列表RecyclerView
     */
    private void initLists() {
        // The status view stays on loading until observeFiles switches it to content or empty.
        binding.statusView.showLoading();
        binding.customEditText.applySpecialCharFilter();
        binding.textView4.setEnabled(false);

        fileAdapter = new MultiFileItemAdapter(allFiles);
        fileAdapter.setItemActionListener(new MultiFileItemAdapter.ItemActionListener() {
            @Override
            public void onItemLongClick(int position) {
                // A long press enters selection mode only when the adapter is not already in mode
                // 2.
                if (fileAdapter.getSelectMode() != 2) {
                    setSelectMode(true);
                }
            }

            @Override
            public void onItemClick(int position) {
                // Relies on the adapter's positions matching allFiles, which holds because
                // observeFiles hands fileAdapter this same list.
                FileInfo file = allFiles.get(position);
                onFileClick(file);
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setItemAnimator(new DefaultItemAnimator());
        binding.recyclerView.addItemDecoration(
                new RecyclerViewDivider(weakReference.get(), 0, 0, getResources().getColor(R.color.color_E8EAED)));
        binding.recyclerView.setAdapter(fileAdapter);

        /* 初始化搜索列表 */
        searchAdapter = new MultiFileItemAdapter(searchResults, false);
        // Search results use the same click path; onFileClick sees inSearchMode and imports at
        // once.
        searchAdapter.setItemActionListener(new MultiFileItemAdapter.ItemActionListener() {
            @Override
            public void onItemClick(int position) {
                FileInfo file = searchResults.get(position);
                onFileClick(file);
            }

            @Override
            public void onItemLongClick(int position) {
            }
        });

        binding.recyclerView2.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView2.setItemAnimator(new DefaultItemAnimator());
        binding.recyclerView2.addItemDecoration(
                new RecyclerViewDivider(weakReference.get(), 0, 0, getResources().getColor(R.color.btn_bg_color)));
        binding.recyclerView2.setAdapter(searchAdapter);

        // setSearchMode needs searchAdapter, so it runs after the adapter is built; the
        // TextWatcher is attached after it, so its setText("") does not fire the watcher.
        setSearchMode(false);
        initSearchListeners();
    }

    /**
     * 导入选中文件
     */
    private void importSelectedFiles() {
        // Nothing happens when no item is selected.
        if (fileAdapter.getSelectedCount() == 0) {
            return;
        }
        boolean result = false;
        List<FileInfo> all = fileAdapter.getItems();
        if (!CollectionUtils.isEmpty(all)) {
            List<FileInfo> importFiles = new ArrayList<>();
            importFiles.clear();

            if (fileAdapter.getSelectedCount() == 1) {
                // With exactly one selection, the first selected item is found (falling back to
                // item 0) so an over-long audio file can be rejected with a toast before anything
                // is written.
                FileInfo selected = all.get(0);
                for (FileInfo item : all) {
                    if (item.isSelected()) {
                        selected = item;
                        break;
                    }
                }
                boolean isAudio = false;
                for (int i = 0, num = audioTypes.length; i < num; i++) {
                    if (selected.getAudioType().equalsIgnoreCase(audioTypes[i])) {
                        isAudio = true;
                        break;
                    }
                }
                // When the stored duration is 0, it is first loaded and stored by loadDuration;
                // the file is then rejected if the duration exceeds five hours.
                if (isAudio && (selected.getDuration() == 0
                        && isOverDuration(loadDuration(selected)) || isOverDuration(selected.getDuration()))) {
                    ToastUtils.makeText(StringUtils2.getAppString(R.string.import_audio_over_duration), Toast.LENGTH_SHORT).show();
                    return;
                }
            }

            // Builds the batch from selected items, editing clones rather than the list items.
            for (int i = 0; i < all.size(); i++) {
                if (all.get(i).isSelected()) {
                    FileInfo fileInfo = all.get(i).clone();
                    // App recordings whose title starts with eight digits, an underscore and six
                    // digits keep 15 characters, e.g. "12345678_123456xyz" becomes
                    // "12345678_123456"; other titles over 16 characters keep their first 16.
                    if (fileInfo.getFrom() == DefaultFileImporter.FileOrigin.TJAPP
                            && fileInfo.getTitle().matches("([0-9]{8}_[0-9]{6}).*")
                            && fileInfo.getTitle().length() > 16) {
                        /*本应用录音生成默认标题是15字符，文件名超过16时要去掉“录音”两个字*/
                        fileInfo.setTitle(fileInfo.getTitle().substring(0, 15));
                    } else if (fileInfo.getTitle().length() > 16) {
                        /*限制名字最大16个字符*/
                        fileInfo.setTitle(fileInfo.getTitle().substring(0, 16));
                    }
                    fileInfo.setFileId(AppGlobals.generateFileId()); // 生成新的fileID
                    if (AccountManager.getInstance().isLogin()) {
                        fileInfo.setAccountInfo(AccountManager.getInstance().getmUserid());
                    }
                    if (importBaseTime == 0) {
                        importBaseTime = System.currentTimeMillis();
                    }
                    //将本次导入文件的ID缓存，统一闪现
                    AppConfig.pendingKeys.add(fileInfo.getFileId());
                    fileInfo.setLanguage("cn");
                    // Earlier items get larger timestamps to keep list order: with 5 items and
                    // base B, index 0 gets B+5 and index 4 gets B+1; items past index 1000 all get
                    // B.
                    if (i <= 1000) {
                        //编辑排序字段
                        fileInfo.setModifiedDate(importBaseTime + (all.size() - i));
                    } else {
                        fileInfo.setModifiedDate(importBaseTime);
                    }

                    boolean isAudio = false;
                    for (int j = 0, len = audioTypes.length; j < len; j++) {
                        if (fileInfo.getAudioType().equalsIgnoreCase(audioTypes[j])) {
                            isAudio = true;
                            break;
                        }
                    }
                    // In a batch, over-long audio is skipped silently instead of aborting the
                    // import.
                    if (isAudio && (fileInfo.getDuration() == 0 && isOverDuration(loadDuration(fileInfo))
                            || isOverDuration(fileInfo.getDuration()))) {
                        continue;
                    }
                    importFiles.add(fileInfo);
                }
            }
            //添加至数据库
            result = RecordManager.getInstance().importFiles(importFiles);
            // The batch is written in one call, and its single result is used for every reported
            // event.
            ControlManager.getInstance().addImportedFiles(importFiles);
            reportImportEvents(importFiles, result);
        }
        // Completion goes through mHandler, so opening NewMainActivity and the delayed cancel
        // click happen in onMessage; result stays false when the list was empty.
        Message msg = Message.obtain();
        msg.what = importDoneMessageWhat;
        msg.obj = result;
        mHandler.sendMessage(msg);
    }

    /**
     * 处理点击某个文件事件
     */
    private void onFileClick(FileInfo fi) {
        // A null item is ignored.
        if (fi == null) {
            return;
        }

        //搜索模式下
        if (inSearchMode) {
            // Taps within 800 ms of the previous one are dropped to avoid importing twice.
            if (ClickThrottle.isFastClick(800L)) {
                return;
            }
            // All edits go to the object returned by clone(), not to the search result shown in
            // the list.
            FileInfo fileInfo = fi.clone();
            fileInfo.setFileId(AppGlobals.generateFileId()); // 生成新的fileID

            if (AccountManager.getInstance().isLogin()) {
                fileInfo.setAccountInfo(AccountManager.getInstance().getmUserid());
            }
            if (fileInfo.getFrom() == DefaultFileImporter.FileOrigin.TJAPP
                    && fileInfo.getTitle().matches("([0-9]{8}_[0-9]{6}).*")
                    && fileInfo.getTitle().length() > 16) {
                /*本应用录音生成默认标题是15字符，文件名超过16时要去掉“录音”两个字*/
                fileInfo.setTitle(fileInfo.getTitle().substring(0, 15));
            } else if (fileInfo.getTitle().length() > 16) {
                /*限制名字最大16个字符*/
                fileInfo.setTitle(fileInfo.getTitle().substring(0, 16));
            }

            //非转写格式文件才检查时长
            boolean isAudio = false;
            for (int j = 0, len = audioTypes.length; j < len; j++) {
                if (fileInfo.getAudioType().equalsIgnoreCase(audioTypes[j])) {
                    isAudio = true;
                    break;
                }
            }
            // Same five-hour check as the batch path, but a single file is rejected with a toast.
            if (isAudio && (fileInfo.getDuration() == 0 && isOverDuration(loadDuration(fileInfo))
                    || isOverDuration(fileInfo.getDuration()))) {
                ToastUtils.makeText(StringUtils2.getAppString(R.string.import_audio_over_duration), Toast.LENGTH_SHORT).show();
                return;
            }

            AppConfig.pendingKeys.add(fileInfo.getFileId());
            // A single import is stamped with the current time instead of the batch ordering
            // scheme.
            fileInfo.setModifiedDate(System.currentTimeMillis());
            boolean importOK = RecordManager.getInstance().insertFileInfo(fileInfo);
            ControlManager.getInstance().addImportedFile(fileInfo.getFileId());
            // The main screen opens before the event is reported; with closeOnFinish set, this
            // screen also finishes.
            openMainActivity(importOK);
            reportImportEvent(fileInfo, importOK);
        } else {
            // Outside search mode a plain tap imports immediately, while in selection mode it only
            // toggles the item.
            if (!inSelectMode) {
                // 非选择模式下直接导入单个文件
                if (ClickThrottle.isFastClick(800L)) {
                    return;
                }
                FileInfo fileInfo = fi.clone();
                // The outer length check only guards the same title rule used elsewhere: 15
                // characters for app-style titles, 16 for all others.
                if (fileInfo.getTitle().length() > 16) {
                    if (fileInfo.getFrom() == DefaultFileImporter.FileOrigin.TJAPP
                            && fileInfo.getTitle().matches("([0-9]{8}_[0-9]{6}).*")
                            && fileInfo.getTitle().length() > 16) {
                        /*本应用录音生成默认标题是15字符，文件名超过16时要去掉“录音”两个字*/
                        fileInfo.setTitle(fileInfo.getTitle().substring(0, 15));
                    } else if (fileInfo.getTitle().length() > 16) {
                        /*限制名字最大16个字符*/
                        fileInfo.setTitle(fileInfo.getTitle().substring(0, 16));
                    }
                }

                fileInfo.setFileId(AppGlobals.generateFileId()); // 生成新的fileID

                if (AccountManager.getInstance().isLogin()) {
                    fileInfo.setAccountInfo(AccountManager.getInstance().getmUserid());
                }
                //非转写格式文件才检查时长
                boolean isAudio = false;
                for (int j = 0, len = audioTypes.length; j < len; j++) {
                    if (fileInfo.getAudioType().equalsIgnoreCase(audioTypes[j])) {
                        isAudio = true;
                        break;
                    }
                }
                if (isAudio && (fileInfo.getDuration() == 0 && isOverDuration(loadDuration(fileInfo))
                        || isOverDuration(fileInfo.getDuration()))) {
                    ToastUtils.makeText(StringUtils2.getAppString(R.string.import_audio_over_duration), Toast.LENGTH_SHORT).show();
                    return;
                }
                AppConfig.pendingKeys.add(fileInfo.getFileId());
                fileInfo.setModifiedDate(System.currentTimeMillis());
                boolean importOK = RecordManager.getInstance().insertFileInfo(fileInfo);
                ControlManager.getInstance().addImportedFile(fileInfo.getFileId());
                openMainActivity(importOK);
                reportImportEvent(fileInfo, importOK);
            } else {
                // Import (textView4) is enabled only while at least one item is selected, and the
                // count label follows each toggle.
                fileAdapter.toggleSelect(fi);
                int selectedCount = fileAdapter.getSelectedCount();
                binding.textView4.setEnabled(selectedCount != 0);
                updateSelectedCount(selectedCount);
            }
        }
    }

    /**
     * The count label is refreshed before the mode flag changes; adapter mode 2 shows selection,
     * mode 1 restores normal rows.
     */
    private void setSelectMode(boolean selected) {
        updateSelectedCount(fileAdapter.getSelectedCount());
        inSelectMode = selected;
        if (inSelectMode) {
            //切换选择模式
            fileAdapter.setSelectMode(2);
            fileAdapter.refresh();
            binding.relativeLayout4.setVisibility(View.VISIBLE);
            binding.imageView3.setVisibility(View.GONE);
            binding.imageView.setVisibility(View.GONE);
            binding.textView.setVisibility(View.GONE);

            // Slides textView4 up from 64 dp below its place to its resting position over 150 ms.
            ObjectAnimator showActions = ObjectAnimator.ofFloat(binding.textView4, "translationY", DensityUtils.dp2px(this, 64.0F), 0.0F);
            showActions.setDuration(150);
            showActions.start();
        } else {
            fileAdapter.setSelectMode(1);
            fileAdapter.refresh();
            binding.relativeLayout4.setVisibility(View.GONE);
            binding.imageView3.setVisibility(View.VISIBLE);
            binding.imageView.setVisibility(View.VISIBLE);
            binding.textView.setVisibility(View.VISIBLE);
        }
        // Swaps the header control between imageView2 and textView3 to match the mode.
        updateBottomButtons(inSelectMode);
    }

    /**
     * Routes all header, search and bottom controls through onClick and gives them touch feedback.
     */
    private void initClickListeners() {
        binding.imageView2.setOnClickListener(this);
        binding.imageView3.setOnClickListener(this);
        binding.textView3.setOnClickListener(this);
        binding.textView2.setOnClickListener(this);
        binding.imageView.setOnClickListener(this);
        binding.textView4.setOnClickListener(this);
        binding.linearLayout2.setOnClickListener(this);
        binding.textView.setOnClickListener(this);
        // The overlay swallows every touch; only the finger lift acts, by clicking textView2.
        binding.view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_UP){
                    binding.textView2.performClick();
                }
                return true;
            }
        });

        ViewUtils.applyTouchFeedback(binding.imageView2);
        ViewUtils.applyTouchFeedback(binding.imageView3);
        ViewUtils.applyTouchFeedback(binding.textView3);
        ViewUtils.applyTouchFeedback(binding.textView2);
        ViewUtils.applyTouchFeedback(binding.imageView);
        ViewUtils.applyTouchFeedback(binding.textView4);
        ViewUtils.applyTouchFeedback(binding.linearLayout2);
    }

    /**
     * 根据关键字搜索本地文件（忽略大小写）
     */
    private void searchFiles(String key) {
        // Empty keys are ignored.
        if (StringUtils2.isEmpty(key)) {
            return;
        }
        AppLogger.error("===========", "name:" + key);
        // Single quotes are stripped before matching, e.g. "a'b" searches for "ab".
        String name = key.replace("'", "");
        AppLogger.error("===========", "name:" + name);
        mHandler.sendEmptyMessage(-4);
        int size = allFiles.size();
        searchResults.clear();
        String fileName;
        int nameLength = name.length();

        // Case-insensitive substring scan: each file is added at most once, e.g. key "MP" matches
        // "demo.mp3".
        for (int i = 0; i < size; ++i) {
            fileName = allFiles.get(i).getFileName();
            int end = fileName.length() - nameLength;
            // When the key is longer than the file name, end is negative and the inner loop never
            // runs, so that file cannot match.
            for (int j = 0; j <= end; ++j) {
                if (fileName.substring(j, j + nameLength).equalsIgnoreCase(name)) {
                    searchResults.add(allFiles.get(i));
                    break;
                }
            }
        }

        mHandler.sendEmptyMessage(-1);
        // The results are applied to searchAdapter when the 102 message is handled in onMessage.
        mHandler.sendEmptyMessage(searchDoneMessageWhat);

        // Hides the overlay and relativeLayout2 so the results frame becomes visible.
        binding.view.setVisibility(View.GONE);
        binding.relativeLayout2.setVisibility(View.GONE);
    }

    /**
     * 显示/隐藏 键盘
     */
    private void toggleKeyboard(boolean shown) {
        // Showing requests focus and forces the soft input; hiding clears focus and closes the
        // keyboard for the activity.
        try {
            if (shown) {
                binding.customEditText.requestFocus();
                InputMethodManager inputManager = (InputMethodManager) this
                        .getSystemService(INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(binding.customEditText, InputMethodManager.SHOW_FORCED);
            } else {
                binding.customEditText.clearFocus();
                KeyboardUtils.hideKeyboardForActivity(ImportFileActivity.this);
            }
        } catch (Exception e) {
            // Any failure is logged at debug level and otherwise ignored.
            AppLogger.debug(logTag, "", e);
        }
    }

    /**
     * 分享导入的弹框
     */
    private void showShareImportDialog() {
        // Records the click, then shows the dialog, creating the fragment on first use.
        IDataUtils.trackClick("H05", "H050003");
        if (shareImportFragment == null) {
            shareImportFragment = new OutShareImportFragment();
        }
        // Skips showing when the fragment is already added, so repeated taps do not stack dialogs.
        if (!shareImportFragment.isAdded()) {
            shareImportFragment.show(getSupportFragmentManager(), "notFoundDialog");
        }
    }

    /**
     * 切换搜索模式
     *
     * @param shown 是否正在搜索模式
     */
    private void setSearchMode(boolean shown) {
        // Both entering and leaving search reset the query and empty the result list.
        inSearchMode = shown;
        // Setting empty text fires the TextWatcher's empty branch, which also resets the search
        // views.
        binding.customEditText.setText("");
        searchResults.clear();
        searchAdapter.replaceItems(searchResults);
        searchAdapter.refresh();

        //切换搜索页面显示
        if (shown) {
            binding.relativeLayout.setVisibility(View.GONE);
            binding.relativeLayout3.setVisibility(View.VISIBLE);
            binding.view.setVisibility(View.VISIBLE);

            // The seacher_scale animation plays on the search bar as it appears; leaving search
            // clears it before hiding.
            AnimationSet set = (AnimationSet) AnimationUtils
                    .loadAnimation(this, R.anim.seacher_scale);
            binding.relativeLayout3.startAnimation(set);
        } else {
            binding.relativeLayout.setVisibility(View.VISIBLE);
            binding.relativeLayout3.clearAnimation();
            binding.relativeLayout3.setVisibility(View.GONE);
            binding.view.setVisibility(View.GONE);
            binding.frameLayout.setVisibility(View.GONE);
            binding.relativeLayout2.setVisibility(View.VISIBLE);
        }
    }

    private void toggleSelectAll(boolean selectedAll) {
        // The argument is inverted: true clears every selection and false selects all, then the
        // count label is updated.
        fileAdapter.selectAll(!selectedAll);
        int selectedCount = fileAdapter.getSelectedCount();
        updateSelectedCount(selectedCount);
    }

    /**
     * imageView2 shows outside selection mode and textView3 inside it.
     */
    private void updateBottomButtons(boolean selectMode) {
        if (selectMode) {
            binding.imageView2.setVisibility(View.GONE);
            binding.textView3.setVisibility(View.VISIBLE);
        } else {
            binding.imageView2.setVisibility(View.VISIBLE);
            binding.textView3.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_import_file;
    }

    @Override
    public ImportViewModel createViewModel() {
        // NewInstanceFactory builds ImportViewModel with its no-argument constructor, scoped to
        // this activity.
        return new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(ImportViewModel.class);
    }

    @Override
    protected void initData() {
        // Order matters: the adapters must exist before listeners, the observer and the permission
        // check that triggers loading.
        initImportType();
        initLists();
        initClickListeners();
        loadExtensionSets();
        observeFiles();
        checkStoragePermission();
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        // Only the presence of the extra matters, not its value.
        if (intent.hasExtra("close")) {
            closeOnFinish = true;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode 2 is checked, not the request code; that result opens the main screen as
        // a successful import.
        if (2 == resultCode) {
            // 打开app
            Intent it = new Intent(ImportFileActivity.this, NewMainActivity.class);
            it.putExtra("import_audio_result", true);
            startActivity(it);
            if (closeOnFinish) {
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back leaves search first, then selection (through a textView3 click), and only then
        // closes the screen.
        if (inSearchMode) {
            toggleKeyboard(false);
            setSearchMode(false);
        } else if (inSelectMode) {
            binding.textView3.performClick();
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.include_head_retrun:// 返回键
                finish();
                break;
            case R.id.allAudio:// 从文件管理器选择文件
                // File explorer taps within 200 ms are ignored, and nothing opens while selecting.
                if (ClickThrottle.isFastClick(200L)) {
                    break;
                }
                if (!inSelectMode) {
                    Intent intent = new Intent(ImportFileActivity.this,
                            FileExplorerActivity.class);
                    if (closeOnFinish) {
                        intent.putExtra("comefrom", 1);
                    }
                    // The explorer is started for a result, which comes back through
                    // onActivityResult; "comefrom" is 1 only when closeOnFinish is set.
                    startActivityForResult(intent, 2);
                }
                break;
            case R.id.seacherLL:// 文件搜索
                setSearchMode(true);
                toggleKeyboard(true);
                break;
            case R.id.cancelSeacher://取消搜索
                toggleKeyboard(false);
                setSearchMode(false);
                break;
            case R.id.audioNotFound:
                showShareImportDialog();
                break;
            case R.id.cancelTxt:
                // Clears every selection before leaving selection mode.
                toggleSelectAll(true);
                setSelectMode(false);
                break;
            case R.id.clearLL:
                binding.customEditText.setText("");
                break;
            case R.id.countBtn:
                importSelectedFiles();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the user dismiss the base class's waiting layer.
        waitLayerD.setCancelable(true);
    }

    /**
     * 异步消息处理机制
     */
    @Override
    protected void onMessage(Message msg) {
        super.onMessage(msg);

        switch (msg.what) {
            // The search is skipped when the box was cleared before the delayed message arrived.
            case searchMessageWhat: {
                // 搜索
                if (msg.obj != null) {
                    if (!StringUtils2.isTextViewEmpty(binding.customEditText)) {
                        searchFiles(msg.obj.toString());
                    }
                }
                break;
            }

            // Shows either the results list or the "no results" hint, never both.
            case searchDoneMessageWhat: {
                // 搜索完成
                binding.frameLayout.setVisibility(View.VISIBLE);

                searchAdapter.replaceItems(searchResults);
                searchAdapter.refresh();
                if (!CollectionUtils.isEmpty(searchResults)) {
                    //搜索列表不为空时隐藏无搜索结果的提示
                    binding.recyclerView2.setVisibility(View.VISIBLE);
                    binding.linearLayout3.setVisibility(View.GONE);
                } else {
                    //搜索列表空时显示无搜索结果
                    binding.linearLayout3.setVisibility(View.VISIBLE);
                    binding.recyclerView2.setVisibility(View.GONE);
                }
                break;
            }

            case clickCancelMessageWhat: {
                binding.textView3.performClick();
                break;
            }

            case importDoneMessageWhat:
                openMainActivity((Boolean) msg.obj);
                // After handing off to the main screen, textView3 is clicked after 600 ms.
                mHandler.sendEmptyMessageDelayed(clickCancelMessageWhat, 600);
                break;

            default:
                break;
        }
    }

    private long lastPermissionRequestTime = 0;
    private boolean needsPermissionCheck = true;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == permissionRequestCode) {
            // Only the first grant result is read; a grant starts loading files.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                viewModel.importFiles();
            } else {
                // 授权被拒绝时，间隔较短则弹出去设置页开启权限的对话框，否则提示读取权限失败
                if (System.currentTimeMillis() - lastPermissionRequestTime < 150) {
                    // A denial within 150 ms of lastPermissionRequestTime shows the settings
                    // dialog; otherwise a go_setting toast is shown.
                    showPermissionDeniedDialog();
                } else {
                    ToastUtils.makeText(getResources().getString(R.string.go_setting), 1000).show();
                }
            }
        }
    }

    @Override
    public void onOperationResult(int requestCode, OperationResult listener, int result) {
    }

    @Override
    public void onResume() {
        super.onResume();
        //判断如果已请求权限直接跳过下面逻辑
        if (permissionRequested) {
            return;
        }

        // Reached only while permissionRequested is false; a denied read or write permission
        // empties the list, and otherwise files are loaded.
        String[] temp = PermissionUtils.filterDeniedPermissions(new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE});

        if (!CollectionUtils.isEmptyArray(temp)) {
            allFiles.clear();
            fileAdapter.refresh();
            binding.view.setVisibility(View.GONE);
        } else {
            viewModel.importFiles();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Hides the keyboard whenever the screen leaves the foreground.
        toggleKeyboard(false);
    }

    /** 时长是否超过5小时 */
    private boolean isOverDuration(long duration) {
        // Limit is 18,000,000 ms: 18,000,001 counts as over, while exactly 18,000,000 does not.
        return duration - 18000000L > 0;
    }


    /**
     * 监听文件列表变化
     */
    public void observeFiles() {
        // Each emission replaces allFiles in place, and the visible state follows whether the new
        // list is empty.
        viewModel.getFiles().observe(this, new Observer<List<FileInfo>>() {
            @Override
            public void onChanged(List<FileInfo> fileInfos) {
                // Because allFiles is the list fileAdapter was built on, clearing and refilling it
                // keeps adapter positions and onItemClick lookups in step.
                allFiles.clear();
                allFiles.addAll(fileInfos);
                if (!CollectionUtils.isEmpty(allFiles)) {
                    binding.recyclerView.setVisibility(View.VISIBLE);
                    binding.textView.setVisibility(View.VISIBLE);
                    fileAdapter.replaceItems(allFiles);
                    fileAdapter.refresh();
                    binding.statusView.showContent();
                    //有本地文件时显示
                    binding.imageView3.setVisibility(View.VISIBLE);
                    binding.imageView.setVisibility(View.VISIBLE);
                } else {
                    binding.recyclerView.setVisibility(View.GONE);
                    binding.textView.setVisibility(View.GONE);
                    binding.statusView.showEmpty();
                    //无本地文件时隐藏
                    binding.imageView3.setVisibility(View.GONE);
                    binding.imageView.setVisibility(View.GONE);
                }
            }
        });
    }
}
