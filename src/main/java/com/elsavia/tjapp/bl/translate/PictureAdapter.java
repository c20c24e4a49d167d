/*
 * Shows a list of image paths as thumbnails through Glide, center-cropped with 6 dp rounded
 * corners and no memory or disk caching. The list is held by reference, so the owner changes it
 * and then calls notify. A thumbnail whose path equals selectedPath plays a short pulse when
 * bound. A tap reports the path and its bound position to the click listener.
 */
package com.elsavia.tjapp.bl.translate;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.utils.ui.DisplayUtil;

import java.util.List;

public class PictureAdapter extends RecyclerView.Adapter<PictureAdapter.PictureViewHolder> {
    // 定义点击回调接口
    public interface OnPictureClickListener {
        void onPictureClick(String path, int position);
    }

    private List<String> pictures;
    private OnPictureClickListener listener; // 点击回调监听器

    public PictureAdapter(List<String> pictures) {
        this.pictures = pictures;
    }

    // 设置点击监听器的方法
    public void setItemClickListener(OnPictureClickListener listener) {
        this.listener = listener;
    }

    /**
     * Only setSelectedPath changes it, so while it stays set, any rebind of a row with that path
     * plays the pulse again.
     */
    String selectedPath;
    public void setSelectedPath(String path){
        this.selectedPath = path;
    }

    /**
     * Two separate animators scale X and Y from 1.0 to 1.06 and back over 600 ms; they are started
     * one after the other, so they run together.
     */
    private void startPulseAnimation(ImageView target) {
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(target, "scaleX", 1.0f, 1.06f, 1.0f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(target, "scaleY", 1.0f, 1.06f, 1.0f);

        scaleX.setDuration(600); // 动画时长
        scaleY.setDuration(600); // 动画时长

        scaleX.start();
        scaleY.start();
    }

    /**
     * The click listener captures the bound position, which the lint check flags; the annotation
     * turns that warning off.
     */
    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(@NonNull PictureViewHolder holder, int position) {
        RoundedCorners roundedCorners = new RoundedCorners(DisplayUtil.dpToPx(6.0F));
        // Skipping the memory cache and using DiskCacheStrategy.NONE makes every bind read the
        // file again from its path. Placeholder, fallback and error all use the same grey
        // drawable.
        RequestOptions options = RequestOptions.skipMemoryCacheOf(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .transform(new MultiTransformation<>(new CenterCrop(), roundedCorners))
                .placeholder(R.drawable.bg_active_btn_grey_6dp)
                .fallback(R.drawable.bg_active_btn_grey_6dp)
                .error(R.drawable.bg_active_btn_grey_6dp);

        Glide
                .with(holder.itemView.getContext())
                .load(pictures.get(position))  // 设置要加载的图片源
                .apply(options)
                .into(holder.imageView); // 指定目标ImageView

        // The trailing margin view shows only on the last item, e.g. 4 pictures, position 3: 3 < 3
        // is false, so it is VISIBLE.
        holder.marginView.setVisibility(position < pictures.size() - 1 ? View.GONE : View.VISIBLE);
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPictureClick(pictures.get(position), position);
                }
            }
        });
        // Compares with equals, so if the same path appears twice, both rows pulse.
        if (selectedPath != null && selectedPath.equals(pictures.get(position))){
            startPulseAnimation(holder.imageView);
        }
    }

    @Override
    public PictureViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.camera_pic_item, parent, false);
        return new PictureViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // There is no null check here, so the list given to the constructor must not be null.
        return pictures.size();
    }

    public class PictureViewHolder extends RecyclerView.ViewHolder {
        private final ImageView imageView;
        private final View marginView;
        public PictureViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.pic);
            marginView = itemView.findViewById(R.id.last_margin);
        }
    }

}
