/*
 * Gathers the app's login and navigation helpers. The static methods build or reuse an Intent,
 * point it at a target screen, set task flags and tab extras, then start it. The instance side
 * runs the one-key login: checkLoginWithAgreement reads the visitor flag, shows the agreement
 * dialog while it is set, and calls performOneKeyLogin on agreement or when the flag is already
 * cleared. A successful login saves the account, refreshes the hardware review flag, binds the
 * push alias and posts events before the ready callback fires. The dialog field, push alias and
 * last-click time are per-instance state that these methods share.
 */
package com.elsavia.tjapp.utils;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.elsavia.tjapp.DoneCallback;
import com.elsavia.tjapp.ElsaviaTjApplication;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.ReadyCallback;
import com.elsavia.tjapp.bl.lone.entity.EnterFromUrlEvent;
import com.elsavia.tjapp.bl.lone.entity.LoginSucessEvent;
import com.elsavia.tjapp.bl.order.view.OrderDetailExActivity;
import com.elsavia.tjapp.bl.welcome.view.WelcomeActivity;
import com.elsavia.tjapp.config.AppConfig;
import com.elsavia.tjapp.config.PrivacyUrls;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.response.OneKeyLoginResponseEntity;
import com.elsavia.tjapp.entity.response.PageControl;
import com.elsavia.tjapp.hardware.m1s.view.M1sManageActivity;
import com.elsavia.tjapp.bl.main.view.NewMainActivity;
import com.elsavia.tjapp.net.retrofit.BaseRfVo;
import com.elsavia.tjapp.usercenter.HardwareUserCenterActivity;
import com.elsavia.tjapp.usercenter.careobstacle.CareStatusEntity;
import com.elsavia.tjapp.utils.setting.SettingsFactory;
import com.elsavia.tjapp.utils.system.StringUtils2;
import com.elsavia.tjapp.utils.ui.dialog.GrantedDialog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

import api.CareStatusApi;
import app.crypto.Md5Utils;
import app.data.AgreedEvent;
import app.data.RegisterEvent;
import history.HistoryStore;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import app.login.LoginNavigator;
import app.login.LoginSession;
import app.login.SessionGuard;
import app.migration.MigrationUtils;
import app.net.ApiClient;
import app.push.PushAliasHelper;
import certification.SharedPrefsUtil;

/**
 * 用户会话辅助类。
 *
 * <p>处理一键登录、隐私协议确认弹窗、推送别名绑定、注册埋点上报
 * 以及跳转到各业务页面的入口方法。</p>
 *
 * <p>点击防抖（{@link #isDoubleClick()}）通过实例字段维护状态。</p>
 */
public class UserSessionHelper {

    /** 推送别名（基于用户 ID 的 MD5 哈希） */
    private String pushAlias;

    /** 推送管理器，用于绑定/解绑别名 */
    private PushAgent pushAgent;

    /**
     * 未登录访客确认弹窗。
     *
     * <p>用户同意后通过 SharedPrefsUtil 持久化访客标记。</p>
     */
    private GrantedDialog grantedDialog;

    /**
     * Epoch milliseconds of the last click seen by isDoubleClick; starting at 0 makes the first
     * gap huge, so the first click is never blocked.
     */
    private long lastClickTime = 0;

    /**
     * No setup happens here; the fields start null or 0 and are filled by the login and dialog
     * methods.
     */
    public UserSessionHelper() {

    }

