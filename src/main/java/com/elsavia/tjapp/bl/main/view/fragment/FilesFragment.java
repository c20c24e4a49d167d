/*
 * Shows the user's records as a three-tab pager of FileFragment lists (all, "audio", "file") with
 * a search overlay above it, and routes a tapped record to a viewer or transfer screen. A search
 * runs as follows: text changes call startSearch, which queues the single SearchTask on
 * ThreadManager.EXECUTOR. doSearch then queries RecordManager into searchResults and posts message
 * 1, and the main-thread handler copies the results into recordList for listAdapter. Actions that
 * need an account store the record in pendingRecord and open LoginActivity for a result, and
 * onActivityResult resumes the action when the matching code comes back. Before opening another
 * screen, the navigation helpers clear AppGlobals.cachedItems.
 */
package com.elsavia.tjapp.bl.main.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.bl.audiodetail.view.AudioDetailActivity;
import com.elsavia.tjapp.bl.file.view.ImportFileActivity;
import com.elsavia.tjapp.bl.login.view.LoginActivity;
import com.elsavia.tjapp.bl.meeting.ShowLocalFileActivity;
import com.elsavia.tjapp.bl.meeting.ShowMeetingFileActivity;
import com.elsavia.tjapp.bl.transfer.view.TransferDocStatuActivity;
import com.elsavia.tjapp.bl.waitaudio.view.FileFragment;
import app.home.adapter.FragmentListAdapter;
import com.elsavia.tjapp.bl.waitaudio.view.WAudioListAdapter;
import com.elsavia.tjapp.databinding.ActivityLayoutWaexBinding;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.response.RecordInfo;
import app.callback3.OperationResult;
import com.elsavia.tjapp.config.AppConfig;
import com.elsavia.tjapp.transfer.TransferAudioActivity;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.ActivityLauncher;
import com.elsavia.tjapp.utils.log.LogUtils;
import com.elsavia.tjapp.utils.thread.ThreadManager;
import app.data2.RecordManager;
import com.elsavia.tjapp.utils.system.FileUtils4;
import com.elsavia.tjapp.utils.system.NetworkUtils;
import zy.AppGlobals;
import com.elsavia.tjapp.utils.common.StringUtils;
import com.elsavia.tjapp.utils.setting.SettingManager;
import com.elsavia.tjapp.utils.ui.ConfirmDialog;
import com.elsavia.tjapp.utils.ui.DisplayUtils;
import com.elsavia.tjapp.utils.ui.ToastUtils;
import com.elsavia.tjapp.wxapi.BaseDbFragment;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 待转写列表
 *
 */
public class FilesFragment extends BaseDbFragment<ActivityLayoutWaexBinding> implements View.OnClickListener {


    //搜索结果列表
    private RecyclerView recyclerView;
    /**
     * Backing list of the search results RecyclerView. initList replaces it before building
     * listAdapter, and later code only clears and refills it in place, so the adapter keeps seeing
     * the same instance.
     */
    private List<RecordInfo> recordList = new ArrayList<>();

    /**
     * Pager pages in tab order: index 0 is all records, 1 audio, 2 documents. The index equals the
     * ViewPager position, which is why fragments.get(getCurrentItem()) can be cast to
     * FileFragment.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private FragmentListAdapter pagerAdapter;

    private LinearLayout emptyLayout;

    /**
     * Record whose action was interrupted by a login redirect. Every login launch in this class
     * sets it first, and onActivityResult reads it back to resume that action.
     */
    private RecordInfo pendingRecord;
    private int type = 1;
    /**
     * Used both as the request code and as the "reqResultCode" extra. onActivityResult resumes
     * only when requestCode and resultCode both equal this value.
     */
    private int loginRequestCode = 1006;

    /**
     * Login code for origin-5 documents. A matching result resumes straight into
     * openTransferStatus instead of re-dispatching by file type.
     */
    private int uploadLoginRequestCode = 1017;

    private WAudioListAdapter listAdapter;
    /**
     * Request code for ImportFileActivity, started from the title button and from each page's
     * import listener.
     */
    private int importRequestCode = 1009;


