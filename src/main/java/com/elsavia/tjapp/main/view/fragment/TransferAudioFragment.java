/*
 * Shows a bottom sheet for one recorded audio, where the user sets up a machine transcription
 * order or a re-transcription of an existing order, then hands the finished request to a listener.
 * The factory methods put the record and order details in the arguments. onCreate reads them back
 * and, for new orders only, asks BenefitValidator which benefit would pay for the job; the result,
 * or the benefit the user later confirms, sets the tip bar, the button label and what the transfer
 * button does. The language grid, hot words, professional field and rename dialogs each change a
 * field that is read only when the order body or the ReTransReqEntity is built. An
 * OrderSuccessEvent received through EventBus runs the benefit check again.
 */
package com.elsavia.tjapp.main.view.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.bl.recharge.NewStoreCardActivity;
import com.elsavia.tjapp.bl.transfer.view.BenefitsSelectFragment;
import com.elsavia.tjapp.bl.transfer.view.TransferAreaFragment;
import com.elsavia.tjapp.config.AppConfig;
import com.elsavia.tjapp.dialog.KeyWordBottomDialog;
import com.elsavia.tjapp.dialog.bottom.AudioLanSelectBottomFragment;
import com.elsavia.tjapp.dialog.bottom.store.StoreWebViewBottomFragment;
import com.elsavia.tjapp.entity.HotWord;
import com.elsavia.tjapp.entity.LanguageEntity;
import com.elsavia.tjapp.entity.ValidateBenefitRequest;
import com.elsavia.tjapp.entity.ValidateRecommend;
import com.elsavia.tjapp.entity.request.AdapterItem;
import com.elsavia.tjapp.entity.request.ReTransReqEntity;
import com.elsavia.tjapp.entity.response.RecordInfo;
import com.elsavia.tjapp.usercenter.HotWordManager;
import com.elsavia.tjapp.utils.DateTimeUtils;
import com.elsavia.tjapp.utils.IDataUtils;
import com.elsavia.tjapp.utils.MachineLanguageUtils;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.ViewUtils2;
import com.elsavia.tjapp.utils.system.NetworkUtils;
import com.elsavia.tjapp.utils.ui.ToastUtil;
import com.elsavia.tjapp.utils.ui.dialog.BaseEditTextDialog;
import com.elsavia.tjapp.utils.ui.views.bottomfragment.BaseBottomFragment;
import com.iflytek.common.log.WzhLog;

import app.benefit.BenefitValidator;
import app.benefit.ValidateCallback;
import app.cache.RecordInfoManager;
import app.data.OrderSuccessEvent;
import app.editor.TextHelper;
import app.data2.RecordManager;
import com.elsavia.tjapp.bl.main.view.fragment.control.FragmentController;

import record.LanguageUtils;

import transfer.order.LanguageListAdapter;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * A bottom-sheet fragment: it overrides initView and getLayoutId from BaseBottomFragment and reads
 * its views from the inherited contentView. It handles every click on its own views in onClick,
 * switching on the view id.
 */
public class TransferAudioFragment extends BaseBottomFragment implements View.OnClickListener {

    //控件
    private TextView audioNameView; // 音频名称
    private TextView estimateTimeView; // 预计完成时长
    private TextView humanTransferView; // 人工转写
    private ImageView titleArrowView; // 标题右边
    private LinearLayout tipLayout; // 提示
    private TextView retransTipView; // 提示：免费转写1次
    private TextView hotKeywordView;
    private TextView professionalFieldView; // 专业领域


    private TextView cropTipView; // 企业提示
    private ImageView tipArrowView; // 提示右边箭头
    private LinearLayout deviceTypeLayout; // 机型布局
    private ImageView deviceTypeImage; // 机型

    private LinearLayout professionalFieldLayout; // 专业领域
    private RecyclerView recyclerView;
    private TextView transferNowView; // 立即转写
    private LinearLayout transferNowLayout; // 立即转写布局
    private ImageView backgroundImage; // 立即转写背景
    private ImageView closeButton; // 关闭

    //方法
    private String TAG = TransferAudioFragment.class.getSimpleName();
    /**
     * Receives the prepared RecordInfo for a new machine order; if it is null when the button is
     * tapped, the sheet still closes but nothing is sent.
     */
    private TransferListener transferListener;
    /**
     * Called by the human transcription entry once the debounce and minimum-duration checks pass;
     * if it is null the tap does nothing.
     */
    private HumanTransferListener humanTransferListener;
    /**
     * Receives the re-transcription request; submitReTrans shows a toast and re-enables the button
     * instead of sending when this is null.
     */
    private ReTransOrderListener reTransOrderListener;
    //数据
    private BenefitValidator validateClient;


    //逻辑
    private BenefitsSelectFragment benefitsSelectFragment;
    /**
     * Created on the first tap of the field row; it is given the areaItems list itself, which its
     * selection callback reads by index.
     */
    private TransferAreaFragment areaFragment;
    /**
     * Full list of selectable languages. loadLanguages replaces it: with false at start-up, with
     * true when a hardware benefit applies.
     */
    private List<LanguageEntity> languageList;
    /**
     * Backs the grid adapter, which gets this same list instance. It holds up to five languages
     * plus one sixth cell, either a "more" entry or the current language, so code changes it in
     * place and then calls notifyDataSetChanged.
     */
    private List<LanguageEntity> displayedLanguages = new ArrayList<>();
    /**
     * Holds the languages from index 5 onward for the "more" dialog; fillMoreLanguages rebuilds it
     * each time before the dialog opens.
     */
    private List<LanguageEntity> moreLanguages = new ArrayList<>();
    /**
     * The language the order will use. Both submit paths parse its lgType as an int, so it must be
     * set before the transfer button is tapped.
     */
    private LanguageEntity currentLanguage;
    /**
     * The audio record from the arguments. Most methods read it without a null check, so the sheet
     * needs one to be passed.
     */
    private RecordInfo recordInfo;
    private LanguageListAdapter languageAdapter;

    private StoreWebViewBottomFragment storeWebFragment;
    private AudioLanSelectBottomFragment languageDialog;
    private KeyWordBottomDialog keyWordDialog;
    private BaseEditTextDialog renameDialog;

    /**
     * The language code to select; null means none is resolved yet. initLanguageSelection maps
     * code 1 to -1, -2 or -3 according to cnEnMixedType.
     */
    private Integer languageType; // 语种
    private boolean isReTrans; // 是否重新转写
    private String audioId;
    private String orderId;
    /**
     * Time of the last accepted tap on the human transcription entry, used to ignore taps closer
     * than 600 ms.
     */
    private long lastClickTime; // 点击时间
    /**
     * Mixed-language mode from a re-transcription order; 0 when the argument is missing.
     */
    private int cnEnMixedType; // 中英文混合
    private String orderName;
    private String audioFrom;// 来源

