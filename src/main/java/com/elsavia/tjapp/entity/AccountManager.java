/*
 * Process-wide singleton holding the signed-in account. The user id, session id, user name and
 * region code are cached in fields and written through to a Settings store, and each getter
 * reloads its field from that store while the cached value is blank. isLogin needs both a
 * non-blank session id and user id, so clearing either signs the user out. logout and logoutRefuse
 * wipe those values and several stored flags, with logout also shutting down connected services,
 * and both notify registered listeners in registration order. The class also looks up bound
 * devices by serial id and builds the JSON bodies for two login requests.
 */
package com.elsavia.tjapp.entity;

import android.content.Context;
import android.text.TextUtils;

import com.elsavia.tjapp.ElsaviaTjApplication;
import com.elsavia.tjapp.config.AppConfig;
import com.elsavia.tjapp.entity.request.LoginRequestParam;
import com.elsavia.tjapp.entity.response.GiftItem;
import com.elsavia.tjapp.hardware.m1s.Entity.BindDeviceEntity;
import com.elsavia.tjapp.hardware.m1s.Entity.MyDevicesEntity;
import com.elsavia.tjapp.manager.AudioAutoTransManager;
import com.elsavia.tjapp.manager.RssAudioAutoTransManager;
import com.elsavia.tjapp.manager.TransferAudioAutoTransManager;
import com.elsavia.tjapp.utils.CollectionUtils;
import com.elsavia.tjapp.utils.IDataUtils;
import com.elsavia.tjapp.utils.setting.Settings;
import com.elsavia.tjapp.utils.setting.SettingsFactory;
import com.elsavia.tjapp.utils.system.StringUtils2;

import app.prefs2.PrefKeys;
import app.iot.IotConnectionManager;
import echo.sync.EchoSyncManager;
import echo.sync.KeyValueCache;
import history.HistoryStore;
import certification.SharedPrefsUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户管理类
 *
 */
public class AccountManager {
    /**
     * Values for LoginRequestParam's type field: buildVerifyCode uses "1" and buildPassJson uses
     * "2".
     */
    private static final String TYPE_PHONE_CODE_LOGIN = "1";
    private static final String TYPE_PHONE_PASSWORD_LOGIN = "2";
    /**
     * Created on the first getInstance call and never replaced.
     */
    private static AccountManager mSelf;
    private final Context mCtx;

    /**
     * Removes one registration of the listener; if it was added twice, one copy stays.
     */
    public void removeLogoutListener(logoutListener listener) {
        if (listnerlist != null) {
            listnerlist.remove(listener);
        }
    }

    /**
     * Appends rather than replaces, duplicates included, and each copy is notified on logout.
     */
    public void setLogoutListener(logoutListener listener) {
        if (listnerlist != null) {
            listnerlist.add(listener);
        }

    }

    public interface logoutListener {
        public void logout();
    }

    /**
     * An empty string here means not cached yet, and the getters then read the Settings store.
     */
    private String mUserid = "";
    private String mSid = "";
    private String mUserName = "";
    private String mRegionCode = "";
    /**
     * Keys under which the four account values are kept in the Settings store.
     */
    private final String USER_ID = "userId";
    private final String USER_NAME = "userName";
    private final String SESSION_ID = "sessionId";
    private final String REGION_CODE = "region_code";
    private Settings mSet;
    private MyDevicesEntity m1sdevice;
    private boolean isHardHeard = false;
    /**
     * Reset to 0 by both logout paths.
     */
    private int giftstatus = 0;
    private boolean skipJudgestatu=false;
    private List<GiftItem> gifts;



    private List<logoutListener> listnerlist = new ArrayList<>();

    private AccountManager() {
        mCtx = ElsaviaTjApplication.getAppContext();
        mSet = SettingsFactory.newInstance();
    }

    /**
     * Builds the instance lazily on the first call, taking the application context and a new
     * Settings instance.
     */
    public static synchronized AccountManager getInstance() {
        if (mSelf == null) {
            synchronized (AccountManager.class) {
                if (mSelf == null)
                    mSelf = new AccountManager();
            }
        }
        return mSelf;
    }

    /**
     * 保存登录返回的用户信息
     */
    public void saveUserInfo(String userId, String sessionId, String userName) {
        // Each setter writes both the field and the Settings store, so the values survive a
        // process restart.
        setmUserid(userId);
        setmSid(sessionId);
        setmUserName(userName);
    }


