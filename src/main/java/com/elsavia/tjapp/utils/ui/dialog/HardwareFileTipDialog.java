/*
 * A two-page tip dialog: a ViewPager holds inflated encrypt and import pages, with two tabs above
 * it and a pickup button. Tab taps and page swipes both go through updateTabColors, so the
 * highlighted tab follows the current page. The mode passed to the constructor picks the opening
 * page: 2 opens the second page and any other value leaves the first. The pickup button forwards
 * to the PickupListener.
 */
package com.elsavia.tjapp.utils.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class HardwareFileTipDialog extends Dialog implements View.OnClickListener {
    /**
     * Only the value 2 is checked. It must be assigned before initView runs, which the constructor
     * does.
     */
    private int mode;
    private PickupListener listener;
    private Button pickupButton;
    private ViewPager viewPager;
    private List<View> pages;
    private TextView text1;
    private TextView text2;
    private View line1;
    private View line2;
    private LinearLayout tab1;
    private LinearLayout tab2;

    public HardwareFileTipDialog(Context context, int mode, int theme) {
        super(context, theme);
        this.mode = mode;
        initView();
    }

    private void initView() {
        setContentView(R.layout.dialog_hw_file_tip);
        viewPager = findViewById(R.id.vp_data);
        pickupButton = findViewById(R.id.pickup);
        text1 = (TextView) findViewById(R.id.text_1);
        text2 = (TextView) findViewById(R.id.text_2);
        line1 = findViewById(R.id.line_1);
        line2 = findViewById(R.id.line_2);
        tab1 = (LinearLayout) findViewById(R.id.layout1);
        tab2 = (LinearLayout) findViewById(R.id.layout2);
        tab1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                updateTabColors(0);
                viewPager.setCurrentItem(0);
            }
        });

        tab2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                updateTabColors(1);
                viewPager.setCurrentItem(1);
            }
        });

        pickupButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // No null check here, so setListener must be called before pickup can be tapped,
                // or this throws NullPointerException.
                listener.onPickup();
            }
        });

        // Pages are inflated without a parent because the adapter adds them to the pager itself.
        // The method label on each page is made bold.
        View encrypt = getLayoutInflater().inflate(R.layout.hw_encrypt_tip, null);
        ((TextView) encrypt.findViewById(R.id.method)).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        View importData = getLayoutInflater().inflate(R.layout.hw_import_tip, null);
        ((TextView) importData.findViewById(R.id.method)).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        // The list is created on first use and shared by reference with the adapter, which reads
        // it on each call. Page 0 is encrypt and page 1 is import.
        if (pages == null) {
            pages = new ArrayList<View>();
        }
        pages.add(encrypt);
        pages.add(importData);
        TipPagerAdapter pagerAdapter = new TipPagerAdapter(pages);
        viewPager.setAdapter(pagerAdapter);
        // onPageSelected keeps the tab colours in step with swipes; the other two callbacks do
        // nothing.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                updateTabColors(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Turns off the over-scroll glow at either end of the two pages.
        viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);

        // With mode 2 the second tab and page are selected at once. For any other mode no colour
        // update runs here, so the first tab's starting look comes from the layout.
        if (mode == 2) {
            updateTabColors(1);
            viewPager.setCurrentItem(1);
        }

    }

    /**
     * Position 0 makes tab one blue with its line shown and tab two grey with its line INVISIBLE,
     * which keeps its space. Position 1 is the mirror image, and any other position changes
     * nothing.
     */
    private void updateTabColors(int position) {
        if (position == 0) {
            text1.setTextColor(ResourceUtils.getColor(R.color.color_new_4285F6));
            line1.setVisibility(View.VISIBLE);
            text2.setTextColor(ResourceUtils.getColor(R.color.color_ADADAD));
            line2.setVisibility(View.INVISIBLE);
        } else if (position == 1) {
            text1.setTextColor(ResourceUtils.getColor(R.color.color_ADADAD));
            line1.setVisibility(View.INVISIBLE);
            text2.setTextColor(ResourceUtils.getColor(R.color.color_new_4285F6));
            line2.setVisibility(View.VISIBLE);
        }
    }

    public void setListener(PickupListener listener) {
        this.listener = listener;
    }

    /**
     * No view registers the dialog itself as a listener; all clicks go to the anonymous listeners
     * in initView.
     */
    @Override
    public void onClick(View v) {

    }

    public interface PickupListener {
        public void onPickup();
    }

    /**
     * Serves a fixed list of views, so getCount is 2 here. instantiateItem adds the stored view
     * and returns it as its own key, so isViewFromObject compares by identity. destroyItem removes
     * the view from the container but keeps it in the list for reuse.
     */
    private class TipPagerAdapter extends PagerAdapter {
        private List<View> views;

        public TipPagerAdapter(List<View> views) {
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
}
