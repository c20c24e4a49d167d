/*
 * Runs the login screen, with one login fragment in a pager and an animated header above it. On
 * open, the content slides up 65dp and fades in. When that slide ends, the header's right and
 * bottom edges are recorded and keyboard-driven changes are unlocked. The fragment's keyboard
 * callback calls setExpanded(false), which shrinks the header to a 44dp strip at screen width.
 * Tapping the root view hides the keyboard and runs expandPanel, which plays the reverse;
 * four-flag groups record when its animators end so shared state can be cleared. The close button
 * closes the fragment and plays a delayed slide-out that ends in onBackPressed, and permission
 * results are handled here as well.
 */
package com.elsavia.tjapp.bl.login.view;

import app.callback3.OperationResult;
import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.elsavia.tjapp.BaseActivity;
import com.elsavia.tjapp.R;
import certification.SharedPrefsUtil;
import com.elsavia.tjapp.bl.lone.LoneConstants;
import com.elsavia.tjapp.bl.main.view.NewMainActivity;
import com.elsavia.tjapp.config.AppConfig;
import com.elsavia.tjapp.customui.viewpager.MyFragmentAdapter;
import com.elsavia.tjapp.databinding.ActivityLoginBinding;
import com.elsavia.tjapp.entity.response.IOneKeyLoginEntity;
import com.elsavia.tjapp.utils.UserSessionHelper;
import com.elsavia.tjapp.utils.ActivityStack;
import com.elsavia.tjapp.utils.CollectionUtils;
import com.elsavia.tjapp.utils.IDataUtils;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.log.LogUtils;
import app.hardware.importer.HardwareImportManager;
import com.elsavia.tjapp.utils.text.StringUtils;
import com.elsavia.tjapp.utils.setting.SettingManager;
import com.elsavia.tjapp.utils.ui.DisplayUtils;
import com.elsavia.tjapp.utils.ui.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 登录界面
 */
public class LoginActivity extends BaseActivity implements ViewPager.OnPageChangeListener, LoginRightFragment.KeyboardListener {
    /**
     * Assigned in setupBinding; every later view access goes through it, so nothing may touch it
     * before initData calls setupBinding.
     */
    private ActivityLoginBinding binding;
    /**
     * Created once in initViewPager, which also registers this activity as its keyboard listener.
     */
    private LoginRightFragment rightFragment;
    private boolean finishOnResult = false;

    /**
     * Stays -1 unless the intent carries "reqResultCode"; it becomes 1001 when opened from the
     * main screen, and 1006 makes back press finish directly.
     */
    private int requestCode = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            if(getIntent().hasExtra("reqResultCode")) {
                requestCode = getIntent().getIntExtra("reqResultCode", -1);
            }