    /**
     * 保存登录返回的用户信息
     */
    public void saveUserInfo(String userId, String sessionId, String userName,String regionCode) {
        setmUserid(userId);
        setmSid(sessionId);
        setmUserName(userName);
        setRegionCode(regionCode);
    }


    /**
     * 获取session_id
     */
    public String getmSid() {
        // A blank value falls back to the store on every call. After logout, which stores an empty
        // string, this keeps returning empty.
        if (StringUtils2.isBlank(mSid)) {
            mSid = mSet.getString(SESSION_ID, "");
        }
        return mSid;
    }


    /**
     * 获取区域code
     */
    public String getRegionCode() {
        if(TextUtils.isEmpty(mRegionCode)){
            mRegionCode = mSet.getString(REGION_CODE, "");
        }
        return mRegionCode;
    }

    public void setGiftstatus(int giftstatus) {
        this.giftstatus = giftstatus;
    }

    public int getGiftstatus() {
        return giftstatus;
    }

    /**
     * 判断是否已经登录
     */
    public boolean isLogin() {
        // Reads through the getters, so a fresh process counts as logged in if the store still
        // holds both ids.
        return !StringUtils2.isBlank(getmSid()) && !StringUtils2.isBlank(getmUserid());
    }

    /**
     * 退出
     */
    public void logout() {
        // Must run before the user id is cleared below, because it builds its key from the current
        // id.
        clearEchoCursorBeforeLogout();
        HistoryStore.clearThreeAccount();
        setmUserName("");
        setmSid("");
        setmUserid("");
        setRegionCode("");
        // Device state held only in memory, unlike the ids, so clearing the field is enough.
        WritedSn = "";
        m1sdevice = null;

        IDataUtils.unbindUser();
        isHardHeard = false;
        AppConfig.effectiveRights = null;
        SharedPrefsUtil.remove(mCtx, PrefKeys.accountFeeTypeKey);
        SharedPrefsUtil.remove(mCtx, PrefKeys.accountFeeTypeNotNotifyKey);
        SharedPrefsUtil.remove(mCtx,"ACCOUNT_FEE_TYPE_NOT_NOTIFY_BOOKMEETING");
        SharedPrefsUtil.remove(mCtx,PrefKeys.meetingRecordLastTimeKey);
        giftstatus = 0;
        IotConnectionManager.getInstance().disconnect();
        SettingsFactory.newInstance().setSetting("show_acquire_tip", false);
        AudioAutoTransManager.getInstance().reset();
        TransferAudioAutoTransManager.getInstance().clearAll();
        RssAudioAutoTransManager.getInstance().release();
        if (listnerlist != null) {
            notifyLogout();
        }
    }

    /**
     * Lighter sign-out. It clears the same stored account values, fee and meeting flags as logout.
     * It leaves history, the user binding, effective rights, the IoT connection and the
     * transcription managers untouched, then notifies listeners.
     */
    public void logoutRefuse() {
        clearEchoCursorBeforeLogout();
        setmUserName("");
        setmSid("");
        setmUserid("");
        setRegionCode("");
        WritedSn = "";
        m1sdevice = null;
        isHardHeard = false;

        SharedPrefsUtil.remove(mCtx, PrefKeys.accountFeeTypeKey);
        SharedPrefsUtil.remove(mCtx, PrefKeys.accountFeeTypeNotNotifyKey);
        SharedPrefsUtil.remove(mCtx,"ACCOUNT_FEE_TYPE_NOT_NOTIFY_BOOKMEETING");

        SharedPrefsUtil.remove(mCtx,PrefKeys.meetingRecordLastTimeKey);
        giftstatus = 0;

        SettingsFactory.newInstance().setSetting("show_acquire_tip", false);

        notifyLogout();
    }

    /**
     * Does nothing when no user id is known. Otherwise it drops the cached entry under
     * account:<uid> and asks the sync manager to log out that key. When the sync manager's
     * callback runs, it clears the session and user id again.
     */
    private void clearEchoCursorBeforeLogout() {
        String uid = getmUserid();
        if (StringUtils2.isBlank(uid)) {
            return;
        }
        String userKey = "account:" + uid;
        KeyValueCache.remove(userKey);
        EchoSyncManager.getInstance().logout(userKey, () -> {
            setmSid("");
            setmUserid("");
        });
    }

