/*
 * Shows a list of remote images, one per cell, in a RecyclerView, and always has at least one
 * cell, so an empty or null list still shows a default drawable. Each bind sets the cell width
 * from the screen width and the item count, and takes the image height from the ratio given to
 * setSourceSize. The first image loads straight into the view and reports the end of its load,
 * success or failure, to the OnFirstLoadedListener. Each later image loads twice: first into an
 * empty target only to learn its real size, then again into the view, resized to that ratio.
 * setSourceSize does not trigger a rebind, so it should be called before updateImages, whose full
 * refresh is what applies the new size.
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
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.databinding.ItemNewVersionImageBinding;
import com.elsavia.tjapp.entity.response.VersionCheckEntity;
import com.elsavia.tjapp.utils.ui.DensityUtils;

import java.util.ArrayList;
import java.util.List;

import log.AppLogger;

public class NewVersionImageAdapter extends RecyclerView.Adapter<NewVersionImageAdapter.NewVersionImageViewHolder> {

    /**
     * Simple name of the runtime class, used as the log tag for the size trace of later images.
     */
    public final String logTag = getClass().getSimpleName();
    
    private List<VersionCheckEntity.ImageInfoDTO> imageInfos = new ArrayList<>();

    /**
     * Zero means the original size is unknown, and bind then leaves the image height as
     * WRAP_CONTENT instead of computing it.
     */
    private int sourceWidth = 0;

    private int sourceHeight = 0;

    /**
     * Optional, and checked for null at each use. It is read only when a load finishes, so a
     * listener set after binding still receives the callback.
     */
    private OnFirstLoadedListener listener;

    /**
     * 绑定ViewHolder数据
     * @param holder
     * @param position
     */
    @Override
    public void onBindViewHolder(@NonNull NewVersionImageViewHolder holder, int position) {
        // All sizing and loading happens in the holder, which reads the adapter's current list and
        // source size at bind time.
        holder.bind(position);
    }

    /**
     * 创建ViewHolder
     * @param parent
     * @param viewType
     * @return
     */
    @NonNull
    @Override
    public NewVersionImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_new_version_image, parent, false);
        return new NewVersionImageViewHolder(view);
    }

    /**
     * 设置Item的图片的原始宽高，需要通过宽高算出图片显示在shape的宽高
     * @param width
     * @param height
     */
    public void setSourceSize(int width, int height) {
        this.sourceWidth = width;
        this.sourceHeight = height;
    }

    /**
     * 图片条目的ViewHolder，按原始宽高比设置图片尺寸
     */
    class NewVersionImageViewHolder extends RecyclerView.ViewHolder {

        ItemNewVersionImageBinding binding;

        public NewVersionImageViewHolder(@NonNull final View itemView) {
            super(itemView);
            binding = DataBindingUtil.bind(itemView);
        }

        @SuppressLint("DefaultLocale")
        void bind(int position) {
            ViewGroup.LayoutParams layoutParams = binding.getRoot().getLayoutParams();
            ViewGroup.LayoutParams imageParams = binding.image.getLayoutParams();
            // A count of one also covers the placeholder cell of an empty list. A lone cell gets
            // an 80dp margin, which makes it wider than cells in a multi-item row, which get a
            // 125dp margin.
            if (getItemCount() == 1) {
                layoutParams.width = DensityUtils.getScreenWidth() - DensityUtils.dp2px(80.0F);
                imageParams.width = DensityUtils.getScreenWidth() - DensityUtils.dp2px(80.0F);
            } else {
                layoutParams.width = DensityUtils.getScreenWidth() - DensityUtils.dp2px(125.0F);
                imageParams.width = DensityUtils.getScreenWidth() - DensityUtils.dp2px(125.0F);
            }
            final int width = sourceWidth;
            final int height = sourceHeight;
            // 按原始宽高比计算图片显示高度，未知时为0
            int realHeight = 0;
            if (width != 0) {
                // Multiplying before dividing keeps integer precision. For example, a 750x1000
                // source at a 900px cell width gives 1000*900/750 = 1200px.
                realHeight = height * imageParams.width / width;
            }
            imageParams.height = realHeight == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : realHeight;
            binding.getRoot().setLayoutParams(layoutParams);
            binding.image.setLayoutParams(imageParams);

            // Positions past the end of the list only occur for the single placeholder cell of an
            // empty or null list, which the last branch handles.
            if (imageInfos != null && position < imageInfos.size()) {
                if (position == 0) {
                    RequestOptions requestOptions = new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .override(imageParams.width, realHeight)
                            .placeholder(R.drawable.defult_version);
                    // The listener fires on failure as well as on success, so whatever waits on
                    // the first image is released either way. Returning false lets Glide still
                    // apply the result or the placeholder itself.
                    Glide.with(binding.image.getContext()).load(imageInfos.get(position).getImageUrl()).apply(requestOptions).listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            if (listener != null) {
                                listener.onFirstLoaded();
                            }
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            if (listener != null) {
                                listener.onFirstLoaded();
                            }
                            return false;
                        }
                    }).into(binding.image);
                } else {
                    // Holds the list this request was made for, so the callback can tell whether
                    // updateImages swapped in a new list in the meantime.
                    final List<VersionCheckEntity.ImageInfoDTO> infos = imageInfos;
                    Glide.with(binding.image.getContext()).load(imageInfos.get(position).getImageUrl()).listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // Before this first load finishes, the holder may have been recycled
                            // to another position or the data may have been replaced. Resizing
                            // then would reshape the wrong cell, so the result is ignored.
                            if (getAdapterPosition() != position || infos != imageInfos) {
                                return false;
                            }
                            // The height follows the image's own ratio at the cell width. For
                            // example, an 800x600 drawable at a 900px width gives 600*900/800 =
                            // 675px.
                            int width = resource.getIntrinsicWidth();
                            int height = resource.getIntrinsicHeight();
                            int realWidth = imageParams.width;
                            int realHeight = height * realWidth / width;
                            AppLogger.info(logTag, String.format("width:%d,height:%d,realWidth:%d,realHeight:%d", width, height, realWidth, realHeight));

                            RequestOptions requestOptions = new RequestOptions()
                                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                                    .override(realWidth, realHeight)
                                    .placeholder(R.drawable.defult_version);
                            imageParams.height = realHeight;
                            binding.image.setLayoutParams(imageParams);

                            // This second request draws into the view at the computed size. Disk
                            // caching is off, so it is not read back from Glide's disk cache.
                            Glide.with(binding.image.getContext()).load(imageInfos.get(position).getImageUrl()).apply(requestOptions).into(binding.image);
                            return false;
                        }
                    }).into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        }
                    });
                }
            } else {
                // The placeholder cell loads the default drawable with no listener, so the
                // first-loaded callback never fires for an empty list.
                RequestOptions requestOptions = new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.NONE);
                Glide.with(binding.image.getContext()).load(R.drawable.defult_version).apply(requestOptions).into(binding.image);
            }
        }
    }

    /**
     * 获取Item的数据数量
     * @return
     */
    @Override
    public int getItemCount() {
        // Never returns less than one, which provides the placeholder cell when there is no data.
        return imageInfos == null || imageInfos.size() == 0 ? 1 : imageInfos.size();
    }

    /**
     * 更新图片数据（含图片url）
     * @param infos
     */
    @SuppressLint("NotifyDataSetChanged")
    public void updateImages(List<VersionCheckEntity.ImageInfoDTO> infos) {
        // Keeps the caller's list object itself, and null is allowed. Pending loads compare their
        // captured list against this reference to detect a swap.
        this.imageInfos = infos;
        notifyDataSetChanged();
    }

    /**
     * 首张图片加载结束（成功或失败）的回调
     */
    public interface OnFirstLoadedListener {

        void onFirstLoaded();
    }

    /**
     * 设置首张图片加载完成回调
     * @param listener
     */
    public void setOnFirstLoadedListener(OnFirstLoadedListener listener) {
        this.listener = listener;
    }

}