            // Checked before initData can overwrite requestCode with 1001, so finishOnResult
            // reflects only the intent extra.
            if(requestCode == 1006) {
                finishOnResult = true;
            }
            fromOperation = getIntent().getBooleanExtra("intent_type_from_operation",false);
        }
        initData();
    }

    private int animDuration = AppConfig.loginAnimDuration;
    private int defaultDuration = 300;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        hideKeyboard();
    }

    /**
     * 初始化view
     */
    private void initData() {
        String fromType = getIntent().getStringExtra("intent_type_to_login");
        String from = getIntent().getStringExtra("fromType");

        HashMap<String, String> keyMap = new HashMap<String, String>();
        if (!TextUtils.isEmpty(from)) {
            keyMap.put("type", from);
        }
        // The "type" key is added only when "fromType" is non-empty, so the event may carry an
        // empty map.
        IDataUtils.reportEventInModule("H08", "H080008", keyMap);
        // Must run before initViewPager, which passes requestCode into the fragment's constructor.
        if ("intent_type_from_main".equalsIgnoreCase(fromType)) {
            requestCode = 1001;
        }
        // setupBinding must come first because each following step dereferences binding.
        setupBinding();
        bindViewModel();
        initTitle();
        initTheme();
        bindClickListeners();
        initViewPager();
    }

    private void initTitle(){
    }

    private void initTheme(){
    }

    private void initViewPager() {
        List<Fragment> listData = new ArrayList<>();
        if(rightFragment == null) {
            rightFragment = new LoginRightFragment(requestCode);
            rightFragment.setFromOperation(fromOperation);
            listData.add(rightFragment);
            rightFragment.setListener(this);
        }
        MyFragmentAdapter adapter = new MyFragmentAdapter(getSupportFragmentManager(), listData);
        binding.viewPager.setOnPageChangeListener(this);
        binding.viewPager.setAdapter(adapter);
        binding.viewPager.setNoScroll(true);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    private LinearLayout.LayoutParams panelLayoutParams;
    private ValueAnimator slideAnimator;
    private ValueAnimator widthAnimator = null;

    private void startAnimation() {
        // If the context reference is gone, no slide runs, so initialState stays true and
        // setExpanded keeps ignoring keyboard changes.
        if(weakReference ==null || weakReference.get() ==null){
            return;
        }
        // Sets the distance the content layout travels on open and on close.
        final int translationRange = DisplayUtils.dip2px(weakReference.get(), 65); // 向上移动65dp的距离

        slideAnimator = ValueAnimator.ofFloat(0, 1f);
        // Closing reverses the values, so the content slides back down and fades out.
        if (closing) {
            slideAnimator = ValueAnimator.ofFloat(1f, 0);
        }
        slideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // translationY = range * (1 - v); for example, with a 130px range and v = 0.25 it
                // is (int) 97.5 = 97, reaching 0 when v = 1.
                int translationY = (int) (translationRange * (1 - (Float) animation.getAnimatedValue()));

                binding.contentLayout.setTranslationY(translationY);
                binding.contentLayout.setAlpha((Float) animation.getAnimatedValue());
            }
        });

        slideAnimator.setDuration(animDuration); // 动画持续时间，单位为毫秒
        // Closing uses its own duration instead of animDuration.
        if(closing){
            slideAnimator.setDuration(AppConfig.loginCloseDuration);
        }

        slideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // 记录动画结束后的宽度和高度值
                savedWidth = binding.headerLayout.getRight();
                savedHeight = binding.headerLayout.getBottom();
                // Until this runs, setExpanded returns at once, so the header cannot collapse
                // before the recorded sizes exist.
                initialState = false; // 将初始状态标记为false
            }
        });
        // Only a closing slide leaves the screen, by calling onBackPressed once the fade-out ends.
        slideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if(closing) {
                    onBackPressed();
                }
            }
        });
        if(closing){
            // The closing slide starts after four times the close duration, which leaves the
            // header animations time to play first.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    slideAnimator.start();
                }
            },AppConfig.loginCloseDuration *4);
        }else {
            slideAnimator.start();
        }
    }

    /**
     * 输入 焦点
     */
    private void focusInput() {
        LoginRightFragment rightFragment = this.rightFragment;
        // Called during setup and again at the end of expandPanel.
        binding.rootLayout.setFocusable(true);
        binding.rootLayout.setFocusableInTouchMode(false);
        binding.rootLayout.requestFocus();
    }

    boolean fromOperation = false;
    /**
     * 初始化
     */
    private void setupBinding() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_login);
        binding.titleText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        // The width the header grows to while collapsed.
        screenWidth = DisplayUtils.getScreenWidth(weakReference.get());
        final Intent mIntent = getIntent();
        // The shown text is always the fixed one_key_failed resource; the extra's value only
        // decides whether a toast appears.
        if (mIntent != null && mIntent.hasExtra("one_key_failed")) {
            final String msg = mIntent.getStringExtra("one_key_failed");
            if (!StringUtils.isEmpty(msg)) {
                ToastUtils.makeText(ResourceUtils.getString(R.string.one_key_failed), Toast.LENGTH_SHORT).show();
            }
        }

        focusInput();
        // Runs inside setupBinding, before the click listeners and pager exist, and uses only
        // binding views.
        startAnimation();

    }


    private void bindViewModel() {
        binding.setHeaderViewModel(headerViewModel);
    }

    private void bindClickListeners() {
        binding.rootLayout.setOnClickListener(clickListener);
        binding.closeButton.setOnClickListener(clickListener);
    }

    private boolean expanded = true;
    private int pageIndex = 0;

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Drops taps that arrive too soon after the previous one.
            if(isFastDoubleClick()){
                return;
            }
            switch (v.getId()) {
                case R.id.activity_left_btn:
                    binding.viewPager.setCurrentItem(0);
                    break;
                case R.id.activity_right_btn:
                    binding.viewPager.setCurrentItem(1);
                    break;
                case R.id.login_close: // 处理关闭按钮的点击事件
                    startClose();
                    break;
                // Hides the keyboard, then tries to expand; expandPanel does nothing unless a
                // collapse has started.
                case R.id.root:
                    if(isFastDoubleClick()){
                        return;
                    }
                    hideKeyboard();
                    expandPanel();
                    break;
            }
        }
    };
    private int screenWidth = 0;

    /**
     * Set only by startClose and never cleared here. Once true, it blocks setExpanded and makes
     * expandPanel use the shrink duration.
     */
    private boolean closing;
    /**
     * Set by expandPanel's end listeners only while closing; when all four are set, tryCloseFinish
     * proceeds.
     */
    private boolean closeWidthEnded = false;
    private boolean closeTextEnded = false;
    private boolean closeHeightEnded = false;
    private boolean closeTitleEnded = false;

    private void startClose() {
        // Must be set before startAnimation so that call builds the reversed, delayed slide-out.
        closing = true;
        if (rightFragment != null) {
            rightFragment.close();
        }
        startAnimation();
    }


    /**
     * Raised by setExpanded and lowered only by tryResetState once all four expand animators have
     * ended.
     */
    private boolean animating = false;

    @Override
    public void onBackPressed() {
        // Posted on every back press, whichever branch follows.
        EventBus.getDefault().post(new IOneKeyLoginEntity());

        if(requestCode == 1006){
            finish();
        }else{
            Intent intent = getIntent();
            // With "turnFrom" 1, NewMainActivity is started, using requestCode as the request
            // code, before the default back handling finishes this screen.
            int turnFrom = intent.getIntExtra("turnFrom", -1);
            if(turnFrom == 1){
                Intent mainIntent = new Intent(this, NewMainActivity.class);
                startActivityForResult(mainIntent, requestCode);
            }
            super.onBackPressed();
        }
    }

    private void tryCloseFinish() {
        // Waits for all four close-mode expand animators; after 50ms it replays the closing slide
        // and closes the fragment.
        if (closeWidthEnded && closeTextEnded && closeHeightEnded && closeTitleEnded) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startAnimation();
                    if (rightFragment != null) {
                        rightFragment.close();
                    }

                }
            },50);

        }
    }

    //扩大屏宽度
    //缩小高度
    //变更字体
    private int savedWidth = 0;
    private int savedHeight = 0;
    /**
     * Cleared at the end of the opening slide, once savedWidth and savedHeight hold the header's
     * recorded edges.
     */
    private boolean initialState = true;
    private synchronized void setExpanded(boolean expanded) {
        // Ignored when the state would not change, while animating, before the opening slide has
        // ended, while closing, or while phase is 1.
        if(this.expanded == expanded || animating || initialState || closing || phase == 1) return;
        if (panelLayoutParams == null) {
            // Cached on first use; expandPanel relies on this, and it holds because expandStarted
            // only becomes true further down.
            panelLayoutParams = (LinearLayout.LayoutParams) binding.headerLayout.getLayoutParams();
        }
        // Only a collapse animates; a call with true just records the state below.
        if (!expanded) {
            // 设置宽度回到初始值
            widthAnimator = ValueAnimator.ofInt(savedWidth, screenWidth);
            // Each frame re-reads the title's left edge so the subtitle follows it as the width
            // changes.
            widthAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int animatedValue = (int) animation.getAnimatedValue();
                    panelLayoutParams.width = animatedValue;
                    binding.headerLayout.setLayoutParams(panelLayoutParams);
                    int textViewLeft = binding.titleText.getLeft();
                    binding.subtitleText.setTranslationX(textViewLeft);
                }
            });
            widthAnimator.start();

            // 设置文字大小回到初始值
            ValueAnimator textSizeAnimator = ValueAnimator.ofFloat(1f, 0);
            textSizeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    binding.subtitleText.setTextSize(value * 15); // 字号从15缩小到0
                }
            });
            textSizeAnimator.start();
            // 设置高度回到初始值
            ValueAnimator heightAnimator = ValueAnimator.ofInt(savedHeight, DisplayUtils.dip2px(weakReference.get(), 44));
            // Height runs from the recorded bottom edge down to 44dp.
            heightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int animatedValue = (int) animation.getAnimatedValue();
                    panelLayoutParams.height = animatedValue;
                    binding.headerLayout.setLayoutParams(panelLayoutParams);
                }
            });
            heightAnimator.start();

            // 设置标题大小回到初始值
            ValueAnimator titleSizeAnimator = ValueAnimator.ofInt(30, 17); // 从30变回17
            titleSizeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int animatedValue = (int) animation.getAnimatedValue();
                    binding.titleText.setTextSize(animatedValue);
                }
            });
            titleSizeAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Passing true makes tryResetPhase's check fail, so ending a collapse never
                    // resets phase.
                    tryResetPhase(true);
                }
            });
            titleSizeAnimator.start();
            // Allows expandPanel to run from now on.
            expandStarted = true;
        }
        this.expanded = expanded;
        // Set on both paths, so even a true call leaves animating raised until an expand finishes.
        animating = true;
    }

    /**
     * True between a collapse and the end of the matching expand; expandPanel returns early while
     * it is false.
     */
    private boolean expandStarted = false;


    /**
     * Each is set by one expandPanel animator on end, whatever the mode; all four together let
     * tryResetState unlock.
     */
    private boolean expandWidthEnded = false;
    private boolean expandTextEnded = false;
    private boolean expandHeightEnded = false;
    private boolean expandTitleEnded = false;

    private void tryResetState() {
        // Needs all four flags, so the last animator to end restores expanded = true, clears
        // animating and disarms expandPanel.
        if (expandWidthEnded && expandTextEnded && expandHeightEnded && expandTitleEnded) {
            animating = false;
            expanded = true;
            expandStarted = false;
        }
    }

    /**
     * Set only while phase is 1; they gate the phase reset in tryResetPhase.
     */
    private boolean openWidthEnded = false;
    private boolean openTextEnded = false;
    private boolean openHeightEnded = false;
    private boolean openTitleEnded = false;

    private int phase = 0; //0:初始  1:开始展开
    /**
     * Raised by expandPanel and lowered when the delayed reset runs, so only one reset follows
     * each expand.
     */
    private boolean pendingReset = false;

    private void tryResetPhase(boolean refresh) {
        // Runs only when called with false, all four open animators have ended and a reset is
        // pending. After 100ms, phase returns to 0 and the fragment is set inactive.
        if (openWidthEnded && openTextEnded  && openHeightEnded && openTitleEnded && !refresh && pendingReset ) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    phase = 0;
                    pendingReset = false;
                    if (rightFragment != null) {
                        rightFragment.setActive(false);
                    }
                }
            },100);

        }

    }

    private void expandPanel() {
        // Only a header collapsed by setExpanded(false) can be expanded; otherwise taps on the
        // root do nothing.
        if(!expandStarted){
            return;
        }
        // phase 1 makes setExpanded refuse keyboard changes until the delayed reset in
        // tryResetPhase.
        phase = 1;
        pendingReset = true;
        // Every flag group is cleared so flags left from an earlier run cannot trigger a reset or
        // a close early.
        expandTitleEnded = false;
        expandHeightEnded = false;
        expandTextEnded = false;
        expandWidthEnded = false;

        openTitleEnded = false;
        openHeightEnded = false;
        closeTitleEnded = false;
        closeHeightEnded = false;
        closeTextEnded = false;
        closeWidthEnded = false;
        openTextEnded = false;
        openWidthEnded = false;

        // Reverses the collapse: from screen width back to the recorded right edge.
        widthAnimator = ValueAnimator.ofInt(screenWidth, savedWidth);
        widthAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatedValue = (int) animation.getAnimatedValue();
                panelLayoutParams.width = animatedValue;
                binding.headerLayout.setLayoutParams(panelLayoutParams);
                int textViewLeft = binding.titleText.getLeft();
                binding.subtitleText.setTranslationX(textViewLeft);
            }
        });
        widthAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The same end rule is used by all four animators: mark the open flag in phase 1,
                // the close flag while closing, and always the expand flag.
                if (phase == 1) {
                    openWidthEnded = true;
                    tryResetPhase(false);
                }
                if (closing) {
                    closeWidthEnded = true;
                    tryCloseFinish();
                }
                expandWidthEnded = true;
                tryResetState();
            }
        });
        // While closing, each of the four animators uses the shrink duration; otherwise the
        // ValueAnimator default applies.
        if (closing) {
            widthAnimator.setDuration(AppConfig.loginShrinkDuration);
        }
        widthAnimator.start();
        ValueAnimator textSizeAnimator = ValueAnimator.ofFloat(0, 1f);
        textSizeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                binding.subtitleText.setTextSize(value * 15); // 放大字体到15
            }
        });
        textSizeAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (phase == 1) {
                    openTextEnded = true;
                    tryResetPhase(false);
                }
                if (closing) {
                    closeTextEnded = true;
                    tryCloseFinish();
                }
                expandTextEnded = true;
                tryResetState();
            }
        });
        if (closing) {
            textSizeAnimator.setDuration(AppConfig.loginShrinkDuration);
        }
        textSizeAnimator.start();

        // 设置高度变化动画
        ValueAnimator heightAnimator = ValueAnimator.ofInt(DisplayUtils.dip2px(weakReference.get(), 44), savedHeight);

        // Height grows from the 44dp strip back to the recorded bottom edge.
        heightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatedValue = (int) animation.getAnimatedValue();
                panelLayoutParams.height = animatedValue;
                binding.headerLayout.setLayoutParams(panelLayoutParams);
            }
        });
        heightAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (phase == 1) {
                    openHeightEnded = true;
                    tryResetPhase(false);
                }
                if (closing) {
                    closeHeightEnded = true;
                    tryCloseFinish();
                }
                expandHeightEnded = true;
                tryResetState();
            }
        });
        if (closing) {
            heightAnimator.setDuration(AppConfig.loginShrinkDuration);
        }
        heightAnimator.start();

        // 设置标题大小变化动画
        ValueAnimator titleSizeAnimator = ValueAnimator.ofInt(17, 30); // 从 17 放大到 30
        // Title text size rises from 17 to 30.
        titleSizeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatedValue = (int) animation.getAnimatedValue();
                binding.titleText.setTextSize(animatedValue);
            }
        });
        titleSizeAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (phase == 1) {
                    openTitleEnded = true;
                    tryResetPhase(false);
                }
                if (closing) {
                    closeTitleEnded = true;
                    tryCloseFinish();
                }
                expandTitleEnded = true;
                tryResetState();
            }
        });
        if (closing) {
            titleSizeAnimator.setDuration(AppConfig.loginShrinkDuration);
        }
        titleSizeAnimator.start();
        // Runs after all four animators have been started.
        focusInput();
    }


    private String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
    /**
     * Only results carrying this request code can finish the screen or log the phone-state grant.
     */
    private final int permissionRequestCode =1000;
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // An empty result array, which Android reports when a request is interrupted, leaves all
        // state untouched.
        if (CollectionUtils.isEmpty(permissions)) {
            return;
        }
        boolean denied = false;
        // grantResults is read at the same index, so it is taken to be in step with permissions.
        for (int i = 0, len = permissions.length; i < len; i++) {
            String permission = "";
            if (!(CollectionUtils.isEmpty(permissions))) {
                permission = permissions[i];
            }
            // The storage flag is saved for either storage permission, granted or not.
            if (permissions[i].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) || permissions[i].equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                SharedPrefsUtil.putBoolean(this, LoneConstants.KEY_STORAGE_PERMISSION, true);
            }

            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                AppConfig.permissionGranted = false;
                denied = true;
                SettingManager.getInstance().setSetting("is_toast", true);
                // For example, a denied WRITE_EXTERNAL_STORAGE under request code 1000 shows a
                // toast, returns result 1001 with the original intent and finishes. The return
                // skips the summary below.
                if (requestCode == permissionRequestCode && Manifest.permission.WRITE_EXTERNAL_STORAGE.equalsIgnoreCase(permission)) {
                    ToastUtils.makeText(getResources().getString(R.string.go_settoing), Toast.LENGTH_SHORT).show();
                    // 有权限没有通过
                    setResult(1001, getIntent());
                    finish();
                    return;
                }
            } else {
                if (requestCode == permissionRequestCode && Manifest.permission.READ_PHONE_STATE.equals(permission)) {
                    LogUtils.e("获取了手机读取", "---");

                }
            }
        }
        // Recomputed over the whole result, so it is true only when no permission in this result
        // was denied.
        AppConfig.permissionGranted = !denied;
        // Opens the hardware user center from the current top activity when flagN is set and it is
        // not already open.
        if (AppConfig.flagN && !AppConfig.hardwareUserCenterOpened) {
            UserSessionHelper.startHardwareUserCenter(ActivityStack.getCurrentActivity(), null);
            HardwareImportManager.getInstance().resetViews();
        }
    }

    @Override
    public void onOperationResult(int actionType, OperationResult operationResult , int operateCount){

    }

    @Override
    public void onKeyboardChanged(boolean keyboardShow) {
        // LoginRightFragment, the only caller, reports false while the keyboard is up, so the
        // header collapses then.
        setExpanded(keyboardShow);
    }



    /**
     * Called on destroy and on taps on the root view; nothing happens if the window has no decor
     * view yet.
     */
    public void hideKeyboard() {
        View view = getWindow().peekDecorView();//获取DecorView，可能为空
        if (view != null) {//如果这个View不为空
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);//拿到InputMethodManager
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);//隐藏软键盘
        }
    }


}
