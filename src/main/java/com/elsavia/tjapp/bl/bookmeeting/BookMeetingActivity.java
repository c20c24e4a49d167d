/*
 * Screen for booking a new meeting or editing an existing one, chosen by whether the launching
 * intent carries an UpdateBookMeetingInfoBean. That bean is bound to the layout and is the state
 * the rest of the class shares: the text watchers, the day/hour/minute option picker and the
 * account lookup write into it, and the submit button sends it through MeetingParamsFactory to the
 * book or update call of ApiService. Picker wheel positions live in dayIndex, hourIndex and
 * minuteIndex, which both the picker callbacks and the start/end time code read, so confirming a
 * start time also moves the end time to one hour later. Network replies are observed on the main
 * thread because their handlers change views, and onResume asks the server whether the
 * transcription switch should be visible.
 */
package com.elsavia.tjapp.bl.bookmeeting;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.elsavia.cloudmeetingsdk.config.MeetingConfig;
import com.elsavia.cloudmeetingsdk.analytics.Analytics;
import com.elsavia.tjapp.bl.lone.entity.BaseResponse;
import com.elsavia.cloudmeetingsdk.http.CloudCallback;
import com.elsavia.cloudmeetingsdk.http.CloudHttpClient;
import com.elsavia.cloudmeetingsdk.utils.JsonUtils;
import com.elsavia.cloudmeetingsdk.ui.fragment.InviteFragment;
import com.elsavia.cloudmeetingsdk.view.dialog.CloudDialog;
import com.elsavia.tjapp.BaseActivity;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.bl.api.ApiService;
import certification.SharedPrefsUtil;
import com.elsavia.tjapp.bl.lone.LoneConstants;
import com.elsavia.tjapp.bl.lone.manager.MeetingParamsFactory;
import com.elsavia.tjapp.bl.lone.entity.BookMeetingEntity;
import com.elsavia.tjapp.customui.ConfigPopupWindow;
import input.SimpleTextWatcher;
import com.elsavia.tjapp.databinding.ActivityBookMeetingBinding;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.GetAccountInfoBean;
import com.elsavia.tjapp.entity.response.BaseEntity;
import com.elsavia.tjapp.entity.response.BooKMeetingConfigBean;
import com.elsavia.tjapp.entity.response.MeetingTransBean;
import com.elsavia.tjapp.entity.response.ServiceMeetingBean;
import app.callback3.OperationResult;
import com.elsavia.tjapp.net.retrofit.ResponseObserver;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.TimeUtils;
import com.elsavia.tjapp.utils.log.LogUtils;
import com.elsavia.tjapp.utils.system.NetworkUtils;
import com.elsavia.tjapp.utils.ui.ToastUtils;
import com.elsavia.tjapp.utils.KeyboardUtils;
import com.elsavia.tjapp.net.retrofit.RetrofitClient;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.RequestBody;

/**
 * 预约会议
 */
public class BookMeetingActivity extends BaseActivity implements View.OnClickListener, TextView.OnEditorActionListener {
    /**
     * Generated layout binding; assigned in initView, which must run before any other method
     * touches views.
     */
    private ActivityBookMeetingBinding binding;
    private String mHostName;//主持人名字
    private String meetingTitle;//会议主题名字
    private String mPassword;//密码
    /**
     * Read from the "reqResultCode" intent extra (0 when absent) and handed back through setResult
     * when the invite dialog is cancelled.
     */
    private int resultCode;
    /**
     * Meeting shared by the whole screen: taken from the intent when editing or created empty when
     * booking, bound to the layout, and filled with start/end times, title, host name and
     * transcription flag before it is sent.
     */
    private UpdateBookMeetingInfoBean meetingInfo;
    //会议结束、开始时间选择器
    private OptionsPickerView timePicker;
    /**
     * Day wheel built by MeetingTimeSlotHelper; each slot gives a date string that the time code
     * parses and a display date shown in the form.
     */
    private List<MeetingTimeSlot> dayList = new ArrayList<>();
    /**
     * Hour wheel holds "0" to "23" and the minute wheel "0", "15", "30", "45"; both are filled in
     * initTimeData.
     */
    private List<String> hourList = new ArrayList<>();
    private List<String> minuteList = new ArrayList<>();
    /**
     * Current wheel positions shared by the picker, its finish button and the end-time
     * calculation; they index dayList, hourList and minuteList and must stay inside those lists.
     */
    private int dayIndex, hourIndex, minuteIndex;
    /**
     * Value of switchTranscription that means transcription is on; in edit mode it decides the
     * switch's starting state.
     */
    public static String TRANSCRIPTION_ON = "1";// 转写开关开启状态

    /**
     * Assigned only in loadIntentMeeting, from whether the intent carried a bean; decides update
     * over book on submit.
     */
    private boolean isEditMode;//true 为修改， false 为预约
    /**
     * Chooses what the picker's finish button does: true stores a start time and derives the end,
     * false validates the picked end against the stored start.
     */
    private boolean isSelectingStart = true; // 标记当前是否选择开始时间(是为开始时间，否为结束时间)
    /**
     * Loop bound for filling the hour wheel; the next constant bounds the minute loop.
     */
    public static int HOURS_PER_DAY = 24;  // 一天的小时数
    public static int MINUTES_PER_HOUR = 60; // 一小时的分钟数
    /**
     * Value of the option chosen in the config popup; stays empty until a choice is made and goes
     * into both the book and the update request bodies.
     */
    private String selectedConfigValue = "";
    /**
     * Error code that makes a failed book or update open the limit dialog instead of a toast.
     */
    public static String FREE_ACCOUNT_LIMIT_CODE = "110003"; // 免费账号限制码
    private InviteFragment inviteFragment;//预约后弹出窗，包含会议链接等信息
    /**
     * Intent extra key holding the meeting to edit.
     */
    public static String UPDATE_BEAN_EXTRA_KEY = "updateBookMeetingInfoBean";
    /**
     * Minimum gap, compared with the difference of two System.currentTimeMillis readings, before
     * another error toast may show.
     */
    private static int TOAST_INTERVAL_SECONDS = 10; // Toast最小显示间隔(毫秒)
    /**
     * Starts expanded, so the first toggle collapses the form section.
     */
    private boolean isAdvancedExpanded = true;
    /**
     * Built on the first config reply and reused afterwards.
     */
    private ConfigPopupWindow configPopup;
    /**
     * Time of the last throttled error toast; starting at 0 lets the first one through.
     */
    private long lastToastTime;

