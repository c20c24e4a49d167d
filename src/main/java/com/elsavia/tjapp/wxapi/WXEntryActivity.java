/*
 * Receives callbacks from the WeChat SDK: intents are handed to the shared IWXAPI, which calls
 * back onReq for requests and onResp for responses. A show-message request carries an
 * ampersand-separated string that parseMsg splits into extinfo and an action. A weixin_papay
 * extinfo posts an event. A wxSaveToDriveHtml action with JSON extinfo is parsed into
 * H5TransferSaveBean and routed to the welcome page, the main page or the running app, depending
 * on privacy consent, visitor mode and which activities are running. Successful responses post
 * share-success events, and both handled requests and most responses finish this activity.
 */
package com.elsavia.tjapp.wxapi;

import app.data.OpenResult;
import event.EventPoster;
import event.MessageEvent;
import log.AppLogger;
import app.share.WxApiHolder;
import certification.SharedPrefsUtil;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.elsavia.tjapp.ElsaviaTjApplication;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.bl.lone.entity.WXShareSucessEvent;
import com.elsavia.tjapp.bl.record.view.RecordTranslateActivity;
import com.elsavia.tjapp.bl.welcome.view.WelcomeActivity;
import com.elsavia.tjapp.entity.H5TransferSaveBean;
import com.elsavia.tjapp.entity.request.ShareInfo;
import com.elsavia.tjapp.bl.main.view.NewMainActivity;
import com.elsavia.tjapp.utils.ActivityStack;
import com.elsavia.tjapp.utils.RxBus;
import com.elsavia.ztapp.unified.common.base.BaseWXEntryActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * @description: 微信回调页面
 */

