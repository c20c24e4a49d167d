/*
 * Maps animation resource names to the integer IDs that Android resource APIs accept, as static
 * fields read by name from elsewhere in the app. The class has no logic and no state beyond these
 * values. Each ID follows the Android resource ID layout: package byte, then type byte, then a
 * 16-bit entry index. So 2130771968 is 0x7F010000, which is package 0x7F, type 0x01 and entry 0.
 */
package com.elsavia.ztapp.unified;

public final class R$anim {

    /**
     * Private, so the class is never instantiated; callers read the fields statically, as in
     * R$anim.abc_fade_in.
     */
    private R$anim() {
    }

    /**
     * These fields are static but not final, so they are not compile-time constants. They work in
     * ordinary expressions but cannot be case labels in a switch.
     */
    public static int abc_fade_in = 2130771968;
    public static int abc_fade_out = 2130771969;
    public static int abc_grow_fade_in_from_bottom = 2130771970;
    public static int abc_popup_enter = 2130771971;
    public static int abc_popup_exit = 2130771972;
    public static int abc_shrink_fade_out_from_bottom = 2130771973;
    public static int abc_slide_in_bottom = 2130771974;
    public static int abc_slide_in_top = 2130771975;
    public static int abc_slide_out_bottom = 2130771976;
    public static int abc_slide_out_top = 2130771977;
    public static int abc_tooltip_enter = 2130771978;
    public static int abc_tooltip_exit = 2130771979;
    /**
     * IDs rise in the order the names sort by character code, but they are not contiguous.
     * abc_tooltip_exit is 2130771979 and this field is 2130772000, so adding an offset to a
     * neighbouring ID, such as 2130771979 + 1, gives a value that no field here holds.
     */
    public static int btn_checkbox_to_checked_box_inner_merged_animation = 2130772000;
    public static int btn_checkbox_to_checked_box_outer_merged_animation = 2130772001;
    public static int btn_checkbox_to_checked_icon_null_animation = 2130772002;
    public static int btn_checkbox_to_unchecked_box_inner_merged_animation = 2130772003;
    public static int btn_checkbox_to_unchecked_check_path_merged_animation = 2130772004;
    public static int btn_checkbox_to_unchecked_icon_null_animation = 2130772005;
    public static int btn_radio_to_off_mtrl_dot_group_animation = 2130772006;
    public static int btn_radio_to_off_mtrl_ring_outer_animation = 2130772007;
    public static int btn_radio_to_off_mtrl_ring_outer_path_animation = 2130772008;
    public static int btn_radio_to_on_mtrl_dot_group_animation = 2130772009;
    public static int btn_radio_to_on_mtrl_ring_outer_animation = 2130772010;
    public static int btn_radio_to_on_mtrl_ring_outer_path_animation = 2130772011;
    public static int design_bottom_sheet_slide_in = 2130772012;
    public static int design_bottom_sheet_slide_out = 2130772013;
    public static int design_snackbar_in = 2130772014;
    public static int design_snackbar_out = 2130772015;
    /**
     * Another gap: design_snackbar_out is 2130772015 and this field is 2130772020, so the four IDs
     * between them belong to no field in this class.
     */
    public static int dialog_center_in = 2130772020;
    public static int dialog_center_out = 2130772021;
    public static int mtrl_bottom_sheet_slide_in = 2130772060;
    public static int mtrl_bottom_sheet_slide_out = 2130772061;
    public static int mtrl_card_lowers_interpolator = 2130772062;
    public static int umcsdk_anim_loading = 2130772097;
    public static int unified_toggle_in_bottom_to_top = 2130772098;
    public static int unified_toggle_in_fade = 2130772099;
    public static int unified_toggle_in_left_to_right = 2130772100;
    public static int unified_toggle_in_right_to_left = 2130772101;
    public static int unified_toggle_out_fade = 2130772102;
    /**
     * This is a separate resource from unified_toggle_out_fade despite the shared prefix. The IDs
     * differ by one, 2130772102 against 2130772103, because the longer name sorts right after the
     * shorter one.
     */
    public static int unified_toggle_out_fade_300 = 2130772103;
    public static int unified_toggle_out_left_to_right = 2130772104;
    public static int unified_toggle_out_right_to_left = 2130772105;
    public static int unified_toggle_out_top_to_bottom = 2130772106;
}
