/*
 * Maps a recording's saved language pair to an entry of the selectable language list, builds a
 * display label for a recording from its timestamped file name and the connected device model, and
 * flattens transcription or translation JSON into a DataWrap handed to listener callbacks.
 * Language lists come from the AppConfig template lists when they hold entries, and otherwise from
 * bundled asset JSON; either source is then filtered by the exclusive flag. matchRecordLanguage
 * rebuilds the static languageCache on every call before searching it, and saveRecordLanguage
 * writes a chosen pair back through RecordManager. newlineWarning is static state shared by every
 * parseTransResult call.
 */
package app.recordtext;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.elsavia.tjapp.config.AppConfig;
import com.elsavia.tjapp.entity.base.A1FileInfo;
import com.elsavia.tjapp.entity.base.DbExtraInfo;
import com.elsavia.tjapp.entity.response.DataWrap;
import com.elsavia.tjapp.entity.response.LanguageItemEntity;
import com.elsavia.tjapp.entity.response.LanguageTypeEntity;
import com.elsavia.tjapp.entity.response.RecordInfo;
import com.elsavia.tjapp.entity.response.SupportedLanguageEntity;
import com.elsavia.tjapp.tellador.TellaDorManager;
import com.elsavia.tjapp.utils.AssetFileUtils;
import com.elsavia.tjapp.utils.DateFormatUtils;
import com.elsavia.tjapp.utils.GsonProvider;
import com.elsavia.tjapp.utils.JsonUtils;
import com.elsavia.tjapp.utils.system.StringUtils2;
import com.iflytek.common.log.WzhLog;

import record.LanguageUtils;

