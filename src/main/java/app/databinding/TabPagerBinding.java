/*
 * Holds the views of a tabbed pager screen with a search area: a TabLayout and a ViewPager, back,
 * search, clear and more ImageViews, four RelativeLayout action areas, a RecyclerView, a
 * CustomEditText with a confirm Button, title and cancel TextViews, bottom and footer
 * LinearLayouts, a divider and a root RelativeLayout. The constructor only stores each argument in
 * its public final field. Linking the TabLayout to the ViewPager, setting adapters and handling
 * search input are all left to the code that owns the binding.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.elsavia.tjapp.customui.customedittext.CustomEditText;

public abstract class TabPagerBinding extends ViewDataBinding {
    public final TextView tvTitle;
    public final LinearLayout searchLayout;
    public final TextView tvCancel;
    public final ImageView ivBack;
    public final TabLayout tabLayout;
    public final RelativeLayout rootLayout;
    public final ImageView ivSearch;
    public final ImageView ivClear;
    public final View divider;
    /**
     * actionOne to actionFour share the RelativeLayout type and are adjacent in the constructor,
     * so a reordered call would still compile but attach the wrong areas.
     */
    public final RelativeLayout actionOne;
    public final RelativeLayout actionTwo;
    public final ImageView ivMore;
    public final ViewPager viewPager;
    public final RelativeLayout actionThree;
    public final RelativeLayout actionFour;
    public final LinearLayout bottomLayout;
    public final RecyclerView recyclerView;
    public final LinearLayout footerLayout;
    public final Button btnConfirm;
    public final CustomEditText etInput;

    /**
     * tabLayout, rootLayout, divider and viewPager are the last four parameters, after the search
     * and footer views, although tabLayout and rootLayout are declared near the top of the fields.
     * Calls must follow this signature.
     */
    protected TabPagerBinding(Object bindingComponent, View root, int localFieldCount,
                              TextView tvTitle, LinearLayout searchLayout, TextView tvCancel,
                              ImageView ivBack, ImageView ivSearch, ImageView ivClear,
                              ImageView ivMore, RelativeLayout actionOne, RelativeLayout actionTwo,
                              RelativeLayout actionThree, RelativeLayout actionFour,
                              LinearLayout bottomLayout, RecyclerView recyclerView,
                              Button btnConfirm, CustomEditText etInput, LinearLayout footerLayout,
                              TabLayout tabLayout, RelativeLayout rootLayout, View divider,
                              ViewPager viewPager) {
        // The superclass keeps the component and root; localFieldCount sizes its table of observed
        // objects.
        super(bindingComponent, root, localFieldCount);
        this.tvTitle = tvTitle;
        this.searchLayout = searchLayout;
        this.tvCancel = tvCancel;
        this.ivBack = ivBack;
        this.ivSearch = ivSearch;
        this.ivClear = ivClear;
        this.ivMore = ivMore;
        this.actionOne = actionOne;
        this.actionTwo = actionTwo;
        this.actionThree = actionThree;
        this.actionFour = actionFour;
        this.bottomLayout = bottomLayout;
        this.recyclerView = recyclerView;
        this.btnConfirm = btnConfirm;
        this.etInput = etInput;
        this.footerLayout = footerLayout;
        this.tabLayout = tabLayout;
        this.rootLayout = rootLayout;
        this.divider = divider;
        this.viewPager = viewPager;
    }
}
