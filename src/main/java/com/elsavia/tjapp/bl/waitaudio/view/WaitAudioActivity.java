/*
 * Shows the locally stored audio records as a list and adds a search mode that overlays a second
 * list filtered by keyword. Both lists are filled the same way: a background query through
 * RecordManager posts its records to the handler, and on the UI thread the handler refills result
 * or searchResult in place, because the two adapters and their click listeners read those exact
 * list objects. onResume leaves search mode and reloads the full list. Tapping an item opens its
 * detail screen. The operate button hands the record to the transfer screen, sending the user to
 * login first and retrying after a matching result. A long press leads through a menu and a
 * confirm dialog to deletion, after which the list the item came from is refreshed.
 */
package com.elsavia.tjapp.bl.waitaudio.view;

import app.callback3.OperationResult;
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
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.BaseActivity;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.bl.audiodetail.view.AudioDetailActivity;
import com.elsavia.tjapp.bl.file.view.ImportFileActivity;
import com.elsavia.tjapp.bl.login.view.LoginActivity;
import com.elsavia.tjapp.databinding.ActivityWaitaudioListBinding;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.response.RecordInfo;
import app.data2.RecordManager;
import com.elsavia.tjapp.utils.ActivityLauncher;
import com.elsavia.tjapp.utils.DateTimeUtils;
import log.AppLogger;
import com.elsavia.tjapp.utils.thread.ThreadManager;
import com.elsavia.tjapp.utils.ui.ChoiceDialog;
import com.elsavia.tjapp.utils.ui.CommonDialog;
import com.elsavia.tjapp.utils.ui.ToastUtils;
import com.elsavia.tjapp.utils.ui.views.PinnedSectionDecoration;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Registered as the click listener for the header, search and overlay views in initView; onClick
 * tells them apart by view id.
 */
public class WaitAudioActivity extends BaseActivity implements View.OnClickListener{

    private 	RecyclerView recyclerView;
    private RecyclerView searchRecyclerView;
    private WAudioListAdapter searchAdapter;
    private WAudioListAdapter adapter;
    ChoiceDialog itemMenuDialog;
    private boolean isFirstLoad=true;
    private int pageNo=1;
    /**
     * Positions reported by the main adapter index into this list, so it must stay the same object
     * the adapter holds; it is only cleared and refilled, never swapped, once the adapter exists.
     */
    private List<RecordInfo> result=new ArrayList<RecordInfo>();
    private List<RecordInfo> searchResult=new ArrayList<RecordInfo>();
    private boolean isDebug=true;
    private int type=1;

    ActivityWaitaudioListBinding binding;