    /**
     * 获取用户的id
     *
     * @return 用户id
     */
    public String getmUserid() {
        if (StringUtils2.isBlank(mUserid)) {
            mUserid = mSet.getString(USER_ID, "");
        }
        return mUserid;
    }

    /**
     * 保存sessionId
     */
    private void setmSid(String mSid) {
        this.mSid = mSid;
        mSet.setSetting(SESSION_ID, mSid);
    }

    private void setRegionCode(String mRegionCode){
        this.mRegionCode = mRegionCode;
        mSet.setSetting(REGION_CODE, mRegionCode);
    }
    /**
     * 保存用户id
     */
    private void setmUserid(String mUserid) {
        this.mUserid = mUserid;
        mSet.setSetting(USER_ID, mUserid);
    }

    /**
     * 设置用户名
     *
     * @param user_name 用户名
     */
    private void setmUserName(String user_name) {
        mUserName = user_name;
        mSet.setSetting(USER_NAME, user_name);
        // An empty name is stored under USER_NAME but not under the separate username key, which
        // keeps the last non-empty name. A null name throws at length().
        if (user_name.length() != 0)
            SettingsFactory.newInstance().setSetting("username", user_name);
    }


    private String WritedSn = "";
    private final String TAG = "AccountManager";

    public void setM1sdevice(MyDevicesEntity m1sdevice) {
        this.m1sdevice = m1sdevice;
    }

    public void setWritedSn(String sn) {
        WritedSn = sn;
    }


    /**
     * 设置获取用户名
     */
    public String getmUserName() {
        if (StringUtils2.isBlank(mUserName)) {
            mUserName = mSet.getString(USER_NAME, "");
        }
        return mUserName;
    }

    public String getWritedSn() {
        return WritedSn;
    }

    public MyDevicesEntity getM1sdevice() {
        return m1sdevice;
    }

    /**
     * 是否绑定该设备
     */
    public BindDeviceEntity hasThisdevice(String snid) {
        // Returns null for a blank id, when no device list is loaded or it is empty, or when no
        // entry matches. Otherwise it returns the first entry whose snId equals the argument.
        if (StringUtils2.isBlank(snid)) {
            return null;
        }
        if (m1sdevice == null || CollectionUtils.isListEmpty(m1sdevice.getResult())) {
            return null;
        }
        for (int i = 0; i < m1sdevice.getResult().size(); i++) {
            // equals is called on each entry's id, so every entry checked needs a non-null snId.
            if (m1sdevice.getResult().get(i).getSnId().equals(snid)) {
                return m1sdevice.getResult().get(i);
            }
        }
        return null;
    }

    public boolean isHardHeard() {
        return isHardHeard;
    }

    public void setHardHeard(boolean hardHeard) {
        this.isHardHeard = hardHeard;
    }

    /**
     * Calls listeners by index in the order they were added.
     */
    private void notifyLogout() {
        if (listnerlist != null) {
            for (int i = 0; i < listnerlist.size(); i++) {
                listnerlist.get(i).logout();
            }
        }
    }

    /**
     * 手机号 密码登录
     */

    public String buildPassJson(String phone, String password, String captcha, String token) {
        // Both builders set authfrom to "1". This one fills in the password, captcha and token
        // before toJsonString produces the request body.
        LoginRequestParam param = new LoginRequestParam();
        param.setType(TYPE_PHONE_PASSWORD_LOGIN);
        param.setPhone(phone);
        param.setPassword(password);
        param.setCaptcha(captcha);
        param.setToken(token);
        param.setAuthfrom("1");
        return param.toJsonString();
    }

    /**
     * 手机号登录
     */
    public String buildVerifyCode(String phone, String verifycode) {
        LoginRequestParam param = new LoginRequestParam();
        param.setType(TYPE_PHONE_CODE_LOGIN);
        param.setPhone(phone);
        param.setVerifycode(verifycode);
        param.setAuthfrom("1");
        return param.toJsonString();
    }


    public boolean isSkipJudgestatu() {
        return skipJudgestatu;
    }

    public void setSkipJudgestatu(boolean skipJudgestatu) {
        this.skipJudgestatu = skipJudgestatu;
    }

    public void setGifts(List<GiftItem> gifts) {
        this.gifts = gifts;
    }

    public List<GiftItem> getGifts() {
        return gifts;
    }

}
