/*
 * Supplies banner pages for a ViewPager from a list of image URLs. Each page is a full-size
 * RelativeLayout that wraps an ImageView loaded with Glide. With two or more images the adapter
 * reports Integer.MAX_VALUE pages and maps each position onto the list modulo its size, so the
 * pager can keep scrolling forward. Clicks are forwarded with the raw pager position. The listener
 * is read when the click happens, so it may be set after pages exist.
 */
package com.elsavia.tjapp.main.view.fragment;

import android.content.Context;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.elsavia.tjapp.utils.system.StringUtils2;

import java.util.List;

import decode.DecodeFormat;
import drawable.DrawableOptions;

public class BannerPagerAdapter extends androidx.viewpager.widget.PagerAdapter {

    /**
     * Stored by reference. getCount and instantiateItem read it on every call.
     */
    private List<String> images;
    private Context context;

    public void setListener(BannerClickListener listener) {
        this.listener = listener;
    }

    /**
     * Null until setListener is called; clicks are ignored while it is null.
     */
    private BannerClickListener listener;

    public BannerPagerAdapter(Context context, List<String> images) {
        this.context = context;
        this.images = images;
    }


    @Override
    public void destroyItem(android.view.ViewGroup container, int position, Object object) {
        // The object passed in is the RelativeLayout that instantiateItem returned and added to
        // the container.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // Any size above 1 reports Integer.MAX_VALUE pages so the banner can loop. Exactly
        // one image gives a single page, and an empty list gives none.
        return images.isEmpty() ? 0 : (images.size() != 1 ? Integer.MAX_VALUE : 1);
    }

    @Override
    public Object instantiateItem(android.view.ViewGroup container, int position) {
        android.widget.RelativeLayout lt = new android.widget.RelativeLayout(context);
        lt.setBackgroundColor(context.getResources().getColor(com.elsavia.tjapp.R.color.transparent));
        // -1 is MATCH_PARENT, so both the layout and the image fill the page.
        lt.setLayoutParams(new android.view.ViewGroup.LayoutParams(-1, -1));
        android.widget.ImageView image = new android.widget.ImageView(context);
        image.setLayoutParams(new android.view.ViewGroup.LayoutParams(-1, -1));
        image.setScaleType(android.widget.ImageView.ScaleType.FIT_XY);
        // The placeholder is shown at once, before Glide finishes loading.
        image.setImageResource(com.elsavia.tjapp.R.drawable.banner_holder_new);
        // position % images.size() folds the virtual position back into the list; for example,
        // position 7 with 3 images uses image 1.
        if (StringUtils2.isBlank(images.get(position % images.size()))) {
            // A blank URL loads the placeholder drawable itself, with the same options as a real
            // URL.
            Glide.with(context).load(com.elsavia.tjapp.R.drawable.banner_holder_new)
                    .apply(RequestOptions.o0(com.elsavia.tjapp.R.drawable.banner_holder_new).k(DecodeFormat.PREFER_ARGB_8888).diskCacheStrategy(DiskCacheStrategy.d).i(com.elsavia.tjapp.R.drawable.banner_holder_new)).K0(DrawableOptions.withResourceId(0)).into(image);
        } else {
            Glide.with(context).load(images.get(position % images.size()))
                    .apply(RequestOptions.o0(com.elsavia.tjapp.R.drawable.banner_holder_new).k(DecodeFormat.PREFER_ARGB_8888).diskCacheStrategy(DiskCacheStrategy.d).i(com.elsavia.tjapp.R.drawable.banner_holder_new)).K0(DrawableOptions.withResourceId(0)).into(image);
        }
        lt.addView(image);
        container.addView(lt);
        lt.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //编写点击事件
                if (listener != null) {
                    // This is the pager position, not the list index. With several images it can
                    // be far larger than the list size, so the listener must apply the same
                    // modulo.
                    listener.onBannerClick(position);
                }
            }
        });
        return lt;
    }

    @Override
    public boolean isViewFromObject(View v, Object o) {
        // Each page object is its own view, so an identity check matches page to view.
        return v == o;
    }

    public interface BannerClickListener {
        void onBannerClick(int position);
    }
}
