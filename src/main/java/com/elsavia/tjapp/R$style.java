/*
 * Lists int identifiers for style resources, which the platform applies as themes or view styles
 * when it is given the identifier. Each is a public static field that is not final, so it is read
 * at run time and cannot serve as a switch case label. Fields appear in ascending order of value,
 * which is why the names are not fully alphabetical. A private constructor keeps the class from
 * being instantiated.
 */
package com.elsavia.tjapp;

public final class R$style {
    /**
     * ActivityFade holds the lowest value, 2131886080, and the next field is 2131886084, so gaps
     * appear from the very start.
     */
    public static int ActivityFade = 2131886080;
    public static int AnimBottom = 2131886084;
    public static int AnimBottom_DelayTime = 2131886085;
    public static int Animation_floatmenu_bottom_left = 2131886091;
    public static int Animation_floatmenu_bottom_right = 2131886092;
    public static int Animation_floatmenu_top_left = 2131886093;
    public static int Animation_floatmenu_top_right = 2131886094;
    public static int AppBarOverlay = 2131886095;
    public static int AppTheme = 2131886096;
    public static int AppTheme2 = 2131886097;
    public static int AppThemeU = 2131886098;
    /**
     * The value jumps from 2131886098 to 2131886318 between AppThemeU and this field.
     */
    public static int BottomEditSheet = 2131886318;
    public static int BottomEditSheetTrans = 2131886319;
    public static int BottomInAndOutStyle = 2131886320;
    public static int BottomSheet = 2131886321;
    public static int BottomSheetAnim = 2131886322;
    public static int ContentOverlay = 2131886326;
    public static int CustomCheckboxTheme = 2131886327;
    public static int CustomDialog = 2131886328;
    public static int DailyReportTransitionTheme = 2131886329;
    public static int DialogDeviceNeme = 2131886330;
    public static int DialogStyleBottom = 2131886331;
    public static int Dialog_delete = 2131886332;
    /**
     * The value jumps again, from 2131886332 to 2131886345, before this field.
     */
    public static int HaveNewVersionDialogAnim = 2131886345;
    public static int HaveNewVersionDialogStyle = 2131886346;
    public static int JJ_AppTheme = 2131886347;
    public static int KeyBottomSheet = 2131886348;
    public static int LoadDialog = 2131886349;
    public static int MindMapPreviewTheme = 2131886360;
    public static int MyAppTheme = 2131886361;
    public static int MyBoldTextAppearance = 2131886362;
    public static int MyCheckBox = 2131886363;
    public static int MyDialog = 2131886365;
    public static int MyDialogStyle = 2131886366;
    public static int MyEditText = 2131886367;
    public static int MyTopDialog = 2131886368;
    public static int NavPage = 2131886369;
    public static int NoTitleTheme = 2131886371;
    public static int NoTitleTranslucentTheme = 2131886372;
    public static int OperateTextView = 2131886373;
    /**
     * The value jumps from 2131886373 to 2131886388 before this field.
     */
    public static int PopWindow = 2131886388;
    public static int PopupOverlay = 2131886389;
    public static int Progress_hw_horizontal = 2131886390;
    public static int Progress_hw_upgrading = 2131886391;
    public static int RoundedBgTextView = 2131886392;
    /**
     * The value skips from 2131886392 to 2131886431 here.
     */
    public static int SlideDialog = 2131886431;
    public static int TabLayoutTextStyle = 2131886433;
    /**
     * The value jumps from 2131886433 to 2131886611 before this field, then to 2131886662 for the
     * next.
     */
    public static int Theme_Transparent_NoAnim = 2131886611;
    public static int Theme_Umeng_Push_Splash = 2131886662;
    public static int Theme_Umeng_Push_Splash_HW_Sf = 2131886663;
    public static int Theme_Welcome = 2131886664;
    public static int TjApp_AppTheme = 2131886665;
    public static int TjApp_Normal_AppTheme = 2131886666;
    public static int TjDialog = 2131886667;
    public static int TopBottomSlideDialog = 2131886668;
    public static int TransparentDialog = 2131886669;
    public static int TransparentDialogAuto = 2131886670;
    public static int WEL_THEME = 2131886679;
    /**
     * The value jumps from 2131886679 to 2131886880 before these three seek bar styles, which are
     * consecutive.
     */
    public static int Widget_SeekBar_Normal = 2131886880;
    public static int Widget_SeekBar_Normal1 = 2131886881;
    public static int Widget_SeekBar_Normal2 = 2131886882;
    /**
     * From here the names start in lower case, matching their higher values, so the whole list
     * stays ordered by number.
     */
    public static int activity_anim = 2131886884;
    public static int animScale = 2131886885;
    public static int animTranslate = 2131886886;
    public static int animfade = 2131886887;
    public static int base_dialog = 2131886888;
    public static int basedialog_anim_style = 2131886889;
    public static int basedialog_anim_style_as = 2131886890;
    public static int bottomSheetStyleWrapper = 2131886891;
    public static int bottom_anim = 2131886892;
    public static int bottom_dialog_left_button = 2131886893;
    public static int bottom_dialog_right_button = 2131886894;
    public static int common_blue_btn_style = 2131886895;
    public static int common_blue_btn_style_v3 = 2131886896;
    public static int common_sub_tip_text = 2131886897;
    public static int custom_checkbox = 2131886898;
    public static int custom_notification_text = 2131886900;
    public static int custom_notification_title = 2131886901;
    public static int customerAppTheme = 2131886902;
    public static int daily_app_enter_exit_animate = 2131886903;
    public static int dialog_animation = 2131886904;
    public static int dialog_center_animation = 2131886905;
    public static int download_dialog = 2131886906;
    public static int edit_dialog = 2131886907;
    public static int edit_dialog_anim = 2131886908;
    public static int export_file_dialog = 2131886909;
    public static int horizontal_divider_style = 2131886912;
    public static int include_head_name_style = 2131886913;
    public static int include_head_name_style_nor = 2131886914;
    public static int mProgress_horizontal = 2131886915;
    public static int newMainTheme = 2131886916;
    public static int order_content_style = 2131886917;
    public static int order_content_style1 = 2131886918;
    public static int otherActivitytheme = 2131886919;
    public static int playing_time_style = 2131886923;
    public static int pop_alpha = 2131886924;
    public static int popup_fade_animation = 2131886925;
    public static int progress_dialog = 2131886926;
    /**
     * The tellador_ styles fall by value between progress_dialog and share_panel_style, out of
     * alphabetical order.
     */
    public static int tellador_item_sub_text = 2131886927;
    public static int tellador_item_text = 2131886928;
    public static int tellador_tip_text = 2131886929;
    public static int tellador_title_text = 2131886930;
    public static int share_panel_style = 2131886931;
    public static int submit_pop_animation = 2131886932;
    public static int topInAndOutStyle = 2131886933;
    public static int trans_left_txt_style = 2131886934;
    public static int transparentTheme = 2131886935;
    /**
     * wx_theme holds the largest value in the class, 2131886936.
     */
    public static int wx_theme = 2131886936;

    /**
     * The constructor is private and empty, so the class is used only through its static fields.
     */
    private R$style() {
    }
}
