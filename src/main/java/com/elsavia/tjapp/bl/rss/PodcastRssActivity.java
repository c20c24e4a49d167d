/*
 * Drives a screen where the user types or pastes a podcast or RSS link, has the presenter parse
 * it, and imports the first audio file the parse returns. startParsing sends the link to
 * RssPresenter.loadRss. onRssLoaded fills in any missing duration or size locally, using a
 * MediaPlayer probe and an HTTP HEAD request, before showFileInfo shows that single file.
 * Submitting checks the duration, size and extension limits, login, other running transfers and
 * the network, then asks the presenter for rights. The rights answer either goes straight to the
 * payment handoff or opens a store sheet, and a purchase event from that sheet resumes the same
 * handoff. A three-slot language grid with a bottom-sheet picker chooses the language parameter
 * sent with the PaymentRequest, and the clipboard is read on resume once the user has agreed in a
 * dialog.
 */
package com.elsavia.tjapp.bl.rss;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.elsavia.tjapp.BaseVMActivity;
import com.elsavia.tjapp.ElsaviaTjApplication;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.ReadyCallback;
import com.elsavia.tjapp.bl.recharge.NoScrollLinearLayoutManager;
import com.elsavia.tjapp.config.AppConfig;
import com.elsavia.tjapp.customui.dialog.TjDialog;
import com.elsavia.tjapp.dialog.bottom.AudioLanSelectBottomFragment;
import com.elsavia.tjapp.dialog.bottom.store.StoreWebViewBottomFragment;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.LanguageEntity;
import com.elsavia.tjapp.transfer.MyGridLayoutManager;
import com.elsavia.tjapp.transfer.SoftKeyboardWatcher;
import com.elsavia.tjapp.utils.ClipboardUtils;
import com.elsavia.tjapp.utils.CollectionUtils;
import com.elsavia.tjapp.utils.IDataUtils;
import com.elsavia.tjapp.utils.KeyboardUtils;
import com.elsavia.tjapp.utils.MachineLanguageUtils;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.UserSessionHelper;
import com.elsavia.tjapp.utils.ViewUtils2;
import com.elsavia.tjapp.utils.system.NetworkUtils;
import com.elsavia.tjapp.utils.ui.BaseDialog;
import com.elsavia.tjapp.utils.ui.ToastUtil;
import com.iflytek.common.utils.StringUtils;
import com.iflytek.common.view.bar.TitleBarClickListener;

import app.copyfile.H5FileTransferManager;
import app.copyfile.ImportFileManager;
import app.databinding.ParsingBinding;
import event.EventPoster;
import event.MessageEvent;

import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import record.LanguageUtils;
import log.AppLogger;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.ObservableSource;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import certification.SharedPrefsUtil;

import rss.AudioDownloadManager;
import rss.PaymentRequest;
import rss.RssPresenter;
import rss.RssRights;
import rss.RssView;

import app.settings.model.ToggleState;
import statusbar.StatusBarUtils;

/**
 * Implements RssView so the presenter built in createViewModel reports back through onRssLoaded,
 * onRightsLoaded and onLoadError. Both EventBus subscribers run in MAIN thread mode, and every Rx
 * chain here observes on the main thread, so their view updates happen there.
 */
public class PodcastRssActivity extends BaseVMActivity<RssPresenter, ParsingBinding> implements View.OnClickListener, RssView {
    private static final String TAG = "PodcastRssActivity";
    /**
     * Request codes compared in onLoadError. startParsing passes the literal 100001 to loadRss and
     * onSubmitClick passes 100002 to loadRights, so the two branches there match parse failures
     * and rights failures.
     */
    protected final int durationRequestCode = 100001;
    protected final int purchaseRequestCode = 100002;
    /**
     * Set to true just before the store sheet is shown; until then onEventBus ignores every
     * MessageEvent.
     */
    public boolean storeShown = false;
    /**
     * Assigned in initView and checked in showStoreDialog, so the store sheet is only shown while
     * this activity is alive and not finishing.
     */
    protected WeakReference<Activity> activityRef;
    /**
     * Updated only in startParsing, so it holds the last submitted link, not the last typed text.
     */
    private String lastUrl = "";//上次输入框内的地址
    /**
     * Once set, it stays true through further edits, even if the text is edited back to lastUrl,
     * until startParsing clears it.
     */
    private boolean urlChanged = false;//输入框内内容变了，值为true再做判断
    /**
     * Compared with the lower-cased result of getFileExtension in isSupportedAudio, so a path
     * ending in .MP3 passes and a path with no extension fails.
     */
    private String[] supportedExtensions = {"mp3", "wav", "m4a", "amr", "wma", "aac", "mp4", "3gp", "mov", "avi", "mpeg"};

    private PodcastRssAdapter fileAdapter;
    /**
     * Shows recentLanguages in a three-column grid; position 2 is the slot that opens the full
     * picker.
     */
    private TransferTypeAdapter languageAdapter;
    //语种切换
    private List<LanguageEntity> allLanguages;//可用语种
    /**
     * Holds at most three entries. The first two come from allLanguages. The third is either the
     * selected language, when it is not one of those two, or a placeholder entry with status
     * enable that stands for the picker.
     */
    private List<LanguageEntity> recentLanguages = new ArrayList<>();//最近使用
    /**
     * Filled by refreshLanguageList with the languages of allLanguages from index 2 on; positions
     * reported by the picker index into this list.
     */
    private List<LanguageEntity> languageList = new ArrayList<>();//更多语种
    private AudioLanSelectBottomFragment languageFragment;
    /**
     * getLanguageParam reads its lgType and scar directly, so a language must be selected by the
     * time payment starts.
     */
    private LanguageEntity selectedLanguage;

    /**
     * Shared by reference with fileAdapter. The shown code clears it and then adds at most one
     * item, so it holds zero or one file.
     */
    private List<RssFileList.RssFileItem> fileList = new ArrayList<>();
    /**
     * The single parsed file. It is set from the first item in onRssLoaded and cleared by
     * resetFileView, and the metadata callbacks write into whatever object it holds when they
     * finish.
     */
    private RssFileList.RssFileItem currentFile = null;

