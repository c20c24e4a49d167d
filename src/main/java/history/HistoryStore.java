/*
 * Keeps per-field history lists of personal and device values as JSON in encoded shared
 * preferences and returns them filtered by time. A numeric type from 1 to 12, or 15, selects a
 * preference key, most of them suffixed with the current user id. saveValue prepends a timestamped
 * entry, clearValue and clearAll wipe keys, and buildHistoryJson gathers lists per type through
 * loadRecords. Stored lists run newest first with times in seconds, and the synchronized methods
 * share the class lock.
 */
package history;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elsavia.tjapp.ElsaviaTjApplication;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.utils.system.NetworkUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import certification.SharedPrefsUtil;

public class HistoryStore {

    /**
     * Prepends content stamped with the current second and drops older entries that share either
     * the second or the content, so each value appears once. For example, with cache
     * [(100,"a"),(90,"b")] and a new "b" at second 100, both old entries go and the result is
     * [(100,"b")].
     */
    private static synchronized void appendRecord(String key, String content) {
        long timeSec = System.currentTimeMillis() / 1000;
        String json = SharedPrefsUtil.getDecodedString(ElsaviaTjApplication.getAppContext(), key, "");
        HistoryEntry record = new HistoryEntry(timeSec, content);
        List<HistoryEntry> list = new ArrayList<>();
        if (TextUtils.isEmpty(json)) {
            list.add(record);
        } else {
            //有缓存
            try {
                List<HistoryEntry> cacheList = new Gson().fromJson(json, new TypeToken<List<HistoryEntry>>() {
                }.getType());
                // A null or empty parse result falls back to a one-entry list.
                if (cacheList != null && cacheList.size() != 0) {
                    Iterator<HistoryEntry> iterator = cacheList.iterator();
                    while (iterator.hasNext()) {
                        HistoryEntry temp = iterator.next();
                        // 同一秒或者内容相等
                        if (temp == null) {
                            // Null entries are skipped by the check and stay in the list.
                            continue;
                        } else if (temp.getTime() == record.getTime() || temp.getContent().equals(record.getContent())) {
                            iterator.remove();
                        }
                    }
                    list.addAll(cacheList);
                    // Index 0 keeps the list newest first, which loadRecords relies on.
                    list.add(0, record);

                } else {
                    list.add(record);
                }
            } catch (Exception e) {
                list.add(record);
            }
        }
        String listJson = new Gson().toJson(list);
        SharedPrefsUtil.putEncodedString(ElsaviaTjApplication.getAppContext(), key, listJson);
    }

    /**
     * Empty content is ignored; an unmapped type (13, 14, or outside 1–15) leaves key empty and
     * returns without writing.
     */
    public static synchronized void saveValue(int type, String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        String key = "";
        if (type == 1) {//个人信息 住址
            key = "key_personal_address" + AccountManager.getInstance().getmUserid();
        } else if (type == 2) {//个人信息 姓名
            key = "key_personal_name" + AccountManager.getInstance().getmUserid();
        } else if (type == 3) {//个人信息 电话
            key = "key_personal_phone" + AccountManager.getInstance().getmUserid();
        } else if (type == 4) {//个人信息 身份证
            key = "key_personal_identity_card" + AccountManager.getInstance().getmUserid();
        } else if (type == 5) {//个人信息 证件
            key = "key_personal_certificate_card" + AccountManager.getInstance().getmUserid();
        } else if (type == 6) {//个人信息 邮箱
            key = "key_personal_email" + AccountManager.getInstance().getmUserid();
        } else if (type == 7) {//个人信息 公司名称
            key = "key_personal_company" + AccountManager.getInstance().getmUserid();
        } else if (type == 8) {//个人信息 第三方
            key = "key_personal_three_account" + AccountManager.getInstance().getmUserid();
        } else if (type == 9) {//个人信息 设备型号
            // Types 9, 10 and 12 use fixed keys without the user id, so every account shares them.
            key = "key_device_model";
        } else if (type == 10) {//个人信息 设备业务
            key = "key_device_business";
        } else if (type == 11) {//个人信息 SN码
            key = "key_device_sn" + AccountManager.getInstance().getmUserid();
        } else if (type == 12) {//个人信息 版本
            key = "key_device_system";
        } else if (type == 15) {//记录上一次网络
            key = "key_device_gsm" + AccountManager.getInstance().getmUserid();
        }
        if (TextUtils.isEmpty(key)) {
            return;
        }
        // Only type 8 takes the appendRecordOnce path; its steps match appendRecord.
        if (type == 8) {
            appendRecordOnce(key, content);
        } else {
            appendRecord(key, content);
        }
    }

