package com.elsavia.tjapp;

// Drawable resource ids of the app.
public final class R$drawable {
    /**
     * Each value packs three fields as 0xPPTTEEEE. PP is the package id, where 0x7f is the app's
     * own resources and 0x01 is the Android framework. TT is the type id, and 0x08 means drawable
     * in this table. EEEE is a 16-bit entry index, so this field is entry 0x0006, or 6 counting
     * from zero. No id here is 0, which Resources treats as "no resource", so 0 can safely mean
     * "unset" in code holding these values.
     */
    public static int a1_delete_check=0x7f080006;
    /**
     * These fields are not final, so javac treats none of them as a compile-time constant. Callers
     * read each value at run time rather than copying the number into their own class. None of
     * them can be used as a case label in a switch, so branch on them with if/else. Any assignment
     * to one of these fields is seen by every later reader.
     */
    public static int a1_delete_uncheck=0x7f080007;
    public static int a1_member=0x7f080008;
    /**
     * Entry indices follow the names in sorted order. a1_member is 0x7f080008, and a_t comes right
     * after it at 0x7f080009 because '1' sorts before '_'. Adding or renaming a drawable can shift
     * every index that sorts after it. An id value stored outside the app may therefore name a
     * different drawable after a rebuild. Store the name and look it up with
     * Resources.getIdentifier instead.
     */
    public static int a_t=0x7f080009;
    /**
     * Indices are not contiguous: about_logo jumps from entry 0x0009 to 0x0059. Never get one
     * drawable's id by adding an offset to another's, or by looping over a numeric range of ids.
     */
    public static int about_logo=0x7f080059;
    public static int about_zc=0x7f08005a;
    public static int ajust_size_press=0x7f08005b;
    public static int ajust_size_unpress=0x7f08005c;
    public static int alipay_img=0x7f08005d;
    public static int app_twocode=0x7f08005e;
    public static int app_twocode_two=0x7f08005f;
    public static int app_twocode_wx=0x7f080060;
    public static int apply_key=0x7f080061;
    public static int arrow_detail_down=0x7f080062;
    public static int arrow_detail_up=0x7f080063;
    public static int arrow_down=0x7f080064;
    public static int arrow_grey_2_right=0x7f080065;
    public static int arrow_right=0x7f080066;
    public static int arrow_right_full=0x7f080067;
    public static int arrow_up=0x7f080068;
    public static int artboard=0x7f080069;
    public static int ask_cursor=0x7f08006a;
    public static int ask_grad_bg=0x7f08006b;
    public static int ask_shadow=0x7f08006c;
    public static int audio_first_1=0x7f08006d;
    public static int audio_first_2=0x7f08006e;
    public static int audio_first_3=0x7f08006f;
    /**
     * Numbered names are ordered as text, not as numbers. The three audio_first_ ids run 0x6d to
     * 0x6f, and the next id goes to audio_five_1 at 0x70, not audio_second_1. Code that walks a
     * series such as first, second, third must name each id explicitly.
     */
    public static int audio_five_1=0x7f080070;
    public static int audio_five_2=0x7f080071;
    public static int audio_five_3=0x7f080072;
    public static int audio_four_1=0x7f080073;
    public static int audio_four_2=0x7f080074;
    public static int audio_four_3=0x7f080075;
    public static int audio_list_nor=0x7f080076;
    public static int audio_list_press=0x7f080077;
    public static int audio_pause=0x7f080078;
    public static int audio_play=0x7f080079;
    public static int audio_second_1=0x7f08007a;
    public static int audio_second_2=0x7f08007b;
    public static int audio_second_3=0x7f08007c;
    public static int audio_three_1=0x7f08007d;
    public static int audio_three_2=0x7f08007e;
    public static int audio_three_3=0x7f08007f;
    public static int audit_failed_anew=0x7f080080;
    public static int audit_failed_bg=0x7f080081;
    public static int audit_failed_img=0x7f080082;
    public static int audit_success_bg=0x7f080083;
    public static int audit_success_img=0x7f080084;
    public static int auditcent_img=0x7f080085;
    public static int auto_shutdown=0x7f080086;
    public static int auto_shutdown_close=0x7f080087;
    /**
     * Another gap: back is entry 0x008a, three past auto_shutdown_close at 0x0087. So even
     * neighbouring names in this list do not always differ by one.
     */
    public static int back=0x7f08008a;
    public static int bangzhu=0x7f08008b;
    public static int banner_holder=0x7f08008c;
    public static int banner_holder_new=0x7f08008d;
    public static int base_bg_conner_gray=0x7f08008e;
    public static int base_bg_conner_gray_32dp=0x7f08008f;
    public static int base_bg_conner_gray_44dp=0x7f080090;
    public static int battery_full=0x7f080091;
    public static int battery_half=0x7f080092;
    public static int battery_low=0x7f080093;
    public static int bg_14000000_transparent=0x7f080094;
    public static int bg_3a3a3c_conor_12dp=0x7f080095;
    public static int bg_4285f6_2=0x7f080096;
    public static int bg_4285f6_solid_8=0x7f080097;
    public static int bg_661464ff_conor_12dp=0x7f080098;
    public static int bg_666666_solid_8=0x7f080099;
    public static int bg_active_btn_green=0x7f08009a;
    public static int bg_active_btn_green_unvail=0x7f08009b;
    public static int bg_active_btn_grey_1dp=0x7f08009c;
    public static int bg_active_btn_grey_6dp=0x7f08009d;
    public static int bg_active_btn_orange=0x7f08009e;
    public static int bg_active_btn_orange_invail=0x7f08009f;
    public static int bg_active_card=0x7f0800a0;
    public static int bg_active_edit=0x7f0800a1;
    public static int bg_active_edit_grey=0x7f0800a2;
    public static int bg_active_edit_white=0x7f0800a3;
    public static int bg_active_grey=0x7f0800a4;
    public static int bg_active_member=0x7f0800a5;
    public static int bg_address_nomal=0x7f0800a6;
    public static int bg_address_nomal_press=0x7f0800a7;
    public static int bg_addressbar_left=0x7f0800a8;
    public static int bg_addressbar_middle=0x7f0800a9;
    public static int bg_addressbar_right=0x7f0800aa;
    public static int bg_addressbar_right_0=0x7f0800ab;
    public static int bg_afterbind=0x7f0800ac;
    public static int bg_ai_meeting_popup=0x7f0800ad;
    public static int bg_ai_meeting_tab=0x7f0800ae;
    public static int bg_ai_meeting_tab_btn=0x7f0800af;
    public static int bg_ai_meetting_clip_12=0x7f0800b0;
    public static int bg_ai_meetting_clip_divider=0x7f0800b1;
    public static int bg_ai_meetting_viewpager=0x7f0800b2;
    public static int bg_ai_meetting_viewpager_empty=0x7f0800b3;
    public static int bg_ai_recommend_text=0x7f0800b4;
    public static int bg_ai_retry=0x7f0800b5;
    public static int bg_airing_activity=0x7f0800b6;
    public static int bg_alpha_29000000=0x7f0800b7;
    public static int bg_alpha_d4d4d4=0x7f0800b8;
    public static int bg_alpha_fff0f1f3=0x7f0800b9;
    public static int bg_alpha_white=0x7f0800ba;
    public static int bg_audio_nopass=0x7f0800bb;
    public static int bg_audio_pass=0x7f0800bc;
    public static int bg_audio_title_upload=0x7f0800bd;
    public static int bg_audioup_error=0x7f0800be;
    public static int bg_audioup_normal=0x7f0800bf;
    public static int bg_auditcenter=0x7f0800c0;
    public static int bg_banner_m1=0x7f0800c1;
    public static int bg_banner_m1_grey=0x7f0800c2;
    public static int bg_banner_m1_top=0x7f0800c3;
    public static int bg_banner_m1_top_grey=0x7f0800c4;
    public static int bg_below_phone=0x7f0800c5;
    public static int bg_benefit_crop=0x7f0800c6;
    public static int bg_big=0x7f0800c7;
    public static int bg_bind_card=0x7f0800c8;
    public static int bg_bind_card_edit=0x7f0800c9;
    public static int bg_blue_btn_big_radius=0x7f0800ca;
    public static int bg_blue_cornor_20dp=0x7f0800cb;
    public static int bg_blue_radius_40dp=0x7f0800cc;
    public static int bg_blue_radius_50dp=0x7f0800cd;
    public static int bg_blue_solid_blue_stroke_14=0x7f0800ce;
    public static int bg_bottom_cornor=0x7f0800cf;
    public static int bg_bottom_dialog=0x7f0800d0;
    public static int bg_bottom_dialog_select=0x7f0800d1;
    public static int bg_bottom_dialog_select_tab=0x7f0800d2;
    public static int bg_bottom_dialog_tab=0x7f0800d3;
    public static int bg_bottom_dialog_txt_select=0x7f0800d4;
    public static int bg_bottom_ebebeb=0x7f0800d5;
    public static int bg_bottom_f2f2f2=0x7f0800d6;
    public static int bg_bottom_ffffff=0x7f0800d7;
    public static int bg_bottom_normal_f2f2f2=0x7f0800d8;
    public static int bg_bottom_normal_ffffff=0x7f0800d9;
    public static int bg_bottom_tab_normal=0x7f0800da;
    public static int bg_bottom_tab_selected=0x7f0800db;
    public static int bg_bt_selected=0x7f0800dc;
    public static int bg_bt_settle_enjoy_selected=0x7f0800dd;
    public static int bg_bt_settle_month_selected=0x7f0800de;
    public static int bg_bt_settle_normal_selected=0x7f0800df;
    public static int bg_bt_thin_line=0x7f0800e0;
    public static int bg_btn_backup=0x7f0800e1;
    public static int bg_btn_blue=0x7f0800e2;
    public static int bg_btn_blue2=0x7f0800e3;
    public static int bg_btn_blue3=0x7f0800e4;
    public static int bg_btn_blue4=0x7f0800e5;
    public static int bg_btn_blue5=0x7f0800e6;
    /**
     * Digits are compared as characters. bg_btn_blue50 (0xe7) comes after bg_btn_blue5 (0xe6) but
     * before bg_btn_blue_10 (0xe8), because '5' sorts before '_'.
     */
    public static int bg_btn_blue50=0x7f0800e7;
    public static int bg_btn_blue_10=0x7f0800e8;
    public static int bg_btn_blue_14_select=0x7f0800e9;
    public static int bg_btn_blue_14_select_line=0x7f0800ea;
    public static int bg_btn_blue_16_select=0x7f0800eb;
    /**
     * bg_btn_blue_6 is 0x7f0800ec, one past bg_btn_blue_16_select at 0x7f0800eb. It sorts there
     * because '1' precedes '6', not because of the numeric suffix.
     */
    public static int bg_btn_blue_6=0x7f0800ec;
    public static int bg_btn_blue_7=0x7f0800ed;
    public static int bg_btn_blue_8=0x7f0800ee;
    public static int bg_btn_blue_9=0x7f0800ef;
    public static int bg_btn_blue_c8=0x7f0800f0;
    public static int bg_btn_blue_line=0x7f0800f1;
    public static int bg_btn_blue_line_pressed=0x7f0800f2;
    public static int bg_btn_blue_press=0x7f0800f3;
    public static int bg_btn_blue_press_8=0x7f0800f4;
    public static int bg_btn_blue_press_c16=0x7f0800f5;
    public static int bg_btn_blue_press_c24=0x7f0800f6;
    public static int bg_btn_blue_thin_cornor=0x7f0800f7;
    public static int bg_btn_blue_trans=0x7f0800f8;
    public static int bg_btn_blue_trans_press=0x7f0800f9;
    public static int bg_btn_blue_unenable_8=0x7f0800fa;
    public static int bg_btn_blue_unenable_v4=0x7f0800fb;
    public static int bg_btn_deepblue=0x7f0800fc;
    public static int bg_btn_dialog_hw_upgrade=0x7f0800fd;
    public static int bg_btn_f0f1f2=0x7f0800fe;
    public static int bg_btn_f0f1f2_press=0x7f0800ff;
    public static int bg_btn_filldeepblue=0x7f080100;
    public static int bg_btn_gray=0x7f080101;
    public static int bg_btn_gray_bottom_cornors=0x7f080102;
    public static int bg_btn_gray_left_cornors=0x7f080103;
    public static int bg_btn_gray_press=0x7f080104;
    public static int bg_btn_gray_right_cornors=0x7f080105;
    public static int bg_btn_grey_disable=0x7f080106;
    public static int bg_btn_grey_disable_c16=0x7f080107;
    public static int bg_btn_grey_disable_c24=0x7f080108;
    public static int bg_btn_grey_uneable=0x7f080109;
    public static int bg_btn_halfwhite=0x7f08010a;
    public static int bg_btn_lightblue=0x7f08010b;
    public static int bg_btn_orange=0x7f08010c;
    public static int bg_btn_radius_15=0x7f08010d;
    public static int bg_btn_rectangle_m1s=0x7f08010e;
    public static int bg_btn_red_14_select_line=0x7f08010f;
    public static int bg_btn_red_trans=0x7f080110;
    public static int bg_btn_red_trans_new=0x7f080111;
    public static int bg_btn_red_trans_press=0x7f080112;
    public static int bg_btn_select_blue_line=0x7f080113;
    public static int bg_btn_selector_white_gray=0x7f080114;
    public static int bg_btn_share=0x7f080115;
    public static int bg_btn_ticket=0x7f080116;
    public static int bg_btn_transfer=0x7f080117;
    public static int bg_btn_transfer_now=0x7f080118;
    public static int bg_btn_transfer_now_pressed=0x7f080119;
    public static int bg_btn_upgrade=0x7f08011a;
    public static int bg_btn_upload=0x7f08011b;
    public static int bg_btn_web_gray=0x7f08011c;
    public static int bg_btn_white=0x7f08011d;
    public static int bg_btn_white2=0x7f08011e;
    public static int bg_btn_white_14_cornors=0x7f08011f;
    public static int bg_btn_white_14_select_line=0x7f080120;
    public static int bg_btn_white_bottom_cornors=0x7f080121;
    public static int bg_btn_white_left_cornors=0x7f080122;
    public static int bg_btn_white_right_cornors=0x7f080123;
    public static int bg_bubble=0x7f080124;
    public static int bg_bubble_arrow=0x7f080125;
    public static int bg_bubble_rectangle=0x7f080126;
    public static int bg_buy_rechargeable_card_press=0x7f080127;
    public static int bg_card_checked_item=0x7f080128;
    public static int bg_card_invalid_gap=0x7f080129;
    public static int bg_card_invalid_state=0x7f08012a;
    public static int bg_card_item=0x7f08012b;
    public static int bg_card_item_one=0x7f08012c;
    public static int bg_card_item_recharge=0x7f08012d;
    public static int bg_card_item_three=0x7f08012e;
    public static int bg_card_item_two=0x7f08012f;
    public static int bg_card_list_invalid=0x7f080130;
    public static int bg_card_list_machine=0x7f080131;
    public static int bg_card_list_machine_default=0x7f080132;
    public static int bg_card_list_man_default=0x7f080133;
    public static int bg_card_machine=0x7f080134;
    public static int bg_card_machine_gap=0x7f080135;
    public static int bg_card_man=0x7f080136;
    public static int bg_card_man_gap=0x7f080137;
    public static int bg_card_package=0x7f080138;
    public static int bg_card_package_two=0x7f080139;
    public static int bg_card_stroke=0x7f08013a;
    public static int bg_card_valid_state=0x7f08013b;
    public static int bg_cardview_file=0x7f08013c;
    public static int bg_cardview_order=0x7f08013d;
    public static int bg_care_unbind=0x7f08013e;
    public static int bg_care_unbind_gray=0x7f08013f;
    public static int bg_certification_btn_blue=0x7f080140;
    public static int bg_check_enjoy=0x7f080141;
    public static int bg_check_export=0x7f080142;
    public static int bg_check_square=0x7f080143;
    public static int bg_check_xy=0x7f080144;
    public static int bg_checked_export=0x7f080145;
    public static int bg_circle_white=0x7f080146;
    public static int bg_client_transfer_header=0x7f080147;
    public static int bg_collection_empty=0x7f080148;
    public static int bg_common_blue_8=0x7f080149;
    public static int bg_common_blue_btn_style_v3=0x7f08014a;
    public static int bg_common_blue_btn_style_v4=0x7f08014b;
    public static int bg_common_blue_btn_style_v5=0x7f08014c;
    public static int bg_common_blue_btn_style_v6=0x7f08014d;
    public static int bg_common_bluetrans_btn_style_v3=0x7f08014e;
    public static int bg_common_redtrans_btn_style_v3=0x7f08014f;
    public static int bg_conner_login_blue=0x7f080150;
    public static int bg_cornertitle=0x7f080151;
    public static int bg_coupon=0x7f080152;
    public static int bg_coupon_customer=0x7f080153;
    public static int bg_coupon_m1_default=0x7f080154;
    public static int bg_coupon_top=0x7f080155;
    public static int bg_coupon_used_to_recharge=0x7f080156;
    public static int bg_create_meeting_press=0x7f080157;
    public static int bg_daily_report_top_scroll_shadow=0x7f080158;
    public static int bg_dddee0_solid_8=0x7f080159;
    public static int bg_dee0e4_2=0x7f08015a;
    public static int bg_delete=0x7f08015b;
    public static int bg_delete_icon=0x7f08015c;
    public static int bg_detail_image_text_minutes_content=0x7f08015d;
    public static int bg_device=0x7f08015e;
    public static int bg_device_selected=0x7f08015f;
    public static int bg_device_unselected=0x7f080160;
    public static int bg_devicebg=0x7f080161;
    public static int bg_devicebind=0x7f080162;
    public static int bg_deviceencrypt=0x7f080163;
    public static int bg_deviceselected=0x7f080164;
    public static int bg_deviceunselected=0x7f080165;
    public static int bg_deviceupgrade=0x7f080166;
    public static int bg_deviceupgrade_default=0x7f080167;
    public static int bg_dialog=0x7f080168;
    public static int bg_dialog_half=0x7f080169;
    public static int bg_dialog_have_new_version=0x7f08016a;
    public static int bg_double_eleven=0x7f08016b;
    public static int bg_douyin_back=0x7f08016c;
    public static int bg_download_new_sku=0x7f08016d;
    public static int bg_duplicate_click=0x7f08016e;
    public static int bg_dynamic_banner_rounded=0x7f08016f;
    public static int bg_ebebeb=0x7f080170;
    public static int bg_echo_card_badge=0x7f080171;
    public static int bg_echo_card_inner_stroke=0x7f080172;
    public static int bg_echo_control_button=0x7f080173;
    public static int bg_echo_header_button=0x7f080174;
    public static int bg_echo_report_type=0x7f080175;
    public static int bg_echo_second_floor_cta_primary=0x7f080176;
    public static int bg_echo_second_floor_cta_subscribed=0x7f080177;
    public static int bg_echo_second_floor_cta_upgrade=0x7f080178;
    public static int bg_echo_second_floor_cta_upgrade_2=0x7f080179;
    public static int bg_echo_second_floor_panel=0x7f08017a;
    public static int bg_edit_note_44dp=0x7f08017b;
    public static int bg_edittext_share=0x7f08017c;
    public static int bg_eef9ff_solid_8=0x7f08017d;
    public static int bg_exclusive=0x7f08017e;
    public static int bg_explain=0x7f08017f;
    public static int bg_export_share_selector=0x7f080180;
    public static int bg_eye_select=0x7f080181;
    public static int bg_f0f1f3_radius_top_20dp=0x7f080182;
    public static int bg_f2f2f2_solid_16=0x7f080183;
    public static int bg_f2f2f2_solid_4=0x7f080184;
    public static int bg_f2f2f2_solid_8=0x7f080185;
    public static int bg_f5f5f5_solid_4=0x7f080186;
    public static int bg_fa5151_stroke_transparent_4=0x7f080187;
    public static int bg_feedback_line=0x7f080188;
    public static int bg_ff5130_stroke_white_solid_8=0x7f080189;
    public static int bg_fff0f1f3_solid_8=0x7f08018a;
    public static int bg_fff_solid_22=0x7f08018b;
    public static int bg_ffffff_solid_8=0x7f08018c;
    public static int bg_ffffff_stroke_transparent_solid_4=0x7f08018d;
    public static int bg_file_notxt=0x7f08018e;
    public static int bg_firststep=0x7f08018f;
    public static int bg_float_guide_btn_selected=0x7f080190;
    public static int bg_gift_left1=0x7f080191;
    public static int bg_gift_left2=0x7f080192;
    public static int bg_gift_left3=0x7f080193;
    public static int bg_gift_right1=0x7f080194;
    public static int bg_gift_right2=0x7f080195;
    public static int bg_gift_right3=0x7f080196;
    public static int bg_gift_shape=0x7f080197;
    public static int bg_giftwindow=0x7f080198;
    public static int bg_gradual_list=0x7f080199;
    public static int bg_half_radius=0x7f08019a;
    public static int bg_halfdown_blue=0x7f08019b;
    public static int bg_halfdown_decrypt=0x7f08019c;
    public static int bg_halfdown_gray=0x7f08019d;
    public static int bg_halfdown_half_decrypt=0x7f08019e;
    public static int bg_halfround_blue=0x7f08019f;
    public static int bg_halfround_white=0x7f0801a0;
    public static int bg_halfup_white=0x7f0801a1;
    public static int bg_help_all=0x7f0801a2;
    public static int bg_home_ai_button=0x7f0801a3;
    public static int bg_home_field=0x7f0801a4;
    public static int bg_home_header_edf2f7=0x7f0801a5;
    public static int bg_home_header_gradient=0x7f0801a6;
    public static int bg_home_hw=0x7f0801a7;
    public static int bg_home_item_card=0x7f0801a8;
    public static int bg_home_item_group_bottom=0x7f0801a9;
    public static int bg_home_item_group_middle=0x7f0801aa;
    public static int bg_home_item_group_top=0x7f0801ab;
    public static int bg_home_item_mask_card=0x7f0801ac;
    public static int bg_home_item_mask_group_bottom=0x7f0801ad;
    public static int bg_home_item_mask_group_middle=0x7f0801ae;
    public static int bg_home_item_mask_group_top=0x7f0801af;
    public static int bg_home_item_plain=0x7f0801b0;
    public static int bg_home_left=0x7f0801b1;
    public static int bg_home_record_selector=0x7f0801b2;
    public static int bg_home_record_shadow=0x7f0801b3;
    public static int bg_home_stack_card_back=0x7f0801b4;
    public static int bg_home_stack_card_front=0x7f0801b5;
    public static int bg_home_stack_card_middle=0x7f0801b6;
    public static int bg_home_tips=0x7f0801b7;
    public static int bg_home_tips_scrollbar=0x7f0801b8;
    public static int bg_human_record=0x7f0801b9;
    public static int bg_icon_decrypt=0x7f0801ba;
    public static int bg_icon_encrypt=0x7f0801bb;
    public static int bg_icon_meeting=0x7f0801bc;
    public static int bg_icon_meeting_press=0x7f0801bd;
    public static int bg_icon_record=0x7f0801be;
    public static int bg_icon_record_press=0x7f0801bf;
    public static int bg_icon_switchlanguage=0x7f0801c0;
    public static int bg_icon_translate=0x7f0801c1;
    public static int bg_icon_translate_press=0x7f0801c2;
    public static int bg_ifly_loop_storage_toolbar_button=0x7f0801c3;
    public static int bg_ifly_loop_wifi_express_warning=0x7f0801c4;
    public static int bg_ifly_loop_wifi_express_warning_button=0x7f0801c5;
    public static int bg_ifly_loop_wifi_fast_transfer_dialog=0x7f0801c6;
    public static int bg_ifly_loop_wifi_fast_transfer_primary=0x7f0801c7;
    public static int bg_ifly_loop_wifi_fast_transfer_sheet=0x7f0801c8;
    public static int bg_img_ai_tab_selected=0x7f0801c9;
    public static int bg_img_big_state=0x7f0801ca;
    public static int bg_img_check_selecter=0x7f0801cb;
    public static int bg_img_explain=0x7f0801cc;
    public static int bg_img_small_state=0x7f0801cd;
    /**
     * This is the highest entry in the table, 0x01ce, which is 462 counting from zero. The 16-bit
     * index field allows up to 0xFFFF, so the drawable type is far from its limit.
     */
    public static int bg_img_small_state_record=0x7f0801ce;
}