    /**
     * Each Disposable is set to null by its own success or error callback, so onDestroy only
     * disposes chains that are still running.
     */
    private Disposable durationSizeDisposable;
    private Disposable durationDisposable;
    private Disposable sizeDisposable;


    /**
     * Passed to the store sheet when the first one is built, then cleared, so later sheets in this
     * activity get false.
     */
    private boolean firstStoreOpen = true;
    private final String[] presetUrls = {
            "https://www.xiaoyuzhoufm.com/episode/67d50a770766616acd1575a5",
            "https://podcasts.apple.com/cn/podcast/%E5%B2%A9%E4%B8%AD%E8%8A%B1%E8%BF%B0/id1582119137",
            "https://podcasts.apple.com/cn/podcast/%E7%8B%AC%E6%A0%91%E4%B8%8D%E6%88%90%E6%9E%97/id1711052890",
            "https://www.xiaoyuzhoufm.com/episode/67d50a770766616acd1575a5",
            "https://feeds.fireside.fm/fullofmind/rss",
            "https://feeds.fireside.fm/showone/rss",
            "https://feeds.fireside.fm/shengdongjixi/rss",
            "https://blog-two.example/feed",
            "https://blog-one.example/feed",
            "https://www.ximalaya.com/album/203355.xml",
            "https://bowuzhi.fm/feed/audio.xml",
            "https://rss.lizhi.fm/rss/21628.xml",
            "https://www.xiaoyuzhoufm.com/podcast/5e280faf418a84a0461fbd39",
            "https://podcasts.apple.com/cn/podcast/%E7%8B%AC%E6%A0%91%E4%B8%8D%E6%88%90%E6%9E%97/id1711052890",
    };

