/*
 * Collects the settings for a human transcription order in a bottom sheet and submits the order.
 * The settings are audio name, audio language, output type, output requirement, time-mark
 * interval, hot words, professional domain and SMS notice. initView reads one of two argument
 * sets, either a serialized RecordInfo or re-transcribe fields, binds the views and builds the
 * option lists, then initData picks the first shown language. Every language change re-derives the
 * output-requirement choices and the time-mark row, because both depend on whether the language is
 * Chinese and not a minority language. On submit, a RecordInfo outside re-transcribe mode goes
 * through presenter.loadCopyWritings, an optional confirm dialog and submitOrder, which stores the
 * order body on the record. Any other case calls submitManualOrder, which sends a
 * ToManualReqEntity through the presenter. Both paths read outTypeItems at outTypeIndex, so
 * onClick refuses to submit while it is -1.
 */
package com.elsavia.tjapp.main.view.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.bl.transfer.view.TransferAreaFragment;
import com.elsavia.tjapp.bl.transfer.view.TransferOutRequestFragment;
import com.elsavia.tjapp.bl.transfer.view.TransferOutTypeFragment;
import com.elsavia.tjapp.bl.transfer.view.TransferTimeFragment;
import com.elsavia.tjapp.config.AppConfig;
import com.elsavia.tjapp.dialog.KeyWordBottomDialog;
import com.elsavia.tjapp.dialog.bottom.AudioLanSelectBottomFragment;
import com.elsavia.tjapp.entity.HotWord;
import com.elsavia.tjapp.entity.LanguageEntity;
import com.elsavia.tjapp.entity.request.AdapterItem;
import com.elsavia.tjapp.entity.request.ToManualReqEntity;
import com.elsavia.tjapp.entity.response.AudioOrderEntity;
import com.elsavia.tjapp.entity.response.CopyWritingsEntity;
import com.elsavia.tjapp.entity.response.OrderDetailEntity;
import com.elsavia.tjapp.entity.response.RecordInfo;
import com.elsavia.tjapp.entity.response.ToManualResEntity;
import com.elsavia.tjapp.manager.TransferAudioAutoTransManager;
import com.elsavia.tjapp.usercenter.HotWordManager;
import com.elsavia.tjapp.utils.AssetFileUtils;
import com.elsavia.tjapp.utils.ClickThrottle;
import com.elsavia.tjapp.utils.IDataUtils;
import com.elsavia.tjapp.utils.PreferenceKeys;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.ui.DisplayUtil;
import com.elsavia.tjapp.utils.ui.ToastUtil;
import com.elsavia.tjapp.utils.ui.dialog.BaseEditTextDialog;
import com.elsavia.tjapp.utils.ui.dialog.TitleContentDialog;
import com.elsavia.tjapp.utils.ui.views.bottomfragment.BaseBottomFragment;
import com.iflytek.common.log.WzhLog;

import sdk.core.StringUtils;

import app.cache.RecordInfoManager;

import app.editor.TextHelper;

import app.data2.RecordManager;

import certification.SharedPrefsUtil;

import com.elsavia.tjapp.bl.main.view.fragment.control.FragmentController;

import transfer.order.LanguageListAdapter;
import transfer.order.OrderPresenter;
import transfer.order.TransferOrderView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Implements TransferOrderView so that OrderPresenter can deliver its results here. Only the
 * copy-writing and manual-order callbacks do any work; the other view callbacks are empty.
 */
public class HumanTransferFragment extends BaseBottomFragment implements View.OnClickListener, TransferOrderView {

    /**
     * Stays "" unless the fragment was built by newReTransInstance. It is passed as the first
     * argument of presenter.startSubmitToManual.
     */
    private String orderId = "";
    /**
     * Comes from the arguments in re-transcribe mode. In record mode it stays empty until initView
     * fills it with webFileId.
     */
    private String audioId;

    /**
     * Maps both null and "" to "", so the audio entry of a manual request never carries a null
     * audioFrom.
     */
    public String getAudioFromOrEmpty() {
        return TextUtils.isEmpty(audioFrom) ? "" : audioFrom;
    }

    private String audioFrom;
    private String folderId;


    private TextView audioNameView;
    private TextView outTypeView;
    private TextView outTypeRequestView;
    private TextView transTimeView;
    private TextView hotKeywordView;
    private TextView professionalFieldView;
    private ImageView closeView;
    private ImageView newTagView;
    private RecyclerView recyclerView;
    private LinearLayout outTypeLayout;
    private LinearLayout outTypeRequestLayout;
    private LinearLayout transTimeLayout;
    private LinearLayout hotKeywordLayout;
    private LinearLayout areaLayout;
    private ImageView notifySwitch;
    private Button submitButton;

    /**
     * Set only by newInstance arguments. Its presence, together with isReTransManual, decides
     * which submit path onClick takes.
     */
    private RecordInfo recordInfo;
    private String fileId;
    /**
     * Remote id of the record's file. If the record lacks it, initView looks it up through
     * RecordManager.
     */
    private String webFileId = "";
    private String path = "";
    /**
     * Copied from the record in initView.
     */
    private long duration = 0;
    /**
     * Display name for a record: its remark name, otherwise the last path segment of its file
     * path.
     */
    private String defaultName = "";
    private String audioName = "";
    private String description = "";
    /**
     * Built in setupLanguageAdapter over shownLanguages, so notifyDataSetChanged must follow any
     * edit of that list.
     */
    private LanguageListAdapter languageAdapter;
    private List<LanguageEntity> shownLanguages = new ArrayList<>();  // 默认显示前5种语言和“更多”
    private List<LanguageEntity> selectableLanguages = new ArrayList<>(); // 底部展开后，视图中能看到的可选语言
    private List<LanguageEntity> allLanguages;    // 全部可选语言
    /**
     * When true, setupLanguageAdapter disables the grid items, so the language cannot be changed
     * by tapping.
     */
    private boolean isLanguageFixed = false;
    private LanguageEntity currentLanguage;  // 当前选择的语言

    private BaseEditTextDialog renameDialog;
    private TransferTimeFragment transTimeFragment;
    private AudioLanSelectBottomFragment languageSelectFragment;
    private TransferOutTypeFragment outTypeFragment;
    private TransferAreaFragment areaFragment;
    private KeyWordBottomDialog keyWordDialog;
    private OrderPresenter presenter;
    /**
     * Output type choices from string arrays, in the same order as the ids sent as outPutType or
     * outputType.
     */
    private final List<AdapterItem> outTypeItems = new ArrayList<>();
    /**
     * Index into outTypeItems, or -1 for no choice. Submit is refused and the picker reopened
     * while it is -1.
     */
    private int outTypeIndex = -1;
    private TransferOutRequestFragment outRequestFragment;
    private final List<AdapterItem> requestItems = new ArrayList<>();
    /**
     * Id of the chosen output requirement, "1", "2" or "3". It is parsed with Integer.parseInt at
     * submit time, so it must stay numeric.
     */
    private String requestType = "1";
    /**
     * Remembers the user's last output-requirement pick, so that switching back to a Chinese
     * language restores it rather than "1".
     */
    private String defaultRequestType = "1";
    private final List<AdapterItem> timeItems = new ArrayList<>();
    /**
     * 0 means the first time item (1 minute), 1 means the second (5 minutes), -1 means none.
     * Submit maps these to fieldNotesMinute "1", "5" or "0".
     */
    private int timeIndex = -1;
    private final List<AdapterItem> areaItems = new ArrayList<>();
    /**
     * Last index reported by the area picker, including -1. It is passed back to the picker so the
     * picker reopens on the same item.
     */
    private int areaIndex = -1;
    private boolean isReTransManual = false; // 重新转写是否重新人工转写
    /**
     * Receives the record after a successful submit. It may be null, in which case nothing is
     * notified.
     */
    private TransferCallback transferCallback;