    /**
     * 所有的权益
     */
    private ValidateRecommend validateRecommend;

    /**
     * Delegates with isReTransOrder false, so the trailing ids and the two 1 values are never
     * stored in the arguments.
     */
    public static TransferAudioFragment newInstance(RecordInfo recordInfo) {
        return newReTransInstance(recordInfo, false, null, null, null, null, 1, 1);
    }

    /**
     * Packs the record and, only for re-transcription, the order fields. onCreate and initView
     * read them back under the same keys.
     */
    public static TransferAudioFragment newReTransInstance(RecordInfo recordInfo, boolean isReTransOrder, String audioId, String orderId, String audioFrom, String orderName, int isCnEnMixed, int language_type) {
        TransferAudioFragment fragment = new TransferAudioFragment();
        Bundle args = new Bundle();
        args.putSerializable("recordInfo", recordInfo);
        args.putBoolean("isReTransOrder", isReTransOrder);
        // Without this flag the order fields stay unset, and languageType is then resolved from
        // the record's original language.
        if (isReTransOrder) {
            args.putString("audioId", audioId);
            args.putString("orderId", orderId);
            args.putString("audioFrom", audioFrom);
            args.putString("orderName", orderName);
            args.putInt("isCnEnMixed", isCnEnMixed);
            args.putInt("language_type", language_type);
        }
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Reads the arguments again as onCreate does, finds the views, wires the listeners and then
     * fills the data. The order of calls matters: loadLanguages must fill languageList before
     * initData builds the grid, and initData must resolve languageType before
     * initLanguageSelection maps and selects it.
     */
    @Override
    public void initView() {
        // 注册事件
        EventBus.getDefault().register(this);
        // 获取数据
        Bundle args = getArguments();
        if (args != null) {
            // API 33 adds the typed getSerializable; older versions use the untyped call with a
            // cast.
            if (Build.VERSION.SDK_INT >= 33) {
                recordInfo = args.getSerializable("recordInfo", RecordInfo.class);
            } else {
                recordInfo = (RecordInfo) args.getSerializable("recordInfo");
            }
            isReTrans = args.getBoolean("isReTransOrder", false);
            if (isReTrans) {
                audioId = args.getString("audioId");
                orderId = args.getString("orderId");
                audioFrom = args.getString("audioFrom");
                orderName = args.getString("orderName");
                // getInt without a default gives 0 when the key is absent, so languageType is
                // never null for re-transcription and initData then keeps it.
                languageType = args.getInt("language_type");
                cnEnMixedType = args.getInt("isCnEnMixed", 0);
            }
        }
        // 顶部
        audioNameView = contentView.findViewById(R.id.tv_audio_name);
        estimateTimeView = contentView.findViewById(R.id.tv_estimate_time);
        humanTransferView = contentView.findViewById(R.id.tv_human_transfer);
        titleArrowView = contentView.findViewById(R.id.iv_title_arr);
        // 提示
        tipLayout = contentView.findViewById(R.id.ll_tip);
        retransTipView = contentView.findViewById(R.id.tv_retrans_tip);
        cropTipView = contentView.findViewById(R.id.tv_crop_tip);
        backgroundImage = contentView.findViewById(R.id.iv_bg);
        tipArrowView = contentView.findViewById(R.id.iv_tip_arr);
        deviceTypeLayout = contentView.findViewById(R.id.ll_device_type);
        deviceTypeImage = contentView.findViewById(R.id.iv_device_type);
        // 热词 专业领域
        hotKeywordView = contentView.findViewById(R.id.tv_hotkeyword);
        professionalFieldView = contentView.findViewById(R.id.tv_professional_field);
        // 关闭
        closeButton = contentView.findViewById(R.id.iv_close);
        // 语言
        recyclerView = contentView.findViewById(R.id.recyclerView);
        // 关键词
        LinearLayout keywordLayout = contentView.findViewById(R.id.ll_hotword);
        // 选择擅长领域
        professionalFieldLayout = contentView.findViewById(R.id.ll_professional_field);
        // 立即转写
        transferNowLayout = contentView.findViewById(R.id.ll_btn_transfer_now);
        transferNowView = contentView.findViewById(R.id.tv_transfer_now);
        // 设置监听器
        closeButton.setOnClickListener(this);
        humanTransferView.setOnClickListener(this);
        audioNameView.setOnClickListener(this);
        keywordLayout.setOnClickListener(this);
        professionalFieldLayout.setOnClickListener(this);
        transferNowLayout.setOnClickListener(this);
        // Only swaps the pressed background; onTransferButtonTouch returns false, so the click
        // listener still fires.
        transferNowLayout.setOnTouchListener((v, event) -> onTransferButtonTouch(v, event));
        tipLayout.setOnClickListener(this);

        // 初始化数据
        loadLanguages(false);
        loadAreaItems();
        loadHotWord();
        initData();
        initLanguageSelection();
        // Hidden at first; applyRecommend shows it again for non-hardware benefits and when
        // benefits are insufficient.
        humanTransferView.setVisibility(View.GONE);
        titleArrowView.setVisibility(View.GONE);
        // 权益优先显示缓存数据；若无缓存则隐藏提示条
        if (validateRecommend != null) {
            applyRecommend(validateRecommend);
        } else {
            hideTipLayout();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_transfer_audio;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_audio_name) {
            showRenameDialog();
        } else if (id == R.id.iv_close) {
            dismiss();
        } else if (id == R.id.ll_tip) {
            showBenefitsSelect();
        } else if (id == R.id.tv_human_transfer) {// 人工转写
            // Debounce: taps at 1000 ms and 1400 ms differ by 400 ms, which is under 600, so the
            // second tap is dropped.
            long now = System.currentTimeMillis();
            if ((now - lastClickTime) < 600) {
                return;
            }
            lastClickTime = now;
            // Duration is in milliseconds and the division is an integer division: 9999 ms gives 9
            // seconds, so the tap is rejected with a toast.
            if (recordInfo.getDuration() / 1000 < 10) {
                IDataUtils.trackEvent("H09", "H090041", new HashMap<>());
                ToastUtil.postShortCustomToast("音频时长过短，请联系客服处理");
                return;
            }
            if (humanTransferListener != null) {
                humanTransferListener.onHumanTransfer(recordInfo);
            }

        } else if (id == R.id.ll_hotword) {
            // Analytics attributes for the hot-word entry; isReTrans tells the two order modes
            // apart.
            HashMap<String, String> maps = new HashMap<>();
            maps.put("type", "机器");
            maps.put("isHW", "否");
            maps.put("isReTrans", isReTrans ? "是" : "否");
            IDataUtils.trackEvent("H03", "H030028", maps);
            showKeyWordDialog();
        } else if (id == R.id.ll_professional_field) { // 弹窗
            if (areaFragment == null) {
                areaFragment = new TransferAreaFragment(areaItems);
                areaFragment.setItemClickListener(new TransferAreaFragment.OnItemClickListener() {
                    @Override
                    public void onItemClick(int index) {
                        // A negative index, or a deselected item, clears both the label and
                        // professionalField. A selected name is mapped through domainCategoryMap,
                        // the same map areaItems was built from, so the lookup finds it.
                        if (index >= 0) {
                            if (areaItems.get(index).isSelected()) {
                                professionalFieldView.setText(areaItems.get(index).getName());
                                professionalField = AppConfig.domainCategoryMap.get(areaItems.get(index).getName());
                                IDataUtils.trackEvent("H09", "H090005", new HashMap<String, String>() {
                                    {
                                        put("type", areaItems.get(index).getName());
                                    }
                                });
                            } else {
                                professionalFieldView.setHint("请选择");
                                professionalFieldView.setText("");
                                professionalField = "";
                            }
                        } else {
                            professionalFieldView.setText("");
                            professionalFieldView.setHint("请选择");
                            professionalField = "";
                        }
                        // Stored so that the next time the dialog opens it shows the same
                        // selection.
                        selectedAreaPosition = index;
                    }
                });
            }
            // Skips showing again while the dialog is already attached, so repeated taps do not
            // add it twice.
            if (!areaFragment.isAdded()) {
                areaFragment.show(this.getChildFragmentManager(), "area");
                areaFragment.setSelectedIndex(selectedAreaPosition);
            }
        } else if (id == R.id.ll_btn_transfer_now) {
            if (isReTrans) {
                // Blocks repeated taps while the request is built; only the missing-listener path
                // in submitReTrans makes the button clickable again.
                transferNowLayout.setClickable(false);
                submitReTrans();
            } else {
                // With no validation result or execution result yet, the tap is ignored and the
                // sheet stays open.
                if (validateRecommend == null) {
                    return;
                }
                ValidateRecommend.ExecResult execResult = validateRecommend.getExecResult();
                if (execResult == null) {
                    return;
                }
                // When benefits are insufficient the tap leads to a purchase instead: the
                // recommended type picks a store page or the card-purchase screen. An unknown or
                // empty type does nothing, and this branch always returns without closing the
                // sheet.
                if (!execResult.getIsBenefitsSufficient()) {
                    String purchaseType = execResult.getRecommendedPurchaseType();
                    if (TextUtils.isEmpty(purchaseType)) {
                        return;
                    }
                    if ("NEED_BUY_ENJOY_CARD".equals(purchaseType)) {
                        openStoreWeb("enjoyCard");
                    } else if ("NEED_BUY_RECORD".equals(purchaseType)) {
                        openStoreWeb("recordCard");
                    } else if ("NEED_BUY_ROLE".equals(purchaseType)) {
                        // An empty card type lets openStoreWeb use the enjoy card for imported
                        // audio or drop the query string.
                        openStoreWeb("");
                    } else if ("NEED_BUY_QUOTA".equals(purchaseType)) {
                        openBuyCard();
                    }
                    return;
                }
                if (transferListener != null) {
                    // The start time is stored as a millisecond timestamp string, so that the
                    // listener and the stored record carry it.
                    recordInfo.setStartOrderTime(System.currentTimeMillis() + "");
                    recordInfo.setManual_transcript_tag("Transcript");
                    Map<String, Object> createOrderBody = new HashMap<>();
                    // hotWordId is included only when a default hot word has been loaded.
                    if (HotWordManager.getInstance().getDefaultWord() != null) {
                        createOrderBody.put("hotWordId", HotWordManager.getInstance().getDefaultWord().getId());
                    }
                    // The label text is the name to use, so a rename confirmed earlier takes
                    // effect here and is copied to the record.
                    String audioName = audioNameView.getText().toString();
                    recordInfo.setRemarkName(audioName);
                    createOrderBody.put("orderType", "1");
                    createOrderBody.put("orderName", audioName);
                    createOrderBody.put("str_type", professionalField);
                    // lgType must be numeric; mixed modes are negative codes such as "-1", which
                    // parse to -1.
                    createOrderBody.put("languageType", Integer.parseInt(currentLanguage.getLgType()));
                    Gson gson = new Gson();
                    // The chosen benefits are serialised to a JSON string that sits inside the
                    // body, so the body's JSON holds this field as an escaped string.
                    createOrderBody.put("selectedPaymentBenefits", gson.toJson(validateRecommend.getSelectedBenefitsInfo()));
                    WzhLog.e("zqz", Integer.parseInt(currentLanguage.getLgType()) + "---下单语种");
                    String createOrderBodyStr = gson.toJson(createOrderBody);
                    // The record is saved through RecordManager and FragmentController before the
                    // listener sees it, so both hold the order body.
                    recordInfo.setCreate_order_body(createOrderBodyStr);
                    RecordManager.getInstance().updateRecord(recordInfo);
                    FragmentController.getInstance().updateRecord(recordInfo);
                    transferListener.onTransfer(recordInfo);
                }
                // Closes the sheet even if no transfer listener is set.
                dismiss();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Reads the arguments here so that validation can start before the view is built; initView
        // reads the same arguments again.
        super.onCreate(savedInstanceState);
        // 获取数据
        Bundle args = getArguments();
        if (args != null) {
            if (Build.VERSION.SDK_INT >= 33) {
                recordInfo = args.getSerializable("recordInfo", RecordInfo.class);
            } else {
                recordInfo = (RecordInfo) args.getSerializable("recordInfo");
            }
            isReTrans = args.getBoolean("isReTransOrder", false);
            if (isReTrans) {
                audioId = args.getString("audioId");
                orderId = args.getString("orderId");
                audioFrom = args.getString("audioFrom");
                orderName = args.getString("orderName");
                languageType = args.getInt("language_type");
                cnEnMixedType = args.getInt("isCnEnMixed", 0);
            }
        }

        // Re-transcription orders skip validation, so validateRecommend stays null and initView
        // hides the tip bar.
        if (!isReTrans) {
            validateBenefits();
        }

    }


    @Override
    public void onDestroyView() {
        // Unregisters before the view goes away so that onEvent cannot touch views that no longer
        // exist.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();

        // Cancels any validation still in flight; the callbacks also return early once the
        // fragment is no longer added.
        if (null != validateClient) {
            validateClient.cancel();
            validateClient = null;
        }
    }

    /**
     * Delivered on the main thread, so applyRecommend can update views. Any successful order, for
     * example after a purchase from this sheet, runs validation again and refreshes the tip bar
     * and the button.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OrderSuccessEvent event) {
        validateBenefits();
    }


    public void setReTransOrderListener(ReTransOrderListener reTransOrderListener) {
        this.reTransOrderListener = reTransOrderListener;
    }

    public void setTransferListener(TransferListener transferListener) {
        this.transferListener = transferListener;
    }

    public void setHumanTransferListener(HumanTransferListener humanTransferListener) {
        this.humanTransferListener = humanTransferListener;
    }

    /**
     * 通过反射修改 DialogFragment 的显示状态标志
     */
    private void setDialogState(boolean dismissed, boolean shownByMe) {
        try {
            Field dismissedField = DialogFragment.class.getDeclaredField("mDismissed");
            dismissedField.setAccessible(true);
            dismissedField.setBoolean(this, dismissed);
            Field shownByMeField = DialogFragment.class.getDeclaredField("mShownByMe");
            shownByMeField.setAccessible(true);
            shownByMeField.setBoolean(this, shownByMe);
        } catch (Exception ignored) {

        }
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        // 状态已保存时不能直接 show，改为手动添加并允许状态丢失提交
        if (manager.isStateSaved()) {
            try {
                setDialogState(false, true);
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.add(this, tag);
                transaction.commitAllowingStateLoss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            super.show(manager, tag);
        }
    }

    //开始转写
    public interface TransferListener {
        /**
         * Given the record with its order body already set and saved.
         */
        void onTransfer(RecordInfo recordInfo);
    }

    //人工转写
    public interface HumanTransferListener {
        /**
         * Given the record only after it passes the 10-second minimum.
         */
        void onHumanTransfer(RecordInfo recordInfo);
    }

    public interface ReTransOrderListener {
        /**
         * Given the assembled request; the sheet closes right after this call.
         */
        void onReTransOrder(ReTransReqEntity reTransOrderListener);
    }


    /**
     * Category value from domainCategoryMap for the chosen field; empty means none. It is sent as
     * str_type or as the professional field.
     */
    private String professionalField = "";

    /**
     * 专业领域
     */
    private int selectedAreaPosition = -1;
    private final List<AdapterItem> areaItems = new ArrayList<>();

    /**
     * Builds one item per key of domainCategoryMap, in the map's iteration order. It clears the
     * list first so that repeat calls do not duplicate items.
     */
    private void loadAreaItems() {
        areaItems.clear();
        Map<String, String> items = AppConfig.domainCategoryMap;
        for (Map.Entry<String, String> entry : items.entrySet()) {
            AdapterItem item = new AdapterItem();
            item.setName(entry.getKey());
            areaItems.add(item);
        }
    }

    private void loadHotWord() {
        // The callback puts the default word's reversed keywords in the label; a null word leaves
        // the label unchanged.
        HotWordManager.getInstance().loadDefaultWord(new HotWordManager.DefaultWordListener() {
            @Override
            public void onDefaultWordLoaded(HotWord defaultWord) {
                //加载默认热词
                if (defaultWord != null) {
                    hotKeywordView.setText(defaultWord.getReversedKeywords());
                }
                if (recordInfo != null && !TextUtils.isEmpty(recordInfo.getHotWord())) {
                    TextUtils.isEmpty(RecordInfoManager.getInstance().queryByFileId(recordInfo.getFileId()).getHotWord());
                }
            }
        });
    }

    /**
     * 加载语种列表并清除选中状态
     */
    private void loadLanguages(boolean hardwareBenefit) {
        // hardwareBenefit chooses which language set MachineLanguageUtils returns. Every checked
        // flag is cleared so that the selection code afterwards marks exactly the chosen entry.
        languageList = MachineLanguageUtils.getLanguageList(hardwareBenefit);
        for (LanguageEntity entity : languageList) {
            entity.setChecked(false);
        }
    }

    /**
     * Resolves the default language, audio name, device icon and retrans tip, then builds and
     * binds the language grid.
     */
    private void initData() {
        if (recordInfo != null) {
            // A re-transcription keeps its passed language; otherwise the default comes from the
            // record's original language, and null if none matches.
            if (!(isReTrans && languageType != null)) {
                String defaultLanguageType = findDefaultLanguageType();
                languageType = defaultLanguageType == null ? null : Integer.parseInt(defaultLanguageType);
            }
            String remarkName = recordInfo.getRemarkName();
            if (!TextUtils.isEmpty(remarkName)) {
                audioNameView.setText(remarkName);
            }
            // For re-transcription the order name, if present, replaces the record's remark name
            // in the label.
            if (isReTrans && !TextUtils.isEmpty(orderName)) {
                audioNameView.setText(orderName);
            }
            // Origin 6 shows the a1 device icon, origin 7 the b1 icon, and any other value the h1
            // icon.
            Drawable drawable = ResourceUtils.getDrawable(recordInfo.getOrigin() == 6 ? R.drawable.icon_audio_trans_device_a1 : (recordInfo.getOrigin() == 7 ? R.drawable.icon_audio_trans_device_b1 : R.drawable.icon_audio_trans_device_h1));
            deviceTypeImage.setImageDrawable(drawable);
        }
        // The free re-transcription tip shows only in re-transcription mode; later calls to
        // applyRecommend or hideTipLayout may hide it again.
        if (isReTrans && retransTipView != null) {
            retransTipView.setVisibility(View.VISIBLE);
            retransTipView.setText(ResourceUtils.getString(R.string.retrans_free_tips));
        } else if (retransTipView != null) {
            retransTipView.setVisibility(View.GONE);
        }
        buildDisplayedLanguages();
        setupLanguageList();
    }

    /**
     * 默认以“下单时可用语种表”解析默认语种。
     */
    private String findDefaultLanguageType() {
        LanguageEntity languageEntity = LanguageUtils.findLanguage(
                languageList,
                recordInfo == null ? null : recordInfo.getOriginLan(),
                false,
                MachineLanguageUtils.isLoggedIn()
        );
        return languageEntity == null ? null : languageEntity.getLgType();
    }

    /**
     * 应用用户确认选择的权益。
     */
    private void onBenefitsConfirm(ValidateRecommend confirmRecommend) {
        if (confirmRecommend == null) {
            return;
        }
        validateRecommend = confirmRecommend;
        applyRecommend(validateRecommend);
    }

    /**
     * 填充更多语言列表
     */
    private void fillMoreLanguages() {
        moreLanguages.clear();
        for (int i = 5; i < languageList.size(); i++) {
            languageList.get(i).setChecked(false);
            moreLanguages.add(languageList.get(i));
            if (currentLanguage != null && currentLanguage.getLgType().equals(languageList.get(i).getLgType())) {
                languageList.get(i).setChecked(true);
            }
        }
    }

    /**
     * “更多”项的状态：第5个之后的语种中有可用的则为 enable
     */
    private String getMoreStatus(boolean checkMore) {
        if (checkMore) {
            for (int i = 5; i < languageList.size(); i++) {
                String status = languageList.get(i).getStatus();
                if ("enable".equals(status)) {
                    return "enable";
                }
            }
        }
        return "disable";
    }

    /**
     * 打开商城购买页
     */
    private void openStoreWeb(String cardType) {
        // Does nothing if the activity is gone or the tap comes too fast; with no network it shows
        // an error toast instead.
        if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
            if (ViewUtils2.isFastClick()) {
                return;
            }
            if (NetworkUtils.isNetworkConnected()) {
                // An empty type for imported audio becomes the enjoy card. The query string is
                // added only when the type is non-empty, with singleProduct set to that type.
                if (TextUtils.isEmpty(cardType) && recordInfo.isFromImport()) {
                    cardType = "enjoyCard";
                }
                String url = "https://m.shop.example/Associator/productList.html" + (TextUtils.isEmpty(cardType) ? "" : "?cardType=enjoyCard&singleProduct=" + cardType);
                if (storeWebFragment == null) {
                    storeWebFragment = StoreWebViewBottomFragment.newInstance(url, 4, "0", true, false);
                    // The dismiss listener clears the field, so the next call builds a new
                    // fragment; while the old one is still held, later calls reuse it as built.
                    storeWebFragment.setDismissListener(() -> storeWebFragment = null);
                    storeWebFragment.setNeedGoTransfer(true);
                }
                try {
                    // Shows only if the page is not already visible or attached. An exception
                    // while showing is printed and does not reach the caller.
                    if (storeWebFragment != null && !storeWebFragment.isShowing() && !storeWebFragment.isAdded() && null != getActivity() && !getActivity().isFinishing()) {
                        storeWebFragment.show(this.getChildFragmentManager(), "storeWeb");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                ToastUtil.showShortTextToast(ResourceUtils.getString(R.string.net_error));
            }
        }
    }

    /**
     * 构建展示的语种列表（前5个 + 更多）并选中当前语种
     */
    private void buildDisplayedLanguages() {
        clearDisplayedChecks();
        displayedLanguages.clear();
        if (languageList.size() > 5) {
            for (int i = 0; i < 5; i++) {
                displayedLanguages.add(languageList.get(i));
            }
            LanguageEntity moreEntity = new LanguageEntity();
            moreEntity.setSn("更多");
            moreEntity.setStatus(getMoreStatus(true));
            displayedLanguages.add(moreEntity);
        } else {
            displayedLanguages.addAll(languageList);
        }
        // The lookup takes the resolved code as a string, with the third flag true; null leaves no
        // language checked.
        currentLanguage = LanguageUtils.findLanguage(
                languageList,
                languageType == null ? null : languageType.toString(),
                true,
                MachineLanguageUtils.isLoggedIn()
        );
        if (currentLanguage != null) {
            currentLanguage.setChecked(true);
            if (!displayedLanguages.contains(currentLanguage)) {
                if (displayedLanguages.size() > 5) {
                    displayedLanguages.remove(5);
                }
                displayedLanguages.add(currentLanguage);
            }
        }
    }

    /**
     * Binds displayedLanguages to a 3-column grid, so six cells fill two rows. Taps on the sixth
     * cell open the full list; other taps select directly.
     */
    private void setupLanguageList() {
        // RecyclerView 默认3列
        int columnSpan = 3;
        languageAdapter = new LanguageListAdapter(getContext(), displayedLanguages);
        languageAdapter.setItemsEnabled(true);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), columnSpan);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(languageAdapter);
        languageAdapter.setItemListener(new LanguageListAdapter.ItemSelectListener() {
            @Override
            public void onItemClick(int position) {
                // Index 5 is the sixth cell, whether it shows "more" or a language appended there;
                // either way it opens the dialog of remaining languages.
                if (position == 5) { // 选择更多
                    fillMoreLanguages();
                    showLanguageDialog();
                } else {
                    clearDisplayedChecks();
                    if (currentLanguage != languageList.get(position)) {
                        ToastUtil.postShortCustomToast("音频语言切换为【" + languageList.get(position).getSn() + "】");
                    }
                    currentLanguage = displayedLanguages.get(position);
                    displayedLanguages.get(position).setChecked(true);
                    // After a direct pick, a fresh "more" cell marked enable replaces whatever sat
                    // in the sixth cell, including a language shown there earlier.
                    if (displayedLanguages.size() > 5) {
                        LanguageEntity languageEntityFour = new LanguageEntity();
                        languageEntityFour.setSn("更多");
                        languageEntityFour.setStatus("enable");
                        displayedLanguages.remove(displayedLanguages.size() - 1); // 这会移除列表中的最后一个元素
                        displayedLanguages.add(languageEntityFour);
                    }
                    languageAdapter.notifyDataSetChanged();
                    updateEstimateTime();
                }
            }
        });
    }

    /**
     * 初始化语种选择
     */
    private void initLanguageSelection() {
        if (languageType != null) {
            if (languageType == 1 && cnEnMixedType == 1) {
                languageType = -1;
            } else if (languageType == 1 && cnEnMixedType == 2) {
                languageType = -2;
            } else if (languageType == 1 && cnEnMixedType == 3) {
                languageType = -3;
            }
            refreshLanguageSelection();
        }
        // Runs even when languageType is null, so the estimate label is always filled.
        updateEstimateTime();
    }

    /**
     * Buckets the duration in whole minutes, 60 minutes per bucket, into 10 to 50 minutes, then
     * triples the result for five named languages. It needs recordInfo to be non-null.
     */
    private void updateEstimateTime() {
        WzhLog.e(TAG , "预计完成时间");
        if (currentLanguage != null) {
            WzhLog.e(TAG ,currentLanguage.getSn());
        }
        // channel holds whole minutes: 5,400,000 ms gives 90, which falls in the second bucket, so
        // the estimate is 20.
        int channel = (int) (recordInfo.getDuration() / 1000 / 60);
        int estimateTime = 10;
        if (channel <= 1 * 60) {
            estimateTime = 10;
        } else if (channel <= 2 * 60) {
            estimateTime = 20;
        } else if (channel <= 3 * 60) {
            estimateTime = 30;
        } else if (channel <= 4 * 60) {
            estimateTime = 40;
        } else {
            estimateTime = 50;
        }
        if (currentLanguage == null) {
            estimateTimeView.setText("预计" + estimateTime + "分钟转写完成");
            return;
        }
        // Two names must match exactly and three only need to be contained, so variants of those
        // three also count. A 20-minute estimate becomes 60.
        if (currentLanguage.getSn().equals("俄语") || currentLanguage.getSn().contains("法语") || currentLanguage.getSn().equals("西班牙语") || currentLanguage.getSn().contains("德语") || currentLanguage.getSn().contains("意大利语")) {
            estimateTime = estimateTime * 3;
        }
        estimateTimeView.setText("预计" + estimateTime + "分钟转写完成");
    }

    /**
     * Clears only the displayed entries; selectLanguage also resets the full list.
     */
    private void clearDisplayedChecks() {
        for (LanguageEntity entity : displayedLanguages) {
            entity.setChecked(false);
        }
    }

    /**
     * Makes target current, stores its code in languageType and checks only target in the full
     * list. It then shows the first five languages, plus target as a sixth cell when target is not
     * among them, or else a "more" cell when there are more than five languages.
     */
    private void selectLanguage(LanguageEntity target) {
        clearDisplayedChecks();
        currentLanguage = target;
        // lgType is parsed as an int, so a non-numeric code would throw here.
        languageType = Integer.parseInt(target.getLgType());
        for (LanguageEntity entity : languageList) {
            entity.setChecked(entity == target);
        }
        displayedLanguages.clear();
        displayedLanguages.addAll(languageList.subList(0, Math.min(5, languageList.size())));
        if (!displayedLanguages.contains(target)) {
            displayedLanguages.add(target);
        } else if (languageList.size() > 5) {
            LanguageEntity languageEntityFive = new LanguageEntity();
            languageEntityFive.setSn("更多");
            languageEntityFive.setStatus(getMoreStatus(true));
            displayedLanguages.add(languageEntityFive);
        }
    }

    /**
     * Selects the entry matching languageType if one exists, redraws the grid if it is bound, and
     * recomputes the estimate.
     */
    private void refreshLanguageSelection() {
        LanguageEntity languageEntity = LanguageUtils.findLanguage(
                languageList,
                languageType == null ? null : languageType.toString(),
                true,
                MachineLanguageUtils.isLoggedIn()
        );
        // When nothing matches, the current selection and grid stay as they are.
        if (languageEntity != null) {
            selectLanguage(languageEntity);
        }
        if (languageAdapter != null) {
            languageAdapter.notifyDataSetChanged();
        }
        updateEstimateTime();
    }

    /**
     * Opens only when validation has returned owned benefits. The dialog is created once and given
     * the latest recommendation each time it opens.
     */
    private void showBenefitsSelect() {
        if (validateRecommend == null) {
            return;
        }
        List<ValidateRecommend.Benefit> ownedBenefits = validateRecommend.getOwnedBenefits();
        if (ownedBenefits == null || ownedBenefits.isEmpty()) {
            return;
        }
        if (benefitsSelectFragment == null) {
            benefitsSelectFragment = BenefitsSelectFragment.newInstance(validateRecommend, recordInfo);
            benefitsSelectFragment.setOnBenefitsConfirmListener(this::onBenefitsConfirm);
        }
        benefitsSelectFragment.setRecommend(validateRecommend);
        if (!benefitsSelectFragment.isAdded()) {
            benefitsSelectFragment.show(getChildFragmentManager(), "benefits_select");
        }
    }

    /**
     * Builds a new dialog on each tap, filled with the current label text.
     */
    private void showRenameDialog() {
        String audioName = audioNameView.getText().toString();
        renameDialog = new BaseEditTextDialog(getActivity(), audioName, R.style.TjDialog);
        renameDialog.setListener(new BaseEditTextDialog.InputListener() {
            @Override
            public void onConfirm(String text) {
                // The label always takes the confirmed name.
                // The record itself is renamed only when the order is built.
                if (recordInfo != null) {
                    audioNameView.setText(text);
                }
            }

            @Override
            public void onCancel() {

            }
        });
        renameDialog.setCanceledOnTouchOutside(false);
        renameDialog.setButtonTexts(ResourceUtils.getString(R.string.save), ResourceUtils.getString(R.string.cancel));
        renameDialog.setTitleText("重命名");
        if (!renameDialog.isShowing()) {
            renameDialog.show();
        }
        renameDialog.requestFocusDelayed();
    }

    private void openBuyCard() {
        // Opens the card-purchase screen in web mode with request code 3; the extras give the page
        // address, the title and the share flag.
        Intent intent = new Intent(getActivity(), NewStoreCardActivity.class);
        intent.putExtra("intent_type_webview_type", "intent_type_webview_c");
        intent.putExtra("weburl", "https://m.shop.example/Associator/products_Android.html");
        intent.putExtra("title", ResourceUtils.getString(R.string.card_buy));
        intent.putExtra("content", "");
        intent.putExtra("share", true);
        startActivityForResult(intent, 3);
    }

    /**
     * Shows the pressed background on touch-down and restores it on up or cancel. Returning false
     * lets the click listener run.
     */
    private boolean onTransferButtonTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            backgroundImage.setImageResource(R.drawable.bg_btn_transfer_now_pressed);
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            backgroundImage.setImageResource(R.drawable.bg_btn_transfer_now);
        }
        return false;
    }

    /**
     * 重新转写下单
     */
    private void submitReTrans() {
        if (reTransOrderListener == null) {
            // Without a listener the request cannot be sent, so the button is enabled again for
            // another try.
            ToastUtil.makeCustomToast("重新转写功能未初始化", 0).show();
            transferNowLayout.setClickable(true);
            return;
        }
        ReTransReqEntity reqEntity = new ReTransReqEntity();
        reqEntity.orderName = audioNameView.getText().toString();
        String field = professionalField;
        reqEntity.setOutputType(0);
        reqEntity.setProfessionalField(field);
        JSONObject hotWordJson = new JSONObject();
        try {
            String hotWordText;
            if (hotKeywordView != null) {
                hotWordText = hotKeywordView.getText().toString();
            } else {
                hotWordText = "";
            }
            if (!TextUtils.isEmpty(audioId) && !TextUtils.isEmpty(hotWordText)) {
                hotWordJson.put(audioId, hotWordText);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        reqEntity.setNeedSMS("0");
        // Codes -1, -2 and -3 become mixed modes 1, 2 and 3; any other code sends 0. languageType
        // keeps the raw code, negatives included.
        if (currentLanguage != null) {
            if (currentLanguage.getLgType().equals("-1")) {
                reqEntity.setIsCnEnMixed(1);
            } else if (currentLanguage.getLgType().equals("-2")) {
                reqEntity.setIsCnEnMixed(2);
            } else if (currentLanguage.getLgType().equals("-3")) {
                reqEntity.setIsCnEnMixed(3);
            } else {
                reqEntity.setIsCnEnMixed(0);
            }
            reqEntity.setOutputRequirement(null);
            reqEntity.setLanguageType(Integer.parseInt(currentLanguage.getLgType()));
        }
        // orderId comes from the arguments and is null outside re-transcription mode.
        reqEntity.setOrderId(orderId);
        // keywordsId is set only when a default hot word has been loaded.
        if (HotWordManager.getInstance().getDefaultWord() != null) {
            reqEntity.setKeywordsId(HotWordManager.getInstance().getDefaultWord().getId());
        }
        if (reTransOrderListener != null) {
            reTransOrderListener.onReTransOrder(reqEntity);
            dismiss();
        }
    }

    /**
     * Makes the chosen "more" entry current and puts it in the sixth grid cell in place of
     * whatever was last. It relies on languageDialog being set, which showLanguageDialog does.
     */
    private void onMoreLanguageSelected(int position) {
        clearDisplayedChecks();
        // The toast appears only when the pick differs from the current language.
        if (currentLanguage != moreLanguages.get(position)) {
            ToastUtil.postShortCustomToast("音频语言切换为【" + moreLanguages.get(position).getSn() + "】");
        }
        currentLanguage = moreLanguages.get(position);
        moreLanguages.get(position).setChecked(true);

        displayedLanguages.remove(displayedLanguages.size() - 1); // 这会移除列表中的最后一个元素
        displayedLanguages.add(currentLanguage);

        updateEstimateTime();
        languageAdapter.notifyDataSetChanged();
        languageDialog.dismiss();
    }

    /**
     * The null guard covers calls made before initView has found these views.
     */
    private void hideTipLayout() {
        if (tipLayout == null || retransTipView == null || tipArrowView == null) {
            return;
        }
        tipLayout.setClickable(false);
        retransTipView.setVisibility(View.GONE);
        tipArrowView.setVisibility(View.GONE);
    }

    /**
     * The dialog and its listener are created once and kept until onDismissed clears the field.
     * Each time it opens it is given the current default word.
     */
    private void showKeyWordDialog() {
        HotWord word = HotWordManager.getInstance().getDefaultWord();
        if (keyWordDialog == null) {
            keyWordDialog = new KeyWordBottomDialog();
            keyWordDialog.setOnKeywordListener(new KeyWordBottomDialog.OnKeywordActionListener() {
                @Override
                public void onDelete(HotWord word, List<String> list, int index) {
                    List<String> data = new ArrayList<>();
                    if (!list.isEmpty()) {
                        data.addAll(list);
                    }
                    data.remove(index);
                    String words = String.join(",", data);
                    HotWordManager.getInstance().updateHotWord(word.getId(), word.getKeywordName(), words, new HotWordManager.UpdateCallback() {
                        @Override
                        public void onLoginInvalid(String msg) {
                        }

                        @Override
                        public void onUpdated(String code, String msg, HotWord result) {
                            // "000000" marks success. Any other code shows the server message, and
                            // the local word and label stay unchanged.
                            if (code.equals("000000")) {
                                word.setKeyword(result.getKeyword());
                                HotWordManager.getInstance().updateDefaultWord(word);
                                if (keyWordDialog != null) {
                                    keyWordDialog.setHotWords(word, true);
                                }
                                // Replaces the keyword with the locally joined string before the
                                // label's reversed text is read.
                                word.setKeyword(words);
                                hotKeywordView.setText(word.getReversedKeywords());
                            } else {
                                ToastUtil.postShortCustomToast(msg);
                            }
                        }
                    });
                }

                @Override
                public void onDismissed(boolean keyWord) {
                    keyWordDialog = null;
                }

                @Override
                public void onApply(HotWord word, List<String> list, String currentText) {
                    List<String> data = new ArrayList<>();
                    if (!list.isEmpty()) {
                        data.addAll(list);
                    }
                    List<String> items = TextHelper.splitKeywords(currentText);
                    if (!items.isEmpty()) {
                        data.addAll(items);
                    }
                    String words = String.join(",", data);

                    if (word == null) {
                        HotWordManager.getInstance().addHotWord(words, new HotWordManager.HotWordCallback() {
                            @Override
                            public void onKickedOut(String msg) {

                            }

                            @Override
                            public void onAdded(HotWord result) {
                                if (keyWordDialog != null) {
                                    keyWordDialog.setHotWords(result);
                                }
                                // The new word becomes the default through setRemoteDefault, with
                                // a null callback.
                                HotWordManager.getInstance().setRemoteDefault(result, null);
                                result.setKeyword(words);
                                hotKeywordView.setText(result.getReversedKeywords());
                            }

                            @Override
                            public void onAddFailed(String code, String msg) {
                                ToastUtil.postShortCustomToast(msg);
                            }
                        });
                    } else {
                        HotWordManager.getInstance().updateHotWord(word.getId(), word.getKeywordName(), words, new HotWordManager.UpdateCallback() {
                            @Override
                            public void onLoginInvalid(String msg) {

                            }

                            @Override
                            public void onUpdated(String code, String msg, HotWord result) {
                                if (code.equals("000000")) {
                                    word.setKeyword(result.getKeyword());
                                    if (keyWordDialog != null) {
                                        keyWordDialog.setHotWords(word);
                                    }
                                    HotWordManager.getInstance().updateDefaultWord(word);
                                    word.setKeyword(words);
                                    hotKeywordView.setText(word.getReversedKeywords());
                                } else {
                                    ToastUtil.postShortCustomToast(msg);
                                }
                            }
                        });
                    }
                }
            });
        }
        if (!keyWordDialog.isShowing() && !keyWordDialog.isAdded()) {
            keyWordDialog.setHotWords(word);
            keyWordDialog.show(getChildFragmentManager(), "keyWord");
        }

    }

    /**
     * Reuses a dialog already attached under the tag "lag"; only when none is found does it
     * create, wire and show a new one over moreLanguages.
     */
    private synchronized void showLanguageDialog() {
        languageDialog = (AudioLanSelectBottomFragment) getChildFragmentManager().findFragmentByTag("lag");
        if (languageDialog == null) {
            languageDialog = new AudioLanSelectBottomFragment(moreLanguages, "音频语言");
            languageDialog.setListener(position -> onMoreLanguageSelected(position));
            if (languageDialog != null && (languageDialog.isShowing() || languageDialog.isAdded())) {
                return;
            }
            languageDialog.show(getChildFragmentManager(), "lag");
        }
    }

    /**
     * Sets the tip bar, device tag, human transcription entry and button label from the validation
     * result. Sufficient benefits split into a hardware case and all other cases; insufficient
     * ones choose a message from the reason and the benefit type.
     */
    private void applyRecommend(ValidateRecommend recommend) {
        if (recommend == null) {
            tipLayout.setClickable(false);
            retransTipView.setVisibility(View.GONE);
            return;
        }
        ValidateRecommend.SelectedBenefitsInfo selectedBenefits = recommend.getSelectedBenefitsInfo();

        ValidateRecommend.ExecResult execResult = recommend.getExecResult();
        if (execResult == null) {
            tipLayout.setClickable(false);
            tipArrowView.setVisibility(View.GONE);
            // With no execution result, the tip text is set to the record's audio-from string and
            // the bar is not clickable.
            retransTipView.setText(recordInfo.getAudioFromStr());
            return;
        }
        boolean isEnough = execResult.getIsBenefitsSufficient();
        WzhLog.e("zqz", isEnough + "isBenefitsSufficient");
        if (isEnough) {
            // In the sufficient branch the selected benefits are read without a null check, so the
            // result must carry them.
            String type = selectedBenefits.getBenefitType();
            String remainingTime = selectedBenefits.getBenefitName();
            String deductTime = selectedBenefits.getDeductTime();
            if ("HARDWARE_BENEFITS".equals(type)) { // 机型支持的免费转写
                // 机型免费权益：不展示底部权益提示，显示机型标签
                humanTransferView.setVisibility(View.GONE);
                titleArrowView.setVisibility(View.GONE);
                // A hardware benefit reloads the language set with the hardware flag and selects
                // the stored code again in the new list.
                loadLanguages(true);
                refreshLanguageSelection();

                tipLayout.setClickable(false);
                retransTipView.setVisibility(View.GONE);
                tipArrowView.setVisibility(View.GONE);
                deviceTypeLayout.setVisibility(View.VISIBLE);
            } else {
                // The company tip shows only for the CORP_QUOTA and CORP_ROLE types.
                cropTipView.setVisibility(("CORP_QUOTA".equals(type) || "CORP_ROLE".equals(type)) ? View.VISIBLE : View.GONE);
                humanTransferView.setVisibility(View.VISIBLE);
                titleArrowView.setVisibility(View.VISIBLE);

                tipLayout.setClickable(true);
                retransTipView.setVisibility(View.VISIBLE);
                // deductTime must be a numeric string; the tip shows the benefit name, " -" and
                // the deduction formatted by formatClockDuration.
                retransTipView.setText(remainingTime + " -" + DateTimeUtils.formatClockDuration(Long.parseLong(deductTime)));
                tipArrowView.setVisibility(View.VISIBLE);
            }
            transferNowView.setText("AI整理");
        } else {
            humanTransferView.setVisibility(View.VISIBLE);
            titleArrowView.setVisibility(View.VISIBLE);
            // 权益不足分支：按权益类型决定是否展示底部提示。
            String insufficientReason = execResult.getBenefitsInsufficientReason();
            String insufficientType = null;
            String insufficientName = null;
            if (selectedBenefits != null) {
                insufficientType = selectedBenefits.getBenefitType();
                insufficientName = selectedBenefits.getBenefitName();
            }
            // 存在权益类型时展示提示，否则隐藏。
            if (!TextUtils.isEmpty(insufficientType)) {
                cropTipView.setVisibility(("CORP_QUOTA".equals(insufficientType) || "CORP_ROLE".equals(insufficientType)) ? View.VISIBLE : View.GONE);
                tipLayout.setClickable(true);
                retransTipView.setVisibility(View.VISIBLE);
                tipArrowView.setVisibility(View.VISIBLE);
            } else {
                tipLayout.setClickable(false);
                retransTipView.setVisibility(View.GONE);
            }
            // The import and M1 reasons show a message only for PERSONAL_ROLE; other types keep
            // the visibility set just above.
            if ("NOT_SUPPORT_IMPORT".equals(insufficientReason)) {
                if (!TextUtils.isEmpty(insufficientType) && "PERSONAL_ROLE".equals(insufficientType)) {
                    retransTipView.setText("导入来源音频｜录音转写包不支持转写");
                    retransTipView.setVisibility(View.VISIBLE);
                }
            } else if ("NOT_SUPPORT_M1".equals(insufficientReason)) {
                if (!TextUtils.isEmpty(insufficientType) && "PERSONAL_ROLE".equals(insufficientType)) {
                    retransTipView.setText("M1来源音频｜录音转写包不支持转写");
                    retransTipView.setVisibility(View.VISIBLE);
                }
            } else if ("DURATION_NOT_ENOUGH".equals(insufficientReason)) {
                // When the duration is short and no type is known, the bar is hidden; otherwise
                // each known type gets its own shortfall text.
                if (TextUtils.isEmpty(insufficientType)) {
                    tipLayout.setClickable(false);
                    retransTipView.setVisibility(View.GONE);
                } else {
                    if (!TextUtils.isEmpty(insufficientType) && "PERSONAL_QUOTA".equals(insufficientType)) {
                        retransTipView.setText("时长卡时长不足");
                        retransTipView.setVisibility(View.VISIBLE);
                    } else if (!TextUtils.isEmpty(insufficientType) && "CORP_QUOTA".equals(insufficientType)) {
                        retransTipView.setText("企业账号时长不足");
                        retransTipView.setVisibility(View.VISIBLE);
                    } else if (!TextUtils.isEmpty(insufficientType) && "CORP_ROLE".equals(insufficientType)) {
                        retransTipView.setText("企业账号时长不足");
                        retransTipView.setVisibility(View.VISIBLE);
                    } else if (!TextUtils.isEmpty(insufficientType) && "PERSONAL_ROLE".equals(insufficientType)) {
                        retransTipView.setText(insufficientName + "时长不足");
                        retransTipView.setVisibility(View.VISIBLE);
                    }
                }
            }
            // The button label follows the recommended purchase type; onClick uses the same type
            // to pick the purchase screen.
            updatePurchaseHint(execResult.getRecommendedPurchaseType());
        }

    }

    /**
     * 按后端提示文案统一成底部主按钮文本。
     */
    private void updatePurchaseHint(String purchaseType) {
        if (purchaseType == null) {
            return;
        }
        if ("NEED_BUY_ENJOY_CARD".equals(purchaseType)) {
            transferNowView.setText("时长不足，权益升级");
        } else if ("NEED_BUY_RECORD".equals(purchaseType)) {
            transferNowView.setText("时长不足，权益升级");
        } else if ("NEED_BUY_QUOTA".equals(purchaseType)) {
            transferNowView.setText("时长不足，权益升级");
        } else if ("NEED_BUY_ROLE".equals(purchaseType)) {
            transferNowView.setText("时长不足，权益升级");
        } else {
            transferNowView.setText("时长不足，权益升级");
        }
    }

    /**
     * Replaces validateClient with a new validator, sends a request of type SKIP and stores a
     * successful result. Errors and cancels leave the previous result in place.
     */
    private void validateBenefits() {
        validateClient = new BenefitValidator();
        ValidateBenefitRequest request = new ValidateBenefitRequest();
        request.setValidateBenefitsType("SKIP");
        if (recordInfo != null) {
            // The corrected duration string is sent when present; otherwise the raw millisecond
            // duration is sent as a string.
            if (!TextUtils.isEmpty(recordInfo.getCorrect_duration())) {
                request.setClientReportedOriginalDuration(recordInfo.getCorrect_duration());
            } else {
                request.setClientReportedOriginalDuration(recordInfo.getDuration() + "");
            }
            request.setAudioFrom(recordInfo.getAudioFromStr());
        }
        validateClient.validate(request, new ValidateCallback() {
            @Override
            public void onSuccess(ValidateRecommend result) {
                // Results that arrive after the fragment is detached are dropped, so no views are
                // touched.
                if (!isAdded()) {
                    return;
                }
                validateRecommend = result;
                applyRecommend(result);
            }

            @Override
            public void onError(String code, String msg) {
                if (!isAdded()) {
                    return;
                }
            }

            @Override
            public void onCancel() {
                if (!isAdded()) {
                    return;
                }
            }
        });
    }

}
