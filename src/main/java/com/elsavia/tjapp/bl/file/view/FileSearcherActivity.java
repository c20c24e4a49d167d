package com.elsavia.tjapp.bl.file.view;

import app.callback3.OperationResult;
import android.content.Intent;
import androidx.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Handler;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;

import com.elsavia.tjapp.BaseActivity;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.bl.card.view.RecyclerViewDivider;
import com.elsavia.tjapp.bl.file.FileSearchListener;
import com.elsavia.tjapp.bl.transfer.view.TransferTypeActivity;
import com.elsavia.tjapp.data.local.FileInfo;
import com.elsavia.tjapp.databinding.ActivityFileSearcherBinding;
import com.elsavia.tjapp.utils.common.FileUtils;
import com.elsavia.tjapp.utils.common.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 搜索本地文件
 */
public class FileSearcherActivity extends BaseActivity implements View.OnClickListener, FileSearchListener {

    ActivityFileSearcherBinding binding = null;
    FileItemAdapter fileAdapter = null;

    private List<FileInfo> fileList = new ArrayList<FileInfo>();

    /**
     * Both paths stay empty when no SD card is present, so a search then has no real root to scan.
     */
    private String searchDir = "";
    private String rootDir = "";
    /**
     * Filled from R.array.audio_pre_arr and matched case-sensitively against the text after a file
     * name's last dot.
     */
    private Set<String> audioSuffixes = new HashSet<String>();

