/*
 * Shows the list of files waiting for conversion as three FileFragment pages (all, audio,
 * documents) in a ViewPager bound to a TabLayout, plus a search mode that lays a RecyclerView of
 * matching records over them. Typed text goes through one reused SearchTask on
 * ThreadManager.EXECUTOR into performSearch, which refills recordList from RecordManager and sends
 * message 1 to the main-thread handler to redraw. Message 0 reloads the visible page and shows the
 * pages again. Taps and long presses on a result are routed by file type to detail or transfer
 * screens. Long-press actions need a login: when logged out, the record is kept in selectedRecord
 * and replayed in onActivityResult.
 */
package com.elsavia.tjapp.bl.waitaudio.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.elsavia.tjapp.BaseActivity;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.bl.audiodetail.view.AudioDetailActivity;
import com.elsavia.tjapp.bl.file.view.ImportFileActivity;
import com.elsavia.tjapp.bl.login.view.LoginActivity;
import com.elsavia.tjapp.bl.transfer.view.TransferDocStatuActivity;
import com.elsavia.tjapp.databinding.ActivityLayoutWaexBinding;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.response.RecordInfo;
import app.callback3.OperationResult;
import com.elsavia.tjapp.utils.ActivityLauncher;
import app.data2.RecordManager;
import app.home.adapter.FragmentListAdapter;
import log.AppLogger;
import com.elsavia.tjapp.utils.system.FileUtils4;
import com.elsavia.tjapp.utils.thread.ThreadManager;
import com.elsavia.tjapp.utils.ui.DisplayUtils;
import com.elsavia.tjapp.utils.ui.ToastUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 待转文件夹list
 */
