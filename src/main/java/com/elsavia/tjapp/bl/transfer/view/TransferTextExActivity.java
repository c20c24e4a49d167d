/*
 * Takes one audio record from upload to a placed order. The intent supplies the record,
 * submitOrder sends the upload as request 2006, and progress replies lead to a duration request,
 * 2013, which is polled again until it settles. Only then does the submit button create the order
 * (2007), fetch its detail (20022) and open the next screen. Four order types, "1" to "4", share
 * one form: saveTypeState stores the form in a per-type TransferTypeState before a tab switch, and
 * bindTypeState restores it after the slide animation. Server replies come back through
 * onOperationResult by request code, and delayed handler messages arrive in onMessage.
 */
package com.elsavia.tjapp.bl.transfer.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.OvershootInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import com.elsavia.msc.business.Config.DeviceConfig;
import com.elsavia.tjapp.BaseActivity;
import com.elsavia.tjapp.ElsaviaTjApplication;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.usercenter.helpcenter.HelpCenterWebActivity;
import com.elsavia.tjapp.bl.order.view.OrderDetailExActivity;
import com.elsavia.tjapp.bl.settlement.view.SettlementActivity;
import app.databinding.TransferTextAppBinding;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.FlowData;
import com.elsavia.tjapp.entity.request.AdapterItem;
import com.elsavia.tjapp.entity.request.UploadAudioEntity;
import com.elsavia.tjapp.entity.response.BaseEntity;
import com.elsavia.tjapp.entity.response.CopyWritingsEntity;
import com.elsavia.tjapp.entity.response.GetAudioDurationEntity;
import com.elsavia.tjapp.entity.response.OrderDetailEntity;
import com.elsavia.tjapp.entity.response.RecordInfo;
import com.elsavia.tjapp.entity.response.UploadAudioRespEntity;
import com.elsavia.tjapp.hardware.m1s.Entity.IdataRequestBean;
import com.elsavia.tjapp.utils.UserSessionHelper;
import com.elsavia.tjapp.utils.PageStatUtils;
import com.elsavia.tjapp.utils.FileSizeUtils;
import com.elsavia.tjapp.utils.FlowStatsUtils;
import com.elsavia.tjapp.utils.IDataUtils;
import com.elsavia.tjapp.utils.KeyboardUtils;
import com.elsavia.tjapp.utils.ListUtils;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.setting.SettingManager;
import com.elsavia.tjapp.utils.ui.DensityUtils;
import com.elsavia.tjapp.utils.ui.BaseDialog;
import com.elsavia.tjapp.utils.ui.ToastUtil;
import com.elsavia.tjapp.customui.dialog.TjDialog;
import com.elsavia.tjapp.utils.ui.ToastUtils;
import com.elsavia.tjapp.utils.ui.dialog.TitleContentDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.callback3.OperationResult;
import app.callback3.NetCallback;
import app.filelist.RecordManager;
import app.cache.RecordInfoManager;
import com.elsavia.tjapp.greendao.gen.RecordInfoDao;
import app.crypto.Md5Utils;
import uploadcache.UploadCache;
import tasks.TaskManager;
import com.elsavia.tjapp.config.AppConstants;
import com.elsavia.tjapp.config.AppConfig;
import com.elsavia.tjapp.utils.system.FileUtils3;
import log.AppLogger;
import com.elsavia.tjapp.utils.common.NetworkUtils;
import com.elsavia.tjapp.utils.common.StringUtils;
import worker.ThreadPools;

public class TransferTextExActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {
    private static final String logTag = TransferTextExActivity.class.getSimpleName();
    /**
     * Cap on hot-word characters with commas removed. The hot-word watcher shows the count as
     * "n/1000" and rolls back any edit that pushes it past this value.
     */
    private static final int MAX_WORD_COUNT = 1000;
    /**
     * Both pickers are created on first open and reused after that, so their listeners stay bound
     * to this activity's typeItems and areaItems.
     */
    private TransferOutTypeFragment outTypeFragment;
    private TransferAreaFragment areaFragment;
    /**
     * Reassigned on every updateProgressUi call from the two progress bars' current layout params;
     * both bars get the same width.
     */
    private RelativeLayout.LayoutParams progressLeftParams;
    private RelativeLayout.LayoutParams progressRightParams;
    /**
     * Optional intent extra passed on to settlement. The value "homePageClickTransfer" sends
     * evaluation orders to the order detail screen instead of the transfer list.
     */
    private String eventType;
    /**
     * Layout params of the outgoing and incoming tab labels while animateSwitchTab runs; the
     * update listener keeps their heights summing to heightPx.
     */
    LinearLayout.LayoutParams actions;
    TransferTextAppBinding binding;
    LinearLayout.LayoutParams expandParamsB;
    LinearLayout.LayoutParams orderLayoutParams;
    LinearLayout.LayoutParams keywordLayoutParams;
    /**
     * Bounds of linearTwo and the height of relativeTwelve. captureViewBounds refreshes them on
     * each touch, and only isTouchInside reads them.
     */
    private int viewTop;
    private int viewLeft;
    private int viewBottom;
    /**
     * Holds 1 or 2. initView turns 2 into order type "3" and any other value into "1", and the
     * same value picks the text or text_En label.
     */
    private int orderMode;
    private int viewRight;
    private int fatherHeight;
    /**
     * Upload bookkeeping looked up by a hash of audioPath. It stays null when no audio path came
     * in, and then the submit paths do nothing. Its status becomes "1" once a progress reply
     * reports the whole file.
     */
    private UploadAudioEntity uploadEntity;
    private UploadAudioRespEntity uploadResp;
    /**
     * Result of the last checkInputWords call; false means some hot word was cut to 16 characters.
     */
    boolean textValid;
    private ValueAnimator animator;
    /**
     * Output-type choices rebuilt by loadPickerItems for the current order type; selectedOutType
     * indexes into this list when an order is built.
     */
    private List<AdapterItem> typeItems = new ArrayList<>();
    private List<AdapterItem> areaItems = new ArrayList<>();
    /**
     * Audio name cut to 50 characters; it becomes the order name whenever the name field is empty.
     */
    private String orderName = "";
    private String audioPath = "";
    /**
     * Name of the file at audioPath, set only when that file exists. An empty value stops
     * checkUploadBeforeSubmit before any upload.
     */
    private String audioFileName = "";
    private String audioName = "";
    private long duration = 0L;
    /**
     * Local record id. It keys the RecordManager and RecordInfoManager updates and is passed on to
     * later screens.
     */
    private String fileId = "";
    /**
     * Server-side file id. It comes from the intent or, while still empty, from the first upload
     * reply that carries one, and goes into the duration URL and the order body.
     */
    private String webFileId = "";
    /**
     * Size in bytes, read in prepareUpload. It is the divisor for the upload percent and the base
     * for the 15 MB prompt on non-wifi networks.
     */
    private long fileSize = 0L;
    private int defaultOrderType = 1;
    /**
     * Set true only when the duration request reports status 2. Submitting before that shows a
     * hint but does not block the order.
     */
    private boolean uploadDone = false;
    // longest audio (ms) that can be submitted
    private final long timeoutMs = 18000000L;
    /**
     * Guard against creating the order twice. Only msgSubmitTimeout clears it, 5000 ms after each
     * create request; the response itself does not.
     */
    private boolean requesting = false;
    /**
     * Overridden by the "audio_type" extra. The value "1" enables the local wav copy after
     * ordering, sets d_order_source to "0" and is forwarded to settlement.
     */
    private String audioType = "1";
    /**
     * One of "1" to "4", naming the tab currently shown. Only switchType, at the end of the slide
     * animation, and initView change it.
     */
    private String orderType = "1";
    /**
     * Handler message ids, each handled in onMessage.
     */
    private final int msgSubmitTimeout = 11;
    private final int msgRetry = 22;
    /**
     * Index into typeItems. -1 means nothing is picked, and then checkAndSubmit opens the picker
     * instead of ordering.
     */
    private int selectedOutType = -1;
    private String areaName = "";
    /**
     * Last area name per order type, written by saveTypeState and read back by bindTypeState; a
     * type never saved yields "".
     */
    private HashMap<String, String> areaNames = new HashMap<>();
    private int selectedArea = -1;
    private final int msgPollAudio = 15;
    /**
     * Set when the duration step fails; while it is true the submit button is ignored. submitOrder
     * and a successful duration reply clear it.
     */
    private boolean busy = false;
    /**
     * textState holds type "1", evalState "2", orderState "3" and mixState "4", as the cases of
     * saveTypeState and bindTypeState show.
     */
    private TransferTypeState textState = new TransferTypeState();
    private TransferTypeState orderState = new TransferTypeState();
    private TransferTypeState evalState = new TransferTypeState();
    private TransferTypeState mixState = new TransferTypeState();
    /**
     * Pixel sizes converted from dp in initView. paddingPx indents the SMS row while SMS is on,
     * and heightPx is the full tab label height used by the slide animation.
     */
    private int paddingPx = 0;
    private int heightPx = 0;
    private int marginPx = 0;
    private int widthPx = 0;
    /**
     * The tab click handlers check it, so a tap during a running slide is ignored.
     */
    private ValueAnimator slideAnimator = null;
    private boolean showLogoutTip = false;
    /**
     * copywritingShown turns true once the dialog appears; later evaluation submits then skip
     * fetching copywriting and create the order directly.
     */
    private TitleContentDialog copywritingDialog = null;
    private boolean copywritingShown = false;
    /**
     * This activity's hashCode, set first in onCreate. Trace params carry it, and the EventBus
     * handler drops events that carry another tag.
     */
    private int requestTag = -1;
    /**
     * Id returned for the latest duration request; it is only logged.
     */
    long requestId = 0L;
    /**
     * Last touch point written by onTouch and handed to recordAction with each tab switch.
     */
    private int[] touchLocation = new int[2];
    /**
     * History of tab switches, sent by reportFlowData once the order exists.
     */
    private List<FlowData.ActionInfo> actionsList = new ArrayList<>();
    /**
     * relativeThree is hidden this long after showEnTip: 3000 ms.
     */
    private final int msgLogoHide = 3005;
    private final int logoHideDelayMs = 3000;
    /**
     * Snapshots the hot-word watcher rolls back to: textBeforeChange after a too-long word,
     * lastValidText after the 1000-character cap.
     */
    String textBeforeChange = "";
    String lastValidText = "";
    int cursorPos = 0;
    /**
     * Non-blank hot words parsed by checkInputWords, each at most 16 characters.
     */
    List<String> words = new ArrayList<>();
    int wordCount = 0;
    /**
     * Last drawn percent, reused when a failure must be shown at the current bar position.
     */
    int progressWidth = 0;
    int progressValue = 0;

    /**
     * lastType is still the old tab here: recordAction runs right after switchTab starts the
     * animation, and orderType changes only when the animation ends.
     */
    private void recordAction(String newOrderType) {
        FlowData.ActionInfo actionInfo = new FlowData.ActionInfo.Builder()
                .lastType(orderType)
                .currentType(newOrderType)
                .locations(touchLocation)
                .timeStamp(System.currentTimeMillis())
                .build();

        actionsList.add(actionInfo);
    }

    /**
     * Marks the local record with the new order id and status "3".
     */
    private void saveOrderId(OrderDetailEntity entity) {
        AppLogger.debug("update 修改第一次", "---");
        RecordManager.getInstance().updateOrderStatus(fileId, entity.getOrderid(), "3");
        AppLogger.debug("saveOrderid", "---" + entity.getOrderid());
    }

    /**
     * A failure adds the upload_fail text. A normal update passes an empty message, so the status
     * text is left alone.
     */
    private void setProgress(int progress, boolean failure) {
        String foldedMessage = failure ? ResourceUtils.getString(R.string.upload_fail) : "";
        updateProgressUi(progress, failure, foldedMessage);
    }

    /**
     * The work is posted to the UI thread, so upload callbacks may call this from any thread;
     * synchronized only orders the posting. Bar width is the progress percent of relativeTen's
     * width: 40 on a 500 px container gives 200 px.
     */
    private synchronized void updateProgressUi(int progress, boolean failure, String folding) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressValue = progress;
                progressWidth = binding.relativeTen.getWidth();

