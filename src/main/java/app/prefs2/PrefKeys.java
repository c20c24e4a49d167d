/*
 * Collects preference key strings as static fields, so callers share one spelling for each key.
 */
package app.prefs2;

public class PrefKeys {
    /**
     * The fields are static but not final, so assigning one anywhere changes the key that every
     * later reader of that field gets.
     */
    public static String commentTimesKey ="comment_times";

    public static String transUseRecordKey = "key_trans_use_record";

    /**
     * Pairs with autoTranscriptDialogSwitchKey below. The two values differ only by the _again
     * suffix.
     */
    public static  String autoTranscriptDialogSwitchAgainKey =  "ke_user_auto_transcript_dialog_switch_again";

    public static  String aiOrganizeSwitchKey = "ke_user_ai_organize_switch";


    /**
     * welfareHotDogNewKey below differs from this value only by a _NEW suffix, which keeps them
     * separate keys.
     */
    public static  String welfareHotDogKey = "WELFARE_HOT_DOG";

    public static  String welfareNumberKey = "WELFARE_NUMBER";

    public static String  welfareHotDogNewKey = "WELFARE_HOT_DOG_NEW";

    /**
     * tellaDorInfoConnectedM1sKey below is this value plus an _M1S suffix, which keeps them
     * distinct.
     */
    public static String tellaDorInfoConnectedKey = "TELLADOR_INFO_CONNECTED";
    public static  String tellaDorActiveListKey = "TELLADOR_ACTIVE_LIST";
    public static String autoCleanFileKey = "AUTO_CLEAN_FILE";
    public static String noUpdateTipVersKey =  "NO_UPDATE_TIP_VERS";
    public static String noviceGuideKey = "NOVICE_GUIDE";
    public static String noviceGuidePriceKey ="NOVICE_GUIDE_PRICE";

    public static String abnormalExitKey = "ABNORMAL_EXIT";

    public static String recordTipsInfoKey = "RECORD_TIPS_info";
    public static String userAdmitInfoKey = "user_admit_info";
    public static String permitShowKey = "permit_show";
    public static String permitResultConfuseKey = "permit_result_confuse";
    public static String exportHasShowKey= "export_has_show";

    public static String accountFeeTypeKey="ACCOUNT_FEE_TYPE";
    public static String accountFeeTypeNotNotifyKey="ACCOUNT_FEE_TYPE_NOT_NOTIFY";
    public static String meetingRecordLastTimeKey = "MEETING_RECORD_LAST_TIME";
    public static String rttIdKey = "rttId";

    public static String chooseLanguageKey = "choose_language";
    public static String needTranslateKey = "need_translate";

    public static String  tellaDorInfoConnectedM1sKey = "TELLADOR_INFO_CONNECTED_M1S";

    public static  String floatTextSizeKey = "FLOAT_TEXT_SIZE";

    public static  String lastCommentDialogTimeKey = "last_comment_dialog_time";

    /**
     * These two values share the ke_user_ prefix with aiOrganizeSwitchKey and
     * autoTranscriptDialogSwitchAgainKey above.
     */
    public static  String autoTranscriptSwitchKey = "ke_user_auto_transcript_switch";
    public static  String autoTranscriptDialogSwitchKey = "ke_user_auto_transcript_dialog_switch";

}