    /**
     * Used both as the request code for the login screen and as the "reqResultCode" extra;
     * onActivityResult acts only when the returned result code is also this value.
     */
    private int loginRequestCode=1006;
    /**
     * Record whose transfer was interrupted by the login screen, retried from onActivityResult.
     */
    private RecordInfo pendingRecord;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first, because initData reads the binding that setContentView creates.
        initView();
        initData();
    }
    private void initView() {
        // Window features have to be requested before setContentView, which is why this comes
        // before the binding is inflated.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_waitaudio_list);
        initSearchView();
        binding.includeHeadRetrun.setOnClickListener(this);
        binding.imgEditWaitaudio.setOnClickListener(this);
        binding.clearLL.setOnClickListener(this);
        binding.cancelTxt.setOnClickListener(this);
        binding.viewWaHalfblack.setOnClickListener(this);
        binding.imgSearchWaitaudio.setOnClickListener(this);
    }

    private void initSearchView() {
        binding.searchEdit.applySpecialCharFilter();
        // Only the IME search action runs a search, and with isSearch true it also hides the
        // keyboard; returning true for every action means the listener consumes them all.
        binding.searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search(binding.searchEdit.getText().toString(),true);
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
                // Any edit removes the dimmed overlay without replaying the search box animation.
                setSearchIconVisible(false);
                // Empty text hides the clear control and disables the search button; any text
                // restores both.
                if(TextUtils.isEmpty(s)){
                    binding.clearLL.setVisibility(View.GONE);
                    binding.searchBtn.setClickable(false);
                    binding.searchBtn.setEnabled(false);
                }else {
                    binding.clearLL.setVisibility(View.VISIBLE);
                    binding.searchBtn.setClickable(true);
                    binding.searchBtn.setEnabled(true);
                }
                // Every change, including clearing to empty, queues a search; an empty keyword
                // makes the same queryRecords("", "") call that loadRecords uses for the full
                // list.
                search(binding.searchEdit.getText().toString(),false);
            }
        });


    }
    private void initData() {

        // The toast shows only when the launching intent carries this extra; a non-boolean or
        // absent value reads as false, which shows the failure text.
        if(getIntent()!=null&&getIntent().hasExtra("import_audio_result")){
            boolean result=getIntent().getBooleanExtra("import_audio_result", false);
            ToastUtils.makeToast(result?"导入音频成功":"导入音频失败",0,0).show();
        }

        initRecyclerViews();
        // search() assumes this field is set, so a search can only run once this step has
        // finished.
        searchTask=new SearchTask("");
    }

    private void initRecyclerViews() {
        recyclerView = binding.audioRecyclerview;
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        searchRecyclerView=binding.searchRecyclerview;
        searchRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        // Replaced before the adapter is built so the adapter and the listeners below share this
        // one instance.
        result=new ArrayList<RecordInfo>();
        WAudioListAdapter.ItemActionListener onItemMenuListener = new WAudioListAdapter.ItemActionListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The listeners read the field at click time, so a position maps to whatever the
                // handler last put into result.
                openAudioDetail(result.get(position));
            }

            @Override
            public void onItemLongClick(View view, int position) {
                AppLogger.error("itemlongclick","---");
                // Type 1 tells deleteRecord to reload the full list after a delete.
                showItemMenu(1,result.get(position));
            }

            @Override
            public void onItemOperateClick(View view, int position) {
                AppLogger.error("itemclick","---");
                transferAudio(result.get(position));
            }
        };
        adapter = new WAudioListAdapter(this,result, onItemMenuListener);
        recyclerView.setAdapter(adapter);

        searchResult=new ArrayList<>();
        WAudioListAdapter.ItemActionListener searchItemActionListener = new WAudioListAdapter.ItemActionListener() {
            @Override
            public void onItemClick(View view, int position) {
                openAudioDetail(searchResult.get(position));
            }

            @Override
            public void onItemLongClick(View view, int position) {
                // Type 2 makes deleteRecord rerun the current search rather than reload the full
                // list.
                showItemMenu(2,searchResult.get(position));
            }

            @Override
            public void onItemOperateClick(View view, int position) {
                AppLogger.error("search data",""+position);
                transferAudio(searchResult.get(position));
            }
        };
        searchAdapter = new WAudioListAdapter(this,searchResult, searchItemActionListener);
        searchRecyclerView.setAdapter(searchAdapter);

    }

    @Override
    public void onOperationResult(int reqType, OperationResult result, int errcode) {

    }
    @Override
    public void onResume() {
        super.onResume();
        // Clearing the text fires the text watcher, which queues an empty-keyword search, before
        // search mode is turned off and the full list is reloaded.
        binding.searchEdit.getText().clear();
        setSearchMode(false);
        loadRecords();
    }

    /**
     * Runs the query off the main thread and hands the records to message 0, which refills result
     * in place on the UI thread, since the adapter and item listeners hold that list.
     */
    private void loadRecords() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<RecordInfo> records = RecordManager.getInstance().queryRecords("", "");
                AppLogger.error("result size","---"+records.size());
                adapter.setData(result);
                handler.obtainMessage(0, records).sendToTarget();
            }
        }).start();
    }

    /**
     * Type 1 shows the full list and type 2 the search list, each with its own empty view when its
     * list is null or empty; any other value changes nothing.
     */
    private void showListState(int type) {
        if(type==1){
            recyclerView.setVisibility(View.VISIBLE);
            searchRecyclerView.setVisibility(View.GONE);
            binding.noSearchDataView.setVisibility(View.GONE);
            if(result==null||result.size()==0){
                binding.noDataView.setVisibility(View.VISIBLE);
            }else {
                binding.noDataView.setVisibility(View.GONE);
            }
        }

        if(type==2){
            recyclerView.setVisibility(View.GONE);
            searchRecyclerView.setVisibility(View.VISIBLE);
            binding.noDataView.setVisibility(View.GONE);
            if(searchResult==null||searchResult.size()==0){
                binding.noSearchDataView.setVisibility(View.VISIBLE);
            }else {
                binding.noSearchDataView.setVisibility(View.GONE);
            }
        }
    }
    private void notifySearchChanged() {
        searchAdapter.notifyDataSetChanged();
    }

    /**
     * Double taps are ignored. getPath() is treated as a file path, and the screen opens only
     * when that file exists.
     */
    private void openAudioDetail(RecordInfo anj) {
        if (!isFastDoubleClick()){
        AppLogger.error("file path:","--"+anj.getPath());
        if(new File(anj.getPath()).exists()){
        Intent audioIntent = new Intent(WaitAudioActivity.this,
                AudioDetailActivity.class);

        Bundle bundle=new Bundle();
        bundle.putSerializable("audio_info", anj);
        audioIntent.putExtras(bundle);
        startActivity(audioIntent);
        }else {
                ToastUtils.makeText(getResources().getString(R.string.audio_not_found), 0).show();
            }
        }
    }

    /**
     * Built once, on the first full-list load, and kept for later loads.
     */
    PinnedSectionDecoration pinnedDecoration;
    // 0: full list loaded, 1: search finished
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    result.clear();
                    // msg.obj must be the List<RecordInfo> posted by loadRecords or SearchTask;
                    // the cast is unchecked.
                    result.addAll((List<RecordInfo>) msg.obj);
                    setupPinnedHeader();
                    showListState(1);
                    break;

                case 1:
                    searchResult.clear();
                    searchResult.addAll((List<RecordInfo>) msg.obj);
                    notifySearchChanged();
                    showListState(2);
                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Refreshes the main adapter after the handler has refilled result, then builds the month
     * grouping the first time only.
     */
    private void setupPinnedHeader() {
        adapter.notifyDataSetChanged();

        if (pinnedDecoration == null) {
            pinnedDecoration = new PinnedSectionDecoration(this, new PinnedSectionDecoration.SectionCallbacks() {

                @Override
                public long getGroupId(int position) {
                    AppLogger.error("time:",""+Long.parseLong(DateTimeUtils.formatWithPattern(result.get(position).getStartDate(), "yyyyMM")));
                    // Formats the start date as year followed by two-digit month and parses it as
                    // a number, so records from the same month share an id and later months give
                    // larger ids.
                    return Long.parseLong(DateTimeUtils.formatWithPattern(result.get(position).getStartDate(), "yyyyMM"));
                }

                @Override
                public String getGroupName(int position) {
                    // Keeps the formatted date up to and including the month character, so every
                    // record in a month gets the same header text.
                    return DateTimeUtils.formatChineseDate(result.get(position).getStartDate()).split("月")[0]+"月";
                }
            });
            pinnedDecoration.setTextColor(R.color.text_color_66);
            pinnedDecoration.setTextSize(14);
            pinnedDecoration.setGroupHeight(50);
            pinnedDecoration.setGroupBackground(R.color.white);

        }
    }

    /**
     * The dialog is created once and reused, but its listener is replaced on each call so the
     * selection acts on the record and list type of this long press.
     */
    private void showItemMenu( int type, RecordInfo anj) {
        if(itemMenuDialog==null) {
            itemMenuDialog = new ChoiceDialog(this, R.style.MyDialog);
        }
        itemMenuDialog.setListener(new ChoiceDialog.ChoiceDialogListener() {
            @Override
            public void onItemSelected(int position) {
                // Whichever menu position is chosen, the result is the delete confirmation.
                showDeleteConfirm(type, anj);
            }
        });
        itemMenuDialog.show();

    }

    /**
     * Transfer needs a logged-in account; otherwise the record is parked in pendingRecord and the
     * login screen is opened for a result.
     */
    private void transferAudio(RecordInfo info) {
        if(AccountManager.getInstance().isLogin()){

        // A null record or null path shows the not-found toast instead of opening the transfer
        // screen.
        if(info!=null&&info.getPath()!=null) {
            AppLogger.error("file path:","--"+info.getPath());
        if(new File(info.getPath()).exists()){


        Intent audioIntent = new Intent(WaitAudioActivity.this,
                TransferAudioTypeActivity.class);
        Bundle bundle=new Bundle();
        bundle.putSerializable("audio_info", info);
        // The origin is passed as a string through string concatenation, next to the whole record
        // in the bundle.
        audioIntent.putExtra("audio_type", info.getOrigin()+"");
        audioIntent.putExtras(bundle);
        startActivity(audioIntent);
        }else {
                ToastUtils.makeText(getResources().getString(R.string.audio_not_found), 0).show();
            }
        }
        else {
            ToastUtils.makeText(getResources().getString(R.string.audio_not_found), 0).show();
        }
        }else {
            // If login is cancelled this stays set until a later transfer or login result replaces
            // it.
            pendingRecord=info;
            Intent intent=new Intent(WaitAudioActivity.this, LoginActivity.class);
            intent.putExtra("reqResultCode", loginRequestCode);
            ActivityLauncher activityLauncher = new ActivityLauncher();
            activityLauncher.launchForResult(this, intent, loginRequestCode);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Retries the stored record only when the request code and the result code both equal
        // loginRequestCode (1006).
        if (requestCode == loginRequestCode && resultCode == loginRequestCode) {
            transferAudio(pendingRecord);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * A new confirm dialog is built each time; cancelling leaves the record untouched.
     */
    private void showDeleteConfirm( final int type, final RecordInfo anj) {
        CommonDialog dialog=new CommonDialog(this,R.style.MyDialog);
        dialog.setListener(new CommonDialog.CommonButtonListener() {
            @Override
            public void onCommit() {
                deleteRecord(type, anj);
            }

            @Override
            public void onCancel() {

            }
        });
        dialog.show();
    }

    private void deleteRecord(int type, final RecordInfo anj) {
        // Nothing is refreshed when the record is null or the delete reports failure.
        if(anj!=null&&RecordManager.getInstance().deleteRecordAndFile(anj,false)){
            if(type==1){
                loadRecords();
            }else {
                // Reruns the search with the current text; passing true also hides the keyboard.
                search(binding.searchEdit.getText().toString(),true);
            }

        }
    }

    @Override
    public void onBackPressed() {
        // While the search layout is visible, back leaves search mode the same way the cancel
        // control does instead of closing the screen.
        if(binding.layoutSearch.getVisibility()==View.VISIBLE){
            binding.searchEdit.getText().clear();
            setSearchMode(false);
            toggleKeyboard(false);
        }else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_wa_halfblack:
                // The dimmed overlay, cancelTxt and back all clear the text, leave search mode and
                // hide the keyboard.
                binding.searchEdit.getText().clear();
                setSearchMode(false);
                toggleKeyboard(false);
                break;
            case R.id.img_search_waitaudio:
                setSearchMode(true);
                // Focus is requested first so the soft keyboard attaches to the search field.
                binding.searchEdit.requestFocus();
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(binding.searchEdit, 0);
                break;
            case R.id.img_edit_waitaudio:
                // Opens the import screen and closes this one, so the user does not come back here
                // by pressing back.
                Intent intent = new Intent(WaitAudioActivity.this, ImportFileActivity.class);
                intent.putExtra("close", "");
                startActivity(intent);
                finish();
                break;
            case R.id.include_head_retrun:
                finish();
                break;
            case R.id.cancelTxt:
                binding.searchEdit.getText().clear();
                setSearchMode(false);
                toggleKeyboard(false);
                break;
            case R.id.clearLL:
                // Clearing the text triggers the text watcher, which hides this control again and
                // queues an empty-keyword search.
                binding.searchEdit.getText().clear();
                break;
        }
    }

    /**
     * Toggles between the header and the search bar; leaving search mode also empties searchResult
     * in place and switches back to the full list.
     */
    private void setSearchMode(boolean isSearch) {
        binding.layoutSearch.setVisibility(isSearch ? View.VISIBLE : View.GONE);
        binding.layoutHead.setVisibility(isSearch ? View.GONE : View.VISIBLE);
        setSearchIconVisible(isSearch);
        if (!isSearch) {
            if (searchResult != null) searchResult.clear();
            if (searchAdapter != null) searchAdapter.notifyDataSetChanged();
            showListState(1);
        }
    }

    private SearchTask searchTask;
    /**
     * The dimmed overlay follows the flag, and the search box scale animation plays only when it
     * is being shown.
     */
    private void setSearchIconVisible(boolean isVisible) {
        binding.viewWaHalfblack.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        if (isVisible) {
            AnimationSet animationSet = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.seacher_scale);
            binding.searchBox.startAnimation(animationSet);
        }
    }

    /**
     * A single instance is reused: search() overwrites the keyword and then queues it again. Each
     * run hands its records to message 1, which refills searchResult in place on the UI thread,
     * because searchAdapter and the search click listeners index into this same list.
     */
    class SearchTask implements Runnable{
        /**
         * Read on the executor thread when the task runs, so it holds the keyword set by the most
         * recent search() call.
         */
        private String keyword;

        public SearchTask(String keyword){
            this.keyword=keyword;
        }
        public void setKeyword(String keyword){
            this.keyword=keyword;
        }
        @Override
        public void run()
        {
            List<RecordInfo> records = RecordManager.getInstance().queryRecords(keyword, "");
            searchAdapter.setData(searchResult);
            AppLogger.error("result size","---"+result.size());
            handler.obtainMessage(1, records).sendToTarget();
        }
    }

    /**
     * The string parameter result is the keyword; it shadows the result field inside this method.
     */
    private void search(String result, boolean isSearch) {
        if (isSearch) {
            toggleKeyboard(false);
        }
        searchTask.setKeyword(result);
        // The same task object is handed to the executor each time, so queued runs read whatever
        // keyword is set when they start.
        ThreadManager.EXECUTOR.execute(searchTask);
    }

    private void toggleKeyboard(boolean isShown) {
        InputMethodManager inputMgr;
        if (isShown) {
            inputMgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMgr.showSoftInput(binding.searchEdit, InputMethodManager.SHOW_FORCED);
        } else {
            inputMgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hiding needs a window token, so nothing happens when no view has focus.
            if (getCurrentFocus() != null) {
                inputMgr.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }
}
