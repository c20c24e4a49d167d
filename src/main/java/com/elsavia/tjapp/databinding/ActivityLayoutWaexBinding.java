/*
 * Gives a second set of names to views that its superclass already receives. The constructor
 * forwards all twenty view arguments unchanged to app.databinding.TabPagerBinding and then copies
 * eighteen of them into fields here by position. tabLayout and viewPager are only passed up and
 * get no field in this class. No view is created or looked up here, because the calling subclass
 * decides which view lands in which parameter.
 */
package com.elsavia.tjapp.databinding;

/**
 * The binding of layout activity_layout_waex that its generated subclass ActivityLayoutWaexBindingImpl extends, with the views under the
 * names that subclass reads. It extends app.databinding.TabPagerBinding, the binding of the same layout under its
 * other name (the same views under that class's names), so code that holds either type gets the
 * same binding.
 */
public abstract class ActivityLayoutWaexBinding extends app.databinding.TabPagerBinding {
    public final android.widget.TextView cancelTxt;
    public final android.widget.LinearLayout clearLL;
    public final android.widget.TextView imgEditWaitaudio;
    public final android.widget.ImageView imgSearchWaitaudio;
    public final android.widget.ImageView imgWalistNoresult;
    public final android.widget.ImageView imgWalistNoresult2;
    public final android.widget.ImageView includeHeadRetrun;
    public final android.widget.RelativeLayout titleLayout;
    public final android.widget.RelativeLayout searchHeadLayout;
    /** The search bar's row (searchHeadLayout) under the name the files tab (FilesFragment) reads. */
    public final android.widget.RelativeLayout searchLayout;
    public final android.widget.RelativeLayout noResultLayout;
    public final android.widget.RelativeLayout searchHintLayout;
    public final android.widget.LinearLayout contentLayout;
    public final androidx.recyclerview.widget.RecyclerView searchRecyclerView;
    public final android.widget.Button searchIcon;
    public final com.elsavia.tjapp.customui.customedittext.CustomEditText searchEdit;
    public final android.widget.LinearLayout searchBox;
    public final android.widget.RelativeLayout underTitle;
    public final android.view.View viewWaHalfblack;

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
        // All arguments go up in the order received, so the superclass holds the same twenty views
        // under its own names before any alias field here is set.
        super(bindingComponent, root, localFieldCount, tvTitle, searchLayout, tvCancel, ivBack, ivSearch, ivClear, ivMore, actionOne, actionTwo, actionThree, actionFour, bottomLayout, recyclerView, btnConfirm, etInput, footerLayout, tabLayout, rootLayout, divider, viewPager);
        // Mapping is purely positional: the tvTitle argument becomes cancelTxt, the tvCancel
        // argument becomes imgEditWaitaudio, and so on. A field therefore holds whatever view was
        // passed in its position, whatever its own name suggests.
        this.cancelTxt = tvTitle;
        // Inside the constructor the bare name searchLayout is the LinearLayout parameter, and it
        // goes to clearLL. The field of that name is filled from actionTwo a few lines below.
        this.clearLL = searchLayout;
        this.imgEditWaitaudio = tvCancel;
        this.imgSearchWaitaudio = ivBack;
        this.imgWalistNoresult = ivSearch;
        this.imgWalistNoresult2 = ivClear;
        this.includeHeadRetrun = ivMore;
        this.titleLayout = actionOne;
        // actionTwo is stored twice, as searchHeadLayout and as searchLayout. Both fields
        // therefore refer to one view, and a visibility or layout change made through one is
        // visible through the other.
        this.searchHeadLayout = actionTwo;
        this.searchLayout = actionTwo;
        this.noResultLayout = actionThree;
        this.searchHintLayout = actionFour;
        this.contentLayout = bottomLayout;
        this.searchRecyclerView = recyclerView;
        this.searchIcon = btnConfirm;
        this.searchEdit = etInput;
        this.searchBox = footerLayout;
        this.underTitle = rootLayout;
        this.viewWaHalfblack = divider;
    }
}