    /**
     * Unchecks only the entries of shownLanguages. Entries beyond the first five are reset
     * separately in fillSelectableLanguages.
     */
    private void clearLanguageChecks() {
        for (LanguageEntity item : shownLanguages) {
            item.setChecked(false);
        }
    }

    /**
     * Rebuilds the output-requirement choices for currentLanguage. A Chinese language (scar
     * containing "cn") that is not a minority language gets three choices with ids 1 to 3, and
     * requestType returns to defaultRequestType. Any other language, including one with a null
     * scar, gets only choice "2", and requestType is forced to "2". For example, switching to a
     * language with scar "cn_uyghur" leaves only choice "2" even though the scar contains "cn".
     * The label is then set to the name of the matching item.
     */
    private void refreshRequestItems() {
        requestItems.clear();
        if (currentLanguage != null && currentLanguage.getScar() != null && currentLanguage.getScar().contains("cn") && !isMinorityLanguage()) {
            requestItems.add(new AdapterItem(getString(R.string.fluent_settle), true, getString(R.string.fluent_settle_desc), "1"));
            requestItems.add(new AdapterItem(getString(R.string.one_by_one_settle), true, getString(R.string.one_by_one_settle_desc), "2"));
            requestItems.add(new AdapterItem(getString(R.string.trans_out_content), true, getString(R.string.trans_out_content_des), "3"));
            requestType = defaultRequestType;

        } else {
            requestItems.add(new AdapterItem(getString(R.string.one_by_one_settle), true, getString(R.string.one_by_one_settle_desc), "2"));
            requestType = "2";
        }
        for (AdapterItem item : requestItems) {
            if (requestType.equals(item.getId())) {
                outTypeRequestView.setText(item.getName());
                HashMap<String, String> map = new HashMap<>();
                map.put("type", item.getName());
                // Reported on every refresh, including those caused by a language change, not only
                // on a user pick in the dialog.
                IDataUtils.reportEventInModule("H09", "H090003", map);
            }
        }

    }

    /**
     * 重命名弹窗
     */
    private void showRenameDialog() {
        // The dialog is prefilled with the name currently on screen and is rebuilt on every call,
        // so it never holds stale text.
        String content = audioNameView.getText().toString();
        renameDialog = new BaseEditTextDialog(getActivity(), content, R.style.TjDialog);
        renameDialog.setListener(new BaseEditTextDialog.InputListener() {
            @Override
            public void onConfirm(String content) {
                // With a record, the name is always applied. Without a record, it is applied only
                // in re-transcribe mode.
                if (recordInfo != null) {
                    audioNameView.setText(content);
                } else {
                    if (isReTransManual) {
                        audioNameView.setText(content);
                    }
                }
            }

            @Override
            public void onCancel() {

            }
        });
        // Outside taps are ignored, so the dialog closes only through save or cancel.
        renameDialog.setCanceledOnTouchOutside(false);
        renameDialog.setButtonTexts(ResourceUtils.getString(R.string.save), ResourceUtils.getString(R.string.cancel));
        renameDialog.setTitleText("重命名");
        // Shows the dialog, then asks it for delayed focus once it is showing.
        if (!renameDialog.isShowing()) {
            renameDialog.show();
        }
        renameDialog.requestFocusDelayed();
    }

