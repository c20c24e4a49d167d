/*
 * Shows and edits the signed-in user's profile: occupation, gender, birthday, industry, how the
 * user heard of the product, region and company name. loadUserInfo fetches the profile, and
 * fillFromUserInfo copies it into the labels and into baseline fields such as the original
 * indices, companyName, address and birthday. Bottom dialogs, a date popup and a two-level city
 * picker update the current values and set one changed flag per field by comparing with those
 * baselines. Back navigation goes through confirmExit, which offers to save when anything differs.
 * saveProfile builds a JSON body and posts it, and onSaveResult then either finishes at once or
 * refetches account data before finishing.
 */
package com.elsavia.tjapp.bl.profile.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

import com.google.gson.Gson;
import com.elsavia.msc.business.utils.StringUtil;
import com.elsavia.tjapp.BaseActivity;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.config.AppConfig;
import com.elsavia.tjapp.dialog.SelectTextBottomDialog;
import com.elsavia.tjapp.entity.response.ProvinceCityBeans;
import com.elsavia.tjapp.entity.response.userInfo;
import com.elsavia.tjapp.request.ApiClient;
import com.elsavia.tjapp.request.ErrorConsumer;
import com.elsavia.tjapp.request.ResponseData;
import com.elsavia.tjapp.request.ResultCallback;
import com.elsavia.tjapp.utils.AssetFileUtils;
import com.elsavia.tjapp.utils.ClickThrottleListener;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.setting.SettingsFactory;
import com.elsavia.tjapp.utils.system.NetworkUtils;
import com.elsavia.tjapp.utils.ui.BaseDialog;
import com.elsavia.tjapp.utils.ui.ToastUtil;

import app.databinding.PersonalProfileBinding;
import log.AppLogger;
import app.callback3.OperationResult;
import app.parse.ResultParseHelper;
import app.picker.DatePickerPopup;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Consumer;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * @Description:个人资料
 */