    /**
     * Listener for the no-network warning. Confirm opens the system settings screen, and
     * either button closes the dialog if it is still showing.
     */
    private ConfirmDialog.ConfirmDialogListener dialogListener = new ConfirmDialog.ConfirmDialogListener() {
        @Override
        public void onDialogConfirm() {
            Intent intent = new Intent(Settings.ACTION_SETTINGS);//系统设置意图
            startActivity(intent);
            if (tipsDialog != null && tipsDialog.isShowing())
                tipsDialog.dismiss();
        }

        @Override
        public void onDialogCancel() {
            if (tipsDialog != null && tipsDialog.isShowing()) tipsDialog.dismiss();
        }
    };


    @Override
    public int getLayoutId() {
        return R.layout.activity_layout_waex;
    }

    @Override
    public void onPreInit() {
    }

    public void initEvent() {

    }


    /**
     * Registers this fragment as click handler for the title, search and overlay views, then
     * builds the tab margins, search box, pager and result list. emptyLayout aliases contentLayout
     * so that updateListState can toggle it.
     */
    @Override
    public void initView() {
        emptyLayout = binding.contentLayout;
        binding.imgSearchWaitaudio.setOnClickListener(this);
        binding.cancelTxt.setOnClickListener(this);
        binding.clearLL.setOnClickListener(this);
        binding.includeHeadRetrun.setOnClickListener(this);
        binding.viewWaHalfblack.setOnClickListener(this);
        binding.imgEditWaitaudio.setOnClickListener(this);

        adjustTabMargins();

        initSearch();

        initViewPager();



        initList();

    }

    /**
     * Pushes both the title bar and the search bar down by the status bar height, for example 72
     * px of status bar gives both a topMargin of 72. Both bars get the margin because
     * setSearchMode shows exactly one of them at a time. The casts require both views to sit in a
     * LinearLayout; any other parent throws ClassCastException.
     */
    private void adjustTabMargins() {
        int statusBarHeight = DisplayUtils.getStatusBarHeight(activityRef.get());

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) binding.titleLayout.getLayoutParams();
        layoutParams.topMargin = statusBarHeight;
        binding.titleLayout.setLayoutParams(layoutParams);

