/*
 * Holds the integer IDs of animator resources as static fields, one per resource name, for lookup
 * through Android resource APIs; it carries no behaviour. The type byte is 0x02, so the first ID,
 * 2130837504, is 0x7F020000.
 */
package com.elsavia.ztapp.unified;

public final class R$animator {

    /**
     * Private, so no instances exist and members are reached only statically.
     */
    private R$animator() {
    }

    /**
     * Unlike the other tables, this one has no gaps: twenty entries in name order run from
     * 2130837504 through 2130837523, each one above the last.
     */
    public static int design_appbar_state_list_animator = 2130837504;
    public static int design_fab_hide_motion_spec = 2130837505;
    public static int design_fab_show_motion_spec = 2130837506;
    public static int linear_indeterminate_line1_head_interpolator = 2130837507;
    public static int linear_indeterminate_line1_tail_interpolator = 2130837508;
    public static int linear_indeterminate_line2_head_interpolator = 2130837509;
    public static int linear_indeterminate_line2_tail_interpolator = 2130837510;
    public static int mtrl_btn_state_list_anim = 2130837511;
    public static int mtrl_btn_unelevated_state_list_anim = 2130837512;
    public static int mtrl_card_state_list_anim = 2130837513;
    public static int mtrl_chip_state_list_anim = 2130837514;
    public static int mtrl_extended_fab_change_size_collapse_motion_spec = 2130837515;
    public static int mtrl_extended_fab_change_size_expand_motion_spec = 2130837516;
    public static int mtrl_extended_fab_hide_motion_spec = 2130837517;
    public static int mtrl_extended_fab_show_motion_spec = 2130837518;
    public static int mtrl_extended_fab_state_list_animator = 2130837519;
    public static int mtrl_fab_hide_motion_spec = 2130837520;
    public static int mtrl_fab_show_motion_spec = 2130837521;
    public static int mtrl_fab_transformation_sheet_collapse_spec = 2130837522;
    public static int mtrl_fab_transformation_sheet_expand_spec = 2130837523;
}