public class WaitAudioExActivity extends BaseActivity implements View.OnClickListener {
    ActivityLayoutWaexBinding binding;
    private boolean isEnabled = true;
    private WAudioListAdapter audioListAdapter;
    private RecyclerView recyclerView;
    private LinearLayout emptyLayout;
    private int defaultPage = 1;
    /**
     * The one list shared with audioListAdapter. It is filled by performSearch and emptied
     * whenever search mode is left.
     */
    private List<RecordInfo> recordList = new ArrayList<>();
    private boolean isDebug = true;
    /**
     * One instance is created in initData and reused for every search. Only its keyword changes
     * between runs.
     */
    private SearchTask searchTask;
    /**
     * Order must match the tab titles set in initViewPager: index 0 is all, 1 audio, 2 documents.
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();
    private FragmentListAdapter fileAdapter;
    private int type = 1;
    /**
     * The record the user acted on while logged out, kept so onActivityResult can open it after
     * login.
     */
    private RecordInfo selectedRecord;
    /**
     * Used both as the request code for the login screen and as the result code onActivityResult
     * expects back.
     */
    private int loginRequestCode = 1006;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first, because initData's initRecyclerView reads views from the
        // binding it creates.
        initView();
        initData();
    }

    private void initView() {
        // A window feature has to be requested before the content view is set on the next line.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_layout_waex);
        // The container holding the tabbed pages; updateViewState toggles it against the search
        // results.
        emptyLayout = binding.contentLayout;

        setupSearchView();
        initViewPager();
        binding.imgSearchWaitaudio.setOnClickListener(this);
        binding.cancelTxt.setOnClickListener(this);
        binding.clearLL.setOnClickListener(this);
        binding.includeHeadRetrun.setOnClickListener(this);
        binding.viewWaHalfblack.setOnClickListener(this);
        binding.imgEditWaitaudio.setOnClickListener(this);

    }

    private void initViewPager() {

        // Each page gets a type string: empty for all records, "audio" or "file" for the filtered
        // tabs.
        fragments.add(new FileFragment(""));
        fragments.add(new FileFragment("audio"));
        fragments.add(new FileFragment("file"));

        fileAdapter = new FragmentListAdapter(getSupportFragmentManager());
        fileAdapter.setFragments(fragments);
        binding.viewPager.setAdapter(fileAdapter);
        // A limit of 3 with only three pages keeps every page alive, so switching tabs does not
        // rebuild fragments.
        binding.viewPager.setOffscreenPageLimit(3);

        //将ViewPager和tablayout进行绑定
        binding.tabLayout.setupWithViewPager(binding.viewPager);
        //设置Tablayout的tab选项卡
        binding.tabLayout.getTabAt(0).setText("全部");
        // setupWithViewPager creates one tab per adapter page, so getTabAt(0..2) only works while
        // exactly these three fragments are added.
        binding.tabLayout.getTabAt(1).setText("音频");
        binding.tabLayout.getTabAt(2).setText("文档");
        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                if (fragments.get(position) != null) {
                    // Reloads the newly selected page 500 ms after selection, on the main thread's
                    // looper.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadPage(position);
                        }
                    }, 500);
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // The first page is loaded directly, because onPageSelected does not fire for the page
        // shown at start.
        loadPage(0);
    }

    /**
     * 等TabLayout布局完成后再调整每个tab的宽度和margin
     */
    @Override
    protected void onStart() {
        super.onStart();
        // Posting defers the work until after the TabLayout has been laid out, so the tab strip
        // children and text widths exist.
        binding.tabLayout.post(new Runnable() {
            @Override
            public void run() {
                adjustTabPadding();
            }
        });
    }

    private void adjustTabPadding() {
        try {
            // Relies on the TabLayout's first child being the LinearLayout strip that holds the
            // tab views.
            LinearLayout mTabStrip = (LinearLayout) binding.tabLayout.getChildAt(0);
            int marginLeft = DisplayUtils.dip2px(binding.tabLayout.getContext(), 25);
            for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                View tabView = mTabStrip.getChildAt(i);

                //利用反射拿到tab的成员mTextView，也就是每个tab中显示文字的TextView
                Field mTextViewField = tabView.getClass().getDeclaredField("mTextView");
                // If the tab view class has no mTextView field, NoSuchFieldException is caught
                // below and the loop stops, leaving the remaining tabs unadjusted.
                mTextViewField.setAccessible(true);
                TextView mTextView = (TextView) mTextViewField.get(tabView);
                tabView.setPadding(0, 0, 0, 0);
                //先拿textview的宽度值，尚未布局时为0
                int width = mTextView.getWidth();
                //若拿不到，为0，则让其重新测量
                if (width == 0) {
                    // A spec of 0 is MeasureSpec.UNSPECIFIED, so the TextView reports the natural
                    // width of its label.
                    mTextView.measure(0, 0);
                    width = mTextView.getMeasuredWidth();
                }
                //tab选项卡的布局参数是LinearLayout.LayoutParams
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                // Each tab is sized to its label, with 25 dp on both sides; a label measuring 80
                // px gives a tab 80 px wide between two equal margins.
                params.width = width;
                params.leftMargin = marginLeft;
                params.rightMargin = marginLeft;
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

    private void setupSearchView() {
        binding.searchEdit.applySpecialCharFilter();
        binding.searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action runs a search with keyboard hiding. Returning
                // true consumes every editor action, including the others.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search(binding.searchEdit.getText().toString(), true);
                }

                return true;
            }
        });

        binding.searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit hides the dimmed overlay without replaying the search box animation.
                setSearchIconVisible(false);

                // The clear button and search icon are live only while there is text.
                if (TextUtils.isEmpty(s)) {
                    binding.clearLL.setVisibility(View.GONE);
                    binding.searchIcon.setClickable(false);
                    binding.searchIcon.setEnabled(false);
                } else {
                    binding.clearLL.setVisibility(View.VISIBLE);
                    binding.searchIcon.setClickable(true);
                    binding.searchIcon.setEnabled(true);
                }
                // Live search runs only while the search header is shown. Callers that clear the
                // text after setSearchMode(false), as onResume does, therefore trigger no search.
                if (binding.searchHeadLayout.getVisibility() == View.VISIBLE) {
                    search(binding.searchEdit.getText().toString(), false);
                }
            }
        });
    }

    private void initData() {
        if (getIntent() != null && getIntent().hasExtra("import_audio_result")) {
            // Shows the result reported by the import screen when it opened this activity with the
            // import_audio_result extra.
            ToastUtils.makeTypedToast((getIntent().getBooleanExtra("import_audio_result", false) ? "音频导入成功" : "音频导入失败"), 0, 0).show();
        }
        initRecyclerView();
        // Starts with an empty keyword; search sets the real keyword before each execution.
        searchTask = new SearchTask("", this);
    }

    private void initRecyclerView() {
        recyclerView = binding.searchRecyclerView;
        recyclerView.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false));
        // A fresh list is built here and passed to the adapter, so the activity and adapter work
        // on the same instance.
        recordList = new ArrayList<>();
        audioListAdapter = new WAudioListAdapter(this, recordList, new WAudioListAdapter.ItemActionListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A non-null type other than "audio" opens the transfer screen. A null type or
                // "audio" opens the audio detail, so a record with no type counts as audio.
                if (!"audio".equals(recordList.get(position).getFileType()) && recordList.get(position).getFileType() != null) {
                    openTransferFile(recordList.get(position));
                } else {
                    openAudioDetail(recordList.get(position));
                }
            }

            @Override
            public void onItemLongClick(View view, final int position) {
                AppLogger.error("search data", position + "");
                // The reverse split of onItemClick: "audio" or null goes to the login-gated
                // transfer-type screen, and other types go to the login-gated document screen.
                if ("audio".equals(recordList.get(position).getFileType()) || recordList.get(position).getFileType() == null) {
                    openTransferAudioType(recordList.get(position));

                } else {
                    openDocument(recordList.get(position));

                }
            }

            @Override
            public void onItemOperateClick(View view, int position) {

            }

        });
        recyclerView.setAdapter(audioListAdapter);


    }

    private void openTransferFile(RecordInfo item) {
        // A record without a path shows the not-found toast instead of opening anything.
        if (item == null || item.getPath() == null) {
            ToastUtils.makeToast(getResources().getString(R.string.audio_not_found), Toast.LENGTH_SHORT).show();
            return;
        }

        AppLogger.error("file path:", "--" + item.getPath());
        // The path must still exist on disk; a deleted file shows the same not-found toast.
        if (new File(item.getPath()).exists() == false) {
            ToastUtils.makeToast(getResources().getString(R.string.audio_not_found), Toast.LENGTH_SHORT).show();
            return;
        }

        Intent 待转语音详情 = new Intent(this, TransferDocStatuActivity.class);
        Bundle 待转语音详情Intent = new Bundle();
        待转语音详情Intent.putSerializable("audio_info", item);
        // The origin value is passed as a string by concatenating it with an empty string.
        待转语音详情.putExtra("audio_type", item.getOrigin() + "");
        // file_status is 1 only when a user is logged in and has the file's folder under their
        // id; in every other case it is 0.
        if (!AccountManager.getInstance().isLogin()) {
            待转语音详情.putExtra("file_status", 0);
        } else {
            if (FileUtils4.isDirExists(AccountManager.getInstance().getmUserid(), item.getFileId())) {
                待转语音详情.putExtra("file_status", 1);
            } else {
                待转语音详情.putExtra("file_status", 0);
            }
        }

        // Merges the bundle holding the serialized record into the intent's extras, next to the
        // values already put.
        待转语音详情.putExtras(待转语音详情Intent);
        startActivity(待转语音详情);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume leaves search mode and reloads the visible page, so results from before
        // leaving the screen are dropped.
        setSearchMode(false);
        refreshData();
        // Clearing after setSearchMode(false) means the header is already hidden, so the
        // TextWatcher starts no search.
        binding.searchEdit.getText().clear();
    }

    private void refreshData() {
        (new Thread(new Runnable() {
            @Override
            public void run() {
                // The worker thread only sends message 0; the reload itself runs in handleMessage
                // on the main thread.
                handler.sendEmptyMessage(0);
            }
        })).start();
    }

    /**
     * A Handler built without a Looper binds to the thread constructing the activity, which is the
     * main thread, so both cases may touch views.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Message 0 reloads the visible page and switches the screen back to the file
                    // pages.
                    refreshCurrentPage();
                    updateViewState(1);
                    break;
                case 1:
                    // Message 1 comes from performSearch after recordList has been refilled, and
                    // shows the results.
                    refreshList();
                    updateViewState(2);
                    break;


            }
            super.handleMessage(msg);
        }
    };

    /**
     * State 1 shows the file pages and hides results. State 2 shows the result list and the
     * no-result view when recordList is empty. Any other value changes nothing.
     */
    private void updateViewState(int loadStatus) {
        if (loadStatus == 1) {//显示文件列表
            emptyLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            binding.noResultLayout.setVisibility(View.GONE);
            return;
        }
        if (loadStatus == 2) {//显示搜索结果

            emptyLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            binding.searchHintLayout.setVisibility(View.GONE);

            if (recordList == null || recordList.size() == 0) {
                binding.noResultLayout.setVisibility(View.VISIBLE);

            } else {
                binding.noResultLayout.setVisibility(View.GONE);
            }

            return;
        }

    }

    private void refreshList() {

        audioListAdapter.notifyDataSetChanged();
    }

    private void openAudioDetail(RecordInfo record) {

        // Returns early when isFastDoubleClick reports a repeated tap.
        if (isFastDoubleClick()) {
            return;
        }
        AppLogger.error("file path:", "--" + record.getPath());
        if (new File(record.getPath()).exists() == false) {
            ToastUtils.makeToast(getResources().getString(R.string.audio_not_found), Toast.LENGTH_SHORT).show();
            return;
        }

        Intent 待转语音详情 = new Intent(this, AudioDetailActivity.class);
        Bundle 待转语音详情Intent = new Bundle();
        待转语音详情Intent.putSerializable("audio_info", record);
        待转语音详情.putExtras(待转语音详情Intent);

        startActivity(待转语音详情);
    }

    private void refreshCurrentPage() {
        // Only the visible page is reloaded; the other pages keep their loaded data until
        // selected.
        int currentIndex = binding.viewPager.getCurrentItem();
        loadPage(currentIndex);
    }

    private void loadPage(int index) {

        // Every entry in fragments is a FileFragment, which is what makes this cast hold.
        if (fragments.get(index) != null) {
            ((FileFragment) fragments.get(index)).loadRecords();
        }
    }

    private void openDocument(RecordInfo item) {
        // When logged out, the record is stored and the login screen is opened for a result
        // instead of the document.
        if (!AccountManager.getInstance().isLogin()) {
            selectedRecord = item;
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("reqResultCode", loginRequestCode);
            ActivityLauncher launcher = new ActivityLauncher();
            launcher.startForResult(this, intent, loginRequestCode);
        } else {
            if (item == null || item.getPath() == null) {
                ToastUtils.makeToast(getResources().getString(R.string.audio_not_found), Toast.LENGTH_SHORT).show();
                return;
            }

            AppLogger.error("file path:", "--" + item.getPath());
            if (new File(item.getPath()).exists()) {
                Intent 待转语音转写类型 = new Intent(this, TransferDocStatuActivity.class);
                Bundle 待转语音转写类型Intent = new Bundle();
                待转语音转写类型Intent.putSerializable("audio_info", item);
                待转语音转写类型.putExtra("audio_type", item.getOrigin() + "");
                // file_status is 1 when the user's folder for this file id exists. Otherwise it is
                // 0, and needupload "0" is added only in that case.
                if (FileUtils4.isDirExists(AccountManager.getInstance().getmUserid(), item.getFileId())) {
                    待转语音转写类型.putExtra("file_status", 1);
                } else {
                    待转语音转写类型.putExtra("file_status", 0);
                    待转语音转写类型.putExtra("needupload", "0");
                }
                待转语音转写类型.putExtras(待转语音转写类型Intent);
                startActivity(待转语音转写类型);
            } else {
                ToastUtils.makeToast(getResources().getString(R.string.audio_not_found), Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void openTransferAudioType(RecordInfo item) {

        // Same login gate as openDocument; after login, onActivityResult calls this method again
        // with the stored record.
        if (!AccountManager.getInstance().isLogin()) {
            selectedRecord = item;
            setSelectedRecord(selectedRecord);
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("reqResultCode", loginRequestCode);

            ActivityLauncher launcher = new ActivityLauncher();
            launcher.startForResult(this, intent, loginRequestCode);

        } else {
            if (item == null || item.getPath() == null) {
                ToastUtils.makeToast(getResources().getString(R.string.audio_not_found), Toast.LENGTH_SHORT).show();
                return;
            }

            AppLogger.error("file path:", "--" + item.getPath());
            if (new File(item.getPath()).exists() == false) {
                ToastUtils.makeToast(getResources().getString(R.string.audio_not_found), Toast.LENGTH_SHORT).show();
                return;
            }

            // Unlike the document path, only the record and its origin are passed; no file_status
            // is sent.
            Intent 待转语音转写类型 = new Intent(this, TransferAudioTypeActivity.class);
            Bundle 待转语音转写类型Intent = new Bundle();
            待转语音转写类型Intent.putSerializable("audio_info", item);
            待转语音转写类型.putExtra("audio_type", item.getOrigin() + "");
            待转语音转写类型.putExtras(待转语音转写类型Intent);

            startActivity(待转语音转写类型);
        }
    }

    /**
     * Public so other code can set the record later replayed after login.
     */
    public void setSelectedRecord(RecordInfo selectedRecord) {
        this.selectedRecord = selectedRecord;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only request code 1006 (loginRequestCode) with a result code equal to it replays the
        // stored record. This relies on selectedRecord having been set before the login screen
        // opened.
        switch (requestCode) {
            case 1006: {
                if (resultCode == loginRequestCode) {

                    // Uses the same type split as onItemLongClick to choose which gated screen to
                    // reopen.
                    if (!"audio".equals(selectedRecord.getFileType()) && selectedRecord.getFileType() != null) {
                        openDocument(selectedRecord);
                    } else {
                        openTransferAudioType(selectedRecord);
                    }
                }
                break;
            }

        }

        // Runs for every request code, after the login replay.
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onBackPressed() {
        // Back first leaves search mode, clears the text and hides the keyboard. Only when not
        // searching does it close the screen.
        if (binding.searchHeadLayout.getVisibility() == View.VISIBLE) {
            setSearchMode(false);
            binding.searchEdit.getText().clear();
            toggleKeyboard(false);
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.include_head_retrun://返回
                finish();
                break;
            case R.id.img_edit_waitaudio://导入文件
                Intent intent =
                        new Intent(this, ImportFileActivity.class);
                intent.putExtra("close", "");
                startActivity(intent);
                // The import screen is started and this list is closed.
                finish();
                break;
            case R.id.clearLL:
                // Clearing the text while searching makes the TextWatcher run a search with an
                // empty keyword.
                binding.searchEdit.getText().clear();
                break;
            case R.id.cancelTxt:
                setSearchMode(false);
                toggleKeyboard(false);
                binding.searchEdit.getText().clear();
                break;
            // Tapping the dimmed overlay dismisses search the same way cancel does.
            case R.id.view_wa_halfblack:
                binding.searchEdit.getText().clear();
                setSearchMode(false);
                toggleKeyboard(false);
                break;

            case R.id.img_search_waitaudio:
                // Shows the search header before focusing the field, so the keyboard opens over
                // the search box.
                setSearchMode(true);
                binding.searchEdit.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(binding.searchEdit, 0);
                break;
            default:
                break;
        }

    }

    private void setSearchMode(boolean seachMode) {

        // The search header and the title bar are shown one at a time, never both.
        binding.searchHeadLayout.setVisibility(seachMode ? View.VISIBLE : View.GONE);
        binding.titleLayout.setVisibility(seachMode ? View.GONE : View.VISIBLE);

        setSearchIconVisible(seachMode);

        // Leaving search empties the shared results, refreshes the adapter and shows the file
        // pages again.
        if (seachMode == false) {//恢复
            if (recordList != null) {
                recordList.clear();
            }
            if (audioListAdapter != null) {
                audioListAdapter.notifyDataSetChanged();
            }
            updateViewState(1);
        }
    }

    private void setSearchIconVisible(boolean visiable) {
        binding.viewWaHalfblack.setVisibility(visiable ? View.VISIBLE : View.GONE);

        if (visiable) {
            // The cast requires the seacher_scale resource to load as an AnimationSet.
            AnimationSet operatingAnim = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.seacher_scale);

            //开始动画
            binding.searchBox.startAnimation(operatingAnim);
        }
    }

    private void search(String key, boolean isOnClick) {
        //先收起键盘, 再搜索
        if (isOnClick) {
            // Only searches from the keyboard action hide the keyboard; live searches while typing
            // keep it open.
            toggleKeyboard(false);
        }
        // Because one task object is reused, each run reads whatever keyword was set last when it
        // actually executes.
        searchTask.setKeyword(key);
        ThreadManager.EXECUTOR.execute(searchTask);
    }

    private void performSearch(String key) {
        // Runs on the executor thread: it refills the shared list, hands it to the adapter and
        // leaves the redraw to message 1 on the main thread.
        recordList.clear();
        recordList.addAll(RecordManager.getInstance().queryRecords(key, ""));

        audioListAdapter.setData(recordList);
        AppLogger.error("result size", "---" + recordList.size());
        handler.sendEmptyMessage(1);
    }

    /**
     * Showing forces the keyboard for the search field. Hiding needs the focused view's window
     * token, so it does nothing when no view has focus.
     */
    private void toggleKeyboard(boolean isShow) {
        if (isShow) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(binding.searchEdit, InputMethodManager.SHOW_FORCED);
        } else {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (getCurrentFocus() != null) {
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    @Override
    public void onOperationResult(int requestCode, OperationResult result, int resultCode) {
    }

    /**
     * Static and holding the activity only through a WeakReference, so a queued search does not
     * keep a closed activity alive. It does nothing once that activity has been collected.
     */
    private static class SearchTask implements Runnable {
        private String keyword;
        WeakReference<WaitAudioExActivity> activityRef;

        public SearchTask(String keyword, WaitAudioExActivity activity) {
            this.keyword = keyword;
            this.activityRef = new WeakReference<>(activity);
        }

        public void setKeyword(String keyword) {
            this.keyword = keyword;
        }

        @Override
        public void run() {
            if (activityRef.get() != null) {
                activityRef.get().performSearch(keyword);
            }
        }
    }
}
