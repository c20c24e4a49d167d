package com.elsavia.tjapp.databinding;

/**
 * The binding of layout activity_layout_waex that its generated subclass ActivityLayoutWaexBindingImpl extends, with the views under the
 * names that subclass reads. It extends app.databinding.TabPagerBinding, the binding of the same layout under its
 * other name (the same views under that class's names), so code that holds either type gets the
 * same binding.
 */
public abstract class ActivityLayoutWaexBinding extends app.databinding.TabPagerBinding {
    public final android.widget.TextView btnSwipeDelete;
    public final android.widget.LinearLayout checkAll;
    public final android.widget.TextView hwBtnUpgrade;
    public final android.widget.ImageView imageView4;
    public final android.widget.ImageView imageA1;
    public final android.widget.ImageView imgAvatarUnlogin;
    public final android.widget.RelativeLayout ivRight;
    public final android.widget.RelativeLayout ivTemplateExperienceLabel;
    public final android.widget.RelativeLayout labelTitleTips;
    public final android.widget.LinearLayout labelAi;
    public final androidx.recyclerview.widget.RecyclerView qqText;
    public final android.widget.Button redDot;
    public final com.elsavia.tjapp.customui.customedittext.CustomEditText refreshLayout;
    public final com.google.android.material.tabs.TabLayout saveAudio;
    public final android.widget.RelativeLayout tvLineTitle;
    public final android.view.View tvRechargeSvip;
    public final androidx.viewpager.widget.ViewPager tvRefuseTips;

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
        this.btnSwipeDelete = tvTitle;
        this.checkAll = searchLayout;
        this.hwBtnUpgrade = tvCancel;
        this.imageView4 = ivSearch;
        this.imageA1 = ivClear;
        this.imgAvatarUnlogin = ivMore;
        this.ivRight = actionOne;
        this.ivTemplateExperienceLabel = actionTwo;
        this.labelTitleTips = actionFour;
        this.labelAi = bottomLayout;
        this.qqText = recyclerView;
        this.redDot = btnConfirm;
        this.refreshLayout = etInput;
        this.saveAudio = tabLayout;
        this.tvLineTitle = rootLayout;
        this.tvRechargeSvip = divider;
        this.tvRefuseTips = viewPager;
    }
}