    /**
     * 在系统浏览器中打开 URL。
     *
     * <p>通过隐式 Intent 调用 ACTION_VIEW，交由系统处理。</p>
     *
     * @param activity 当前 Activity，用于启动浏览器 Activity
     * @param url      目标页面地址
     */
    public static void openUrl(Activity activity, String url) {
        // 通过系统 Intent 调用系统浏览器打开 Url
        try {
            // Any exception from building or starting the Intent, such as no app handling
            // ACTION_VIEW, is swallowed by the catch below, so callers get no signal that nothing
            // opened.
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);

            activity.startActivity(intent);
        } catch (Exception e) {
            // 无法处理隐式 Intent 时静默失败
        }
    }

    /**
     * Leaves the screen: hands data back as its result when given, then closes it.
     */
    public static void goBack(Activity activity, Intent data) {
        // Without data setResult is skipped, so any result set earlier stays in place; finish runs
        // either way.
        if (data != null) {
            activity.setResult(Activity.RESULT_OK, data);
        }
        activity.finish();
    }

    /**
     * 绑定推送别名到当前登录用户。
     *
     * <p>先删除旧别名，再绑定新别名。</p>
     *
     * @param activity 当前 Activity
     */
    private void bindPushAlias(Activity activity) {
        // The agent is kept in a field so the nested callbacks below can reach it.
        pushAgent = PushAgent.getInstance(activity);
        // The alias is the MD5 of the user id read back from AccountManager, so the login must
        // already be saved; the assignment also stores it in the field for the callbacks.
        PushAliasHelper.setAlias(activity, pushAlias = Md5Utils.md5(AccountManager.getInstance().getmUserid()));
        // setAlias is called only inside the delete callback, which keeps the two calls in order;
        // it runs whatever the delete reported, since the callback's flag and message are not
        // checked.
        pushAgent.deleteAlias(pushAlias, "xftjapp", new UTrack.ICallBack() {
            @Override
            public void onMessage(boolean b, String s) {
                pushAgent.setAlias(pushAlias, "xftjapp", new UTrack.ICallBack() {
                    @Override
                    public void onMessage(boolean b, String s) {
                    }
                });
            }
        });
    }

    /**
     * 主页入口
     *
     * @param context 当前 Activity
     * @param intent  外部传入 Intent，目标直接设为 NewMainActivity
     */
    public static void startMainActivity(Activity context, Intent intent) {
        // A caller's Intent keeps its extras and flags; only its target class is replaced.
        if (intent == null) {
            intent = new Intent(context, NewMainActivity.class);
        } else {
            intent.setClassName(context, NewMainActivity.class.getName());
        }
        // REORDER_TO_FRONT brings an existing main screen in the task forward instead of stacking
        // a new one, and it is added to the caller's flags rather than replacing them.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        context.startActivity(intent);
    }

    /**
     * 启动主页面并播放自定义切换动画。
     */
    public static void startMainWithAnimation(FragmentActivity activity) {
        // A fresh Intent is always used here, so no caller extras can be carried over.
        Intent intent = new Intent(activity, NewMainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

        // The first resource is the enter animation for the main screen and the second the exit
        // animation for the current one; they apply only because the bundle is passed to
        // startActivity.
        ActivityOptions options = ActivityOptions.makeCustomAnimation(
                activity,
                R.anim.stay,
                R.anim.slide_out_bottom);

        activity.startActivity(intent, options.toBundle());
    }

    /**
     * 硬件用户中心
     *
     * @param context 当前 Activity
     * @param intent  外部传入 Intent，目标直接设为 HardwareUserCenterActivity
     */
    public static void startHardwareUserCenter(Activity context, Intent intent) {
        if (intent == null) {
            intent = new Intent(context, HardwareUserCenterActivity.class);
        } else {
            intent.setClassName(context, HardwareUserCenterActivity.class.getName());
        }
        // setFlags replaces any flags already on a caller's Intent; CLEAR_TOP with SINGLE_TOP
        // reuses an instance already in the task, closing the screens above it and handing it this
        // Intent.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * 上报新用户注册埋点数据（IData + UMengAnalytics 双通道）。
     */
    private void trackRegistration() {
        // The first event carries the plain user name and id; the second, for the analytics SDK,
        // sends only a hash.
        HashMap<String, String> map = new HashMap<>();
        map.put("d_username", AccountManager.getInstance().getmUserName());
        map.put("d_userid", AccountManager.getInstance().getmUserid());
        IDataUtils.reportEvent(ElsaviaTjApplication.getAppContext(), "FD01003", map);

        HashMap<String, String> map_umeng = new HashMap<>();
        // The hash covers a fixed prefix joined to the id, so user id 42 is hashed as the string
        // tjpp_42.
        map_umeng.put("userid", Md5Utils.md5("tjpp_" + AccountManager.getInstance().getmUserid()));
        MobclickAgent.onEvent(ElsaviaTjApplication.getAppContext(), "__register", map_umeng);
    }

    /**
     * 硬件电子保修单审核状态
     */
    private void checkHardwareReview() {
        // The request runs on an io thread and its result arrives on the main thread, where the
        // AccountManager flag is set.
        ApiClient.getInstance().create(CareStatusApi.class).getStatus().
                observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<BaseRfVo<CareStatusEntity>>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseRfVo<CareStatusEntity> CarevoBaseRfVo) {
                        // Only a non-null payload changes the flag: review status string 2 sets it
                        // true, and any other value, null included, sets it false; a null payload
                        // or an error leaves the old value.
                        if (CarevoBaseRfVo.getData() != null) {
                            if ("2".equals(CarevoBaseRfVo.getData().getReviewStatus())) {
                                AccountManager.getInstance().setHardHeard(true);
                            } else {
                                AccountManager.getInstance().setHardHeard(false);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 构建跳转到 WelcomeActivity 的导航 Intent。
     *
     * <p>设置 FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TOP。</p>
     *
     * @param context 上下文（内部使用其 Application Context）
     * @param action  自定义 Action
     * @return 配置好的 Intent
     */
    public static Intent buildWelcomeIntent(Context context, String action) {
        // The application context together with NEW_TASK lets this Intent be started from a
        // context that is not an Activity.
        Intent intent = new Intent(context.getApplicationContext(), WelcomeActivity.class);
        intent.setAction(action);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    /**
     * 跳转到票务页面（主 Activity 的"票务" Tab）。
     *
     * <p>设置 select=4、currentselect=2 直接定位到票务 Tab。</p>
     *
     * @param context 当前 Activity
     * @param intent  若非空则基于此 Intent 扩展，否则创建新 Intent
     */
    public static void startMainToTicket(Activity context, Intent intent) {
        // setFlags below overwrites any flags on a caller's Intent, and the three extras are put
        // after the caller's, so same-named keys from the caller are replaced.
        if (intent == null) {
            intent = new Intent(context, NewMainActivity.class);
        }
        intent.setClassName(context, NewMainActivity.class.getName());
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("select", 4);
        intent.putExtra("goActivity", "ticket");
        intent.putExtra("currentselect", 2);
        context.startActivity(intent);
    }

    /**
     * 跳转到 M1s 硬件首页（主 Activity 的 select=4 页面）。
     *
     * @param context 当前 Activity
     * @param intent  若非空则基于此 Intent 扩展，否则创建新 Intent
     */
    public static void startMainM1s(Activity context, Intent intent) {
        // A new empty Intent is enough here because setClassName right below supplies the target.
        if (intent == null) {
            intent = new Intent();
        }
        intent.setClassName(context, NewMainActivity.class.getName());
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("select", 4);
        intent.putExtra("goActivity", "m1s");
        context.startActivity(intent);
    }

    /**
     * 跳转到 M1s 硬件界面的指定 Tab（由调用方决定 select 索引）。
     *
     * @param context 当前 Activity
     * @param intent  若非空则基于此 Intent 扩展，否则创建新 Intent
     * @param select  目标 Tab 索引
     */
    public static void startMainWithSelect(Activity context, Intent intent, int select) {
        // goActivity is always m1s here; only select varies with the argument.
        if (intent == null) {
            intent = new Intent();
        }
        intent.setClassName(context, NewMainActivity.class.getName());
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("select", select);
        intent.putExtra("goActivity", "m1s");
        context.startActivity(intent);
    }

    /**
     * 跳转到 M1s 管理页面。
     *
     * @param context 当前 Activity
     * @param intent  若非空则基于此 Intent 扩展，否则创建新 Intent
     */
    public static void startM1sManage(Activity context, Intent intent) {
        // For a new Intent the target is already set; for a caller's Intent setClassName moves it
        // to the manage screen.
        if (intent == null) {
            intent = new Intent(context, M1sManageActivity.class);
        }
        intent.setClassName(context, M1sManageActivity.class.getName());
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * 通过 PageControl 跳转到目标页面
     *
     * @param context     当前 Activity
     * @param pageControl 页面控制信息
     */
    public static void startPage(Activity context, PageControl pageControl) {
        // A null pageControl does nothing; otherwise parseIntent supplies the Intent, and its
        // flags are then overwritten with CLEAR_TOP and SINGLE_TOP.
        if (pageControl != null) {
            Intent intent = pageControl.parseIntent(context);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // A non-blank request code is parsed as an int, so 12 starts the screen for a result
            // with code 12; text that is not a number makes parseInt throw NumberFormatException.
            if (!StringUtils2.isBlank(pageControl.getRequestCode())) {
                context.startActivityForResult(intent, Integer.parseInt(pageControl.getRequestCode()));
            } else {
                context.startActivity(intent);
            }
            // The current screen is finished only after the new one has been started.
            if (pageControl.isFinshBefore()) {
                context.finish();
            }
        }
    }

    /**
     * 跳转到订单详情页。
     *
     * @param context 当前 Activity
     * @param intent  若非空则基于此 Intent 扩展，否则创建新 Intent
     */
    public static void startOrderDetail(Activity context, Intent intent) {
        if (intent == null) {
            intent = new Intent(context, OrderDetailExActivity.class);
        }
        intent.setClassName(context, OrderDetailExActivity.class.getName());
        // Only SINGLE_TOP is set, so a detail screen already on top gets the Intent instead of a
        // new copy, but screens above an older instance are not cleared.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * 跳转到订单列表 Tab（通用入口）。
     *
     * <p>设置 select=1、orderAction=1。</p>
     *
     * @param context 当前 Activity
     * @param intent  若非空则基于此 Intent 扩展，否则创建新 Intent
     */
    public static void startTransferList(Activity context, Intent intent) {
        if (null == intent) {
            intent = new Intent(context, NewMainActivity.class);
        } else {
            intent.setClassName(context, NewMainActivity.class.getName());
        }

        // These extras go in after the caller's, so they overwrite any same-named keys already on
        // the Intent.
        intent.putExtra("my_transfer", "go_transfer_list");

        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("select", 1);
        intent.putExtra("orderAction", 1);
        context.startActivity(intent);
    }

    /**
     * 跳转到订单列表 Tab 并指定 orderAction 子动作。
     *
     * @param context     当前 Activity
     * @param intent      若非空则基于此 Intent 扩展，否则创建新 Intent
     * @param orderAction 订单子动作标识（由业务定义含义）
     */
    public static void startTransferListWithAction(Activity context, Intent intent, int orderAction) {
        if (null == intent) {
            intent = new Intent(context, NewMainActivity.class);
        } else {
            intent.setClassName(context, NewMainActivity.class.getName());
        }

        intent.putExtra("my_transfer", "go_transfer_list");
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // This variant sends select 3, not the 1 of startTransferList, and passes the caller's
        // orderAction unchanged.
        intent.putExtra("select", 3);
        intent.putExtra("orderAction", orderAction);
        context.startActivity(intent);

    }

    /**
     * 跳转到订单列表 Tab 并指定 orderType=9、orderAction=2。
     *
     * @param context 当前 Activity
     * @param intent  若非空则基于此 Intent 扩展，否则创建新 Intent
     */
    public static void startOrderListByType(Activity context, Intent intent) {
        if (null == intent) {
            intent = new Intent(context, NewMainActivity.class);
        }
        intent.setClassName(context, NewMainActivity.class.getName());
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("select", 3);
        // orderType 9 is fixed here; startOrderAction sends the same select and action without
        // setting orderType, so an orderType on a caller's Intent passes through there.
        intent.putExtra("orderType", 9);
        intent.putExtra("orderAction", 2);
        context.startActivity(intent);
    }

    /**
     * 跳转到订单列表 Tab 并设置 orderAction=2。
     *
     * @param context 当前 Activity
     * @param intent  若非空则基于此 Intent 扩展，否则创建新 Intent
     */
    public static void startOrderAction(Activity context, Intent intent) {
        if (null == intent) {
            intent = new Intent(context, NewMainActivity.class);
        }
        intent.setClassName(context, NewMainActivity.class.getName());
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("select", 3);
        intent.putExtra("orderAction", 2);
        context.startActivity(intent);
    }

    /**
     * 跳转到主页的硬件 Tab（select=4）。
     *
     * @param context 当前 Activity
     * @param intent  若非空则基于此 Intent 扩展，否则创建新 Intent
     */
    public static void startMainSelectFour(Activity context, Intent intent) {
        if (null == intent) {
            // Unlike startMainWithSelect, no goActivity extra is added; only select 4 is set.
            intent = new Intent();
        }
        intent.setClassName(context, NewMainActivity.class.getName());
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("select", 4);
        context.startActivity(intent);
    }

    /**
     * 跳转到主页并直接选中指定 Tab 索引。
     *
     * @param context 当前 Activity
     * @param intent  若非空则基于此 Intent 扩展，否则创建新 Intent
     * @param select  目标 Tab 索引
     */
    public static void startMainSelect(Activity context, Intent intent, int select) {
        if (null == intent) {
            intent = new Intent(context, NewMainActivity.class);
        }
        intent.setClassName(context, NewMainActivity.class.getName());
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("select", select);
        context.startActivity(intent);
    }

    /**
     * 用于没有登录下未登陆状态下，解决用户体验问题
     *
     * @param url 原本打开的 URL 地址
     */
    public static void openUrlNoLogin(Activity activity, String url) {
        // Only the two privacy addresses get ?showNoLogin=1 appended, so productPrivacyUrl opens
        // as productPrivacyUrl?showNoLogin=1; any other url passes through unchanged.
        String urlNew = url;
        if (url.equals(PrivacyUrls.productPrivacyUrl)) {
            urlNew = url + "?showNoLogin=1";
        } else if (url.equals(PrivacyUrls.privacyAbstractUrl)) {
            urlNew = url + "?showNoLogin=1";
        }

        openUrl(activity, urlNew);
    }


    /**
     * 启动一键登录流程：初始化 SDK、清除会话状态并启动登录导航。
     *
     * @param activity    当前 Activity
     * @param readyCbk    登录成功回调
     * @param requestCode 未使用
     */
    private void performOneKeyLogin(Activity activity, ReadyCallback readyCbk, int requestCode) {
        // The privacy SDK is initialised and both session holders are cleared before the navigator
        // is built, so the login starts from an empty session.
        SdkInitHelper.initPrivacySdk();
        SessionGuard.getInstance().clearSession();
        LoginSession.getInstance().clearSession();

        final LoginNavigator navigator = new LoginNavigator(activity);

        navigator.setLoginListener(new LoginNavigator.LoginFlowListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onLoginSuccess(String json) {
                // Each return below ends the success path quietly: with no response, no user, or a
                // blank session id or phone, nothing is saved and readyCbk is never called.
                OneKeyLoginResponseEntity response = new Gson().fromJson(json, OneKeyLoginResponseEntity.class);
                if (response == null) return;

                String sessionId = response.getSessionId();
                OneKeyLoginResponseEntity.UserInfoBean user = response.getUserInfo();
                if (user == null) return;

                String phone = user.getPhone();
                String userId = String.valueOf(user.getUserId());

                if (StringUtils2.isBlank(response.getSessionId()) || StringUtils2.isBlank(phone)) return;

                // bindPushAlias reads the user id back from AccountManager, so the account must be
                // saved before the steps below.
                AccountManager.getInstance().saveUserInfo(userId, sessionId, phone, user.getCcode());

                checkHardwareReview();
                bindPushAlias(activity);

                // The last check time and the sms_limit setting are both set back to 0 for the
                // newly signed-in account.
                AppConfig.lastCheckTime = 0L;
                SettingsFactory.newInstance().setSetting("sms_limit", 0L);
                IDataUtils.bindUserId();

                // LoginSucessEvent is posted before the registration branch, so subscribers get it
                // ahead of RegisterEvent.
                EventBus.getDefault().post(new LoginSucessEvent(true));

                // 新注册用户：记录运营提示标记并上报注册埋点
                if ("1".equalsIgnoreCase(response.getIsReg() + "")) {
                    // Ids are appended with no separator, so a stored 12 followed by user 34
                    // becomes 1234; a registration counts only when isReg prints as 1, in any
                    // letter case.
                    String isPopOperationTips = SettingsFactory.newInstance().getString("is_pop_operation_tips");
                    isPopOperationTips += userId;
                    SettingsFactory.newInstance().setSetting("is_pop_operation_tips", isPopOperationTips);

                    trackRegistration();
                    EventBus.getDefault().post(new RegisterEvent());
                }

                // The phone is saved under HistoryStore key 3, and the sticky EnterFromUrlEvent is
                // kept by EventBus for subscribers that register later.
                HistoryStore.saveValue(3, phone);
                EventBus.getDefault().postSticky(new EnterFromUrlEvent());

                // readyCbk runs last, after all saving and event posts, and only on the success
                // path.
                if (readyCbk != null) {
                    readyCbk.onReady();
                }
            }

            @Override
            public void onCancel(String value) {
                // The Handler is bound to the calling thread's Looper, and the cancel value is
                // saved under HistoryStore key 8 after 300 ms.
                new Handler().postDelayed(() -> saveErrorValue(value), 300);
            }

            @Override
            public void onResult(String pageId, String actId, HashMap<String, String> param) {
                // The navigator's page id, action id and parameters go to the module report
                // unchanged.
                IDataUtils.reportEventInModule(pageId, actId, param);
            }

            private void saveErrorValue(String key) {
                HistoryStore.saveValue(8, key);
            }
        });

        // The session is cleared again after the listener is set, right before startLogin.
        LoginSession.getInstance().clearSession();
        navigator.startLogin();
    }

    /**
     * 展示用户协议确认弹窗。
     *
     * <p>用户同意后初始化 App 数据与配置，并标记 th_app_visitor = false。</p>
     *
     * @param activity Activity
     * @param callback 用户同意并完成访客标记设置后的回调
     */
    public void showAgreementDialog(Activity activity, final DoneCallback callback) {
        // The dialog field is shared with checkLoginWithAgreement, which rebuilds it with its own
        // Activity and listener whenever it is not showing. Here it is built only when absent.
        if (grantedDialog == null) {
            grantedDialog = new GrantedDialog(activity, R.style.TjDialog);
            grantedDialog.setListener(new GrantedDialog.GrantedListener() {

                @Override
                public void onCommit() {
                    // Clearing th_app_visitor here makes later checkLoginWithAgreement calls skip
                    // the dialog and go straight to login; the callback runs only after the app
                    // init and AgreedEvent.
                    grantedDialog.dismiss();
                    MigrationUtils.initDatabases();
                    SharedPrefsUtil.putBoolean(activity, "th_app_visitor", false);
                    // An empty or missing app_mark_update gets a fixed value, and an existing one
                    // is never overwritten.
                    String str = SharedPrefsUtil.getStringWithDefault(ElsaviaTjApplication.getAppContext(), "app_mark_update", "");
                    if (TextUtils.isEmpty(str)) {
                        SharedPrefsUtil.putString(ElsaviaTjApplication.getAppContext(), "app_mark_update", "7.0.5297");
                    }
                    ElsaviaTjApplication.getInstance().initApp();
                    EventBus.getDefault().post(new AgreedEvent());
                    if (callback != null) {
                        callback.onDone();
                    }
                }

                @Override
                public void onUncommit() {

                }

                @Override
                public void onUrlClick(String url) {
                    //防止快速点击
                    if (isDoubleClick()) {
                        return;
                    }
                    // isDoubleClick drops link clicks under 500 ms apart, and its lastClickTime is
                    // shared with the other dialog's link handler.
                    UserSessionHelper.openUrlNoLogin(activity, url);
                }
            });
        }
        // A dialog that is already visible is left alone, so repeated calls show it only once.
        if (grantedDialog != null && grantedDialog.isShowing()) {
            return;
        }
        grantedDialog.show();
    }

    /**
     * 一键登录检查。
     *
     * @param cxt      Activity
     * @param readyCbk 登录成功回调
     */
    public void checkLogin(Activity cxt, ReadyCallback readyCbk) {
        // Passes 0 as the request code.
        checkLoginWithAgreement(cxt, readyCbk, 0);
    }

    /**
     * Fragment 版本的一键登录检查。
     *
     * @param fragment 当前 Fragment
     * @param readyCbk 登录成功回调
     */
    public void checkLoginFragment(Fragment fragment, ReadyCallback readyCbk) {
        // The fragment's host Activity is used both for the dialog and for the login.
        checkLoginWithAgreement(fragment.getActivity(), readyCbk, 0);
    }

    /**
     * 一键登录检查并处理隐私协议确认流程。
     *
     * <ol>
     *   <li>如果用户已同意隐私协议 → 直接调用 performOneKeyLogin</li>
     *   <li>如果未同意 → 弹出隐私协议弹窗，引导用户确认</li>
     *   <li>确认后标记 th_app_visitor = false，然后执行一键登录</li>
     * </ol>
     *
     * @param cxt         Activity
     * @param readyCbk    登录成功回调
     * @param requestCode 未使用
     */
    public void checkLoginWithAgreement(final Activity cxt, final ReadyCallback readyCbk, final int requestCode) {
        boolean isVisitor;
        // Only a false result skips the dialog and logs in directly; a true result takes the
        // dialog path.
        isVisitor = SharedPrefsUtil.getBoolean3(cxt, "th_app_visitor", true);
        if (!isVisitor) {
            performOneKeyLogin(cxt, readyCbk, requestCode);
        } else {
            // A dialog that is not showing is always rebuilt with this Activity and listener,
            // replacing one made by showAgreementDialog; a showing one is kept and the method
            // returns below.
            if (grantedDialog == null || !grantedDialog.isShowing()) {
                grantedDialog = new GrantedDialog(cxt, R.style.TjDialog);
                grantedDialog.setListener(new GrantedDialog.GrantedListener() {

                    @Override
                    public void onCommit() {
                        grantedDialog.dismiss();
                        String str = SharedPrefsUtil.getStringWithDefault(ElsaviaTjApplication.getAppContext(), "app_mark_update", "");
                        if (TextUtils.isEmpty(str)) {
                            SharedPrefsUtil.putString(ElsaviaTjApplication.getAppContext(), "app_mark_update", "7.0.5297");
                        }
                        // Unlike showAgreementDialog, this commit path does not call
                        // MigrationUtils.initDatabases, and it goes on to performOneKeyLogin
                        // instead of a DoneCallback.
                        SharedPrefsUtil.putBoolean(cxt, "th_app_visitor", false);
                        ElsaviaTjApplication.getInstance().initApp();
                        EventBus.getDefault().post(new AgreedEvent());

                        performOneKeyLogin(cxt, readyCbk, requestCode);

                    }

                    @Override
                    public void onUncommit() {

                    }

                    @Override
                    public void onUrlClick(String url) {
                        //防止快速点击
                        if (isDoubleClick()) {
                            return;
                        }
                        UserSessionHelper.openUrlNoLogin(cxt, url);
                    }
                });
            }
            if (grantedDialog != null && grantedDialog.isShowing()) {
                return;
            }
            grantedDialog.show();
        }
    }

    /**
     * Exposes the shared dialog so callers can check or close it; it is null until one of the
     * dialog methods builds it.
     */
    public GrantedDialog getGrantedDialog() {
        return grantedDialog;
    }

    /**
     * 屏蔽密集点击。检测两次点击的间隔是否在 (0, 500ms) 范围内，
     * 间隔过短则拦截当前点击。
     *
     * @return true — 密集点击（应忽略），false — 正常点击
     */
    public boolean isDoubleClick() {
        // Clicks at 1000 and 1300 ms give a gap of 300, so the second is blocked, and a third at
        // 1900 has a gap of 600 and passes. Every call moves lastClickTime, so taps kept under 500
        // ms apart are all blocked, while a gap of 0 or a backward clock is not blocked.
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD < 500) {
            lastClickTime = time;
            return true;
        }
        lastClickTime = time;
        return false;
    }

}
