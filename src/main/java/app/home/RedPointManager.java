/*
 * Keeps, per logged-in user, the order IDs that should show a red point and whether each point's
 * one-time animation has played. Every public method first calls restore, which reloads both
 * structures from shared preferences when the current user ID differs from the last one loaded.
 * Each change is written back as JSON under keys suffixed with the user ID.
 */
package app.home;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.elsavia.tjapp.ElsaviaTjApplication;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.utils.GsonProvider;
import com.iflytek.common.log.WzhLog;

import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

import certification.SharedPrefsUtil;

public class RedPointManager {
    public final String tag = getClass().getSimpleName();
    /**
     * Lazily created in getInstance; all callers share this instance and its state.
     */
    private static RedPointManager instance;
    /**
     * Static flag: restore() reads storage only once per user ID. Later calls for the same user
     * use the in-memory state.
     */
    private static boolean initialized = false;
    private String restoredUserId;
    /**
     * Insertion-ordered IDs, oldest at the head; contains, poll and remove drive duplicate checks
     * and eviction.
     */
    private Queue<String> pointQueue = new LinkedBlockingQueue<>();
    private Map<String, Boolean> animatedStates = new HashMap<>();//每个红点只展示一次动画

    private RedPointManager() {
    }

    public static synchronized RedPointManager getInstance() {
        if (instance == null) {
            instance = new RedPointManager();
        }
        return instance;
    }

    /**
     * 添加红点
     *
     * @param orderId 订单ID
     */
    public void addPoint(String orderId) {
        restore();
        if (pointQueue.contains(orderId)) {
            return;
        }
        WzhLog.i(tag, "addRedPoint:" + orderId);
        // At 100 entries the oldest ID is evicted along with its animation state; adding the 101st
        // ID drops the first.
        if (pointQueue.size() >= 100) {
            animatedStates.remove(pointQueue.poll());
        }
        // 无容量限制的offer
        pointQueue.offer(orderId);
        // A new point starts with its animation not yet played.
        animatedStates.put(orderId, false);
        // Both the queue and the animation map are rewritten in full after each change.
        String key = "key_red_point_" + AccountManager.getInstance().getmUserid();
        SharedPrefsUtil.putString(ElsaviaTjApplication.getAppContext(), key, GsonProvider.getGson().toJson(pointQueue));
        String dataKey = "key_red_point_data_" + AccountManager.getInstance().getmUserid();
        SharedPrefsUtil.putString(ElsaviaTjApplication.getAppContext(), dataKey, GsonProvider.getGson().toJson(animatedStates));
        WzhLog.i(tag, "addRedPoint.orderId:" + orderId);
    }

    /**
     * 判断是否有红点
     */
    public boolean hasPoint(String orderId) {
        restore();
        return pointQueue.contains(orderId);
    }

    /**
     * 删除红点
     */
    public boolean deletePoint(String orderId) {
        restore();
        // Unknown IDs return false without writing anything.
        if (!pointQueue.contains(orderId)) {
            return false;
        }
        pointQueue.remove(orderId);
        String key = "key_red_point_" + AccountManager.getInstance().getmUserid();
        SharedPrefsUtil.putString(ElsaviaTjApplication.getAppContext(), key, GsonProvider.getGson().toJson(pointQueue));
        animatedStates.remove(orderId);
        String dataKey = "key_red_point_data_" + AccountManager.getInstance().getmUserid();
        SharedPrefsUtil.putString(ElsaviaTjApplication.getAppContext(), dataKey, GsonProvider.getGson().toJson(animatedStates));
        WzhLog.i(tag, "deletePointByOderId.orderId:" + orderId);
        return true;
    }

    /**
     * 标记为已展示动画
     */
    public void markAnimated(String orderId) {
        restore();
        // Only IDs that currently have a red point can be marked.
        if (!pointQueue.contains(orderId)) {
            return;
        }
        animatedStates.put(orderId, true);
        // Only the animation map changes here, so only its key is rewritten.
        String key = "key_red_point_data_" + AccountManager.getInstance().getmUserid();
        SharedPrefsUtil.putString(ElsaviaTjApplication.getAppContext(), key, GsonProvider.getGson().toJson(animatedStates));
    }

    /**
     * 判断是否展示过动画
     */
    public boolean hasAnimated(String orderId) {
        restore();
        // An ID with no entry, such as one never added or already evicted, counts as animated, so
        // it never triggers an animation.
        Boolean hasAnimated = animatedStates.get(orderId) != null ? animatedStates.get(orderId) : true;
        WzhLog.i(tag, "checkHasAnimated.hasAnimated:" + hasAnimated);
        return hasAnimated;
    }

    /**
     * 从SharedPreferences恢复队列，每个用户只恢复一次
     */
    public void restore() {
        String userId = String.valueOf(AccountManager.getInstance().getmUserid());
        // Skips reloading when this user's data is already in memory; after switching to another
        // user ID the next call reloads.
        if (initialized && TextUtils.equals(restoredUserId, userId)) {
            return;
        }
        // Reset before reading so a user with no stored data starts empty instead of inheriting
        // the previous user's points.
        pointQueue = new LinkedBlockingQueue<>();
        animatedStates = new HashMap<>();
        String key = "key_red_point_" + AccountManager.getInstance().getmUserid();
        String json = SharedPrefsUtil.getStringWithDefault(ElsaviaTjApplication.getAppContext(), key,
                "");
        if (!TextUtils.isEmpty(json)) {
            // The JSON array is read back in stored order, keeping the oldest ID first for
            // eviction.
            pointQueue = GsonProvider.getGson().fromJson(json,
                    new TypeToken<LinkedBlockingQueue<String>>() {
                    }.getType()
            );
        }
        String dataKey = "key_red_point_data_" + AccountManager.getInstance().getmUserid();
        String dataJson = SharedPrefsUtil.getStringWithDefault(ElsaviaTjApplication.getAppContext(), dataKey,
                "");
        if (!TextUtils.isEmpty(dataJson)) {
            animatedStates = GsonProvider.getGson().fromJson(dataJson,
                    new TypeToken<HashMap<String, Boolean>>() {
                    }.getType()
            );
        }
        WzhLog.i(tag, GsonProvider.getGson().toJson(pointQueue));
        restoredUserId = userId;
        initialized = true;
    }
}