public class WXEntryActivity extends BaseWXEntryActivity {
    private IWXAPI api;
    private static final String TAG = "WXEntryActivity";
    private static final int TIMELINE_SUPPORTED_VERSION = 553779201;
    private final int CODE_LENGTH = 12;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // handleIntent reads the WeChat extras and calls onReq or onResp on this activity.
        api = WxApiHolder.getApi(this);
        try {
            api.handleIntent(getIntent(), this);
        } catch (Exception e) {
            e.printStackTrace();
            // An intent the SDK fails on closes the activity at once.
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        AppLogger.error(TAG, "onCreate");
        // setIntent keeps getIntent in step with the newest launch before it is handled.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    //微信发送请求到第三方应用时，会回调到该方法
    @Override
    public void onReq(BaseReq req) {
        // Only the get-message and show-message commands are handled here; every other request
        // type goes to the base class.
        if (req.getType() == com.tencent.mm.opensdk.constants.ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX ||
                req.getType() == ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX) {
            AppLogger.error("huao", req.getType() + "");
            switch (req.getType()) {
                case com.tencent.mm.opensdk.constants.ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX:
                    goToGetMsg();
                    break;
                case com.tencent.mm.opensdk.constants.ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX:
                    goToShowMsg((ShowMessageFromWX.Req) req);
                    break;
            }
        } else {
            super.onReq(req);
        }
    }

    private void goToGetMsg() {
        finish();
    }

    /**
     * 点击微信url跳转
     *
     * @param req
     */
    private void goToShowMsg(ShowMessageFromWX.Req req) {
        // String.valueOf turns a null messageExt into the text "null". That yields no action, so a
        // missing payload ends in the default main-page launch.
        String wxtext = String.valueOf(req.message.messageExt);
        AppLogger.error("huao", wxtext);
        String[] res = parseMsg(wxtext);
        String extinfo = res[0];
        // Item 0 is used as extinfo and item 1 as the action, so the payload must list extinfo
        // first. A payload with a single item gives an empty action.
        String action = res.length > 1 ? res[1] : "";//自己行为
        // Payment callback: posts event code 100003 and finishes without opening any page.
        if ("weixin_papay".equals(extinfo)) {
            MessageEvent<Integer> messageEvent = new MessageEvent<>(100003);
            EventPoster.post(messageEvent);
            finish();
            return;
        }
        AppLogger.error("huao", "extinfo--" + extinfo + "----action----" + action);

        handleExtFromAction(action, extinfo);

        finish();
    }

    /**
     * 根据 action 处理不同的业务逻辑
     *
     * @param action
     * @param extInfo 仅在 H5 对接大转写业务时存在（action=wxSaveToDriveHtml 时全量数据保存）
     */
    private void handleExtFromAction(String action, String extInfo) {
        // 验证参数完整
        if (TextUtils.isEmpty(action) || TextUtils.isEmpty(extInfo)) {
            // If either part is missing, the main page opens. An action other than
            // wxSaveToDriveHtml with both parts present opens nothing.
            defaultStartMainActivity();
            return;
        }
        // H5 对接大转写业务
        if ("wxSaveToDriveHtml".equals(action)) {
            // 开放 URL 中的参数
            H5TransferSaveBean h5TransferSaveBean;
            try {
                // A JSON syntax error, or a null parse result, falls back to the main page.
                h5TransferSaveBean = new Gson().fromJson(extInfo, H5TransferSaveBean.class);
            } catch (JsonSyntaxException e) {
                h5TransferSaveBean = null;
            }
            if (h5TransferSaveBean != null) {
                // The raw extInfo is stored on the bean as well, so receivers get both the parsed
                // fields and the original text.
                h5TransferSaveBean.setAction(action);
                h5TransferSaveBean.setExtInfo(extInfo);
                handleH5TransferLogic(action, h5TransferSaveBean);
            } else {
                defaultStartMainActivity();
            }
        }
    }

    /**
     * H5 文件转写逻辑
     *
     * @param action
     * @param h5TransferSaveBean
     */
    private void handleH5TransferLogic(String action, H5TransferSaveBean h5TransferSaveBean) {
        // GRANT_HAS_SHOW is read with a default of false, so a missing flag counts as the privacy
        // prompt not having been shown.
        boolean isPrivateClick = SharedPrefsUtil.getBoolean3(ElsaviaTjApplication.getAppContext(), "GRANT_HAS_SHOW", false);
        // 隐私政策通用判断条件（没弹出过，且 APP 未启动时）
        if (!isPrivateClick && !ActivityStack.isActivityRunning(NewMainActivity.class.getName())) {
            AppLogger.debug(TAG, "----=============隐私政策弹窗未弹出过启动录音=====去启动页");
            // When the privacy prompt was never shown and the main page is not running, this goes
            // through WelcomeActivity first; the action and bean are not passed to it.
            Intent intent = new Intent(this, WelcomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        } else if (SharedPrefsUtil.getBoolean3(WXEntryActivity.this,
                "th_app_visitor", true)) {
            // 游客模式
            AppLogger.debug(TAG, "----============游客模式启动=====仅去首页");
            // th_app_visitor defaults to true, so a missing flag counts as visitor mode.
            // REORDER_TO_FRONT brings an existing main page forward instead of stacking another,
            // and no payload is passed.
            Intent intentRecord = new Intent(this, NewMainActivity.class);
            intentRecord.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intentRecord);
        } else if (ActivityStack.isActivityRunning(RecordTranslateActivity.class.getName())
                || (ElsaviaTjApplication.isInitialized() && ActivityStack.isActivityRunning(NewMainActivity.class.getName()))) {
            // APP 在运行时，回到 APP
            AppLogger.debug(TAG, "----================押后台========返回app");
            // Relaunches through the package's launch intent to bring the running task forward,
            // then posts OpenResult on EventBus for the running screens to receive.
            startActivity(getPackageManager().getLaunchIntentForPackage(getPackageName()));
            // 通过 EventBus 实现通讯
            EventBus.getDefault().post(new OpenResult(action, h5TransferSaveBean));
        } else {
            // 其他情况一律打开主页面
            AppLogger.debug(TAG, "----========================其他情况一律打开主页面");
            // In this path the payload travels as intent extras: the action under key_type and the
            // bean, re-serialised as JSON, under key_open_ext_data.
            Intent intent = new Intent(this, NewMainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // When reached from handleExtFromAction this is always true, because that method
            // rejects an empty action.
            if (!TextUtils.isEmpty(action)) {
                intent.putExtra("key_type", action);
                intent.putExtra("key_open_ext_data", new Gson().toJson(h5TransferSaveBean));
            }
            startActivity(intent);
        }

    }

    private void defaultStartMainActivity() {
        Intent intent = new Intent(this, NewMainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    /**
     * 解析以 & 分隔的参数，extinfo 项去掉前缀，其余项取 = 之后的值
     *
     * @param wxStr
     * @return
     */
    private String[] parseMsg(String wxStr) {
        // For "extinfo={...}&action=wxSaveToDriveHtml" this returns ["{...}",
        // "wxSaveToDriveHtml"]. An item containing extinfo drops its first 8 characters, which is
        // exactly the "extinfo=" prefix when the item starts with it. Any other item keeps the
        // text after its first "=", or the whole item if it has none.
        String[] split = wxStr.split("&");
        int length = split.length;
        for (int i = 0; i < length; i++) {
            if (split[i].contains("extinfo")) {
                if (split[i].indexOf("extinfo") != -1) {
                    split[i] = split[i].substring(8);
                }
            } else {
                split[i] = split[i].substring(split[i].indexOf("=") + 1);
            }
        }
        return split;
    }


    /**
     * When the stack holds a single activity, this starts the main page in a new task; otherwise
     * it moves each of the app's tasks to the front.
     */
    private void checkIsStartApp() {
        int stackSize = ActivityStack.getStackSize();
        AppLogger.error("huao", "size === " + stackSize);
        if (stackSize == 1) {
            Intent intent = new Intent(this, NewMainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else {
            ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.AppTask> appTaskList = am.getAppTasks();
            for (int i = 0; i < appTaskList.size(); i++) {
                appTaskList.get(i).moveToFront();
            }
        }
    }


    @Override
    public void onResp(BaseResp resp) {
        super.onResp(resp);
        int result;
        AppLogger.error("share", "---" + new Gson().toJson(resp));
        // For types 1 and 6 this method returns right after the base class and the log, skipping
        // both the share events and finish.
        if (resp.getType() == 1 || resp.getType() == 6) {
            return;
        }
        // Only ERR_OK posts the share-success events, on both RxBus and EventBus. result only
        // selects a string resource id, which is logged and not shown to the user.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                result = R.string.errcode_success;
                RxBus.getInstance().post(new ShareInfo());
                EventBus.getDefault().post(new WXShareSucessEvent());
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                result = R.string.errcode_cancel;
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                result = R.string.errcode_deny;
                break;
            case BaseResp.ErrCode.ERR_UNSUPPORT:
                result = R.string.errcode_unsupported;
                break;
            default:
                result = R.string.errcode_unknown;
                break;
        }
        AppLogger.error("share" + result, "---");
        finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(WXEntryActivity.this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
