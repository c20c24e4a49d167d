/*
 * Holds typed references to a tabbed pager screen. It includes a title TextView, a RelativeLayout
 * tab container, three LinearLayout tabs, a count TextView, a bottom LinearLayout, a
 * RelativeLayout pager container and a MyViewPager. A concrete subclass passes the views to the
 * protected constructor, which stores each in a final field after initializing ViewDataBinding.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.customui.viewpager.MyViewPager;

public abstract class TabPagerBinding2 extends ViewDataBinding {
    public final TextView titleText;
    public final RelativeLayout tabContainer;
    public final LinearLayout firstTab;
    public final LinearLayout secondTab;
    public final LinearLayout thirdTab;
    public final TextView countText;
    public final LinearLayout bottomLayout;
    public final RelativeLayout pagerContainer;
    public final MyViewPager viewPager;

    /**
     * Parameter order matches field order. firstTab, secondTab and thirdTab are adjacent
     * parameters of one type, so only argument order ties each to its view.
     */
    protected TabPagerBinding2(Object _bindingComponent, View _root, int _localFieldCount
            , TextView titleText, RelativeLayout tabContainer, LinearLayout firstTab
            , LinearLayout secondTab, LinearLayout thirdTab, TextView countText
            , LinearLayout bottomLayout, RelativeLayout pagerContainer
            , MyViewPager viewPager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.tabContainer = tabContainer;
        this.firstTab = firstTab;
        this.secondTab = secondTab;
        this.thirdTab = thirdTab;
        this.countText = countText;
        this.bottomLayout = bottomLayout;
        this.pagerContainer = pagerContainer;
        this.viewPager = viewPager;
    }
}
