/*
 * Maps string resource names to Android resource ids, so code can name a string by field instead
 * of by number. Every value has the same top bytes, 0x7f11. Under Android's 0xPPTTEEEE id layout,
 * that means package 0x7f and type 0x11, with the low 16 bits as the entry index. Values increase
 * strictly down the declarations, so no two fields share an id, and an int read back from
 * elsewhere matches at most one name here. The class holds no logic and needs no call order; its
 * only state is the fields themselves.
 */
package com.elsavia.tjapp;

/**
 * The class is final and has only static members, so it is used through its fields and cannot be
 * subclassed. None of the fields is final, so under Java rules they are not compile-time
 * constants. Callers read them at run time rather than having the numbers inlined, and the fields
 * cannot appear as case labels in a switch, so code that branches on them must compare with
 * if/else. Assigning to any of these fields would change the id seen by every later reader in the
 * process.
 */
public final class R$string {
    /**
     * Lowest id in the class. Split 0x7f11078b into 0x7f as the package byte, 0x11 as the type
     * byte and 0x078b as the entry; the entry is 7*256 + 139 = 1931, and every later field's entry
     * is larger. Resource ids are assigned when the app's resources are built, so these exact
     * numbers hold only against the resource table built together with this class.
     */
    public static int order_waitpay_all=0x7f11078b;
    public static int order_waitpay_one=0x7f11078c;
    public static int order_waitpay_part=0x7f11078d;
    public static int orderswitch_content=0x7f11078e;
    public static int orderswitch_tips=0x7f11078f;
    public static int orderswitch_tips1=0x7f110790;
    public static int orderswitch_title=0x7f110791;
    public static int other=0x7f110792;
    public static int other_share=0x7f110793;
    public static int out_audio_share_import=0x7f110794;
    public static int out_duration=0x7f110795;
    public static int out_trans=0x7f110796;
    public static int outinvoice=0x7f110797;
    public static int outtime=0x7f110798;
    public static int outtype_1=0x7f110799;
    public static int outtype_2=0x7f11079a;
    public static int outtype_3=0x7f11079b;
    public static int outtype_4=0x7f11079c;
    public static int over_check_num_outline=0x7f11079d;
    public static int over_docsize=0x7f11079e;
    public static int over_textcount=0x7f11079f;
    public static int overprice=0x7f1107a0;
    public static int overtextcount=0x7f1107a1;
    public static int overtime=0x7f1107a2;
    public static int overtime_order_close=0x7f1107a3;
    public static int pack_up=0x7f1107a4;
    public static int palpay=0x7f1107a5;
    public static int param_error=0x7f1107a6;
    public static int password_login=0x7f1107a7;
    /**
     * The ids jump here: password_login is 0x7f1107a7 and pause_record is 0x7f1107ad, so the five
     * values in between belong to no field of this class. Neighbouring names therefore never
     * promise neighbouring numbers. Take each id from its own field rather than computing it as a
     * neighbour plus an offset.
     */
    public static int pause_record=0x7f1107ad;
    public static int pay_createtime=0x7f1107ae;
    public static int pay_error=0x7f1107af;
    public static int pay_execption=0x7f1107b0;
    public static int pay_fail=0x7f1107b1;
    public static int pay_first=0x7f1107b2;
    public static int pay_intime=0x7f1107b3;
    public static int pay_limit=0x7f1107b4;
    public static int pay_money_discont=0x7f1107b5;
    public static int pay_money_flag=0x7f1107b6;
    public static int pay_money_success=0x7f1107b7;
    public static int pay_oldprice=0x7f1107b8;
    public static int pay_ordertype=0x7f1107b9;
    public static int pay_result=0x7f1107ba;
    public static int pay_sf=0x7f1107bb;
    public static int pay_success=0x7f1107bc;
    public static int pay_type=0x7f1107bd;
    public static int pay_type_1=0x7f1107be;
    public static int pay_waterno=0x7f1107bf;
    public static int pay_wechat_error=0x7f1107c0;
    public static int pay_yf=0x7f1107c1;
    public static int payrecharge_record=0x7f1107c2;
    public static int payrecharge_text=0x7f1107c3;
    public static int paysuccess_bottom_title=0x7f1107c4;
    public static int paysuccess_bottom_title02=0x7f1107c5;
    public static int paysuccess_bottom_title03=0x7f1107c6;
    public static int percent=0x7f1107c7;
    public static int perfect_profile_below_phone_tips=0x7f1107c8;
    public static int perfect_profile_tips=0x7f1107c9;
    public static int permission_carmear=0x7f1107ca;
    public static int permission_location=0x7f1107cb;
    public static int permission_misscap=0x7f1107cc;
    /**
     * Another jump: permission_misscap ends at 0x7f1107cc and this field starts at 0x7f1107d6,
     * leaving nine values, 0x7cd through 0x7d5, unused by this class.
     */
    public static int permission_phone_state=0x7f1107d6;
    public static int permission_record=0x7f1107d7;
    public static int permission_setting=0x7f1107d8;
    public static int permission_write=0x7f1107d9;
    public static int permmision_deny=0x7f1107da;
    public static int person_trans=0x7f1107db;
    public static int person_trans2=0x7f1107dc;
    public static int person_trans2_ex=0x7f1107dd;
    public static int personal=0x7f1107de;
    public static int personal_center_card_counter_suffix=0x7f1107df;
    public static int personal_center_have_new_version_content=0x7f1107e0;
    public static int personal_center_have_new_version_content_left=0x7f1107e1;
    public static int personal_center_have_new_version_content_right=0x7f1107e2;
    public static int personal_center_newest_version_content=0x7f1107e3;
    public static int personal_center_version_check=0x7f1107e4;
    public static int phone_ble_open_tip=0x7f1107e5;
    public static int phone_no_register=0x7f1107e6;
    public static int photo_limit_error=0x7f1107e7;
    /**
     * The pickerview_* ids run contiguously from 0x7f1107e8 to 0x7f1107ef, eight in a row. That
     * adjacency is only what these values happen to be, so lookups for cancel, submit and the date
     * and time parts should still use each named field.
     */
    public static int pickerview_cancel=0x7f1107e8;
    public static int pickerview_day=0x7f1107e9;
    public static int pickerview_hours=0x7f1107ea;
    public static int pickerview_minutes=0x7f1107eb;
    public static int pickerview_month=0x7f1107ec;
    public static int pickerview_seconds=0x7f1107ed;
    public static int pickerview_submit=0x7f1107ee;
    public static int pickerview_year=0x7f1107ef;
    public static int pk_new_user_180=0x7f1107f0;
    public static int play_error_audio_file=0x7f1107f1;
    public static int please_agree_agreement=0x7f1107f2;
    public static int please_at=0x7f1107f3;
    public static int please_check=0x7f1107f4;
    public static int please_choose=0x7f1107f5;
    public static int please_click_record=0x7f1107f6;
    public static int please_encrypt=0x7f1107f7;
    public static int please_fill=0x7f1107f8;
    public static int please_input=0x7f1107f9;
    public static int please_input_channel=0x7f1107fa;
    public static int please_input_industry=0x7f1107fb;
    public static int please_input_job=0x7f1107fc;
    public static int please_input_secret=0x7f1107fd;
    public static int please_open_bluetooth=0x7f1107fe;
    public static int please_share_title=0x7f1107ff;
    public static int please_wait_noti=0x7f110800;
    public static int pop_after_sales=0x7f110801;
    public static int pop_close=0x7f110802;
    public static int pop_pre_sales=0x7f110803;
    public static int predict=0x7f110804;
    public static int prifile_save_back=0x7f110805;
    public static int pro_single_meeting_duration=0x7f110806;
    public static int pro_single_meeting_duration_tip=0x7f110807;
    public static int productID=0x7f110808;
    public static int productKey_edit=0x7f110809;
    public static int product_desc=0x7f11080a;
    public static int professional_field=0x7f11080b;
    public static int profile_birthday=0x7f11080c;
    public static int profile_cancel=0x7f11080d;
    public static int profile_channel=0x7f11080e;
    public static int profile_choosechannel=0x7f11080f;
    public static int profile_chooseindustry=0x7f110810;
    public static int profile_choosejob=0x7f110811;
    public static int profile_choosesex=0x7f110812;
    public static int profile_company_employee=0x7f110813;
    public static int profile_company_name=0x7f110814;
    public static int profile_district=0x7f110815;
    public static int profile_freedom=0x7f110816;
    public static int profile_goverment_civil=0x7f110817;
    public static int profile_goverment_employee=0x7f110818;
    public static int profile_industry=0x7f110819;
    public static int profile_job=0x7f11081a;
    public static int profile_journalist=0x7f11081b;
    public static int profile_media_employee=0x7f11081c;
    public static int profile_other=0x7f11081d;
    public static int profile_phone=0x7f11081e;
    public static int profile_please_choose=0x7f11081f;
    public static int profile_sexy=0x7f110820;
    public static int profile_student=0x7f110821;
    public static int progress=0x7f110822;
    public static int protocol_mtips=0x7f110823;
    public static int psd=0x7f110824;
    public static int psd_input_is_error=0x7f110825;
    public static int psd_setted_is_simple=0x7f110826;
    public static int publish_msg=0x7f110827;
    public static int purchase_member_donate_gift=0x7f110828;
    public static int purchase_success=0x7f110829;
    /**
     * Two values, 0x7f11082a and 0x7f11082b, sit between purchase_success and put_coupon with no
     * field here.
     */
    public static int put_coupon=0x7f11082c;
    public static int put_coupon_youhui=0x7f11082d;
    public static int pwd_reset_success=0x7f11082e;
    public static int pwd_un_same=0x7f11082f;
    public static int qq=0x7f110830;
    public static int qrcode=0x7f110831;
    public static int qrcode_fail=0x7f110832;
    public static int qrcode_invalid=0x7f110833;
    public static int qrcode_permission_fail=0x7f110834;
    public static int qrcode_success=0x7f110835;
    public static int query_audio_progress_overtime=0x7f110836;
    public static int query_device_upload_audio=0x7f110837;
    public static int query_device_upload_audio_no_response=0x7f110838;
    public static int quicktrans_fail=0x7f110839;
    public static int quota_error=0x7f11083a;
    public static int random_note=0x7f11083b;
    public static int random_note_num=0x7f11083c;
    /**
     * One value, 0x7f11083d, is skipped between random_note_num and read_phone_state_deny.
     */
    public static int read_phone_state_deny=0x7f11083e;
    public static int realtime_transfer=0x7f11083f;
    public static int receive_account=0x7f110840;
    public static int receive_date=0x7f110841;
    public static int receiver=0x7f110842;
    public static int receiver_success=0x7f110843;
    public static int receiver_success_new=0x7f110844;
    public static int recharge_card=0x7f110845;
    public static int recharge_card_pay_count=0x7f110846;
    public static int recharge_desc=0x7f110847;
    public static int recharge_settlement=0x7f110848;
    public static int recommand_des=0x7f110849;
    public static int recommend_month_card_des=0x7f11084a;
    public static int recomment_card_tips=0x7f11084b;
    public static int reconnect_service=0x7f11084c;
    public static int record=0x7f11084d;
    public static int record2=0x7f11084e;
    public static int record_already_delete=0x7f11084f;
    public static int record_back_cancel=0x7f110850;
    public static int record_back_dialog_content=0x7f110851;
    public static int record_back_ok=0x7f110852;
    public static int record_back_quit=0x7f110853;
    public static int record_delete_content=0x7f110854;
    public static int record_delete_title=0x7f110855;
    public static int record_first_use=0x7f110856;
    public static int record_have_save=0x7f110857;
    public static int record_have_save_device=0x7f110858;
    public static int record_insight_collapse=0x7f110859;
    public static int record_insight_manual_hint=0x7f11085a;
    public static int record_insight_start=0x7f11085b;
    public static int record_insight_start_small=0x7f11085c;
    public static int record_insight_welcome=0x7f11085d;
    public static int record_new_user=0x7f11085e;
    public static int record_old_user=0x7f11085f;
    public static int record_pen_a1=0x7f110860;
    public static int record_pen_a1_pause=0x7f110861;
    public static int record_pen_a1_recording=0x7f110862;
    public static int record_pen_b1_pause=0x7f110863;
    public static int record_pen_b1_recording=0x7f110864;
    public static int record_pen_h1_pause=0x7f110865;
    public static int record_pen_h1_recording=0x7f110866;
    public static int record_recovery_message=0x7f110867;
    public static int record_right_title=0x7f110868;
    public static int record_rights_pay_error=0x7f110869;
    public static int record_save_dialog_delete=0x7f11086a;
    public static int record_save_dialog_save=0x7f11086b;
    public static int record_save_dialog_title=0x7f11086c;
    public static int record_save_dialog_title_auto=0x7f11086d;
    public static int record_save_failed_retry=0x7f11086e;
    public static int record_save_still_processing=0x7f11086f;
    public static int record_session_not_ready=0x7f110870;
    public static int record_state_unknown_cannot_execute=0x7f110871;
    public static int record_storage_not_enough_message=0x7f110872;
    public static int record_tips=0x7f110873;
    public static int record_tips_save=0x7f110874;
    public static int record_transfering=0x7f110875;
    public static int record_transfering1=0x7f110876;
    public static int record_transfering2=0x7f110877;
    public static int record_transfering3=0x7f110878;
    public static int record_treasure=0x7f110879;
    public static int record_volume_small_tips=0x7f11087a;
    public static int record_zero_toast=0x7f11087b;
    public static int recording_cannot_executive_operation=0x7f11087c;
    public static int recording_click_continue=0x7f11087d;
    public static int recording_please_try_later=0x7f11087e;
    /**
     * From here, numeric order departs from alphabetical order of the names. The tellador_* block
     * takes 0x7f11087f through 0x7f1108d2, straight after recording_please_try_later at
     * 0x7f11087e. Code that sorts these fields by name will not get them in id order, and sorting
     * by id will not give name order.
     */
    public static int tellador=0x7f11087f;
    public static int tellador_about_title=0x7f110880;
    public static int tellador_active_des=0x7f110881;
    public static int tellador_active_sub_des=0x7f110882;
    public static int tellador_active_tip=0x7f110883;
    public static int tellador_app_force_update_tip=0x7f110884;
    public static int tellador_auto_title_a1=0x7f110885;
    public static int tellador_auto_title_b1=0x7f110886;
    public static int tellador_batch_manager=0x7f110887;
    public static int tellador_cancel_connect=0x7f110888;
    public static int tellador_cancel_connect_tip=0x7f110889;
    public static int tellador_charge_tip=0x7f11088a;
    public static int tellador_clean_disk=0x7f11088b;
    public static int tellador_connect_device=0x7f11088c;
    public static int tellador_connected_title=0x7f11088d;
    public static int tellador_delete_all_files_tip=0x7f11088e;
    public static int tellador_device_auto_clear=0x7f11088f;
    public static int tellador_device_auto_clear_des=0x7f110890;
    public static int tellador_device_cancel_connect_fail=0x7f110891;
    public static int tellador_device_cancel_connetict_fail=0x7f110892;
    public static int tellador_device_canceling=0x7f110893;
    public static int tellador_device_connect_fail=0x7f110894;
    public static int tellador_device_connect_fail_tip=0x7f110895;
    public static int tellador_device_connected=0x7f110896;
    public static int tellador_device_connected_des=0x7f110897;
    public static int tellador_device_help=0x7f110898;
    public static int tellador_device_space=0x7f110899;
    public static int tellador_device_version=0x7f11089a;
    public static int tellador_disconnect=0x7f11089b;
    public static int tellador_entry_connect_text=0x7f11089c;
    public static int tellador_entry_tip=0x7f11089d;
    public static int tellador_entry_title=0x7f11089e;
    public static int tellador_exception_feedback=0x7f11089f;
    public static int tellador_file_delete_all_tip=0x7f1108a0;
    public static int tellador_file_delete_all_title=0x7f1108a1;
    public static int tellador_file_delete_count=0x7f1108a2;
    public static int tellador_file_delete_single_tip=0x7f1108a3;
    public static int tellador_file_delete_tip=0x7f1108a4;
    public static int tellador_file_delete_title=0x7f1108a5;
    public static int tellador_file_deleting=0x7f1108a6;
    public static int tellador_low_memory_recording_tip=0x7f1108a7;
    public static int tellador_low_memory_tip=0x7f1108a8;
    public static int tellador_manage_page_title=0x7f1108a9;
    public static int tellador_more_help=0x7f1108aa;
    public static int tellador_no_version_tip=0x7f1108ab;
    public static int tellador_not_found_device=0x7f1108ac;
    public static int tellador_not_found_device_tip=0x7f1108ad;
    public static int tellador_ok=0x7f1108ae;
    public static int tellador_open_bluetooth_des_tip=0x7f1108af;
    public static int tellador_open_bluetooth_tip=0x7f1108b0;
    public static int tellador_open_loc_tip=0x7f1108b1;
    public static int tellador_ota_battery_tip=0x7f1108b2;
    public static int tellador_ota_cancel_update=0x7f1108b3;
    public static int tellador_ota_connect_tip=0x7f1108b4;
    public static int tellador_ota_downloading=0x7f1108b5;
    public static int tellador_ota_no_update=0x7f1108b6;
    public static int tellador_ota_push_finish=0x7f1108b7;
    public static int tellador_ota_pushing=0x7f1108b8;
    public static int tellador_ota_pushing_tip=0x7f1108b9;
    public static int tellador_ota_retry=0x7f1108ba;
    public static int tellador_ota_retry_tip=0x7f1108bb;
    public static int tellador_ota_suc=0x7f1108bc;
    public static int tellador_ota_tip=0x7f1108bd;
    public static int tellador_ota_update=0x7f1108be;
    public static int tellador_ota_update_des=0x7f1108bf;
    public static int tellador_ota_update_title=0x7f1108c0;
    public static int tellador_ota_updating_light_tip=0x7f1108c1;
    public static int tellador_ota_version=0x7f1108c2;
    public static int tellador_privacy=0x7f1108c3;
    public static int tellador_retry_connect=0x7f1108c4;
    public static int tellador_scan_device=0x7f1108c5;
    public static int tellador_scan_fail_tip=0x7f1108c6;
    public static int tellador_scan_retry=0x7f1108c7;
    /**
     * The device-model suffixes A1, B1, H1 and H1_pro are part of the names and are
     * case-sensitive. tellador_smart_A1 and tellador_smart_a1 would be different resources.
     */
    public static int tellador_smart_A1=0x7f1108c8;
    public static int tellador_smart_B1=0x7f1108c9;
    public static int tellador_smart_H1=0x7f1108ca;
    public static int tellador_smart_H1_pro=0x7f1108cb;
    public static int tellador_tip_denoise=0x7f1108cc;
    public static int tellador_tip_dialet=0x7f1108cd;
    public static int tellador_tip_multi_lan=0x7f1108ce;
    public static int tellador_tip_storage=0x7f1108cf;
    public static int tellador_tip_transfer=0x7f1108d0;
    public static int tellador_tip_translate=0x7f1108d1;
    public static int tellador_update_text=0x7f1108d2;
    /**
     * redeem_code at 0x7f1108d3 follows directly after tellador_update_text at 0x7f1108d2, so the
     * tellador_* run has no gap at either end.
     */
    public static int redeem_code=0x7f1108d3;
    public static int refresh=0x7f1108d4;
    /**
     * refresh_success is 0x7f1108d6, so 0x7f1108d5 after refresh has no field.
     */
    public static int refresh_success=0x7f1108d6;
    /**
     * refund is 0x7f1108d8, skipping 0x7f1108d7; these are two single gaps one after the other.
     */
    public static int refund=0x7f1108d8;
    public static int register_error=0x7f1108d9;
    public static int register_new_account=0x7f1108da;
    public static int register_new_accountgift=0x7f1108db;
    public static int register_old_accountgift=0x7f1108dc;
    public static int register_password_tps=0x7f1108dd;
    public static int register_success=0x7f1108de;
    public static int register_title=0x7f1108df;
    public static int register_user_fail=0x7f1108e0;
    public static int registertips=0x7f1108e1;
    public static int relationservice=0x7f1108e2;
    public static int relationservice_two=0x7f1108e3;
    public static int release_news=0x7f1108e4;
    public static int remain_elec=0x7f1108e5;
    public static int remain_storage=0x7f1108e6;
    public static int remember=0x7f1108e7;
    public static int rename=0x7f1108e8;
    public static int rename_failed=0x7f1108e9;
    public static int reocrd_per=0x7f1108ea;
    public static int request_error=0x7f1108eb;
    public static int request_overtime=0x7f1108ec;
    public static int request_success=0x7f1108ed;
    public static int reset=0x7f1108ee;
    public static int reset_failed=0x7f1108ef;
    public static int reset_pwd_error=0x7f1108f0;
    public static int reset_success=0x7f1108f1;
    public static int resetpassword_hint=0x7f1108f2;
    public static int resetpassword_success=0x7f1108f3;
    public static int response_fail=0x7f1108f4;
    public static int response_overtime=0x7f1108f5;
    public static int result_list=0x7f1108f6;
    public static int retrans_free_tips=0x7f1108f7;
    public static int retrans_tips=0x7f1108f8;
    public static int retry_config_net=0x7f1108f9;
    public static int retry_scan=0x7f1108fa;
    public static int retry_search=0x7f1108fb;
    public static int retry_transfer=0x7f1108fc;
    public static int retry_upload=0x7f1108fd;
    public static int revise_import=0x7f1108fe;
    public static int right_blank=0x7f1108ff;
    public static int right_symbol=0x7f110900;
    public static int right_text_button=0x7f110901;
    public static int ring_rights_granted_action=0x7f110902;
    public static int ring_rights_granted_artwork_description=0x7f110903;
    public static int ring_rights_granted_description=0x7f110904;
    public static int ring_rights_granted_title=0x7f110905;
    public static int rmb=0x7f110906;
    public static int rrt_begin_connect=0x7f110907;
    public static int rrt_connect_closed=0x7f110908;
    public static int rrt_connect_except=0x7f110909;
    public static int rrt_connect_fail=0x7f11090a;
    public static int rrt_connect_success=0x7f11090b;
    public static int rt_order_createerror=0x7f11090c;
    public static int rt_orderstatu_tip1=0x7f11090d;
    public static int rt_orderstatu_tip2=0x7f11090e;
    public static int rt_orderstatu_tip3=0x7f11090f;
    public static int rtpay_fail=0x7f110910;
    public static int rtpay_success=0x7f110911;
    public static int rtt_fail_please_save=0x7f110912;
    public static int rtt_on_air=0x7f110913;
    public static int rtt_over=0x7f110914;
    public static int saturday=0x7f110915;
    public static int save=0x7f110916;
    public static int save_fail=0x7f110917;
    public static int save_meeting_record_fail=0x7f110918;
    public static int save_meeting_record_success=0x7f110919;
    public static int saveresult_quit=0x7f11091a;
    public static int scan=0x7f11091b;
    public static int scan_show_meeting_record=0x7f11091c;
    public static int scan_target_ble=0x7f11091d;
    public static int scan_text=0x7f11091e;
    public static int schedule=0x7f11091f;
    public static int screen_dialog_cancel=0x7f110920;
    public static int screen_dialog_no_net=0x7f110921;
    public static int screen_dialog_ok=0x7f110922;
    public static int screen_dialog_return_tips=0x7f110923;
    public static int screen_dialog_tips=0x7f110924;
    public static int screen_network_disconnect=0x7f110925;
    public static int screen_not_lyb=0x7f110926;
    public static int screen_scan=0x7f110927;
    public static int screen_title=0x7f110928;
    public static int seach_audio_name=0x7f110929;
    public static int search_devices_nearby=0x7f11092a;
    public static int search_empty=0x7f11092b;
    /**
     * search_net is 0x7f11092d, so 0x7f11092c after search_empty has no field.
     */
    public static int search_net=0x7f11092d;
    public static int search_result=0x7f11092e;
    public static int searching_equipment=0x7f11092f;
    public static int sec_0=0x7f110930;
    public static int secret=0x7f110931;
    public static int secret_desc=0x7f110932;
    public static int secret_desc_h5=0x7f110933;
    public static int secret_error=0x7f110934;
    /**
     * see_result is 0x7f110936, so 0x7f110935 after secret_error has no field.
     */
    public static int see_result=0x7f110936;
    public static int select_account=0x7f110937;
    public static int select_all=0x7f110938;
    public static int select_audio_language_plz=0x7f110939;
    public static int select_record_language_plz=0x7f11093a;
    public static int send_suc=0x7f11093b;
    public static int sendtoapp=0x7f11093c;
    public static int server_error=0x7f11093d;
    public static int service_QQ=0x7f11093e;
    public static int service_error=0x7f11093f;
    public static int service_phone=0x7f110940;
    public static int service_tips=0x7f110941;
    public static int set_heaart_beat_txt=0x7f110942;
    public static int set_leave_messageid=0x7f110943;
    public static int set_nick=0x7f110944;
    public static int set_psd_failed=0x7f110945;
    public static int set_tenantId=0x7f110946;
    public static int set_upload_cloud=0x7f110947;
    public static int setting=0x7f110948;
    public static int setting_appname=0x7f110949;
    public static int setting_confirm=0x7f11094a;
    public static int setting_hotword=0x7f11094b;
    public static int setting_name=0x7f11094c;
    public static int setting_number=0x7f11094d;
    public static int setting_org=0x7f11094e;
    public static int setting_status=0x7f11094f;
    public static int setting_time=0x7f110950;
    public static int settle_dialog_give_up=0x7f110951;
    public static int settle_dialog_recharge=0x7f110952;
    public static int settle_tips=0x7f110953;
    public static int settle_tips1=0x7f110954;
    public static int settle_tips2=0x7f110955;
    public static int settle_tips3=0x7f110956;
    public static int settle_tips4=0x7f110957;
    public static int settle_tips5=0x7f110958;
    public static int settlement_error_try_again=0x7f110959;
    public static int settlement_pay_error_try_again=0x7f11095a;
    public static int shadow_sample=0x7f11095b;
    public static int shanghai=0x7f11095c;
    public static int share=0x7f11095d;
    public static int share_app_content=0x7f11095e;
    public static int share_app_promotion=0x7f11095f;
    public static int share_app_title=0x7f110960;
    public static int share_appcontent=0x7f110961;
    /**
     * Highest id in the class: entry 0x0962 is 9*256 + 98 = 2402. The span from 1931 to 2402
     * covers 472 values. With 451 fields declared, 21 values are unused, which matches the gaps
     * noted above: 5, 9 and 2, plus five single values.
     */
    public static int share_appcontent2=0x7f110962;
}