                progressLeftParams = (RelativeLayout.LayoutParams) binding.dividerTwo.getLayoutParams();
                progressLeftParams.width = (int) ((progress / 100f) * progressWidth);
                progressRightParams = (RelativeLayout.LayoutParams) binding.dividerThree.getLayoutParams();
                progressRightParams.width = (int) ((progress / 100f) * progressWidth);
                binding.textTwenty.setText(progress + "%");
                if (!failure) { // 上传中
                    binding.textTwenty.setVisibility(View.VISIBLE);
                    binding.relativeTen.setBackgroundColor(ResourceUtils.getColor(R.color.blue38));
                    binding.relativeEight.setBackgroundColor(ResourceUtils.getColor(R.color.blue38));
                    binding.dividerTwo.setLayoutParams(progressLeftParams);
                    binding.dividerThree.setLayoutParams(progressRightParams);
                    binding.linearTwo.setVisibility(View.GONE);

                    // The message replaces textFour only when it is non-empty and is neither the
                    // waiting string nor two other fixed strings. Routine progress updates
                    // therefore keep any error text already shown.
                    if (folding.length() != 0 && !ResourceUtils.getString(R.string.upload_wait).equals(folding) && !ResourceUtils.getString(2131755194).equals(folding) && !ResourceUtils.getString(2131755193).equals(folding)) {
                        binding.textFour.setText(folding);
                    }

                    // At 100 the percent label hides and the spinning loader runs while the server
                    // computes the duration.
                    if (progress >= 100) {
                        AppLogger.debug(logTag, " 拿到了进度");
                        binding.textTwenty.setVisibility(View.GONE);
                        setLoading(true, true);
                    } else {
                        binding.textTwenty.setVisibility(View.VISIBLE);
                        setLoading(false, false);
                    }
                    binding.textThree.setText(ResourceUtils.getString(R.string.upload_wait));
                } else { // 上传失败
                    AppLogger.debug(logTag, " 拿到了失败");
                    // On failure, bars and containers turn red, the loader hides and the retry
                    // layout linearTwo shows. The computed widths are not applied here, so the
                    // bars keep their last width.
                    setUploadUi(false, false);
                    if (folding.length() != 0) {
                        binding.textFour.setText(folding);
                    }
                    binding.dividerTwo.setBackgroundColor(ResourceUtils.getColor(R.color.red_text_ff));
                    binding.relativeTen.setBackgroundColor(ResourceUtils.getColor(R.color.red_text_ff));
                    binding.relativeEight.setBackgroundColor(ResourceUtils.getColor(R.color.red_text_ff));
                    binding.dividerThree.setBackgroundColor(ResourceUtils.getColor(R.color.red_text_ff));
                    binding.textTwenty.setVisibility(View.GONE);
                    binding.loadingLayout.setVisibility(View.GONE);
                    binding.textThree.setText(ResourceUtils.getString(R.string.fail));
                    binding.linearTwo.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Pops the success icon from scale 0 to 1 over 300 ms; the overshoot interpolator lets it pass
     * 1 briefly before it settles.
     */
    private void showSuccessAnimation() {
        binding.relativeEleven.setVisibility(View.VISIBLE);
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        valueAnimator.setInterpolator(new OvershootInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                binding.iconSeven.setScaleX(value);
                binding.iconSeven.setScaleY(value);
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Zeroing the scale at start keeps the icon from flashing at full size before the
                // first update.
                binding.iconSeven.setVisibility(View.VISIBLE);
                binding.iconSeven.setScaleX(0);
                binding.iconSeven.setScaleY(0);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                AppLogger.debug(logTag, " 触发====");
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        valueAnimator.setDuration(300);
        valueAnimator.start();
    }

    /**
     * Restores the form for one type from its saved state. For types "1", "3" and "4", an unset
     * output type or area falls back to index 0 without changing the labels. Type "2" keeps -1 and
     * shows the unselect text, so an evaluation order needs an output type picked before
     * checkAndSubmit will place it.
     */
    private void bindTypeState(String type) {
        String savedAreaName = areaNames.get(type);
        // areaName comes from the per-type map, not from the state's area label, so a type that
        // was never saved starts with "".
        areaName = savedAreaName == null ? "" : savedAreaName;
        switch (type) {
            case "1":
                if (orderName.equals(textState.getOrderName())) {
                    binding.editFour.setText(textState.getOrderName());
                } else {
                    binding.editFour.setText(textState.getOrderName());
                }
                selectedOutType = textState.getOutTypeIndex();
                if (selectedOutType == -1) {
                    selectedOutType = 0;
                } else {
                    binding.textNineteen.setText(textState.getOutTypeName());
                    binding.textNineteen.setTextColor(ResourceUtils.getColor(R.color.black_text_33));
                }
                selectedArea = textState.getAreaIndex();
                if (selectedArea == -1) {
                    selectedArea = 0;
                    binding.textFifteen.setTextColor(ResourceUtils.getColor(R.color.gray_68b));
                } else {
                    binding.textFifteen.setText(textState.getAreaName());
                    if (textState.getAreaName().equals(ResourceUtils.getString(R.string.text_unselect))) {
                        binding.textFifteen.setTextColor(ResourceUtils.getColor(R.color.gray_68b));
                    } else {
                        binding.textFifteen.setTextColor(ResourceUtils.getColor(R.color.black_text_33));
                    }
                }
                // Runs after switchType has set orderType, so the output-type list matches the
                // type being restored.
                loadPickerItems();
                // The hot-word section's open state and arrow rotation (90 open, 0 closed) follow
                // the saved flag.
                binding.relativeNine.setVisibility(textState.isHotWordsExpanded() ? View.VISIBLE : View.GONE);
                binding.dividerOne.setVisibility(textState.isHotWordsExpanded() ? View.VISIBLE : View.GONE);
                binding.iconFourteen.setRotation(!textState.isHotWordsExpanded() ? 0.0f : 90.0f);
                if (StringUtils.isEmpty(textState.getHotWords())) {
                    binding.editTwo.setText("");
                    binding.editTwo.setHint(ResourceUtils.getString(R.string.text_hint));
                } else {
                    binding.editTwo.setText(textState.getHotWords());
                }
                if (StringUtils.isEmpty(textState.getHotWordsPreview())) {
                    binding.textSeventeen.setText(ResourceUtils.getString(R.string.text_custom_hint));
                    binding.textSeventeen.setTextColor(ResourceUtils.getColor(R.color.gray_68b));
                } else {
                    binding.textSeventeen.setText(textState.getHotWordsPreview());
                    if (StringUtils.isEmpty(textState.getHotWords())) {
                        binding.textSeventeen.setTextColor(ResourceUtils.getColor(R.color.gray_68b));
                    } else {
                        binding.textSeventeen.setTextColor(ResourceUtils.getColor(R.color.black_text_33));
                    }
                }
                if (StringUtils.isEmpty(textState.getPhone())) {
                    binding.editThree.setText(AccountManager.getInstance().getmUserName());
                } else {
                    binding.editThree.setText(textState.getPhone());
                }
                // SMS toggle: linearSeventeen shows, and linearTwelve is indented by paddingPx,
                // only while SMS is selected.
                binding.iconEleven.setSelected(textState.isSmsSelected());
                binding.linearSeventeen.setVisibility(binding.iconEleven.isSelected() ? View.VISIBLE : View.GONE);
                binding.linearTwelve.setPadding(binding.iconEleven.isSelected() ? paddingPx : 0, 0, 0, 0);
                break;
            // Evaluation uses the keyword editor editOne and its preview textEighteen in place of
            // the hot-word section.
            case "2":
                if (orderName.equals(evalState.getOrderName())) {
                    binding.editFour.setText(evalState.getOrderName());
                } else {
                    binding.editFour.setText(evalState.getOrderName());
                }
                selectedOutType = evalState.getOutTypeIndex();
                if (selectedOutType == -1) {
                    binding.textNineteen.setText(ResourceUtils.getString(R.string.text_unselect));
                    binding.textNineteen.setTextColor(ResourceUtils.getColor(R.color.gray_68b));
                } else {
                    binding.textNineteen.setText(evalState.getOutTypeName());
                    binding.textNineteen.setTextColor(ResourceUtils.getColor(R.color.black_text_33));
                }
                selectedArea = evalState.getAreaIndex();
                if (selectedArea == -1) {
                    binding.textFifteen.setText(ResourceUtils.getString(R.string.text_unselect));
                    binding.textFifteen.setTextColor(ResourceUtils.getColor(R.color.gray_68b));
                } else {
                    binding.textFifteen.setText(evalState.getAreaName());
                    if (evalState.getAreaName().equals(ResourceUtils.getString(R.string.text_unselect))) {
                        binding.textFifteen.setTextColor(ResourceUtils.getColor(R.color.gray_68b));
                    } else {
                        binding.textFifteen.setTextColor(ResourceUtils.getColor(R.color.black_text_33));
                    }
                }
                loadPickerItems();
                binding.editOne.setVisibility(evalState.isKeywordsExpanded() ? View.VISIBLE : View.GONE);
                binding.dividerOne.setVisibility(evalState.isKeywordsExpanded() ? View.VISIBLE : View.GONE);
                binding.iconThirteen.setRotation(!evalState.isKeywordsExpanded() ? 0.0f : 90.0f);
                if (StringUtils.isEmpty(evalState.getKeywordsPreview())) {
                    binding.textEighteen.setText(ResourceUtils.getString(R.string.key_hint));
                    binding.textEighteen.setTextColor(ResourceUtils.getColor(R.color.gray_68b));
                } else {
                    binding.textEighteen.setText(evalState.getKeywordsPreview());
                    binding.textEighteen.setTextColor(ResourceUtils.getColor(R.color.black_text_33));
                }
                if (StringUtils.isEmpty(evalState.getKeywords())) {
                    binding.editOne.setHint(ResourceUtils.getString(R.string.eval_hint));
                    binding.textEighteen.setTextColor(ResourceUtils.getColor(R.color.gray_68b));
                } else {
                    binding.editOne.setText(evalState.getKeywords());
                }
                if (StringUtils.isEmpty(evalState.getPhone())) {
                    binding.editThree.setText(AccountManager.getInstance().getmUserName());
                } else {
                    binding.editThree.setText(evalState.getPhone());
                }
                binding.iconEleven.setSelected(evalState.isSmsSelected());
                binding.linearSeventeen.setVisibility(binding.iconEleven.isSelected() ? View.VISIBLE : View.GONE);
                binding.linearTwelve.setPadding(binding.iconEleven.isSelected() ? paddingPx : 0, 0, 0, 0);
                break;
            case "3":
                if (orderName.equals(orderState.getOrderName())) {
                    binding.editFour.setText(orderState.getOrderName());
                } else {
                    binding.editFour.setText(orderState.getOrderName());
                }
                selectedOutType = orderState.getOutTypeIndex();
                if (selectedOutType == -1) {
                    selectedOutType = 0;
                } else {
                    binding.textNineteen.setText(orderState.getOutTypeName());
                    binding.textNineteen.setTextColor(ResourceUtils.getColor(R.color.black_text_33));
                }
                selectedArea = orderState.getAreaIndex();
                if (selectedArea == -1) {
                    selectedArea = 0;
                    binding.textFifteen.setTextColor(ResourceUtils.getColor(R.color.gray_68b));
                } else {
                    binding.textFifteen.setText(orderState.getAreaName());
                    if (orderState.getAreaName().equals(ResourceUtils.getString(R.string.text_unselect))) {
                        binding.textFifteen.setTextColor(ResourceUtils.getColor(R.color.gray_68b));
                    } else {
                        binding.textFifteen.setTextColor(ResourceUtils.getColor(R.color.black_text_33));
                    }
                }
                loadPickerItems();
                binding.relativeNine.setVisibility(orderState.isHotWordsExpanded() ? View.VISIBLE : View.GONE);
                binding.dividerOne.setVisibility(orderState.isHotWordsExpanded() ? View.VISIBLE : View.GONE);
                binding.iconFourteen.setRotation(!orderState.isHotWordsExpanded() ? 0.0f : 90.0f);
                if (StringUtils.isEmpty(orderState.getHotWords())) {
                    binding.editTwo.setText("");
                    binding.editTwo.setHint(ResourceUtils.getString(R.string.text_hint));
                } else {
                    binding.editTwo.setText(orderState.getHotWords());
                }
                if (StringUtils.isEmpty(orderState.getHotWordsPreview())) {
                    binding.textSeventeen.setText(ResourceUtils.getString(R.string.text_custom_hint));
                    binding.textSeventeen.setTextColor(ResourceUtils.getColor(R.color.gray_68b));
                } else {
                    binding.textSeventeen.setText(orderState.getHotWordsPreview());
                    if (StringUtils.isEmpty(orderState.getHotWords())) {
                        binding.textSeventeen.setTextColor(ResourceUtils.getColor(R.color.gray_68b));
                    } else {
                        binding.textSeventeen.setTextColor(ResourceUtils.getColor(R.color.black_text_33));
                    }
                }
                if (StringUtils.isEmpty(orderState.getPhone())) {
                    binding.editThree.setText(AccountManager.getInstance().getmUserName());
                } else {
                    binding.editThree.setText(orderState.getPhone());
                }
                binding.iconEleven.setSelected(orderState.isSmsSelected());
                binding.linearSeventeen.setVisibility(binding.iconEleven.isSelected() ? View.VISIBLE : View.GONE);
                binding.linearTwelve.setPadding(binding.iconEleven.isSelected() ? paddingPx : 0, 0, 0, 0);
                break;
            case "4":
                if (orderName.equals(mixState.getOrderName())) {
                    binding.editFour.setText(mixState.getOrderName());
                } else {
                    binding.editFour.setText(mixState.getOrderName());
                }
                selectedOutType = mixState.getOutTypeIndex();
                if (selectedOutType == -1) {
                    selectedOutType = 0;
                } else {
                    binding.textNineteen.setText(mixState.getOutTypeName());
                    binding.textNineteen.setTextColor(ResourceUtils.getColor(R.color.black_text_33));
                }
                selectedArea = mixState.getAreaIndex();
                if (selectedArea == -1) {
                    selectedArea = 0;
                    binding.textFifteen.setTextColor(ResourceUtils.getColor(R.color.gray_68b));
                } else {
                    binding.textFifteen.setText(mixState.getAreaName());
                    if (mixState.getAreaName().equals(ResourceUtils.getString(R.string.text_unselect))) {
                        binding.textFifteen.setTextColor(ResourceUtils.getColor(R.color.gray_68b));
                    } else {
                        binding.textFifteen.setTextColor(ResourceUtils.getColor(R.color.black_text_33));
                    }
                }
                loadPickerItems();
                binding.relativeNine.setVisibility(mixState.isHotWordsExpanded() ? View.VISIBLE : View.GONE);
                binding.dividerOne.setVisibility(mixState.isHotWordsExpanded() ? View.VISIBLE : View.GONE);
                binding.iconFourteen.setRotation(!mixState.isHotWordsExpanded() ? 0.0f : 90.0f);
                if (StringUtils.isEmpty(mixState.getHotWords())) {
                    binding.editTwo.setText("");
                    binding.editTwo.setHint(ResourceUtils.getString(R.string.text_hint));
                } else {
                    binding.editTwo.setText(mixState.getHotWords());
                }
                if (StringUtils.isEmpty(mixState.getHotWordsPreview())) {
                    binding.textSeventeen.setText(ResourceUtils.getString(R.string.text_custom_hint));
                    binding.textSeventeen.setTextColor(ResourceUtils.getColor(R.color.gray_68b));
                } else {
                    binding.textSeventeen.setText(mixState.getHotWordsPreview());
                    if (StringUtils.isEmpty(mixState.getHotWords())) {
                        binding.textSeventeen.setTextColor(ResourceUtils.getColor(R.color.gray_68b));
                    } else {
                        binding.textSeventeen.setTextColor(ResourceUtils.getColor(R.color.black_text_33));
                    }
                }
                if (StringUtils.isEmpty(mixState.getPhone())) {
                    binding.editThree.setText(AccountManager.getInstance().getmUserName());
                } else {
                    binding.editThree.setText(mixState.getPhone());
                }
                binding.iconEleven.setSelected(mixState.isSmsSelected());
                binding.linearSeventeen.setVisibility(binding.iconEleven.isSelected() ? View.VISIBLE : View.GONE);
                binding.linearTwelve.setPadding(binding.iconEleven.isSelected() ? paddingPx : 0, 0, 0, 0);
                break;
            default:
                break;
        }
    }

    /**
     * Confirming submits the current output type and areaName under the same requesting guard as
     * checkAndSubmit. copywritingShown stops checkAndSubmit from fetching the copywriting again.
     */
    private void showCopywritingDialog(String title, final String content) {
        copywritingDialog = new TitleContentDialog(weakReference.get(), title, content, R.style.CustomTitleDialogTheme);
        copywritingDialog.setListener(new TitleContentDialog.TitleContentListener() {
            @Override
            public void onCommit() {
                if (!requesting) {
                    requesting = true;
                    final String s = typeItems.get(selectedOutType).getId();
                    final String s1 = areaName;
                    requestCreateOrder(s, s1);
                    mHandler.sendEmptyMessageDelayed(msgSubmitTimeout, 5000);
                }
            }

            @Override
            public void onCancel() {
                copywritingDialog.dismiss();
            }
        });
        copywritingDialog.setCanceledOnTouchOutside(false);
        copywritingDialog.show();
        copywritingShown = true;
    }

    /**
     * The message shows the formatted file size. Cancel closes the screen. Continue sets the
     * application-wide appInitialized flag, so later non-wifi checks skip this prompt, and then
     * starts the upload.
     */
    private void showOverLimitDialog() {
        String s = String.format(ResourceUtils.getString(R.string.tip_disturb), FileSizeUtils.formatFileSize(fileSize));
        Dialog alertDialog = new TjDialog.Builder(this)
                .setTitle(ResourceUtils.getString(R.string.tip))
                .setCancelable(false)
                .setMessageText(s)
                .setLeftButton(ResourceUtils.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                })
                .setRightButtonText(ResourceUtils.getString(R.string.continue_), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        ElsaviaTjApplication.appInitialized = true;
                        submitOrder();
                    }
                }).create();
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    /**
     * Shows the length error and marks the bar failed at its current percent.
     */
    private void showUploadErrorDialog() {
        new BaseDialog(weakReference, new BaseDialog.DialogListener() {
            @Override
            public void onConfirm() {}

            @Override
            public void onCancel() {}
        }).showWithTitleAndButtons(getResources().getString(R.string.file_long_error), getResources().getString(R.string.file_long_error_info), getResources().getString(R.string.determine));
        setProgress(progressValue, true);
    }