    /**
     * Created with the activity on the main thread; moves search results from the worker thread
     * back to the UI thread.
     */
    private Handler handler = new Handler();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_file_searcher);
        initRecycler();
        // Suffixes and root are only read once a search starts, so loading them after the list
        // setup is fine.
        initData();
    }

    /**
     * 初始化列表
     */
    private void initRecycler(){
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setItemAnimator(new DefaultItemAnimator());
        binding.recyclerView.addItemDecoration(new RecyclerViewDivider(contextRef.get(),
                LinearLayoutManager.HORIZONTAL, 1,
                getResources().getColor(R.color.btn_bg_color)));
        fileAdapter = new FileItemAdapter(fileList);
        fileAdapter.setItemClick(this);
        binding.recyclerView.setAdapter(fileAdapter);
        binding.clearLL.setOnClickListener(this);
        binding.cancelTxt.setOnClickListener(this);
        binding.searchBtn.setOnClickListener(this);
        binding.transferBtn.setOnClickListener(this);
        AnimationSet animationSet = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.seacher_scale);
        initSearchInput();
        binding.searchLL.startAnimation(animationSet);
        // The search button starts disabled and unclickable, so a search cannot start from it
        // until it is enabled again.
        binding.searchBtn.setClickable(false);
        binding.searchBtn.setEnabled(false);
    }

    /**
     * 初始化数据
     */
    private void initData(){
        String[] audio_suffixes = getResources().getStringArray(R.array.audio_pre_arr);
        for (String suf : audio_suffixes){
            audioSuffixes.add(suf);
        }

        if (FileUtils.hasSdcard()){
            rootDir = FileUtils.getSdcardPath();
            searchDir = rootDir;
        }
    }

    /**
     * 搜索input监听
     */
    private void initSearchInput() {
        binding.searchEdit.init();
        binding.searchEdit.addTextChangedListener(new FileSearchTextWatcher(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.cancelTxt:
                finish();
                break;
            case R.id.clearLL:
                binding.searchEdit.setText("");
                break;
            case R.id.searchBtn:
                startSearch();
                break;
            // Row clicks: itemLL carries its FileInfo as the plain tag, checkedLL under R.id.tag1.
            // The transfer button shows only while an item is selected.
            case R.id.itemLL:
                FileInfo fileInfo = (FileInfo)v.getTag();
                fileAdapter.selectItem(fileInfo);

                if(fileAdapter.getSelectedItem() != null){
                    binding.transferBtn.setVisibility(View.VISIBLE);
                }else{
                    binding.transferBtn.setVisibility(View.GONE);
                }
                break;
            case R.id.checkedLL :
                updateChecked(v);
                break;
            case R.id.transferBtn:
                openTransfer();
                break;
        }
    }

    /**
     * 开始搜索
     */
    private void startSearch(){
        waitingDialog.showDialog();
        // Each search gets a new thread; results come back through onSearchFinished.
        FileSearchThread searchThread = new FileSearchThread(audioSuffixes, rootDir, this);
        searchThread.search(binding.searchEdit.getText().toString());

        InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void updateChecked(View v){
        FileInfo fileInfo = (FileInfo) v.getTag(R.id.tag1);
        fileAdapter.selectItem(fileInfo);

        if(fileAdapter.getSelectedItem() != null){
            binding.transferBtn.setVisibility(View.VISIBLE);
        }else{
            binding.transferBtn.setVisibility(View.GONE);
        }
    }

    /**
     * 打开转写页面
     */
    private void openTransfer(){
        Intent intent = new Intent(this, TransferTypeActivity.class);
        // transferBtn is only visible while getSelectedItem() is non-null.
        intent.putExtra("file_info", fileAdapter.getSelectedItem());
        intent.putExtra("audio_type", "2");
        startActivity(intent);
    }

    @Override
    public void onResult(int i, OperationResult apiCallback, int i1) {

    }

    @Override
    public void onSearchFinished(List<FileInfo> res) {
        // Called on the search thread; posting through handler moves result handling onto the main
        // thread.
        handler.post(new SearchResultRunnable(this, res));
    }

    /**
     * 搜索线程
     */
    public static class FileSearchThread extends Thread{

        private FileSearchListener listener = null;
        private Set<String> suffixes = null;
        /**
         * Accumulates across the whole recursive scan and is handed to the listener as is.
         */
        private List<FileInfo> results = new ArrayList<FileInfo>();
        private String keyword = "";
        private String rootPath = "";

        public FileSearchThread(Set<String> suffixes, String rootPath, FileSearchListener listener){
            this.suffixes = suffixes;
            this.rootPath = rootPath;
            this.listener = listener;
        }

        @Override
        public void run() {
            scanDir(rootPath);
            // The listener runs on this background thread, not the UI thread.
            listener.onSearchFinished(results);
        }

        /**
         * 搜索音频
         * @param keyword 关键字
         */
        public void search(String keyword){
            this.keyword = keyword;
            this.start();
        }

        /**
         * 查询制定文档中对应音频
         * @param dir 文档地址
         */
        public void scanDir(String dir){
            File[] list = new File(dir).listFiles();
            // listFiles returns null for a non-directory or an unreadable one; treated as nothing
            // found.
            if(list==null) return;
            for(int i=0;i<list.length;i++){
                File temp=list[i];
                String fileName = temp.getName();
                if(temp.isFile()
                        && fileName.contains(keyword)){
                    // "talk.v2.mp3" splits to ["talk","v2","mp3"], giving suffix "mp3". A name
                    // made only of dots, such as "...", splits to an empty array, hence the length
                    // guard.
                    String[] names = fileName.split("\\.");
                    int length = names == null ? -1 : names.length;
                    if(length > 0 && isAudioSuffix(names[length-1])){
                        FileInfo fileInfo = FileUtils.createFileInfo(temp.getPath());
                        results.add(fileInfo);
                    }
                }else if(temp.isDirectory() && temp.getPath().indexOf("/.") == -1){
                    scanDir(temp.getPath());
                }
            }
        }

        /**
         * 是否是音频后缀
         * @param suffix 后缀
         * @return true : 是， false : 不是
         */
        private boolean isAudioSuffix(String suffix){
            // An empty suffix never counts as audio.
            if(StringUtils.isEmpty(suffix)) return false;
            return suffixes.contains(suffix);
        }
    }

}