    /**
     * 初始化
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: initView sets binding and meetingInfo for everything after it, and the
        // picker must exist and its lists be filled before initDefaultStartTime reads them and
        // calls validateAndSetEndTime, which moves the picker wheels.
        super.onCreate(savedInstanceState);
        initView();
        initInputListeners();
        initTimePicker();
        initTimeData();
        initDefaultStartTime();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the screen, so the transcription switch follows the latest
        // account state.
        loadServiceInfo();
    }

    /**
     * Decides visibility of the transcription switch layout: account type 1 shows it at once, any
     * other type hands over to loadTransAvailability for a second check. Without a network a toast
     * is shown and the layout keeps its current visibility.
     */
    private void loadServiceInfo() {
        if (!NetworkUtils.isNetworkConnected()) {
            ToastUtils.makeText(getString(R.string.net_error), 1).show();
            return;
        }

        // The request runs on the IO scheduler and the reply is delivered on the main thread,
        // since the handlers change views.
        RetrofitClient.getInstance("https://meeting-api.example/").create(ApiService.class)
                .getServiceInfo().observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new ResponseObserver(weakReference.get(), mHandler) {
                    @Override
                    public void onSuccess(Object data) {
                        handleServiceInfo((ServiceMeetingBean) data);
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMessage) {
                        // A failed request leaves the switch visibility as it was and only shows
                        // the network message.
                        ToastUtils.makeText(BookMeetingActivity.this.getString(R.string.net_error), 0).show();
                    }

                    @Override
                    public void onStart() {

                    }

                    public void handleServiceInfo(ServiceMeetingBean entity) {
                        if (entity != null) {
                            // 仅当服务类型为1时显示转写按钮
                            if(entity.getAccountType() == 1){
                                // Type 1 shows the switch without checking any remaining
                                // transcription time.
                                binding.switchLayout.setVisibility(View.VISIBLE);
                            } else {//否则判断是否购买了转写
                                // Other account types depend on the transcription balance fetched
                                // by the second request.
                                loadTransAvailability();
                            }
                        } else {
                            if (entity != null && !TextUtils.isEmpty(entity.getDesc())) {
                                ToastUtils.makeText(entity.getDesc(), 0).show();
                            }
                        }
                    }
                });
    }

    /**
     * Second step for accounts whose type is not 1; without a network it only shows a toast and
     * leaves the switch as it is.
     */
    private void loadTransAvailability() {
        if (!NetworkUtils.isNetworkConnected()) {
            ToastUtils.makeText(getString(R.string.net_error), 1).show();
            return;
        }

        RetrofitClient.getInstance("https://meeting-api.example/").create(ApiService.class)
                .getTransInfo().observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new ResponseObserver(weakReference.get(), mHandler) {
                    @Override
                    public void onSuccess(Object data) {
                        handleTransAvailability((MeetingTransBean) data);
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMessage) {
                        ToastUtils.makeText(BookMeetingActivity.this.getString(R.string.net_error), 0).show();
                    }

                    @Override
                    public void onStart() {

                    }

                    public void handleTransAvailability(MeetingTransBean entity) {
                        if (entity != null) {
                            // 仅当还有转写时长大于0时显示按钮
                            if (entity.getAvailable() > 0) {
                                // The switch shows when the available amount is above 0 and is
                                // hidden otherwise, so a reply of 0 hides it and 5 shows it.
                                binding.switchLayout.setVisibility(View.VISIBLE);
                            } else{
                                binding.switchLayout.setVisibility(View.GONE);
                            }
                        } else {
                            if (entity != null && !TextUtils.isEmpty(entity.getDesc())) {
                                binding.switchLayout.setVisibility(View.GONE);
                                ToastUtils.makeText(entity.getDesc(), 0).show();
                            }
                        }
                    }
                });
    }

    /**
     * Fills the three wheel lists and picks the default start position. dayIndex starts at the
     * middle entry of dayList, for example 3 for a list of 7. The hour is the next full hour with
     * minute index 0: at 14:20 hourIndex becomes 15, giving a default start of 15:00. At 23:xx
     * there is no later hour that day, so dayIndex moves one entry forward and hourIndex stays 0,
     * giving 00:00 on the next day.
     */
    private void initTimeData() {
        // 日期（Day）
        dayList = MeetingTimeSlotHelper.buildDays();

        // 小时（Hour）
        for (int i = 0; i <= HOURS_PER_DAY - 1; i++) {
            // Hours are plain unpadded strings; selectTimeInPicker matches stored times against
            // these exact strings.
            hourList.add("" + i);
        }
        // 分钟（Minute）, 分钟间隔为15
        for (int i = 0; i < MINUTES_PER_HOUR; i++) {
            // Keeps 0, 15, 30 and 45, so the minute wheel moves in quarter hours.
            if (i % 15 == 0) {
                minuteList.add("" + i);
            }
        }
        dayIndex = dayList.size() / 2;

        // Current hour in the range 0 to 23.
        int start_hour = Integer.parseInt(new SimpleDateFormat("HH", Locale.getDefault()).format(System.currentTimeMillis()));
        if (start_hour == HOURS_PER_DAY - 1) {
            dayIndex++;
        } else {
            // hourList holds i at position i, so this is simply the current hour plus one.
            hourIndex = Integer.parseInt(hourList.get(start_hour)) + 1;
        }

    }

    /**
     * Builds the three-wheel picker with a custom layout. The select listener only logs; the
     * positions actually used come from onOptionsSelectChanged, which copies every wheel move into
     * dayIndex, hourIndex and minuteIndex.
     */
    private void initTimePicker() {
        timePicker = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                LogUtils.e("@demo options1:", options1 + "   option2:" + option2 + "   options3:" + options3);
            }
        }).setLayoutRes(R.layout.pickerview_book_meeting, new CustomListener() {
            @Override
            public void customLayout(View v) {
                // Finish and cancel buttons come from the custom picker layout, not the activity
                // layout.
                TextView tv_finish = (TextView) v.findViewById(R.id.tv_finish);
                TextView tv_cancel = (TextView) v.findViewById(R.id.tv_cancel);
                tv_finish.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 会议开始时间
                        if (isSelectingStart) {
                            // Start mode builds "date HH:MM" from the current indices; getDate
                            // supplies the part the time code parses, getDisplayDate the text for
                            // the form.
                            String strYMD = dayList.get(dayIndex).getDisplayDate(); // 年月日
                            String strHHMM = TimeUtils.joinHourMinute(hourList.get(hourIndex), minuteList.get(minuteIndex)); //时分
                            String strDate = dayList.get(dayIndex).getDate() + " " + strHHMM;
                            // Start times not after now are rejected: a throttled toast shows, the
                            // picker stays open and the stored times stay unchanged.
                            if (TimeUtils.isAfterNow(strDate)) {
                                // 设置会议开始时间
                                meetingInfo.setStartTime(strDate);
                                meetingInfo.setStartTimeDate(strYMD);
                                meetingInfo.setStartTimeHour(strHHMM);
                            } else {
                                if ((System.currentTimeMillis() - lastToastTime) > TOAST_INTERVAL_SECONDS) {
                                    ToastUtils.makeText("开始时间不得小于当前时间", 1).show();
                                    lastToastTime = System.currentTimeMillis();
                                }
                                return;
                            }
                        }

                        // Runs in both modes: after a start pick it moves the end to one hour
                        // later; in end mode it checks the picked end and keeps the picker open on
                        // failure.
                        boolean isTimeValid = validateAndSetEndTime();
                        if (!isTimeValid) {
                            return;
                        }
                        // The picker closes only after a pick that passed its checks.
                        timePicker.dismiss();
                    }
                });
                tv_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancel closes without writing to meetingInfo; the indices keep wherever
                        // the wheels were moved, and the next open resets them from the stored
                        // time.
                        timePicker.dismiss();
                    }
                });

            }
        }).setOutSideCancelable(true).setContentTextSize(15).setTextColorCenter(Color.parseColor("#203152")).setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
            @Override
            public void onOptionsSelectChanged(int option1, int option2, int option3) {
                // Keeps the shared indices in step with the wheels, so the finish button reads the
                // scrolled position.
                dayIndex = option1;
                hourIndex = option2;
                minuteIndex = option3;


            }
        }).build();
    }


    /**
     * Wires the three edit texts: each watcher copies its trimmed text into a field (nameEdit to
     * meetingTitle, topicEdit to mPassword, descriptionEdit to mHostName), rechecks the submit
     * button and shows that field's clear icon only while it has text and focus. The shared focus
     * listener applies the same rule when focus moves.
     */
    private void initInputListeners() {
        binding.nameEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Trimmed, so a field holding only spaces counts as empty and keeps submit
                // disabled.
                meetingTitle = s.toString().trim();
                updateSubmitEnabled();
                if (!TextUtils.isEmpty(meetingTitle) && meetingTitle.length() > 0 && binding.nameEdit.hasFocus()) {
                    binding.thirdImage.setVisibility(View.VISIBLE);
                } else {
                    binding.thirdImage.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
            }
        });
        binding.topicEdit.addTextChangedListener(new SimpleTextWatcher() {


            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mPassword = s.toString().trim();
                updateSubmitEnabled();
                if (!TextUtils.isEmpty(mPassword) && mPassword.length() > 0 && binding.topicEdit.hasFocus()) {
                    binding.firstRowLayout.setVisibility(View.VISIBLE);
                    // Keeps the cursor at the end of the password while typing.
                    binding.topicEdit.setSelection(mPassword.length());
                } else {
                    binding.firstRowLayout.setVisibility(View.GONE);
                }


            }

            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
            }
        });
        binding.descriptionEdit.addTextChangedListener(new SimpleTextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mHostName = s.toString().trim();
                updateSubmitEnabled();
                if (!TextUtils.isEmpty(mHostName) && mHostName.length() > 0 && binding.descriptionEdit.hasFocus()) {
                    binding.firstImage.setVisibility(View.VISIBLE);
                } else {
                    binding.firstImage.setVisibility(View.GONE);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
            }
        });
        // These filters go on the meeting name and host name fields; the password field gets none.
        InputFilter[] filters = {
                new InputFilter() {
                    @Override
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                        // An inserted chunk must consist wholly of letters, digits, CJK
                        // ideographs, underscore or the listed punctuation; returning null keeps
                        // it as typed, returning "" drops the whole chunk, so a paste with one
                        // disallowed character inserts nothing.
                        String expression = "[a-zA-Z0-9\u4E00-\u9FA5_(),，：、（）—-]+";
                        Pattern compile = Pattern.compile(expression);
                        Matcher matcher = compile.matcher(source.toString());
                        if (matcher.matches()) {
                            return null;
                        } else {
                            return "";
                        }
                    }
                },
                new InputFilter.LengthFilter(50)
        };
        // The length filter then caps both fields at 50 characters.
        binding.nameEdit.setFilters(filters);
        binding.descriptionEdit.setFilters(filters);

        // One listener serves three fields, told apart by view ID.
        View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (v.getId() == R.id.book_meeting_name) {
                    if (hasFocus && !binding.nameEdit.getText().toString().trim().isEmpty()) {
                        binding.thirdImage.setVisibility(View.VISIBLE);
                    } else {
                        binding.thirdImage.setVisibility(View.GONE);
                    }
                } else if (v.getId() == R.id.book_meeting_password) {
                    if (hasFocus && !binding.topicEdit.getText().toString().trim().isEmpty()) {
                        binding.firstRowLayout.setVisibility(View.VISIBLE);
                    } else {
                        binding.firstRowLayout.setVisibility(View.GONE);
                    }
                } else if (v.getId() == R.id.book_nickname) {
                    if (hasFocus && !binding.descriptionEdit.getText().toString().trim().isEmpty()) {
                        binding.firstImage.setVisibility(View.VISIBLE);
                    } else {
                        binding.firstImage.setVisibility(View.GONE);
                    }
                }
            }
        };
        binding.nameEdit.setOnFocusChangeListener(onFocusChangeListener);
        binding.topicEdit.setOnFocusChangeListener(onFocusChangeListener);
        binding.descriptionEdit.setOnFocusChangeListener(onFocusChangeListener);
    }

    /**
     * Inflates the layout, reads the intent and fills the header. Title and submit text are picked
     * by whether the bean has a role name, while the transcription switch state uses isEditMode.
     */
    private void initView() {

        binding = DataBindingUtil.setContentView(this, R.layout.activity_book_meeting);

        this.resultCode = getIntent().getIntExtra("reqResultCode", 0);

        loadIntentMeeting();
        // Empty role name gives the new-booking texts; otherwise the modify texts and the stored
        // pd label, falling back to the common-use label when pd is empty.
        if (TextUtils.isEmpty(meetingInfo.getRoleName())) {
            binding.joinMeetingHeader.tvTitle.setText(getString(R.string.book_meeting));
            binding.submitButton.setText(getString(R.string.book_meeting));
            binding.endTimeText.setText(getResources().getString(R.string.common_use));

        } else {
            binding.joinMeetingHeader.tvTitle.setText(getString(R.string.change_meeting_info));
            binding.submitButton.setText(getString(R.string.confirm_modify));
            if (!TextUtils.isEmpty(meetingInfo.getPd())) {
                binding.endTimeText.setText(meetingInfo.getPd());
            } else {
                binding.endTimeText.setText(getResources().getString(R.string.common_use));
            }
        }


        binding.joinMeetingHeader.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BookMeetingActivity.this.finish();
            }
        });

        // Clicks route to onClick and IME actions to onEditorAction on this activity.
        binding.arrowImage.setOnClickListener(this);
        binding.secondRelativeLayout.setOnClickListener(this);
        binding.firstRelativeLayout.setOnClickListener(this);
        binding.descriptionEdit.setOnEditorActionListener(this);
        binding.topicEdit.setOnEditorActionListener(this);
        binding.nameEdit.setOnEditorActionListener(this);
        binding.submitButton.setOnClickListener(this);
        binding.thirdImage.setOnClickListener(this);
        binding.secondImage.setOnClickListener(this);
        binding.firstImage.setOnClickListener(this);
        binding.topLayout.setOnClickListener(this);
        binding.switchLayout.setOnClickListener(this);

        // New bookings start with transcription off; edits start from the stored value compared
        // with TRANSCRIPTION_ON.
        if (isEditMode) {
            if (meetingInfo.getSwitchTranscription().equals(TRANSCRIPTION_ON)) {
                binding.switchButton.setOpened(true);
            } else {
                binding.switchButton.setOpened(false);
            }
        } else {
            binding.switchButton.setOpened(false);
        }


        // 聚焦输入框
        focusPasswordField();
    }

    /**
     * 聚焦至密码输入框
     */
    private void focusPasswordField() {
        // 使输入框可获取焦点
        binding.topicEdit.setFocusable(true);
        // Focus goes to the password field and the window asks for the soft keyboard to be shown.
        binding.topicEdit.setFocusableInTouchMode(true);
        binding.topicEdit.requestFocus();
        // 显示软键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    /**
     * An intent with the extra means edit mode with that bean; without it a new empty bean is
     * made. The bean is then bound, so layout expressions read the same object later methods
     * change.
     */
    private void loadIntentMeeting() {

        if (getIntent().getSerializableExtra(UPDATE_BEAN_EXTRA_KEY) == null) {
            isEditMode = false;
            meetingInfo = new UpdateBookMeetingInfoBean();

        } else {
            isEditMode = true;
            meetingInfo = (UpdateBookMeetingInfoBean) getIntent().getSerializableExtra(UPDATE_BEAN_EXTRA_KEY);

        }
        binding.setBookMeetingInfo(meetingInfo);
    }

    /**
     * Dispatches by resource ID. The time rows set isSelectingStart, hide the keyboard, move the
     * indices to the stored start or end time, load the lists, apply the indices and show the
     * picker with a matching title.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.advanced_setup:
                toggleAdvanced();
                break;
            case R.id.iv_clear_host_name: {
                binding.descriptionEdit.setText("");
                binding.descriptionEdit.setSelection(0);
                break;
            }
            case R.id.iv_clear_input: {
                binding.topicEdit.setText("");
                binding.topicEdit.setSelection(0);
                break;
            }
            case R.id.iv_clear_meeting_name:
                binding.nameEdit.setText("");
                binding.nameEdit.setSelection(0);
                break;

            case R.id.password_eye:
                togglePasswordVisibility();
                break;
            case R.id.layout_start_time://选择开始时间
                // 设置标志为选择开始时间
                isSelectingStart = true;
                KeyboardUtils.hideKeyboardFromView(binding.lastImage);

                // Needs meetingInfo's start time already set, as initDefaultStartTime or the
                // edited bean provide.
                selectTimeInPicker(meetingInfo.getStartTime());
                // Lists are loaded before syncPickerSelection applies the indices to them.
                timePicker.setNPicker(dayList, hourList, minuteList);
                syncPickerSelection();
                ((TextView) timePicker.findViewById(R.id.tv_title_text)).setText("开始时间");
                timePicker.show();
                break;

            case R.id.layout_end_time:
                // 设置标志为选择结束时间
                isSelectingStart = false;

                // Same steps as the start row, but the indices come from the stored end time.
                selectTimeInPicker(meetingInfo.getEndTime());

                KeyboardUtils.hideKeyboardFromView(binding.lastImage);

                timePicker.setNPicker(dayList, hourList, minuteList);
                syncPickerSelection();
                ((TextView) timePicker.findViewById(R.id.tv_title_text)).setText("结束时间");
                timePicker.show();
                break;
            case R.id.btn_book:
                // Keyboard is hidden and focus cleared before sending; edit mode updates the
                // existing meeting, otherwise a new one is booked.
                hideKeyboardAndClearFocus();
                if (isEditMode) {
                    updateMeeting();
                } else {
                    createMeeting();
                }


                break;
            case R.id.rl_domain_model:
                // The option list is fetched again on every click of this row.
                loadConfigs();
                break;
        }

    }

    /**
     * Requests the option list with configKey "TRANS_PD". Only a reply whose retcode equals the
     * fixed code and whose biz is non-null opens the popup; other replies toast their desc when it
     * is present, and a request error toasts the network message.
     */
    private void loadConfigs() {
        Map<String, String> params = new HashMap<>();
        params.put("configKey", "TRANS_PD");

        CloudHttpClient.request("https://meeting-api.example/user/sys/getSysConfig", params, new CloudCallback() {
            @Override
            public void onSuccess(Object data) {
                handleConfigResponse((BaseResponse) data);

            }

            @Override
            public void onError() {
                ToastUtils.makeText(BookMeetingActivity.this.getString(R.string.net_error), 0).show();
            }

            public void handleConfigResponse(BaseResponse entity) {
                if (entity != null && entity.getRetcode() != null && entity.getRetcode().equals("000000")) {
                    if (entity.getBiz() != null) {
                        // biz is parsed into config beans for the popup rows.
                        List<BooKMeetingConfigBean> list = JsonUtils.parseArray(entity.getBiz(), BooKMeetingConfigBean.class);


                        showConfigPopup((ArrayList<BooKMeetingConfigBean>) list);
                    }
                } else {
                    if (entity != null && !TextUtils.isEmpty(entity.getDesc())) {
                        ToastUtils.makeText(entity.getDesc(), 1).show();
                    }
                }
            }
        });
    }

    /**
     * The popup is created on the first call with that call's list; later calls reuse it as it is.
     * It opens at the bottom centre of the content view unless already showing.
     */
    private void showConfigPopup(ArrayList<BooKMeetingConfigBean> list) {
        if (configPopup == null) {
            configPopup = new ConfigPopupWindow(BookMeetingActivity.this, list, new ConfigPopupWindow.PopupSelectListener() {
                @Override
                public void onSelected(String value, String title) {
                    // The title is shown in the form, the value kept for the request bodies, and
                    // an analytics event logged.
                    binding.endTimeText.setText(title);
                    selectedConfigValue = value;
                    Analytics.onEvent("Y020007");
                }
            });
        }
        if (!configPopup.isShowing()) {
            View parent = ((ViewGroup) weakReference.get().findViewById(android.R.id.content));
            configPopup.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    private void toggleAdvanced() {
        // Flips the state first, so the branch below shows the new state.
        isAdvancedExpanded = !isAdvancedExpanded;

        if (isAdvancedExpanded) {
            // 展开状态
            binding.formLayout.setVisibility(View.VISIBLE);
            binding.topImage.setImageDrawable(ContextCompat.getDrawable(BookMeetingActivity.this, R.mipmap.ic_down_arrow));
        } else {
            // 收起状态
            binding.formLayout.setVisibility(View.GONE);
            binding.topImage.setImageDrawable(ContextCompat.getDrawable(BookMeetingActivity.this,
                    R.mipmap.ic_right_black_arrow));
        }
    }
    /**
     * 处理会议修改逻辑
     */
    private void updateMeeting() {
        // The switch state is written to the bean as "1" or "0" before the body is built from it.
        if (binding.switchButton.isOpened()) {
            meetingInfo.setSwitchTranscription(String.valueOf(1));
        } else {
            meetingInfo.setSwitchTranscription(String.valueOf(0));
        }

        // The body combines the bean with selectedConfigValue and is sent with the factory's
        // token.
        RequestBody param = MeetingParamsFactory.getInstance().buildUpdateBody(meetingInfo, selectedConfigValue);
        RetrofitClient.getInstance().create(ApiService.class)
                .updateMeeting(MeetingParamsFactory.getInstance().getToken(), param)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ResponseObserver(weakReference.get(), mHandler) {
                    @Override
                    public void onSuccess(Object data) {
                        handleUpdateResult((BaseEntity) data);

                    }

                    @Override
                    public void onFailure(String errorCode, String errorMessage) {
                        // The limit code opens the dialog; any other error shows its message,
                        // throttled.
                        if (FREE_ACCOUNT_LIMIT_CODE.equals(errorCode)) {
                            showFreeAccountLimitDialog();
                        } else {

                            if ((System.currentTimeMillis() - lastToastTime) > TOAST_INTERVAL_SECONDS) {
                                ToastUtils.makeText(errorMessage, 1).show();
                                lastToastTime = System.currentTimeMillis();
                            }
                        }
                    }

                    @Override
                    public void onStart() {

                    }

                    public void handleUpdateResult(BaseEntity entity) {
                        // isEditMode is true whenever updateMeeting runs from the submit button,
                        // so this branch sets result 105 and shows the modified toast; the
                        // activity then closes.
                        if (isEditMode) {//修改预约回调界面
                            BookMeetingActivity.this.setResult(105);
                            ToastUtils.makeText("修改成功", 1).show();
                        } else {
                            ToastUtils.makeText("预约成功", 1).show();
                        }
                        BookMeetingActivity.this.finish();
                    }
                });
    }

    @Override
    public void finish() {
        // Every call to finish on this activity, including the back button and closing after
        // success, plays the slide-out animation.
        super.finish();
        overridePendingTransition(0, R.anim.activity_push_right_out);
    }

    /**
     * 显示免费账号限制对话框
     */
    private void showFreeAccountLimitDialog() {
        // Informational dialog: both listener methods are empty, so pressing its button only
        // closes it.
        CloudDialog dialog = new CloudDialog(this);
        dialog.setTitle(getString(R.string.meeting_limit_one_hour));
        dialog.setTips(getString(R.string.free_account_error));
        // Empty first label and one label for the acknowledge button.
        dialog.setButtons("", getString(R.string.ok_iknow));
        dialog.setListener(new CloudDialog.ConfirmDialogListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onConfirm() {

            }
        });
        dialog.show();
    }

    /**
     * 验证并设置结束时间
     * 选择开始时间时，结束时间默认为开始时间后一小时
     */
    private boolean validateAndSetEndTime() {

        // Start mode sets end to start plus one hour with the same minute, and hour 23 rolls to
        // hour 0 of the next day: 14:15 gives 15:15, 23:30 gives 00:30 the following day. End mode
        // accepts the picked time only if TimeUtils.isValidEndTime passes against the stored
        // start; otherwise a throttled toast shows, false is returned and the stored times stay
        // unchanged.
        String strYMD;
        String strHHMM;

        String strDate;
        if (isSelectingStart) {
            // Moves the wheels to the computed end position.
            if (hourList.size() - 1 == hourIndex) {
                timePicker.setSelectOptions(dayIndex + 1, 0, minuteIndex);
            } else {
                timePicker.setSelectOptions(dayIndex, hourIndex + 1, minuteIndex);


            }
            if (hourList.size() - 1 == hourIndex) {
                // The next day can lie past the end of dayList, so dayAfter builds it when needed.
                MeetingTimeSlot nextDay = dayAfter(dayIndex);
                strYMD = nextDay.getDisplayDate(); // 年月日
                strHHMM = TimeUtils.joinHourMinute(hourList.get(0), minuteList.get(minuteIndex)); //时分
                strDate = nextDay.getDate() + " " + TimeUtils.joinHourMinute(hourList.get(0), minuteList.get(minuteIndex));
            } else {
                strYMD = dayList.get(dayIndex).getDisplayDate(); // 年月日
                strHHMM = TimeUtils.joinHourMinute(hourList.get(hourIndex + 1), minuteList.get(minuteIndex)); //时分
                strDate = dayList.get(dayIndex).getDate() + " " + TimeUtils.joinHourMinute(hourList.get(hourIndex + 1), minuteList.get(minuteIndex));
            }
        } else {
            strYMD = dayList.get(dayIndex).getDisplayDate(); // 年月日
            strHHMM = TimeUtils.joinHourMinute(hourList.get(hourIndex), minuteList.get(minuteIndex)); //时分
            strDate = dayList.get(dayIndex).getDate() + " " + TimeUtils.joinHourMinute(hourList.get(hourIndex), minuteList.get(minuteIndex));
            if (TimeUtils.isValidEndTime(meetingInfo.getStartTime(), strDate)) {

            } else {
                if ((System.currentTimeMillis() - lastToastTime) > TOAST_INTERVAL_SECONDS) {
                    ToastUtils.makeText(getString(R.string.length_of_meeting_error), 1).show();
                    lastToastTime = System.currentTimeMillis();
                }
                return false;
            }
        }
        //设置会议结束时间
        meetingInfo.setEndTime(strDate);
        meetingInfo.setEndTimeDate(strYMD);
        meetingInfo.setEndTimeHour(strHHMM);

        return true;
    }

    /**
     * The picker day after the given one. Past the last day of the list it is built as
     * MeetingTimeSlotHelper builds the list's days.
     */
    private MeetingTimeSlot dayAfter(int index) {
        // Inside the list the next entry is returned. Past it, the slot's date is parsed as
        // yyyy-MM-dd, one day is added and the slot is built by MeetingTimeSlotHelper. If parsing
        // fails the stack trace is printed and the calendar keeps the current time before the day
        // is added.
        if (index + 1 < dayList.size()) {
            return dayList.get(index + 1);
        }
        SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(date.parse(dayList.get(index).getDate()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        return MeetingTimeSlotHelper.slotOf(calendar);
    }

    /**
     * 同步选择器的选中状态
     */
    private void syncPickerSelection() {
        // Applies the shared indices to the three wheels.
        timePicker.setSelectOptions(dayIndex, hourIndex, minuteIndex);
    }

    /**
     * 切换密码可见性
     */
    private void togglePasswordVisibility() {
        // Text is read first so the cursor can be restored after the type change.
        String pair = binding.topicEdit.getText().toString();
        // Exact match on text class plus password variation; any other input type goes to the
        // hidden-password branch.
        if (binding.topicEdit.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
            binding.arrowImage.setBackgroundResource(R.drawable.ic_open_eye);
            binding.topicEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            binding.arrowImage.setBackgroundResource(R.drawable.ic_close_eye);
            binding.topicEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        // The cursor goes back to the end of the existing text once the input type has changed.
        if (!TextUtils.isEmpty(pair)) {
            binding.topicEdit.setSelection(pair.length());
        }
    }

    /**
     * Fills host name and title first from local sources, then asks the server. A non-empty real
     * name replaces both and is written to the host field, which fires its watcher and rechecks
     * the submit button. A returned local PMI is kept in MeetingConfig. Failures show a throttled
     * toast only when a message is present.
     */
    private void loadAccountInfo() {
        //先使用缓存或默认的主持人名字
        initHostName();
        //请求获取账号信息
        RetrofitClient.getInstance().create(ApiService.class)
                .getAccountInfo(MeetingParamsFactory.getInstance().getToken())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ResponseObserver(weakReference.get(), mHandler) {
                    @Override
                    public void onSuccess(Object data) {
                        handleAccountInfo((GetAccountInfoBean) data);
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMessage) {
                        if (!TextUtils.isEmpty(errorMessage)) {
                            if ((System.currentTimeMillis() - lastToastTime) > TOAST_INTERVAL_SECONDS) {
                                ToastUtils.makeText(errorMessage, 1).show();
                                lastToastTime = System.currentTimeMillis();
                            }
                        }
                    }

                    @Override
                    public void onStart() {

                    }

                    public void handleAccountInfo(GetAccountInfoBean getAccountInfoBean) {

                        if (!TextUtils.isEmpty(getAccountInfoBean.getRealName())) {

                            mHostName = getAccountInfoBean.getRealName();
                            // The title is the real name plus a fixed suffix, which differs from
                            // the suffix initHostName uses.
                            meetingTitle = mHostName + "的云会议";
                            meetingInfo.setTitle(meetingTitle);
                            meetingInfo.setRoleName(mHostName);
                            // setText fires the host field's watcher, which sets mHostName again
                            // from the trimmed text.
                            binding.descriptionEdit.setText(meetingInfo.getRoleName());
                            binding.descriptionEdit.setSelection(meetingInfo.getRoleName().length());
                        }
                        if (!TextUtils.isEmpty(getAccountInfoBean.getLocalPmi())) {
                            MeetingConfig.localPmi = getAccountInfoBean.getLocalPmi();
                        }
                    }
                });
    }

    private void initHostName() {
        // Host name comes from the saved HOST_NAME_KEY preference, then the logged-in user name,
        // then the default nickname resource; the title is that name plus a fixed suffix, and both
        // go into the bean.
        String nameAsHost = SharedPrefsUtil.getStringWithDefault(this, LoneConstants.HOST_NAME_KEY, "");
        if (!TextUtils.isEmpty(nameAsHost)) {
            mHostName = nameAsHost;
        } else {
            if (AccountManager.getInstance().isLogin()) {
                mHostName = AccountManager.getInstance().getmUserName();
            } else {
                mHostName = ResourceUtils.getString(R.string.join_meeting_default_nickname);
            }
        }
        meetingTitle = mHostName + "的会议";
        meetingInfo.setTitle(meetingTitle);
        meetingInfo.setRoleName(mHostName);
    }

    /**
     * 更新提交按钮状态
     */
    private void updateSubmitEnabled() {
        // Enabled only when title, password and host name are all non-empty after trimming;
        // TextUtils.isEmpty treats a field still null as empty.
        boolean enabled = !TextUtils.isEmpty(meetingTitle)
                && meetingTitle.length() > 0
                && !TextUtils.isEmpty(mPassword)
                && !TextUtils.isEmpty(mHostName);
        binding.submitButton.setEnabled(enabled);
    }

    /**
     * 处理编辑器操作
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Done hides the keyboard; returning false lets the default handling of the action run as
        // well.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            hideKeyboardAndClearFocus();
        }
        return false;
    }

    /**
     * 隐藏键盘并清除焦点
     */
    public void hideKeyboardAndClearFocus() {
        // Hides the keyboard and clears focus from all three fields, which also hides their clear
        // icons through the focus listener.
        KeyboardUtils.hideKeyboardFromView(binding.lastImage);
        binding.descriptionEdit.clearFocus();
        binding.topicEdit.clearFocus();
        binding.nameEdit.clearFocus();

    }

    @Override
    public void onOperationResult(int requestID, OperationResult result, int errCode) {

    }

    /**
     * 创建新会议
     */
    private void createMeeting() {
        // Books a new meeting from the bean. Start and end go through TimeUtils.toFullTime, and
        // the same converted strings reach showInviteDialog after success. Failures follow the
        // update rule: the limit code opens the dialog, other errors show a throttled toast.
        String isOpenTranscript;
        if (binding.switchButton.isOpened()) {
            isOpenTranscript = String.valueOf(1);
        } else {
            isOpenTranscript = String.valueOf(0);
        }
        String timeStart = TimeUtils.toFullTime(meetingInfo.getStartTime());
        String timeEnd = TimeUtils.toFullTime(meetingInfo.getEndTime());
        // Argument order follows buildBookBody's parameter list, not the order of the form.
        RequestBody param = MeetingParamsFactory.getInstance().buildBookBody(timeEnd, meetingInfo.getPassword(), meetingInfo.getRoleName(), timeStart, isOpenTranscript, meetingInfo.getTitle(), MeetingConfig.meetingSource,
                selectedConfigValue);
        RetrofitClient.getInstance().create(ApiService.class)
                .bookMeeting(MeetingParamsFactory.getInstance().getToken(), param)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ResponseObserver(weakReference.get(), mHandler) {
                    @Override
                    public void onSuccess(Object data) {
                        handleMeetingEntity((BookMeetingEntity) data);


                    }

                    @Override
                    public void onFailure(String errorCode, String errorMessage) {
                        if (FREE_ACCOUNT_LIMIT_CODE.equals(errorCode)) {
                            showFreeAccountLimitDialog();
                        } else {
                            if ((System.currentTimeMillis() - lastToastTime) > TOAST_INTERVAL_SECONDS) {
                                ToastUtils.makeText(errorMessage, 1).show();
                                lastToastTime = System.currentTimeMillis();
                            }
                        }
                    }

                    @Override
                    public void onStart() {

                    }

                    // After success the invite dialog shows; the activity closes when that dialog
                    // is cancelled.
                    public void handleMeetingEntity(BookMeetingEntity entity) {
                        // 显示会议邀请对话框
                        showInviteDialog(timeStart, timeEnd, entity.getJoinUrl());
                        ToastUtils.makeText("预约会议成功", 1).show();
                    }
                });
    }

    /**
     * 显示会议邀请信息
     */
    private void showInviteDialog(String timeStart, String timeEnd, String joinUrl) {
        // The meeting number comes from the stored LOCAL_PMI preference, not from
        // MeetingConfig.localPmi set by loadAccountInfo; host, number and link are written to
        // static MeetingConfig fields.
        String localPmi = SharedPrefsUtil.getString4(this, "LOCAL_PMI");
        MeetingConfig.hostName = meetingInfo.getRoleName();
        MeetingConfig.meetingNumber = localPmi;
        MeetingConfig.joinUrl = joinUrl;

        // The fragment is made once; cancelling it returns resultCode and closes the screen.
        if (inviteFragment == null) {
            inviteFragment = new InviteFragment();
            inviteFragment.setDialogListener(new CloudDialog.ConfirmDialogListener() {
                @Override
                public void onCancel() {
                    BookMeetingActivity.this.setResult(resultCode);
                    BookMeetingActivity.this.finish();
                }

                @Override
                public void onConfirm() {
                }
            });
        }
        // 格式化时间显示
        timeStart = timeStart.replace("-", "/");
        // The date keeps its part before the space with dashes turned into slashes, and times are
        // cut to hour:minute, so a time part 09:30:00 shows as 09:30. A string with no space or no
        // colon throws here.
        String[] timeSplit1 = timeStart.split(" ");
        String date = timeSplit1[0];
        String startTime = timeSplit1[1];
        startTime = startTime.split(":")[0] + ":" + startTime.split(":")[1];
        // Only the time part of the end is used, since the invite shows a single date.
        timeEnd = timeEnd.split(" ")[1];
        String endTime = timeEnd.split(":")[0] + ":" + timeEnd.split(":")[1];

        // 构建完整邀请文本
        String inviteText =
                meetingInfo.getRoleName() + " 邀请您参加会议\n会议主题：" + meetingInfo.getTitle()
                        + " \n会议时间：" + date + " " + startTime + "-" + endTime
                        + "\n点击链接接受会议邀约：" + joinUrl
                        + "\n会议号：  " + localPmi + " \n会议密码：" + meetingInfo.getPassword()
                        + "\n最新版本下载地址：https://meeting-web.example/download.html";

        // The text is set before the fragment is shown.
        inviteFragment.setInviteText(inviteText);

        // A second success while the invite is still showing does not show it again.
        if (inviteFragment != null && !inviteFragment.isShowing()) {
            inviteFragment.show(getSupportFragmentManager(), "invite");
        }
    }

    /**
     * 新预约时初始化默认的开始时间和结束时间
     */
    private void initDefaultStartTime() {
        // Runs only for new bookings, marked by an empty role name. The start comes from the
        // indices set in initTimeData, such as 15:00 when opened at 14:20; transcription starts
        // off. isSelectingStart is still true here, so validateAndSetEndTime sets the end one hour
        // later, 16:00; the account lookup then fills host name and title.
        if (TextUtils.isEmpty(meetingInfo.getRoleName())) {
            String strYMD = dayList.get(dayIndex).getDisplayDate(); // 年月日
            String strHHMM = TimeUtils.joinHourMinute(hourList.get(hourIndex), minuteList.get(minuteIndex));//时分
            String strDate = dayList.get(dayIndex).getDate() + " " + strHHMM;

            //设置会议开始时间
            meetingInfo.setStartTime(strDate);
            meetingInfo.setStartTimeDate(strYMD);
            meetingInfo.setStartTimeHour(strHHMM);

            meetingInfo.setSwitchTranscription("0");
            // 计算根据开始时间计算结束时间
            validateAndSetEndTime();

            //获取主持人缺省的名字为预约人昵称
            loadAccountInfo();
        }
    }

    /**
     * 在选择器中选择指定时间
     *
     * @param startTime 时间字符串
     */
    private void selectTimeInPicker(String startTime) {
        // Moves the shared indices to a stored "date time" string: the date must equal a slot's
        // getDate, and the hour and minute parts must equal the wheel strings exactly. A part with
        // no match leaves its index as it was; a string without a space or a colon throws.
        MeetingTimeSlot time = new MeetingTimeSlot();
        String[] date_time = startTime.split(" ");
        time.setDate(date_time[0]);
        String times = startTime.split(" ")[1];

        for (int j = 0; j < dayList.size(); j++) {
            if (dayList.get(j).getDate().equals(time.getDate())) {
                dayIndex = j;
            }
        }
        for (int j = 0; j < hourList.size(); j++) {
            if (hourList.get(j).equals(times.split(":")[0])) {
                hourIndex = j;
            }
        }

        for (int j = 0; j < minuteList.size(); j++) {
            if (minuteList.get(j).equals(times.split(":")[1])) {
                minuteIndex = j;
            }
        }
    }

}
