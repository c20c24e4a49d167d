/*
 * Feeds a classic ViewPager with banner images from a list of URLs. With more than one URL the
 * page count is huge and each position maps back to a URL by modulo, so the banner scrolls
 * endlessly. Each page is built in code, loads its image through Glide with a fixed placeholder
 * and error image, and reports taps with the raw pager position. destroyItem and isViewFromObject
 * rely on instantiateItem returning the exact view it added.
 */
package com.elsavia.tjapp.main.view.fragment;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.elsavia.tjapp.R;

import java.util.List;

import android.text.TextUtils;

public class BannerPageAdapter extends PagerAdapter {

    /**
     * Used to build views and as the Glide context, so loads follow that context's lifecycle.
     */
    private Context context;
    private List<String> imageUrls;

    public BannerPageAdapter(Context context, List<String> imageUrls) {
        this.context = context;
        this.imageUrls = imageUrls;
    }

    private OnPageClickListener clickListener;

    public interface OnPageClickListener {
        void onPageClick(int position);
    }

    public void setOnPageClickListener(OnPageClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }

    @Override
    public int getCount() {
        // An empty list gives 0 pages. One URL gives a single page that does not loop.
        if (imageUrls.isEmpty()) {
            return 0;
        }
        // Integer.MAX_VALUE lets the pager scroll almost endlessly. Callers usually start near the
        // middle so that both directions have room.
        return 1 == imageUrls.size() ? 1 : Integer.MAX_VALUE;
    }
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // On API 21 and above, the image is wrapped in a RelativeLayout with a background colour,
        // and an empty URL falls back to the local drawable. The older path loads the URL as is.
        if (Build.VERSION.SDK_INT >= 21) {
            RelativeLayout layout = new RelativeLayout(context);
            layout.setBackgroundColor(context.getResources().getColor(R.color.blank_color));
            layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            ImageView view = new ImageView(context);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            view.setScaleType(ImageView.ScaleType.FIT_XY); // 缩放图片以填充View

            // Shown at once, so the page is never blank before Glide sets its own placeholder.
            view.setImageResource(R.drawable.img_chonglang);

            // 加载图片，添加缓存策略和错误处理
            if (TextUtils.isEmpty(imageUrls.get(position % imageUrls.size()))) {
                Glide.with(context)
                        .load(R.drawable.img_chonglang)
                        .apply(RequestOptions.placeholderOf(R.drawable.img_chonglang)
                                .format(DecodeFormat.PREFER_ARGB_8888)
                                .diskCacheStrategy(DiskCacheStrategy.RESOURCE) // 缓存策略
                                .error(R.drawable.img_chonglang)) // 错误时显示的图片
                        .transition(DrawableTransitionOptions.withCrossFade(0))
                        .into(view);
            } else {
                Glide.with(context)
                        .load(imageUrls.get(position % imageUrls.size()))
                        .apply(RequestOptions.placeholderOf(R.drawable.img_chonglang)
                                .format(DecodeFormat.PREFER_ARGB_8888)
                                .diskCacheStrategy(DiskCacheStrategy.RESOURCE) // 缓存策略
                                .error(R.drawable.img_chonglang)) // 错误时显示的图片
                        .transition(DrawableTransitionOptions.withCrossFade(0))
                        .into(view);
            }

            layout.addView(view);
            container.addView(layout);

            // 为Item视图添加点击事件
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        // The raw pager position is passed, not the list index, so the listener
                        // must take it modulo the URL count itself.
                        clickListener.onPageClick(position);
                    }
                }
            });

            // The object returned here is the view that destroyItem removes and that
            // isViewFromObject compares by identity.
            return layout;
        } else {
            ImageView view = new ImageView(context);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));


            // 设置默认图片
            view.setImageResource(R.drawable.img_chonglang);
            view.setScaleType(ImageView.ScaleType.FIT_XY); // 缩放图片以填充View

            Glide.with(context)
                    .load(imageUrls.get(position % imageUrls.size()))
                    .apply(RequestOptions.placeholderOf(R.drawable.img_chonglang) // 加载中显示的图片
                            .format(DecodeFormat.PREFER_ARGB_8888)
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE) // 缓存策略
                            .error(R.drawable.img_chonglang)) // 错误时显示的图片
                    .transition(DrawableTransitionOptions.withCrossFade(0))
                    .into(view);

            container.addView(view);

            // 为ImageView视图添加点击事件
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onPageClick(position);
                    }
                }
            });

            return view;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }
}
