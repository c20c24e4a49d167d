/*
 * Lets the user search device storage for audio files by name and pick one to pass on to the
 * transfer screen. Each search builds a new FileSearchThread. The thread walks the directory tree
 * from the storage root on its own thread and collects files whose name contains the keyword and
 * whose extension is in the audio suffix set. It reports through onSearchFinished on that worker
 * thread, which posts a SearchResultRunnable to the main-thread handler, so the list, empty hint
 * and wait layer are changed only on the UI thread. Taps toggle selection in the adapter, and the
 * transfer button shows only while getSelectedFile returns a file.
 */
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
import com.elsavia.tjapp.entity.request.FileInfo;
import com.elsavia.tjapp.utils.system.FileUtils4;
import com.elsavia.tjapp.utils.common.StringUtils;

import app.databinding.ActivityFileSearcherBinding;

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

    /**
     * Shared with the adapter built in initRecycler; search results reach it through replaceItems.
     */
    private List<FileInfo> fileList = new ArrayList<FileInfo>();

    /**
     * Both stay empty when storage is not ready; rootDir is where each search starts.
     */
    private String searchDir = "";
    private String rootDir = "";
    /**
     * Extensions loaded once from the audio_pre_arr resource and shared by reference with each
     * search thread.
     */
    private Set<String> audioSuffixes = new HashSet<String>();

    /**
     * Built while the activity is constructed, so it posts to the main thread's looper; used to
     * bring search results back to the UI thread.
     */
    private Handler handler = new Handler();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_file_searcher);
        initRecycler();
        initData();
    }

    /**
     * 初始化列表
     */
    private void initRecycler(){
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setItemAnimator(new DefaultItemAnimator());
        binding.recyclerView.addItemDecoration(new RecyclerViewDivider(weakReference.get(),
                LinearLayoutManager.HORIZONTAL, 1,
                getResources().getColor(R.color.btn_bg_color)));
        fileAdapter = new FileItemAdapter(fileList);
        fileAdapter.setItemClick(this);
        binding.recyclerView.setAdapter(fileAdapter);
        binding.linearLayout.setOnClickListener(this);
        binding.textView.setOnClickListener(this);
        binding.button.setOnClickListener(this);
        binding.button2.setOnClickListener(this);
        AnimationSet animationSet = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.seacher_scale);
        initSearchInput();
        binding.linearLayout3.startAnimation(animationSet);
        // The search button starts disabled and unclickable, so startSearch cannot run until it is
        // enabled again.
        binding.button.setClickable(false);
        binding.button.setEnabled(false);
    }

    /**
     * 初始化数据
     */
    private void initData(){
        String[] audio_suffixes = getResources().getStringArray(R.array.audio_pre_arr);
        for (String suf : audio_suffixes){
            audioSuffixes.add(suf);
        }

        if (FileUtils4.isStorageReady()){
            rootDir = FileUtils4.getRootPath();
            searchDir = rootDir;
        }
    }

    /**
     * 搜索input监听
     */
    private void initSearchInput() {
        binding.editText.applySpecialCharFilter();
        binding.editText.addTextChangedListener(new FileSearchTextWatcher(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.cancelTxt:
                finish();
                break;
            case R.id.clearLL:
                binding.editText.setText("");
                break;
            case R.id.searchBtn:
                startSearch();
                break;
            // A row tap reads its FileInfo from the view's plain tag, while the checkbox case
            // reads it from the tag1 key; both toggle selection the same way.
            case R.id.itemLL:
                FileInfo fileInfo = (FileInfo)v.getTag();
                fileAdapter.toggleSelect(fileInfo);

                if(fileAdapter.getSelectedFile() != null){
                    binding.button2.setVisibility(View.VISIBLE);
                }else{
                    binding.button2.setVisibility(View.GONE);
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
        // The wait layer shown here is hidden by SearchResultRunnable when the scan reports back.
        waitLayerD.show();
        // A new thread is built for each search because a Thread can be started only once. The
        // keyword is set inside search before start, so the worker sees it.
        FileSearchThread searchThread = new FileSearchThread(audioSuffixes, rootDir, this);
        searchThread.search(binding.editText.getText().toString());

        InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void updateChecked(View v){
        FileInfo fileInfo = (FileInfo) v.getTag(R.id.tag1);
        fileAdapter.toggleSelect(fileInfo);

        if(fileAdapter.getSelectedFile() != null){
            binding.button2.setVisibility(View.VISIBLE);
        }else{
            binding.button2.setVisibility(View.GONE);
        }
    }

    /**
     * 打开转写页面
     */
    private void openTransfer(){
        Intent intent = new Intent(this, TransferTypeActivity.class);
        intent.putExtra("file_info", fileAdapter.getSelectedFile());
        intent.putExtra("audio_type", "2");
        startActivity(intent);
    }

    @Override
    public void onOperationResult(int i, OperationResult apiCallback, int i1) {

    }

    @Override
    public void onSearchFinished(List<FileInfo> res) {
        // Runs on the worker thread; posting keeps every view and adapter change on the main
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
         * Filled only by this thread during run and handed to the listener whole once the scan
         * ends.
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
            // The listener is called on this worker thread, once, after the whole tree has been
            // scanned.
            scanDir(rootPath);
            listener.onSearchFinished(results);
        }

        /**
         * 搜索音频
         * @param keyword 关键字
         */
        public void search(String keyword){
            this.keyword = keyword;
            // Calling search a second time on the same instance makes Thread.start throw, so each
            // instance serves one search.
            this.start();
        }

        /**
         * 查询制定文档中对应音频
         * @param dir 文档地址
         */
        public void scanDir(String dir){
            // listFiles returns null for a non-directory or an unreadable path, and that branch
            // then ends with nothing added.
            File[] list = new File(dir).listFiles();
            if(list==null) return;
            for(int i=0;i<list.length;i++){
                File temp=list[i];
                String fileName = temp.getName();
                // An empty keyword matches every file, since every string contains the empty
                // string; the match is case-sensitive.
                if(temp.isFile()
                        && fileName.contains(keyword)){
                    // The extension is the text after the last dot. "song.mp3" splits into song
                    // and mp3: length 2, suffix mp3. "a.b.wav" gives wav. "mp3" has no dot, so its
                    // length is 1 and it is skipped, as is "name.", because split drops trailing
                    // empty parts.
                    String[] names = fileName.split("\\.");
                    int length = names == null ? -1 : names.length;
                    if(length > 1 && isAudioSuffix(names[length-1])){
                        FileInfo fileInfo = FileUtils4.buildFileInfo(temp.getPath(), 1);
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
            if(StringUtils.isEmpty(suffix)) return false;
            // An exact, case-sensitive set lookup, so "MP3" matches only if that spelling is in
            // the resource array.
            return suffixes.contains(suffix);
        }
    }

    /**
     * Shows a finished search on the main thread: the found files replace the list, and the empty
     * hint shows when nothing was found.
     */
    static class SearchResultRunnable implements Runnable {
        final FileSearcherActivity activity;
        final List<FileInfo> results;

        SearchResultRunnable(FileSearcherActivity activity, List<FileInfo> results) {
            this.activity = activity;
            this.results = results;
        }

        @Override
        public void run() {
            activity.waitLayerD.hide();
            // replaceItems swaps the data, and notifyDataSetChanged then redraws every row.
            activity.fileAdapter.replaceItems(results);
            activity.fileAdapter.notifyDataSetChanged();
            // A null result counts as empty: the hint shows and the list hides.
            boolean empty = results == null || results.isEmpty();
            activity.binding.linearLayout2.setVisibility(empty ? View.VISIBLE : View.GONE);
            activity.binding.recyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
            // The transfer button is hidden after every search, whatever was selected before.
            activity.binding.button2.setVisibility(View.GONE);
        }
    }
}