    /**
     * 先获取 duration，再获取 size
     */
    private void fetchDurationAndSize(final String url) {
        // Runs the duration probe first and starts the HEAD size request only after a duration is
        // emitted, both on the io scheduler. The combined item arrives on the main thread. If
        // either step fails, the whole chain ends in onDurationAndSizeError, which still shows the
        // file with the values it already had. A zero duration left that way leads to the
        // import-failed dialog at submit.
        durationSizeDisposable = createDurationObservable(url).flatMap(duration -> fetchSizeThenDuration(url, duration)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(this::onDurationAndSizeReady, this::onDurationAndSizeError);
    }


    /**
     * Runs inside flatMap, so the duration from the first step is carried into the size step and
     * both values are written together.
     */
    private ObservableSource<RssFileList.RssFileItem> fetchSizeThenDuration(String url, Long duration) throws Exception {
        return createSizeObservable(url).map(size -> updateFileInfo(duration, size));
    }

    /**
     * Writes both values only while currentFile is still set. After resetFileView it returns null,
     * which RxJava's map does not accept, so the chain goes to the error callback and showFileInfo
     * returns early there.
     */
    private RssFileList.RssFileItem updateFileInfo(Long duration, Long size) throws Exception {
        if (currentFile != null) {
            currentFile.setFileDuration(duration);
            currentFile.setFileSize(size);
        }
        return currentFile;
    }

    /**
     * updateFileInfo has already stored the values in currentFile; this only logs them, refreshes
     * the view and drops the finished disposable.
     */
    private void onDurationAndSizeReady(RssFileList.RssFileItem fileInfo) throws Exception {
        AppLogger.info(TAG, "getDurationAndSize duration:" + fileInfo.getFileDuration() + " size:" + fileInfo.getFileSize());
        showFileInfo();
        durationSizeDisposable = null;
    }

    /**
     * Shows the file with the metadata it had before, usually a zero in the field that could not
     * be fetched.
     */
    private void onDurationAndSizeError(Throwable e) throws Exception {
        AppLogger.info(TAG, "getDurationAndSize \u9519\u8bef\uff1a" + e.getMessage());
        showFileInfo();
        durationSizeDisposable = null;
    }

    /**
     * 仅获取 duration
     */
    private void fetchDurationOnly(final String url) {
        // Chosen when the feed gave a size but no duration, so only the MediaPlayer probe runs.
        durationDisposable = createDurationObservable(url).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(duration -> onDurationFetched(duration), e -> onDurationError(e));
    }

    /**
     * Keeps the size from the feed and stores the probed duration, in milliseconds.
     */
    private void onDurationFetched(Long duration) throws Exception {
        AppLogger.info(TAG, "getAudioDuration duration:" + duration);
        if (currentFile != null) {
            currentFile.setFileDuration(duration);
        }
        showFileInfo();
        durationDisposable = null;
    }

    /**
     * The duration stays 0, and onSubmitClick later treats a 0 duration as a file that can't be
     * imported.
     */
    private void onDurationError(Throwable e) throws Exception {
        AppLogger.info(TAG, "getAudioDuration \u9519\u8bef\uff1a" + e.getMessage());
        showFileInfo();
        durationDisposable = null;
    }

    /**
     * 仅获取 size
     */
    private void fetchSizeOnly(final String url) {
        // Chosen when the feed gave a duration but no size, so only the HEAD request runs.
        sizeDisposable = createSizeObservable(url).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(size -> onSizeFetched(size), e -> onSizeError(e));
    }

    /**
     * The size can be -1 when the server sends no Content-Length. isSizeOverLimit treats -1 as
     * within the limit.
     */
    private void onSizeFetched(Long size) throws Exception {
        AppLogger.info(TAG, "getAudioSize size:" + size);
        if (currentFile != null) {
            currentFile.setFileSize(size);
        }
        showFileInfo();
        sizeDisposable = null;
    }

    /**
     * The size stays 0, and isSizeOverLimit(0) is false, so a missing size alone does not block
     * submit.
     */
    private void onSizeError(Throwable e) throws Exception {
        AppLogger.info(TAG, "getAudioSize \u9519\u8bef\uff1a" + e.getMessage());
        showFileInfo();
        sizeDisposable = null;
    }

    /**
     * Must run after resetLanguageList, because the click handler reads allLanguages and
     * recentLanguages, which are filled there.
     */
    private void initLanguageGrid() {
        languageAdapter = new TransferTypeAdapter(this, recentLanguages);
        languageAdapter.setSelectionEnabled(true);
        MyGridLayoutManager languageLayoutManager = new MyGridLayoutManager(this, 3);
        binding.rvList2.setLayoutManager(languageLayoutManager);
        binding.rvList2.setAdapter(languageAdapter);
        languageAdapter.setItemListener(new TransferTypeAdapter.OnTypeSelectListener() {
            @Override
            public void onItemSelected(int position) {
                // Slot 2 opens the picker even when it already shows a language picked earlier, so
                // picking again from the full list replaces that slot.
                if (position == 2) {
                    //更多选项
                    refreshLanguageList();
                    showLanguagePicker();
                } else {
                    // Picking slot 0 or 1 moves the check there. When a third slot exists, the
                    // placeholder goes back into it, so a language picked from the full list drops
                    // out of the grid.
                    clearLanguageChecks();
                    selectedLanguage = recentLanguages.get(position);
                    recentLanguages.get(position).setChecked(true);
                    if (recentLanguages.size() > 2) {
                        LanguageEntity item = new LanguageEntity();
                        item.setSn("\u66f4\u591a");
                        item.setStatus("enable");
                        recentLanguages.remove(recentLanguages.size() - 1);
                        recentLanguages.add(item);
                    }
                    languageAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Rebuilds the lists with null as the current selection, leaving the choice to
     * LanguageUtils.findLanguage.
     */
    private void resetLanguageList() {
        updateLanguageList(null);
    }

    /**
     * Rebuilds allLanguages and recentLanguages and selects what LanguageUtils.findLanguage
     * returns for currentSelected. Example: with languages A, B, C, D and C selected, the grid
     * becomes A, B, C; with A selected, it becomes A, B and the placeholder. With two or fewer
     * languages and no selection outside them, no third slot is added. Always returns true.
     */
    private boolean updateLanguageList(String currentSelected) {
        allLanguages = MachineLanguageUtils.getLanguageList(false);
        selectedLanguage = LanguageUtils.findLanguage(allLanguages, currentSelected, true, MachineLanguageUtils.isLoggedIn());

        //语种 选中状态初始化
        clearLanguageChecks();
        recentLanguages.clear();
        // addAll copies the elements out of the subList view, so later remove and add calls on
        // recentLanguages leave allLanguages unchanged.
        recentLanguages.addAll(allLanguages.subList(0, Math.min(2, allLanguages.size())));
        if (selectedLanguage != null) {
            selectedLanguage.setChecked(true);
        }
        //获取默认选中的项
        if (selectedLanguage != null && !recentLanguages.contains(selectedLanguage)) {
            recentLanguages.add(selectedLanguage);
        } else {
            if (allLanguages.size() > 2) {
                LanguageEntity item = new LanguageEntity();
                item.setSn("\u66f4\u591a");
                item.setStatus("enable");
                recentLanguages.add(item);
            }
        }
        // languageAdapter is still null on the first call from initView, because the grid is built
        // afterwards.
        if (languageAdapter != null) {
            languageAdapter.notifyDataSetChanged();
        }
        return true;
    }

    /**
     * Only entries of allLanguages are unchecked; the placeholder entry is not in that list.
     */
    private void clearLanguageChecks() {
        for (LanguageEntity item : allLanguages) {
            item.setChecked(false);
        }
    }

    /**
     * Copies every language after the first two into languageList for the picker and checks the
     * one whose lgType equals the selected language's. When a language is selected, its
     * getLgType() must not be null.
     */
    private void refreshLanguageList() {
        //获取其他选项
        languageList.clear();
        for (int i = 2; i < allLanguages.size(); i++) {
            allLanguages.get(i).setChecked(false);

            languageList.add(allLanguages.get(i));
            if (selectedLanguage != null && selectedLanguage.getLgType().equals(allLanguages.get(i).getLgType())) {
                allLanguages.get(i).setChecked(true);
            }
        }
    }

    /**
     * position indexes languageList, not allLanguages. The last grid slot, whether it holds the
     * placeholder or an earlier pick, is replaced by the chosen language, and the sheet kept in
     * languageFragment by showLanguagePicker is dismissed.
     */
    private void onLanguagePicked(int position) {
        clearLanguageChecks();
        selectedLanguage = languageList.get(position);
        selectedLanguage.setChecked(true);
        recentLanguages.remove(recentLanguages.size() - 1);
        recentLanguages.add(selectedLanguage);
        languageAdapter.notifyDataSetChanged();
        languageFragment.dismiss();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_podcast_rss;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        //设置全局事件接收器
        EventBus.getDefault().register(this);
        // Pairs with the EventBus registration above. onDestroy unregisters and also clears sticky
        // events.
        activityRef = new WeakReference<>(this);
        StatusBarUtils.setup(this, binding.titleBar);
        binding.titleBar.setTitleBold(true);


        // Order matters: the language lists must exist before the grid is built, and fileAdapter
        // must exist before any text change, because the watcher calls resetFileView, which
        // notifies it.
        resetLanguageList();
        //第一步显示语种选择按钮
        initLanguageGrid();

        //播客文件列表
        LinearLayoutManager layoutManager = new NoScrollLinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        binding.rvList1.setLayoutManager(layoutManager);
        // The adapter keeps fileList by reference, so showFileInfo and resetFileView change that
        // list in place and then notify.
        fileAdapter = new PodcastRssAdapter(this, fileList);
        binding.rvList1.setAdapter(fileAdapter);
        binding.layoutTop.setOnClickListener(this);
        binding.titleBar.setTitleBarClickListener(new TitleBarClickListener() {
            @Override
            public void onBackClick() {
                finish();
            }

            @Override
            public void rightTextClick() {

            }
        });
        binding.layoutList.setOnClickListener(this);
        // The parse button reports the current link as an event and then calls startParsing, which
        // does the actual validation.
        binding.parsingView.setListener(new ParsingView.OnParseClickListener() {// 共用parsingview按钮的事件回调
            @Override
            public void onParseRequested() {
                String url = Objects.requireNonNull(binding.etInput.getText()).toString();
                final HashMap<String, String> infoMap = new HashMap<>();
                infoMap.put("podcastUrl", url);
                IDataUtils.reportEventInModule("PD0", "PD00005", infoMap);
                startParsing();
            }
        });
        binding.etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                //对比上次的地址 判断文本变了还是没变
                if (s.toString().equals(lastUrl)) {
                    //如果输入不变 则等待输入中间的变化
                } else {
                    if (!urlChanged) {// 原来就认为url变了,就不要改了,其他情况urlChanged =false才改变状态
                        urlChanged = true;//一旦变化直接变成true
                    }
                }
                // Example: after parsing link L, lastUrl is L and urlChanged is false. Typing one
                // character sets urlChanged to true. Every later edit, even deleting that
                // character again, keeps showing the parse button and clearing the shown file
                // until startParsing runs.
                if (urlChanged) {
                    binding.parsingView.setVisibility(View.VISIBLE);
                    binding.parsingView.setParseState(true, true);
                    binding.parsingView.stopParsing();
                    resetFileView();
                    setInputTextColor(true);
                }
                // Empty text overrides the state set just above and turns the parse button off.
                if (TextUtils.isEmpty(s.toString())) {
                    binding.parsingView.setParseState(false, false);
                }
                // layoutList is visible only while the field is focused and not empty; the focus
                // listener below applies the same rule.
                if (!StringUtils.isEmpty(binding.etInput.getText().toString()) && binding.etInput.isFocused()) {
                    binding.layoutList.setVisibility(View.VISIBLE);
                } else {
                    binding.layoutList.setVisibility(View.GONE);
                }
            }
        });

        binding.etInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On gaining focus, the text gets the focused colour and the parse button is set
                // again from the trimmed text.
                if (hasFocus) {
                    setInputTextColor(true);
                    updateInputState();
                }
                if (!StringUtils.isEmpty(binding.etInput.getText().toString()) && binding.etInput.isFocused()) {
                    binding.layoutList.setVisibility(View.VISIBLE);
                } else {
                    binding.layoutList.setVisibility(View.GONE);
                }
            }
        });
        // Sets the initial state from any text already in the field. layoutTop stays disabled
        // until showFileInfo enables it for a parsed file.
        updateInputState();
        binding.layoutTop.setEnabled(false);


        // Hiding the keyboard clears focus, which runs the focus listener and so hides layoutList.
        SoftKeyboardWatcher.attach(weakReference.get(), new SoftKeyboardWatcher.OnSoftKeyBoardChangeListener() {
            @Override
            public void onKeyboardShown(int keyboardHeight) {

            }

            @Override
            public void onKeyboardHidden(int keyboardHeight) {
                //隐藏键盘时 增加输入框失去焦点
                binding.etInput.clearFocus();
            }
        });
        setDescriptionText();
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // Setting empty text fires the watcher, which resets the file view; the parse button is
        // then turned off.
        if (v.getId() == R.id.ll_edit_clear) {
            binding.etInput.setText("");
            binding.parsingView.setParseState(false, false);
        } else if (v.getId() == R.id.btn_rss_submit) {
            final HashMap<String, String> infoMap = new HashMap<>();
            infoMap.put("isLogin", AccountManager.getInstance().isLogin() ? "\u5df2\u767b\u5f55" : "\u672a\u767b\u5f55");
            IDataUtils.reportEventInModule("PD0", "PD00007", infoMap);
            onSubmitClick();
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onRssLoaded(RssFileList rssFileList) {
        List<RssFileList.RssFileItem> fileList = rssFileList.getFileList();
        // A missing or empty list counts as a failed parse: the input is enabled again, a toast is
        // shown and a failure event is reported.
        if (CollectionUtils.isListEmpty(fileList)) {
            setInputEnabled(true);
            ToastUtil.postShortCustomToast(ResourceUtils.getString(R.string.txt_rss_parse_failed));
            reportParseResult(false, null);
            return;
        }
        currentFile = fileList.get(0);
        reportParseResult(true, currentFile);
        //解包时长 大小
        long duration = currentFile.getFileDuration();
        long fileSize = currentFile.getFileSize();
        //解析成功后的处理安排
        if (duration == 0 && fileSize == 0) {
            AppLogger.info(TAG, "onParsingSuc duration == 0 And fileSize ==0");
            // 依次获取时长和大小并据此更新UI
            fetchDurationAndSize(currentFile.getFileLink());
        } else if (duration == 0) {
            AppLogger.info(TAG, "onParsingSuc duration == 0");
            //这个时候大小应该不为0
            fetchDurationOnly(currentFile.getFileLink());
        } else if (fileSize == 0) {
            AppLogger.info(TAG, "onParsingSuc fileSize ==0");
            fetchSizeOnly(currentFile.getFileLink());
        } else {
            showFileInfo();
        }
    }

    private void showFileInfo() {
        // A lookup that ends after resetFileView finds no file; whoever cleared it owns the view.
        if (currentFile == null) {
            return;
        }
        // Restores the unfocused text colour and enables the input that startParsing disabled. It
        // then shows the single file and enables layoutTop for submit.
        setInputTextColor(false);
        setInputEnabled(true);

        binding.layoutInput.setVisibility(View.VISIBLE);
        binding.layoutTop.setEnabled(true);
        binding.parsingView.setVisibility(View.GONE);
        fileList.clear();
        fileList.add(currentFile);
        fileAdapter.notifyDataSetChanged();

    }

    /**
     * 开始解析
     */
    private void startParsing() {
        // The network check comes before resetFileView, so without a connection the file shown
        // before stays on screen.
        KeyboardUtils.hideKeyboardByAppContext(binding.etInput);
        if (!NetworkUtils.isNetworkConnected()) {
            ToastUtil.showShortTextToast(ResourceUtils.getString(R.string.new_net_error));
            return;
        }
        setInputTextColor(false);

        // Clearing currentFile here means metadata callbacks left over from an earlier parse find
        // nothing to update.
        resetFileView();
        String fileName = Objects.requireNonNull(binding.etInput.getText()).toString();
        // Cancels any earlier presenter request before a new one starts.
        viewModel.cancelSubscription();
        // Any text that begins with "http" passes, including "https" links. Anything else shows an
        // error tip and leaves the input enabled.
        if (!fileName.startsWith("https") && !fileName.startsWith("http")) {
            binding.tvTitle.setText(ResourceUtils.getString(R.string.txt_rss_error_tip_1));
            binding.tvTitle.setVisibility(View.VISIBLE);
            return;
        }
        binding.layoutList.setVisibility(View.GONE);
        binding.parsingView.setParseState(false, true);
        binding.parsingView.startParsing();
        // The input stays disabled until showFileInfo, the empty-list case of onRssLoaded, or the
        // parse branch of onLoadError enables it again.
        setInputEnabled(false);
        //赋值是否改变
        urlChanged = false;
        lastUrl = fileName;
        // 100001 equals durationRequestCode, so a failure of this request is handled by the first
        // branch of onLoadError.
        viewModel.loadRss(100001, fileName);
    }

    /**
     * Empty strings stand in for the file fields on failure or a null item, so the event always
     * carries all four keys.
     */
    private void reportParseResult(boolean isSuccess, RssFileList.RssFileItem item) {
        HashMap<String, String> infoMap = new HashMap<>();
        infoMap.put("parseSuccess", isSuccess ? "\u662f" : "\u5426");
        infoMap.put("fileName", isSuccess && item != null ? item.getFileName() : "");
        infoMap.put("fileLink", isSuccess && item != null ? item.getFileLink() : "");
        infoMap.put("fileDuration", isSuccess && item != null ? "" + item.getFileDuration() : "");
        IDataUtils.reportEventInModule("PD0", "PD00006", infoMap);
    }

    /**
     * layoutList is enabled and disabled together with the text field.
     */
    private void setInputEnabled(boolean isEnabled) {
        binding.etInput.setEnabled(isEnabled);
        binding.layoutList.setEnabled(isEnabled);
    }

    /**
     * Disables layoutTop first to block repeat taps. Each check that stops the submit enables it
     * again; only the path that reaches loadRights leaves it disabled until onRightsLoaded or
     * onLoadError. currentFile is read without a null check, so submit relies on a parsed file
     * being present.
     */
    private void onSubmitClick() {
        if (ViewUtils2.isFastClick()) {
            return;
        }
        binding.layoutTop.setEnabled(false);
        long fileSize = currentFile.getFileSize();
        long duration = currentFile.getFileDuration();
        // Example: a three-hour file of 200 MB whose path ends in .mp3 passes. A duration of 0 or
        // of five hours or more, a size above 1 GiB, or an unlisted extension shows the
        // import-failed dialog.
        if (duration == 0 || isDurationOverLimit(duration) || isSizeOverLimit(fileSize) || !isSupportedAudio()) {
            showImportFailedDialog();
            binding.layoutTop.setEnabled(true);
            return;
        }

        // When not logged in, the login helper runs. Its onReady callback reports an event and
        // calls onSubmitClick again, so every check runs a second time.
        if (!AccountManager.getInstance().isLogin()) {
            // 未登录,先走登录流程
            UserSessionHelper helper = new UserSessionHelper();
            helper.checkLogin(weakReference.get(), new ReadyCallback() {
                @Override
                public void onReady() {
                    final HashMap<String, String> infoMap = new HashMap<>();
                    infoMap.put("fileName", currentFile != null ? currentFile.getFileName() : "");
                    infoMap.put("fileLink", currentFile != null ? currentFile.getFileLink() : "");
                    IDataUtils.reportEventInModule("PD0", "PD00008", infoMap);
                    onSubmitClick();
                }
            });
            binding.layoutTop.setEnabled(true);
            return;
        }
        // A running download, file copy or H5 transfer blocks this import and shows a tip.
        if (AudioDownloadManager.getInstance(ElsaviaTjApplication.getAppContext()).isDownloading() || ImportFileManager.getInstance().isCopying() || H5FileTransferManager.getInstance().isBusy()) {
            ToastUtil.postShortCustomToast(ResourceUtils.getString(R.string.txt_rss_import_tip));
            binding.layoutTop.setEnabled(true);
            return;
        }

        if (!NetworkUtils.isNetworkConnected()) {
            ToastUtil.postShortCustomToast((ResourceUtils.getString(R.string.net_error)));
            binding.layoutTop.setEnabled(true);
            return;
        }
        // The wait layer is hidden again in onRightsLoaded, in the purchase branch of onLoadError,
        // or in startPayment.
        waitLayerD.show();
        // 100002 equals purchaseRequestCode; the file's duration is sent with the rights request.
        viewModel.loadRights(100002, duration);
    }


    /**
     * 时长是否超过上限
     */
    private boolean isDurationOverLimit(long duration) {
        //5小时
        return (duration - 5 * 60 * 60 * 1000) < 0 ? false : true;
    }

    /**
     * The limit is 1024*1024*1024 = 1073741824 bytes, which still fits in an int. A size equal to
     * the limit passes, one byte more fails, and 0 or -1 pass.
     */
    private boolean isSizeOverLimit(long fileSize) {
        //1G
        return (fileSize - 1024 * 1024 * 1024) <= 0 ? false : true;
    }

    /**
     * Prepares a MediaPlayer asynchronously on the URL and emits its duration in milliseconds,
     * completing only for a positive value. The prepared, error and exception paths each release
     * the player, and disposal releases it too.
     */
    private Observable<Long> createDurationObservable(String url) {

        return Observable.create(emitter -> {
            MediaPlayer mp = new MediaPlayer();

            try {
                mp.setDataSource(url);

                mp.setOnPreparedListener(p -> {
                    try {

                        int duration = p.getDuration();
                        AppLogger.info(TAG, "getDurationObservable duration \uff1a" + duration);
                        // getDuration can return 0 or -1 when no length is known; either becomes
                        // an error instead of a duration.
                        if (duration > 0) {
                            emitter.onNext((long) duration);
                            emitter.onComplete();
                        } else {
                            emitter.onError(new Exception("\u97f3\u9891\u65f6\u957f\u4e3a0\u6216\u65e0\u6548"));
                        }
                    } finally {
                        // Released in finally, so the player is freed whether emitting succeeds or
                        // throws.
                        p.release();
                    }
                });

                // Returning true marks the error as handled, so MediaPlayer does not go on to call
                // an OnCompletionListener.
                mp.setOnErrorListener((p, what, extra) -> {
                    emitter.onError(new Exception("MediaPlayer\u9519\u8bef: " + what + ", " + extra));
                    p.release();
                    return true;
                });

                // 异步准备，避免阻塞
                mp.prepareAsync();

            } catch (Exception e) {
                // setDataSource or prepareAsync threw before any listener could run, so the player
                // is released here.
                emitter.onError(e);
                mp.release();
            }

            // Disposal, for example from onDestroy, releases the player; an IllegalStateException
            // from that call is ignored.
            emitter.setCancellable(() -> {
                try {
                    mp.release();
                } catch (IllegalStateException ignored) {
                }
            });
        });

    }

    /**
     * Sends a blocking HEAD request inside subscribe, so the caller's io scheduler keeps it off
     * the main thread. It emits getContentLength, an int that is -1 when the header is missing.
     * Any status other than 200 becomes an error.
     */
    private Observable<Long> createSizeObservable(String url) {

        return Observable.create(emitter -> {

            try {

                URL urlObj = new URL(url);
                HttpURLConnection connection = (HttpURLConnection) urlObj.openConnection();
                connection.setRequestMethod("HEAD");
                connection.connect();

                int responseCode = connection.getResponseCode();
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    long sizeBytes = connection.getContentLength();
                    AppLogger.info(TAG, "getFileSizeObservable size \uff1a" + sizeBytes);
                    emitter.onNext(sizeBytes);
                    emitter.onComplete();
                } else {
                    emitter.onError(new Exception("Failed to get file size"));
                }
                connection.disconnect();

            } catch (Exception e) {
                emitter.onError(e);
            }

        });

    }

    /**
     * Clears the current file and hides its views. It runs before every parse and on each edit
     * while urlChanged is true.
     */
    private void resetFileView() {
        currentFile = null;
        binding.layoutInput.setVisibility(View.GONE);
        binding.tvTitle.setVisibility(View.GONE);
        binding.layoutTop.setEnabled(false);
        fileList.clear();
        fileAdapter.notifyDataSetChanged();
    }

    /**
     * true gives the darker editing colour; false gives the lighter colour used while parsing or
     * showing a result.
     */
    private void setInputTextColor(boolean hasFocus) {
        binding.etInput.setTextColor(getResources().getColor(hasFocus ? R.color.color_e6000000 : R.color.color_20_black, null));
    }

    /**
     * Links starting with "http" are reduced to their URI path, so a query string does not hide
     * the extension; other links are checked as they are. Example: a link to /ep/1.m4a?t=5 gives
     * the path /ep/1.m4a and the extension m4a, which passes.
     */
    private boolean isSupportedAudio() {
        if (currentFile == null || TextUtils.isEmpty(currentFile.getFileLink())) {
            return false;
        }
        String path;
        if (currentFile.getFileLink().startsWith("https") || currentFile.getFileLink().startsWith("http")) {
            path = Uri.parse(currentFile.getFileLink()).getPath();
        } else {
            path = currentFile.getFileLink();
        }
        AppLogger.debug(TAG, "verifyAudioStyle-----path-" + path);
        return !TextUtils.isEmpty(path) && Arrays.asList(supportedExtensions).contains(getFileExtension(path).toLowerCase());
    }

    /**
     * Example: "a.mp3" has its dot at index 1, and 1+1 != 4, so "mp3" is returned. "a.b" gives 1+1
     * == 2 and returns "". "a." returns the empty text after the dot. A name with no dot also
     * returns "".
     */
    private String getFileExtension(String fileName) {
        if (fileName == null || fileName.isEmpty()) {
            return "";
        }
        fileName = fileName.trim();
        // 查找最后一个点的位置
        int dotIndex = fileName.lastIndexOf('.');
        // 存在点时提取点后的内容，点后只有一个字符时返回空字符串
        return (dotIndex != -1 && dotIndex + 1 != fileName.length() - 1) ? fileName.substring(dotIndex + 1) : "";
    }

    /**
     * Turns the parse button on only for text that is not blank, and sets the colour from the
     * field's current focus.
     */
    private void updateInputState() {
        String mEditString = Objects.requireNonNull(binding.etInput.getText()).toString();
        if (StringUtils.isEmpty(mEditString.trim())) {
            binding.parsingView.setParseState(false, false);
        } else {
            binding.parsingView.setParseState(true, true);
        }
        setInputTextColor(binding.etInput.isFocused());
    }

    /**
     * Assumes the resource text has at least five characters, because the spans cover 0 to 5 and 5
     * to the end. The first five characters are bold, and both ranges get the same colour,
     * 0x99000000.
     */
    private void setDescriptionText() {
        String allStr = ResourceUtils.getString(R.string.txt_rss_des);
        SpannableStringBuilder tipsSpannable = new SpannableStringBuilder(ResourceUtils.getString(R.string.txt_rss_des));
        StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
        tipsSpannable.setSpan(styleSpan, 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(0x99000000);// 前5个字的颜色
        tipsSpannable.setSpan(colorSpan, 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan color1Span = new ForegroundColorSpan(0x99000000);// 其余文字的颜色
        tipsSpannable.setSpan(color1Span, 5, allStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        binding.tvHint.setText(tipsSpannable);
    }

    /**
     * Stores the asked flag before the dialog shows, so onResume does not offer the dialog again.
     * The user's answer is stored under a separate key and decides whether onResume reads the
     * clipboard.
     */
    private void showClipboardDialog() {
        SharedPrefsUtil.putBoolean(this, "key_app_system_clipboard", true);
        BaseDialog baseDialog = new BaseDialog(weakReference, new BaseDialog.DialogListener() {
            @Override
            public void onConfirm() {
                SharedPrefsUtil.putBoolean(PodcastRssActivity.this, "key_app_system_copy", true);
                readClipboardUrl();
            }

            @Override
            public void onCancel() {
                SharedPrefsUtil.putBoolean(PodcastRssActivity.this, "key_app_system_copy", false);
            }
        });
        String title = getString(R.string.txt_dialog_clipboard_title);
        String content = getString(R.string.txt_dialog_clipboard_content);
        String sureButton = getString(R.string.txt_dialog_clipboard_sure);
        String cancelButton = getString(R.string.txt_dialog_clipboard_refuse);
        baseDialog.setTitle(title);
        baseDialog.showWithTitleAndButtons(content, cancelButton, sureButton);
    }

    /**
     * 读取剪贴板内容，读取到地址后清空剪贴板
     */
    private void readClipboardUrl() {
        // Waits one second on the io scheduler, then reads the clipboard on the main thread. Only
        // text starting with "http" is put into the input and parsed. The clipboard is then
        // emptied, so the next onResume finds nothing to read. Setting the text fires the watcher
        // before startParsing runs.
        Flowable.just(1).delay(1000L, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(aLong -> {
            String mClipboardString = ClipboardUtils.getClipboardText(this);

            final HashMap<String, String> infoMap = new HashMap<>();
            // This event is reported before the content is checked, so it is sent even for empty
            // clipboard text.
            infoMap.put("readSuccess", "\u662f");
            infoMap.put("podcastUrl", mClipboardString);
            IDataUtils.reportEventInModule("PD0", "PD00003", infoMap);
            // 解析地址
            if (StringUtils.isEmpty(mClipboardString)) {
                AppLogger.info(TAG, "Clipboard \u5185\u5bb9\u4e3a\u7a7a");
            } else {
                if (!mClipboardString.startsWith("https") && !mClipboardString.startsWith("http")) {
                    AppLogger.info(TAG, "Clipboard \u683c\u5f0f\u4e0d\u6ee1\u8db3");
                } else {
                    binding.etInput.setText(mClipboardString);
                    ClipboardUtils.setClipboardText(weakReference.get(), "");

                    final HashMap<String, String> urlMap = new HashMap<>();
                    urlMap.put("podcastUrl", mClipboardString);
                    IDataUtils.reportEventInModule("PD0", "PD00004", urlMap);

                    binding.tvTitle.setVisibility(View.GONE);
                    startParsing();
                }
            }
        }, error -> AppLogger.info(TAG, "Clipboard \u5185\u5bb9\u62a5\u9519\uff1a" + error.getMessage()));

    }

    /**
     * 展示导入受限提示
     */
    private void showImportFailedDialog() {
        // Shown when the duration, size or extension checks in onSubmitClick fail. Only the right
        // button is set, and it has no action beyond closing the dialog.
        new TjDialog.Builder(weakReference.get()).setTitleBold(true).setCancelable(true).setTitle(ResourceUtils.getString(R.string.txt_import_failed_title)).setMessageText(ResourceUtils.getString(R.string.txt_import_failed_format_message)).setLeftButton(null, null).setRightButtonText(getString(R.string.i_know_it), null).create().show();
    }

    /**
     * 开始付款
     */
    private void startPayment(String fileName) {
        // Runs one second after startPurchaseFlow. It posts a PaymentRequest with the file name
        // and the language parameter, then finishes this activity.
        waitLayerD.hide();
        selectedLanguage.getScar();
        boolean featureEnabled = AppConfig.featureEnabled;
        EventPoster.post(new PaymentRequest(fileName, getLanguageParam()));
        finish();
    }

    /**
     * The dismiss listener sets storeFragment back to null, so the next showStoreDialog builds a
     * new sheet.
     */
    private void initStoreFragment(String url) {
        storeFragment = StoreWebViewBottomFragment.newInstance(url, 3, "0", firstStoreOpen, false);
        storeFragment.setDismissListener(this::clearStoreFragment);//增加dismiss监听
        storeFragment.setNeedGoTransfer(true);
        firstStoreOpen = false;
    }

    private void clearStoreFragment() {
        storeFragment = null;
    }

    private StoreWebViewBottomFragment storeFragment;

    /**
     * Maps the lgType values "1", "-2" and "-3" to fixed parameter strings; any other language
     * sends its own scar value.
     */
    private String getLanguageParam() {
        if ("1".equals(selectedLanguage.getLgType())) {//中英混合
            return "cn&eng_language_type=4";
        } else if ("-2".equals(selectedLanguage.getLgType())) {
            return "cec_mixture";
        } else if ("-3".equals(selectedLanguage.getLgType())) {//方言
            return "dialect_no_witching";
        } else {
            return selectedLanguage.getScar();
        }
    }

    /**
     * Hands the file link to AudioDownloadManager, then runs startPayment 1000 ms later on
     * mHandler. The file name is read now and passed into the delayed call.
     */
    private void startPurchaseFlow() {
        String fileLink = currentFile.getFileLink();
        AudioDownloadManager.getInstance(ElsaviaTjApplication.getAppContext()).setFileName(fileLink);
        final String fileName = currentFile.getFileName();
        PodcastRssActivity activity = this;
        mHandler.postDelayed(() -> activity.startPayment(fileName), 1000);
    }

    /**
     * Disposes any metadata chain still running, which also releases a pending MediaPlayer.
     * removeAllStickyEvents clears sticky events for the whole default bus, not just for this
     * subscriber.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (durationSizeDisposable != null) {
            durationSizeDisposable.dispose();
            durationSizeDisposable = null;
        }
        if (durationDisposable != null) {
            durationDisposable.dispose();
            durationDisposable = null;
        }
        if (sizeDisposable != null) {
            sizeDisposable.dispose();
            sizeDisposable = null;
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().removeAllStickyEvents();
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * An enabled ToggleState is handled as a finished purchase: a toast is scheduled 200 ms later,
     * the store sheet is closed, an event is reported, and the same startPurchaseFlow used by
     * onRightsLoaded runs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ToggleState event) {
        if (event == null || !event.getEnabled()) {
            return;
        }
        mHandler.postDelayed(PodcastRssActivity::showPurchaseSuccessDelayed, 200);
        if (storeFragment != null) {
            storeFragment.dismissAllowingStateLoss();
        }
        reportFileInfo();
        startPurchaseFlow();
    }

    private static void showPurchaseSuccessDelayed() {
        ToastUtil.postShortCustomToast(ResourceUtils.getString(R.string.purchase_success));
    }

    private void reportFileInfo() {
        java.util.HashMap<String, String> infoMap = new java.util.HashMap<>();
        infoMap.put("fileName", currentFile != null ? currentFile.getFileName() : "");
        infoMap.put("fileLink", currentFile != null ? currentFile.getFileLink() : "");
        IDataUtils.reportEventInModule("PD0", "PD00009", infoMap);
    }

    /**
     * Acts only after showStoreDialog has shown the sheet and only for code 100001. It then does
     * what onEvent does: closes the store, reports the file and starts the purchase flow.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(MessageEvent event) {
        if (!storeShown) {
            return;
        }
        if (event == null || event.getCode() != 100001) {
            return;
        }
        mHandler.postDelayed(PodcastRssActivity::showPurchaseSuccess, 200);

        if (storeFragment != null) {
            storeFragment.dismissAllowingStateLoss();
        }

        reportFileInfo();
        startPurchaseFlow();
    }

    private static void showPurchaseSuccess() {
        ToastUtil.postShortCustomToast(ResourceUtils.getString(R.string.purchase_success));
    }


    /**
     * Runs on every resume. With consent stored, the clipboard is read each time; without consent,
     * the dialog appears only if the asked flag was never stored.
     */
    @Override
    public void onResume() {
        super.onResume();
        boolean clipboardPermissionAsked = SharedPrefsUtil.getBoolean3(this, "key_app_system_clipboard", false);
        boolean clipboardGranted = SharedPrefsUtil.getBoolean3(this, "key_app_system_copy", false);
        if (clipboardGranted) {
            readClipboardUrl();
        } else {
            if (!clipboardPermissionAsked) {
                showClipboardDialog();
            }
        }
    }


    /**
     * Looks up the sheet by tag and creates and shows a new one only when none is found. A sheet
     * that is found is kept in languageFragment without being shown again.
     */
    private synchronized void showLanguagePicker() {
        languageFragment = (AudioLanSelectBottomFragment) getSupportFragmentManager().findFragmentByTag("mSelectBottomFragment");
        if (languageFragment == null) {
            // The sheet receives languageList itself, filled just before by refreshLanguageList,
            // and its picks go to onLanguagePicked.
            languageFragment = new AudioLanSelectBottomFragment(languageList, "\u8f6c\u5199\u8bed\u8a00");
            languageFragment.setListener(soundPosition -> onLanguagePicked(soundPosition));
            if (languageFragment != null && (languageFragment.isShowing() || languageFragment.isAdded())) {
                return;
            }
            languageFragment.show(getSupportFragmentManager(), "mSelectBottomFragment");
        }
    }


    /**
     * Links the presenter to this activity so its results arrive in onRssLoaded, onRightsLoaded
     * and onLoadError.
     */
    @Override
    public RssPresenter createViewModel() {
        viewModel = new RssPresenter();
        viewModel.setView(this);
        return viewModel;
    }

    /**
     * Hides the wait layer shown by onSubmitClick and enables layoutTop again. A
     * recommended-rights value equal to "NONE", ignoring case, goes straight to startPurchaseFlow;
     * any other value, including null, opens the store sheet.
     */
    @Override
    public void onRightsLoaded(RssRights rights) {
        waitLayerD.hide();
        String rightsTypes = rights.getRecommendRights();
        boolean needToPurchase = "NONE".equalsIgnoreCase(rightsTypes);
        binding.layoutTop.setEnabled(true);
        if (needToPurchase) {
            startPurchaseFlow();
        } else {
            showStoreDialog(rightsTypes);
        }
    }

    /**
     * Does nothing once the activity is finishing or destroyed, and stops with a toast when
     * offline. An existing store sheet is reused, and it is shown only when it isn't already
     * showing or added. storeShown is set just before showing, so onEventBus starts accepting
     * events. Exceptions from show are logged and not rethrown.
     */
    private void showStoreDialog(String rights) {
        if (activityRef != null && activityRef.get() != null && !activityRef.get().isFinishing() && !activityRef.get().isDestroyed()) {
            if (!NetworkUtils.isNetworkConnected()) {
                ToastUtil.showShortTextToast(ResourceUtils.getString(R.string.net_error));
                return;
            }
            String url = "https://m.store.example/Associator/productList.html?cardType=" + "recordCard";
            if (storeFragment == null) {
                initStoreFragment(url);
            }
            try {
                if (storeFragment != null && !storeFragment.isShowing() && !storeFragment.isAdded() && activityRef.get() != null && !activityRef.get().isFinishing()) {
                    storeShown = true;
                    storeFragment.show(((FragmentActivity) activityRef.get()).getSupportFragmentManager(), "storeWeb");
                }
            } catch (Exception e) {
                AppLogger.info(TAG, "showStoreDialog  Exception\uff1a" + e.getMessage());
            }
        }
    }

    /**
     * Every failure first stops the parse animation and turns the parse button back on. Parse
     * failures report a failed parse, enable the input and show a tip, with a different tip for
     * code "000429". Rights failures enable submit, hide the wait layer and toast any non-empty
     * message.
     */
    @Override
    public void onLoadError(int requestType, String code, String message) {
        binding.parsingView.stopParsing();
        binding.parsingView.setParseState(true, true);
        setInputTextColor(true);

        if (requestType == durationRequestCode) {
            reportParseResult(false, null);
            setInputEnabled(true);
            String tipStr = ResourceUtils.getString(R.string.txt_rss_error_tip_2);
            if ("000429".equals(code)) {
                tipStr = ResourceUtils.getString(R.string.txt_rss_error_tip_3);
            }
            binding.tvTitle.setText(tipStr);
            binding.tvTitle.setVisibility(View.VISIBLE);
        } else if (requestType == purchaseRequestCode) {
            binding.layoutTop.setEnabled(true);
            waitLayerD.hide();
            if (!StringUtils.isEmpty(message)) {
                ToastUtil.postShortCustomToast(message);
            }
        }
    }

}
