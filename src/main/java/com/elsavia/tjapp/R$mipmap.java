/*
 * Maps each mipmap image resource to an int identifier held in a public static field, so code can
 * set icons, backgrounds and the launcher image by reference. Only the numbers live here; the
 * platform finds the images themselves from the identifier. Values rise in declaration order. As
 * in the other resource tables, the fields are mutable statics behind a private constructor.
 */
package com.elsavia.tjapp;

public final class R$mipmap {
    /**
     * The first entries are consecutive from 2131623936 to 2131623943, then resume at 2131623947,
     * so the sequence has holes. Never derive one identifier from another.
     */
    public static int bg_enterprise_card = 2131623936;
    public static int bg_free_card = 2131623937;
    public static int bg_leftpop = 2131623938;
    public static int bg_pro_card = 2131623939;
    public static int bg_rightpop = 2131623940;
    public static int bg_vip_card = 2131623941;
    public static int contacts_isempty = 2131623942;
    public static int gif = 2131623943;
    public static int ic_arrow_time = 2131623947;
    public static int ic_bg_more_room = 2131623948;
    public static int ic_choose_checked = 2131623949;
    public static int ic_choose_normal = 2131623950;
    public static int ic_clear_input = 2131623951;
    public static int ic_close_eye = 2131623952;
    public static int ic_down_arrow = 2131623953;
    public static int ic_effective = 2131623954;
    public static int ic_encrypt_record = 2131623955;
    public static int ic_enterprise_version = 2131623956;
    public static int ic_give_close = 2131623957;
    public static int ic_launcher = 2131623958;
    public static int ic_no_attendee = 2131623959;
    public static int ic_pro_version = 2131623960;
    public static int ic_qr_background = 2131623961;
    public static int ic_right_arrow = 2131623962;
    public static int ic_right_black_arrow = 2131623963;
    public static int ic_save_pic = 2131623964;
    public static int ic_save_pic_background = 2131623965;
    public static int ic_search_result_empty = 2131623966;
    public static int ic_share_attendee = 2131623967;
    public static int ic_share_logo = 2131623968;
    public static int ic_share_path = 2131623969;
    public static int ic_share_record = 2131623970;
    public static int ic_vip = 2131623971;
    /**
     * The icon_ names continue the consecutive values left by the ic_ names, from 2131623972 on.
     */
    public static int icon_checkbox_checked = 2131623972;
    public static int icon_checkbox_default = 2131623973;
    public static int icon_checkbox_disable = 2131623974;
    public static int icon_clear_edit = 2131623975;
    public static int icon_delete_item = 2131623976;
    public static int icon_downarrow_black = 2131623977;
    public static int icon_empty_record = 2131623978;
    public static int icon_line = 2131623979;
    public static int icon_meeting_record = 2131623980;
    public static int icon_more_room = 2131623981;
    public static int icon_qq_l1 = 2131623982;
    public static int icon_search = 2131623983;
    public static int icon_show_more = 2131623984;
    public static int icon_svip = 2131623985;
    public static int icon_update_tip = 2131623986;
    public static int icon_wechat_l1 = 2131623987;
    public static int logo = 2131623988;
    /**
     * This field follows logo with a jump of 24, from 2131623988 to 2131624012, and is the last
     * and largest value here.
     */
    public static int zm_launcher = 2131624012;

    /**
     * The constructor is private, so the class is never instantiated and works only through its
     * static fields.
     */
    private R$mipmap() {
    }
}
