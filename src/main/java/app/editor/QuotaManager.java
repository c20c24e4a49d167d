/*
 * Stores and reads the current user's quota counters as longs in shared preferences, each keyed as
 * prefix, underscore, user id; -1 means no value is known. Every getter returns -1 when nobody is
 * logged in or the user id is empty, and every saver then writes -1 to the guest key instead. The
 * hasXxx checks combine getters, testing >= 0 for "ever stored" and > 0 for "some remains".
 * fetchQuota relays the server's answer to a listener, and checkQuotaForOrder reports through
 * QuotaCallback.
 */
package app.editor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.elsavia.tjapp.ElsaviaTjApplication;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.response.AudioInfo;
import com.elsavia.tjapp.entity.response.OrderDetailEntity;
import com.elsavia.tjapp.main.viewmodel.QuotaBean;
import com.elsavia.tjapp.request.ErrorConsumer;
import com.elsavia.tjapp.request.ElsaviaApiClient;
import com.elsavia.tjapp.request.ResultCallback;

import app.settings.model.QuotaListener;

import certification.SharedPrefsUtil;

/**
 * 配额管理器
 */
public class QuotaManager {

    /**
     * Holds no fields, so every instance reads and writes the same preference entries.
     */
    private QuotaManager() {
    }

    /**
     * A null or empty userId falls back to guest: (record, 42) gives record_42 and (record, null)
     * gives record_guest.
     */
    static String buildRightsKey(String prefix, String userId) {
        if (TextUtils.isEmpty(userId)) {
            userId = "guest";
        }
        return prefix + "_" + userId;
    }

    /**
     * Builds a new instance on each call; because instances keep no state, this behaves like
     * sharing one.
     */
    public static QuotaManager getInstance() {
        synchronized (QuotaManager.class) {
            return new QuotaManager();
        }
    }


    /**
     * 获取转写权益次数
     *
     * @return -1 表示未获取到
     */
    public long getEnjoyRights(Context context) {
        // -1 is both the logged-out result and the fallback passed to SharedPrefsUtil.getLong2, so
        // the return value alone does not show which case occurred.
        long nums = -1;
        if (!AccountManager.getInstance().isLogin()) {
            return nums;
        }
        String userId = AccountManager.getInstance().getmUserid();
        // An empty user id also yields -1. The getters here never read the guest key that the
        // savers write, because they return before building a key.
        if (!TextUtils.isEmpty(userId)) {
            String key = QuotaManager.buildRightsKey("business_rights_enjoy_key", userId);
            nums = SharedPrefsUtil.getLong2(context, key, nums);
        }
        return nums;
    }

    /**
     * 获取机器转写权益, -1 表示未获取到
     */
    public long getMachineRights(Context context) {
        long times = -1;
        if (!AccountManager.getInstance().isLogin()) {
            return times;
        }
        String userId = AccountManager.getInstance().getmUserid();
        if (!TextUtils.isEmpty(userId)) {
            String key = QuotaManager.buildRightsKey("business_rights_machine_key", userId);
            times = SharedPrefsUtil.getLong2(context, key, times);
        }
        return times;
    }


    /**
     * 是否已获取到配额信息（含余额为 0 的情况）
     *
     * @return true or false
     */
    public boolean hasAnyRights() {
        // Uses the application context, so it needs no Context argument. It is true once either
        // the record time or the enjoy time has been stored, even as 0. Example: record 0 with
        // enjoy time -1 gives true here but false from hasPositiveRights.
        long value = getRecordTime(ElsaviaTjApplication.getAppContext());
        if (value >= 0) {
            return true;
        }
        long enjoyTime = getEnjoyTime(ElsaviaTjApplication.getAppContext());
        return enjoyTime >= 0;
    }

    /**
     * 获取录音文件转写的体验时长
     */
    public long getEnjoyTime(Context context) {
        long times = -1;
        if (!AccountManager.getInstance().isLogin()) {
            return times;
        }
        String userId = AccountManager.getInstance().getmUserid();
        if (!TextUtils.isEmpty(userId)) {
            String key = QuotaManager.buildRightsKey("enjoy_time", userId);
            times = SharedPrefsUtil.getLong2(context, key, times);
        }
        return times;
    }

    /**
     * 是否有剩余配额
     *
     * @return true or false
     */
    public boolean hasPositiveRights() {
        // Needs a strictly positive record time or enjoy time: record -1 with enjoy time 30 gives
        // true.
        long value = getRecordTime(ElsaviaTjApplication.getAppContext());
        if (value > 0) {
            return true;
        }
        long enjoyTime = getEnjoyTime(ElsaviaTjApplication.getAppContext());
        if (enjoyTime > 0) {
            return true;
        }
        return false;
    }

    /**
     * 获取录音文件剩余的时长
     */
    public long getRecordTime(Context context) {
        long times = -1;
        if (!AccountManager.getInstance().isLogin()) {
            return times;
        }
        String userId = AccountManager.getInstance().getmUserid();
        if (!TextUtils.isEmpty(userId)) {
            // Read by hasAnyRights, hasPositiveRights and checkQuotaForOrder; the last needs it
            // above 0.
            String key = QuotaManager.buildRightsKey("record", userId);
            times = SharedPrefsUtil.getLong2(context, key, times);
        }
        return times;
    }

