/*
 * Collects the names under which preference values are stored, so that every caller uses one
 * spelling per setting. These strings are the stored keys, so changing a value leaves data saved
 * under the old name unread.
 */
package com.elsavia.tjapp.utils;

//用于声明preference使用到的key
public class PreferenceKeys {
    /**
     * The fields are public static but not final, so they are not compile-time constants and any
     * code can reassign them.
     */
    public static String floatWindowKey = "FLOAT_WINDOW";
    public static String timeTagKey = "TIME_TAG";
    public static String fiveMinuteToastTipKey = "FIVE_MINUTE_TOAST_TIP";
    public static String selectLanguageKey = "SELECT_LANGUAGE";
    public static String floatWindowGuideShowCountKey = "FLOAT_WINDOW_GUIDE_SHOW_COUNT";
    public static String isShowedNoviceImgKey = "IS_SHOWED_NOVICE_IMG";
    public static String isShowAskAnimKey = "IS_SHOW_ASK_ANIM";

    /**
     * 是否默认开启ai方案
     */
    public static String isDefaultOpenAiPlanKey = "IS_DEFAULT_OPEN_AI_PLAN";

    /**
     * 是否显示过录音AI热词弹框
     */
    public static String isShowedRecordAiHotWordDialogKey = "IS_SHOWED_RECORD_AI_HOT_WORD_DIALOG";
    /*
    是否显示过分享音频的key
     */
    public static String isShowedShareAudioKey = "IS_SHOWED_SHARE_AUDIO";

    public static String isShowedRecordFileAiOrganizeKey = "IS_SHOWED_RECORD_FILE_AI_ORGANIZE";

    /**
     * 新手礼包红点
     */
    public static String isShowNoviceGiftNewKey = "IS_SHOW_NOVICE_GIFT_NEW";


    /**
     * 标记是否显示过总结模板引导
     */
    public static String isShowedSummaryTemplateGuideKey = "IS_SHOWED_SUMMARY_TEMPLATE_GUIDE";
}
