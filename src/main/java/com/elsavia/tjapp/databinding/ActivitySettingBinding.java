package com.elsavia.tjapp.databinding;

/**
 * The binding of layout activity_setting under the name that its screen uses; SettingsBinding2, the binding the mapper makes for it, extends it. The views and variables are declared by
 * app.databinding.SettingsListBinding, the binding of the same layout under its other name, so code that holds either
 * type gets the same binding.
 */
public abstract class ActivitySettingBinding extends app.databinding.SettingsListBinding {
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
    }
}
