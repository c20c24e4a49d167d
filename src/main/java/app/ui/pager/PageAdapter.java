/*
 * Pages a fixed list of ready-made views in a ViewPager. Each page object is the View itself: it
 * is added on instantiateItem, removed on destroyItem and matched by identity. The list is held by
 * reference, so changes to it need notifyDataSetChanged.
 */
package app.ui.pager;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class PageAdapter extends PagerAdapter {

    private List<View> views;

    public PageAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(views.get(position));
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
