package com.elsavia.tjapp.databinding;

/**
 * The binding of layout activity_layout_waex under the name its generated subclass ActivityLayoutWaexBindingImpl extends. The views and
 * variables are declared by app.databinding.TabPagerBinding, the binding of the same layout under its other name, so code that
 * holds either type gets the same binding.
 */
public abstract class ActivityLayoutWaexBinding extends app.databinding.TabPagerBinding {
    protected ActivityLayoutWaexBinding(Object bindingComponent,
            android.view.View root,
            int localFieldCount,
            android.widget.TextView tvTitle,
            android.widget.LinearLayout searchLayout,
            android.widget.TextView tvCancel,
            android.widget.ImageView ivBack,
            android.widget.ImageView ivSearch,
            android.widget.ImageView ivClear,
            android.widget.ImageView ivMore,
            android.widget.RelativeLayout actionOne,
            android.widget.RelativeLayout actionTwo,
            android.widget.RelativeLayout actionThree,
            android.widget.RelativeLayout actionFour,
            android.widget.LinearLayout bottomLayout,
            androidx.recyclerview.widget.RecyclerView recyclerView,
            android.widget.Button btnConfirm,
            com.elsavia.tjapp.customui.customedittext.CustomEditText etInput,
            android.widget.LinearLayout footerLayout,
            com.google.android.material.tabs.TabLayout tabLayout,
            android.widget.RelativeLayout rootLayout,
            android.view.View divider,
            androidx.viewpager.widget.ViewPager viewPager) {
        super(bindingComponent, root, localFieldCount, tvTitle, searchLayout, tvCancel, ivBack, ivSearch, ivClear, ivMore, actionOne, actionTwo, actionThree, actionFour, bottomLayout, recyclerView, btnConfirm, etInput, footerLayout, tabLayout, rootLayout, divider, viewPager);
    }
}
