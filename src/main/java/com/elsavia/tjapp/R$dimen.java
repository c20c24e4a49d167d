/*
 * Holds one int identifier per dimension resource as a public static field, so layout and view
 * code can look a size up through the platform's resource APIs. The class carries only numbers: no
 * method here turns them into pixels, and nothing ties a field's name to the size it resolves to.
 * Fields are listed in ascending order of value rather than by name. The private constructor stops
 * the class from being instantiated, so it is used only through its static members.
 */
package com.elsavia.tjapp;

public final class R$dimen {
    /**
     * Each field is static but not final, so its value is read at run time instead of being
     * inlined where it is used. Any code can overwrite it, and it cannot be a case label in a
     * switch statement, which needs a constant expression.
     */
    public static int activity_horizontal_margin = 2131165266;
    public static int activity_vertical_margin = 2131165267;
    /**
     * The values are not contiguous: after 2131165267 the next one is 2131165269. No identifier
     * should be found by adding an offset to another; read each one from its own field.
     */
    public static int audio_item_txt = 2131165269;
    public static int banner_corner_radius = 2131165270;
    public static int basedialog_bottom_height_50dp = 2131165271;
    public static int basedialog_btn_textsize = 2131165272;
    public static int basedialog_date_text_size = 2131165273;
    public static int basedialog_margin = 2131165274;
    public static int basedialog_margin_20dp = 2131165275;
    public static int basedialog_margin_28dp = 2131165276;
    public static int basedialog_margin_size = 2131165277;
    public static int basedialog_margin_top_8dp = 2131165278;
    public static int basedialog_operation_margin = 2131165279;
    public static int basedialog_padding_bottom_12dp = 2131165280;
    public static int basedialog_padding_top_20dp = 2131165281;
    public static int basedialog_textsize_16sp = 2131165282;
    public static int basedialog_textsize_18sp = 2131165283;
    public static int basedialog_textsize_20sp = 2131165284;
    public static int basedialog_width = 2131165285;
    public static int border_margin = 2131165286;
    public static int bot_big_size = 2131165287;
    public static int bot_font_size = 2131165288;
    public static int bot_img_size = 2131165289;
    public static int bot_normal_size = 2131165290;
    public static int bot_top_pad = 2131165291;
    public static int bottom_btnheight = 2131165292;
    public static int btn_result_play_w = 2131165293;
    public static int btn_text_size = 2131165294;
    /**
     * The value jumps from 2131165294 to 2131165299 here, another gap in the sequence.
     */
    public static int common_dialog_width = 2131165299;
    public static int crumb_view_padding = 2131165307;
    public static int detail_ll_down_margin_top_height = 2131165356;
    public static int detail_play_btn_height = 2131165357;
    /**
     * The dp_ fields take consecutive values from 2131165360 to 2131165392, but their names sort
     * as text, so dp_10 comes before dp_2. The number in a name cannot be used as an index into
     * this run.
     */
    public static int dp_0 = 2131165360;
    public static int dp_0_5 = 2131165361;
    public static int dp_1 = 2131165362;
    public static int dp_10 = 2131165363;
    public static int dp_11 = 2131165364;
    public static int dp_12 = 2131165365;
    public static int dp_14 = 2131165366;
    public static int dp_15 = 2131165367;
    public static int dp_16 = 2131165368;
    public static int dp_160 = 2131165369;
    public static int dp_18 = 2131165370;
    public static int dp_2 = 2131165371;
    public static int dp_20 = 2131165372;
    public static int dp_21 = 2131165373;
    public static int dp_24 = 2131165374;
    public static int dp_28 = 2131165375;
    public static int dp_3 = 2131165376;
    public static int dp_30 = 2131165377;
    public static int dp_32 = 2131165378;
    public static int dp_36 = 2131165379;
    public static int dp_4 = 2131165380;
    public static int dp_40 = 2131165381;
    public static int dp_44 = 2131165382;
    public static int dp_48 = 2131165383;
    public static int dp_5 = 2131165384;
    public static int dp_50 = 2131165385;
    public static int dp_52 = 2131165386;
    public static int dp_56 = 2131165387;
    public static int dp_6 = 2131165388;
    public static int dp_64 = 2131165389;
    public static int dp_7 = 2131165390;
    public static int dp_8 = 2131165391;
    public static int dp_9 = 2131165392;
    /**
     * This field continues the dp_ run with 2131165393, straight after dp_9, although its name has
     * no number.
     */
    public static int dp_bottom_radius = 2131165393;
    public static int fab_margin = 2131165396;
    public static int hardware_height = 2131165400;
    public static int home_divider_h = 2131165408;
    public static int home_lind_mrg = 2131165409;
    public static int home_top_radiu = 2131165410;
    public static int hot_tag_margin = 2131165411;
    public static int icon_size_20dp = 2131165412;
    public static int ifly_loop_storage_text_left = 2131165413;
    public static int ifly_loop_storage_text_left_managing = 2131165414;
    public static int include_head_height = 2131165415;
    public static int include_head_left_1_btn_margin_right = 2131165416;
    public static int include_head_left_2_btn_margin = 2131165417;
    public static int include_head_left_title_padding_right = 2131165418;
    public static int include_head_name_text_size = 2131165419;
    public static int include_head_phone_deit = 2131165420;
    public static int include_head_right_btn2_padding = 2131165421;
    public static int include_head_right_btn_margin = 2131165422;
    public static int item_margin_right = 2131165423;
    public static int line_marg_size = 2131165427;
    public static int line_width_size = 2131165428;
    public static int login_error_hit_textSize = 2131165429;
    public static int login_tip_size = 2131165430;
    public static int logo_login_appname_margin_bottom = 2131165431;
    public static int logo_login_height_width = 2131165432;
    public static int logo_login_margin_bottom = 2131165433;
    public static int logo_login_margin_top = 2131165434;
    public static int logo_magrin = 2131165435;
    public static int m1s_blank = 2131165436;
    public static int main_buttom_length = 2131165437;
    /**
     * The value jumps from 2131165437 to 2131165467 between main_buttom_length and this field. The
     * list follows the numbers, not an even step.
     */
    public static int max_height = 2131165467;
    public static int mind_map_preview_ai_label_text_size = 2131165468;
    public static int mind_map_preview_ai_label_text_size_large = 2131165469;
    public static int minutes_rv_divider_height = 2131165470;
    public static int msc_btn_size = 2131165471;
    /**
     * A larger jump, from 2131165471 to 2131165655, comes before this field.
     */
    public static int new_main_buttom_textSize = 2131165655;
    public static int order_block_h = 2131165671;
    public static int order_bottom_txt = 2131165672;
    public static int order_content_block_m = 2131165673;
    public static int order_content_size = 2131165674;
    public static int order_detail_data_txt = 2131165675;
    public static int order_detail_margin_border = 2131165676;
    public static int order_detail_margin_top = 2131165677;
    public static int order_detail_pad_inner = 2131165678;
    public static int order_detail_title = 2131165679;
    public static int order_detail_title_size = 2131165680;
    public static int order_detail_title_top = 2131165681;
    public static int order_line_h = 2131165682;
    public static int order_title_line_h = 2131165683;
    public static int pay_left = 2131165684;
    public static int pay_type_name = 2131165685;
    public static int pay_type_size = 2131165686;
    public static int pay_type_title = 2131165687;
    public static int personal_logo_radius = 2131165688;
    public static int pickerview_textsize = 2131165689;
    public static int pickerview_topbar_btn_textsize = 2131165690;
    public static int pickerview_topbar_height = 2131165691;
    public static int pickerview_topbar_paddingleft = 2131165693;
    public static int pickerview_topbar_paddingright = 2131165694;
    public static int pickerview_topbar_title_textsize = 2131165695;
    public static int play_seekbar_nor_margin_bottom = 2131165696;
    public static int play_seekbar_pre_margin_bottom = 2131165697;
    public static int popwindow_item_height = 2131165698;
    public static int recharge_card_divide = 2131165699;
    public static int record_edit_height = 2131165700;
    public static int record_edit_title_text_size = 2131165701;
    public static int record_menu_margin_bottom = 2131165702;
    public static int record_wave_height = 2131165703;
    public static int record_wave_height_l = 2131165704;
    public static int record_wave_height_l_fft = 2131165705;
    /**
     * The tellador_ fields sit by value between record_wave_height_l_fft and refresh_cornor, so
     * they break alphabetical order. Scanning the list by name alone can miss them.
     */
    public static int tellador_battery_bottom_margin = 2131165706;
    public static int tellador_battery_top_margin = 2131165707;
    public static int tellador_button_margin_bottom = 2131165708;
    public static int tellador_fail_text_margin_bottom = 2131165709;
    public static int tellador_fail_text_margin_top = 2131165710;
    public static int tellador_fail_tip_img_margin_top = 2131165711;
    public static int tellador_fail_tip_text_margin_top = 2131165712;
    public static int tellador_img_height = 2131165713;
    public static int tellador_img_width = 2131165714;
    public static int tellador_page_bg_height = 2131165715;
    public static int tellador_page_bottom_view_height = 2131165716;
    public static int tellador_page_close_img_size = 2131165717;
    public static int tellador_page_tip_img_margin_left = 2131165718;
    public static int tellador_page_tip_img_size = 2131165719;
    public static int tellador_page_title_margin_bottom = 2131165720;
    public static int tellador_page_title_margin_top = 2131165721;
    public static int tellador_page_title_size = 2131165722;
    public static int tellador_set_item_height = 2131165723;
    public static int tellador_set_item_icon_size = 2131165724;
    public static int tellador_set_item_margin_left = 2131165725;
    public static int tellador_set_item_margin_right = 2131165726;
    public static int tellador_sub_tip_text_size = 2131165727;
    public static int tellador_title_margin_top = 2131165728;
    public static int refresh_cornor = 2131165729;
    public static int refresh_footer_h = 2131165730;
    public static int refresh_header_h = 2131165731;
    /**
     * This field and the three after it use mixed case, unlike most names here. Code refers to
     * them by exactly this spelling.
     */
    public static int roundedBorderRadius = 2131165732;
    public static int roundedBorderWidth = 2131165733;
    public static int roundedTextBorderRadius = 2131165734;
    public static int roundedTextBorderWidth = 2131165735;
    public static int seacher_header_h = 2131165736;
    public static int seacher_header_line = 2131165737;
    public static int seacher_header_rad = 2131165738;
    public static int seek_bar_padding = 2131165739;
    public static int settle_item_pad_top = 2131165740;
    public static int settle_order_num = 2131165741;
    public static int settle_type = 2131165742;
    public static int settle_type1 = 2131165743;
    public static int shape_size = 2131165744;
    /**
     * The sp_ fields run from 2131165745 to 2131165754 in text order, like the dp_ run, with no
     * entry between sp_17 and sp_20.
     */
    public static int sp_10 = 2131165745;
    public static int sp_11 = 2131165746;
    public static int sp_12 = 2131165747;
    public static int sp_13 = 2131165748;
    public static int sp_14 = 2131165749;
    public static int sp_15 = 2131165750;
    public static int sp_16 = 2131165751;
    public static int sp_17 = 2131165752;
    public static int sp_20 = 2131165753;
    public static int sp_22 = 2131165754;
    /**
     * The value skips from 2131165754 to 2131165756 after sp_22.
     */
    public static int text_toast_max_width = 2131165756;
    public static int ticket_top_height = 2131165758;
    public static int title_back = 2131165759;
    public static int title_bot_line = 2131165760;
    public static int title_image_size = 2131165761;
    public static int title_left_txt_size = 2131165762;
    public static int title_txt_size = 2131165763;
    public static int toast_custom_offsety = 2131165764;
    public static int trans_pading_tb = 2131165773;
    public static int trans_top_height = 2131165774;
    public static int transfer_title_txt = 2131165775;
    public static int voince_ll_h = 2131165798;
    public static int voince_right_m = 2131165799;
    public static int voince_right_txt = 2131165800;
    public static int voince_right_w = 2131165801;
    public static int waite_audio_img_size = 2131165802;
    public static int wave_height = 2131165803;
    public static int welcome_topmargin = 2131165804;
    /**
     * These four fields end the table, and zm_sdk_top_margin, at 2131165808, holds the largest
     * value in the class.
     */
    public static int zm_sdk_drawbar_bottom_margin = 2131165805;
    public static int zm_sdk_drawbar_left_margin = 2131165806;
    public static int zm_sdk_left_margin = 2131165807;
    public static int zm_sdk_top_margin = 2131165808;

    /**
     * The constructor is private and empty, so no instance can be made from outside and every
     * member is reached through the class name.
     */
    private R$dimen() {
    }
}