        LinearLayout.LayoutParams searchlayoutParams = (LinearLayout.LayoutParams) binding.searchLayout.getLayoutParams();
        searchlayoutParams.topMargin = statusBarHeight;
        binding.searchLayout.setLayoutParams(searchlayoutParams);
    }

    /**
     * Hiding the fragment closes search and drops the shared cache. Showing it again reloads only
     * the page currently selected. The size check covers the time before initViewPager has filled
     * the list.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            if (fragments != null && fragments.size() > 0) {
                hideSearchBar();
                AppGlobals.cachedItems.clear();
            }
        } else {
            if (fragments != null && fragments.size() > 0) {
                ((FileFragment) fragments.get(binding.viewPager.getCurrentItem()))
                        .loadRecords();
            }
        }
    }


    /**
     * Closes any open search when the fragment pauses, so it comes back on the normal title bar
     * with the results cleared.
     */
    @Override
    public void onPause() {
        super.onPause();
        this.hideSearchBar();
    }

    /**
     * Returns true only when the search bar was visible and has now been closed, and false when
     * nothing changed. setSearchMode(false) runs before the text is cleared. By then the search
     * layout is GONE, so the text watcher's visibility check stops the clear from queuing another
     * search.
     */
    public boolean hideSearchBar() {
        if (binding.searchLayout.getVisibility() == View.VISIBLE) {
            setSearchMode(false);
            binding.searchEdit.getText().clear();
            toggleKeyboard(false);
            return true;
        }
        return false;
    }

    @Override
    public void onBinaryResponse(int requestCode, byte[] result, int httpCode) {


    }

    @Override
    public void onResponse(int requestCode, OperationResult result, int httpCode) {


    }

    /**
     * Creates the one SearchTask that startSearch reuses for every query. startSearch must not run
     * before this, or searchTask is still null.
     */
    @Override
    public void initData() {
        searchTask = new SearchTask("", this);
    }

    /**
     * isVisibleToUser comes from the base class. When it is set, resuming closes search and
     * reloads the current page, the same as onHiddenChanged(false) does.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isVisibleToUser) {
            if (fragments != null && fragments.size() > 0) {
                this.hideSearchBar();
                ((FileFragment) fragments.get(binding.viewPager.getCurrentItem()))
                        .loadRecords();

            }
        }
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    private void initList() {
        recyclerView = binding.searchRecyclerView;
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        // Assigned before the adapter is built, so the adapter receives this exact list and later
        // clear/addAll calls reach it.
        recordList = new ArrayList<>();


        listAdapter = new WAudioListAdapter(getContext(), recordList, new WAudioListAdapter.ItemActionListener() {

            @Override
            public void onItemClick(View view, int position) {

                // -1 is the value RecyclerView uses for no position, for example an item already
                // removed. Such taps are ignored.
                if (position != -1) {
                    // A record with a null file type is treated as audio. Both this click handler
                    // and the operate handler use the same rule.
                    if ("audio".equals(recordList.get(position).getFileType()) || recordList.get(position).getFileType() == null) {
                        openAudioDetail(recordList.get(position));

                    } else {
                        openFile(recordList.get(position));
                    }
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }

            @Override
            public void onItemOperateClick(View view, int position) {
                // The operate action starts a transfer, so it first checks the network, then
                // login, then file type and origin.
                LogUtils.e("search data", position + "");
                // Without network no transfer starts. The user gets a prompt leading to the
                // system settings instead. The dialog is built once and then
                // reused.
                if (!NetworkUtils.isNetworkConnected()) {
                    if (tipsDialog == null) {
                        tipsDialog = new ConfirmDialog(activityRef, dialogListener);
                    }
                    tipsDialog.showDialog(ResourceUtils.getString(R.string.disconnect_xunfeitj), ResourceUtils.getString(R.string.tips),
                            ResourceUtils.getString(R.string.close), ResourceUtils.getString(R.string.go_set));
                    activeDialog = tipsDialog;
                    return;
                }
                // Audio records go to openTransferAudio, which does its own login check. Documents
                // are split by origin, and the two branches differ only in the login request code,
                // which decides how onActivityResult resumes.
                if ("audio".equals(recordList.get(position).getFileType()) || recordList.get(position).getFileType() == null) {
                    openTransferAudio(recordList.get(position));
                } else {
                    // Concatenating with "" turns the origin, whatever its type, into text, so a
                    // null origin becomes "null" and never equals "5".
                    if ("5".equals("" + recordList.get(position).getOrigin())) {
                        if (AccountManager.getInstance().isLogin()) {
                            openTransferStatus(recordList.get(position), true);
                        } else {
                            pendingRecord = recordList.get(position);
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            intent.putExtra("reqResultCode", uploadLoginRequestCode);
                            new ActivityLauncher().startActivityForResult(FilesFragment.this, intent, uploadLoginRequestCode);
                            // Every navigation away from this screen clears AppGlobals.cachedItems.
                            AppGlobals.cachedItems.clear();
                        }

                    } else {
                        if (AccountManager.getInstance().isLogin()) {
                            openTransferStatus(recordList.get(position), true);
                        } else {
                            pendingRecord = recordList.get(position);
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            intent.putExtra("reqResultCode", loginRequestCode);
                            new ActivityLauncher().startActivityForResult(FilesFragment.this, intent, loginRequestCode);
                            AppGlobals.cachedItems.clear();
                        }

                    }
                }


            }
        });


        recyclerView.setAdapter(listAdapter);
    }

    /**
     * A file that exists locally opens the local viewer. A missing file opens the meeting viewer
     * when its origin is "5"; otherwise, as with a null record or path, the user sees the
     * audio_not_found toast.
     */
    private void openFile(RecordInfo recordInfo) {
        if (recordInfo != null && recordInfo.getPath() != null) {
            LogUtils.e("file path:", "--" + recordInfo.getPath());
            File file = new File(recordInfo.getPath());
            if (file.exists()) {
                openLocalFileDetail(recordInfo);
            } else {
                if ("5".equals("" + recordInfo.getOrigin())) {
                    openMeetingFile(recordInfo);
                } else {
                    ToastUtils.makeText(getResources().getString(R.string.audio_not_found), Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            ToastUtils.makeText(getResources().getString(R.string.audio_not_found), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends the title, path and file id as separate extras and the whole record serialized under
     * "audio_info". Then clears the shared cache, as every exit in this class does.
     */
    private void openLocalFileDetail(RecordInfo recordInfo) {

        Intent intent = new Intent(activity, ShowLocalFileActivity.class);
        intent.putExtra("filetitle", recordInfo.getRemarkName());
        String filePath = recordInfo.getPath();
        LogUtils.e("文档地址", "----" + filePath);
        Bundle bundle = new Bundle();
        bundle.putSerializable("audio_info", recordInfo);
        intent.putExtra("filepath", filePath);
        intent.putExtra("fileid", recordInfo.getFileId());
        intent.putExtras(bundle);
        startActivity(intent);
        AppGlobals.cachedItems.clear();
    }
    /**
     * Returns early when isDoubleClick() reports true, so repeated taps do not stack detail
     * screens. The detail screen opens only if the recorded path still exists on disk; otherwise
     * the user sees a toast.
     */
    private void openAudioDetail(RecordInfo recordInfo) {
        if (isDoubleClick()) {
            return;
        }
        LogUtils.e("file path:", "--" + recordInfo.getPath());
        File file = new File(recordInfo.getPath());
        if (file.exists()) {
            Intent intent = new Intent(getActivity(), AudioDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("audio_info", recordInfo);
            intent.putExtras(bundle);
            startActivity(intent);
            AppGlobals.cachedItems.clear();
        } else {
            ToastUtils.makeText(getResources().getString(R.string.audio_not_found), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sets the "fileurl" flag only when getPath is non-empty, so the viewer can tell a record with
     * a stored path from one that has only a location.
     */
    private void openMeetingFile(RecordInfo recordInfo) {
        Intent intent = new Intent(activity, ShowMeetingFileActivity.class);
        intent.putExtra("filetitle", recordInfo.getRemarkName());
        // For meeting files the viewer path comes from getLocation, not from getPath,
        // because the file named there is absent on disk.
        String filePath = recordInfo.getLocation();
        LogUtils.e("文档地址", "----" + filePath);
        intent.putExtra("filepath", filePath);
        intent.putExtra("fileid", recordInfo.getFileId());
        if (!StringUtils.isEmpty(recordInfo.getPath())) {
            intent.putExtra("fileurl", true);
        }
        startActivity(intent);
        AppGlobals.cachedItems.clear();

    }

    /**
     * Decision order is: path present, then file on disk, then login state, then the transcription
     * directory. Example: a logged-in user whose file has no directory under their user id and
     * fileId, with isUpload true, gets file_status 0 and needupload 0. Every call in this class
     * passes isUpload true.
     */
    private void openTransferStatus(RecordInfo recordInfo, boolean isUpload) {
        if (recordInfo != null && recordInfo.getPath() != null) {
            LogUtils.e("file path:", "--" + recordInfo.getPath());
            File file = new File(recordInfo.getPath());
            if (file.exists()) {

                Intent intent = new Intent(getActivity(), TransferDocStatuActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("audio_info", recordInfo);
                intent.putExtra("audio_type", "" + recordInfo.getOrigin());
                // When logged out, the local viewer opens instead, and the intent built above is
                // never started.
                if (!AccountManager.getInstance().isLogin()) {
                    //未登录
                    intent.putExtra("file_status", 0);//录音未转写
                    //兼容没登录之前的
                    openLocalFileDetail(recordInfo);
                } else {
                    // A directory for this user and file id counts as proof that the record has
                    // been transcribed.
                    if (FileUtils4.isDirExists(AccountManager.getInstance().getmUserid(), recordInfo.getFileId())) {
                        intent.putExtra("file_status", 1);//录音已转写
                    } else {
                        if (!isUpload) {
                            //兼容没登录之前的
                            openLocalFileDetail(recordInfo);
                            return;
                        }
                        intent.putExtra("needupload", 0);
                        intent.putExtra("file_status", 0);//录音未转写
                    }
                    intent.putExtras(bundle);
                    startActivity(intent);
                    AppGlobals.cachedItems.clear();
                }
            } else {
                if ("5".equals("" + recordInfo.getOrigin())) {
                    openMeetingFile(recordInfo);
                } else {
                    ToastUtils.makeText(getResources().getString(R.string.audio_not_found), Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            ToastUtils.makeText(getResources().getString(R.string.audio_not_found), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Checks login first, then that the file exists, then the duration limit, and only then opens
     * TransferAudioActivity for result code 2001. When logged out, it saves the record and
     * redirects to login, and onActivityResult calls this method again.
     */
    private void openTransferAudio(RecordInfo recordInfo) {
        if (AccountManager.getInstance().isLogin()) {
            if (recordInfo != null && recordInfo.getPath() != null) {
                LogUtils.e("file path:", "--" + recordInfo.getPath());
                File file = new File(recordInfo.getPath());
                if (file.exists()) {
                    if (!checkOverDuration(recordInfo, 1)) {
                        Intent intent = new Intent(getActivity(), TransferAudioActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("audio_info", recordInfo);
                        intent.putExtra("audio_type", "" + recordInfo.getOrigin());
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 2001);
                        AppGlobals.cachedItems.clear();
                    }

                } else {
                    ToastUtils.makeText(getResources().getString(R.string.audio_not_found), Toast.LENGTH_SHORT).show();
                }
            } else {
                ToastUtils.makeText(getResources().getString(R.string.audio_not_found), Toast.LENGTH_SHORT).show();
            }
        } else {
            pendingRecord = recordInfo;
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            intent.putExtra("reqResultCode", loginRequestCode);
            new ActivityLauncher().startActivityForResult(FilesFragment.this, intent, loginRequestCode);
            AppGlobals.cachedItems.clear();
        }
    }


    /**
     * 超时
     *
     * @param audioInfo
     */
    public boolean checkOverDuration(RecordInfo audioInfo, int type) {
        boolean checkResult = false;
        if (audioInfo != null && audioInfo.getDuration() > 0 && type == 1) {
            checkResult = audioInfo.getDuration() > 18000000L ? true : false;
        } else if (audioInfo != null && audioInfo.getDuration() > 0 && type == 2) {
            checkResult = audioInfo.getDuration() >= 18000000L ? true : false;
        }
        if (checkResult) {
            ConfirmDialog exitTransferDialog = new ConfirmDialog(activityRef, new ConfirmDialog.ConfirmDialogListener() {
                @Override
                public void onDialogConfirm() {
                }

                @Override
                public void onDialogCancel() {
                }

            });
            exitTransferDialog.showTip(ResourceUtils.getString(R.string.tips_overduration),
                    ResourceUtils.getString(R.string.ok));
            activeDialog = exitTransferDialog;
            // The title is set after showTip, on the dialog that is already showing.
            exitTransferDialog.setTitle(ResourceUtils.getString(R.string.tips));
        }
        return checkResult;
    }

    /**
     * A login that ends with loginRequestCode re-dispatches by file type, as the item handlers do.
     * Audio goes back through openTransferAudio, which now passes its login check; documents go to
     * openDocStatus. A login that ends with uploadLoginRequestCode resumes openTransferStatus
     * directly.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == loginRequestCode && resultCode == loginRequestCode) {
            if ("audio".equals(pendingRecord.getFileType()) || pendingRecord.getFileType() == null) {
                openTransferAudio(pendingRecord);
            } else {
                openDocStatus(pendingRecord);
            }
        } else if (requestCode == uploadLoginRequestCode && resultCode == uploadLoginRequestCode) {
            openTransferStatus(pendingRecord, true);
        }
    }

    /**
     * Like openTransferStatus, but it redirects to login itself and has no meeting-file fallback,
     * so a missing local file always shows the toast.
     */
    private void openDocStatus(RecordInfo recordInfo) {
        if (AccountManager.getInstance().isLogin()) {
            if (recordInfo != null && recordInfo.getPath() != null) {
                LogUtils.e("file path:", "--" + recordInfo.getPath());
                File file = new File(recordInfo.getPath());
                if (file.exists()) {

                    Intent intent = new Intent(getActivity(), TransferDocStatuActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("audio_info", recordInfo);
                    intent.putExtra("audio_type", "" + recordInfo.getOrigin());
                    if (FileUtils4.isDirExists(AccountManager.getInstance().getmUserid(), recordInfo.getFileId())) {
                        intent.putExtra("file_status", 1);//录音已转写
                    } else {
                        intent.putExtra("file_status", 0);//录音未转写
                        intent.putExtra("needupload", "0");
                    }

                    intent.putExtras(bundle);
                    startActivity(intent);
                    AppGlobals.cachedItems.clear();

                } else {
                    ToastUtils.makeText(getResources().getString(R.string.audio_not_found), Toast.LENGTH_SHORT).show();
                }
            } else {
                ToastUtils.makeText(getResources().getString(R.string.audio_not_found), Toast.LENGTH_SHORT).show();
            }
        } else {
            pendingRecord = recordInfo;
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            intent.putExtra("reqResultCode", loginRequestCode);
            new ActivityLauncher().startActivityForResult(FilesFragment.this, intent, loginRequestCode);
            AppGlobals.cachedItems.clear();
        }
    }

    /**
     * 设置宽度
     */
    private void adjustTabWidths() {
        try {
            LinearLayout tabStrip = (LinearLayout) binding.tabLayout.getChildAt(0);
            int px_15 = 0;
            boolean isCongress = SettingManager.getInstance().getBoolean("add_congress_table");
            if (isCongress) {
                px_15 = DisplayUtils.dip2px(binding.tabLayout.getContext(), 22);
            } else {
                px_15 = DisplayUtils.dip2px(binding.tabLayout.getContext(), 30);
            }
            for (int i = 0; i < tabStrip.getChildCount(); i++) {
                View tabView = tabStrip.getChildAt(i);
                Field mTextViewField = tabView.getClass().getDeclaredField("mTextView");
                mTextViewField.setAccessible(true);
                TextView mTextView = (TextView) mTextViewField.get(tabView);
                tabView.setPadding(0, 0, 0, 0);
                int width = mTextView.getWidth();
                // A width of 0 means the label has not been laid out yet. measure(0, 0) passes an
                // UNSPECIFIED spec, which yields the label's natural width.
                if (width == 0) {
                    mTextView.measure(0, 0);
                    width = mTextView.getMeasuredWidth();
                }
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                params.width = width;  //图片跟着文字走
                params.leftMargin = px_15;
                params.rightMargin = px_15;
                tabView.setLayoutParams(params);
                tabView.setBackgroundResource(R.color.transparent);
                tabView.invalidate();
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * The search button enters search mode and requests the keyboard for the search box. Cancel
     * and the dimmed overlay both leave search mode, and clearLL only empties the text. Clearing
     * while the bar is visible makes the text watcher queue a search for "".
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_edit_waitaudio:
                openImport();
                break;
            case R.id.img_search_waitaudio:
                //打开搜索框
                setSearchMode(true);
                //打开键盘
                binding.searchEdit.requestFocus();
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(binding.searchEdit, 0);
                break;
            case R.id.cancelTxt:
                setSearchMode(false);
                toggleKeyboard(false);
                binding.searchEdit.getText().clear();
                break;
            case R.id.view_wa_halfblack:
                binding.searchEdit.getText().clear();
                setSearchMode(false);
                toggleKeyboard(false);
                break;
            case R.id.clearLL:
                binding.searchEdit.getText().clear();
                break;

        }
    }


    private void openImport() {
        Intent intent = new Intent(getActivity(), ImportFileActivity.class);
        intent.putExtra("close", "");
        startActivityForResult(intent, importRequestCode);
        AppGlobals.cachedItems.clear();
    }


    /**
     * Shows exactly one of the search bar and the title bar. Leaving search also empties the
     * result list and returns the screen to state 1, with the empty layout visible and the results
     * hidden.
     */
    private void setSearchMode(boolean isSearching) {
        binding.searchLayout.setVisibility(isSearching ? View.VISIBLE : View.GONE);
        binding.titleLayout.setVisibility(!isSearching ? View.VISIBLE : View.GONE);
        setSearchAnimation(isSearching);
        if (!isSearching) {
            if (recordList != null) {
                recordList.clear();
            }
            if (listAdapter != null) {
                listAdapter.notifyDataSetChanged();
            }
            updateListState(1);
        }
    }

    /**
     * Single reusable job that runs doSearch for whatever keyword was set last. The fragment is
     * held through a WeakReference, so a queued task does not keep a destroyed fragment reachable,
     * and run does nothing once it has been collected.
     */
    private static class SearchTask implements Runnable {
        private String keyword;
        WeakReference<FilesFragment> weak;

        public SearchTask(String keyword, FilesFragment fragment) {
            this.keyword = keyword;
            weak = new WeakReference<>(fragment);
        }

        /**
         * Overwrites the keyword that any pending run will read. If two runs are queued, both
         * search for the newest keyword.
         */
        public void setKeyword(String keyword) {
            this.keyword = keyword;
        }

        @Override
        public void run() {

            if (weak.get() != null) {
                weak.get().doSearch(keyword);
            }
        }
    }

    /**
     * Written on the executor thread by doSearch and read on the main thread by refreshList after
     * message 1 arrives.
     */
    private List<RecordInfo> searchResults = new ArrayList<>();

    /**
     * The keyboard's search action searches and closes the keyboard. The listener returns true, so
     * every editor action is consumed here. The text watcher searches as the user types, but only
     * while the search bar is visible.
     */
    private void initSearch() {
        binding.searchEdit.init();
        binding.searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    startSearch(binding.searchEdit.getText().toString(), true);
                }
                return true;
            }
        });
        binding.searchEdit.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {

                // Any text change hides the dimmed overlay that setSearchAnimation(true) showed on
                // entry.
                FilesFragment.this.setSearchAnimation(false);
                if (TextUtils.isEmpty(s)) {
                    // With empty text the clear button is hidden and the search icon is disabled;
                    // any text enables both.
                    binding.clearLL.setVisibility(View.GONE);
                    binding.searchIcon.setClickable(false);
                    binding.searchIcon.setEnabled(false);
                } else {
                    binding.clearLL.setVisibility(View.VISIBLE);
                    binding.searchIcon.setClickable(true);
                    binding.searchIcon.setEnabled(true);
                }
                if (binding.searchLayout.getVisibility() == View.VISIBLE) {
                    startSearch(binding.searchEdit.getText().toString(), false);
                }

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
    }

    /**
     * Builds one FileFragment per tab, passing the type "", "audio" or "file" to its constructor.
     * Wires every page's import button to openImport and attaches the pager to the tab layout.
     */
    private void initViewPager() {

        final Bundle bundle = new Bundle();
        FileFragment allFilesFragment = new FileFragment("");

        bundle.clear();
        bundle.putString("type", "");
        allFilesFragment.setArguments(bundle);
        fragments.add(allFilesFragment);

        FileFragment audioFragment = new FileFragment("audio");
        bundle.clear();
        bundle.putString("type", "audio");
        audioFragment.setArguments(bundle);
        fragments.add(audioFragment);

        FileFragment documentFragment = new FileFragment("file");

        bundle.clear();
        bundle.putString("type", "file");
        documentFragment.setArguments(bundle);
        fragments.add(documentFragment);


        for (int i = 0; i < fragments.size(); i++) {
            ((FileFragment) fragments.get(i)).setImportListener(new FileFragment.OnImportClickListener() {
                @Override
                public void onClick() {
                    openImport();
                }
            });
        }


        pagerAdapter = new FragmentListAdapter(getChildFragmentManager());
        pagerAdapter.setFragments(fragments);
        binding.viewPager.setAdapter(pagerAdapter);
        // There are only three pages, so a limit of 3 keeps all of them attached, and switching
        // tabs never recreates them.
        binding.viewPager.setOffscreenPageLimit(3);
        binding.tabLayout.setupWithViewPager(binding.viewPager);

        // Tab titles are set after setupWithViewPager, which creates the tabs from the adapter.
        // Setting them earlier would fail, because getTabAt would have nothing to return yet.
        binding.tabLayout.getTabAt(0).setText("全部");
        binding.tabLayout.getTabAt(1).setText("音频");
        binding.tabLayout.getTabAt(2).setText("文档");

        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            // Each selection posts a reload and scroll-to-top of the chosen page 200 ms later,
            // through a new Handler bound to the main thread's looper.
            @Override
            public void onPageSelected(final int i) {
                if (fragments.get(i) != null) {
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshPage(i);
                        }
                    }, 200);


                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Posted so that adjustTabWidths runs after the tab layout has created and attached its
        // tab views.
        binding.tabLayout.post(new Runnable() {
            @Override
            public void run() {
                adjustTabWidths();
            }
        });
    }

    /**
     * Shows the dimmed overlay and plays the scale animation on entry; on exit it only hides the
     * overlay. The cast requires R.anim.seacher_scale to have a set as its root element.
     */
    private void setSearchAnimation(boolean isPlay) {
        binding.viewWaHalfblack.setVisibility(isPlay ? View.VISIBLE : View.GONE);//遮罩
        if (isPlay) {
            AnimationSet scaleAnimation = (AnimationSet) AnimationUtils.loadAnimation(activity, R.anim.seacher_scale);
            binding.searchBox.startAnimation(scaleAnimation);
        }
    }

    private SearchTask searchTask;

    /**
     * needCloseKeyboard is true for the keyboard's search action and false for live typing, so
     * typing keeps the keyboard open.
     */
    private void startSearch(String keyword, boolean needCloseKeyboard) {
        if (needCloseKeyboard) toggleKeyboard(false);
        searchTask.setKeyword(keyword);
        ThreadManager.EXECUTOR.execute(searchTask);
    }

    private ConfirmDialog tipsDialog;
    /** The last prompt shown. */
    private ConfirmDialog activeDialog;

    /**
     * Runs on the executor thread, so it must not touch views. It stores a copy of the query
     * result and posts message 1 for the main-thread handler. The empty second argument is passed
     * to queryRecords unchanged.
     */
    private void doSearch(String keyword) {
        searchResults = new ArrayList<>(RecordManager.getInstance().queryRecords(keyword, ""));
        if (listAdapter != null) {
            LogUtils.e("result size", "---" + recordList.size());
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * Created on the main thread as a field initializer, so handleMessage runs there. Message 0
     * reloads the visible page and shows the browse state. Message 1 publishes searchResults and
     * shows the results state.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    refreshCurrentPage();
                    updateListState(1);
                    break;
                case 1:
                    refreshList();
                    updateListState(2);
                    break;
                default:
                    break;

            }
            super.handleMessage(msg);
        }
    };

    /**
     * State 1 is browsing: the content layout shows, and the result list and the no-result view
     * are hidden. State 2 is searching: the list shows, the search hint is hidden, and the
     * no-result view shows only when recordList is empty, for example after a query with zero
     * matches. Any other value does nothing.
     */
    private void updateListState(int i) {
        if (i == 1) {

            emptyLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            binding.noResultLayout.setVisibility(View.GONE);
        }
        if (i == 2) {
            emptyLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            binding.searchHintLayout.setVisibility(View.GONE);

            if (recordList == null || recordList.size() == 0) {
                binding.noResultLayout.setVisibility(View.VISIBLE);
            } else {
                binding.noResultLayout.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Empties the list and notifies before refilling it, so the adapter never sees stale rows
     * mixed with new ones. setData receives the same recordList instance.
     */
    private void refreshList() {
        recordList.clear();
        listAdapter.notifyDataSetChanged();
        recordList.addAll(searchResults);
        listAdapter.setData(recordList);
        listAdapter.notifyDataSetChanged();
    }

    private void refreshCurrentPage() {
        refreshPage(binding.viewPager.getCurrentItem());
    }

    /**
     * Reloads the page's records and then scrolls it back to the top. A null entry is skipped.
     */
    private void refreshPage(int i) {
        if (fragments.get(i) != null) {
            ((FileFragment) fragments.get(i)).loadRecords();
            ((FileFragment) fragments.get(i)).scrollToTop();
        }
    }

    /**
     * Hiding needs the window token of the currently focused view; if nothing has focus, the call
     * does nothing. Showing uses SHOW_FORCED on the search box.
     */
    private void toggleKeyboard(boolean isShow) {
        if (isShow) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(binding.searchEdit, InputMethodManager.SHOW_FORCED);
        } else {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (activity.getCurrentFocus() != null) {
                imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
