/*
 * Binds update images from VersionCheckEntity.ImageInfoDTO entries into rounded cover views with
 * Glide. The item count is never below one, and an empty or null list shows a single bundled
 * default image. Each item is the screen width minus 80dp when it is alone, or minus 125dp
 * otherwise. Its height comes from the ratio given to setRatio, or wraps content when there is no
 * ratio. The image at position 0 reports to OnFirstLoadedListener when it loads or fails. Later
 * images are fetched once to measure them, then loaded again at a height that matches their aspect
 * ratio.
 */
package com.elsavia.tjapp.bl.welcome;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.entity.response.VersionCheckEntity;
import com.elsavia.tjapp.utils.ui.DisplayUtil;
import com.iflytek.common.log.WzhLog;

import java.util.ArrayList;
import java.util.List;

import app.databinding.RadiusImageBinding;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

public class VersionImageAdapter extends RecyclerView.Adapter<VersionImageAdapter.ImageViewHolder> {

    public final String tag = getClass().getSimpleName();
    /**
     * Together with denominator, sets item height as width * numerator / denominator. Both stay 0
     * until setRatio is called.
     */
    private int numerator;
    private int denominator;
    private List<VersionCheckEntity.ImageInfoDTO> imageInfos = new ArrayList<>();
    private OnFirstLoadedListener firstLoadedListener;

    @Override
    public void onBindViewHolder(@NonNull ImageViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        // Reporting 1 for an empty or null list keeps one slot, which bind fills with the default
        // drawable.
        if (imageInfos == null || imageInfos.size() == 0)
            return 1;
        return imageInfos.size();
    }

    @NonNull
    @Override
    public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View root = layoutInflater.inflate(R.layout.item_new_version_image, parent, false);
        return new ImageViewHolder(root);
    }

    /**
     * The denominator comes first: setRatio(16, 9) gives height = width * 9 / 16. Nothing is
     * re-bound here, so the ratio applies only to items bound afterwards.
     */
    public void setRatio(int denominator, int numerator) {
        this.denominator = denominator;
        this.numerator = numerator;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setImageInfos(List<VersionCheckEntity.ImageInfoDTO> imageInfos) {
        // Keeps the list by reference and accepts null, since getItemCount and bind both check for
        // it.
        this.imageInfos = imageInfos;
        notifyDataSetChanged();
    }

    class ImageViewHolder extends RecyclerView.ViewHolder {

        RadiusImageBinding binding;

        public ImageViewHolder(@NonNull View itemView) {
            super(itemView);
            binding = DataBindingUtil.bind(itemView);
        }

        @SuppressLint("DefaultLocale")
        void bind(int pos) {
            ViewGroup.LayoutParams params = binding.getRoot().getLayoutParams();
            ViewGroup.LayoutParams coverParams = binding.cover.getLayoutParams();
            // getItemCount is the adapter's count, so a lone placeholder or a single image gets
            // the wider layout.
            if (getItemCount() == 1) {
                params.width = DisplayUtil.getScreenWidth() - DisplayUtil.dpToPx(80.0F);
                coverParams.width = DisplayUtil.getScreenWidth() - DisplayUtil.dpToPx(80.0F);
            } else {
                params.width = DisplayUtil.getScreenWidth() - DisplayUtil.dpToPx(125.0F);
                coverParams.width = DisplayUtil.getScreenWidth() - DisplayUtil.dpToPx(125.0F);
            }

            // Height follows the configured ratio; wrap content when no ratio is known
            int realWidth = coverParams.width;
            // Multiplies before dividing so integer truncation only hits the result. Width 1000
            // with numerator 3 and denominator 4 gives 750, and a zero denominator gives 0 instead
            // of throwing.
            int realHeight = denominator == 0 ? 0 : ((realWidth) * numerator / denominator);
            // A height of 0, from no ratio or a zero numerator, falls back to WRAP_CONTENT.
            coverParams.height = realHeight == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : realHeight;

            binding.getRoot().setLayoutParams(params);
            binding.cover.setLayoutParams(coverParams);

            // This is true for the forced placeholder slot of an empty or null list, because
            // position 0 then has no entry.
            if (imageInfos == null || pos >= imageInfos.size()) {
                RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
                Glide.with(binding.cover.getContext()).load(R.drawable.icon_new_version_default).apply(options)
                        .into(binding.cover);

            } else {
                if (pos == 0) {
                    // The first real image is drawn at the ratio-based size, with the default
                    // drawable shown while it loads.
                    RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
                            .override(realWidth, realHeight)
                            .placeholder(R.drawable.icon_new_version_default);
                    Glide.with(binding.cover.getContext()).load(imageInfos.get(pos)
                            .getImageUrl())
                            .apply(options)
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, @NonNull Target<Drawable> target, boolean isFirstResource) {
                                    // Fires on failure as well as success, so the caller learns
                                    // when the first slot has settled either way. Returning false
                                    // leaves Glide's normal handling of the target in place.
                                    if (firstLoadedListener != null) {
                                        firstLoadedListener.onFirstLoaded();
                                    }
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(@NonNull Drawable resource, @NonNull Object model,
                                                 Target<Drawable> target, @NonNull DataSource dataSource, boolean isFirstResource) {
                                    if (firstLoadedListener != null) {
                                        firstLoadedListener.onFirstLoaded();
                                    }
                                    return false;
                                }
                            })
                            .into(binding.cover);
                } else {
                    // Two-stage load: this request goes into an empty SimpleTarget only so the
                    // listener can read the image's real size.
                    final String url = imageInfos.get(pos).getImageUrl();
                    Glide.with(binding.cover.getContext()).load(url)
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, @NonNull Target<Drawable> target, boolean isFirstResource) {
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(@NonNull Drawable resource, @NonNull Object model,
                                                 Target<Drawable> target, @NonNull DataSource dataSource, boolean isFirstResource) {
                                    // The holder may have been recycled to another position before
                                    // the download finished. Resizing in that case would change
                                    // the wrong item.
                                    if (getAdapterPosition() != pos) {
                                        return false;
                                    }
                                    int width = resource.getIntrinsicWidth();
                                    int height = resource.getIntrinsicHeight();
                                    int realWidth = coverParams.width;
                                    // Keeps the image's aspect ratio at the cover width. An image
                                    // of 600x400 at a width of 900 gives 600.
                                    int realHeight = (realWidth) * height / width;
                                    WzhLog.i(tag, String.format("width:%d,height:%d,realWidth:%d,realHeight:%d", width, height, realWidth, realHeight));
                                    RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
                                            .override(realWidth, realHeight)
                                            .placeholder(R.drawable.icon_new_version_default);
                                    // coverParams is the instance captured in bind, so the
                                    // measured height replaces the ratio or wrap-content height
                                    // set earlier.
                                    coverParams.height = realHeight;
                                    binding.cover.setLayoutParams(coverParams);
                                    // The second load goes into the cover itself, at the measured
                                    // size, with the default drawable as placeholder.
                                    Glide.with(binding.cover.getContext()).load(url)
                                            .apply(options)
                                            .into(binding.cover);
                                    return false;
                                }
                            })
                            .into(new SimpleTarget<Drawable>() {
                                // Left empty on purpose: the result of the measuring request is
                                // not shown, only the listener above uses it.
                                @Override
                                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                }
                            });

                }
            }
        }
    }

    /**
     * Called each time position 0 is bound with a real image and that load either succeeds or
     * fails.
     */
    public interface OnFirstLoadedListener {
        void onFirstLoaded();
    }

    public void setOnFirstLoadedListener(OnFirstLoadedListener listener) {
        this.firstLoadedListener = listener;
    }
}
