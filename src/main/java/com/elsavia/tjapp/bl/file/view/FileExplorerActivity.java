/*
 * Lets the user browse device storage for audio files and import one of them as a new record.
 * After storage permission is confirmed, setupPaths picks the start folder and loadDirectory fills
 * the shared fileList shown by FileItemAdapter, while showPathCrumbs rebuilds the clickable crumb
 * row from the same currentPath. Item, crumb and back-key navigation all recompute currentPath and
 * then call both methods, so path, list and crumbs stay in step. Choosing a file shows the action
 * button, whose click runs transferSelectedFile to clone, check, store and report the file before
 * closing with a result.
 */
package com.elsavia.tjapp.bl.file.view;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.elsavia.tjapp.BaseActivity;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.request.FileInfo;
import com.elsavia.tjapp.utils.CollectionUtils;
import com.elsavia.tjapp.utils.IDataUtils;
import com.elsavia.tjapp.utils.PermissionGrantHelper;
import com.elsavia.tjapp.utils.PermissionUtils;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.setting.SettingsFactory;
import com.elsavia.tjapp.utils.system.AppConfig;
import com.elsavia.tjapp.utils.system.FileUtils4;
import com.elsavia.tjapp.utils.system.StringUtils2;
import com.elsavia.tjapp.utils.ui.BaseDialog;
import com.elsavia.tjapp.utils.ui.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.callback3.OperationResult;

import app.databinding.CardListBinding;

import ui.divider.DividerItemDecoration;

import app.filelist.RecordManager;

/**
 * 文件导入界面
 */
