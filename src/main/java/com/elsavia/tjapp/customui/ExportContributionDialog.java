/*
 * Bottom-sheet dialog that previews content before export and passes the user's export choices to
 * an ExportListener. initData must run before the view is built, because initView reads exportData
 * and supportClean to decide whether the shared RecyclerView starts with the paragraph adapter or
 * the cleaning adapter. Turning the cleaning switch on sets regularityRunning and requests a
 * server task. RegularityPollCallback and PollRetryTask then poll that task on the shared handler,
 * three seconds after each processing reply, until it completes, fails, or cleaning stops; the
 * final JSON result fills sourceResults and displayResults. The flags regularityRunning,
 * paragraphMode, showSpeaker, showSpeakTime and currentMode are shared by the switches, the poll
 * callback and the export click.
 */
package com.elsavia.tjapp.customui;

import log.AppLogger;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.audio.ExportDetailHeaderView;
import com.elsavia.tjapp.entity.ExportDataEntity;
import com.elsavia.tjapp.entity.RegularityFinalResult;
import com.elsavia.tjapp.entity.RegularityResult;
import com.elsavia.tjapp.entity.RegularityTaskId;
import com.elsavia.tjapp.entity.Speaker;
import com.elsavia.tjapp.entity.response.Paragraph;
import com.elsavia.tjapp.request.ApiClient;
import com.elsavia.tjapp.request.ErrorConsumer;
import com.elsavia.tjapp.request.ResultCallback;
import com.elsavia.tjapp.utils.IDataUtils;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.system.NetworkUtils;
import com.elsavia.tjapp.utils.ui.ToastUtil;
import com.elsavia.tjapp.utils.ui.views.bottomfragment.BaseNoScrollBottomFragment;
import com.iflytek.common.log.WzhLog;
import com.iflytek.common.view.SwitchButton;

import io.reactivex.disposables.Disposable;

import app.editor.NotesDetailAdapter;
import app.editor.RegularityAdapter;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;


/**
 * Acts as its own listener for both switches (toggleToOn/toggleToOff) and both checkboxes
 * (onCheckedChanged).
 */
public class ExportContributionDialog extends BaseNoScrollBottomFragment implements SwitchButton.OnStateChangedListener, CompoundButton.OnCheckedChangeListener {
    /**
     * 导出监听回调
     */
    private ExportListener exportListener;
    /**
     * Same view as contentView, assigned in initView; dismissWithAnimation fades this view out.
     */
    private View rootView;

    /**
     * Speaker lookup handed to the paragraph adapter, keyed by integer as
     * ExportDataEntity.getSpeakMap supplies it.
     */
    private Map<Integer, Speaker> speakerMap;
    /**
     * 段落列表
     */
    private List<Paragraph> paragraphList;
    /**
     * 是否清洗
     */
    private boolean supportClean;
    /**
     * Puts a new RegularityAdapter and header into the RecyclerView, replacing whatever adapter it
     * held. It runs from bindListView for cleaned data and again each time cleaning is switched
     * on. The adapter gets the displayResults list itself, which the poll callback and
     * queryFinalResult later refill in place. The current speaker and time flags are copied in at
     * creation.
     */
    private void setupCleanView() {
        regularityAdapter = new RegularityAdapter(displayResults);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(regularityAdapter);

        regularityAdapter.setShowSpeaker(showSpeaker);
        regularityAdapter.setShowTime(showSpeakTime);

        ExportDetailHeaderView exportDetailHeaderView = new ExportDetailHeaderView(activityRef.get());
        regularityAdapter.setHeaderView(exportDetailHeaderView);
        TextView tv_title = exportDetailHeaderView.findViewById(R.id.tv_title);
        tv_title.setText(title);
    }

    /**
     * Needs bindViews to have run, since every field used here except the cancel view is looked up
     * there.
     */
    private void bindListeners() {
        paragraphSwitch.setOnStateChangedListener(this);
        ypSwitch.setOnStateChangedListener(this);
        talkerCheck.setOnCheckedChangeListener(this);
        timeCheck.setOnCheckedChangeListener(this);
        exportButton.setOnClickListener(this::onExportClick);
        View cancel = contentView.findViewById(R.id.cancel);
        cancel.setOnClickListener(this::onCancelClick);
    }

    private ExportDetailHeaderView headerView;
    private ExportDetailEmptyView emptyView;
    private NotesDetailAdapter paragraphAdapter;