    /**
     * 显示输出类型选择弹窗
     */
    private void showOutTypeDialog() {
        // The picker is built once and reused. Its listener is the only place, apart from the
        // initial -1, that writes outTypeIndex.
        if (outTypeFragment == null) {
            outTypeFragment = new TransferOutTypeFragment(outTypeItems);
            outTypeFragment.setOnTypeSelectListener(new TransferOutTypeFragment.OnTypeSelectListener() {
                @Override
                public void onTypeSelected(int index) {
                    // Any exception thrown while handling the selection, such as an index outside
                    // outTypeItems, is printed, and the current label and outTypeIndex stay as
                    // they were.
                    try {
                        if (index != -1) {
                            HashMap<String, String> map = new HashMap<>();
                            map.put("type", outTypeItems.get(index).getName());
                            IDataUtils.reportEventInModule("H09", "H090003", map);
                            outTypeView.setText(outTypeItems.get(index).getName());
                            outTypeIndex = index;
                        } else {
                            // Index -1 means the selection was cleared. The label is emptied and a
                            // "please select" hint shown, so submit will again ask for a type.
                            outTypeView.setText("");
                            outTypeView.setHint("请选择");
                            outTypeIndex = -1;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        }
        if (!outTypeFragment.isAdded()) {
            outTypeFragment.show(getChildFragmentManager(), "outtype");
            // Called after show so the reopened picker highlights the previous choice, or none for
            // -1.
            outTypeFragment.setSelectedPosition(outTypeIndex);
        }

    }

    /**
     * 显示输出要求选择弹窗
     */
    private void showOutRequestDialog() {
        // Refreshes first so the choices match the current language. For a Chinese language this
        // also resets requestType to defaultRequestType before the picker reads it.
        refreshRequestItems();
        if (outRequestFragment == null) {
            outRequestFragment = new TransferOutRequestFragment();
            outRequestFragment.setOnTypeSelectedListener(new TransferOutRequestFragment.OnTypeSelectedListener() {
                @Override
                public void onTypeSelected(String type) {
                    // Writes both fields, so the pick survives a language switch. For example,
                    // pick "3", switch to a non-Chinese language (requestType becomes "2"), switch
                    // back to Chinese, and requestType returns to "3".
                    requestType = type;
                    defaultRequestType = requestType;
                    for (AdapterItem item : requestItems) {
                        if (requestType.equals(item.getId())) {
                            outTypeRequestView.setText(item.getName());
                            HashMap<String, String> map = new HashMap<>();
                            map.put("type", item.getName());
                            IDataUtils.reportEventInModule("H09", "H090003", map);
                        }
                    }
                }
            });
        }
        // Items are pushed on every open because the list content depends on the language, while
        // the fragment itself is reused.
        outRequestFragment.setItems(requestItems);
        outRequestFragment.setSelectedTypeAndRefresh(requestType);
        if (!outRequestFragment.isAdded()) {
            outRequestFragment.show(getChildFragmentManager(), "outrequest");
        }
    }

    /**
     * 显示语言选择弹窗
     */
    private synchronized void showLanguageDialog() {
        languageSelectFragment = (AudioLanSelectBottomFragment) getChildFragmentManager().findFragmentByTag("lag");
        if (languageSelectFragment == null) {
            languageSelectFragment = new AudioLanSelectBottomFragment(selectableLanguages, "音频语言");
            languageSelectFragment.setListener(index -> onLanguageSelected(index));
            // This check runs on a fragment created a moment earlier, just before it is shown.
            if (languageSelectFragment.isShowing() || languageSelectFragment.isAdded()) {
                return;
            }
            languageSelectFragment.show(getChildFragmentManager(), "lag");
        }
    }

    private void showSubmitSuccessToast() {
        // Posts a toast saying the order was submitted and staff are evaluating it.
        ToastUtil.postShortCustomToast("提交成功，工作人员正在评估中");
    }

    /**
     * 设置转写时长入口及NEW标签的显示状态
     */
    private void updateLanguageTagVisibility() {
        if (currentLanguage == null) {
            transTimeLayout.setVisibility(View.GONE);
            return;
        }
        // The minority check is needed because "cn_uyghur" and "cn_tibetan" also contain "cn".
        if (currentLanguage.getScar().contains("cn") && !isMinorityLanguage()) {
            transTimeLayout.setVisibility(View.VISIBLE);
            // 从SharedPreferences读取显示次数
            int showCount = SharedPrefsUtil.getInt2(getContext(), PreferenceKeys.timeTagKey, 0);

            if (showCount < 3) {
                newTagView.setVisibility(View.GONE);
                // 增加显示次数并保存到SharedPreferences
                showCount++;
                SharedPrefsUtil.putInt(getContext(), PreferenceKeys.timeTagKey, showCount);
            } else {
                // 隐藏NEW标签
                newTagView.setVisibility(View.GONE);
            }
        } else {
            transTimeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 转写时长
     */
    private void showTransTimeDialog() {
        // Opening the picker sets the "showNewTimeTag" counter to 3 if it is lower, then hides the
        // NEW tag.
        int showCount = SharedPrefsUtil.getInt2(getContext(), "showNewTimeTag", 0);
        if (showCount < 3) {
            // 增加显示次数并保存到SharedPreferences
            showCount = 3;
            SharedPrefsUtil.putInt(getContext(), "showNewTimeTag", showCount);
        }
        newTagView.setVisibility(View.GONE);
        // setupTimeItems already fills this list in initView; the size check only refills it if it
        // is somehow empty, without duplicating entries.
        if (timeItems.size() == 0) {
            timeItems.add(new AdapterItem("1分钟", false, "转写结果每间隔1分钟标记1次"));
            timeItems.add(new AdapterItem("5分钟", false, "转写结果每间隔5分钟标记1次"));
        }
        if (transTimeFragment == null) {
            // Built once over timeItems; the listener maps a pick to the label and timeIndex, and
            // -1 clears both.
            transTimeFragment = new TransferTimeFragment(timeItems);
            transTimeFragment.setOnTimeSelectListener(new TransferTimeFragment.OnTimeSelectListener() {
                @Override
                public void onTimeSelected(int index) {
                    if (index != -1) {
                        transTimeView.setText(timeItems.get(index).getName());
                    } else {
                        transTimeView.setText("");
                    }
                    timeIndex = index;
                }
            });
        }
        // Shows only when the picker is neither added nor showing, then restores the prior
        // selection.
        if (!transTimeFragment.isAdded() && !transTimeFragment.isShowing()) {
            transTimeFragment.show(getChildFragmentManager(), "transTime");
            transTimeFragment.setSelectedPosition(timeIndex);
        }

    }

    /**
     * Merges a record's hot word string into the account's default hot word set. Keywords that are
     * not made up only of ASCII letters and CJK characters in the range U+4E00 to U+9FA5 are
     * dropped; for example "GPT-4" is removed because of its hyphen and digit. When nothing is
     * left it returns at once. Without a default word it creates one from the kept words and makes
     * it the remote default; otherwise it appends them to the default's keywords and updates it.
     * The recordInfo parameter is not read.
     */
    private void applyHotWords(String hotWordString, RecordInfo recordInfo) {
        List<String> hotWords = TextHelper.splitKeywords(hotWordString);
        Pattern pattern = Pattern.compile("^[a-zA-Z\\u4e00-\\u9fa5]+$");
        Iterator<String> iterator = hotWords.iterator();
        while (iterator.hasNext()) {
            String keyword = iterator.next();
            Matcher matcher = pattern.matcher(keyword);
            boolean isMatch = matcher.matches();
            if (!isMatch) { // 不匹配时删除该关键词
                iterator.remove();
            }
        }
        // Nothing is sent when every keyword failed the pattern or the string split into no
        // keywords.
        if (hotWords.isEmpty()) {
            return;
        }
        HotWord defHot = HotWordManager.getInstance().getDefaultWord();
        if (defHot == null) {
            //创建热词，再设置为默认
            List<String> hotWordList = new ArrayList<>();
            if (!hotWords.isEmpty()) {
                hotWordList.addAll(hotWords);
            }
            // Keywords are sent as a single comma-joined string.
            String keyword = String.join(",", hotWordList);
            HotWordManager.getInstance().addHotWord(keyword, new HotWordManager.HotWordCallback() {
                @Override
                public void onKickedOut(String errorMsg) {

                }

                @Override
                public void onAdded(HotWord word) {
                    // Marks the new word as the remote default with no callback, then shows it in
                    // the hot keyword label.
                    HotWordManager.getInstance().setRemoteDefault(word, null);
                    hotKeywordView.setText(word.getReversedKeywords());

                }

                @Override
                public void onAddFailed(String errorCode, String message) {

                }
            });


        } else {
            // Existing keywords come first and new ones are appended. No de-duplication happens
            // here, so appending ["a"] to ["a", "b"] sends "a,b,a".
            List<String> currentKeywords = defHot.getKeyWordList();
            //更新热词,并设置为默认
            List<String> hotWordList = new ArrayList<>();
            if (!currentKeywords.isEmpty()) {
                hotWordList.addAll(currentKeywords);
            }
            if (!hotWords.isEmpty()) {
                hotWordList.addAll(hotWords);
            }
            String keyword = String.join(",", hotWordList);
            HotWordManager.getInstance().updateHotWord(defHot.getId(), defHot.getKeywordName(), keyword, new HotWordManager.UpdateCallback() {
                @Override
                public void onLoginInvalid(String errorMsg) {

                }

                @Override
                public void onUpdated(String msgCode, String msgInfo, HotWord wordData) {
                    // Local state, the open keyword dialog and the label change only when msgCode
                    // equals the compared code. For any other code the callback does nothing.
                    if (msgCode.equals("000000")) {
                        defHot.setKeyword(wordData.getKeyword());
                        HotWordManager.getInstance().updateDefaultWord(defHot);
                        if (keyWordDialog != null) {
                            keyWordDialog.setHotWords(defHot);
                        }
                        hotKeywordView.setText(defHot.getReversedKeywords());
                    }
                }
            });

        }
    }

    /**
     * Fills the name label, then builds the language grid and everything derived from
     * currentLanguage. The name comes from the record's remark name, else defaultName, or from
     * audioName when there is no record. refreshShownLanguages must run first because it sets
     * currentLanguage, which refreshRequestItems and updateLanguageTagVisibility read.
     */
    private void initData() {

        if (recordInfo != null) {
            String remarkName = recordInfo.getRemarkName();
            if (!TextUtils.isEmpty(remarkName)) {
                audioNameView.setText(remarkName);
            } else {
                audioNameView.setText(defaultName);
            }
        } else {
            audioNameView.setText(audioName);
        }
        refreshShownLanguages(false);
        setupLanguageAdapter();
        refreshRequestItems();
        updateLanguageTagVisibility();
    }

    /**
     * 判断语言是否被禁用
     */
    private boolean isLanguageDisabled(LanguageEntity language) {
        boolean disabled = false;
        for (LanguageEntity allLanguage : allLanguages) {
            if (allLanguage.getLgType().equals(language.getLgType())) {
                disabled = "disable".equals(allLanguage.getStatus());
            }
        }
        return disabled;
    }

    /**
     * True only when the scar equals exactly "cn_uyghur", "ar" or "cn_tibetan"; false when no
     * language is set. Callers combine it with the "cn" substring test to tell standard Chinese
     * apart.
     */
    private boolean isMinorityLanguage() {
        if (this.currentLanguage == null) {
            return false;
        }
        if ("cn_uyghur".equals(this.currentLanguage.getScar())) {
            return true;
        }
        if ("ar".equals(this.currentLanguage.getScar())) {
            return true;
        }
        return "cn_tibetan".equals(this.currentLanguage.getScar());
    }

    /**
     * 提交订单
     */
    private void submitOrder(String outPutType, String strType) {
        recordInfo.setStartOrderTime("" + System.currentTimeMillis());
        recordInfo.setManual_transcript_tag("Transcript");
        HashMap<String, Object> hashMap = new HashMap<>();
        // hotWordId is included only when a default hot word exists at submit time.
        if (HotWordManager.getInstance().getDefaultWord() != null) {
            hashMap.put("hotWordId", HotWordManager.getInstance().getDefaultWord().getId());
        }

        String orderName = audioNameView.getText().toString();
        // Put into the map as the string "2", whereas outputRequirement and languageType are put
        // as Integer and become JSON numbers.
        int orderType = 2;
        hashMap.put("orderType", "" + orderType);
        hashMap.put("outputRequirement", Integer.parseInt(requestType));
        //字段备注分钟数，仅中文（非少数民族语种）支持
        if(currentLanguage.getScar().contains("cn") && !isMinorityLanguage()&& timeIndex!=-1){

            if (timeIndex == 0) {
                hashMap.put("fieldNotesMinute", "1");
                //1"每1分钟一个字段"
            } else if (timeIndex == 1) {
                //5"每5分钟一个字段"
                hashMap.put("fieldNotesMinute", "5");
            }
        }else {
            hashMap.put("fieldNotesMinute", "0");

        }
        hashMap.put("orderName", orderName);
        hashMap.put("outPutType", outPutType);
        // The switch's selected state is the toggle value, flipped in onClick.
        hashMap.put("needSms", (notifySwitch.isSelected() ? "1" : "0"));
        // Carries the domain description chosen in the area picker, or "" when none is chosen.
        hashMap.put("str_type", strType);
        hashMap.put("languageType", Integer.parseInt(currentLanguage.getLgType()));

        Gson gson = new Gson();
        String json = gson.toJson(hashMap);
        recordInfo.setCreate_order_body(json);
        recordInfo.setRemarkName(orderName);
        recordInfo.setOrderType(orderType + "");
        WzhLog.e("lmn",Integer.parseInt(currentLanguage.getLgType())+"---下单语种");
        // The record is saved and queued before the callback fires, and the sheet is dismissed
        // before the success toast is posted.
        RecordManager.getInstance().updateRecord(recordInfo);
        FragmentController.getInstance().updateRecord(recordInfo);
        TransferAudioAutoTransManager.getInstance().addRecord(recordInfo);
        if (transferCallback != null) {
            transferCallback.onSubmitted(recordInfo);
        }
        this.dismiss();
        showSubmitSuccessToast();
    }

    /**
     * 填充 selectableLanguages 并高亮当前语言
     */
    private void fillSelectableLanguages() {
        selectableLanguages.clear();
        for (int i = 5; i < allLanguages.size(); i++) {
            allLanguages.get(i).setChecked(false);
            selectableLanguages.add(allLanguages.get(i));
            if (currentLanguage != null && currentLanguage.getLgType().equals(allLanguages.get(i).getLgType())) {
                allLanguages.get(i).setChecked(true);
            }
        }
    }

    /**
     * 获取“更多”按钮状态
     */
    private String getMoreLanguageStatus(boolean hasDisabled) {
        for (int i = 5; i < allLanguages.size(); i++) {
            String status = allLanguages.get(i).getStatus();
            if ("enable".equals(status)) {
                return "enable";
            }
        }
        return "disable";
    }

    /**
     * 按所选输出类型提交订单
     */
    private synchronized void submitWithSelectedType() {
        String outId = outTypeItems.get(outTypeIndex).getId();
        String strType = description;
        String path = outId;
        submitOrder(path, strType);

    }


    /**
     * 初始化语言适配器
     */
    private void setupLanguageAdapter() {
        languageAdapter = new LanguageListAdapter(getContext(), shownLanguages);
        languageAdapter.setItemsEnabled(!isLanguageFixed);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(languageAdapter);
        languageAdapter.setItemListener(new LanguageListAdapter.ItemSelectListener() {
            @Override
            public void onItemClick(int position) {
                if (position == 5) {
                    fillSelectableLanguages();
                    showLanguageDialog();
                } else {
                    if (isLanguageDisabled(shownLanguages.get(position))) {
                        ToastUtil.makeCustomToast(HumanTransferFragment.this.getString(R.string.lan_select_uncheck_tip), 0).show();
                        return;
                    }
                    clearLanguageChecks();
                    shownLanguages.get(position).setChecked(true);
                    // Compared by reference, so the switch toast appears only when a different
                    // entity is tapped.
                    if (currentLanguage != shownLanguages.get(position)) {
                        ToastUtil.makeCustomToast("音频语言切换为【" + shownLanguages.get(position).getSn() + "】", 0).show();
                    }
                    currentLanguage = shownLanguages.get(position);
                    // 重建“更多”选项
                    LanguageEntity moreOption = new LanguageEntity();
                    moreOption.setSn("更多");
                    moreOption.setStatus("enable");

                    // 确保最后一个是更多选项
                    if (shownLanguages.size() == 6) {
                        shownLanguages.remove(shownLanguages.size() - 1);
                        shownLanguages.add(moreOption);
                    }
                    // Must follow the currentLanguage change so the requirement choices and the
                    // time row match the new language.
                    refreshRequestItems();
                    updateLanguageTagVisibility();
                    languageAdapter.notifyDataSetChanged();

                }
            }
        });

    }

    /**
     * 初始化区域选项
     */
    private void setupAreaItems() {
        areaItems.clear();
        for (Map.Entry<String, String> entry : AppConfig.domainCategoryMap.entrySet()) {
            AdapterItem item = new AdapterItem();
            item.setName(entry.getKey());
            areaItems.add(item);
        }
    }

    /**
     * 加载热词数据
     */
    private void loadHotWords() {
        HotWord hotWord = HotWordManager.getInstance().getDefaultWord();
        if (hotWord != null) {
            String defaultWord = hotWord.getReversedKeywords();
            hotKeywordView.setText(defaultWord);
        }
        HotWordManager.getInstance().loadDefaultWord(new HotWordManager.DefaultWordListener() {
            @Override
            public void onDefaultWordLoaded(HotWord word) {
                if (word != null) {
                    hotKeywordView.setText(word.getReversedKeywords());
                }
                if (recordInfo != null && !TextUtils.isEmpty(recordInfo.getHotWord())) {
                    // Reads the hot word string from the stored record, not from the copy passed
                    // in the arguments.
                    RecordInfo record = RecordInfoManager.getInstance().queryByFileId(recordInfo.getFileId());

                    String hotWords = record.getHotWord();
                    if (!TextUtils.isEmpty(hotWords)) {
                        applyHotWords(hotWords, record);
                    }
                }

            }

        });
    }


    /**
     * 加载语言列表
     */
    private void loadLanguageList() {
        List<LanguageEntity> allLanguage = AppConfig.translationLanguages;
        if (allLanguage != null && !allLanguage.isEmpty()) {
            allLanguages = AppConfig.translationLanguages;
        } else {
            String jsonContent = AssetFileUtils.readAssetFile(getContext(), "app_human_order_language_list.json");
            Gson gson = new Gson();
            allLanguages = gson.fromJson(jsonContent, new TypeToken<List<LanguageEntity>>() {
            }.getType());
        }
        if (allLanguages != null && !allLanguages.isEmpty()) {
            //移除被禁用的语种
            Iterator<LanguageEntity> iterator = allLanguages.iterator();
            while (iterator.hasNext()) {
                LanguageEntity next = iterator.next();
                if ("disable".equals(next.getStatus())) {
                    iterator.remove();
                }
            }
        }
        for (LanguageEntity language : allLanguages) {
            language.setChecked(false);
        }
    }

    /**
     * 刷新显示的语言列表
     */
    private void refreshShownLanguages(boolean hasDisabledInFirstFive) {
        // Unchecking before clearing matters because the shown entries are the same objects as in
        // allLanguages; otherwise an old check mark would remain on them.
        clearLanguageChecks();
        shownLanguages.clear();
        if (allLanguages.size() > 5) {
            for (int i = 0; i < 5; i++) {
                shownLanguages.add(allLanguages.get(i));
            }
            LanguageEntity moreOption = new LanguageEntity();
            moreOption.setSn("更多");
            moreOption.setStatus(getMoreLanguageStatus(hasDisabledInFirstFive));
            shownLanguages.add(moreOption);
        } else {
            shownLanguages.addAll(allLanguages);
        }
        shownLanguages.get(0).setChecked(true);
        currentLanguage = shownLanguages.get(0);
    }

    /**
     * 设置时间选项
     */
    private void setupTimeItems() {
        timeItems.clear();
        timeItems.add(new AdapterItem("1分钟", false, "转写结果每间隔1分钟标记1次"));
        timeItems.add(new AdapterItem("5分钟", false, "转写结果每间隔5分钟标记1次"));
    }

    /**
     * 设置输出类型选项
     */
    private void setupOutTypeItems() {
        String[] typeNames = getResources().getStringArray(R.array.person_trans_type_arr);
        String[] typeIds = getResources().getStringArray(R.array.person_trans_type_arr_id);
        outTypeItems.clear();
        for (int i = 0; i < typeNames.length; i++) {
            AdapterItem item = new AdapterItem();
            item.setName(typeNames[i]);
            item.setId(typeIds[i]);
            if (outTypeItems.size() == 0) {
                item.setSelected(true);
            }
            outTypeItems.add(item);
        }
    }

    /**
     * Handles a pick from the language picker, where position indexes selectableLanguages. The
     * chosen language replaces the last grid entry, either "More" or an earlier pick, so it
     * appears checked in slot 5. The requirement choices and time row are refreshed, and the
     * picker is dismissed. A disabled language only shows a toast and leaves the picker open.
     */
    private void onLanguageSelected(int position) {

        if (isLanguageDisabled(selectableLanguages.get(position))) {
            ToastUtil.makeCustomToast(this.getString(R.string.lan_select_uncheck_tip), 0).show();
            return;
        }
        clearLanguageChecks();
        if (currentLanguage != selectableLanguages.get(position)) {
            ToastUtil.makeCustomToast("音频语言切换为【" + selectableLanguages.get(position).getSn() + "】", 0).show();
        }
        currentLanguage = selectableLanguages.get(position);
        currentLanguage.setChecked(true);
        // Removes the last entry whatever it is, so this relies on slot 5 existing, which holds
        // only when there are more than five languages.
        shownLanguages.remove(shownLanguages.size() - 1);
        shownLanguages.add(currentLanguage);
        refreshRequestItems();
        updateLanguageTagVisibility();
        languageAdapter.notifyDataSetChanged();
        languageSelectFragment.dismiss();
    }

    /**
     * Record mode. Because the "isReTransManual" key is absent, initView reads recordInfo from
     * these arguments.
     */
    public static HumanTransferFragment newInstance(RecordInfo recordInfo) {
        HumanTransferFragment fragment = new HumanTransferFragment();
        Bundle args = new Bundle();
        args.putSerializable("recordInfo", recordInfo);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Re-transcribe mode. The "isReTransManual" key is written even when the flag is false, and
     * its mere presence sends initView down the re-transcribe branch, so recordInfo stays null and
     * submit takes the manual-order path.
     */
    public static HumanTransferFragment newReTransInstance(boolean isReTransManual, String orderId, String audioId, String audioFrom,
                                                           String folderId, String audioName, int language, int languageType) {
        HumanTransferFragment fragment = new HumanTransferFragment();
        Bundle args = new Bundle();
        args.putString("orderId", orderId);
        args.putString("audioId", audioId);
        args.putString("audioFrom", audioFrom);
        args.putString("folderId", folderId);
        args.putBoolean("isReTransManual", isReTransManual);
        args.putString("audioName", audioName);
        args.putInt("language", language);
        args.putInt("languageType", languageType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The keyword dialog is built lazily and nulled in onDismissed, so each open after a dismissal
     * builds a fresh dialog. The current default hot word is loaded into it just before show.
     */
    private void showKeyWordDialog() {
        HotWord defaultWord = HotWordManager.getInstance().getDefaultWord();
        if (this.keyWordDialog == null) {
            this.keyWordDialog = new KeyWordBottomDialog();
            this.keyWordDialog.setOnKeywordListener(new KeyWordBottomDialog.OnKeywordActionListener() {
                @Override
                public void onDelete(HotWord word, List<String> currentKeywords, int position) {
                    List<String> hotWordList = new ArrayList<>();
                    if (!currentKeywords.isEmpty()) {
                        hotWordList.addAll(currentKeywords);
                    }
                    // remove(int) removes by index, so position must lie inside currentKeywords.
                    hotWordList.remove(position);
                    String keyword = String.join(",", hotWordList);
                    HotWordManager.getInstance().updateHotWord(word.getId(), word.getKeywordName(), keyword, new HotWordManager.UpdateCallback() {
                        @Override
                        public void onLoginInvalid(String errorMsg) {
                        }

                        @Override
                        public void onUpdated(String msgCode, String msgInfo, HotWord wordData) {
                            if (msgCode.equals("000000")) {
                                word.setKeyword(wordData.getKeyword());
                                HotWordManager.getInstance().updateDefaultWord(word);
                                if (HumanTransferFragment.this.keyWordDialog != null) {
                                    HumanTransferFragment.this.keyWordDialog.setHotWords(word, true);
                                }
                                // After the dialog received the server's keywords, the word is set
                                // to the locally joined list, which is what the label shows.
                                word.setKeyword(keyword);
                                HumanTransferFragment.this.hotKeywordView.setText(word.getReversedKeywords());
                                return;
                            }
                            ToastUtil.postShortCustomToast(msgInfo);
                        }
                    });
                }

                @Override
                public void onApply(HotWord word, List<String> currentKeywords, String content) {
                    List<String> hotWordList = new ArrayList<>();
                    if (!currentKeywords.isEmpty()) {
                        hotWordList.addAll(currentKeywords);
                    }
                    List<String> newWords = TextHelper.splitKeywords(content);
                    if (!newWords.isEmpty()) {
                        hotWordList.addAll(newWords);
                    }
                    String keyword = String.join(",", hotWordList);
                    if (word == null) {
                        HotWordManager.getInstance().addHotWord(keyword, new HotWordManager.HotWordCallback() {
                            @Override
                            public void onKickedOut(String errorMsg) {
                            }

                            @Override
                            public void onAdded(HotWord word) {
                                if (HumanTransferFragment.this.keyWordDialog != null) {
                                    HumanTransferFragment.this.keyWordDialog.setHotWords(word);
                                }
                                HotWordManager.getInstance().setRemoteDefault(word, null);
                                word.setKeyword(keyword);
                                HumanTransferFragment.this.hotKeywordView.setText(word.getReversedKeywords());
                            }

                            @Override
                            public void onAddFailed(String errorCode, String message) {
                                ToastUtil.postShortCustomToast(message);
                            }
                        });
                        // Returning here keeps the update call below from also running for a newly
                        // created word.
                        return;
                    }
                    HotWordManager.getInstance().updateHotWord(word.getId(), word.getKeywordName(), keyword, new HotWordManager.UpdateCallback() {
                        @Override
                        public void onLoginInvalid(String errorMsg) {
                        }

                        @Override
                        public void onUpdated(String msgCode, String msgInfo, HotWord wordData) {
                            if (msgCode.equals("000000")) {
                                word.setKeyword(wordData.getKeyword());
                                if (HumanTransferFragment.this.keyWordDialog != null) {
                                    HumanTransferFragment.this.keyWordDialog.setHotWords(word);
                                }
                                HotWordManager.getInstance().updateDefaultWord(word);
                                word.setKeyword(keyword);
                                HumanTransferFragment.this.hotKeywordView.setText(word.getReversedKeywords());
                                return;
                            }
                            ToastUtil.postShortCustomToast(msgInfo);
                        }
                    });
                }

                @Override
                public void onDismissed(boolean isApplyEvent) {
                    // Dropping the reference makes the next open build a new dialog with fresh hot
                    // words.
                    HumanTransferFragment.this.keyWordDialog = null;
                }
            });
        }
        // Prevents a second show while the dialog is already added or showing.
        if (!this.keyWordDialog.isShowing() && !this.keyWordDialog.isAdded()) {
            this.keyWordDialog.setHotWords(defaultWord);
            this.keyWordDialog.show(getChildFragmentManager(), "keyWord");
        }
    }

    /**
     * Called after either submit path succeeds. On the manual path recordInfo is null for
     * fragments built by newReTransInstance, so implementations must accept null.
     */
    public interface TransferCallback {
        void onSubmitted(RecordInfo info);
    }

    /**
     * No action is taken for order details in this view.
     */
    @Override
    public void showOrderDetail(OrderDetailEntity result) {

    }

    @Override
    public void onOrderDetailError(String code, String msg) {

    }

    @Override
    public void showAudioOrder(AudioOrderEntity result) {
    }

    @Override
    public void onAudioOrderError(String code, String msg) {

    }

    @Override
    public void showReTransResult(ToManualResEntity result) {
    }

    @Override
    public void showFreeOrder(boolean canFree, int status) {

    }

    @Override
    public void showFreeOrderError() {

    }


    @Override
    public void onReTransError(String code, String msg) {

    }

    /**
     * An empty or null list submits at once. Otherwise the first entry whose intention equals
     * AppConfig.artificialOrderType and has both a title and content is shown as a confirm dialog:
     * commit submits, cancel only closes it. If no entry qualifies, it submits directly.
     */
    @Override
    public void showCopyWritings(ArrayList<CopyWritingsEntity> result) {
        if (result == null || result.size() == 0) {
            submitWithSelectedType();
        } else {
            int size = result.size();
            for (int i = 0; i < size; i++) {
                CopyWritingsEntity entity = result.get(i);
                if (entity.getIntention().equals(AppConfig.artificialOrderType) && !StringUtils.isEmpty(entity.getTitle()) && !StringUtils.isEmpty(entity.getContent())) {
                    TitleContentDialog titleContentDialog = new TitleContentDialog(getContext(), entity.getTitle(), entity.getContent(), R.style.MyDialog);
                    titleContentDialog.setListener(new TitleContentDialog.TitleContentListener() {
                        @Override
                        public void onCommit() {
                            submitWithSelectedType();
                        }

                        @Override
                        public void onCancel() {
                            // Cancelling does not submit; the user can press submit again, which
                            // reloads the copy-writings.
                            titleContentDialog.dismiss();
                        }
                    });
                    titleContentDialog.setCanceledOnTouchOutside(false);
                    titleContentDialog.show();
                    return;
                }
            }
            submitWithSelectedType();
        }
    }

    /**
     * 人工下单
     */
    public void submitManualOrder() {

        ToManualReqEntity reqEntity = new ToManualReqEntity();
        String orderName = audioNameView.getText().toString();
        String outputType = outTypeItems.get(outTypeIndex).getId();
        reqEntity.orderName = orderName;
        String description = this.description;
        reqEntity.outputType = outputType;
        reqEntity.setNeedSms(notifySwitch.isSelected() ? "1" : "0");

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(audioId, hotKeywordView.getText().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        reqEntity.description = description;
        if (!isLanguageFixed) {
            reqEntity.setOutputRequirement(Integer.parseInt(currentLanguage.getLgType()));
        } else {
            reqEntity.setOutputRequirement(null);
        }
        // folderId is set only from re-transcribe arguments; in record mode it is null.
        reqEntity.setFolderId(folderId);

        reqEntity.setOutputRequirement(Integer.parseInt(requestType));
        // fieldNotesMinute follows the same mapping as submitOrder: "0", "1" or "5" from timeIndex
        // -1, 0 or 1 for a non-minority Chinese language, and "0" for any other language.
        if(currentLanguage.getScar().contains("cn") && !isMinorityLanguage()
        ){
            if (timeIndex == -1) {
                reqEntity.setFieldNotesMinute("0");
            } else if (timeIndex == 0) {
                //1"每1分钟一个字段"
                reqEntity.setFieldNotesMinute("1");

            } else if (timeIndex == 1) {
                //5"每5分钟一个字段"
                reqEntity.setFieldNotesMinute("5");
            }
        }else {
            reqEntity.setFieldNotesMinute("0");
        }
        reqEntity.setLanguageType(Integer.parseInt(currentLanguage.getLgType()));
        List<ToManualReqEntity.ToManualAudio> audios = new ArrayList<>();
        ToManualReqEntity.ToManualAudio audio = new ToManualReqEntity.ToManualAudio();
        audio.setAudioFrom(getAudioFromOrEmpty());
        audio.setAudioName(orderName);
        // keywordsId is set only when a default hot word exists.
        if (HotWordManager.getInstance().getDefaultWord() != null) {
            audio.setKeywordsId(HotWordManager.getInstance().getDefaultWord().getId());
        }
        audio.setAudioId(audioId);
        audios.add(audio);
        reqEntity.setAudios(audios);
        if (presenter != null) {
            presenter.startSubmitToManual(orderId, reqEntity);
        }
    }

    /**
     * Makes the submit button clickable again. A "300010" code shows the string resource for it;
     * other codes show msg only when it is non-empty.
     */
    @Override
    public void onManualError(String code, String msg) {
        submitButton.setClickable(true);
        if ("300010".equals(code)) {
            ToastUtil.postShortCustomToast(ResourceUtils.getString(R.string.txt_transfer_max_count_tip));
        } else {
            if (!TextUtils.isEmpty(msg)) {
                ToastUtil.showShortTextToast(msg);
            }

        }
    }

    /**
     * On a successful result it notifies the callback, dismisses the sheet and posts the success
     * toast. An unsuccessful or null result only re-enables the button, and the sheet stays open.
     */
    @Override
    public void showManualResult(ToManualResEntity result) {
        submitButton.setClickable(true);
        if (result != null && result.isSuccess()) {
            String orderId = result.getOrderId();
            if (transferCallback != null) {
                transferCallback.onSubmitted(recordInfo);
            }
            this.dismiss();
            showSubmitSuccessToast();
        }

    }

    /**
     * A failed copy-writing load does not block the order; it submits directly.
     */
    @Override
    public void onCopyWritingsError(String errCode, String msg) {
        submitWithSelectedType();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_human_transfer;
    }

    /**
     * Picks the mode from the arguments: the "isReTransManual" key means re-transcribe, otherwise
     * a RecordInfo. It derives the record fields, binds the views and click listeners, then runs
     * loadLanguageList, setupOutTypeItems, setupAreaItems, loadHotWords, setupTimeItems and
     * initData in that order. initData needs allLanguages, which loadLanguageList fills.
     */
    @Override
    public void initView() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("isReTransManual")) { //重新转写
                orderId = bundle.getString("orderId", "");
                audioId = bundle.getString("audioId", "");

                audioFrom = bundle.getString("audioFrom", "");
                folderId = bundle.getString("folderId", "");

                isReTransManual = bundle.getBoolean("isReTransManual", false);
                String audioName = bundle.getString("audioName", "");
                if (!TextUtils.isEmpty(audioName)) {
                    this.audioName = audioName;
                }
            } else {
                recordInfo = (RecordInfo) bundle.getSerializable("recordInfo");
                if (recordInfo != null) {
                    fileId = recordInfo.getFileId();
                }
            }

        }
        // Attached here and detached in onDestroy.
        presenter = new OrderPresenter();
        presenter.attachView(this);
        if (recordInfo != null) {
            path = recordInfo.getPath();
            defaultName = recordInfo.getRemarkName();
            // Without a remark name, the name is the text after the last "/" of the path. For
            // example "/sdcard/rec/a.wav" has its last "/" at index 11 and gives "a.wav". A path
            // ending in "/" or with no "/" is kept whole.
            if (TextUtils.isEmpty(defaultName)) {
                defaultName = recordInfo.getPath();
                int lastIndex = defaultName.lastIndexOf("/");
                if (lastIndex >= 0 && lastIndex < defaultName.length() - 1) {
                    defaultName = defaultName.substring(lastIndex + 1);
                }
            }
            duration = recordInfo.getDuration();
            fileId = recordInfo.getFileId();
            webFileId = recordInfo.getWebFileId();
            if (TextUtils.isEmpty(webFileId)) {
                // Falls back to the stored copy of the record when the passed record lacks a
                // remote file id.
                RecordInfo recordInfo2 = RecordManager.getInstance().queryRecord(recordInfo.getFileId());
                if (recordInfo2 != null) {
                    webFileId = recordInfo2.getWebFileId();
                }
            }
            // In record mode audioId starts null, so the remote file id becomes the audio id used
            // by submitManualOrder.
            if (TextUtils.isEmpty(audioId)) {
                audioId = webFileId;
            }
            // Keeps the record's display name as audioName when the arguments gave none.
            if (TextUtils.isEmpty(audioName)) {
                audioName = defaultName;
            }
        }
        audioNameView = (TextView) contentView.findViewById(R.id.tv_audio_name);
        outTypeView = (TextView) contentView.findViewById(R.id.tv_outtype);
        outTypeRequestView = (TextView) contentView.findViewById(R.id.tv_outtype_request);
        transTimeView = (TextView) contentView.findViewById(R.id.tv_trans_time);
        hotKeywordView = (TextView) contentView.findViewById(R.id.tv_hotkeyword);
        professionalFieldView = (TextView) contentView.findViewById(R.id.tv_professional_field);
        closeView = (ImageView) contentView.findViewById(R.id.iv_close);
        newTagView = (ImageView) contentView.findViewById(R.id.icon_new_tag);
        recyclerView = (RecyclerView) contentView.findViewById(R.id.recyclerView);
        outTypeLayout = (LinearLayout) contentView.findViewById(R.id.layout_trans_outtype);
        outTypeRequestLayout = (LinearLayout) contentView.findViewById(R.id.layout_trans_outtype_request);
        transTimeLayout = (LinearLayout) contentView.findViewById(R.id.layout_trans_time);
        hotKeywordLayout = (LinearLayout) contentView.findViewById(R.id.layout_trans_hotkeyword);
        areaLayout = (LinearLayout) contentView.findViewById(R.id.layout_trans_area);
        notifySwitch = (ImageView) contentView.findViewById(R.id.transtxt_switch_notify);
        submitButton = (Button) contentView.findViewById(R.id.btn_submit);


        closeView.setOnClickListener(this);
        audioNameView.setOnClickListener(this);
        outTypeLayout.setOnClickListener(this);
        outTypeRequestLayout.setOnClickListener(this);
        transTimeLayout.setOnClickListener(this);
        hotKeywordLayout.setOnClickListener(this);
        areaLayout.setOnClickListener(this);
        notifySwitch.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        //加载语言列表
        loadLanguageList();
        //设置输出类型数据
        setupOutTypeItems();
        //加载区域数据
        setupAreaItems();
        //加载热词
        loadHotWords();
        //加载转写时长数据
        setupTimeItems();
        //显示语言列表

        initData();

    }


    /**
     * Dispatches by view id to the matching picker, dialog or action.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_audio_name) {
            //重命名
            showRenameDialog();
        } else if (id == R.id.iv_close) {
            //关闭弹窗
            this.dismiss();
        } else if (id == R.id.layout_trans_outtype) {
            //显示输出类型
            showOutTypeDialog();
        } else if (id == R.id.layout_trans_outtype_request) {
            //输出要求
            showOutRequestDialog();
        } else if (id == R.id.layout_trans_time) {
            //转写时长
            IDataUtils.reportEventInModule("H09", "H090040", new HashMap<>());
            showTransTimeDialog();
        } else if (id == R.id.layout_trans_hotkeyword) {
            // Reports the hot keyword event with fixed type and isHW values and the re-transcribe
            // flag, before opening the dialog.
            HashMap<String, String> map = new HashMap<>();
            map.put("type", "人工");
            map.put("isHW", "否");
            map.put("isReTrans", isReTransManual ? "是" : "否");
            IDataUtils.reportEventInModule("H03", "H030028", map);
            showKeyWordDialog();
        } else if (id == R.id.layout_trans_area) {
            //显示专业领域
            if (areaFragment == null) {
                // The area picker is built once. Its listener sets the label and description from
                // the picked item's selected state, and clears both when the item is deselected or
                // the index is -1.
                areaFragment = new TransferAreaFragment(areaItems);
                areaFragment.setItemClickListener(new TransferAreaFragment.OnItemClickListener() {
                    @Override
                    public void onItemClick(int index) {
                        if (index >= 0) {
                            if (areaItems.get(index).isSelected()) {
                                professionalFieldView.setText(areaItems.get(index).getName());
                                // description is the domainCategoryMap value for the chosen key.
                                // Deselecting clears the label and description.
                                description = AppConfig.domainCategoryMap.get(areaItems.get(index).getName());
                                HashMap<String, String> map = new HashMap<>();
                                map.put("type", areaItems.get(index).getName());
                                IDataUtils.reportEventInModule("H09", "H090005", map);
                            } else {
                                professionalFieldView.setHint("");
                                professionalFieldView.setText("");
                                description = "";
                            }
                        } else {
                            professionalFieldView.setText("");
                            professionalFieldView.setHint("");
                            description = "";
                        }
                        // Stored even when it is -1, so the picker reopens with no selection.
                        areaIndex = index;
                    }
                });
            }
            if (!areaFragment.isAdded()) {
                areaFragment.show(getChildFragmentManager(), "area");
                // Restores the previous area choice after show.
                areaFragment.setSelectedIndex(areaIndex);
            }

        } else if (id == R.id.transtxt_switch_notify) {
            //通知
            notifySwitch.setSelected(!notifySwitch.isSelected());
            IDataUtils.reportEventInModule("H09", "H090004", new HashMap<>());
        } else if (id == R.id.btn_submit) {
            //提交按钮
            if (ClickThrottle.isFastClick()) {
                return;
            }
            // With no output type chosen, a toast is shown and the picker reopened, so that
            // neither submit path reads outTypeItems at -1.
            if (outTypeIndex == -1) {
                ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.no_select_type), 0).show();
                showOutTypeDialog();
                return;
            }
            // Re-transcribe mode or a missing record uses the manual request. Otherwise the
            // copy-writings are loaded first, and the flow continues in showCopyWritings or
            // onCopyWritingsError.
            if (isReTransManual || recordInfo == null) {
                submitManualOrder();
                return;
            }

            if (presenter != null) {
                presenter.loadCopyWritings();
            }

        }
    }

    /**
     * Detaching stops the presenter from calling back into this destroyed view.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }

    /**
     * Sizes the sheet's parent view to the display height minus 74 dp and opens the sheet fully.
     * The resize is posted so it runs after layout, when the parent exists. For example, a 2400 px
     * display with 222 px for 74 dp gives a 2178 px tall sheet.
     */
    @Override
    public void onStart() {
        super.onStart();

        if (sheetBehavior != null) {
            if (contentView != null) {
                contentView.post(new Runnable() {
                    @Override
                    public void run() {
                        View view = (View) contentView.getParent();
                        if (view != null) {
                            // 获取屏幕高度
                            int width = DisplayUtil.getDisplayHeight(getContext()) - DisplayUtil.dpToPx(getContext(), 74.0f);
                            ViewGroup.LayoutParams params = view.getLayoutParams();

                            if (params != null) {
                                params.height = width;
                                view.setLayoutParams(params);
                            }
                        }
                    }
                });
                // 设置 BottomSheetBehavior 属性
                sheetBehavior.setHideable(true);
                // Skipping the collapsed state and setting EXPANDED opens the sheet at full
                // height; being hideable lets a drag down close it.
                sheetBehavior.setSkipCollapsed(true);
                sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        }


    }

    /**
     * Holds a single listener, replacing any earlier one. It must be set before submit for the
     * record to be reported.
     */
    public void setSubmitListener(TransferCallback transferCallback) {
        this.transferCallback = transferCallback;
    }

    /**
     * Delegates to the base class without extra behaviour.
     */
    @Override
    public void show(FragmentManager manager, final String tag) {
        super.show(manager, tag);

    }
}