    /**
     * setSelectedPosition runs after show so the picker highlights the current choice; the isAdded
     * check stops a second tap from showing it twice.
     */
    private void showOutTypePicker() {
        if (outTypeFragment == null) {
            outTypeFragment = new TransferOutTypeFragment(typeItems);
            outTypeFragment.setOnTypeSelectListener(new TransferOutTypeFragment.OnTypeSelectListener() {
                @Override
                public void onTypeSelected(int pos) {
                    // A pos of -1 leaves the label untouched but still sets selectedOutType to -1.
                    if (pos != -1) {
                        binding.textNineteen.setText(typeItems.get(pos).getName());
                        binding.textNineteen.setTextColor(ResourceUtils.getColor(R.color.black_text_33));
                    }
                    selectedOutType = pos;
                }
            });
        }

        if (!outTypeFragment.isAdded()) {
            outTypeFragment.show(getSupportFragmentManager(), "outtpe");
            outTypeFragment.setSelectedPosition(selectedOutType);
        }
    }

    /**
     * Maps three retCodes to specific messages; null or any other code gives upload_fail.
     */
    private void showErrorCode(String retCode) {
        if ("000001".equals(retCode)) {
            binding.textFour.setText(ResourceUtils.getString(R.string.audio_error));
        } else if ("200010".equals(retCode)) {
            binding.textFour.setText(ResourceUtils.getString(R.string.upload_error_040));
        } else if ("200012".equals(retCode)) {
            binding.textFour.setText(ResourceUtils.getString(R.string.upload_error_050));
        } else {
            binding.textFour.setText(ResourceUtils.getString(R.string.upload_fail));
        }
    }

    private String limitLength(String original, String input) {
        //input是用户输入，用正则表达式分割，这里支持中英文逗号
        String[] split = input.toString().trim().split("，|,");
        for (int i = 0; i < split.length; i++) {
            int size = split[i].length();
            if (size > 16) {
                //如果出现了超长的
                if (!original.contains("，|,")) {
                    //没有已经存在的，那么直接截取16个
                    original = split[i].substring(0, 16);
                } else {
                    String[] source = original.split("，|,");
                }
                break;
            }
        }
        return original;
    }

    /**
     * Splits editTwo on either comma form, skips blank pieces and cuts longer words to 16
     * characters, then previews the first word. "conference,ai" gives words ["conference","ai"]
     * and the preview "conf...". A 20-character word makes the method return false, and the
     * watcher restores the earlier text.
     */
    private boolean checkInputWords() {
        textValid = true;
        String s = binding.editTwo.getText().toString().trim();
        String[] newWords = s.split("，|,");
        words.clear();
        wordCount = 0;
        for (int i = 0; i < newWords.length; i++) {
            // Blankness is judged on the trimmed piece, but the piece is stored untrimmed, so "a,
            // b" keeps " b" with its space.
            if (newWords[i].trim().length() != 0) {
                if (newWords[i].length() > 16) {
                    newWords[i] = newWords[i].substring(0, 16);
                    textValid = false;
                }
                words.add(newWords[i]);
            }
        }
        if (words.size() >= 1) {
            String display = words.get(0);
            if (display.length() > 4) {
                display = display.substring(0, 4) + "...";
            }
            binding.textSeventeen.setText(display);
            binding.textSeventeen.setTextColor(ResourceUtils.getColor(R.color.black_text_33));
        } else {
            binding.textSeventeen.setText("");
            binding.textSeventeen.setTextColor(ResourceUtils.getColor(R.color.gray_68b));
        }
        return textValid;
    }

