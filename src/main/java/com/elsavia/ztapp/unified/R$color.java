/*
 * Maps each color resource name to the integer ID that Android resource APIs take for it. The
 * class is a static table with no methods and no shared state beyond these fields. Within the
 * shown fields, IDs rise in the same order the names sort by character code, with gaps where no
 * field is declared. Names built from hex-like text are only identifiers: each field's value is
 * the resource ID, not the color it names, so drawing code must resolve it through a lookup such
 * as Context.getColor first.
 */
package com.elsavia.ztapp.unified;

public final class R$color {

    /**
     * Private, so the class cannot be instantiated; every member is a static field.
     */
    private R$color() {
    }

    /**
     * The type byte here is 0x06, so this first ID, 2131099648, is 0x7F060000 and counts as entry
     * 0. The fields are not final, so none of them can be a switch case label.
     */
    public static int abc_background_cache_hint_selector_material_dark = 2131099648;
    public static int abc_background_cache_hint_selector_material_light = 2131099649;
    public static int abc_btn_colored_borderless_text_material = 2131099650;
    public static int abc_btn_colored_text_material = 2131099651;
    public static int abc_color_highlight_material = 2131099652;
    public static int abc_decor_view_status_guard = 2131099653;
    public static int abc_decor_view_status_guard_light = 2131099654;
    public static int abc_hint_foreground_material_dark = 2131099655;
    public static int abc_hint_foreground_material_light = 2131099656;
    public static int abc_primary_text_disable_only_material_dark = 2131099657;
    public static int abc_primary_text_disable_only_material_light = 2131099658;
    public static int abc_primary_text_material_dark = 2131099659;
    public static int abc_primary_text_material_light = 2131099660;
    public static int abc_search_url_text = 2131099661;
    public static int abc_search_url_text_normal = 2131099662;
    public static int abc_search_url_text_pressed = 2131099663;
    public static int abc_search_url_text_selected = 2131099664;
    public static int abc_secondary_text_material_dark = 2131099665;
    public static int abc_secondary_text_material_light = 2131099666;
    public static int abc_tint_btn_checkable = 2131099667;
    public static int abc_tint_default = 2131099668;
    public static int abc_tint_edittext = 2131099669;
    public static int abc_tint_seek_thumb = 2131099670;
    public static int abc_tint_spinner = 2131099671;
    public static int abc_tint_switch_track = 2131099672;
    public static int accent_material_dark = 2131099673;
    public static int accent_material_light = 2131099674;
    /**
     * IDs skip two values here: accent_material_light is 2131099674 and this field is 2131099677.
     * Code must not step from one color ID to the next by adding one.
     */
    public static int androidx_core_ripple_material_light = 2131099677;
    public static int androidx_core_secondary_text_default_material_light = 2131099678;
    public static int background_floating_material_dark = 2131099679;
    public static int background_floating_material_light = 2131099680;
    public static int background_material_dark = 2131099681;
    public static int background_material_light = 2131099682;
    /**
     * This gap is wider: background_material_light is 2131099682 and this field is 2131099699,
     * leaving sixteen IDs with no field in this class.
     */
    public static int bright_foreground_disabled_material_dark = 2131099699;
    public static int bright_foreground_disabled_material_light = 2131099700;
    public static int bright_foreground_inverse_material_dark = 2131099701;
    public static int bright_foreground_inverse_material_light = 2131099702;
    public static int bright_foreground_material_dark = 2131099703;
    public static int bright_foreground_material_light = 2131099704;
    /**
     * Sorting by character code puts "button" after "bright" because 'u' follows 'r', which is why
     * this ID, 2131099711, comes after bright_foreground_material_light at 2131099704.
     */
    public static int button_material_dark = 2131099711;
    public static int button_material_light = 2131099712;
    /**
     * Two IDs are skipped between button_material_light at 2131099712 and this field at
     * 2131099715.
     */
    public static int cardview_dark_background = 2131099715;
    public static int cardview_light_background = 2131099716;
    public static int cardview_shadow_end_color = 2131099717;
    public static int cardview_shadow_start_color = 2131099718;
    public static int checkbox_themeable_attribute_color = 2131099719;
    /**
     * This is the largest jump in the table: checkbox_themeable_attribute_color is 2131099719 and
     * this field is 2131100157, a difference of 438. The design_ group that follows is then
     * contiguous up to 2131100194.
     */
    public static int design_bottom_navigation_shadow_color = 2131100157;
    public static int design_box_stroke_color = 2131100158;
    public static int design_dark_default_color_background = 2131100159;
    public static int design_dark_default_color_error = 2131100160;
    public static int design_dark_default_color_on_background = 2131100161;
    public static int design_dark_default_color_on_error = 2131100162;
    public static int design_dark_default_color_on_primary = 2131100163;
    public static int design_dark_default_color_on_secondary = 2131100164;
    public static int design_dark_default_color_on_surface = 2131100165;
    public static int design_dark_default_color_primary = 2131100166;
    public static int design_dark_default_color_primary_dark = 2131100167;
    public static int design_dark_default_color_primary_variant = 2131100168;
    public static int design_dark_default_color_secondary = 2131100169;
    public static int design_dark_default_color_secondary_variant = 2131100170;
    public static int design_dark_default_color_surface = 2131100171;
    public static int design_default_color_background = 2131100172;
    public static int design_default_color_error = 2131100173;
    public static int design_default_color_on_background = 2131100174;
    public static int design_default_color_on_error = 2131100175;
    public static int design_default_color_on_primary = 2131100176;
    public static int design_default_color_on_secondary = 2131100177;
    public static int design_default_color_on_surface = 2131100178;
    public static int design_default_color_primary = 2131100179;
    public static int design_default_color_primary_dark = 2131100180;
    public static int design_default_color_primary_variant = 2131100181;
    public static int design_default_color_secondary = 2131100182;
    public static int design_default_color_secondary_variant = 2131100183;
    public static int design_default_color_surface = 2131100184;
    public static int design_error = 2131100185;
    public static int design_fab_shadow_end_color = 2131100186;
    public static int design_fab_shadow_mid_color = 2131100187;
    public static int design_fab_shadow_start_color = 2131100188;
    public static int design_fab_stroke_end_inner_color = 2131100189;
    public static int design_fab_stroke_end_outer_color = 2131100190;
    public static int design_fab_stroke_top_inner_color = 2131100191;
    public static int design_fab_stroke_top_outer_color = 2131100192;
    public static int design_icon_tint = 2131100193;
    public static int design_snackbar_background_color = 2131100194;
    /**
     * The IDs jump from 2131100194 to 2131100199 here, so design_snackbar_background_color and
     * this field are five apart.
     */
    public static int dim_foreground_disabled_material_dark = 2131100199;
    public static int dim_foreground_disabled_material_light = 2131100200;
    public static int dim_foreground_material_dark = 2131100201;
    public static int dim_foreground_material_light = 2131100202;
    public static int error_color_material_dark = 2131100212;
    public static int error_color_material_light = 2131100213;
    public static int foreground_material_dark = 2131100220;
    public static int foreground_material_light = 2131100221;
    public static int highlighted_text_material_dark = 2131100226;
    public static int highlighted_text_material_light = 2131100227;
    /**
     * The material_ group runs without gaps from 2131100251 to 2131100284.
     */
    public static int material_blue_grey_800 = 2131100251;
    public static int material_blue_grey_900 = 2131100252;
    public static int material_blue_grey_950 = 2131100253;
    public static int material_cursor_color = 2131100254;
    public static int material_deep_teal_200 = 2131100255;
    public static int material_deep_teal_500 = 2131100256;
    public static int material_grey_100 = 2131100257;
    public static int material_grey_300 = 2131100258;
    /**
     * Names compare as text, not as numbers. So material_grey_50 at 2131100259 sits after
     * material_grey_300 at 2131100258 and before material_grey_600 at 2131100260, because the
     * character '5' sorts between '3' and '6'.
     */
    public static int material_grey_50 = 2131100259;
    public static int material_grey_600 = 2131100260;
    public static int material_grey_800 = 2131100261;
    public static int material_grey_850 = 2131100262;
    public static int material_grey_900 = 2131100263;
    public static int material_on_background_disabled = 2131100264;
    public static int material_on_background_emphasis_high_type = 2131100265;
    public static int material_on_background_emphasis_medium = 2131100266;
    public static int material_on_primary_disabled = 2131100267;
    public static int material_on_primary_emphasis_high_type = 2131100268;
    public static int material_on_primary_emphasis_medium = 2131100269;
    public static int material_on_surface_disabled = 2131100270;
    public static int material_on_surface_emphasis_high_type = 2131100271;
    public static int material_on_surface_emphasis_medium = 2131100272;
    public static int material_on_surface_stroke = 2131100273;
    public static int material_slider_active_tick_marks_color = 2131100274;
    public static int material_slider_active_track_color = 2131100275;
    public static int material_slider_halo_color = 2131100276;
    public static int material_slider_inactive_tick_marks_color = 2131100277;
    public static int material_slider_inactive_track_color = 2131100278;
    public static int material_slider_thumb_color = 2131100279;
    public static int material_timepicker_button_background = 2131100280;
    public static int material_timepicker_button_stroke = 2131100281;
    public static int material_timepicker_clock_text_color = 2131100282;
    public static int material_timepicker_clockface = 2131100283;
    public static int material_timepicker_modebutton_tint = 2131100284;
    /**
     * One ID, 2131100285, is skipped between material_timepicker_modebutton_tint at 2131100284 and
     * this field.
     */
    public static int mtrl_bottom_nav_colored_item_tint = 2131100286;
    public static int mtrl_bottom_nav_colored_ripple_color = 2131100287;
    public static int mtrl_bottom_nav_item_tint = 2131100288;
    public static int mtrl_bottom_nav_ripple_color = 2131100289;
    public static int mtrl_btn_bg_color_selector = 2131100290;
    public static int mtrl_btn_ripple_color = 2131100291;
    public static int mtrl_btn_stroke_color_selector = 2131100292;
    public static int mtrl_btn_text_btn_bg_color_selector = 2131100293;
    public static int mtrl_btn_text_btn_ripple_color = 2131100294;
    public static int mtrl_btn_text_color_disabled = 2131100295;
    public static int mtrl_btn_text_color_selector = 2131100296;
    public static int mtrl_btn_transparent_bg_color = 2131100297;
    public static int mtrl_calendar_item_stroke_color = 2131100298;
    public static int mtrl_calendar_selected_range = 2131100299;
    public static int mtrl_card_view_foreground = 2131100300;
    public static int mtrl_card_view_ripple = 2131100301;
    public static int mtrl_chip_background_color = 2131100302;
    public static int mtrl_chip_close_icon_tint = 2131100303;
    public static int mtrl_chip_surface_color = 2131100304;
    public static int mtrl_chip_text_color = 2131100305;
    public static int mtrl_choice_chip_background_color = 2131100306;
    public static int mtrl_choice_chip_ripple_color = 2131100307;
    public static int mtrl_choice_chip_text_color = 2131100308;
    public static int mtrl_error = 2131100309;
    public static int mtrl_fab_bg_color_selector = 2131100310;
    public static int mtrl_fab_icon_text_color_selector = 2131100311;
    public static int mtrl_fab_ripple_color = 2131100312;
    public static int mtrl_filled_background_color = 2131100313;
    public static int mtrl_filled_icon_tint = 2131100314;
    public static int mtrl_filled_stroke_color = 2131100315;
    public static int mtrl_indicator_text_color = 2131100316;
    public static int mtrl_navigation_item_background_color = 2131100317;
    public static int mtrl_navigation_item_icon_tint = 2131100318;
    public static int mtrl_navigation_item_text_color = 2131100319;
    public static int mtrl_on_primary_text_btn_text_color_selector = 2131100320;
    public static int mtrl_on_surface_ripple_color = 2131100321;
    public static int mtrl_outlined_icon_tint = 2131100322;
    public static int mtrl_outlined_stroke_color = 2131100323;
    public static int mtrl_popupmenu_overlay_color = 2131100324;
    public static int mtrl_scrim_color = 2131100325;
    public static int mtrl_tabs_colored_ripple_color = 2131100326;
    public static int mtrl_tabs_icon_color_selector = 2131100327;
    public static int mtrl_tabs_icon_color_selector_colored = 2131100328;
    public static int mtrl_tabs_legacy_text_color_selector = 2131100329;
    public static int mtrl_tabs_ripple_color = 2131100330;
    public static int mtrl_text_btn_text_color_selector = 2131100331;
    public static int mtrl_textinput_default_box_stroke_color = 2131100332;
    public static int mtrl_textinput_disabled_color = 2131100333;
    public static int mtrl_textinput_filled_box_default_background_color = 2131100334;
    public static int mtrl_textinput_focused_box_stroke_color = 2131100335;
    public static int mtrl_textinput_hovered_box_stroke_color = 2131100336;
    /**
     * mtrl_textinput_hovered_box_stroke_color is 2131100336 and this field is 2131100339, so two
     * IDs lie between them.
     */
    public static int notification_action_color_filter = 2131100339;
    public static int notification_icon_bg_color = 2131100340;
    /**
     * The primary_dark_ names sort before primary_material_ because 'd' precedes 'm'. That gives
     * 2131100363 and 2131100364 here, then 2131100365 for primary_material_dark.
     */
    public static int primary_dark_material_dark = 2131100363;
    public static int primary_dark_material_light = 2131100364;
    public static int primary_material_dark = 2131100365;
    public static int primary_material_light = 2131100366;
    public static int primary_text_default_material_dark = 2131100367;
    public static int primary_text_default_material_light = 2131100368;
    public static int primary_text_disabled_material_dark = 2131100369;
    public static int primary_text_disabled_material_light = 2131100370;
    public static int radiobutton_themeable_attribute_color = 2131100371;
    public static int ripple_material_dark = 2131100373;
    public static int ripple_material_light = 2131100374;
    public static int secondary_text_default_material_dark = 2131100381;
    public static int secondary_text_default_material_light = 2131100382;
    public static int secondary_text_disabled_material_dark = 2131100383;
    public static int secondary_text_disabled_material_light = 2131100384;
    public static int switch_thumb_disabled_material_dark = 2131100390;
    public static int switch_thumb_disabled_material_light = 2131100391;
    public static int switch_thumb_material_dark = 2131100392;
    public static int switch_thumb_material_light = 2131100393;
    public static int switch_thumb_normal_material_dark = 2131100394;
    public static int switch_thumb_normal_material_light = 2131100395;
    public static int test_mtrl_calendar_day = 2131100398;
    public static int test_mtrl_calendar_day_selected = 2131100399;
    public static int tooltip_background_dark = 2131100407;
    public static int tooltip_background_light = 2131100408;
    /**
     * The unified_ group starts at 2131100416 and is contiguous through 2131100461. The digits in
     * this name are part of the identifier and have no bearing on the field's value.
     */
    public static int unified_14000000 = 2131100416;
    public static int unified_bg_record_language_select = 2131100417;
    public static int unified_bind_card_btn_txt_color = 2131100418;
    public static int unified_btn_txt_color = 2131100419;
    /**
     * The suffix is only text in the name. This field holds the resource ID 2131100420, which must
     * be resolved through a resource lookup before it can be drawn.
     */
    public static int unified_color_1e64ff = 2131100420;
    public static int unified_color_4285F6 = 2131100421;
    public static int unified_color_47494D = 2131100422;
    public static int unified_color_4C66A0 = 2131100423;
    public static int unified_color_4D617091 = 2131100424;
    public static int unified_color_4E5B75 = 2131100425;
    /**
     * Java identifiers are case-sensitive, so this field and unified_color_4C66A0 are two separate
     * resources with two IDs, 2131100426 and 2131100423. Picking the wrong case silently yields
     * the other resource rather than a compile error.
     */
    public static int unified_color_4c66a0 = 2131100426;
    public static int unified_color_617091 = 2131100427;
    public static int unified_color_66617091 = 2131100428;
    public static int unified_color_66ffffff = 2131100429;
    public static int unified_color_777777 = 2131100430;
    public static int unified_color_7fffffff = 2131100431;
    /**
     * Uppercase letters sort after digits and before lowercase letters, which explains the order
     * here. unified_color_7fffffff is 2131100431, this field is 2131100432, unified_color_F7FAFB
     * is 2131100433 and unified_color_a8000000 is 2131100434.
     */
    public static int unified_color_EBEBEB = 2131100432;
    public static int unified_color_F7FAFB = 2131100433;
    public static int unified_color_a8000000 = 2131100434;
    public static int unified_color_c8c9cc = 2131100435;
    public static int unified_color_d6e4ff = 2131100436;
    public static int unified_color_e4e2e9 = 2131100437;
    public static int unified_color_home_right_btn = 2131100438;
    public static int unified_color_pay_now = 2131100439;
    public static int unified_color_protocol_tv = 2131100440;
    /**
     * This field is distinct from unified_dialog_db000000, which has ID 2131100443 against
     * 2131100441 here. The shared suffix does not make the two interchangeable.
     */
    public static int unified_db000000 = 2131100441;
    public static int unified_dialog_background = 2131100442;
    public static int unified_dialog_db000000 = 2131100443;
    public static int unified_edit_text_color_2 = 2131100444;
    public static int unified_edit_text_hint_color_2 = 2131100445;
    public static int unified_error = 2131100446;
    public static int unified_light_gray = 2131100447;
    /**
     * A name that extends another sorts right after it. So unified_light_gray is 2131100447, this
     * field is 2131100448 and unified_light_gray_20 is 2131100449, before unified_list_item at
     * 2131100450.
     */
    public static int unified_light_gray_10 = 2131100448;
    public static int unified_light_gray_20 = 2131100449;
    public static int unified_list_item = 2131100450;
    public static int unified_login_error_color = 2131100451;
    public static int unified_medium_gray = 2131100452;
    public static int unified_normal_black = 2131100453;
    public static int unified_normal_blue = 2131100454;
    public static int unified_order_bot_txt = 2131100455;
    public static int unified_tab_color_coupon = 2131100456;
    public static int unified_toast_black = 2131100457;
    public static int unified_wechat_green = 2131100458;
    public static int unified_white = 2131100459;
    /**
     * This field follows unified_white, 2131100459 then 2131100460, by the same prefix rule.
     * unified_windows_bg comes last at 2131100461 because 'i' sorts after 'h'.
     */
    public static int unified_white_unenable = 2131100460;
    public static int unified_windows_bg = 2131100461;
}
