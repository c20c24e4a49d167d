/*
 * Holds a flat table of named int values in one final class that has no behavior and cannot be
 * instantiated from outside. Callers read a public static field by name, so R$color.black yields
 * 2131099695. Fields are listed in strictly ascending value order, and that order matches sorting
 * the names by character code: digits come first, then uppercase letters, then the underscore,
 * then lowercase letters. None of the fields is final, so every read happens at run time and any
 * code that can see the class can also overwrite a value.
 */
package com.elsavia.tjapp;

/**
 * Being final stops subclassing, and together with the private constructor this leaves the static
 * fields as the only way to use the class. Source code must spell the name with the dollar sign,
 * R$color, exactly as declared here.
 */
public final class R$color {

    /**
     * Declaring this empty private constructor removes the implicit public one, so a new R$color()
     * expression compiles only inside this class. Nothing here calls it, so no instance ever
     * exists and every field is reached statically.
     */
    private R$color() {
    }

    /**
     * This first field holds the smallest value, 2131099675, and the last field holds the largest,
     * 2131100471. The 558 fields therefore span 2131100471 - 2131099675 + 1 = 797 integers.
     * Because the values strictly ascend, no two fields share a value, so an equality test on the
     * number identifies exactly one field.
     */
    public static int ai_folder_enable = 2131099675;
    public static int alipay_txt_color = 2131099676;
    /**
     * From alipay_txt_color at 2131099676 to this field at 2131099683 the value jumps by 7. Values
     * rise in field order but not always by one, so code must not derive one field from another by
     * adding an offset: alipay_txt_color + 1 is 2131099677, which no field here holds.
     */
    public static int basedialog_btn_press_color = 2131099683;
    public static int basedialog_button_color = 2131099684;
    public static int basedialog_compile_window_bg = 2131099685;
    public static int basedialog_context_color = 2131099686;
    public static int basedialog_progress_bg_color = 2131099687;
    public static int basedialog_progress_color = 2131099688;
    /**
     * bgColor_overlay sorts before bg_checkbox_colors_selecter because after the shared prefix bg,
     * uppercase C (0x43) is below the underscore (0x5F). Its value 2131099689 is one below
     * bg_checkbox_colors_selecter's 2131099690, which confirms that value order follows code-point
     * name order, not case-insensitive order.
     */
    public static int bgColor_overlay = 2131099689;
    public static int bg_checkbox_colors_selecter = 2131099690;
    public static int bg_color = 2131099691;
    public static int bg_out_request_text_select = 2131099692;
    public static int bg_record_language_select = 2131099693;
    public static int bind_card_btn_txt_color = 2131099694;
    /**
     * Because the field is not final, it is not a compile-time constant. It cannot serve as a
     * switch case label, and other classes read 2131099695 through the field at run time rather
     * than copying the number into their own code, so a change to this initializer reaches callers
     * without recompiling them.
     */
    public static int black = 2131099695;
    public static int blue = 2131099696;
    public static int bot_line_color = 2131099697;
    public static int bot_stroke = 2131099698;
    public static int btn_bg_color = 2131099705;
    public static int btn_bg_common = 2131099706;
    public static int btn_disable_bg_color = 2131099707;
    public static int btn_font_black = 2131099708;
    public static int btn_register_disable_bg_color = 2131099709;
    public static int btn_txt_color = 2131099710;
    /**
     * From btn_txt_color at 2131099710 to close_color at 2131099720 the value steps by 10. Callers
     * that store these numbers and later look them up again must match exact values, because a
     * range check between two neighbouring fields can include numbers that belong to no field.
     */
    public static int close_color = 2131099720;
    /**
     * colorAccent precedes every color_ field because the A after color (0x41) sorts below the
     * underscore (0x5F). That is why colorAccent, colorPrimary and colorPrimaryDark take
     * 2131099721 to 2131099723, just ahead of color_000000 at 2131099724.
     */
    public static int colorAccent = 2131099721;
    public static int colorPrimary = 2131099722;
    public static int colorPrimaryDark = 2131099723;
    public static int color_000000 = 2131099724;
    public static int color_0098EA = 2131099725;
    public static int color_00FFFFFF = 2131099726;
    public static int color_00c0ad = 2131099727;
    public static int color_05000000 = 2131099728;
    public static int color_08_black = 2131099729;
    public static int color_0CAF70 = 2131099730;
    public static int color_10000000 = 2131099731;
    public static int color_13C25F = 2131099732;
    public static int color_14000000 = 2131099733;
    public static int color_140E56BA = 2131099734;
    /**
     * color_14FFFFFF and color_14ffffff differ only in letter case, yet they hold different
     * values, 2131099735 and 2131099736. A lookup that folds names to one case would merge two
     * distinct fields and return the wrong number for one of them.
     */
    public static int color_14FFFFFF = 2131099735;
    public static int color_14ffffff = 2131099736;
    public static int color_151515 = 2131099737;
    public static int color_1A51A3DF = 2131099738;
    public static int color_1A80A8FF = 2131099739;
    /**
     * color_1C5CEB holds 2131099741, while color_1c5ceb holds 2131099744, three higher.
     * color_1E64FF and color_1a000000 fall between them because uppercase C and E sort before
     * lowercase a and c. Names that match apart from case are therefore not even adjacent in
     * value.
     */
    public static int color_1B5CEB = 2131099740;
    public static int color_1C5CEB = 2131099741;
    public static int color_1E64FF = 2131099742;
    public static int color_1a000000 = 2131099743;
    public static int color_1c5ceb = 2131099744;
    public static int color_1e64ff = 2131099745;
    public static int color_200000 = 2131099746;
    public static int color_20000000 = 2131099747;
    public static int color_20262626 = 2131099748;
    public static int color_203152 = 2131099749;
    public static int color_204080ED = 2131099750;
    public static int color_204285F6 = 2131099751;
    public static int color_2064aa = 2131099752;
    public static int color_2064ab = 2131099753;
    /**
     * color_20_bla1ck and color_20_black are separate fields with the adjacent values 2131099754
     * and 2131099755. The digit 1 (0x31) sorts below the letter c, which puts the first name
     * ahead. Code must use whichever name it means, because the two are not aliases.
     */
    public static int color_20_bla1ck = 2131099754;
    public static int color_20_black = 2131099755;
    public static int color_213252 = 2131099756;
    public static int color_2227689B = 2131099757;
    public static int color_241E64FF = 2131099758;
    public static int color_262626 = 2131099759;
    public static int color_27689B = 2131099760;
    public static int color_28D8D8D8 = 2131099761;
    public static int color_28FA5151 = 2131099762;
    public static int color_29000000 = 2131099763;
    public static int color_292B32 = 2131099764;
    public static int color_29FFFFFF = 2131099765;
    public static int color_2A79FF = 2131099766;
    public static int color_308FE9 = 2131099767;
    public static int color_32363F = 2131099768;
    public static int color_33000000 = 2131099769;
    /**
     * color_333 sorts before color_333333 because a name that is a prefix of another comes first.
     * This gives 2131099770 and 2131099771, so a shorter name always gets the lower value of such
     * a pair.
     */
    public static int color_333 = 2131099770;
    public static int color_333333 = 2131099771;
    public static int color_334285F6 = 2131099772;
    public static int color_33F8DEBD = 2131099773;
    public static int color_33FFB865 = 2131099774;
    public static int color_33_1e64ff = 2131099775;
    public static int color_343841 = 2131099776;
    public static int color_34a9e4 = 2131099777;
    public static int color_37BCC6 = 2131099778;
    public static int color_3972d4 = 2131099779;
    public static int color_39CE7A = 2131099780;
    public static int color_3C454B = 2131099781;
    public static int color_3C4F55 = 2131099782;
    public static int color_3C5FAC = 2131099783;
    public static int color_3a3a3c = 2131099784;
    public static int color_3ba6e4 = 2131099785;
    public static int color_3c5fac = 2131099786;
    public static int color_3d000000 = 2131099787;
    public static int color_3e568d = 2131099788;
    public static int color_404040 = 2131099789;
    public static int color_40434C = 2131099790;
    public static int color_4080ED = 2131099791;
    public static int color_42000000 = 2131099792;
    /**
     * The color_4285F6 group shows suffix ordering: the base name takes 2131099793,
     * color_4285F6_10 takes 2131099794, color_4285F6_50 takes 2131099795, and
     * color_4285f6_enable_999999_disable follows at 2131099796 because lowercase f sorts after
     * uppercase F.
     */
    public static int color_4285F6 = 2131099793;
    public static int color_4285F6_10 = 2131099794;
    public static int color_4285F6_50 = 2131099795;
    public static int color_4285f6_enable_999999_disable = 2131099796;
    public static int color_434343 = 2131099797;
    public static int color_444 = 2131099798;
    public static int color_444444 = 2131099799;
    public static int color_45609D = 2131099800;
    public static int color_45609d = 2131099801;
    public static int color_4589FC = 2131099802;
    public static int color_464646 = 2131099803;
    public static int color_464953 = 2131099804;
    public static int color_46_black = 2131099805;
    public static int color_47494D = 2131099806;
    public static int color_4892C8 = 2131099807;
    public static int color_4992c8 = 2131099808;
    public static int color_4AC869 = 2131099809;
    public static int color_4B8DFF = 2131099810;
    public static int color_4C4C4C4C = 2131099811;
    public static int color_4C66A0 = 2131099812;
    public static int color_4D000000 = 2131099813;
    public static int color_4D5B75 = 2131099814;
    public static int color_4D617091 = 2131099815;
    public static int color_4E5B75 = 2131099816;
    public static int color_4E73C8 = 2131099817;
    public static int color_4F5C64 = 2131099818;
    public static int color_4F73C8 = 2131099819;
    public static int color_4F75C6 = 2131099820;
    /**
     * color_4c4c4c at 2131099821 follows color_4F75C6 at 2131099820 because lowercase c sorts
     * after uppercase F. This holds even though, ignoring case, 4c comes before 4F.
     */
    public static int color_4c4c4c = 2131099821;
    public static int color_4c66a0 = 2131099822;
    public static int color_4d464953 = 2131099823;
    public static int color_4dffffff = 2131099824;
    public static int color_5075C7_v2 = 2131099825;
    public static int color_5171F9 = 2131099826;
    public static int color_51A3DF = 2131099827;
    public static int color_51a3df = 2131099828;
    public static int color_5335353 = 2131099829;
    public static int color_5494FF = 2131099830;
    public static int color_55A5DF = 2131099831;
    public static int color_56aae2 = 2131099832;
    public static int color_5770A7 = 2131099833;
    public static int color_58B5FF = 2131099834;
    public static int color_595959 = 2131099835;
    public static int color_5987ef = 2131099836;
    public static int color_5A5568 = 2131099837;
    public static int color_5B5E6D = 2131099838;
    public static int color_5BE0B7 = 2131099839;
    public static int color_5C90FF = 2131099840;
    public static int color_5F71B4 = 2131099841;
    public static int color_5b5959 = 2131099842;
    public static int color_5f8ef5 = 2131099843;
    public static int color_617091 = 2131099844;
    public static int color_6182cc = 2131099845;
    public static int color_66000000 = 2131099846;
    public static int color_6609194D = 2131099847;
    public static int color_664285f6 = 2131099848;
    public static int color_66617091 = 2131099849;
    public static int color_666666 = 2131099850;
    public static int color_66ACB2C0 = 2131099851;
    public static int color_66EFF5F9 = 2131099852;
    public static int color_66FFFFFF = 2131099853;
    public static int color_66_black = 2131099854;
    public static int color_66ffffff = 2131099855;
    public static int color_686868F = 2131099856;
    public static int color_695654 = 2131099857;
    public static int color_6A7897 = 2131099858;
    public static int color_6B5C5B = 2131099859;
    public static int color_6CBDF9 = 2131099860;
    public static int color_6D85BB = 2131099861;
    public static int color_6FB8E9 = 2131099862;
    public static int color_6b758c = 2131099863;
    public static int color_70A5FF = 2131099864;
    public static int color_737373 = 2131099865;
    /**
     * color_75000000 holds 2131099866 and color_75ffffff holds 2131099868, a step of two. No field
     * here holds 2131099867, so callers that test a value for membership in this table get no
     * match for that number.
     */
    public static int color_75000000 = 2131099866;
    public static int color_75ffffff = 2131099868;
    public static int color_777777 = 2131099869;
    public static int color_7892fd = 2131099870;
    public static int color_797B82 = 2131099871;
    public static int color_799DEE = 2131099872;
    public static int color_7A000000 = 2131099873;
    public static int color_7FE9EBEE = 2131099874;
    public static int color_7d000000 = 2131099875;
    public static int color_7f9cc0fc = 2131099876;
    public static int color_80000000 = 2131099877;
    public static int color_80593B = 2131099878;
    public static int color_808080 = 2131099879;
    public static int color_80D5D8DD = 2131099880;
    public static int color_80ff7700 = 2131099881;
    public static int color_80ffffff = 2131099882;
    public static int color_818690 = 2131099883;
    public static int color_84000000 = 2131099884;
    public static int color_86_black = 2131099885;
    public static int color_87DBA1 = 2131099886;
    public static int color_888888 = 2131099887;
    public static int color_8895ba = 2131099888;
    public static int color_8F98A8 = 2131099889;
    public static int color_8c8c8c = 2131099890;
    public static int color_8f000000 = 2131099891;
    public static int color_90949B = 2131099892;
    public static int color_9098A8 = 2131099893;
    public static int color_939393 = 2131099894;
    public static int color_94000000 = 2131099895;
    public static int color_95684A = 2131099896;
    public static int color_959EAE = 2131099897;
    public static int color_979797 = 2131099898;
    public static int color_979BA1 = 2131099899;
    public static int color_99000000 = 2131099900;
    public static int color_994285f6 = 2131099901;
    public static int color_999999 = 2131099902;
    public static int color_99FFFFFF = 2131099903;
    public static int color_9C6842 = 2131099904;
    public static int color_9EA7B3 = 2131099905;
    public static int color_9cc0fc = 2131099906;
    public static int color_9d9a9c = 2131099907;
    public static int color_A1AABD = 2131099908;
    public static int color_A3ADC6 = 2131099909;
    public static int color_A4D9FF = 2131099910;
    public static int color_A5E488 = 2131099911;
    public static int color_A6A6A6 = 2131099912;
    public static int color_A6B4BD = 2131099913;
    public static int color_A8ACB6 = 2131099914;
    public static int color_ACB2BF = 2131099915;
    public static int color_ACB2C0 = 2131099916;
    public static int color_ADADAD = 2131099917;
    public static int color_AEAEAE = 2131099918;
    public static int color_AEB1B9 = 2131099919;
    public static int color_AEB3C2 = 2131099920;
    public static int color_AEB4C2 = 2131099921;
    public static int color_B3111111 = 2131099922;
    public static int color_B347494D = 2131099923;
    public static int color_B35075C7 = 2131099924;
    public static int color_B3617091 = 2131099925;
    public static int color_B3FF644C = 2131099926;
    public static int color_B4CFFC = 2131099927;
    public static int color_B8C2CC = 2131099928;
    public static int color_B9C8E9 = 2131099929;
    public static int color_BCC1CB = 2131099930;
    public static int color_BF000000 = 2131099931;
    public static int color_BF8EEE = 2131099932;
    public static int color_BFBFBF = 2131099933;
    public static int color_BFBFBF_40 = 2131099934;
    public static int color_BFC6D5 = 2131099935;
    public static int color_C17200 = 2131099936;
    public static int color_C3DEF0 = 2131099937;
    public static int color_CCCCCC = 2131099938;
    public static int color_CCD1D6 = 2131099939;
    public static int color_D3D3D3 = 2131099940;
    public static int color_D3D6DD = 2131099941;
    public static int color_D5D8DD = 2131099942;
    public static int color_D6D6D6 = 2131099943;
    public static int color_D7D7D7 = 2131099944;
    public static int color_D8D8D8 = 2131099945;
    public static int color_D9D9D9 = 2131099946;
    public static int color_D9E7FD = 2131099947;
    public static int color_DAE9F3 = 2131099948;
    public static int color_DB424242 = 2131099949;
    public static int color_DDDDDD = 2131099950;
    public static int color_DDDEE0 = 2131099951;
    public static int color_E4E4E4 = 2131099952;
    public static int color_E5000000 = 2131099953;
    public static int color_E5F2FB = 2131099954;
    public static int color_E6111111 = 2131099955;
    public static int color_E6E6E6 = 2131099956;
    public static int color_E6E7EA = 2131099957;
    public static int color_E6EAEE = 2131099958;
    public static int color_E6FA5151 = 2131099959;
    public static int color_E8EAED = 2131099960;
    public static int color_E8ECF5 = 2131099961;
    public static int color_E8EFFF = 2131099962;
    public static int color_E9EBEE = 2131099963;
    public static int color_EA5D5D = 2131099964;
    public static int color_EB000000 = 2131099965;
    public static int color_EBEBEB = 2131099966;
    public static int color_ECF2FE = 2131099967;
    public static int color_EDEDED = 2131099968;
    public static int color_EFF5F9 = 2131099969;
    public static int color_F070AC = 2131099970;
    public static int color_F0F1F3 = 2131099971;
    public static int color_F3F7FA = 2131099972;
    public static int color_F5F5F5 = 2131099973;
    public static int color_F5F6F9 = 2131099974;
    public static int color_F6F7F8 = 2131099975;
    public static int color_F6F7FA = 2131099976;
    public static int color_F78285 = 2131099977;
    public static int color_F79D16 = 2131099978;
    public static int color_F7F0F6FF = 2131099979;
    public static int color_F7FAFB = 2131099980;
    public static int color_F7FEFF = 2131099981;
    public static int color_F8DEBD = 2131099982;
    public static int color_F8F9F9 = 2131099983;
    public static int color_FA5151 = 2131099984;
    public static int color_FA5F5F = 2131099985;
    public static int color_FAA108 = 2131099986;
    public static int color_FAFBFC = 2131099987;
    /**
     * The first read of any field triggers class initialization, which runs all 558 initializers
     * in textual order before that read returns. After that the values stay fixed unless some code
     * assigns to a field.
     */
    public static int color_FDA4FF = 2131099988;
    public static int color_FEEDED = 2131099989;
    public static int color_FF0000 = 2131099990;
    public static int color_FF000000 = 2131099991;
    public static int color_FF00BCA9 = 2131099992;
    public static int color_FF053F = 2131099993;
    public static int color_FF13C25F = 2131099994;
    public static int color_FF1E64FF = 2131099995;
    public static int color_FF222222 = 2131099996;
    public static int color_FF314F = 2131099997;
    public static int color_FF41B5F8 = 2131099998;
    public static int color_FF4754 = 2131099999;
    public static int color_FF5130 = 2131100000;
    public static int color_FF51A3DF = 2131100001;
    public static int color_FF585A = 2131100002;
    public static int color_FF644C = 2131100003;
    public static int color_FF6464 = 2131100004;
    public static int color_FF7700 = 2131100005;
    public static int color_FF7765 = 2131100006;
    public static int color_FF7979 = 2131100007;
    public static int color_FF808080 = 2131100008;
    public static int color_FF8952 = 2131100009;
    public static int color_FFB865 = 2131100010;
    public static int color_FFB903 = 2131100011;
    public static int color_FFB95D = 2131100012;
    public static int color_FFC229 = 2131100013;
    public static int color_FFD1D4D8 = 2131100014;
    public static int color_FFD9E7FD = 2131100015;
    public static int color_FFDEB5 = 2131100016;
    public static int color_FFE5F5FF = 2131100017;
    public static int color_FFEFF0F2 = 2131100018;
    public static int color_FFF5E5 = 2131100019;
    public static int color_FFF8DEBD = 2131100020;
    public static int color_FFb600 = 2131100021;
    public static int color_a8000000 = 2131100022;
    public static int color_ababab = 2131100023;
    public static int color_acb2c0 = 2131100024;
    public static int color_aeb1b9 = 2131100025;
    public static int color_aeb4c2 = 2131100026;
    public static int color_b3b3b3 = 2131100027;
    public static int color_b3ffffff = 2131100028;
    /**
     * Any code that can see this class can reassign this public, non-final field. The new number
     * then applies to every later reader in the same class loader. The field is not volatile and
     * no write is synchronized, so under the Java memory model another thread may not see such a
     * write without its own synchronization.
     */
    public static int color_bar_bg = 2131100029;
    public static int color_bf = 2131100030;
    public static int color_bg_item_press = 2131100031;
    public static int color_blue_2 = 2131100032;
    public static int color_blue_deep = 2131100033;
    public static int color_blue_deep2 = 2131100034;
    public static int color_c5c5c5 = 2131100035;
    public static int color_c7c7cc = 2131100036;
    public static int color_c7cfe1 = 2131100037;
    public static int color_c8c9cc = 2131100038;
    public static int color_cae3f5 = 2131100039;
    public static int color_cc51A3DF = 2131100040;
    public static int color_ccFF7765 = 2131100041;
    public static int color_cdcdcd = 2131100042;
    public static int color_d4aa6e = 2131100043;
    public static int color_d4d4d4 = 2131100044;
    public static int color_d5d5d5 = 2131100045;
    public static int color_d5d8dd = 2131100046;
    public static int color_d6d6d6 = 2131100047;
    public static int color_d8d8d8 = 2131100048;
    public static int color_d9d9d9 = 2131100049;
    public static int color_db000000 = 2131100050;
    public static int color_dbffffff = 2131100051;
    public static int color_dee0e4 = 2131100052;
    public static int color_e1e1e1 = 2131100053;
    public static int color_e2e6eb = 2131100054;
    public static int color_e2e8ed = 2131100055;
    public static int color_e3e3e3 = 2131100056;
    public static int color_e4e2e9 = 2131100057;
    public static int color_e5000000 = 2131100058;
    public static int color_e5e5e5 = 2131100059;
    public static int color_e5ffffff = 2131100060;
    public static int color_e6000000 = 2131100061;
    public static int color_e6203152 = 2131100062;
    public static int color_e6e7eA = 2131100063;
    public static int color_e6ffffff = 2131100064;
    public static int color_eaeaea = 2131100065;
    public static int color_eb6d00 = 2131100066;
    public static int color_ed7931 = 2131100067;
    public static int color_eef9ff = 2131100068;
    public static int color_ef98a8 = 2131100069;
    public static int color_f0f0f0 = 2131100070;
    public static int color_f0f1f3 = 2131100071;
    public static int color_f2f2f2 = 2131100072;
    public static int color_f3f3f3 = 2131100073;
    public static int color_f5f5f5 = 2131100074;
    public static int color_f6f6f6 = 2131100075;
    public static int color_f6f7fa = 2131100076;
    public static int color_f7f7f7 = 2131100077;
    public static int color_f8f8f8 = 2131100078;
    public static int color_f9edde = 2131100079;
    public static int color_f9f9f9 = 2131100080;
    public static int color_faf5ee = 2131100081;
    public static int color_fe5c39 = 2131100082;
    public static int color_ff262626 = 2131100083;
    public static int color_ff6464 = 2131100084;
    public static int color_ff6565 = 2131100085;
    public static int color_ff6763 = 2131100086;
    public static int color_ff7700 = 2131100087;
    public static int color_ff7741 = 2131100088;
    public static int color_ff828283 = 2131100089;
    public static int color_ff8c8c8c = 2131100090;
    public static int color_ffF4F4F4 = 2131100091;
    public static int color_ffFAFAFA = 2131100092;
    public static int color_ffFBFBFB = 2131100093;
    public static int color_ffb865 = 2131100094;
    public static int color_ffbc15 = 2131100095;
    public static int color_fffbee = 2131100096;
    public static int color_ffff5f6a = 2131100097;
    public static int color_ffffff = 2131100098;
    /**
     * color_h617091 at 2131100099 sorts after color_ffffff at 2131100098 because h follows f.
     * color_half_E9EBEE then takes 2131100100 because the digit 6 sorts below the letter a.
     */
    public static int color_h617091 = 2131100099;
    public static int color_half_E9EBEE = 2131100100;
    public static int color_home_right_btn = 2131100101;
    public static int color_invalid = 2131100102;
    public static int color_light_194285F6 = 2131100103;
    public static int color_light_4285F6 = 2131100104;
    public static int color_link = 2131100105;
    public static int color_new_204285F6 = 2131100106;
    public static int color_new_4285F6 = 2131100107;
    public static int color_pay_now = 2131100108;
    public static int color_protocol_tv = 2131100109;
    public static int color_speaker_00 = 2131100110;
    public static int color_speaker_01 = 2131100111;
    public static int color_speaker_02 = 2131100112;
    public static int color_speaker_03 = 2131100113;
    public static int color_speaker_04 = 2131100114;
    public static int color_speaker_05 = 2131100115;
    public static int color_speaker_06 = 2131100116;
    public static int color_speaker_07 = 2131100117;
    public static int color_speaker_08 = 2131100118;
    public static int color_speaker_09 = 2131100119;
    public static int color_speaker_10 = 2131100120;
    public static int color_speaker_11 = 2131100121;
    public static int color_speaker_12 = 2131100122;
    public static int color_speaker_13 = 2131100123;
    public static int color_speaker_14 = 2131100124;
    public static int color_speaker_15 = 2131100125;
    public static int color_speaker_16 = 2131100126;
    public static int color_speaker_17 = 2131100127;
    public static int color_speaker_18 = 2131100128;
    public static int color_speaker_19 = 2131100129;
    /**
     * color_text_normal holds 2131100130 and color_txt holds 2131100132, a gap of two. The names
     * order this way because e sorts below x in the third character after color_, not because of
     * name length.
     */
    public static int color_text_normal = 2131100130;
    public static int color_txt = 2131100132;
    public static int color_txt_262626 = 2131100133;
    public static int color_txt_30262626 = 2131100134;
    public static int color_txt_308C8C8C = 2131100135;
    public static int color_txt_6DAC06 = 2131100136;
    public static int color_txt_8C8C8C = 2131100137;
    public static int color_txt_C5DE9B = 2131100138;
    public static int color_txt_FF7048 = 2131100139;
    public static int color_txt_FFC6B6 = 2131100140;
    public static int color_v3_00C0AD = 2131100141;
    public static int color_v3_203152 = 2131100142;
    public static int color_v3_4285F6 = 2131100143;
    public static int color_v3_4E5B75 = 2131100144;
    public static int color_v3_5491F6 = 2131100145;
    public static int color_v3_8F98A8 = 2131100146;
    public static int color_v3_D3D7DD = 2131100147;
    public static int color_v3_FA5151 = 2131100148;
    public static int color_v3_FFA400 = 2131100149;
    public static int color_will_expire = 2131100150;
    public static int content_background_color = 2131100151;
    public static int cursor_handle_color = 2131100152;
    public static int custom_btn_default = 2131100153;
    public static int custom_btn_highlight = 2131100154;
    public static int default_shadow_color = 2131100155;
    public static int default_shadowback_color = 2131100156;
    /**
     * dialog_background holds 2131100195, 39 above default_shadowback_color at 2131100156. This is
     * one of the widest steps in the table, so the distance between two values says nothing about
     * how far apart their names are.
     */
    public static int dialog_background = 2131100195;
    public static int dialog_btn_press_color = 2131100196;
    public static int dialog_btn_press_color_2 = 2131100197;
    public static int dialog_corner_bg_color = 2131100198;
    public static int divider_color = 2131100203;
    public static int downloading_txt = 2131100204;
    public static int edit_text_color = 2131100205;
    public static int edit_text_color_2 = 2131100206;
    public static int edit_text_hint_color = 2131100207;
    public static int edit_text_hint_color_2 = 2131100208;
    public static int fe = 2131100216;
    public static int font_black = 2131100217;
    public static int font_disabled = 2131100218;
    public static int font_recommend_foot = 2131100219;
    public static int gap_line_color = 2131100222;
    public static int gray = 2131100223;
    public static int gray_normal = 2131100224;
    public static int half_transparent = 2131100225;
    public static int home_left_press_btn = 2131100228;
    public static int home_left_stroke = 2131100229;
    public static int home_right_nor_btn = 2131100230;
    public static int home_right_normal_btn = 2131100231;
    public static int home_right_press_btn = 2131100232;
    public static int home_right_wait_pay_nor_btn = 2131100233;
    public static int home_right_wait_pay_press_btn = 2131100234;
    public static int home_titl_color = 2131100235;
    public static int home_txt_color1 = 2131100236;
    public static int import_btn_click = 2131100237;
    public static int import_btn_enable = 2131100238;
    public static int include_head_blue = 2131100239;
    public static int include_head_color = 2131100240;
    public static int include_head_text_color = 2131100241;
    public static int item_click = 2131100242;
    public static int line = 2131100243;
    public static int line_D3D7DD = 2131100244;
    public static int line_D5D8DD = 2131100245;
    public static int list_item = 2131100246;
    public static int list_item_press = 2131100247;
    public static int login_error_color = 2131100248;
    public static int login_tab_text_color = 2131100249;
    public static int login_tab_text_highlight_color = 2131100250;
    /**
     * menu_color holds 2131100285, 35 above login_tab_text_highlight_color, and navpage follows at
     * 2131100337, 52 higher. That 52-value step is the widest in the table.
     */
    public static int menu_color = 2131100285;
    public static int navpage = 2131100337;
    public static int no_download_txt = 2131100338;
    public static int order_bot_txt = 2131100342;
    public static int order_coenten = 2131100343;
    public static int order_content_line = 2131100344;
    public static int order_detail_data_back = 2131100345;
    public static int order_detail_data_line = 2131100346;
    public static int order_detail_data_txt = 2131100347;
    public static int order_detail_title_line = 2131100348;
    public static int pay_type = 2131100349;
    public static int pickerview_bg_topbar = 2131100352;
    public static int pickerview_timebtn_nor = 2131100353;
    public static int pickerview_timebtn_pre = 2131100354;
    public static int pickerview_topbar_title = 2131100355;
    public static int pickerview_wheelview_textcolor_center = 2131100356;
    public static int pickerview_wheelview_textcolor_divider = 2131100357;
    public static int pickerview_wheelview_textcolor_out = 2131100358;
    public static int play_bottom = 2131100359;
    public static int play_error_txt = 2131100360;
    public static int play_time_color = 2131100361;
    public static int possible_result_points = 2131100362;
    public static int result_view = 2131100372;
    /**
     * roundedBg, roundedBorder, roundedTextBg and roundedTextBorder take 2131100375 to 2131100378
     * in that order, since g sorts below o and B below T.
     */
    public static int roundedBg = 2131100375;
    public static int roundedBorder = 2131100376;
    public static int roundedTextBg = 2131100377;
    public static int roundedTextBorder = 2131100378;
    public static int scroll_edit_txt = 2131100379;
    public static int seacher_header_strike_color = 2131100380;
    /**
     * selected_blue at 2131100385 comes before selector_help_center_text_color at 2131100386
     * because selecte sorts below selecto at the seventh character.
     */
    public static int selected_blue = 2131100385;
    public static int selector_help_center_text_color = 2131100386;
    public static int settle_type_color = 2131100387;
    public static int share_cancel_pressed_bg = 2131100388;
    public static int share_item_tx = 2131100389;
    public static int tab_color_coupon = 2131100396;
    public static int tap_detail_color_press = 2131100397;
    public static int text_color_66 = 2131100400;
    public static int text_dark = 2131100401;
    public static int text_gray = 2131100402;
    public static int tfile_red = 2131100403;
    public static int title_color = 2131100404;
    public static int title_default = 2131100405;
    public static int toast_bg_color = 2131100406;
    public static int trans_type_1_txt = 2131100409;
    public static int trans_type_2_txt = 2131100410;
    public static int trans_type_3_txt = 2131100411;
    public static int trans_type_select = 2131100412;
    /**
     * translucent at 2131100413 follows the trans_type_ fields because the underscore (0x5F) sorts
     * below l (0x6C). transparent and transparent_green then take 2131100414 and 2131100415, the
     * prefix first.
     */
    public static int translucent = 2131100413;
    public static int transparent = 2131100414;
    public static int transparent_green = 2131100415;
    /**
     * uploading_gray holds 2131100462, 47 above transparent_green. The values for the remaining
     * names resume one apart from here, apart from a step of three before viewfinder_mask.
     */
    public static int uploading_gray = 2131100462;
    public static int uploading_progress = 2131100463;
    public static int viewfinder_mask = 2131100466;
    /**
     * white, white_46, white_80 and white_unenable take 2131100467 to 2131100470. The bare name
     * comes first, then suffixes by their first character, with digits ahead of the letter u.
     */
    public static int white = 2131100467;
    public static int white_46 = 2131100468;
    public static int white_80 = 2131100469;
    public static int white_unenable = 2131100470;
    /**
     * This last field holds the largest value, 2131100471. An upper bound check against this table
     * must include it, and a field whose name sorts after widget_room_size_selector has to take a
     * value above 2131100471 for the ascending order to hold.
     */
    public static int widget_room_size_selector = 2131100471;
}