import log.AppLogger;
import app.data2.RecordManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecordLanguageHelper {
    private static final String TAG = "c";
    /**
     * Filtered translation-mode list; the index given to LanguageChangeListener is a position in
     * this list. It is replaced on each matchRecordLanguage call and nulled by clearCache.
     */
    private static List<LanguageItemEntity> languageCache;
    public static List<SupportedLanguageEntity> supportedLanguages;
    private static boolean newlineWarning = true; // true 时只打印日志, 不追加换行

    /**
     * Empties and drops both static lists so the next use starts from fresh data; a list that is
     * already null is left alone.
     */
    public static void clearCache(){
        if(languageCache != null){
            languageCache.clear();
            languageCache = null;
        }
        if(supportedLanguages != null){
            supportedLanguages.clear();
            supportedLanguages = null;
        }
    }

    /**
     * Takes the template list when it holds entries, else parses the asset file. Entries with
     * exclusive 0 are always kept, exclusive 1 only in translation mode, and any other value is
     * dropped; for example, with isLangTranslate false, items flagged 0, 1, 0 leave two entries.
     */
    private static void loadLanguageCache(Context context, boolean isLangTranslate) {
        List<LanguageItemEntity> list;
        if (isLangTranslate) {
            if (AppConfig.templateLanguageList == null || AppConfig.templateLanguageList.size() == 0) {
                String jsonString = AssetFileUtils.readAssetFile(context, "record_language.json");
                AppLogger.error(TAG + "=== ", jsonString);
                list = JSON.parseArray(jsonString, LanguageItemEntity.class);
            } else {
                list = AppConfig.templateLanguageList;
            }
        } else {
            if (AppConfig.templateMenuLanguageList == null || AppConfig.templateMenuLanguageList.size() == 0) {
                String jsonString = AssetFileUtils.readAssetFile(context, "record_app_language.json");
                AppLogger.error(TAG + "=== ", jsonString);
                list = JSON.parseArray(jsonString, LanguageItemEntity.class);
            } else {
                list = AppConfig.templateMenuLanguageList;
            }
        }

        //筛选
        languageCache = new ArrayList<>();
        for (LanguageItemEntity itemEntity : list) {
            if (itemEntity.getExclusive() == 0) {
                languageCache.add(itemEntity);
            }
            if (itemEntity.getExclusive() == 1 && isLangTranslate) {
                languageCache.add(itemEntity);
            }
        }
    }

    /**
     * Every missing piece (record, extra info, file info, stored pair, or a blank original name)
     * ends in onLanguageChanged(0, null, null), which is also the result when nothing matches. A
     * caller therefore tells a real match by the non-null language arguments, not by the index.
     */
    public static void matchRecordLanguage(Context context, RecordInfo dbInfo, LanguageChangeListener listener) {
        if (dbInfo == null) {
            if (listener != null) {
                listener.onLanguageChanged(0, null, null);
            }
            return;
        }

        DbExtraInfo dbExtraInfo = dbInfo.getExtrainfo();
        A1FileInfo a1FileInfo = dbExtraInfo != null ? dbExtraInfo.getFile() : null;
        if (a1FileInfo == null) {
            if (listener != null) {
                listener.onLanguageChanged(0, null, null);
            }
            return;
        }
        LanguageItemEntity languageItem = a1FileInfo.getRecordLanguage();
        if (languageItem == null) {
            if (listener != null) {
                listener.onLanguageChanged(0, null, null);
            }
            return;
        }
        LanguageTypeEntity original = languageItem.getOriginal();
        LanguageTypeEntity target = languageItem.getTarget();
        String originalData = original != null ? original.getFullName() : "";
        // A missing target or target name becomes an empty string, so a source-only pair is
        // matched against list entries that have no target.
        String targetData = target != null && target.getFullName() != null ? target.getFullName() : "";
        if (StringUtils2.isBlank(originalData)) {
            if (listener != null) {
                listener.onLanguageChanged(0, null, null);
            }
            return;
        }

        // Always reloads in translation mode, so exclusive-1 entries can be matched here.
        loadLanguageCache(context, true);
        boolean isTargetBlank = StringUtils2.isBlank(targetData);
        if (languageCache != null && languageCache.size() != 0) {
            int cacheSize = languageCache.size();
            for (int i = 0; i < cacheSize; i++) {
                LanguageItemEntity item = languageCache.get(i);
                if (item == null || item.getOriginal() == null) {
                    continue;
                }
                // The reverse-pair test runs before the name comparison, so an entry that
                // LanguageUtils.isReversePair accepts wins at its index even if a direct match
                // appears later. The reported original comes from LanguageUtils.findOriginalType
                // and the target from the list entry.
                if (LanguageUtils.isReversePair(languageItem, item)) {
                    if (listener != null) {
                        listener.onLanguageChanged(i, LanguageUtils.findOriginalType(original, target, languageCache), item.getTarget());
                    }
                    return;
                }
                // From here, matching is by full name: the stored original must equal the entry's
                // original exactly (String.equals, case-sensitive).
                if (!originalData.equals(item.getOriginal().getFullName())) {
                    continue;
                }
                // A stored pair without a target matches only an entry whose target is absent or
                // has an empty name; that entry is reported with a null target.
                if (isTargetBlank && (item.getTarget() == null || TextUtils.isEmpty(item.getTarget().getFullName()))) {
                    if (listener != null) {
                        listener.onLanguageChanged(i, original, null);
                    }
                    return;
                }
                // With a target, both names must match, and the stored LanguageTypeEntity objects
                // are passed back rather than the list's.
                if (item.getTarget() != null && targetData.equals(item.getTarget().getFullName())) {
                    if (listener != null) {
                        listener.onLanguageChanged(i, original, target);
                    }
                    return;
                }
            }
            if (listener != null) {
                listener.onLanguageChanged(0, null, null);
            }
        } else {
            if (listener != null) {
                listener.onLanguageChanged(0, null, null);
            }
        }
    }

    /**
     * Expects a name of the form yyyy_MM_dd_HH_mm_ss, optionally with .sbc. The parsed time is
     * formatted as month, day and 24-hour time, followed by a suffix naming the device model.
     * Blank input returns an empty string, and so does any model other than A1, B1, H1 or H1 Pro.
     */
    public static String getDataFileName(String data) {
        if (StringUtils2.isBlank(data)) {
            return "";
        }
        String fileName;
        long timestamp = parseFileTime(data);
        fileName = DateFormatUtils.formatWithPattern(timestamp, "M月d日 HH:mm");
        TellaDorManager.DeviceModel deviceModel = TellaDorManager.getInstance().getDeviceModel();
        if (deviceModel == TellaDorManager.DeviceModel.A1){
            fileName += " A1录音";
        }else if(deviceModel == TellaDorManager.DeviceModel.B1){
            fileName += " B1录音";
        }else if(deviceModel == TellaDorManager.DeviceModel.H1){
            fileName = "" + fileName + " " + "H1录音";
        }else if(deviceModel == TellaDorManager.DeviceModel.H1PRO){
            fileName = "" + fileName + " " + "H1 Pro录音";
        }else {
            fileName = "";
        }

        AppLogger.error("*****", "" + fileName);
        AppLogger.debug(TAG, "getDataFileName name:" + data + ",fileName:" + fileName);

        return fileName;
    }

    private static long parseFileTime(String data) {
        // String.replace removes every occurrence of .sbc, not only a trailing one, before the
        // remainder is parsed with the underscore pattern.
        String removeSuffixDate = data.replace(".sbc", "");
        return DateFormatUtils.parseDateTimeWith(removeSuffixDate, new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss"));
    }

    /**
     * Uses the same source choice and exclusive filtering as loadLanguageCache, but returns a new
     * list and leaves languageCache untouched.
     */
    public static List<LanguageItemEntity> getLanguageList(Context context, boolean isLangTranslate) {
        List<LanguageItemEntity> list;
        if (isLangTranslate) {
            if (AppConfig.templateLanguageList == null || AppConfig.templateLanguageList.isEmpty()) {
                String jsonString = AssetFileUtils.readAssetFile(context, "record_language.json");
                AppLogger.error(TAG + "=== ", jsonString);
                list = JSON.parseArray(jsonString, LanguageItemEntity.class);
            } else {
                list = AppConfig.templateLanguageList;
                WzhLog.i(TAG, "硬件语种列表：" + GsonProvider.getGson().toJson(list));
            }
        } else {
            if (AppConfig.templateMenuLanguageList == null || AppConfig.templateMenuLanguageList.isEmpty()) {
                String jsonString = AssetFileUtils.readAssetFile(context, "record_app_language.json");
                AppLogger.error(TAG + "=== ", jsonString);
                list = JSON.parseArray(jsonString, LanguageItemEntity.class);
            } else {
                list = AppConfig.templateMenuLanguageList;
                WzhLog.i(TAG, "app语种列表：" + GsonProvider.getGson().toJson(list));
            }
        }

        //筛选
        List<LanguageItemEntity> languageList = new ArrayList<>();
        for (LanguageItemEntity itemEntity : list) {
            if (itemEntity.getExclusive() == 0) {
                languageList.add(itemEntity);
            }
            if (itemEntity.getExclusive() == 1 && isLangTranslate) {
                languageList.add(itemEntity);
            }
        }

        return languageList;
    }

    //解析转写/翻译结果
    public static void parseTransResult(final String strJson, final boolean isNeedTransTime, final DataWrapListener listener) {
        // A top-level type of translate fills transEnd, sn and transResult and goes to onResult.
        // Everything else, including malformed JSON, is treated as transcription and goes to
        // onSegmentResult with type, start and end. The DataWrap is created first, so the
        // empty-input and early-exit paths still pass a non-null object.
        final DataWrap dataWrap = new DataWrap();
        if (TextUtils.isEmpty(strJson)) {
            if (listener != null) {
                listener.onSegmentResult("1", 0, 0, dataWrap);
            }
            return;
        }

        StringBuilder sttNetStr = null;
        JSONObject jsonTemp = null;
        long mBg = 0L;
        long mEd = 0L;
        // Defaults passed to onSegmentResult when parsing stops early: type 1 and both times 0.
        String mType = "1";

        try {
            // 初始化变量
            sttNetStr = new StringBuilder();

            // 首先判断是否是翻译结果
            jsonTemp = new JSONObject(strJson);

            if (jsonTemp.has("type") && !jsonTemp.isNull("type") && "translate".equals(jsonTemp.optString("type"))) {
                //是翻译数据
                if (jsonTemp.has("isProgressive") && !jsonTemp.isNull("isProgressive")) {
                    boolean isProgressive = jsonTemp.optBoolean("isProgressive");
                    // isProgressive true means more partial translations follow, so transEnd is
                    // its negation; without the key, transEnd keeps the DataWrap default.
                    dataWrap.setTransEnd(!isProgressive);
                }

                if (jsonTemp.has("sn") && !jsonTemp.isNull("sn")) {
                    int sn = jsonTemp.optInt("sn");
                    dataWrap.setSn(sn);
                }

                if (jsonTemp.has("content") && !jsonTemp.isNull("content")) {
                    String content = jsonTemp.optString("content");
                    dataWrap.setTransResult(content);
                }

                //最终翻译数据
                if (listener != null) {
                    listener.onResult(dataWrap);
                }
                return;
            }

            // 缺少节点时直接回调当前结果
            parse: {
                //获取到content节点
                if (jsonTemp.has("content") && !jsonTemp.isNull("content")) {
                    // content holds a JSON string, so it is parsed a second time; a parse failure
                    // jumps to the catch. Each break leaves jsonTemp at the deepest node reached,
                    // and that node is what setWrapJson later receives.
                    jsonTemp = new JSONObject(jsonTemp.optString("content"));
                } else {
                    break parse;
                }

                //语音转文字,获取到"cn"的内容
                if (jsonTemp.has("cn") && !jsonTemp.isNull("cn")) {
                    // optJSONObject gives null when cn is not an object; the next has() call then
                    // throws into the catch, leaving jsonTemp null so no wrap JSON is set.
                    jsonTemp = jsonTemp.optJSONObject("cn");
                } else {
                    break parse;
                }

                //获取到"st"的内容
                if (jsonTemp.has("st") && !jsonTemp.isNull("st")) {
                    jsonTemp = jsonTemp.optJSONObject("st");
                } else {
                    break parse;
                }

                // 未带 type 时 dataWrap 记为 "0", 回调仍使用初始值 "1"
                String dataType = "0";
                if (jsonTemp.has("type") && !jsonTemp.isNull("type")) {
                    mType = jsonTemp.optString("type");
                    dataType = mType;
                }
                dataWrap.setType(dataType);

                //拼接开头 和结束位置
                mBg = JsonUtils.optLong(jsonTemp, "bg");
                mEd = JsonUtils.optLong(jsonTemp, "ed");

                //平移后
                if (isNeedTransTime) {
                    // Shifts both times by AppConfig.wakeLockTime and writes them back into st as
                    // strings, so the wrap JSON and the callback agree. For example, bg 1200 and
                    // ed 2400 with wakeLockTime 500 become 1700 and 2900.
                    mBg += AppConfig.wakeLockTime;
                    mEd += AppConfig.wakeLockTime;
                    jsonTemp.put("bg", "" + mBg);
                    jsonTemp.put("ed", "" + mEd);
                }
                dataWrap.setStartTime(mBg);
                dataWrap.setEndTime(mEd);

                //遍历 rt -> ws -> cw, 拼接 w
                if (jsonTemp.has("rt")
                        && !jsonTemp.isNull("rt")
                        && null != jsonTemp.optJSONArray("rt")
                        && jsonTemp.optJSONArray("rt").length() > 0) {

                    int lenRet = jsonTemp.optJSONArray("rt").length();
                    JSONArray rtarray = jsonTemp.optJSONArray("rt");

                    // Words are concatenated in rt, ws, cw order with no separator; cw entries
                    // without a w key add nothing.
                    for (int r = 0; r < lenRet; r++) {
                        JSONObject rObj = rtarray.optJSONObject(r);
                        if (rObj.has("ws") && !rObj.isNull("ws") && null != rObj.optJSONArray("ws") && rObj.optJSONArray("ws").length() > 0) {
                            JSONArray wsArray = rObj.optJSONArray("ws");

                            int lenWs = wsArray.length();
                            for (int w = 0; w < lenWs; w++) {
                                JSONObject wsJson = wsArray.optJSONObject(w);
                                if (wsJson.has("cw") && !wsJson.isNull("cw") && null != wsJson.optJSONArray("cw") && wsJson.optJSONArray("cw").length() > 0) {
                                    JSONArray cwArray = wsJson.optJSONArray("cw");

                                    int lenCw = cwArray.length();
                                    for (int c = 0; c < lenCw; c++) {
                                        JSONObject cwObj = cwArray.optJSONObject(c);

                                        String word = "";
                                        String wp = "";
                                        boolean isC = false;
                                        if (cwObj.has("w") && !cwObj.isNull("w")) {
                                            word = cwObj.optString("w");

                                            isC = (cwObj.has("wp") && !cwObj.isNull("wp"));
                                            if (isC) {
                                                wp = cwObj.optString("wp");
                                                // wp s words are dropped and only logged. wp n words
                                                // get one punctuation substitution, with '.' to '~'
                                                // taking priority over ',' to '【', so a word
                                                // containing both keeps its commas.
                                                if ("s".equals(wp)) {
                                                    //过滤语气词
                                                    AppLogger.error("&&&&", "过滤语气词:" + word);
                                                } else if ("n".equals(wp) && !TextUtils.isEmpty(word) && word.contains(".")) {
                                                    //英文标点替换
                                                    AppLogger.error("&&&&", "英文标点替换:" + word);
                                                    word = word.replace(".", "~");
                                                    sttNetStr.append(word);
                                                } else if ("n".equals(wp) && !TextUtils.isEmpty(word) && word.contains(",")) {
                                                    AppLogger.error("&&&&", "英文标点替换:" + word);
                                                    word = word.replace(",", "【");
                                                    sttNetStr.append(word);
                                                } else {
                                                    sttNetStr.append(word);
                                                }
                                            } else {
                                                sttNetStr.append(word);
                                            }
                                        }

                                        //补充英文换行问题.
                                        if (cwObj.has("wp") && !cwObj.isNull("wp")) {
                                            String wpx = cwObj.optString("wp");
                                            if (!StringUtils2.isBlank(wpx) && "g".equals(wpx)) {
                                                if (newlineWarning) {
                                                    AppLogger.error(TAG, " 不该出现换行：" + strJson);
                                                } else {
                                                    sttNetStr.append("\n");
                                                    AppLogger.error(TAG, " @@@ 出现了换行" + strJson);
                                                }

                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Parse errors are only logged; text gathered before the failure is still delivered
            // below.
            AppLogger.error(TAG, e.toString());
        }

        //拼接结果
        if (!TextUtils.isEmpty(sttNetStr.toString())) {
            dataWrap.setResult(sttNetStr.toString());
        }

        //总体的数据，带了节点信息
        if (isNeedTransTime && jsonTemp != null) {
            dataWrap.setWrapJson(jsonTemp.toString());
        }

        if (listener != null) {
            // mType stays 1 unless st carried a type; the times are the shifted values when
            // isNeedTransTime is set.
            listener.onSegmentResult(mType, mBg, mEd, dataWrap);
        }
    }

    /**
     * 保存录音语种
     */
    public static void saveRecordLanguage(Context context, RecordInfo recordInfo, LanguageItemEntity languageItemEntity) throws Exception {
        // Returns quietly when the record, its extra info or its file info is missing, so nothing
        // is persisted. Otherwise the pair replaces the stored one and the whole record is written
        // through RecordManager.
        if (recordInfo == null) {
            return;
        }

        DbExtraInfo dbExtraInfo = recordInfo.getExtrainfo();
        if (dbExtraInfo == null) {
            return;
        }

        A1FileInfo a1FileInfo = dbExtraInfo.getFile();
        if (a1FileInfo == null) {
            return;
        }

        a1FileInfo.setRecordLanguage(languageItemEntity);
        recordInfo.setExtrainfo(dbExtraInfo);
        RecordManager.getInstance().updateRecordInfo(recordInfo);
    }

    public static void setNewlineWarning(boolean newlineWarning) {
        // The flag is static, so this affects every later parseTransResult call in the process.
        RecordLanguageHelper.newlineWarning = newlineWarning;
    }
}