public class PersonalProfileActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Each bottom dialog is created on its first open and reused after that, so the selection
     * index given to its constructor is the one current at first open.
     */
    private SelectTextBottomDialog sexDialog;
    private SelectTextBottomDialog jobDialog;
    private SelectTextBottomDialog channelDialog;
    private SelectTextBottomDialog industryDialog;
    private PersonalProfileBinding binding;
    private PopupWindow popupWindow;
    private OptionsPickerView<String> cityPicker;                         //选择地区底部弹窗
    /**
     * cityNames and cityDistricts are filled in parallel by initCityPicker, so index i in both
     * refers to the same first-level entry and its list of second-level names.
     */
    private ArrayList<String> cityNames = new ArrayList<>();
    private ArrayList<List<String>> cityDistricts = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> areaTree = new ArrayList<>();

    /**
     * Current positions in the matching string arrays; -1 means nothing is loaded or picked. The
     * last position of each list (occupation 6, industry 9, channel 5) is the "other" entry, which
     * shows a free-text input.
     */
    private int occupationIndex = -1;
    private int genderIndex = -1;
    private int industryIndex = -1;
    private int channelIndex = -1;
    private String occupationOther = "";     //职业，其他
    private String industryOther = "";         //行业，其他
    private String channelOther = "";         //渠道，其他
    private int originalGenderIndex = -1;       //原始性别
    private int originalOccupationIndex = -1;   //原始职业
    private int originalIndustryIndex = -1;     //原始行业
    private int originalChannelIndex = -1;     //原始渠道
    /**
     * Baseline compared with the trimmed inputTwo text in confirmExit and saveProfile; it stays
     * empty when the loaded profile has no company name.
     */
    private String companyName = "";    //原始单位名称
    private String address = "";    //原始地址
    /**
     * Holds either the loaded birthday or the date from the picker, in the dash-separated form
     * that formatBirthday splits, and is sent unchanged by saveProfile.
     */
    private String birthday = "";
    private BaseDialog saveDialog;
    private userInfo userProfile = null;
    /**
     * These flags are set only by the picker callbacks and recomputed on each pick. Text typed
     * into the "other" inputs and inputTwo is not tracked here; confirmExit and saveProfile
     * compare it directly.
     */
    private boolean occupationChanged = false;  //职业是否修改过
    private boolean genderChanged = false;      //性别是否修改过
    private boolean birthdayChanged = false;    //生日是否修改过
    private boolean industryChanged = false;    //行业是否修改过
    private boolean channelChanged = false;     //渠道是否修改过
    private boolean addressChanged = false;     //地区是否修改过

    /**
     * Only the value "1" is tested, in onSaveResult; when the extra is absent the field is null
     * and the delayed refetch path is taken.
     */
    private String showTipsFlag = ""; //启动参数 IS_SHOW_TIPS
    private View rootView; //整体根布局

    /**
     * 监听返回按钮，对编辑进行判断
     */
    @Override
    public void onLeftViewClick() {
        // The title-bar back button and onBackPressed both route here, so both ways of leaving ask
        // the same save question.
        confirmExit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTipsFlag = getIntent().getStringExtra("IS_SHOW_TIPS");
        // initViews must run after super.onCreate, because it sets the content view through data
        // binding.
        initViews();
    }

    /**
     * 绑定标题栏ViewModel
     */
    private void bindHeaderViewModel() {
        binding.setViewModel(headerViewModel);
    }


    /**
     * 初始化view，逻辑层
     */
    private void initViews() {
        // The binding must exist first, since every later step reads or writes binding fields.
        // initTitle also builds the city picker, and loadUserInfo runs last because it fills views
        // that the earlier steps prepared.
        initDataBinding();
        bindHeaderViewModel();
        initTitle();
        bindClickListeners();
        loadUserInfo();

    }


    /**
     * 根据职业名称获取对应下标
     *
     * @param jobName 职业
     */
    private int getOccupationIndex(String jobName) {
        // Matches the exact localized string against each known occupation resource. Any other
        // text is stored in occupationOther as a side effect and mapped to the "other" index: a
        // stored occupation of "Chef" sets occupationOther to "Chef" and returns 6. Callers pass
        // only values that StringUtil.isEmpty rejects as empty.
        if (jobName.equals(ResourceUtils.getString(R.string.teacher))) {
            return 0;
        } else if (jobName.equals(ResourceUtils.getString(R.string.student))) {
            return 1;
        } else if (jobName.equals(ResourceUtils.getString(R.string.clerk))) {
            return 2;
        } else if (jobName.equals(ResourceUtils.getString(R.string.law))) {
            return 3;
        } else if (jobName.equals(ResourceUtils.getString(R.string.journalist))) {
            return 4;
        } else if (jobName.equals(ResourceUtils.getString(R.string.editor))) {
            return 5;
        } else {
            occupationOther = jobName;
            return 6;
        }
    }

    /**
     * 根据行业名称获取对应下标
     *
     * @param industryName 行业
     */
    private int getIndustryIndex(String industryName) {
        // Works like getOccupationIndex with nine known industries at 0..8. Unmatched text goes
        // into industryOther and yields 9.
        if (industryName.equals(ResourceUtils.getString(R.string.education))) {
            return 0;
        } else if (industryName.equals(ResourceUtils.getString(R.string.media))) {
            return 1;
        } else if (industryName.equals(ResourceUtils.getString(R.string.medical))) {
            return 2;
        } else if (industryName.equals(ResourceUtils.getString(R.string.insurance))) {
            return 3;
        } else if (industryName.equals(ResourceUtils.getString(R.string.building))) {
            return 4;
        } else if (industryName.equals(ResourceUtils.getString(R.string.judicial))) {
            return 5;
        } else if (industryName.equals(ResourceUtils.getString(R.string.communicate))) {
            return 6;
        } else if (industryName.equals(ResourceUtils.getString(R.string.IT))) {
            return 7;
        } else if (industryName.equals(ResourceUtils.getString(R.string.fininal))) {
            return 8;
        } else {
            industryOther = industryName;
            return 9;
        }
    }

    /**
     * 根据渠道名称获取对应下标
     *
     * @param channelName 渠道
     */
    private int getChannelIndex(String channelName) {
        // Works like getOccupationIndex with five known channels at 0..4. Unmatched text goes into
        // channelOther and yields 5.
        if (channelName.equals(ResourceUtils.getString(R.string.baidu_search))) {
            return 0;
        } else if (channelName.equals(ResourceUtils.getString(R.string.friend_introduce))) {
            return 1;
        } else if (channelName.equals(ResourceUtils.getString(R.string.release_news))) {
            return 2;
        } else if (channelName.equals(ResourceUtils.getString(R.string.exhibition))) {
            return 3;
        } else if (channelName.equals(ResourceUtils.getString(R.string.know_iflytek))) {
            return 4;
        } else {
            channelOther = channelName;
            return 5;
        }
    }

    /**
     * 加载数据，并finish()
     */
    @SuppressLint("CheckResult")
    private void loadDataAndFinish() {
        // The same message is sent before the request in loadUserInfo; each callback here ends by
        // dismissing saveDialog and finishing instead.
        mHandler.sendEmptyMessage(-4);
        ApiClient.getInstance().getAccountTicket().subscribe(new Consumer<ResponseData<Object>>() {
            @Override
            public void accept(ResponseData<Object> response) throws Exception {
                if (response != null) {
                    // The whole response is turned back into JSON with Gson, both for the debug
                    // log and because ResultParseHelper takes a JSON string.
                    AppLogger.debug("loadData", new Gson().toJson(response));
                    // A code other than "000000" skips parsing, and a null response does the same.
                    // The dialog is still dismissed and the screen finishes, as on the error path.
                    if ("000000".equals(response.getCode())) {
                        ResultParseHelper.parsePaInfoData(new Gson().toJson(response));
                    }
                }
                // saveDialog is null when the save started from the submit button without the exit
                // dialog ever being shown.
                if (saveDialog != null) {
                    saveDialog.dismiss();
                }
                finish();
            }
        }, new ErrorConsumer() {
            @Override
            public void onError() {
                if (saveDialog != null) {
                    saveDialog.dismiss();
                }
                finish();
            }
        });
    }

    /**
     * 初始城市区域选择器
     */
    private void initCityPicker() {
        String[] citys = null;
        boolean flag = false;
        // address uses the "first-second" form written by the picker callback below, so splitting
        // on "-" gives the first-level name at [0] and, when present, the second-level name at
        // [1].
        if (!StringUtil.isEmpty(address)) {
            flag = true;
            citys = address.split("-");
        }
        //选择器
        int selectP = 0, selectC = 0;
        // Reads province.json from assets through the activity held by weakReference and parses it
        // into first-level entries, each with a list of second-level names.
        List<ProvinceCityBeans> p = AssetFileUtils.parseProvinceJson(
                AssetFileUtils.readAssetFile(weakReference.get()
                        , "province.json")).getName();

        for (int i = 0, size = p.size(); i < size; i++) {
            List<String> cityList = p.get(i).getValue();
            cityDistricts.add(cityList);
            String cityStr = p.get(i).getCity();
            cityNames.add(cityStr);
            // Remembers the positions of the stored region so the picker opens on it. Because
            // initViews calls this before loadUserInfo has filled address, flag is false on that
            // call and both positions stay 0.
            if (flag && citys != null && citys[0].equals(p.get(i).getCity())) {
                selectP = i;
                if (citys.length > 1) {
                    for (int j = 0, sizeCity = cityList.size(); j < sizeCity; j++) {
                        if (flag && citys[1].equals(cityList.get(j))) {
                            selectC = j;
                        }
                    }
                }
            }
        }

        cityPicker = new OptionsPickerBuilder(PersonalProfileActivity.this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                String ads;
                // The four named cities and the "other" entry are stored by their first-level name
                // alone; any other entry is stored as "name-subname". Picking first-level "A" and
                // second-level "B" gives "A-B", the form that initCityPicker splits again.
                if (!cityNames.get(options1).equalsIgnoreCase(ResourceUtils.getString(R.string.beijng)) && !cityNames.get(options1).equalsIgnoreCase(ResourceUtils.getString(R.string.shanghai)) &&
                        !cityNames.get(options1).equalsIgnoreCase(ResourceUtils.getString(R.string.chongqing)) && !cityNames.get(options1).equalsIgnoreCase(ResourceUtils.getString(R.string.tianjin)) &&
                        !cityNames.get(options1).equalsIgnoreCase(ResourceUtils.getString(R.string.other))) {
                    ads = cityNames.get(options1) + "-" + cityDistricts.get(options1).get(options2);
                } else {
                    ads = cityNames.get(options1);
                }
                binding.labelThree.setTextColor(getResources().getColor(R.color.edit_text_color));
                binding.labelThree.setText(ads);
                // The flag is only set once a profile is loaded, and picking a value equal to the
                // loaded address clears it again.
                if (userProfile != null && !address.equals(ads)) {
                    addressChanged = true;
                } else {
                    addressChanged = false;
                }
            }
        }).setTitleText("选择城市").setCyclic(false, false, false).build();
        // Two-level picker: the first wheel shows cityNames and the second shows cityDistricts at
        // the first wheel's position. The third index of setSelectOptions is 0 because no third
        // level is supplied.
        cityPicker.setPicker(cityNames, cityDistricts);
        //设置选中的item位置
        cityPicker.setSelectOptions(selectP, selectC, 0);
    }

    /**
     * 确认退出
     */
    private void confirmExit() {
        // Without a loaded profile there is no baseline to compare against, so the screen just
        // closes. The condition relies on && binding tighter than ||: each visibility check is
        // paired only with its own text comparison. For example, with the occupation input
        // visible, occupationOther "Chef" and "Cook" typed, the dialog is shown.
        if (userProfile != null) {
            if (occupationChanged || genderChanged || birthdayChanged || industryChanged || channelChanged || addressChanged
                    || binding.inputFour.getVisibility() == View.VISIBLE && !occupationOther.equals(binding.inputFour.getText().toString().trim())
                    || binding.inputThree.getVisibility() == View.VISIBLE && !industryOther.equals(binding.inputThree.getText().toString().trim())
                    || binding.inputOne.getVisibility() == View.VISIBLE && !channelOther.equals(binding.inputOne.getText().toString().trim())
                    || !companyName.equals(binding.inputTwo.getText().toString().trim())) {

                // A new dialog is built on each exit attempt and kept in saveDialog, so the save
                // callbacks can dismiss it.
                saveDialog = new BaseDialog(weakReference, saveDialogListener);
                saveDialog.showWithTitle(ResourceUtils.getString(R.string.is_save_the_result_of_edit), ResourceUtils.getString(R.string.tips),
                        ResourceUtils.getString(R.string.not_save),
                        ResourceUtils.getString(R.string.save));
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    /**
     * 退出对话框监听
     */
    private BaseDialog.DialogListener saveDialogListener = new BaseDialog.DialogListener() {
        // Saving may stop on a validation toast; the dialog then stays open, because saveProfile
        // dismisses it only on the paths that finish.
        @Override
        public void onConfirm() { //确定保存
            saveProfile();
        }

        @Override
        public void onCancel() {
            // Declining discards all edits: the dialog is closed and the activity finishes without
            // a request.
            saveDialog.dismiss();
            finish();
        }

    };


    /**
     * 绑定点击监听
     */
    private void bindClickListeners() {
        // The six row layouts share the click listener, which dispatches on view id; submitButton
        // goes to this activity's onClick.
        binding.rowOne.setOnClickListener(clickListener);
        binding.footerLayout.setOnClickListener(clickListener);
        binding.firstLayout.setOnClickListener(clickListener);
        binding.fourthLayout.setOnClickListener(clickListener);
        binding.formLayout.setOnClickListener(clickListener);
        binding.secondLayout.setOnClickListener(clickListener);
        binding.submitButton.setOnClickListener(this);

    }

    /**
     * 隐藏键盘
     */
    public void hideKeyboard() {
        // peekDecorView returns null if the window has no decor view yet, in which case there is
        // no token to hide the keyboard from.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 填充用户个人资料
     */
    private void fillFromUserInfo(userInfo userProfile) {
        //职业
        if (!StringUtil.isEmpty(userProfile.getOccupation())) {
            // The label colour changes to the edit colour only for fields that have a value, so
            // empty fields keep their placeholder look.
            binding.labelFive.setTextColor(getResources().getColor(R.color.edit_text_color));
            //原始索引
            occupationIndex = getOccupationIndex(userProfile.getOccupation());
            // Index 6 means the stored text matched no known occupation. The label then shows the
            // "other" entry and the free-text input shows the stored text, which
            // getOccupationIndex has just copied into occupationOther.
            if (occupationIndex == 6) {
                binding.labelFive.setText(ResourceUtils.getString(R.string.other));
                binding.inputFour.setVisibility(View.VISIBLE);
                binding.inputFour.setText(occupationOther);
                originalOccupationIndex = 6;
            } else {
                binding.inputFour.setVisibility(View.GONE);
                binding.inputFour.setText("");
                binding.labelFive.setText(userProfile.getOccupation());
                // Setting both the current and the original index lets the job picker later detect
                // a change by comparing the two.
                originalOccupationIndex = occupationIndex;
            }
        }
        //性别
        if ("2".equalsIgnoreCase(userProfile.getGender())) {
            binding.labelSeven.setText(ResourceUtils.getString(R.string.male));
            binding.labelSeven.setTextColor(getResources().getColor(R.color.edit_text_color));
            genderIndex = 0;
            originalGenderIndex = genderIndex;
        } else if ("1".equalsIgnoreCase(userProfile.getGender())) {
            binding.labelSeven.setText(ResourceUtils.getString(R.string.female));
            binding.labelSeven.setTextColor(getResources().getColor(R.color.edit_text_color));
            genderIndex = 1;
            originalGenderIndex = genderIndex;
        }
        //生日
        if (!StringUtil.isEmpty(userProfile.getBirthday())) {
            // The raw value stays in birthday for saving, while the label shows the formatted
            // form: "1990-05-12" becomes "1990年05月12日".
            binding.labelOne.setText(formatBirthday(userProfile.getBirthday()));
            binding.labelOne.setTextColor(getResources().getColor(R.color.edit_text_color));
            birthday = userProfile.getBirthday();
        }
        //行业
        if (!StringUtil.isEmpty(userProfile.getIndustry())) {
            binding.labelFour.setTextColor(getResources().getColor(R.color.edit_text_color));
            //原始索引
            industryIndex = getIndustryIndex(userProfile.getIndustry());
            // Same pattern as occupation, with 9 as the "other" index and inputThree as its
            // free-text field.
            if (industryIndex == 9) {
                binding.labelFour.setText(ResourceUtils.getString(R.string.other));
                binding.inputThree.setVisibility(View.VISIBLE);
                binding.inputThree.setText(industryOther);
                originalIndustryIndex = 9;
            } else {
                binding.inputThree.setVisibility(View.GONE);
                binding.inputThree.setText("");
                binding.labelFour.setText(userProfile.getIndustry());
                originalIndustryIndex = industryIndex;
            }
        }
        // 获取渠道
        if (!StringUtil.isEmpty(userProfile.getGetObjectFrom())) {
            binding.labelTwo.setTextColor(getResources().getColor(R.color.edit_text_color));
            //原始索引
            channelIndex = getChannelIndex(userProfile.getGetObjectFrom());
            // Same pattern again, with 5 as the "other" index and inputOne as its free-text field.
            if (channelIndex == 5) {
                binding.labelTwo.setText(ResourceUtils.getString(R.string.other));
                binding.inputOne.setVisibility(View.VISIBLE);
                binding.inputOne.setText(channelOther);
                originalChannelIndex = 5;
            } else {
                binding.inputOne.setVisibility(View.GONE);
                binding.inputOne.setText("");
                binding.labelTwo.setText(userProfile.getGetObjectFrom());
                originalChannelIndex = channelIndex;
            }
        }
        if (!StringUtil.isEmpty(userProfile.getCompanyName())) {
            binding.inputTwo.setText(userProfile.getCompanyName());
            companyName = userProfile.getCompanyName();
        }
        // address becomes the baseline that the city picker callback compares against to set
        // addressChanged.
        if (!StringUtil.isEmpty(userProfile.getAddress())) {
            binding.labelThree.setText(userProfile.getAddress());
            binding.labelThree.setTextColor(getResources().getColor(R.color.edit_text_color));
            address = userProfile.getAddress();
        }
    }

    /**
     * 加载用户信息
     */
    @SuppressLint("CheckResult")
    private void loadUserInfo() {
        // Both callbacks send -1 first, whatever the outcome, pairing with the -4 sent here.
        mHandler.sendEmptyMessage(-4);
        ApiClient.getInstance().getUserInfo().subscribe(new ResultCallback<userInfo>() {
            @Override
            protected void onFailure(String resultCode, String msg) {
                mHandler.sendEmptyMessage(-1);
                // The network-error toast is skipped when NetworkUtils reports a connection and
                // AppConfig.flagN is set.
                if (NetworkUtils.isNetworkConnected() && AppConfig.flagN) {
                    return;
                }
                ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.net_error), Toast.LENGTH_SHORT).show();
            }

            @Override
            protected void onSuccess(userInfo response) {
                mHandler.sendEmptyMessage(-1);
                // Assigning userProfile before filling the views turns on change tracking, since
                // most of the changed-flag checks require a non-null profile.
                userProfile = response;
                fillFromUserInfo(response);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                mHandler.sendEmptyMessage(-1);
                if (NetworkUtils.isNetworkConnected() && AppConfig.flagN) {
                    return;
                }
                ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.net_error), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 保存用户信息
     */
    @SuppressLint("CheckResult")
    private void saveProfile() {
        // Same change test as confirmExit. When nothing differs, or no profile is loaded, the
        // screen closes without a request; this also covers the submit button path.
        if (userProfile != null) {
            if (occupationChanged || genderChanged || birthdayChanged || industryChanged || channelChanged || addressChanged
                    || binding.inputFour.getVisibility() == View.VISIBLE && !occupationOther.equals(binding.inputFour.getText().toString().trim())
                    || binding.inputThree.getVisibility() == View.VISIBLE && !industryOther.equals(binding.inputThree.getText().toString().trim())
                    || binding.inputOne.getVisibility() == View.VISIBLE && !channelOther.equals(binding.inputOne.getText().toString().trim())
                    || !companyName.equals(binding.inputTwo.getText().toString().trim())) {
            } else {
                if (saveDialog != null) {
                    saveDialog.dismiss();
                }
                finish();
                return;
            }
        } else {
            if (saveDialog != null) {
                saveDialog.dismiss();
            }
            finish();
            return;
        }
        JSONObject object = new JSONObject();
        try {
            // The phone value comes from labelSix, which initDataBinding fills from the stored
            // username setting.
            object.put("phone", binding.labelSix.getText().toString().trim());
            // An untouched gender is sent back with its loaded value so the post carries the full
            // profile. A changed one is mapped from position to code: 0 gives "2", and anything
            // else gives "1".
            if (genderChanged) {
                if (genderIndex == 0) {
                    object.put("gender", "2");
                } else {
                    object.put("gender", "1");
                }
            } else {
                if (!"".equalsIgnoreCase(userProfile.getGender())) {
                    object.put("gender", userProfile.getGender());
                }
            }

            // Both branches send this.birthday; the else only limits it to profiles that had a
            // birthday loaded.
            if (birthdayChanged) {
                object.put("birthday", this.birthday);
            } else {
                //有值才需填充
                if (!"".equalsIgnoreCase(userProfile.getBirthday())) {
                    object.put("birthday", this.birthday);
                }
            }

            // With the "other" entry chosen, the typed text is sent instead of the label, and an
            // empty input stops the save with a toast before any request. Otherwise the label
            // text, which holds the picked array entry, is sent.
            if (occupationChanged) {
                if (6 == occupationIndex) {
                    if (StringUtil.isEmpty(binding.inputFour.getText().toString().trim())) {
                        ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.please_input_job), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    object.put("occupation", binding.inputFour.getText().toString().trim());
                } else {
                    object.put("occupation", binding.labelFive.getText().toString());
                }
            } else {
                // Unchanged occupation is still re-sent when one was loaded; index -1 means none
                // was loaded or picked, so the key is left out.
                if (occupationIndex == 6 && !"".equalsIgnoreCase(userProfile.getOccupation())) {
                    if (StringUtil.isEmpty(binding.inputFour.getText().toString().trim())) {
                        ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.please_input_job), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    object.put("occupation", binding.inputFour.getText().toString().trim());
                } else if (occupationIndex != -1 && occupationIndex != 6 && !"".equalsIgnoreCase(userProfile.getOccupation())) {
                    object.put("occupation", binding.labelFive.getText().toString());
                }
            }


            // Same rules as occupation, with index 9 and inputThree.
            if (industryChanged) {
                if (9 == industryIndex) {
                    if (StringUtil.isEmpty(binding.inputThree.getText().toString().trim())) {
                        ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.please_input_industry), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    object.put("industry", binding.inputThree.getText().toString().trim());
                } else {
                    object.put("industry", binding.labelFour.getText().toString());
                }
            } else {
                if (industryIndex == 9 && !"".equalsIgnoreCase(userProfile.getIndustry())) {
                    if (StringUtil.isEmpty(binding.inputThree.getText().toString().trim())) {
                        ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.please_input_industry), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    object.put("industry", binding.inputThree.getText().toString().trim());
                } else if (industryIndex != -1 && industryIndex != 9 && !"".equalsIgnoreCase(userProfile.getIndustry())) {
                    object.put("industry", binding.labelFour.getText().toString());
                }
            }

            // Same rules again, with index 5 and inputOne, sent under the key getObjectFrom.
            if (channelChanged) {
                if (5 == channelIndex) {
                    if (StringUtil.isEmpty(binding.inputOne.getText().toString().trim())) {
                        ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.please_input_channel), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    object.put("getObjectFrom", binding.inputOne.getText().toString().trim());
                } else {
                    object.put("getObjectFrom", binding.labelTwo.getText().toString());
                }
            } else {
                if (channelIndex == 5 && !"".equalsIgnoreCase(userProfile.getGetObjectFrom())) {
                    if (StringUtil.isEmpty(binding.inputOne.getText().toString().trim())) {
                        ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.please_input_channel), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    object.put("getObjectFrom", binding.inputOne.getText().toString().trim());
                } else if (channelIndex != -1 && channelIndex != 5 && !"".equalsIgnoreCase(userProfile.getGetObjectFrom())) {
                    object.put("getObjectFrom", binding.labelTwo.getText().toString());
                }
            }

            // The address label text is sent when changed, or when the profile already had an
            // address; otherwise the key is omitted.
            if (addressChanged) {
                object.put("address", binding.labelThree.getText().toString().trim());
            } else {
                if (!"".equalsIgnoreCase(userProfile.getAddress())) {
                    object.put("address", binding.labelThree.getText().toString().trim());
                }
            }

            // Company name is always sent, even when empty. qq, email and nickName are not
            // editable here and are copied from the loaded profile so the post carries them too.
            object.put("companyName", binding.inputTwo.getText().toString().trim());
            if (!"".equalsIgnoreCase(userProfile.getQq())) {
                object.put("qq", userProfile.getQq());
            }
            if (!"".equalsIgnoreCase(userProfile.getEmail())) {
                object.put("email", userProfile.getEmail());
            }
            if (!"".equalsIgnoreCase(userProfile.getNickName())) {
                object.put("nickName", userProfile.getNickName());
            }

        } catch (Exception e) {
            // A JSON error is only logged: the request below still goes out with whatever keys
            // were added before the failure.
            AppLogger.error("", "buildParam", e);
        }

        // Posted as a raw UTF-8 JSON body; the result goes to onSaveResult on success, and to a
        // save-failed toast on either failure path, which leaves the screen open.
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), object.toString());
        ApiClient.getInstance().postRawBody(body).subscribe(new ResultCallback<Object>() {
            @Override
            protected void onSuccess(Object response) {
                onSaveResult();
            }

            @Override
            protected void onFailure(String resultCode, String msg) {
                ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.save_fail), Toast.LENGTH_SHORT).show();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.save_fail), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 保存结果处理
     */
    private void onSaveResult() {
        // When launched with IS_SHOW_TIPS "1", the screen closes right after a successful save.
        // Otherwise it waits 1000 ms and, if the activity still exists and is not finishing,
        // refetches account data through loadDataAndFinish, which closes the screen.
        if ("1".equals(showTipsFlag)) {
            if (saveDialog != null) {
                saveDialog.dismiss();
            }
            finish();
        } else {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (weakReference.get() != null && !weakReference.get().isFinishing()) {
                        loadDataAndFinish();
                    }
                }
            }, 1000);
        }
    }


    /**
     * 初始化标题栏
     */
    private void initTitle() {
        //设置左侧图片
        setLeftDrawable(R.drawable.head_ic_blue_return);
        //设置title文字标题
        setTitle(ResourceUtils.getString(R.string.edit_personal_profile));
        //设置提示文字隐藏
        binding.hintText.setVisibility(View.GONE);
        //设置输入框输入状态
        binding.inputFour.applySpecialCharFilter();
        // The three "other" inputs get a limit of 20 and the company name input a limit of 200,
        // each after the special-character filter.
        binding.inputFour.setMaxFilters(20);
        binding.inputThree.applySpecialCharFilter();
        binding.inputThree.setMaxFilters(20);
        binding.inputOne.applySpecialCharFilter();
        binding.inputOne.setMaxFilters(20);
        binding.inputTwo.applySpecialCharFilter();
        binding.inputTwo.setMaxFilters(200);
        // Making rowThree focusable and requesting focus gives it the initial focus instead of one
        // of the text inputs.
        binding.rowThree.setFocusable(true);
        binding.rowThree.setFocusableInTouchMode(true);
        binding.rowThree.requestFocus();
        // The picker is built here, before loadUserInfo runs, so the province data and picker
        // exist before any click on the region row.
        initCityPicker();

    }

    /**
     * 初始化ui数据绑定
     */
    private void initDataBinding() {
        // Replaces the content view with the bound layout; rootView is later used to find the
        // anchor for the date popup.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_personal_profile);
        rootView = binding.getRoot();
        // The phone label shows the stored username setting, which saveProfile later sends as
        // "phone".
        binding.labelSix.setText(SettingsFactory.newInstance().getString("username", ""));
        if (!StringUtil.isEmpty(birthday)) {
            binding.labelOne.setText(birthday);
        }
    }

    /**
     * 点击监听器
     */
    private ClickThrottleListener clickListener = new ClickThrottleListener() {
        @Override
        protected void onSafeClick(View v) {
            // The keyboard is closed before any picker opens, so the soft input does not overlap
            // the bottom dialogs.
            hideKeyboard();
            if (v.getId() == R.id.job) {
                //点击了职业框
                showJobPicker(weakReference.get());
            } else if (v.getId() == R.id.sexy) {
                //点击了性别框
                showSexPicker(weakReference.get());
            } else if (v.getId() == R.id.birthday) {
                //点击了生日框
                showBirthdayPicker(weakReference.get());
            } else if (v.getId() == R.id.district) {
                //点击了地区选择框
                showDistrictPicker(weakReference.get());
            } else if (v.getId() == R.id.industry) {
                //点击了行业选择框
                showIndustryPicker(weakReference.get());
            } else if (v.getId() == R.id.channel) {
                //点击了获取渠道弹窗
                showChannelPicker(weakReference.get());
            }
        }
    };

    /**
     * 选择渠道
     */
    private void showChannelPicker(Context context) {
        // The channel list is rebuilt from the string array on every call, but the listener keeps
        // the list captured when the dialog was first created.
        String[] channels = getResources().getStringArray(R.array.style_channel);
        List<String> channelList = new ArrayList<>();
        for (String channel : channels) {
            channelList.add(channel);
        }

        if (channelDialog == null) {
            channelDialog = new SelectTextBottomDialog(this,getString(R.string.profile_choosechannel), channelList, channelIndex);
            channelDialog.setListener((position, value) -> {
                channelIndex = position;
                binding.labelTwo.setTextColor(getResources().getColor(R.color.edit_text_color));
                binding.labelTwo.setText(channelList.get(position));
                // Choosing "other" refills inputOne with channelOther, the text loaded from the
                // profile; choosing a listed channel clears and hides it.
                if (channelIndex == 5) {
                    binding.inputOne.setVisibility(View.VISIBLE);
                    binding.inputOne.setText(channelOther);
                } else {
                    binding.inputOne.setVisibility(View.GONE);
                    binding.inputOne.setText("");
                }
                // A change is recorded when a profile is loaded and the picked position differs
                // from the loaded one; choosing the original position again clears the flag unless
                // the "other" branch below applies.
                if (userProfile != null && -1 != channelIndex && channelIndex != originalChannelIndex) {
                    channelChanged = true;
                } else if (5 == channelIndex && channelOther.equalsIgnoreCase(binding.inputOne.getText().toString().trim())) {
                    channelChanged = true;
                } else {
                    channelChanged = false;
                }
            });
        }
        channelDialog.show(getSupportFragmentManager(), "channel");
    }

    /**
     * 延时恢复屏幕背景透明度
     */
    private void setWindowAlphaDelayed(Context context, float alpha) {
        // After 300 ms the window is set back to full opacity through setWindowAlpha with 1.0f.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setWindowAlpha(weakReference.get(), 1.0f);
            }
        }, 300);
    }

    //设置屏幕背景透明效果
    public void setWindowAlpha(Context context, float alpha) {
        // The context must be an Activity, or the cast throws ClassCastException. The alpha is
        // written to the window attributes together with FLAG_DIM_BEHIND.
        Activity activity = (Activity) context;
        Window window = activity.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.alpha = alpha;
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setAttributes(layoutParams);
    }

    /**
     * 选择行业
     */
    private void showIndustryPicker(Context context) {
        // Same flow as the channel picker, with the industry array and index 9 as "other".
        String[] industrys = getResources().getStringArray(R.array.style_industry);
        List<String> indutsryL = new ArrayList<>();
        for (String industry : industrys) {
            indutsryL.add(industry);
        }
        if (industryDialog == null) {
            industryDialog = new SelectTextBottomDialog(this,getString(R.string.profile_industry), indutsryL, industryIndex);
            industryDialog.setListener(((position, value) -> {
                industryIndex = position;
                binding.labelFour.setTextColor(getResources().getColor(R.color.edit_text_color));
                binding.labelFour.setText(indutsryL.get(position));
                if (industryIndex == 9) {
                    binding.inputThree.setVisibility(View.VISIBLE);
                    binding.inputThree.setText(industryOther);
                } else {
                    binding.inputThree.setVisibility(View.GONE);
                    binding.inputThree.setText("");
                }
                // industryChanged follows the same rules as channelChanged, compared with
                // originalIndustryIndex.
                if (userProfile != null && -1 != industryIndex && industryIndex != originalIndustryIndex) {
                    industryChanged = true;
                } else if (9 == industryIndex && industryOther.equalsIgnoreCase(binding.inputThree.getText().toString().trim())) {
                    industryChanged = true;
                } else {
                    industryChanged = false;
                }
            }));
        }

        industryDialog.show(getSupportFragmentManager(),"");
    }


    /**
     * 地区选择器
     */
    private void showDistrictPicker(Context context) {
        // cityPicker is built in initTitle, so it is normally present by the time a row can be
        // clicked.
        if (cityPicker != null) {
            cityPicker.show();

        }
    }


    /**
     * 性别选择弹窗
     */
    private void showSexPicker(Context context) {
        // Gender positions map to the stored codes as 0 to "2" and 1 to "1" in fillFromUserInfo
        // and saveProfile.
        String[] sexArray = getResources().getStringArray(R.array.style_sex);
        List<String> sexList = new ArrayList<>();
        for (String sex : sexArray) {
            sexList.add(sex);
        }
        if (sexDialog == null) {
            sexDialog = new SelectTextBottomDialog(this,getString(R.string.profile_choosesex), sexList, genderIndex);
            sexDialog.setListener(((position, value) -> {
                genderIndex = position;
                binding.labelSeven.setTextColor(getResources().getColor(R.color.edit_text_color));
                binding.labelSeven.setText(sexList.get(position));
                // Without a loaded profile the flag stays false, so a gender picked before loading
                // finished is not treated as a change.
                if (userProfile != null && -1 != genderIndex && genderIndex != originalGenderIndex) {
                    genderChanged = true;
                } else {
                    genderChanged = false;
                }
            }));
        }

        sexDialog.show(getSupportFragmentManager(),"choose_sex");
    }

    /**
     * 职业选择弹窗
     */
    private void showJobPicker(Context context) {
        // Same flow as the channel picker, with the job array and index 6 as "other".
        String[] jobs = getResources().getStringArray(R.array.style_job);
        List<String> jobList = new ArrayList<>();
        for (String s : jobs) {
            jobList.add(s);
        }
        if (jobDialog == null) {
            jobDialog = new SelectTextBottomDialog(this, getString(R.string.profile_job), jobList, occupationIndex);
            jobDialog.setListener((position, value) -> {
                occupationIndex = position;
                binding.labelFive.setTextColor(getResources().getColor(R.color.edit_text_color));
                binding.labelFive.setText(jobList.get(position));
                if (occupationIndex == 6) {
                    binding.inputFour.setVisibility(View.VISIBLE);
                    binding.inputFour.setText(occupationOther);
                } else {
                    binding.inputFour.setVisibility(View.GONE);
                    binding.inputFour.setText("");
                }
                // A change is recorded when the position differs from the loaded one, or when
                // "other" is chosen and the input text, after trimming, differs from
                // occupationOther.
                if (userProfile != null && -1 != occupationIndex && occupationIndex != originalOccupationIndex) {
                    occupationChanged = true;
                } else if (6 == occupationIndex && !occupationOther.equalsIgnoreCase(binding.inputFour.getText().toString().trim())) {
                    occupationChanged = true;
                } else {
                    occupationChanged = false;
                }
            });
        }
        jobDialog.show(getSupportFragmentManager(),"job");
    }

    /**
     * 返回键，对编辑进行判断
     */
    @Override
    public void onBackPressed() {
        // Same route as the title-bar back button, so the system back key also asks before
        // discarding edits.
        confirmExit();
    }

    /**
     * 格式化生日
     **/
    private String formatBirthday(final String source) {
        // The source needs at least three "-"-separated parts, or indexing b[2] throws
        // ArrayIndexOutOfBoundsException: "1990-05-12" gives "1990年05月12日".
        String[] b = source.split("-");
        return b[0] + "年" + b[1] + "月" + b[2] + "日";
    }

    private void showBirthdayPicker(final Activity activity) {
        // The popup opens on the current birthday value, whether loaded or picked earlier, and is
        // anchored at the bottom of the layout's root view.
        DatePickerPopup popup = new DatePickerPopup(activity, birthday);
        popup.showAtBottom(rootView.findViewById(R.id.root));
        popup.setOnClickOkListener(new DatePickerPopup.OnDateSelectedListener() {
            @Override
            public void onDateSelected(String date) {
                birthday = date;
                binding.labelOne.setTextColor(getResources().getColor(R.color.edit_text_color));
                binding.labelOne.setText(formatBirthday(birthday));
                //前提数据不为空的时候判断
                if (userProfile != null && !"".equalsIgnoreCase(birthday) && !birthday.equalsIgnoreCase(userProfile.getBirthday())) {
                    birthdayChanged = true;
                } else {
                    birthdayChanged = false;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The cancel ids close the shared popupWindow, if one exists, and restore full window
        // opacity after a delay; save_back runs the same save path as the exit dialog's confirm.
        if (v.getId() == R.id.job_cancel || v.getId() == R.id.sex_cancel || v.getId() == R.id.industry_cancel || v.getId() == R.id.channel_cancel) {
            if (popupWindow != null) {
                popupWindow.dismiss();
                setWindowAlphaDelayed(weakReference.get(), 1f); //收回时恢复屏幕亮度
            }

        } else if (v.getId() == R.id.save_back) {
            saveProfile();
        }
    }

    @Override
    public void onOperationResult(int requestCode, OperationResult result, int downCode) {

    }
}
