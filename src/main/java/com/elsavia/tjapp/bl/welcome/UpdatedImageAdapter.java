/*
 * Shows local drawable resources, one per cell, in a RecyclerView, with a single default-drawable
 * cell when the list is empty or null. A lone cell is the screen width minus 80dp wide and cells
 * in a longer list are the screen width minus 125dp. The image height is always the screen width
 * minus 80dp, so images are not sized by their own ratio.
 */
package com.elsavia.tjapp.bl.welcome;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.elsavia.tjapp.R;
import app.databinding.RadiusImageBinding;
import com.elsavia.tjapp.utils.ui.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class UpdatedImageAdapter extends RecyclerView.Adapter<UpdatedImageAdapter.UpdatedImageViewHolder> {

    private List<Integer> imageResIds = new ArrayList<>();

    /**
     * Replaces the list and redraws every cell. A null list is accepted and treated as empty by
     * bind and getItemCount.
     */
    public void setImageResources(List<Integer> resIds) {
        imageResIds = resIds;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull UpdatedImageViewHolder holder, int position) {
        // The holder reads the adapter's current list at bind time, so a list replaced later shows
        // up on the next rebind.
        holder.bind(position);
    }

    @NonNull
    @Override
    public UpdatedImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_new_version_image, parent, false);
        return new UpdatedImageViewHolder(view);
    }

    class UpdatedImageViewHolder extends RecyclerView.ViewHolder {

        RadiusImageBinding binding;

        public UpdatedImageViewHolder(@NonNull View itemView) {
            super(itemView);
            binding = DataBindingUtil.bind(itemView);
        }

        void bind(int position) {
            // Disk caching is off for both the real image and the fallback drawable.
            RequestOptions requestOptions = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.NONE);
            // An out-of-range position only occurs for the single placeholder cell that
            // getItemCount adds for an empty list.
            if (imageResIds != null && position < imageResIds.size()) {
                Glide.with(binding.cover.getContext()).load(imageResIds.get(position)).apply(requestOptions).into(binding.cover);
            } else {
                Glide.with(binding.cover.getContext()).load(R.drawable.defult_version).apply(requestOptions).into(binding.cover);
            }
            ViewGroup.LayoutParams layoutParams = binding.getRoot().getLayoutParams();
            ViewGroup.LayoutParams imageParams = binding.cover.getLayoutParams();
            if (getItemCount() == 1) {
                layoutParams.width = DensityUtils.getScreenWidth() - DensityUtils.dp2px(80.0F);
                imageParams.width = DensityUtils.getScreenWidth() - DensityUtils.dp2px(80.0F);
            } else {
                layoutParams.width = DensityUtils.getScreenWidth() - DensityUtils.dp2px(125.0F);
                imageParams.width = DensityUtils.getScreenWidth() - DensityUtils.dp2px(125.0F);
            }
            // The height ignores the item count. On a 1080px-wide screen at 3x density it is 1080
            // - 240 = 840px, while each of two or more cells is 1080 - 375 = 705px wide, so those
            // images are taller than they are wide.
            imageParams.height = DensityUtils.getScreenWidth() - DensityUtils.dp2px(80.0F);
            binding.getRoot().setLayoutParams(layoutParams);
            binding.cover.setLayoutParams(imageParams);
        }
    }

    /**
     * 获取Item的数据数量
     * @return
     */
    @Override
    public int getItemCount() {
        // At least one, so an empty or null list still shows the placeholder cell.
        return imageResIds == null || imageResIds.size() == 0 ? 1 : imageResIds.size();
    }
}