    /**
     * Same read, de-duplicate, prepend and write steps as appendRecord, including the fallback to
     * a one-entry list when the cache cannot be parsed.
     */
    private static synchronized void appendRecordOnce(String key, String content) {
        long timeSec = System.currentTimeMillis() / 1000;
        String json = SharedPrefsUtil.getDecodedString(ElsaviaTjApplication.getAppContext(), key, "");
        HistoryEntry record = new HistoryEntry(timeSec, content);
        List<HistoryEntry> list = new ArrayList<>();
        if (TextUtils.isEmpty(json)) {
            list.add(record);
        } else {
            //有缓存
            try {
                List<HistoryEntry> cacheList = new Gson().fromJson(json, new TypeToken<List<HistoryEntry>>() {
                }.getType());
                if (cacheList != null && cacheList.size() != 0) {
                    Iterator<HistoryEntry> iterator = cacheList.iterator();
                    while (iterator.hasNext()) {
                        HistoryEntry temp = iterator.next();
                        // 同一秒或者内容相等
                        if (temp == null) {
                            continue;
                        } else if (temp.getTime() == record.getTime() || temp.getContent().equals(record.getContent())) {
                            iterator.remove();
                        }
                    }
                    list.addAll(cacheList);
                    list.add(0, record);
                } else {
                    list.add(record);
                }
            } catch (Exception e) {
                list.add(record);
            }
        }
        String listJson = new Gson().toJson(list);
        SharedPrefsUtil.putEncodedString(ElsaviaTjApplication.getAppContext(), key, listJson);
    }

    public static void clearAll() {
        // Returns early when there are no stored preferences at all.
        if (SharedPrefsUtil.isPrefsEmpty(ElsaviaTjApplication.getAppContext())) {
            return;
        }

        boolean isClearCache = SharedPrefsUtil.getBoolean3(ElsaviaTjApplication.getAppContext(), "key_app_sp_clear", false);
        if (isClearCache) {
            return;
        }

        // Resets the three local system strings before the per-type keys.
        SharedPrefsUtil.putString(ElsaviaTjApplication.getAppContext(), "system_model_local", "");
        SharedPrefsUtil.putString(ElsaviaTjApplication.getAppContext(), "system_version_local", "");
        SharedPrefsUtil.putString(ElsaviaTjApplication.getAppContext(), "system_brand_local", "");

        // Walks types 1 to 15; unmapped numbers in that range fall through clearValue without
        // effect.
        for (int listener = 1; listener <= 15; listener++) {
            clearValue(listener, "");
        }
        SharedPrefsUtil.putBoolean(ElsaviaTjApplication.getAppContext(), "key_app_sp_clear", true);


    }

    public static void addListener(int type, Listener listener) {
        //不做任何操作
    }
    /**
     * 删除缓存
     */
    public static synchronized void clearValue(int type, String content) {
        // Empty content returns at once, whatever the type.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        String key = "";
        if (type == 1) {//个人信息 住址
            key = "key_personal_address" + AccountManager.getInstance().getmUserid();
        } else if (type == 2) {//个人信息 姓名
            key = "key_personal_name" + AccountManager.getInstance().getmUserid();
        } else if (type == 3) {//个人信息 电话
            key = "key_personal_phone" + AccountManager.getInstance().getmUserid();
        } else if (type == 4) {//个人信息 身份证
            key = "key_personal_identity_card" + AccountManager.getInstance().getmUserid();
        } else if (type == 5) {//个人信息 证件
            key = "key_personal_certificate_card" + AccountManager.getInstance().getmUserid();
        } else if (type == 6) {//个人信息 邮箱
            key = "key_personal_email" + AccountManager.getInstance().getmUserid();
        } else if (type == 7) {//个人信息 公司名称
            key = "key_personal_company" + AccountManager.getInstance().getmUserid();
        } else if (type == 8) {//个人信息 第三方
            key = "key_personal_three_account" + AccountManager.getInstance().getmUserid();
        } else if (type == 9) {//个人信息 设备型号
            key = "key_device_model";
        } else if (type == 10) {//个人信息 设备业务
            key = "key_device_business";
        } else if (type == 11) {//个人信息 SN码
            key = "key_device_sn" + AccountManager.getInstance().getmUserid();
        } else if (type == 12) {//个人信息 版本
            key = "key_device_system";
        } else if (type == 15) {//记录上一次网络
            key = "key_device_gsm" + AccountManager.getInstance().getmUserid();
        }
        if (TextUtils.isEmpty(key)) {
            return;
        }
        // Type 8 removes its key, while the other types keep the key and store an empty string.
        if (type == 8) {
            clearThreeAccount();
        } else {
            SharedPrefsUtil.putEncodedString(ElsaviaTjApplication.getAppContext(), key, "");
        }
    }

    public static void clearThreeAccount() {
        // Same key as type 8 for the current user id.
        String key = "key_personal_three_account" + AccountManager.getInstance().getmUserid();
        SharedPrefsUtil.remove(ElsaviaTjApplication.getAppContext(), key);
    }

    public interface Listener {
        void onTime(long timeAfter);
    }