    /**
     * Same pattern under machineQuotaRemain_key. Within this class, only hasMachineQuotaRemain
     * reads it.
     */
    public long getMachineQuotaRemain(Context context) {
        long times = -1;
        if (!AccountManager.getInstance().isLogin()) {
            return times;
        }
        String userId = AccountManager.getInstance().getmUserid();
        if (!TextUtils.isEmpty(userId)) {
            String key = QuotaManager.buildRightsKey("machineQuotaRemain_key", userId);
            times = SharedPrefsUtil.getLong2(context, key, times);
        }
        return times;
    }


    /**
     * The value returned by subscribe is not kept, hence the CheckResult suppression.
     */
    @SuppressLint("CheckResult")
    public void fetchQuota(final QuotaListener listener) {
        // Nothing is saved here. On success the listener gets the server's QuotaBean, while a
        // failure response or an error tells it to clear its quota. A null listener is allowed,
        // and the result is then dropped.
        ElsaviaApiClient.getInstance().getQuota().subscribe(new ResultCallback<QuotaBean>() {
            @Override
            protected void onSuccess(QuotaBean data) {
                if (listener != null) {
                    listener.onQuotaChanged(data);
                }
            }

            @Override
            protected void onFailure(String errNo, String errMsg) {
                if (listener != null) {
                    listener.onQuotaCleared();
                }
            }
        }, new ErrorConsumer() {
            @Override
            public void onError() {
                if (listener != null) {
                    listener.onQuotaCleared();
                }
            }
        });

    }

    /**
     * 根据订单的音频来源判断是否有转写配额
     */
    public void checkQuotaForOrder(Context context, OrderDetailEntity entity, QuotaCallback callback) {
        // A null entity returns without calling either callback method, so the caller hears
        // nothing.
        if (entity == null) {
            return;
        }
        // Only machine orders with at least one AudioInfo can be available, and only the first
        // AudioInfo's source is examined.
        if (entity.isMachine()) {
            if (entity.getAudioInfos() != null && entity.getAudioInfos().size() > 0) {
                AudioInfo audioInfo = entity.getAudioInfos().get(0);
                String audioFrom = audioInfo.getAudioFrom();
                // These sources are matched exactly and case-sensitively and then depend on the
                // record time; a null or unlisted source is reported unavailable. Example: source
                // A1 with record time 0 gives onQuotaUnavailable, and with 120 gives
                // onQuotaAvailable.
                if ("APP_RECORD".equals(audioFrom)
                        || "A1".equals(audioFrom)
                        || "B1".equals(audioFrom)
                        || "H1".equals(audioFrom)
                        || "H1 Pro".equals(audioFrom)
                        || "PODCAST_LINK".equals(audioFrom)) {
                    long value = getRecordTime(context);
                    if ((value > 0)) {
                        callback.onQuotaAvailable();
                    } else {
                        callback.onQuotaUnavailable();
                    }
                } else {
                    callback.onQuotaUnavailable();
                }
            } else {
                callback.onQuotaUnavailable();
            }
        } else {
            callback.onQuotaUnavailable();
        }
    }

    /**
     * 是否有机器转写权益，或已获取到权益、体验时长信息
     *
     * @return true or false
     */
    public boolean hasAnyQuota() {
        // Mixed thresholds: machine rights must be above 0, while enjoy rights or enjoy time need
        // only have been stored. Example: machine 0, enjoy rights -1, enjoy time 0 gives true, and
        // all three at -1 gives false.
        long machinceRights = getMachineRights(ElsaviaTjApplication.getAppContext());
        if (machinceRights > 0) {
            return true;
        }
        if (getEnjoyRights(ElsaviaTjApplication.getAppContext()) >= 0) {
            return true;
        }
        long enjoyTime = getEnjoyTime(ElsaviaTjApplication.getAppContext());
        return enjoyTime >= 0;
    }

    /**
     * 是否已获取到权益次数或体验时长信息（含为 0 的情况）
     *
     * @return true or false
     */
    public boolean hasEnjoyQuota() {
        // hasAnyQuota without the machine rights check: true if either enjoy value has been
        // stored, even as 0.
        if (getEnjoyRights(ElsaviaTjApplication.getAppContext()) >= 0) {
            return true;
        }
        long enjoyTime = getEnjoyTime(ElsaviaTjApplication.getAppContext());
        return enjoyTime >= 0;
    }

    /**
     * 是否有权益次数
     *
     * @return true or false
     */
    public boolean hasPositiveEnjoyOrMachine() {
        // Strict counterpart of hasAnyEnjoyOrMachine, in which a stored 0 counts as no rights.
        long machinceRights = getMachineRights(ElsaviaTjApplication.getAppContext());
        if (machinceRights > 0) {
            return true;
        }
        if (getEnjoyRights(ElsaviaTjApplication.getAppContext()) > 0) {
            return true;
        }
        return false;
    }