public class FileExplorerActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Generated binding for the layout; most methods read views through it, so it must be set in
     * onCreate before anything else runs.
     */
    private CardListBinding binding = null;
    private FileItemAdapter adapter = null;
    /**
     * Backing list given to the adapter in initView; loadDirectory refills this same instance
     * instead of replacing it.
     */
    private List<FileInfo> fileList = new ArrayList<>();
    /**
     * Absolute path of the folder now listed; the crumb row is derived from it by stripping
     * rootPath.
     */
    private String currentPath = "";
    private String rootPath = "";//根目录
    /**
     * Extensions from the audio_pre_arr resource; a set, so repeated setupPaths calls add no
     * duplicates.
     */
    private Set<String> audioTypes = new HashSet<>();
    private final int permissionRequestCode = 1000;
    /**
     * Compared against the time of a denial: a gap under 150 ms shows the rationale dialog instead
     * of closing.
     */
    private long permissionRequestTime = 0;
    /**
     * Value of the "comefrom" intent extra, left at 0 when the extra is absent.
     */
    private int fromSource = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this,
                R.layout.activity_file_explorer);

        if (getIntent().hasExtra("comefrom")) {
            fromSource = getIntent().getIntExtra("comefrom", 0);
        }

        // Views and adapter must exist before the permission check, because its granted path loads
        // a folder into them.
        initView();

        checkStoragePermission();
    }

    @Override
    public void onOperationResult(int taskId, OperationResult result, int progress) {


    }

    /**
     * Requires storage to be ready; otherwise the paths stay empty and nothing is listed. The
     * start folder is the last saved FILE_EXPLORER_PATH, or the storage root when none is saved.
     */
    private void setupPaths() {
        String[] fileTypes = getResources().getStringArray(R.array.audio_pre_arr);
        for (String fileType : fileTypes) {
            audioTypes.add(fileType);
        }


        if (FileUtils4.isStorageReady()) {
            rootPath = FileUtils4.getRootPath();
            currentPath = SettingsFactory.newInstance().getString("FILE_EXPLORER_PATH");
            if (StringUtils2.isBlank(currentPath)) {
                currentPath = rootPath;
            }
            // Keeps the starting path on the title view's tag.
            binding.titleText.setTag(currentPath);
            loadDirectory(currentPath);
        }
    }

    private void initView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Thin divider between rows, sized and colored from resources.
        binding.recyclerView.addItemDecoration(new DividerItemDecoration(weakReference.get(), 0,
                getResources().getDimensionPixelSize(R.dimen.order_line_h), getResources().getColor(R.color.seacher_header_strike_color)));

        //标题栏
        binding.titleText.setOnClickListener(this);
        binding.iconView.setOnClickListener(this);

        binding.footerLayout.setOnClickListener(this);
        binding.actionButton.setOnClickListener(this);
        binding.countText.setText(com.elsavia.tjapp.R.string.my_file);
        adapter = new FileItemAdapter(fileList);
        // Row clicks from the adapter come back to onClick, which tells them apart by view id.
        adapter.setItemClick(this);
        binding.recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Coming back with this request code, the write permission is checked again; without
            // it the screen closes.
            case 113:
                if (PermissionUtils.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    setupPaths();
                    showPathCrumbs(currentPath);
                } else {
                    finish();
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case permissionRequestCode:
                // Only the first result is read, matching the single permission asked for in
                // checkStoragePermission.
                if (grantResults[0] == android.content.pm.PackageManager.PERMISSION_GRANTED) {
                    setupPaths();
                    showPathCrumbs(currentPath);
                } else {
                    // A denial that arrives within 150 ms of permissionRequestTime leads to the
                    // settings rationale; a slower denial shows a toast and closes the screen.
                    boolean time = (System.currentTimeMillis() - permissionRequestTime) < 150;
                    if (time) {
                        showPermissionRationale();
                    } else {
                        ToastUtil.makeCustomToast(getResources().getString(R.string.go_setting), 1000).show();
                        finish();
                    }
                }
                break;
        }
    }

    /**
     * Confirm opens the app's system settings page; cancel closes this screen.
     */
    private void showPermissionRationale() {
        PermissionUtils.showPermissionDialog(weakReference, new BaseDialog.DialogListener() {
            @Override
            public void onConfirm() {
                //跳转到设置权限页面
                AppConfig.getInstance().openAppSettings(FileExplorerActivity.this);
            }

            @Override
            public void onCancel() {
                finish();
            }
        });
    }

    private boolean isAllowedFileType(Set<String> audioTypes, String name) {
        return com.elsavia.tjapp.config.AudioFileUtils.containsExtension(audioTypes, name);
    }

    /**
     * Blank paths are ignored. Otherwise the path is saved so the next visit reopens here, and the
     * list is rebuilt with audio files first, then folders; files with other extensions and other
     * entries are left out.
     */
    private void loadDirectory(String path) {
        if (StringUtils2.isBlank(path)) {
            return;
        }
        SettingsFactory.newInstance().setSetting("FILE_EXPLORER_PATH", path);


        fileList.clear();
        List<FileInfo> regexFiles = new ArrayList<>();
        List<FileInfo> folders = new ArrayList<>();
        // listFiles returns null for an unreadable or missing folder, which leaves the list empty.
        File[] files = new File(path).listFiles();
        if (files != null && files.length > 0) {
            for (File file : files) {
                if (isAllowedFileType(audioTypes, file.getName()) && file.isFile()) {
                    regexFiles.add(FileUtils4.buildFileInfo(file.getPath(), 1));
                } else if (file.isDirectory()) {
                    folders.add(FileUtils4.buildFileInfo(file.getPath(), 1));
                }
            }
        }
        fileList.addAll(regexFiles);
        fileList.addAll(folders);
        regexFiles.clear();
        folders.clear();

        adapter.replaceItems(fileList);
        adapter.notifyDataSetChanged();

        // A new listing drops any selection, so the import button is hidden again.
        binding.actionButton.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Adapter rows carry their FileInfo in the view tag.
        if (v.getId() == R.id.itemLL) {
            FileInfo item = (FileInfo) v.getTag();
            onFileItemClick(item);
        } else if (v.getId() == R.id.genDirectory) {
            // Jumps straight back to the storage root.
            currentPath = rootPath;
            showPathCrumbs(currentPath);
            loadDirectory(currentPath);
        } else if (v.getId() == R.id.include_head_retrun) {
            finish();
        } else if (v.getId() == R.id.shareLL) {

        } else if (v.getId() == R.id.transferBtn) {
            transferSelectedFile();
        }
    }

    /**
     * True only above 18,000,000: a duration of 18,000,001 is over the limit, exactly 18,000,000
     * is not.
     */
    private boolean isOverLimit(long dur) {
        long diff = (dur - 18000000L);
        return diff > 0;
    }

    /**
     * Runs from the action button, which onFileItemClick shows only while the adapter has a
     * selected file. The clone is what gets stored, so the listed item keeps its own id and title.
     */
    private void transferSelectedFile() {
        FileInfo selected = adapter.getSelectedFile();
        FileInfo selectedNew = selected.clone();
        selectedNew.setFileId(zy.AppGlobals.generateFileId());
        // Titles are cut to 16 characters; a 20-character name keeps only its first 16.
        if (selectedNew.getTitle().length() > 16) {
            selectedNew.setTitle(selectedNew.getTitle().substring(0, 16));
        }
        if (AccountManager.getInstance().isLogin()) {
            selectedNew.setAccountInfo(AccountManager.getInstance().getmUserid());
        }

        boolean inserted = false;

        // Adds the new id to the shared pendingKeys collection.
        com.elsavia.tjapp.config.AppConfig.pendingKeys.add(selectedNew.getFileId());


        selectedNew.setModifiedDate(System.currentTimeMillis());
        selectedNew.setLanguage("");

        //总时长校验


        if (com.elsavia.tjapp.config.AudioFileUtils.isSupportedAudio(selectedNew.getAudioType())) {

            // A clone with no stored duration is probed from the media file; loadDuration also
            // writes the probed value back, so the next check sees it as well.
            if (selectedNew.getDuration() == 0 && isOverLimit(loadDuration(selectedNew))) {
                ToastUtil.makeCustomToast(StringUtils2.getAppString(R.string.audio_uncheck), Toast.LENGTH_SHORT).show();
                return;
            }


            if (isOverLimit(selectedNew.getDuration())) {
                ToastUtil.makeCustomToast(StringUtils2.getAppString(R.string.audio_uncheck), Toast.LENGTH_SHORT).show();
                return;
            }

        }

        // The insert result decides the import count sent by reportImportStats.
        inserted = app.data2.RecordManager.getInstance().insertFileInfo(selectedNew);
        RecordManager.getInstance().refreshRecord(selectedNew.getFileId());

        //数据上报
        reportImportStats(selectedNew, inserted);


        // Clears the selection on the original item, since the clone was the one stored.
        selected.setSelected(false);
        adapter.notifyDataSetChanged();

        binding.actionButton.setVisibility(View.GONE);

        // Result code 2 with the incoming intent tells the caller that an import took place.
        setResult(2, getIntent());

        finish();
    }


    /**
     * Reads the media length of the file at the clone's path and stores it on the clone before
     * returning it.
     */
    private long loadDuration(FileInfo selectedNew) {
        long dur = com.elsavia.tjapp.config.AppConfig.getMediaDuration(selectedNew.getFilePath());
        selectedNew.setDuration(dur);

        return dur;
    }

    /**
     * Sends one tracking event. The length field depends on the file: a "doc" or empty audio type
     * sends the file size, file type "1" sends "0" together with that type, and any other file
     * sends the duration divided by 1000.0, so 90500 becomes "90.5". The count is "1" only when
     * the insert succeeded.
     */
    private void reportImportStats(FileInfo selectedNew, boolean inserted) {
        HashMap<String, String> map = new HashMap<>();
        String importTime = "0";
        String importNum = "0";
        String importType = "";
        if (inserted) {
            importNum = "1";
        }

        String fileType = selectedNew.getFiletype();
        if (selectedNew.getAudioType().equalsIgnoreCase("doc")
                || selectedNew.getAudioType().equalsIgnoreCase("")) {
            importType = "";
            importTime = selectedNew.getFileSize() + "";
        } else if ("1".equalsIgnoreCase(fileType)) {
            importType = fileType;
            importTime = "0";
        } else {
            importType = "";
            importTime = (selectedNew.getDuration() / 1000.0) + "";
        }

        map.put("d_importlen", importTime);
        map.put("d_importnum", importNum);
        map.put("d_importfor", importType);
        IDataUtils.trackEvent(weakReference.get(), "", map);
    }

    private void onFileItemClick(FileInfo item) {
        // Folders are entered; files toggle selection, and the import button follows whether any
        // file is still selected afterwards.
        if (item.isDir()) {
            currentPath = item.getFilePath();
            showPathCrumbs(currentPath);
            loadDirectory(item.getFilePath());
        } else {
            adapter.toggleSelect(item);

            FileInfo selected = adapter.getSelectedFile();
            if (selected != null) {
                binding.actionButton.setVisibility(View.VISIBLE);
            } else {
                binding.actionButton.setVisibility(View.GONE);
            }

        }
    }


    /**
     * Asks only for write access. When it is missing, a custom dialog explains why and loads the
     * folder on grant; when it is already held, the folder loads right away.
     */
    private void checkStoragePermission() {
        String[] requestPermissions = PermissionUtils.filterDeniedPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
        if (!CollectionUtils.isArrayEmpty(requestPermissions)) {
            PermissionGrantHelper grantHelper = new PermissionGrantHelper(this);
            grantHelper.setPermissions(requestPermissions);
            grantHelper.setCallback(new PermissionGrantHelper.PermissionGrantCallback() {
                @Override
                public void onGranted() {
                    setupPaths();
                    showPathCrumbs(currentPath);
                }

                @Override
                public void onCancel() {

                }
            });
            grantHelper.setSettingsListener(new PermissionGrantHelper.SettingsListener() {
            });

            //设置提示文本内容
            SpannableStringBuilder explanationText = new SpannableStringBuilder("云音助手想要获取您的存储权限来访问本地音频数据文件");
            // Colors the characters from index 10 up to, but not including, 14 of the explanation
            // text.
            explanationText.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(com.elsavia.tjapp.R.color.color_blue_deep)), 10, 14, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            grantHelper.setExplainText(explanationText);

            //设置权限名称
            grantHelper.setPermissionName("");
            //显示PermissionGrantHelper的自定义弹框
            grantHelper.showPermissionDialog();
        } else {
            setupPaths();
            showPathCrumbs(currentPath);
        }
    }

    /**
     * Builds one crumb per folder below rootPath. With root "/storage/emulated/0" and path
     * ".../Music/Rec", the remainder "/Music/Rec" splits into "", "Music", "Rec"; start becomes 1,
     * and crumbs "Music" and "Rec" get tags 0 and 1.
     */
    public void showPathCrumbs(String path) {
        if (StringUtils2.isBlank(path)) {
            return;
        }

        // Old crumbs are dropped first, so the row always matches only the given path.
        binding.headerLayout.removeAllViews();

        String relativePath = path.replace(rootPath, "");

        // At the root itself no crumbs are shown.
        if (StringUtils2.isBlank(relativePath)) {
            binding.scrollView.fullScroll(binding.scrollView.FOCUS_RIGHT);
            return;
        }

        String[] split = relativePath.split(File.separator);


        // Skips the empty pieces left by the leading separator; start ends at the first non-empty
        // piece.
        int start = 0;
        for (int i = 0; i < split.length; i++) {
            if (!TextUtils.isEmpty(split[i])) {
                start = i;
                break;
            } else {
                start += 1;
            }
        }

        View.OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // A crumb's tag is its position, so clicking tag 1 rebuilds root, then "/Music",
                // then "/Rec" from the first two crumb labels and loads that folder.
                int index = (int) view.getTag();
                int childCount = binding.headerLayout.getChildCount();
                currentPath = rootPath;
                for (int j = 0; j < index + 1; j++) {
                    if (index > childCount) {
                        break;
                    }

                    View childView = binding.headerLayout.getChildAt(j);
                    TextView fileDir = childView.findViewById(R.id.fileDir);
                    currentPath += (File.separator + fileDir.getText().toString());

                }
                showPathCrumbs(currentPath);
                loadDirectory(currentPath);

            }
        };

        // A single remaining segment gives one crumb tagged 0.
        if (split.length - start == 1) {

            String crumbTitle = split[start];

            //root path
            View root = LayoutInflater.from(FileExplorerActivity.this).inflate(R.layout.flie_append, null);
            TextView fileDir = root.findViewById(R.id.fileDir);
            fileDir.setText(crumbTitle);
            root.setTag(0);
            root.setOnClickListener(listener);
            binding.headerLayout.addView(root);


        } else {
            for (int i = start; i < split.length; i++) {
                String crumbTitle = split[i];

                //root path
                View root = LayoutInflater.from(FileExplorerActivity.this).inflate(R.layout.flie_append, null);
                TextView fileDir = root.findViewById(R.id.fileDir);
                fileDir.setText(crumbTitle);
                root.setTag(i - start);
                root.setOnClickListener(listener);
                binding.headerLayout.addView(root);
            }
        }


        // Scrolling is posted so it runs after the new crumbs are laid out, keeping the deepest
        // folder in view.
        binding.scrollView.post(new Runnable() {
            @Override
            public void run() {
                binding.scrollView.fullScroll(binding.scrollView.FOCUS_RIGHT);
            }
        });


    }

    @Override
    public void onResume() {
        super.onResume();
        // Both read and write access are needed here; without either the list is emptied,
        // otherwise the saved folder is reloaded on every resume.
        String[] requestPermissions = PermissionUtils.filterDeniedPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE});
        if (!CollectionUtils.isArrayEmpty(requestPermissions)) {
            //没有权限
            if (fileList != null) {
                fileList.clear();
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } else {
            setupPaths();
            showPathCrumbs(currentPath);
        }
    }

    /**
     * 按返回键的时候，如果没有路径层级则退出，否则去掉最后一级，重新拼接路径
     */
    @Override
    public void onBackPressed() {
        int childCount = binding.headerLayout.getChildCount();

        // Index of the last crumb; the path is rebuilt from all crumbs before it.
        int j = childCount - 1;

        if (!(j >= 0)) {
            finish();
        }

        currentPath = rootPath;

        // Example: with crumbs "Music" and "Rec", j is 1, so only "Music" is appended and the
        // parent folder root + "/Music" is loaded.
        for (int i = 0; i < j; i++) {

            View childView = binding.headerLayout.getChildAt(i);
            TextView fileDir = childView.findViewById(R.id.fileDir);
            currentPath += (File.separator + fileDir.getText().toString());

        }
        showPathCrumbs(currentPath);
        loadDirectory(currentPath);
    }
}