    /**
     * Builds the default preview over the padded paragraphs list (see refreshParagraphs), with a
     * header and an empty view. It also runs when cleaning is switched off, which replaces the
     * cleaning adapter in the RecyclerView. Images are shown only when shareType is 0.
     */
    private void setupParagraphView() {
        paragraphAdapter = new NotesDetailAdapter(paragraphs, activityRef);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);

        headerView = new ExportDetailHeaderView(activityRef.get());
        paragraphAdapter.setHeaderView(headerView);
        emptyView = new ExportDetailEmptyView(activityRef.get());
        paragraphAdapter.setEmptyView(emptyView);

        TextView tv_title = headerView.findViewById(R.id.tv_title);
        paragraphAdapter.setSpeakers(speakerMap);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(paragraphAdapter);

        // A null or empty title leaves the header's layout text unchanged, whereas setupCleanView
        // sets the title unconditionally.
        if (!TextUtils.isEmpty(title)) {
            tv_title.setText(title);
        }

        if (exportData != null) {
            paragraphAdapter.setShowImages(exportData.getShareType() == 0);
        }
    }
    private TextView exportButton;


    private LinearLayout txtSelectLayout;
    private TextView ypText;
    private LinearLayout originalLayout;
    private TextView originalText;
    private LinearLayout blendLayout;
    private TextView blendText;
    private LinearLayout translationLayout;
    private TextView translationText;

    /**
     * 当前选中标签
     */
    private String currentMode = "0";
    private boolean paragraphFlag = false;
    /**
     * Package-visible so RegularityPollCallback can read it. It is true from switching cleaning on
     * until the switch goes off or the dialog is dismissed. The poll callbacks and
     * queryFinalResult's success path check it to drop replies that arrive late.
     */
    boolean regularityRunning = false;
    private LottieAnimationView loadingView;
    private GradientTextView statusText;

    private SwitchButtonImageView paragraphSwitch;
    private SwitchButtonImageView ypSwitch;
    private CheckBox talkerCheck;
    private CheckBox timeCheck;
    private String orderId;
    /**
     * Package-visible because RegularityPollCallback passes it to queryFinalResult.
     */
    String audioId;
    private String fileSource = "";
    private long localVersion; // 本地版本号
    /**
     * Display copy of paragraphList with an empty Paragraph at each end, rebuilt by
     * refreshParagraphs.
     */
    private List<Paragraph> paragraphs = new ArrayList<>();
    /**
     * List the RegularityAdapter renders; package-visible so the poll callback can refill it with
     * partial results.
     */
    List<RegularityResult.RegularityDTO.ResultDTO> displayResults = new ArrayList<>();
    /**
     * Full final result, kept so updateDisplayList can rebuild displayResults whenever the
     * paragraph switch changes.
     */
    private List<RegularityResult.RegularityDTO.ResultDTO> sourceResults = new ArrayList<>();

    private RecyclerView recyclerView;
    RegularityAdapter regularityAdapter;
    private TextView labelText;

    private ExportDataEntity exportData;
    /**
     * {#ExportDataEntity.ext}
     */
    private String ext;
    private String title;
    private boolean showSpeaker;
    private boolean showSpeakTime;
    /**
     * True while the paragraph switch is on; onExportClick sends it as the first argument, "1" or
     * "0".
     */
    private boolean paragraphMode;

    /**
     * Must be called before the view is built, since bindViews, bindListView and initView read
     * what is stored here. Both data and its paragraph list must be non-null, because the list
     * size is read for logging at once.
     */
    public void initData(ExportDataEntity data) {
        this.exportData = data;
        paragraphList = data.getParagraphList();
        WzhLog.e("devlog", "initData" + paragraphList.size());
        this.ext = this.exportData.getExt();
        this.title = this.exportData.getTitle();
        this.orderId = exportData.getOrderId();
        this.audioId = this.exportData.getAudioId();
        this.fileSource = this.exportData.getFileSource();

        this.localVersion = this.exportData.getLocalVersion();

        this.speakerMap = this.exportData.getSpeakMap();
        // 是否清洗
        supportClean = this.exportData.isSupportClean();
    }

    @Override
    public void dismiss() {
        super.dismiss();

    }

    /**
     * Redraws only the paragraph adapter; the cleaning adapter is not notified.
     */
    public void refreshAdapter() {
        if (paragraphAdapter != null) {
            paragraphAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Puts the dialog into the waiting state for cleaning. It greys out and disables the paragraph
     * switch, the speaker/time boxes and the export button, shows the progress status, and then
     * starts the server task. Export stays disabled until applyEnabledStyle runs, either on a
     * non-empty final result or when cleaning is switched off.
     */
    public void showLoadingState() {
        ypSwitch.setState(SwitchButtonImageView.SwitchState.OPEN);
        nopText.setTextColor(Color.parseColor("#D3D3D3"));
        paragraphSwitch.setState(SwitchButtonImageView.SwitchState.UNENABLE);
        paragraphSwitch.setClickable(false);
        labelText.setTextColor(Color.parseColor("#D3D3D3"));
        talkerCheck.setAlpha(0.2f);
        timeCheck.setAlpha(0.2f);
        talkerCheck.setEnabled(false);
        timeCheck.setEnabled(false);

        exportButton.setEnabled(false);
        exportButton.setTextColor(Color.parseColor("#ffC6D5F5"));
        showRegularityProgress();
        queryRegularityTask();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_export_contribution_layout;
    }

    /**
     * Every argument is a string flag. While cleaning runs, mode is "3" whatever tab is selected;
     * otherwise it is currentMode. Example: cleaning on, paragraph off, speaker on, time off sends
     * ("0", "1", "0", ext, "3"). Without a listener the click does nothing.
     */
    private void onExportClick(View v) {
        if (exportListener != null) {
            String regularityMode = regularityRunning ? "3" : currentMode;
            exportListener.onExport(paragraphMode ? "1" : "0", showSpeaker ? "1" : "0", showSpeakTime ? "1" : "0", ext, regularityMode);
        }
    }

    private void onCancelClick(View v) {
        dismissWithAnimation();
    }

    /**
     * Each tab handler clears all three tabs, selects its own, and stores its mode. The adapter
     * display mode number matches the stored string: original 0, blend 1, translation 2.
     */
    private void onOriginalClick(View v) {
        clearTabSelection();
        if (paragraphAdapter != null) {
            paragraphAdapter.setDisplayMode(0);
        }
        currentMode = "0";
        originalText.setSelected(true);
        originalLayout.setSelected(true);
    }

    private void onTranslationClick(View v) {
        clearTabSelection();
        if (paragraphAdapter != null) {
            paragraphAdapter.setDisplayMode(2);
        }
        currentMode = "2";
        translationLayout.setSelected(true);
        translationText.setSelected(true);
    }

    private void onBlendClick(View v) {
        clearTabSelection();
        if (paragraphAdapter != null) {
            paragraphAdapter.setDisplayMode(1);
        }
        currentMode = "1";
        blendLayout.setSelected(true);
        blendText.setSelected(true);
    }

    private Disposable taskIdSubscription;

    /**
     * Runs one poll of a cleaning task and hands the reply to a new RegularityPollCallback, which
     * calls this method again through PollRetryTask while the task is still processing. Each call
     * overwrites taskIdSubscription, so disposeSubscriptions cancels only the latest poll.
     */
    void requestTaskId(String taskId) {
        RegularityPollCallback upPhotoResultCallback = new RegularityPollCallback(this,taskId);
        HashMap<String, Object> params = new HashMap<>();
        params.put("audioId", audioId);
        params.put("orderId", orderId);
        params.put("fileSource", fileSource);
        params.put("taskId", "" + taskId);
        taskIdSubscription = ApiClient.getInstance().queryRegularityResult(
                params
        ).subscribe(upPhotoResultCallback, new ErrorConsumer() {
            @Override
            public void onError() {
                // A network error that arrives after cleaning was switched off or the dialog
                // closed is ignored.
                if (!regularityRunning) return;
                showErrorState();
            }
        });
    }

    private Disposable taskQuerySubscription;

    /**
     * Requests a cleaning task for this audio at localVersion and branches on the returned status.
     * Processing starts polling by task id, completed fetches the final result directly, and
     * failed shows the error state. Any other status does nothing, so the loading state stays on
     * screen.
     */
    private void queryRegularityTask() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("audioId", audioId);
        params.put("orderId", orderId);
        params.put("fileSource", fileSource);
        params.put("resultVersion", "" + localVersion);
        taskQuerySubscription = ApiClient.getInstance().createRegularityTask(
                params
        ).subscribe(new ResultCallback<RegularityTaskId>() {
            @Override
            protected void onFailure(String errorno, String errormsg) {
                showErrorState();
            }

            @Override
            protected void onSuccess(RegularityTaskId regularityTaskId) {
                if (regularityTaskId.getTaskStatus().equals("processing")) {

                    requestTaskId(regularityTaskId.getTaskId());
                } else if (regularityTaskId.getTaskStatus().equals("failed")) {
                    showErrorState();
                    return;
                } else if (regularityTaskId.getTaskStatus().equals("completed")) {

                    queryFinalResult(audioId);
                }
            }
        }, new ErrorConsumer() {
            @Override
            public void onError() {
                showErrorState();
            }
        });
    }

    /**
     * Deselects both the layout and the text of every tab; each caller then selects exactly one
     * tab.
     */
    private void clearTabSelection() {
        originalLayout.setSelected(false);
        translationLayout.setSelected(false);
        blendLayout.setSelected(false);

        originalText.setSelected(false);
        translationText.setSelected(false);
        blendText.setSelected(false);
    }

    /**
     * Reapplies currentMode to the tabs and the adapter when cleaning is switched off. This is
     * needed because switching cleaning on forced the original tab without changing currentMode.
     * An unknown mode leaves every tab deselected.
     */
    private void restoreTabSelection() {
        switch (currentMode) {
            case "0":
                originalLayout.setSelected(true);
                originalText.setSelected(true);
                if (paragraphAdapter != null) {
                    paragraphAdapter.setDisplayMode(0);
                }
                break;
            case "1":
                blendLayout.setSelected(true);
                blendText.setSelected(true);
                if (paragraphAdapter != null) {
                    paragraphAdapter.setDisplayMode(1);
                }
                break;
            case "2":
                translationLayout.setSelected(true);
                translationText.setSelected(true);
                if (paragraphAdapter != null) {
                    paragraphAdapter.setDisplayMode(2);
                }
                break;
            default:
                break;
        }
    }
    /**
     * Swaps the status line and spinner back for the plain label.
     */
    public void hideStatus() {
        statusText.setVisibility(View.GONE);
        ypText.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
    }

    /**
     * Shows the two counts from the final result in the status line; if either count is null or
     * empty, the status is hidden instead. It also stops the spinner, re-selects the original tab,
     * and makes the paragraph switch clickable in its closed state. Unlike hideStatus, it leaves
     * the status line visible.
     */
    public void showStatus(String original, String deleted) {
        if (TextUtils.isEmpty(original) || TextUtils.isEmpty(deleted)) {
            hideStatus();
            return;
        }
        String statusMessage = getString(R.string.status_message, original, deleted);

        statusText.setText(statusMessage);
        loadingView.setVisibility(View.GONE);

        originalText.setEnabled(true);
        originalLayout.setEnabled(true);

        originalText.setSelected(true);
        originalLayout.setSelected(true);

        paragraphSwitch.setState(SwitchButtonImageView.SwitchState.CLOSE);
        paragraphSwitch.setClickable(true);
    }

    /**
     * Fades the root view to transparent over 80 ms and dismisses from onAnimationEnd, so the
     * dialog closes only after the fade. A cancelled animator also reaches onAnimationEnd, so
     * cancellation still dismisses.
     */
    public void dismissWithAnimation() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(rootView, "alpha", 1f, 0f).setDuration(80);
        animator.start();
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                dismiss();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Undoes the greying from showLoadingState. It restores dark text and full opacity, re-enables
     * the checkboxes and the export button, and makes the paragraph switch clickable without
     * changing its drawn state.
     */
    public void applyEnabledStyle() {
        nopText.setTextColor(Color.parseColor("#db000000"));

        exportButton.setEnabled(true);
        exportButton.setTextColor(Color.parseColor("#ff1E64FF"));

        labelText.setTextColor(Color.parseColor("#db000000"));
        talkerCheck.setTextColor(Color.parseColor("#db000000"));
        timeCheck.setTextColor(Color.parseColor("#db000000"));
        timeCheck.setAlpha(1f);
        talkerCheck.setAlpha(1f);
        talkerCheck.setEnabled(true);
        timeCheck.setEnabled(true);

        paragraphSwitch.setClickable(true);
    }

    /**
     * Only one listener is held; a later call replaces it, and null makes export clicks do
     * nothing.
     */
    public void setOnExprtClickListener(ExportListener listener) {
        this.exportListener = listener;
    }

    public interface ExportListener {
        /**
         * paragraph, showSpeaker and showTime are "1" or "0". mode is "0", "1" or "2" for the
         * selected tab, or "3" while cleaning runs.
         */
        void onExport(String paragraph, String showSpeaker, String showTime, String ext, String mode);
    }

    /**
     * Must be an Activity, because the constructor casts it.
     */
    private Context context;
    private WeakReference<Activity> activityRef;

    private View cleanLayout;

    private TextView nopText;
    /**
     * Bound to the thread that created the dialog. It is package-visible so RegularityPollCallback
     * can post PollRetryTask, and onDismiss clears it.
     */
    final Handler handler;

    /**
     * A context that is not an Activity throws ClassCastException at the cast.
     */
    public ExportContributionDialog(Context context) {
        this.context = context;
        activityRef = new WeakReference<>((Activity) context);
        handler = new Handler();
    }

    /**
     * The order matters: views are looked up first, then the list adapter is chosen from
     * exportData, listeners are bound, and refreshUi applies the initial toggles. For cleaned
     * data, the cleaning switch is then clicked programmatically and an event is reported with the
     * audio id.
     */
    @Override
    public void initView() {
        rootView = contentView;
        bindViews();
        bindListView();
        bindListeners();
        // Listeners are already bound at this point, so when refreshUi sets the checkboxes,
        // onCheckedChanged also runs for any value that changes.
        refreshUi();

        if (exportData.isCleanData()) {
            ypSwitch.performClick();

            HashMap<String, String> params = new HashMap<>();
            params.put("audioId", audioId);
            IDataUtils.reportEventInModule("H14", "H140050", params);
        }
    }

    /**
     * Keeps showSpeaker and showSpeakTime, and whichever adapters exist, in step with the two
     * boxes. The flags are what onExportClick later sends.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.getId() == R.id.switch_talker) {
            if (isChecked) {
                showSpeaker = true;
                if(paragraphAdapter!= null) {
                    paragraphAdapter.setShowSpeaker(true);
                }
                if (regularityAdapter != null) {
                    regularityAdapter.setShowSpeaker(true);
                }
            } else {
                showSpeaker = false;
                if(paragraphAdapter!= null) {
                    paragraphAdapter.setShowSpeaker(false);
                }
                if (regularityAdapter != null) {
                    regularityAdapter.setShowSpeaker(false);
                }
            }
        } else if (buttonView.getId() == R.id.switch_time) {
            if (isChecked) {
                showSpeakTime = true;
                if(paragraphAdapter!= null) {
                    paragraphAdapter.setShowTime(true);
                }
                if (regularityAdapter != null) {
                    regularityAdapter.setShowTime(true);
                }
            } else {
                showSpeakTime = false;
                if(paragraphAdapter!= null) {
                    paragraphAdapter.setShowTime(false);
                }
                if (regularityAdapter != null) {
                    regularityAdapter.setShowTime(false);
                }
            }
        }
    }

    /**
     * Fills the paragraph list, chooses the export button label by share type (0 versus any
     * other), and applies the saved speaker and time toggles to the flags, the checkboxes and the
     * paragraph adapter.
     */
    private void refreshUi() {
        refreshParagraphs();

        exportButton.setText(ResourceUtils.getString(exportData.getShareType() == 0 ? R.string.dialog_export_word : R.string.dialog_export_txt));
        showSpeaker = exportData.isSpeakToggleOn();
        showSpeakTime = exportData.isSpeakTimeToggleOn();
        talkerCheck.setChecked(showSpeaker);
        timeCheck.setChecked(showSpeakTime);
        AppLogger.debug("@devlog%%%%1","showSpeak:"+showSpeaker+" showSpeakTime:"+showSpeakTime);

        if(paragraphAdapter != null) {
            paragraphAdapter.setShowSpeaker(showSpeaker);
            paragraphAdapter.setShowTime(showSpeakTime);
        }
    }

    /**
     * Fetches the finished cleaning result, whose transcript is a JSON array that Gson parses into
     * ResultDTOs. A non-empty list replaces both sourceResults and displayResults, turns rich text
     * off and re-enables the controls. A null or empty list changes nothing, and export stays
     * disabled. The status counts are shown in both cases.
     */
    public void queryFinalResult(String audioId) {
        finalResultSubscription = ApiClient.getInstance().getRegularityResult(audioId,fileSource).subscribe(new ResultCallback<RegularityFinalResult>() {
            @Override
            protected void onFailure(String errorno, String errormsg) {
                showErrorState();
            }

            @Override
            protected void onSuccess(RegularityFinalResult regularityFinalResult) {
                if (!regularityRunning) return;
                String result = regularityFinalResult.getTranscriptResult();
                // Gson解析
                Type listType = new TypeToken<List<RegularityResult.RegularityDTO.ResultDTO>>() {
                }.getType();
                List<RegularityResult.RegularityDTO.ResultDTO> final_results = new Gson().fromJson(result, listType);
                if (final_results != null && final_results.size() > 0) {
                    // sourceResults keeps the full list so the paragraph switch can merge and
                    // unmerge it later.
                    sourceResults.clear();
                    sourceResults.addAll(final_results);
                    displayResults.clear();
                    displayResults.addAll(sourceResults);

                    regularityAdapter.setRichTextEnabled(false);
                    applyEnabledStyle();
                }
                showStatus(regularityFinalResult.getOriginalTextNum(), regularityFinalResult.getOriginalTextDeletedNum());
            }
        }, new ErrorConsumer() {
            @Override
            public void onError() {
                showErrorState();
            }
        });
    }

    /**
     * Rebuilds paragraphs as an empty Paragraph, then every source paragraph, then another empty
     * one; for example, 3 source paragraphs give 5 items. A null paragraphList leaves the list as
     * it was.
     */
    public void refreshParagraphs() {
        if (paragraphList != null) {
            paragraphs.clear();
            paragraphs.add(new Paragraph());
            paragraphs.addAll(paragraphList);
            paragraphs.add(new Paragraph());
            WzhLog.e("devlog", "initRvData");
            if (paragraphAdapter != null) {
                paragraphAdapter.setParagraphs(paragraphs,exportData.getShareType() == 0);
            }
        }
    }
    private Disposable finalResultSubscription;

    /**
     * Looks up every control from contentView and shows the cleaning row only when supportClean is
     * set. It also hides the spinner and wires the three tab click handlers.
     */
    private void bindViews() {
        paragraphSwitch = contentView.findViewById(R.id.switch_paragraph);
        cleanLayout = contentView.findViewById(R.id.ll_clean);
        if(supportClean){
            cleanLayout.setVisibility(View.VISIBLE);
        }else {
            cleanLayout.setVisibility(View.GONE);
        }
        talkerCheck = contentView.findViewById(R.id.switch_talker);
        timeCheck = contentView.findViewById(R.id.switch_time);
        ypSwitch = contentView.findViewById(R.id.switch_ypgz);
        exportButton = contentView.findViewById(R.id.export_layout);
        statusText = contentView.findViewById(R.id.tv_status);
        nopText = contentView.findViewById(R.id.tv_nop);
        loadingView = contentView.findViewById(R.id.img_loading);
        loadingView.setVisibility(View.GONE);

        txtSelectLayout = contentView.findViewById(R.id.ll_txt_select);
        ypText = contentView.findViewById(R.id.tv_yl);
        originalLayout = contentView.findViewById(R.id.ll_original_txt);
        originalText = contentView.findViewById(R.id.tv_original);
        blendLayout = contentView.findViewById(R.id.ll_blend_txt);
        blendText = contentView.findViewById(R.id.tv_blend);
        translationLayout = contentView.findViewById(R.id.ll_translation_txt);
        translationText = contentView.findViewById(R.id.tv_translation);

        originalLayout.setOnClickListener(this::onOriginalClick);
        translationLayout.setOnClickListener(this::onTranslationClick);
        blendLayout.setOnClickListener(this::onBlendClick);

    }

    /**
     * Picks the initial adapter: cleaned data starts with the cleaning list, anything else with
     * the paragraph list. labelText is looked up here because the switch handlers recolour it.
     */
    private void bindListView() {
        recyclerView = contentView.findViewById(R.id.rv_list);
        labelText = contentView.findViewById(R.id.lable_content);
        if (exportData.isCleanData()) {
            setupCleanView();
        } else {
            setupParagraphView();
        }
    }

    /**
     * Draws the paragraph switch from paragraphMode. When it is on, the speaker/time boxes are
     * greyed and disabled. When it is off, the boxes are re-checked from the saved flags and
     * enabled again.
     */
    private void updateSwitchState() {
        if (paragraphMode) {
            paragraphSwitch.setState(SwitchButtonImageView.SwitchState.OPEN);
            talkerCheck.setAlpha(0.2f);
            timeCheck.setAlpha(0.2f);
            talkerCheck.setEnabled(false);
            timeCheck.setEnabled(false);
            labelText.setTextColor(Color.parseColor("#D3D3D3"));
        } else {
            paragraphSwitch.setState(SwitchButtonImageView.SwitchState.CLOSE);
            talkerCheck.setChecked(showSpeaker);
            timeCheck.setChecked(showSpeakTime);
            labelText.setTextColor(Color.parseColor("#db000000"));
            talkerCheck.setTextColor(Color.parseColor("#db000000"));
            timeCheck.setTextColor(Color.parseColor("#db000000"));
            timeCheck.setAlpha(1f);
            talkerCheck.setAlpha(1f);
            talkerCheck.setEnabled(true);
            timeCheck.setEnabled(true);
        }
    }

    /**
     * Rebuilds displayResults from sourceResults, either unchanged or as a single merged entry in
     * paragraph mode. The merge appends contents in order and stops at the first item that would
     * push the total past 3000 chars. Example: lengths 1200, 1500, 400, 100 give 2700 after two
     * items; adding the third would make 3100, so the entry holds 2700 and the 100-char item is
     * dropped too.
     */
    private void updateDisplayList(boolean isParagraph) {
        displayResults.clear();
        if (!isParagraph) {
            displayResults.addAll(sourceResults);

        } else {
            if (!sourceResults.isEmpty()) {
                // 合并为一段，总长度不超过3000字
                RegularityResult.RegularityDTO.ResultDTO merged =
                        new RegularityResult.RegularityDTO.ResultDTO();
                merged.setContents("");

                for (int i = 0; i < sourceResults.size(); i++) {
                    String textToAdd = sourceResults.get(i).getContents();
                    if (merged.getContents().length() + textToAdd.length() <= 3000) {
                        merged.setContents(merged.getContents() + textToAdd);
                    } else {

                        break;
                    }
                }
                displayResults.add(merged);
            }
        }
    }

    /**
     * For the cleaning switch: when offline it only shows a toast. Otherwise it marks the run
     * active, shows the loading state (which starts the task), and installs a fresh cleaning
     * adapter. It also forces the original tab and disables the others, leaving currentMode for
     * restoreTabSelection. For the paragraph switch: it turns on merged display and hides content
     * in the cleaning adapter.
     */
    @Override
    public void toggleToOn(View view) {
        int id = view.getId();
        if (id == R.id.switch_ypgz) {
            if (!NetworkUtils.isNetworkConnected()) {
                ToastUtil.showShortTextToast(ResourceUtils.getString(R.string.new_net_error));
                return;
            }
            // Set before showLoadingState starts the task, so the replies to that task are not
            // dropped.
            regularityRunning = true;
            showLoadingState();
            setupCleanView();
            ypSwitch.setState(SwitchButtonImageView.SwitchState.OPEN);

            translationText.setEnabled(false);
            blendText.setEnabled(false);
            translationLayout.setEnabled(false);
            blendLayout.setEnabled(false);
            originalText.setEnabled(true);
            originalLayout.setEnabled(true);
            originalLayout.setSelected(true);
            originalText.setSelected(true);

            // Turning cleaning on always leaves paragraph mode off and shows the unmerged list.
            paragraphMode = false;
            if(paragraphAdapter != null) {
                paragraphAdapter.setTranslateMode(false);
                paragraphAdapter.setShowSpeaker(showSpeaker);
                paragraphAdapter.setShowTime(showSpeakTime);
            }
            updateDisplayList(false);
            if (regularityAdapter != null) {
                regularityAdapter.setContentHidden(false);
                regularityAdapter.setShowSpeaker(showSpeaker);
                regularityAdapter.setShowTime(showSpeakTime);
            }

            HashMap<String, String> params = new HashMap<>();
            params.put("audioId", audioId);
            params.put("currentState", "1");
            IDataUtils.reportEventInModule("H14", "H140051", params);
        } else if (id == R.id.switch_paragraph) {
            paragraphMode = true;
            if(paragraphAdapter != null) {
                paragraphAdapter.setTranslateMode(true);
                paragraphAdapter.setShowSpeaker(showSpeaker);
                paragraphAdapter.setShowTime(showSpeakTime);
            }
            updateDisplayList(true);

            if (regularityAdapter != null) {
                regularityAdapter.setContentHidden(true);
                regularityAdapter.setShowSpeaker(showSpeaker);
                regularityAdapter.setShowTime(showSpeakTime);
            }
            updateSwitchState();
        }
    }

    @Override

    public void toggleToOff(View view) {
        // For the cleaning switch: pending requests are cancelled before anything else, so no late
        // reply refills the list. It then returns to the paragraph adapter, restores the controls
        // and the tab named by currentMode, and reports the change. A poll already posted on the
        // handler still runs, but its reply is dropped because regularityRunning is false by then.
        int id = view.getId();
        if (id == R.id.switch_ypgz) {
            disposeSubscriptions();

            setupParagraphView();
            applyEnabledStyle();
            hideStatus();
            ypSwitch.setState(SwitchButtonImageView.SwitchState.CLOSE);
            regularityRunning = false;

            translationText.setEnabled(true);
            blendText.setEnabled(true);
            translationLayout.setEnabled(true);
            blendLayout.setEnabled(true);
            originalText.setEnabled(true);
            originalLayout.setEnabled(true);
            clearTabSelection();
            restoreTabSelection();
            if(paragraphAdapter != null) {
                paragraphAdapter.setTranslateMode(paragraphMode);
                paragraphAdapter.setShowSpeaker(showSpeaker);
                paragraphAdapter.setShowTime(showSpeakTime);
            }
            HashMap<String, String> params = new HashMap<>();
            params.put("audioId", audioId);
            params.put("currentState", "0");
            IDataUtils.reportEventInModule("H14", "H140051", params);

        } else if (id == R.id.switch_paragraph) {
            // Turning the paragraph switch off restores the unmerged list and re-enables the
            // speaker/time boxes.
            paragraphMode = false;
            if(paragraphAdapter != null) {
                paragraphAdapter.setTranslateMode(false);
                paragraphAdapter.setShowSpeaker(showSpeaker);
                paragraphAdapter.setShowTime(showSpeakTime);
            }
            updateDisplayList(false);

            if (regularityAdapter != null) {
                regularityAdapter.setContentHidden(false);
                regularityAdapter.setShowSpeaker(showSpeaker);
                regularityAdapter.setShowTime(showSpeakTime);
            }
            updateSwitchState();

        }
    }
    /**
     * Cancels each of the three request subscriptions that exists and is still live; subscriptions
     * already disposed are skipped, so repeated calls do nothing more.
     */
    private void disposeSubscriptions() {
        // 取消最终结果查询订阅
        if (finalResultSubscription != null && !finalResultSubscription.isDisposed()) {
            finalResultSubscription.dispose();
        }
        // 取消任务状态查询订阅
        if (taskQuerySubscription != null && !taskQuerySubscription.isDisposed()) {
            taskQuerySubscription.dispose();
        }
        // 取消任务ID查询订阅
        if (taskIdSubscription != null && !taskIdSubscription.isDisposed()) {
            taskIdSubscription.dispose();
        }
    }
    /**
     * Acts only while the dialog is showing. It shows a toast, clicks the cleaning switch
     * programmatically, and leaves the paragraph switch closed but clickable. It is
     * package-visible for RegularityPollCallback.
     */
    void showErrorState() {

        if (isShowing()){
            ToastUtil.postShortCustomToast("语篇规整失败");
            ypSwitch.performClick();
            paragraphSwitch.setClickable(true);
            paragraphSwitch.setState(SwitchButtonImageView.SwitchState.CLOSE);
        }
    }
    /**
     * Replaces the plain label with the status text and the spinner until showStatus or hideStatus
     * changes them.
     */
    public void showRegularityProgress() {
        statusText.setText("正在进行语篇规整...");

        statusText.setVisibility(View.VISIBLE);
        ypText.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }
    /**
     * Network requests and retries already posted end with the dialog, and cleaning is marked as
     * no longer running.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Passing null removes every posted PollRetryTask and message on this handler, not just
        // one.
        handler.removeCallbacksAndMessages(null);
        regularityRunning = false;
        disposeSubscriptions();
    }
    /**
     * Runs 30 ms later on its own new Handler, not the field, so onDismiss does not remove it. It
     * shows or hides the tab row and sets currentMode to "1" when preferManuscript is true,
     * otherwise "0". While cleaning runs only the mode is stored, and restoreTabSelection applies
     * it when cleaning is switched off.
     */
    public void applyFilterState(boolean showSelect, boolean preferManuscript) {

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                txtSelectLayout.setVisibility(showSelect ? View.VISIBLE : View.GONE);
                currentMode = preferManuscript ? "1" : "0";
                if (regularityRunning) return;

                clearTabSelection();
                if (preferManuscript) {
                    blendLayout.setSelected(true);
                    blendText.setSelected(true);
                    if (paragraphAdapter != null) {
                        paragraphAdapter.setDisplayMode(1);
                    }
                } else {
                    originalLayout.setSelected(true);
                    originalText.setSelected(true);
                    if (paragraphAdapter != null) {
                        paragraphAdapter.setDisplayMode(0);
                    }
                }
            }
        }, 30);
    }
}
