package com.elsavia.tjapp.databinding;

/**
 * The binding of layout activity_setting under the name that its screen uses; ActivitySettingBindingImpl, the binding the mapper makes for it, extends it. The views and variables are declared by
 * app.databinding.SettingsListBinding, the binding of the same layout under its other name, so code that holds either
 * type gets the same binding. The older settings screen (bl.usercenter.SettingActivity) also reads the rows
 * of its version that the list has no row for (push and SMS switches, upload on Wi-Fi, version check, log
 * out); they stand in the layout's ll_setting_more group, which only that screen shows.
 */
public abstract class ActivitySettingBinding extends app.databinding.SettingsListBinding {
    public final android.widget.LinearLayout llSettingMore;
    public final android.widget.ImageView ivPushSwitch;
    public final android.widget.ImageView ivSmsSwitch;
    public final android.widget.ImageView ivUploadWifiSwitch;
    public final android.widget.TextView tvVersionCheck;
    public final android.widget.ImageView ivNewVersion;
    public final android.widget.TextView tvPlayerSetting;
    public final android.widget.TextView btnLogOut;

    protected ActivitySettingBinding(Object _bindingComponent,
            android.view.View _root,
            int _localFieldCount,
            android.widget.LinearLayout lyRoot,
            android.widget.ImageView ivIconOne,
            android.widget.ImageView ivIconTwo,
            android.view.View divider,
            android.widget.LinearLayout lyItemOne,
            android.widget.LinearLayout lyItemTwo,
            android.widget.LinearLayout lyItemThree,
            android.widget.LinearLayout lyItemFour,
            android.widget.LinearLayout lyItemFive,
            android.widget.LinearLayout lyItemSix,
            android.widget.LinearLayout lyItemSeven,
            android.widget.LinearLayout lyItemEight,
            android.widget.LinearLayout lyItemNine,
            android.widget.LinearLayout lyItemTen,
            androidx.constraintlayout.widget.ConstraintLayout clContent,
            android.widget.LinearLayout lyItemEleven,
            android.widget.LinearLayout lyItemTwelve,
            android.widget.LinearLayout lyItemThirteen,
            android.widget.LinearLayout lyItemFourteen,
            android.widget.LinearLayout lyItemFifteen,
            android.widget.LinearLayout lyItemSixteen,
            com.iflytek.common.view.bar.TitleBar titleBar,
            android.widget.TextView tvOne,
            android.widget.TextView tvTwo,
            android.widget.TextView tvThree,
            android.view.View dividerTop,
            android.view.View dividerBottom) {
        super(_bindingComponent, _root, _localFieldCount, lyRoot, ivIconOne, ivIconTwo, divider, lyItemOne, lyItemTwo, lyItemThree, lyItemFour, lyItemFive, lyItemSix, lyItemSeven, lyItemEight, lyItemNine, lyItemTen, clContent, lyItemEleven, lyItemTwelve, lyItemThirteen, lyItemFourteen, lyItemFifteen, lyItemSixteen, titleBar, tvOne, tvTwo, tvThree, dividerTop, dividerBottom);
        llSettingMore = _root.findViewById(com.elsavia.tjapp.R.id.ll_setting_more);
        ivPushSwitch = _root.findViewById(com.elsavia.tjapp.R.id.iv_push_switch);
        ivSmsSwitch = _root.findViewById(com.elsavia.tjapp.R.id.iv_sms_switch);
        ivUploadWifiSwitch = _root.findViewById(com.elsavia.tjapp.R.id.iv_upload_wifi_switch);
        tvVersionCheck = _root.findViewById(com.elsavia.tjapp.R.id.tv_version_check);
        ivNewVersion = _root.findViewById(com.elsavia.tjapp.R.id.iv_new_version);
        tvPlayerSetting = _root.findViewById(com.elsavia.tjapp.R.id.tv_player_setting);
        btnLogOut = _root.findViewById(com.elsavia.tjapp.R.id.btn_log_out);
    }
}