    /**
     * Posted to the UI thread. Visible with spin starts the circle, visible without spin only
     * stops it, and hiding ignores spin.
     */
    private void setLoading(boolean visible, boolean spin) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                binding.loadingLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
                if (visible) {
                    if (spin) {
                        binding.loadingLayout.setIsStartCircle(true);
                        binding.loadingLayout.showProgress();
                    } else {
                        binding.loadingLayout.setIsStartCircle(false);
                    }
                }
            }
        });
    }

    /**
     * Sends the upload; results arrive as request 2006 in onOperationResult. uploadEntity must be
     * non-null here. When offline, the bar shows failure at 0 and nothing is sent.
     */
    private void submitOrder() {
        busy = false;
        if (!NetworkUtils.isConnected()) {
            ToastUtils.makeText(getString(R.string.error_network), Toast.LENGTH_LONG).show();
            setProgress(0, true);
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("audioName", audioName);
            jsonObject.put("audioPath", audioPath);
            jsonObject.put("audiouuid", uploadEntity.getUploadNetPath());
            jsonObject.put("fileDuration", duration);
            // fileId is included only when the server id is already known, from the intent or an
            // earlier upload reply.
            if (!StringUtils.isEmpty(webFileId)) {
                jsonObject.put("fileId", webFileId);
            }
        } catch (Exception e) {
            AppLogger.error("", "buildParam", e);
        }
        setUploadUi(true, true);
        requestNetWithProgress(2006, false, jsonObject.toString());
        // Resets the bar to 0 with the waiting text right after the request goes out.
        updateProgressUi(0, false, ResourceUtils.getString(R.string.upload_wait));
    }

    /**
     * Decides whether to upload now. A missing path, file name or upload entry marks failure at
     * once. With the wifi-only setting on (default true) and a network type other than 1, a
     * connection is required, and files of 15 MB or more show a prompt first unless appInitialized
     * is already set.
     */
    private void checkUploadBeforeSubmit() {
        if (StringUtils.isEmpty(audioPath) || StringUtils.isEmpty(audioFileName) || uploadEntity == null) {
            AppLogger.debug("---uploadFileCheck-----", "" + audioPath);
            setProgress(0, true);
            return;
        }
        boolean result = SettingManager.getInstance().getBoolean("upload_in_wifi", true);
        if (result && NetworkUtils.getNetworkType(this) != 1) {
            if (NetworkUtils.isConnected()) {
                //非wifi网络
                if (!ElsaviaTjApplication.appInitialized) {
                    // Whole megabytes by integer division: 15,728,639 bytes gives 14 and uploads
                    // directly, while 15,728,640 gives 15 and shows the prompt.
                    int i = (int) (fileSize / 1024 / 1024);
                    if (i < 15) {
                        submitOrder();
                    } else {
                        showOverLimitDialog();
                    }
                } else {
                    submitOrder();
                }
            } else {
                // Offline mode suppresses only the toast; the bar still shows failure.
                if (!AppConfig.offlineMode) {
                    ToastUtils.makeText(getString(R.string.error_network), Toast.LENGTH_LONG).show();
                }
                setProgress(0, true);
            }
            return;
        }
        submitOrder();
    }

    /**
     * d_order_type is "1" only for order type "2" and "0" otherwise; d_order_source is "0" for
     * audio type "1". Empty field or keyword values are left out of the event.
     */
    private void reportOrderEvent(String keyword, String word) {
        String business = !"1".equals(orderType) && !"3".equals(orderType) && "2".equals(orderType) ? "1" : "0";

        HashMap<String, String> extra = new HashMap<>();
        extra.put("d_order_type", business);
        extra.put("d_device", DeviceConfig.getDeviceId(weakReference.get()));
        extra.put("d_order_source", "1".equals(audioType) ? "0" : "1");
        if (!TextUtils.isEmpty(keyword)) {
            extra.put("d_order_field", keyword);
        }
        if (!TextUtils.isEmpty(word)) {
            extra.put("d_order_keyword", word);
        }
        IDataUtils.reportEvent(weakReference.get(), "FD04001", extra);
    }

    /**
     * Shows or hides the type's badge layout and swaps its icon. Type "2" uses the person icons;
     * the other types use the selected-bar icons.
     */
    private void setAreaIcon(String type, boolean checked) {
        switch (type) {
            case "1":
                binding.relativeSeven.setVisibility(checked ? View.VISIBLE : View.GONE);
                binding.iconFour.setImageResource(checked ? R.drawable.mc_selected : R.drawable.orderselected_bar);
                break;
            case "2":
                binding.relativeFive.setVisibility(checked ? View.VISIBLE : View.GONE);
                binding.iconTwo.setImageResource(checked ? R.drawable.person_icon_new : R.drawable.person_icon);
                break;
            case "3":
                binding.relativeFour.setVisibility(checked ? View.VISIBLE : View.GONE);
                binding.iconOne.setImageResource(checked ? R.drawable.mc_selected : R.drawable.orderselected_bar);
                break;
            case "4":
                binding.relativeSix.setVisibility(checked ? View.VISIBLE : View.GONE);
                binding.iconThree.setImageResource(checked ? R.drawable.mc_selected : R.drawable.orderselected_bar);
                break;
            default:
                break;
        }
    }

    /**
     * Collapses oldTab from heightPx to 0 over 200 ms while newTab grows by the same amount: with
     * heightPx 87 and an animated value of 30, newTab is 57 px. Backgrounds flip at the start; the
     * form is rebound only at the end.
     */
    private void animateSwitchTab(TextView oldTab, TextView newTab, String newType, String oldType) {
        slideAnimator = ValueAnimator.ofInt(heightPx, 0);
        actions = (LinearLayout.LayoutParams) oldTab.getLayoutParams();
        expandParamsB = (LinearLayout.LayoutParams) newTab.getLayoutParams();
        slideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                actions.height = (int) animation.getAnimatedValue();
                oldTab.setLayoutParams(actions);
                expandParamsB.height = heightPx - actions.height;
                newTab.setLayoutParams(expandParamsB);
            }
        });
        slideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                setTabBackground(oldType, false);
                setTabState(newType, true);
                // Starting newTab at height 0 avoids one full-height frame before the first
                // update.
                expandParamsB.height = 0;
                newTab.setLayoutParams(expandParamsB);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // switchType runs here, so orderType and the form change only after the slide.
                // Type "3" also gets the one-time English tip.
                switchType(newType);
                if ("3".equals(newType)) {
                    showEnTip();
                }
            }
        });
        slideAnimator.setDuration(200);
        slideAnimator.start();
    }

    /**
     * Sets orderType and orderMode, the badge icons and the visible sections, then restores the
     * saved form. Evaluation shows linearFifteen and editOne; the other types show linearFourteen.
     * orderType must be set before bindTypeState, which reads it through loadPickerItems.
     */
    private void switchType(String type) {
        switch (type) {
            case "1":
                if (textState == null) {
                    textState = new TransferTypeState();
                }
                orderType = "1";
                orderMode = 1;
                setAreaState("1", true);
                setAreaState("2", false);
                setAreaState("3", false);
                setAreaState("4", false);
                checkTypeCode("1");
                binding.linearFifteen.setVisibility(View.GONE);
                binding.editOne.setVisibility(View.GONE);
                binding.linearFourteen.setVisibility(View.VISIBLE);
                binding.textNineteen.setText("文稿");
                binding.textNineteen.setTextColor(ResourceUtils.getColor(R.color.black_text_33));
                binding.textOne.setText("提交订单");
                bindTypeState(orderType);
                break;
            case "2":
                if (evalState == null) {
                    evalState = new TransferTypeState();
                }
                orderType = "2";
                orderMode = 1;
                setAreaState("1", false);
                setAreaState("2", true);
                setAreaState("3", false);
                setAreaState("4", false);
                checkTypeCode("2");
                binding.linearFifteen.setVisibility(View.VISIBLE);
                binding.editOne.setVisibility(View.VISIBLE);
                binding.linearFourteen.setVisibility(View.GONE);
                binding.textOne.setText("提交评估");
                bindTypeState(orderType);
                break;
            case "3":
                if (orderState == null) {
                    orderState = new TransferTypeState();
                }
                orderType = "3";
                orderMode = 2;
                setAreaState("1", false);
                setAreaState("2", false);
                setAreaState("3", true);
                setAreaState("4", false);
                checkTypeCode("3");
                binding.linearFifteen.setVisibility(View.GONE);
                binding.editOne.setVisibility(View.GONE);
                binding.linearFourteen.setVisibility(View.VISIBLE);
                binding.textNineteen.setText("文稿");
                binding.textNineteen.setTextColor(ResourceUtils.getColor(R.color.black_text_33));
                binding.textOne.setText("提交订单");
                bindTypeState(orderType);
                break;
            case "4":
                if (orderState == null) {
                    mixState = new TransferTypeState();
                }
                orderType = "4";
                orderMode = 1;
                setAreaState("1", false);
                setAreaState("2", false);
                setAreaState("3", false);
                setAreaState("4", true);
                checkTypeCode("4");
                binding.linearFifteen.setVisibility(View.GONE);
                binding.editOne.setVisibility(View.GONE);
                binding.linearFourteen.setVisibility(View.VISIBLE);
                binding.textNineteen.setText("文稿");
                binding.textNineteen.setTextColor(ResourceUtils.getColor(R.color.black_text_33));
                binding.textOne.setText("提交订单");
                bindTypeState(orderType);
                break;
            default:
                break;
        }
    }

    /**
     * Clears editTwo's focus before hiding the keyboard.
     */
    private void hideKeyboard() {
        binding.editTwo.clearFocus();
        KeyboardUtils.hideKeyboardForActivity(this);
    }

    private void checkTypeCode(String type) {
        switch (type) {
            case "1":
            case "2":
            case "3":
            default:
                break;
        }
    }

    /**
     * Builds the create-order body from the form. The name falls back to orderName, "orderType" is
     * "2" only for evaluation, "language" is "2" for type "3", and type "4" adds the mixed flag. A
     * build exception is logged, and whatever was built is still sent as request 2007; the event
     * is reported either way.
     */
    private void requestCreateOrder(String model, final String profession) {
        String name = StringUtils.isInputEmpty(binding.editFour) ? orderName : binding.editFour.getText().toString();
        JSONObject jsonObject = new JSONObject();
        String traceId = IDataUtils.generateRandomKey();
        try {
            jsonObject.put("orderType", "2".equals(orderType) ? "2" : "1");
            if (orderType.equals("3")) {
                jsonObject.put("language", "2");
            } else {
                jsonObject.put("language", "1");
            }
            if (orderType.equals("4")) {
                jsonObject.put("isCnEnMixed", "1");
            }
            jsonObject.put("orderFrom", "5");
            jsonObject.put("requestUrl", "https://www.service.example/TranscriptOrderService/v1/transcriptOrders");
            jsonObject.put("orderName", name);
            jsonObject.put("audioName", audioFileName);
            jsonObject.put("outputType", model);
            // smsPhone goes out only while SMS is on; needSms always states which.
            if (binding.iconEleven.isSelected()) {
                jsonObject.put("smsPhone", binding.editThree.getText().toString().trim());
            }
            jsonObject.put("needSms", binding.iconEleven.isSelected() ? "1" : "0");
            jsonObject.put("professionalField", profession);
            jsonObject.put("keywords", binding.editOne.getText().toString());
            // Top-level hotWords is sent only when non-blank, while the files entry always carries
            // the raw hot-word and keyword text.
            if (binding.editTwo.getText().toString().trim().length() > 0) {
                jsonObject.put("hotWords", binding.editTwo.getText().toString());
            }
            JSONObject fileObject = new JSONObject();
            fileObject.put("file", uploadEntity.getUploadNetPath());
            fileObject.put("fileId", webFileId);
            fileObject.put("hotWords", binding.editTwo.getText().toString());
            fileObject.put("keyWords", binding.editOne.getText().toString());
            JSONArray array = new JSONArray();
            array.put(fileObject);
            jsonObject.put("files", array);
            // The trace is built from the body before the trace field is added to it, so the trace
            // does not contain itself.
            String traceParam = buildTraceParams(2007, traceId, "https://www.service.example/TranscriptOrderService/v1/transcriptOrders", jsonObject.toString());
            jsonObject.put("X-ctrace-id", traceParam);
        } catch (Exception e) {
            AppLogger.error("", "buildParam", e);
        }
        requestNet(2007, true, jsonObject.toString());
        reportOrderEvent(profession, binding.editTwo.getText().toString());
    }

    private void showExitTip() {
        BaseDialog dialogCallbacks = new BaseDialog(weakReference, new BaseDialog.DialogListener() {
            @Override
            public void onConfirm() {
            }

            @Override
            public void onCancel() {
            }
        });
        dialogCallbacks.showWithTitleAndButtons(ResourceUtils.getString(R.string.logout_tips), ResourceUtils.getString(R.string.logout_standby), ResourceUtils.getString(R.string.determine));
    }

    /**
     * Packs the request tag, type, body, trace id, current millis and, when present, the session
     * id into a trace object. It hands the object to IDataUtils.sendJson and returns its string
     * form; a JSONException returns "".
     */
    private String buildTraceParams(int requestType, String traceId, String url, String bparam) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("hashCode", requestTag);
            jsonObject.put("requestType", requestType);
            jsonObject.put("bparams", bparam);
            jsonObject.put("IdataType", ResourceUtils.getString(R.string.app));
            jsonObject.put("TraceFlag", ResourceUtils.getString(R.string.is_trace));
            jsonObject.put("AppType", ResourceUtils.getString(R.string.android));
            jsonObject.put("ctraceId", traceId);
            jsonObject.put("t", "" + System.currentTimeMillis());
            if (!StringUtils.isEmpty(AccountManager.getInstance().getmSid())) {
                jsonObject.put("sid", AccountManager.getInstance().getmSid());
            }
            jsonObject.put("url", url);
            IDataUtils.sendJson(jsonObject);
        } catch (JSONException e) {
            AppLogger.info("-", "");
            return "";
        }
        return jsonObject.toString();
    }

    /**
     * Same 4-character preview as checkInputWords, but always in the dark colour; an empty word
     * list gives empty text.
     */
    private void updateWordPreview() {
        String display = "";
        if (words.size() > 0) {
            display = words.get(0);
            if (words.get(0).length() > 4) {
                display = display.substring(0, 4) + "...";
            }
        }
        binding.textSeventeen.setText(display);
        binding.textSeventeen.setTextColor(ResourceUtils.getColor(R.color.black_text_33));
    }

    /**
     * Reports the tab-switch history with the order ids. The start time is the order's
     * establishtime parsed as a long, or now when that is empty; a value that will not parse is
     * logged and the start time stays unset.
     */
    private void reportFlowData(OrderDetailEntity entity) {
        FlowData flowData = new FlowData();
        flowData.setActions(actionsList);
        flowData.setDefaultOrderType("" + defaultOrderType);
        flowData.setfileInfo(audioPath);
        flowData.setFileType(audioType);
        flowData.setorderID(entity.getOrderid());
        flowData.setOrignalLan("" + defaultOrderType);
        try {
            flowData.setStartTimeStamp(StringUtils.isEmpty(entity.getEstablishtime()) ? System.currentTimeMillis()
                    : Long.parseLong(entity.getEstablishtime()));
        } catch (Exception e) {
            AppLogger.warn("--错误的订单时间", "----", e);
        }
        flowData.setWfileid(webFileId);
        flowData.setOrdername(orderName);
        HashMap<String, String> map = new HashMap<>();
        map.put("actions", flowData.toString());
        AppLogger.debug("actions:" + flowData.toString().length(), flowData.toString());
        PageStatUtils.trackEvent(weakReference.get(), "FD03001", map);
    }

    /**
     * Runs inside initView after the binding exists, since it writes textTwo. Only an audio_info
     * extra sets the audio fields and orderMode 1; without it orderMode stays 0, which initView
     * treats as type "1".
     */
    private void parseIntent() {
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("eventType")) {
            eventType = intent.getStringExtra("eventType");
        }
        if (intent.hasExtra("audio_info")) {
            RecordInfo info = (RecordInfo) intent.getSerializableExtra("audio_info");
            audioPath = info.getPath();
            audioName = info.getAudioName();
            duration = info.getDuration();
            fileId = info.getFileId();
            webFileId = info.getWebFileId();
            if (intent.hasExtra("audio_type")) {
                audioType = intent.getStringExtra("audio_type");
            }
            orderMode = 1;
            defaultOrderType = 1;
        }
        binding.textTwo.setText(audioName);
    }

    /**
     * Asks for the created order's detail as request 20022; an empty id shows a toast and sends
     * nothing. The trace is built with an empty body.
     */
    private void requestOrderDetail(String orderId) {
        if (StringUtils.isEmpty(orderId)) {
            ToastUtils.makeText(getString(2131756687), Toast.LENGTH_SHORT).show();
            return;
        }
        JSONObject jsonObject = new JSONObject();
        JSONArray array = new JSONArray();
        String traceId = IDataUtils.generateRandomKey();
        try {
            array.put(orderId);
            jsonObject.put("orderId", orderId);
            String url = "https://www.service.example/XFTJAppAdaptService/v1/transcriptOrders/" + orderId + "/";
            jsonObject.put("requestUrl", url);
            jsonObject.put("X-ctrace-id", buildTraceParams(20022, traceId, url, ""));
        } catch (JSONException e) {
            AppLogger.debug("Text ex", e.getMessage());
        }
        requestNet(20022, true, jsonObject.toString());
    }

    /**
     * Body for request 2013: the server file id goes into the URL, and the uploaded path and user
     * id go into the body.
     */
    private String buildDurationParam() {
        JSONObject jsonObject = new JSONObject();
        try {
            String url = "https://www.service.example/TranscriptOrderService/v1/tempAudios/" + webFileId + "/calculateDuration";
            jsonObject.put("requestUrl", url);
            jsonObject.put("audioPath", uploadEntity.getUploadNetPath());
            jsonObject.put("userId", AccountManager.getInstance().getmUserid());
        } catch (Exception e) {
            AppLogger.error("", "buildParam", e);
        }
        return jsonObject.toString();
    }

    /**
     * Types "1", "3" and "4" use the text output types and "2" the evaluation ones. Names and ids
     * pair by index, and the first item is marked selected. Area items are rebuilt from text_field
     * with names only, so areaName sends the displayed name.
     */
    private void loadPickerItems() {
        String[] outTypes = null, outTypeIds = null;
        if ("1".equals(orderType) || "3".equals(orderType) || "4".equals(orderType)) {
            outTypes = getResources().getStringArray(R.array.text_type);
            outTypeIds = getResources().getStringArray(R.array.text_type_ids);
        } else if ("2".equals(orderType)) {
            outTypes = getResources().getStringArray(R.array.evaulate_word_type);
            outTypeIds = getResources().getStringArray(R.array.evaulate_word_type_id);
        }
        typeItems.clear();
        for (int i = 0; i < outTypes.length; i++) {
            AdapterItem item = new AdapterItem();
            item.setName(outTypes[i]);
            item.setId(outTypeIds[i]);
            if (typeItems.size() == 0) {
                item.setSelected(true);
            }
            typeItems.add(item);
        }
        String[] fields = getResources().getStringArray(R.array.text_field);
        areaItems.clear();
        for (String f : fields) {
            AdapterItem item = new AdapterItem();
            item.setName(f);
            areaItems.add(item);
        }
    }

    /**
     * Read on each touch rather than once, so layout changes after creation are picked up.
     */
    private void captureViewBounds() {
        viewTop = binding.linearTwo.getTop();
        viewLeft = binding.linearTwo.getLeft();
        viewBottom = binding.linearTwo.getBottom();
        viewRight = binding.linearTwo.getRight();
        fatherHeight = binding.relativeTwelve.getHeight();
    }

    /**
     * The same guarded create as checkAndSubmit, used by the copywriting callbacks. synchronized
     * means two calls of this method cannot both pass the requesting check.
     */
    private synchronized void submitWithDefault() {
        if (!requesting) {
            requesting = true;
            requestCreateOrder(typeItems.get(selectedOutType).getId(), areaName);
            mHandler.sendEmptyMessageDelayed(msgSubmitTimeout, 5000);
        }
    }

    /**
     * trans_type is 0 for "1" and "4" (which also adds trans_mix 1) and 1 for "2"; type "3" sends
     * neither. audio_type is forwarded only when it is "1".
     */
    private void openSettlement(OrderDetailEntity entity) {
        Intent intent = new Intent(this, SettlementActivity.class);
        intent.putExtra("eventType", eventType);
        intent.putExtra("fileid", fileId);
        intent.putExtra("orderDetail", entity);
        intent.putExtra("settleType", 1);
        if ("1".equals(orderType)) {
            intent.putExtra("trans_type", 0);
        } else if ("2".equals(orderType)) {
            intent.putExtra("trans_type", 1);
        } else if ("4".equals(orderType)) {
            intent.putExtra("trans_type", 0);
            intent.putExtra("trans_mix", 1);
        }
        if ("1".equals(audioType)) {
            intent.putExtra("audio_type", audioType);
        }
        startActivity(intent);
    }

    /**
     * Fetches the detail first; reportFlowData runs without waiting for the reply.
     */
    private void onOrderCreated(OrderDetailEntity orderDetailEntity) {
        requestOrderDetail(orderDetailEntity.getOrderid());
        reportFlowData(orderDetailEntity);
    }

    /**
     * Builds the screen. Unit prices come from settings with string defaults, dp sizes are
     * converted and the layout is inflated. Then the intent is parsed and the first tab is chosen
     * from orderMode. All four saved states start with the same order name, so a first visit to
     * any tab shows the audio name.
     */
    private void initView() {
        String unitMc = SettingManager.getInstance().getString("machine_unit_price");
        if (TextUtils.isEmpty(unitMc)) {
            unitMc = ResourceUtils.getString(R.string.mc_unit_price);
        }
        String unitHuman = SettingManager.getInstance().getString("artificial_unit_price");
        if (TextUtils.isEmpty(unitHuman)) {
            unitHuman = ResourceUtils.getString(R.string.human_unit_price);
        }

        // Converted before setContentView, since only weakReference is needed here.
        paddingPx = DensityUtils.dip2px(weakReference.get(), 15);
        heightPx = DensityUtils.dip2px(weakReference.get(), 43.5f);
        marginPx = DensityUtils.dip2px(weakReference.get(), 8);
        widthPx = DensityUtils.dip2px(weakReference.get(), 143.5f);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_transfer_text_app);
        parseIntent();
        orderLayoutParams = (LinearLayout.LayoutParams) binding.linearThree.getLayoutParams();
        keywordLayoutParams = (LinearLayout.LayoutParams) binding.relativeTwo.getLayoutParams();
        binding.textTwelve.setText(unitMc);
        binding.textEight.setText(unitHuman);
        binding.textSix.setText(unitMc);
        binding.textNine.setText(unitMc);
        // An intent without audio info leaves orderMode at 0, which also lands on type "1".
        if (orderMode == 1) {
            orderType = "1";
        } else if (orderMode == 2) {
            orderType = "3";
        } else {
            orderType = "1";
        }
        if ("1".equals(orderType)) {
            binding.linearFifteen.setVisibility(View.GONE);
            binding.linearFourteen.setVisibility(View.VISIBLE);
            selectedOutType = 0;
            binding.textNineteen.setText("文稿");
            binding.textNineteen.setTextColor(ResourceUtils.getColor(R.color.black_text_33));
            orderMode = 1;
            setTabState("1", true);
            setTabState("2", false);
            setTabState("3", false);
            checkTypeCode("1");
        } else if ("2".equals(orderType)) {
            binding.linearFifteen.setVisibility(View.VISIBLE);
            binding.linearFourteen.setVisibility(View.GONE);
            orderMode = 1;
            setTabState("1", false);
            setTabState("2", true);
            setTabState("3", false);
            checkTypeCode("2");
        } else if ("3".equals(orderType)) {
            binding.linearFifteen.setVisibility(View.GONE);
            binding.linearFourteen.setVisibility(View.VISIBLE);
            selectedOutType = 0;
            binding.textNineteen.setText("文稿");
            binding.textNineteen.setTextColor(ResourceUtils.getColor(R.color.black_text_33));
            orderMode = 2;
            setTabState("1", false);
            setTabState("2", false);
            setTabState("3", true);
            checkTypeCode("3");
            showEnTip();
        }
        // Once the type "4" tab has been tapped, its click stores firstCnMix and iconTwelve stays
        // hidden from then on.
        if (SettingManager.getInstance().getBoolean("firstCnMix", false)) {
            binding.iconTwelve.setVisibility(View.GONE);
        }
        orderName = audioName.length() > 50 ? audioName.substring(0, 50) : audioName;
        if ("1".equals(orderType) || "3".equals(orderType)) {
            binding.textOne.setText("提交订单");
        } else if ("2".equals(orderType)) {
            binding.textOne.setText("提交评估");
        }

        binding.editFour.setText(orderName.length() > 50 ? orderName.substring(0, 50) : orderName);

        String nameTrimmed = orderName;
        if (orderName.length() > 50) {
            nameTrimmed = orderName.substring(0, 50);
        }

        // Seeding all four states means bindTypeState fills the name field even for tabs not
        // visited yet.
        textState.setOrderName(nameTrimmed);
        orderState.setOrderName(nameTrimmed);
        evalState.setOrderName(nameTrimmed);
        mixState.setOrderName(nameTrimmed);

        // The name field is capped at 50 characters and the keyword editor at 200.
        binding.editFour.setEmptyFilters(50);
        binding.editOne.setMaxFilters(200);

        int resId = orderMode == 1 ? R.string.text : R.string.text_En;
        binding.textSixteen.setText(ResourceUtils.getString(resId));
        binding.editOne.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // The keyword preview shows up to 4 characters of the trimmed text plus "...":
            // "meeting notes" becomes "meet...".
            @Override
            public void afterTextChanged(Editable s) {
                String display = binding.editOne.getText().toString().trim();
                if (display.length() > 4) {
                    display = display.substring(0, 4) + "...";
                }
                binding.textEighteen.setText(display);
                binding.textEighteen.setTextColor(ResourceUtils.getColor(R.color.black_text_33));
            }
        });
        binding.textOne.setSelected(false);
        binding.editTwo.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done on the hot-word keyboard simulates a tap on linearFourteen and hides the
                // keyboard. Returning true consumes every editor action.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    binding.linearFourteen.performClick();
                    hideKeyboard();
                }
                return true;
            }

        });

        binding.editTwo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Commas do not count toward the 1000-character cap.
                String text = binding.editTwo.getText().toString().replace(",", "").replace("，", "");
                // textBeforeChange, the snapshot restored after a too-long word, is refreshed only
                // when the incoming length differs from the stored copy.
                if (s.length() != textBeforeChange.length()) {
                    textBeforeChange = binding.editTwo.getText().toString();
                }
                if (!textValid) {
                    cursorPos = binding.editTwo.getSelectionStart();
                }
                // lastValidText is taken only while the text is within the cap, so a rollback
                // restores a text that was at most 1000 counted characters.
                if (text.length() <= MAX_WORD_COUNT) {
                    lastValidText = binding.editTwo.getText().toString();
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                AppLogger.debug("onTextChanged", "----");
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = binding.editTwo.getText().toString().replace(",", "").replace("，", "");
                int length = text.length();
                binding.textFourteen.setText(length + "/" + MAX_WORD_COUNT);
                // Each rollback calls setText, which runs this watcher again on the restored text.
                // A paste that makes 1005 counted characters puts lastValidText back and moves the
                // caret to the end.
                if (!checkInputWords()) {
                    ToastUtils.makeText("输入数字超过限制", Toast.LENGTH_SHORT).show();
                    binding.editTwo.setText(textBeforeChange);
                    binding.editTwo.setSelection(binding.editTwo.getText().toString().length());
                } else if (length > MAX_WORD_COUNT) {
                    ToastUtils.makeText("字数已经超过" + MAX_WORD_COUNT, Toast.LENGTH_SHORT).show();
                    binding.editTwo.setText(lastValidText);
                    binding.editTwo.setSelection(binding.editTwo.getText().toString().length());
                }
            }
        });
        InputFilter inputFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (dstart < dend) {
                    return source;
                }
                StringBuffer buffer = new StringBuffer(dest);
                String input = buffer.insert(start, source).toString();
                return limitLength(source.toString(), input);
            }
        };
        // A touch-down inside the retry area linearTwo triggers its click and is consumed; other
        // touches go on to the scroll view.
        binding.scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        AppLogger.debug("Rawx:" + event.getRawX() + "--Rawy:" + event.getRawY(), "---touchX:" + event.getX() + "--touchY:" + binding.scrollView.getScrollY() + "=== " + event.getY());
                        if (isTouchInside(event)) {
                            binding.linearTwo.performClick();
                            return true;
                        }
                        break;
                }
                return false;
            }
        });
    }

    /**
     * For audio type "1" with at least one audio info, copies the local wav under the first audio
     * id on a background executor. Types "1", "3" and "4" then open settlement. Type "2" opens the
     * order detail when started from the home page, otherwise the transfer list. The local record
     * is updated last, and the caller finishes the activity right after.
     */
    private void handleOrderDetail(OrderDetailEntity orderDetailEntity) {
        if ("1".equals(audioType) && orderDetailEntity != null && !ListUtils.isEmpty(orderDetailEntity.getAudioInfos())) {
            String id = orderDetailEntity.getAudioInfos().get(0).getAudioid();
            if (!StringUtils.isEmpty(id)) {
                // keep a local copy of the uploaded audio under the new audio id
                ThreadPools.executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        File file = new File(audioPath + ".wav");
                        AppLogger.info("====", "getParent:" + file.getParent() + " Name:" + file.getName() + "  path:" + file.getPath());
                        FileUtils3.copyFile(audioPath + AppConfig.wavExtension, AppConfig.getTransAudioPath() + id + AppConfig.wavExtension);
                    }
                });
            }
        }
        if ("1".equals(orderType) || "3".equals(orderType) || "4".equals(orderType)) {
            openSettlement(orderDetailEntity);
        } else if ("2".equals(orderType)) {
            Intent intent = new Intent();
            intent.putExtra("audio_list_in_type", 1);
            intent.putExtra("orderId", orderDetailEntity.getOrderid());
            if ("homePageClickTransfer".equals(eventType)) {
                Intent intent2 = new Intent(weakReference.get(), OrderDetailExActivity.class);
                intent2.putExtra("orderId", orderDetailEntity.getOrderid());
                intent2.putExtra("COMEFROM", 2);
                intent2.putExtra("eventType", "homePageClickTransfer");
                intent2.putExtra("fileid", fileId);
                startActivityForResult(intent2, 1);
            } else {
                UserSessionHelper.startTransferList(this, intent);
            }
        }

        saveOrderId(orderDetailEntity);
    }

    /**
     * The percent is uploaded size over fileSize, truncated: 3,000,000 of 12,000,000 bytes gives
     * 25. Reaching the file size marks the entry complete and forces 100, which starts duration
     * request 2013. With fileSize 0, every reply reaches 100, since any size is at least 0.
     */
    private void handleUploadProgress(UploadAudioRespEntity des) {
        if (des != null) {
            uploadResp = des;
            float uploadedSize = des.getUploadedSize();
            int value = (int) (uploadedSize / fileSize * 100.0f);
            if (value != 0) {
                setUploadUi(true, false);
            }
            if (uploadedSize >= fileSize) {
                uploadEntity.setUploadStatus("1");
                value = 100;
            }
            // Only the first server file id is kept, both in memory and in the local record
            // column.
            if (!StringUtils.isEmpty(des.getFileId()) && StringUtils.isEmpty(webFileId)) {
                RecordInfoManager.getInstance().updateColumn(fileId, RecordInfoDao.Properties.WebFileId.columnName, des.getFileId());
                webFileId = des.getFileId();
            }
            updateProgressUi(value, false, ResourceUtils.getString(R.string.upload_wait));
            AppLogger.debug("===progress======", "=======" + value);
            if (value >= 100) {
                AppLogger.debug(logTag, " 上传进度 100");
                setUploadUi(true, true);
                requestId = requestNet(2013, false, buildDurationParam());
            } else {
                AppLogger.debug(logTag, " 上传进度 progress:" + value);
                if (value >= 100) {
                    setProgress(progressValue, true);
                    binding.linearTwo.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * The tab rows also get this activity as touch listener, so onTouch can record where each
     * switch was tapped before onClick runs.
     */
    private void bindClicks() {
        binding.textOne.setOnClickListener(this);
        binding.linearSixteen.setOnClickListener(this);
        binding.linearThirteen.setOnClickListener(this);
        binding.iconEleven.setOnClickListener(this);
        binding.linearFifteen.setOnClickListener(this);
        binding.linearTwo.setOnClickListener(this);
        binding.linearFourteen.setOnClickListener(this);
        binding.linearNineteen.setOnClickListener(this);
        binding.linearThree.setOnClickListener(this);
        binding.relativeTwo.setOnClickListener(this);
        binding.linearNineteen.setOnTouchListener(this);
        binding.linearThree.setOnTouchListener(this);
        binding.relativeTwo.setOnTouchListener(this);
        binding.linearFive.setOnClickListener(this);
        binding.linearFive.setOnTouchListener(this);
        // The back row simply closes the screen.
        binding.linearOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        binding.linearFour.setOnClickListener(this);
        // These two icons move focus into the name or phone field, put the caret at the end and
        // toggle the keyboard.
        binding.iconFive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.editFour.requestFocus();
                focusEditText(binding.editFour);
            }
        });
        binding.iconSix.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.editThree.requestFocus();
                focusEditText(binding.editThree);
            }
        });
    }

    /**
     * prepareUpload must run first, because checkUploadBeforeSubmit needs uploadEntity and
     * audioFileName. loadPickerItems needs the orderType chosen in initView.
     */
    private void initData() {
        prepareUpload();
        loadPickerItems();
        checkUploadBeforeSubmit();
    }

    /**
     * Reads the audio file's size and name, then gets the upload entry from UploadCache by a hash
     * of audioPath, creating and saving a new one when absent. File.length gives 0 for a missing
     * file.
     */
    private void prepareUpload() {
        if (!StringUtils.isEmpty(audioPath)) {
            File file = new File(audioPath);
            fileSize = file.length();
            if (file.exists() && !file.isDirectory()) {
                audioFileName = file.getName();
            }
            String md5 = Md5Utils.md5(audioPath);
            uploadEntity = UploadCache.getInstance().getUploadEntity(md5);
            if (uploadEntity == null) {
                uploadEntity = new UploadAudioEntity();
                uploadEntity.setUploadFileId(md5);
                uploadEntity.setUploadNetPath(UploadCache.getInstance().buildNetPath(audioPath));
                uploadEntity.setUploadStatus("0");
                uploadEntity.setDuration(duration);
                UploadCache.getInstance().saveUploadEntity(uploadEntity);
            }
            // The entry, cached or new, is reset to "0", so completion on this screen comes from
            // this screen's own upload replies.
            uploadEntity.setUploadStatus("0");
        }

        binding.textTwo.setText(audioName);
        setProgress(0, false);
        binding.textTwenty.setText("0%");
        if (uploadEntity != null && uploadEntity.getUploadStatus().equals("1")) //上传已完成
        {
            setProgress(100, false);
        }
        // The SMS phone field starts as the account user name.
        binding.editThree.setText(AccountManager.getInstance().getmUserName());
    }

    /**
     * Hit test for linearTwo using the event's x and y against its bounds in its parent. It also
     * requires scrollY below fatherHeight minus viewBottom: with fatherHeight 1200 and viewBottom
     * 900, taps count only while scrolled less than 300 px.
     */
    private boolean isTouchInside(MotionEvent ev) {
        captureViewBounds();
        float x = ev.getX();
        float y = ev.getY();
        float scrollY = binding.scrollView.getScrollY();
        AppLogger.debug(viewLeft + " --" + viewRight, viewTop + " -- " + viewBottom + " fatherHeight:" + fatherHeight);
        if (x >= viewLeft && x <= viewRight && y >= viewTop && y <= viewBottom && scrollY < fatherHeight - viewBottom) {
            AppLogger.debug("点击区域", " 点中了");
            return true;
        }
        return false;
    }

    /**
     * Posted to the handler, so the scroll runs after the section that was just shown has been
     * laid out.
     */
    private void scrollToBottom() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                binding.scrollView.fullScroll(View.FOCUS_DOWN);
            }
        });
    }

    /**
     * Places the caret at the end and toggles the soft keyboard on the UI thread.
     */
    private void focusEditText(final EditText target) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                target.setSelection(target.getText().length());
                InputMethodManager imm = (InputMethodManager) target.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });
    }

    /**
     * Maps the outgoing type to its label view: "1" textEleven, "2" textSeven, "3" textFive, "4"
     * textTen.
     */
    private void switchTab(String oldType, TextView newTab, String newType) {
        switch (oldType) {
            case "1":
                animateSwitchTab(binding.textEleven, newTab, newType, oldType);
                break;
            case "2":
                animateSwitchTab(binding.textSeven, newTab, newType, oldType);
                break;
            case "3":
                animateSwitchTab(binding.textFive, newTab, newType, oldType);
                break;
            case "4":
                animateSwitchTab(binding.textTen, newTab, newType, oldType);
                break;
            default:
                break;
        }
    }

    /**
     * Shows relativeThree only while the setting is still true, and clears the setting before
     * showing it. Any pending hide is removed, so the 3000 ms timer restarts.
     */
    private void showEnTip() {
        boolean showTip = SettingManager.getInstance().getBoolean("transfer_en_tip", true);
        if (!showTip) {
            return;
        }
        SettingManager.getInstance().setSetting("transfer_en_tip", false);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                binding.relativeThree.setVisibility(View.VISIBLE);
            }
        });
        if (mHandler.hasMessages(msgLogoHide)) {
            mHandler.removeMessages(msgLogoHide);
        }
        mHandler.sendEmptyMessageDelayed(msgLogoHide, logoHideDelayMs);
    }

    /**
     * Used at animation start to turn the old tab off. It sets the plain drawables, while
     * setTabState sets the "_new" ones.
     */
    private void setTabBackground(String type, boolean on) {
        switch (type) {
            case "1":
                binding.relativeSeven.setVisibility(on ? View.VISIBLE : View.GONE);
                binding.linearNineteen.setBackground(on ? ResourceUtils.getDrawable(R.drawable.text_order_type_selected)
                        : ResourceUtils.getDrawable(R.drawable.text_order_type_unselected));
                break;
            case "2":
                binding.relativeFive.setVisibility(on ? View.VISIBLE : View.GONE);
                binding.linearThree.setBackground(on ? ResourceUtils.getDrawable(R.drawable.text_order_type_selected)
                        : ResourceUtils.getDrawable(R.drawable.text_order_type_unselected));
                break;
            case "3":
                binding.relativeFour.setVisibility(on ? View.VISIBLE : View.GONE);
                binding.relativeTwo.setBackground(on ? ResourceUtils.getDrawable(R.drawable.text_order_type_selected)
                        : ResourceUtils.getDrawable(R.drawable.text_order_type_unselected));
                break;
            case "4":
                binding.relativeSix.setVisibility(on ? View.VISIBLE : View.GONE);
                binding.linearFive.setBackground(on ? ResourceUtils.getDrawable(R.drawable.text_order_type_selected)
                        : ResourceUtils.getDrawable(R.drawable.text_order_type_unselected));
                break;
            default:
                break;
        }
    }

    private void setAreaState(String type, boolean on) {
        setAreaIcon(type, on);
    }

    /**
     * Sets a tab's background, label visibility and badge together. initView uses it for the first
     * tab and the animation start for the new tab.
     */
    private void setTabState(String modeType, boolean on) {
        switch (modeType) {
            case "1":
                binding.linearNineteen.setBackground(on ? ResourceUtils.getDrawable(R.drawable.text_order_type_selected_new)
                        : ResourceUtils.getDrawable(R.drawable.text_order_type_unselected_new));
                binding.textEleven.setVisibility(on ? View.VISIBLE : View.GONE);
                setAreaIcon(modeType, on);
                break;
            case "2":
                binding.linearThree.setBackground(on ? ResourceUtils.getDrawable(R.drawable.text_order_type_selected_new)
                        : ResourceUtils.getDrawable(R.drawable.text_order_type_unselected_new));
                binding.textSeven.setVisibility(on ? View.VISIBLE : View.GONE);
                setAreaIcon(modeType, on);
                break;
            case "3":
                binding.relativeTwo.setBackground(on ? ResourceUtils.getDrawable(R.drawable.text_order_type_selected_new)
                        : ResourceUtils.getDrawable(R.drawable.text_order_type_unselected_new));
                binding.textFive.setVisibility(on ? View.VISIBLE : View.GONE);
                setAreaIcon(modeType, on);
                break;
            case "4":
                binding.linearFive.setBackground(on ? ResourceUtils.getDrawable(R.drawable.text_order_type_selected_new)
                        : ResourceUtils.getDrawable(R.drawable.text_order_type_unselected_new));
                binding.textTen.setVisibility(on ? View.VISIBLE : View.GONE);
                setAreaIcon(modeType, on);
                break;
            default:
                break;
        }
    }

    /**
     * Checks in order: upload entry present, network, upload status "1", a phone number when SMS
     * is on, an output type. A pending duration only shows a toast and does not stop the order.
     * The first evaluation submit fetches copywriting instead; otherwise one create request goes
     * out and requesting stays set for 5000 ms.
     */
    private void checkAndSubmit() {
        if (uploadEntity != null) {
            if (!NetworkUtils.isConnected()) {
                ToastUtils.makeText(getString(R.string.error_network), Toast.LENGTH_LONG).show();
                return;
            }
            if (!uploadEntity.getUploadStatus().equals("1")) {
                ToastUtils.makeText(ResourceUtils.getString(R.string.upload_wait_tip), Toast.LENGTH_SHORT).show();
                return;
            }
            if (!uploadDone) {
                ToastUtils.makeText(ResourceUtils.getString(R.string.upload_wait_hint), Toast.LENGTH_SHORT).show();
            }
            if (binding.iconEleven.isSelected() && TextUtils.isEmpty(binding.editThree.getText().toString().trim())) {
                ToastUtils.makeText(ResourceUtils.getString(R.string.hint_phone_null), Toast.LENGTH_SHORT).show();
                return;
            }
            if (selectedOutType == -1) {
                ToastUtils.makeText(ResourceUtils.getString(R.string.select_word_type), Toast.LENGTH_SHORT).show();
                showOutTypePicker();
                return;
            }
            if (orderType.equals("2") && !copywritingShown) {
                requestCopywriting();
                return;
            }
            if (!requesting) {
                requesting = true;
                requestCreateOrder(typeItems.get(selectedOutType).getId(), areaName);
                mHandler.sendEmptyMessageDelayed(msgSubmitTimeout, 5000);
            }
        }
    }

    /**
     * Request 2021 with its own callback. The first entry whose intention matches
     * artificialOrderType and has both title and content opens the dialog after 100 ms. Otherwise,
     * including empty lists and failures, the order is placed with the current choices.
     */
    private void requestCopywriting() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("requestUrl", "https://www.service.example/ConfigService/v1/copywritings");
        } catch (Exception e) {
            AppLogger.error("提交订单页", "buildParam", e);
        }
        requestNet(2021, true, jsonObject.toString(), new NetCallback<CopyWritingsEntity>(CopyWritingsEntity.class, true) {
            @Override
            public void onResult(int what, OperationResult response, int position) {
                onResultAction(what, response, position);
            }

            @Override
            public void onRawResult(String result) {
            }

            @Override
            public void onListSuccess(ArrayList<CopyWritingsEntity> list) {
                AppLogger.debug("onSuccess list", "---");
                mHandler.sendEmptyMessage(-1);
                if (list != null && list.size() != 0) {
                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        final CopyWritingsEntity copywriting = list.get(i);
                        if (copywriting.getIntention().equals(AppConfig.artificialOrderType)
                                && !StringUtils.isEmpty(copywriting.getTitle()) && !StringUtils.isEmpty(copywriting.getContent())) {
                            AppLogger.debug("提交订单", "显示春节不打烊");
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    showCopywritingDialog(copywriting.getTitle(), copywriting.getContent());
                                }
                            }, 100);
                            return;
                        }
                    }
                    submitWithDefault();
                    return;
                }
                submitWithDefault();
            }

            @Override
            public void onSuccess(CopyWritingsEntity entity) {
                AppLogger.debug("onSuccess", "---");
            }

            @Override
            public void onFailure(String code, String msg) {
                AppLogger.debug("onFailure", "---" + msg);
                mHandler.sendEmptyMessage(-1);
                submitWithDefault();
            }

            public void onResponse(String failMsg) {
                AppLogger.debug("onResult", "---" + failMsg);
            }
        });
    }

    /**
     * Copies the visible form into the state for type t; areaName goes to the map and the area
     * label to the state. Evaluation saves keywords and editOne's visibility; the other types save
     * hot words and relativeNine's visibility.
     */
    private void saveTypeState(String t) {
        areaNames.put(t, areaName);
        switch (t) {
            case "1":
                if (textState == null) {
                    textState = new TransferTypeState();
                }
                textState.setOrderName(binding.editFour.getText().toString());
                textState.setOutTypeIndex(selectedOutType);
                textState.setOutTypeName(binding.textNineteen.getText().toString());
                textState.setAreaIndex(selectedArea);
                textState.setAreaName(binding.textFifteen.getText().toString());
                textState.setHotWords(binding.editTwo.getText().toString());
                textState.setHotWordsPreview(binding.textSeventeen.getText().toString());
                textState.setSmsSelected(binding.iconEleven.isSelected());
                textState.setPhone(binding.editThree.getText().toString());
                textState.setHotWordsExpanded(binding.relativeNine.getVisibility() == View.VISIBLE);
                break;
            case "2":
                if (evalState == null) {
                    evalState = new TransferTypeState();
                }
                evalState.setOrderName(binding.editFour.getText().toString());
                evalState.setOutTypeIndex(selectedOutType);
                evalState.setOutTypeName(binding.textNineteen.getText().toString());
                evalState.setAreaIndex(selectedArea);
                evalState.setAreaName(binding.textFifteen.getText().toString());
                evalState.setKeywords(binding.editOne.getText().toString());
                evalState.setKeywordsPreview(binding.textEighteen.getText().toString());
                evalState.setSmsSelected(binding.iconEleven.isSelected());
                evalState.setPhone(binding.editThree.getText().toString());
                evalState.setKeywordsExpanded(binding.editOne.getVisibility() == View.VISIBLE);
                break;
            case "3":
                if (orderState == null) {
                    orderState = new TransferTypeState();
                }
                orderState.setOrderName(binding.editFour.getText().toString());
                orderState.setOutTypeIndex(selectedOutType);
                orderState.setOutTypeName(binding.textNineteen.getText().toString());
                orderState.setAreaIndex(selectedArea);
                orderState.setAreaName(binding.textFifteen.getText().toString());
                orderState.setHotWords(binding.editTwo.getText().toString());
                orderState.setHotWordsPreview(binding.textSeventeen.getText().toString());
                orderState.setSmsSelected(binding.iconEleven.isSelected());
                orderState.setPhone(binding.editThree.getText().toString());
                orderState.setHotWordsExpanded(binding.relativeNine.getVisibility() == View.VISIBLE);
                break;
            case "4":
                if (mixState == null) {
                    mixState = new TransferTypeState();
                }
                mixState.setOrderName(binding.editFour.getText().toString());
                mixState.setOutTypeIndex(selectedOutType);
                mixState.setOutTypeName(binding.textNineteen.getText().toString());
                mixState.setAreaIndex(selectedArea);
                mixState.setAreaName(binding.textFifteen.getText().toString());
                mixState.setHotWords(binding.editTwo.getText().toString());
                mixState.setHotWordsPreview(binding.textSeventeen.getText().toString());
                mixState.setSmsSelected(binding.iconEleven.isSelected());
                mixState.setPhone(binding.editThree.getText().toString());
                mixState.setHotWordsExpanded(binding.relativeNine.getVisibility() == View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Accepts events only while the activity is alive and only when they carry this activity's
     * tag. Of those, only create (2007) and detail (20022) requests are forwarded for reporting.
     */
    @Subscribe
    public void Event(IdataRequestBean idataRequestBean) {
        if (!isDestroyed() && !isFinishing() && idataRequestBean != null && requestTag == idataRequestBean.getHashCode()) {
            AppLogger.info("transfertextex", "&&&&&" + idataRequestBean.getResponstr());
            int requestType = idataRequestBean.getRequestType();
            if (requestType == 2007 || requestType == 20022) {
                IDataUtils.reportRequestBean(idataRequestBean);
            }
        }
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            // textOne becomes selected after a successful duration reply or after retCode
            // "200007". Before that, a tap only checks network, busy, upload status and length. A
            // duration within timeoutMs just leaves the switch, while a longer one, such as
            // 21,600,000 against 18,000,000, shows the error dialog.
            case R.id.tx_btn_ok:
                if (!binding.textOne.isSelected()) {
                    if (!NetworkUtils.isConnected()) {
                        ToastUtils.makeText(getString(R.string.error_network), Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (uploadEntity != null) {
                        if (busy) {
                            return;
                        }
                        if (!uploadEntity.getUploadStatus().equals("1")) {
                            ToastUtils.makeText(ResourceUtils.getString(R.string.upload_wait_tip), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (!uploadDone) {
                            ToastUtils.makeText(ResourceUtils.getString(R.string.upload_wait_hint), Toast.LENGTH_SHORT).show();
                        }
                        if (uploadEntity.getDuration() <= timeoutMs) {
                            break;
                        }
                        showUploadErrorDialog();
                    }
                    return;
                }
                if (busy) {
                    return;
                }
                checkAndSubmit();
                break;
            // Each tab click hides the keyboard, ignores taps when that tab is already shown or
            // the slide is running, saves the current form, starts the slide and records the
            // switch.
            case R.id.rl_type_en:
                hideSoftInput();
                if (showLogoutTip) {
                    showExitTip();
                    return;
                }
                if ("3".equals(orderType)) {
                    return;
                }
                if (slideAnimator != null && slideAnimator.isRunning()) {
                    return;
                }
                saveTypeState(orderType);
                switchTab(orderType, binding.textFive, "3");
                recordAction("3");
                break;
            case R.id.btn_retry:
                // Retry works only while the retry layout shows. It resets the bar colours and
                // text, clears uploadDone and runs the upload checks again.
                if (binding.linearTwo.getVisibility() != View.VISIBLE) {
                    AppLogger.debug(logTag, " 重新上传按钮不可见");
                    return;
                }
                binding.linearTwo.setVisibility(View.GONE);
                binding.textTwenty.setVisibility(View.VISIBLE);
                binding.relativeTen.setBackgroundColor(ResourceUtils.getColor(R.color.blue38));
                binding.relativeEight.setBackgroundColor(ResourceUtils.getColor(R.color.blue38));
                binding.dividerThree.setBackgroundColor(ResourceUtils.getColor(R.color.order_detail_bg));
                binding.dividerTwo.setBackgroundColor(ResourceUtils.getColor(R.color.order_detail_bg));
                binding.textFour.setText("");
                updateProgressUi(0, false, ResourceUtils.getString(R.string.upload_wait));
                uploadDone = false;
                checkUploadBeforeSubmit();
                break;
            case R.id.rl_type_human:
                hideSoftInput();
                if ("2".equals(orderType)) {
                    return;
                }
                if (slideAnimator != null && slideAnimator.isRunning()) {
                    return;
                }
                if (binding.relativeThree.getVisibility() == View.VISIBLE) {
                    binding.relativeThree.setVisibility(View.GONE);
                }
                saveTypeState(orderType);
                switchTab(orderType, binding.textSeven, "2");
                recordAction("2");
                break;
            case R.id.iv_question:
                intent = new Intent(this, HelpCenterWebActivity.class);
                intent.putExtra("intent_type_webview_type", "intent_type_webview_help_two");
                startActivity(intent);
                break;
            case R.id.rl_type_hk:
                hideSoftInput();
                if (showLogoutTip) {
                    showExitTip();
                    return;
                }
                if ("4".equals(orderType)) {
                    return;
                }
                if (slideAnimator != null && slideAnimator.isRunning()) {
                    return;
                }
                if (binding.iconTwelve.getVisibility() == View.VISIBLE) {
                    binding.iconTwelve.setVisibility(View.GONE);
                    SettingManager.getInstance().setSetting("firstCnMix", true);
                }

                saveTypeState(orderType);
                switchTab(orderType, binding.textTen, "4");
                recordAction("4");
                break;
            case R.id.iv_question_02:
                intent = new Intent(this, HelpCenterWebActivity.class);
                intent.putExtra("intent_type_webview_type", "intent_type_webview_help_two");
                startActivity(intent);
                break;
            // The area picker is created once and reused.
            case R.id.rl_area:
                if (areaFragment == null) {
                    areaFragment = new TransferAreaFragment(areaItems);
                    areaFragment.setItemClickListener(new TransferAreaFragment.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            // areaName takes a selected item's name; any other outcome resets the
                            // label and clears areaName. selectedArea always takes the reported
                            // position, including -1.
                            if (position >= 0) {
                                if (areaItems.get(position).isSelected()) {
                                    binding.textFifteen.setText(areaItems.get(position).getName());
                                    binding.textFifteen.setTextColor(ResourceUtils.getColor(R.color.black_text_33));
                                    areaName = areaItems.get(position).getName();
                                } else {
                                    binding.textFifteen.setText("请选择");
                                    binding.textFifteen.setTextColor(ResourceUtils.getColor(R.color.gray_68b));
                                    areaName = "";
                                }
                            } else {
                                binding.textFifteen.setText("请选择");
                                binding.textFifteen.setTextColor(ResourceUtils.getColor(R.color.gray_68b));
                                areaName = "";
                            }
                            selectedArea = position;
                        }
                    });
                }
                if (!areaFragment.isAdded()) {
                    areaFragment.show(getSupportFragmentManager(), "area");
                    areaFragment.setSelectedIndex(selectedArea);
                }
                break;
            case R.id.rl_custom:
                // Opening the hot-word section rotates the arrow, previews the first word and
                // scrolls down. Closing it restores the hint when there are no words and hides the
                // keyboard. Visibility flips after these steps, and the divider follows it.
                if (binding.relativeNine.getVisibility() == View.GONE) {
                    binding.iconFourteen.setRotation(90);
                    updateWordPreview();
                    scrollToBottom();
                } else {
                    binding.iconFourteen.setRotation(0);
                    if (words.size() == 0) {
                        binding.textSeventeen.setText(ResourceUtils.getString(R.string.text_custom_hint));
                        binding.textSeventeen.setTextColor(ResourceUtils.getColor(R.color.gray_68b));
                    }
                    hideKeyboard();
                }

                AppLogger.debug("视图", (binding.relativeNine.getVisibility() == View.VISIBLE) + "");
                binding.relativeNine.setVisibility(binding.relativeNine.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);

                binding.dividerOne.setVisibility(binding.relativeNine.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
                break;
            // Same toggle for the keyword editor, with its own arrow and the shared divider.
            case R.id.rl_key:
                if (binding.editOne.getVisibility() == View.GONE) {
                    binding.iconThirteen.setRotation(90);
                    scrollToBottom();
                } else {
                    binding.iconThirteen.setRotation(0);
                }
                binding.editOne.setVisibility(binding.editOne.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                binding.dividerOne.setVisibility(binding.editOne.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
                break;
            case R.id.tx_out_type:
                showOutTypePicker();
                break;
            case R.id.rl_type_mc:
                hideSoftInput();
                if ("1".equals(orderType)) {
                    return;
                }
                if (slideAnimator != null && slideAnimator.isRunning()) {
                    return;
                }
                if (binding.relativeThree.getVisibility() == View.VISIBLE) {
                    binding.relativeThree.setVisibility(View.GONE);
                }
                saveTypeState(orderType);
                switchTab(orderType, binding.textEleven, "1");
                recordAction("1");
                break;
            // Turning SMS on refills the phone field from the current type's saved phone, or the
            // account user name when none is saved; type "4" has no case and keeps the field as it
            // is.
            case R.id.switch_phone:
                hideSoftInput();
                binding.iconEleven.setSelected(!binding.iconEleven.isSelected());
                binding.linearSeventeen.setVisibility(binding.iconEleven.isSelected() ? View.VISIBLE : View.GONE);
                binding.linearTwelve.setPadding(binding.iconEleven.isSelected() ? paddingPx : 0, 0, 0, 0);
                if (binding.iconEleven.isSelected()) {
                    switch (orderType) {
                        case "1":
                            if (StringUtils.isEmpty(textState.getPhone())) {
                                binding.editThree.setText(AccountManager.getInstance().getmUserName());
                            } else {
                                binding.editThree.setText(textState.getPhone());
                            }
                            break;
                        case "2":
                            if (StringUtils.isEmpty(evalState.getPhone())) {
                                binding.editThree.setText(AccountManager.getInstance().getmUserName());
                            } else {
                                binding.editThree.setText(evalState.getPhone());
                            }
                            break;
                        case "3":
                            if (StringUtils.isEmpty(orderState.getPhone())) {
                                binding.editThree.setText(AccountManager.getInstance().getmUserName());
                            } else {
                                binding.editThree.setText(orderState.getPhone());
                            }
                            break;
                        default:
                            break;
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * requestTag is set before initView and initData, so trace params and event filtering use it
     * from the start; EventBus registration comes last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestTag = hashCode();
        initView();
        bindClicks();
        initData();
        EventBus.getDefault().register(this);
    }

    /**
     * Cancels requests filed under hashCode, the same value as requestTag, and unregisters from
     * EventBus.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        if (copywritingDialog != null && copywritingDialog.isShowing()) {
            copywritingDialog.dismiss();
        }
        TaskManager.getInstance().cancelRequest(hashCode());
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * msgSubmitTimeout allows ordering again, and msgPollAudio repeats the duration request while
     * the activity is not finishing. msgRetry sends the upload again, and msgLogoHide hides the
     * tip.
     */
    @Override
    protected void onMessage(Message message) {
        int what = message.what;
        if (what == msgSubmitTimeout) {
            requesting = false;
        } else if (what == msgPollAudio) {
            if (weakReference.get() != null && !weakReference.get().isFinishing()) {
                requestId = requestNet(2013, false, buildDurationParam());
            }
        } else if (what == msgRetry) {
            submitOrder();
        } else if (what == msgLogoHide) {
            binding.relativeThree.setVisibility(View.GONE);
        }
    }

    /**
     * Routes replies by request code. For the upload (2006), "000000" with a progress entity
     * updates progress. "200007" counts as uploaded and enables submit, and "999997" and "100003"
     * are ignored. Other codes and a null entity show failure with the retry layout.
     */
    @Override
    public void onOperationResult(int status, OperationResult baseEntity, int requestCode) {
        BaseEntity entity = (BaseEntity) baseEntity;
        switch (requestCode) {
            case 2006:
                if (entity != null) {
                    AppLogger.debug("code", "---" + entity.getRetCode());
                    if ("000000".equals(entity.getRetCode()) && baseEntity instanceof UploadAudioRespEntity) {
                        AppLogger.debug("111", "---");
                        handleUploadProgress((UploadAudioRespEntity) baseEntity);
                    } else if ("200008".equals(entity.getRetCode())) {
                        AppLogger.debug("222", "---");
                        setProgress(progressValue, true);
                        binding.linearTwo.setVisibility(View.VISIBLE);
                    } else if (!"999997".equals(entity.getRetCode()) && !"100003".equals(entity.getRetCode())) {
                        AppLogger.debug("444", "---" + entity.getRetCode());
                        if ("200007".equals(entity.getRetCode())) {
                            setProgress(100, false);
                            binding.textOne.setSelected(true);
                            binding.textOne.setTextColor(getResources().getColor(com.zalnora.x5web.R.color.white));
                            return;
                        }
                        if (!AppConfig.offlineMode) {
                            ToastUtils.makeText(getResources().getString(R.string.error_network), Toast.LENGTH_SHORT).show();
                        }
                        setProgress(progressValue, true);
                        binding.linearTwo.setVisibility(View.VISIBLE);
                        showErrorCode(entity.getRetCode());
                    }
                } else {
                    AppLogger.debug("555", "---");
                    if (!AppConfig.offlineMode) {
                        ToastUtils.makeText(getResources().getString(R.string.error_network), Toast.LENGTH_SHORT).show();
                    }
                    binding.linearTwo.setVisibility(View.VISIBLE);
                    setProgress(progressValue, true);
                    showErrorCode(null);
                }
                break;
            // "000000" with an order entity goes on to fetch the detail. "100011" shows the update
            // tip; any other code shows the generic failure toast.
            case 2007:
                if ("000000".equals(entity.getRetCode()) && baseEntity instanceof OrderDetailEntity) {
                    OrderDetailEntity orderDetailEntity = (OrderDetailEntity) baseEntity;
                    if ("2".equals(orderType)) {
                        String reminder = getResources().getString(R.string.evaulate_upload_success);
                        ToastUtils.makeText(reminder, Toast.LENGTH_SHORT).show();
                    }
                    onOrderCreated(orderDetailEntity);
                } else {
                    String content = getResources().getString(R.string.create_order_fail);
                    if (entity.getRetCode() != null && "100011".equals(entity.getRetCode())) {
                        ToastUtils.makeText(ResourceUtils.getString(R.string.force_update_tip), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    ToastUtil.makeCustomToast(content, Toast.LENGTH_SHORT).show();
                }
                break;
            // A detail reply moves to the next screen and closes this one; any other reply does
            // nothing.
            case 20022:
                if ("000000".equals(entity.getRetCode()) && baseEntity instanceof OrderDetailEntity) {
                    OrderDetailEntity orderDetailEntity = (OrderDetailEntity) baseEntity;
                    handleOrderDetail(orderDetailEntity);
                    finish();
                }
                break;
            // Duration status 2 ends the upload phase and enables submit, and statuses 0 and 1
            // poll again after 3000 ms. Any other status, or a code other than "000000", shows
            // failure at 100 and sets busy; "200034" also shows the length dialog.
            case 2013:
                if (entity != null) {
                    GetAudioDurationEntity durationEntity = (GetAudioDurationEntity) baseEntity;
                    int durationState = durationEntity.getStatus();
                    if (durationEntity.getRetCode().equals("000000")) {
                        if (2 == durationState) {
                            busy = false;
                            // The intent's duration fills the entry only when the entry has none.
                            if (uploadEntity.getDuration() == 0) {
                                uploadEntity.setDuration(duration);
                            }
                            binding.loadingLayout.setVisibility(View.GONE);
                            binding.textThree.setText(ResourceUtils.getString(R.string.upload_success));
                            showSuccessAnimation();
                            binding.textOne.setSelected(true);
                            binding.textOne.setTextColor(getResources().getColor(com.zalnora.x5web.R.color.white));
                            uploadDone = true;
                            setUploadUi(false, true);
                        } else if (1 != durationState && durationState != 0) {
                            busy = true;
                            setUploadUi(false, false);
                            updateProgressUi(100, true, ResourceUtils.getString(R.string.tip_disturb1));
                        } else {
                            // duration still being calculated, ask again later
                            mHandler.sendEmptyMessageDelayed(msgPollAudio, 3000);
                        }
                    } else {
                        busy = true;
                        setUploadUi(false, false);
                        updateProgressUi(100, true, ResourceUtils.getString(R.string.tip_disturb1));
                        if ("200034".equals(durationEntity.getRetCode())) {
                            showUploadErrorDialog();
                        }
                    }
                }
                break;
            // Request code -111: when the upload is marked complete but no duration success has
            // arrived, the bar shows failure at 100 and busy blocks submitting.
            case -111:
                AppLogger.debug("进入失败--", "===" + requestId);
                if (!uploadDone && "1".equals(uploadEntity.getUploadStatus())) {
                    updateProgressUi(100, true, ResourceUtils.getString(R.string.tip_disturb1));
                    busy = true;
                }
                setUploadUi(false, false);
                break;
            default:
                break;
        }
    }

    /**
     * The name field loses focus on resume, and the window pans instead of resizing for the
     * keyboard.
     */
    @Override
    public void onResume() {
        super.onResume();
        binding.editFour.clearFocus();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    /**
     * Records the touch point for recordAction, shifting y by row heights: rl_type_human adds one
     * linearNineteen height and rl_type_en two. y 20 on rl_type_en with 100 px rows gives 220.
     * Returning false lets the click still fire.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int touchedElement = 0;
        switch (v.getId()) {
            case R.id.rl_type_human:
                touchedElement = 1;
                break;
            case R.id.rl_type_en:
                touchedElement = 2;
                break;
            default:
                break;
        }

        touchLocation[0] = (int) event.getX();
        touchLocation[1] = (int) (event.getY() + touchedElement * binding.linearNineteen.getHeight());

        return false;
    }

    /**
     * peekDecorView returns null before the window has a decor view, and then nothing happens.
     */
    public void hideSoftInput() {
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private void setUploadUi(boolean visible, boolean spin) {}
}