    /**
     * 是否已获取到权益信息（含为 0 的情况）
     *
     * @return true or false
     */
    public boolean hasAnyEnjoyOrMachine() {
        // True when machine or enjoy rights were ever stored, so machine 0 with enjoy -1 gives
        // true.
        long machinceRights = getMachineRights(ElsaviaTjApplication.getAppContext());
        if (machinceRights >= 0) {
            return true;
        }
        if (getEnjoyRights(ElsaviaTjApplication.getAppContext()) >= 0) {
            return true;
        }
        return false;
    }

    /**
     * 是否有机器转写剩余配额
     *
     * @return true or false
     */
    public boolean hasMachineQuotaRemain() {
        // Logged-out users and unknown values give -1, which fails the > 0 test.
        long machinceRights = getMachineQuotaRemain(ElsaviaTjApplication.getAppContext());
        if (machinceRights > 0) {
            return true;
        }
        return false;
    }

    /**
     * Writes the given count only for a logged-in user with a non-empty id; otherwise rights is
     * discarded and business_rights_enjoy_key_guest is set to -1. All five savers follow this
     * pattern with their own prefix, matching the getter that uses the same prefix.
     */
    public void saveEnjoyRights(Context context, long rights) {
        if (!AccountManager.getInstance().isLogin()) {
            String key = buildRightsKey("business_rights_enjoy_key", null);
            SharedPrefsUtil.putLong(context, key, -1l);
            return;
        }
        String userId = AccountManager.getInstance().getmUserid();
        if (!TextUtils.isEmpty(userId)) {
            String key = buildRightsKey("business_rights_enjoy_key", userId);
            SharedPrefsUtil.putLong(context, key, rights);
        } else {
            String key = buildRightsKey("business_rights_enjoy_key", null);
            SharedPrefsUtil.putLong(context, key, -1l);
        }
    }

    /**
     * Feeds getMachineRights, which hasAnyQuota, hasPositiveEnjoyOrMachine and
     * hasAnyEnjoyOrMachine read.
     */
    public void saveMachineRights(Context context, long rights) {
        if (!AccountManager.getInstance().isLogin()) {
            String key = buildRightsKey("business_rights_machine_key", null);
            SharedPrefsUtil.putLong(context, key, -1);
            return;
        }
        String userId = AccountManager.getInstance().getmUserid();
        if (!TextUtils.isEmpty(userId)) {
            String key = buildRightsKey("business_rights_machine_key", userId);
            SharedPrefsUtil.putLong(context, key, rights);
        } else {
            String key = buildRightsKey("business_rights_machine_key", null);
            SharedPrefsUtil.putLong(context, key, -1);
        }
    }

    /**
     * Feeds getEnjoyTime, which hasAnyRights, hasPositiveRights, hasAnyQuota and hasEnjoyQuota
     * read.
     */
    public void saveEnjoyTime(Context context, long time) {
        if (!AccountManager.getInstance().isLogin()) {
            String key = buildRightsKey("enjoy_time", null);
            SharedPrefsUtil.putLong(context, key, -1l);
            return;
        }
        String userId = AccountManager.getInstance().getmUserid();
        if (!TextUtils.isEmpty(userId)) {
            String key = buildRightsKey("enjoy_time", userId);
            SharedPrefsUtil.putLong(context, key, time);
        } else {
            String key = buildRightsKey("enjoy_time", null);
            SharedPrefsUtil.putLong(context, key, -1l);
        }
    }

    /**
     * The stored value is what getRecordTime returns and what checkQuotaForOrder compares with 0.
     */
    public void saveRecordTime(Context context, long time) {
        if (!AccountManager.getInstance().isLogin()) {
            String key = buildRightsKey("record", null);
            SharedPrefsUtil.putLong(context, key, -1l);
            return;
        }
        String userId = AccountManager.getInstance().getmUserid();
        if (!TextUtils.isEmpty(userId)) {
            String key = buildRightsKey("record", userId);
            SharedPrefsUtil.putLong(context, key, time);
        } else {
            String key = buildRightsKey("record", null);
            SharedPrefsUtil.putLong(context, key, -1l);
        }
    }

    /**
     * Feeds getMachineQuotaRemain; a logged-out save resets machineQuotaRemain_key_guest to -1.
     */
    public void saveMachineQuotaRemain(Context context, long time) {
        if (!AccountManager.getInstance().isLogin()) {
            String key = buildRightsKey("machineQuotaRemain_key", null);
            SharedPrefsUtil.putLong(context, key, -1l);
            return;
        }
        String userId = AccountManager.getInstance().getmUserid();
        if (!TextUtils.isEmpty(userId)) {
            String key = buildRightsKey("machineQuotaRemain_key", userId);
            SharedPrefsUtil.putLong(context, key, time);
        } else {
            String key = buildRightsKey("machineQuotaRemain_key", null);
            SharedPrefsUtil.putLong(context, key, -1l);
        }
    }
}