    /**
     * Builds a map from type to entry list and serializes it; for types [1, 15] the output looks
     * like {"1":[{"bt":...,"ct":"..."}],"15":[{"bt":...,"ct":"wifi-type"}]}, with Gson writing the
     * Integer keys as strings.
     */
    public static synchronized String buildHistoryJson(List<Integer> typeList, long fromTime) {
        Map<Integer, ArrayList<HistoryEntry>> result = new HashMap<>();
        for (Integer type : typeList) {
            // Type 15 ignores stored history and returns one entry with the current network type
            // and the current second.
            if (type == 15) {
                ArrayList<HistoryEntry> temp = new ArrayList<>();
                long timestamp = System.currentTimeMillis() / 1000;
                temp.add(new HistoryEntry(timestamp, NetworkUtils.getNetworkType(ElsaviaTjApplication.getAppContext())));
                result.put(type, temp);
            } else {
                // A repeated type in typeList just overwrites the same map entry.
                result.put(type, loadRecords(type, fromTime));
            }

        }
        return new Gson().toJson(result);
    }

    /**
     * Reads the list for one type, prunes entries older than 365 days and saves the pruned list
     * back, then returns only entries at or after fromTime, newest first. Unmapped types, missing
     * data and parse failures all give an empty list.
     */
    private static synchronized ArrayList<HistoryEntry> loadRecords(int type, long fromTime) {
        String key = "";
        if (type == 1) {//个人信息 住址
            key = "key_personal_address" + AccountManager.getInstance().getmUserid();
        } else if (type == 2) {//个人信息 姓名
            key = "key_personal_name" + AccountManager.getInstance().getmUserid();
        } else if (type == 3) {//个人信息 电话
            key = "key_personal_phone" + AccountManager.getInstance().getmUserid();
        } else if (type == 4) {//个人信息 身份证
            key = "key_personal_identity_card" + AccountManager.getInstance().getmUserid();
        } else if (type == 5) {//个人信息 证件
            key = "key_personal_certificate_card" + AccountManager.getInstance().getmUserid();
        } else if (type == 6) {//个人信息 邮箱
            key = "key_personal_email" + AccountManager.getInstance().getmUserid();
        } else if (type == 7) {//个人信息 公司名称
            key = "key_personal_company" + AccountManager.getInstance().getmUserid();
        } else if (type == 8) {//个人信息 第三方
            key = "key_personal_three_account" + AccountManager.getInstance().getmUserid();
        } else if (type == 9) {//个人信息 设备型号
            key = "key_device_model";
        } else if (type == 10) {//个人信息 设备业务
            key = "key_device_business";
        } else if (type == 11) {//个人信息 SN码
            key = "key_device_sn" + AccountManager.getInstance().getmUserid();
        } else if (type == 12) {//个人信息 版本
            key = "key_device_system";
        } else if (type == 15) {//记录上一次网络
            key = "key_device_gsm" + AccountManager.getInstance().getmUserid();
        }
        if (TextUtils.isEmpty(key)) {
            return new ArrayList<>();
        }
        String json = SharedPrefsUtil.getDecodedString(ElsaviaTjApplication.getAppContext(), key, "");
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<>();
        }
        try {
            ArrayList<HistoryEntry> temp = new Gson().fromJson(json, new TypeToken<List<HistoryEntry>>() {
            }.getType());
            if (temp == null || temp.size() == 0) {
                return new ArrayList<>();
            }
            //删除1年以前的数据-----start
            Collections.reverse(temp);//从旧至新排列，方便删除
            Iterator<HistoryEntry> iterator = temp.iterator();
            // 365 × 24 × 60 × 60 × 1000 = 31,536,000,000 ms; with now at 1,700,000,000,000 ms the
            // cutoff is 1,668,464,000 seconds.
            long yearTimes = System.currentTimeMillis() - (365 * 24 * 60 * 60 * 1000l);
            while (iterator.hasNext()) {
                HistoryEntry data = iterator.next();
                // The cutoff is in milliseconds and getTime is in seconds, hence the division.
                if (data.getTime() < yearTimes / 1000) {
                    iterator.remove();
                }
            }
            Collections.reverse(temp);//又从新至旧
            //删除1年以前的数据--------end
            String listJson = new Gson().toJson(temp);
            // The pruned list is written back on every load, even when nothing was removed.
            SharedPrefsUtil.putEncodedString(ElsaviaTjApplication.getAppContext(), key, listJson);

            Collections.reverse(temp);//先从旧至新
            Iterator<HistoryEntry> delIterator = temp.iterator();
            while (delIterator.hasNext()) {
                HistoryEntry data = delIterator.next();
                // The fromTime filter only shapes the returned list; the stored copy keeps entries
                // older than fromTime.
                if (data.getTime() < fromTime) {
                    delIterator.remove();
                }
            }
            Collections.reverse(temp);//再从新至旧排列
            return temp;
        } catch (Exception exception) {
            return new ArrayList<>();
        }
    }
}
