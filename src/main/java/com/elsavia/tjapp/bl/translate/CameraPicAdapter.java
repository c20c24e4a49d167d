/*
 * Shows a row of image thumbnails loaded from paths with Glide, reporting a tap on a thumbnail as
 * its path and position. One path can be marked through setSelectedPath; whenever the row holding
 * an equal path is bound, its image plays a short bounce. The setter does not refresh the list, so
 * the bounce appears on the next bind of that row.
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
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.utils.ui.DensityUtils;

import java.util.List;

public class CameraPicAdapter extends RecyclerView.Adapter<CameraPicAdapter.ViewHolder> {

    private List<String> paths;
    private OnPicClickListener listener;
    /**
     * Compared with equals against each bound path; null marks no thumbnail.
     */
    String selectedPath;

    public CameraPicAdapter(List<String> paths) {
        this.paths = paths;
    }



    public class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView image;
        private final View divider;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            divider = itemView.findViewById(R.id.right_divider);
        }
    }

    private void bounce(ImageView imageView) {
        // Both axes grow to 106% and return over 600 ms, started together so the image scales
        // evenly.
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(imageView, "scaleX", 1.0f, 1.06f, 1.0f);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(imageView, "scaleY", 1.0f, 1.06f, 1.0f);

        scaleXAnim.setDuration(600);
        scaleYAnim.setDuration(600);

        scaleXAnim.start();
        scaleYAnim.start();
    }


    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // 6 dp converted to pixels for the current screen density.
        RoundedCorners roundedCorners = new RoundedCorners(DensityUtils.dp2px(6.0f));
        // Both the memory cache and the disk cache are skipped, so each bind loads the image
        // afresh from its path. CenterCrop runs before RoundedCorners, so the corners are rounded
        // on the cropped image.
        RequestOptions options = RequestOptions.skipMemoryCacheOf(true).diskCacheStrategy(DiskCacheStrategy.NONE)
                .transform(new MultiTransformation(new CenterCrop(), roundedCorners))
                .placeholder(R.drawable.image_loading).fallback(R.drawable.image_loading).error(R.drawable.image_loading);
        Glide.with(holder.itemView.getContext()).load(paths.get(position)).apply(options).into(holder.image);
        // The divider is visible only on the last thumbnail: with 4 paths, positions 0 to 2 hide
        // it and position 3 shows it.
        holder.divider.setVisibility(position < paths.size() - 1 ? View.GONE : View.VISIBLE);
        // The click handler captures the position at bind time, which is why the RecyclerView lint
        // warning is suppressed. The listener field is read at tap time, so a listener set later
        // still receives taps.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPicClick(paths.get(position), position);
                }
            }
        });
        if (selectedPath != null && selectedPath.equals(paths.get(position))) {
            bounce(holder.image);
        }

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.camera_thumb_layout, parent, false));
    }

    @Override
    public int getItemCount() {
        // paths must not be null, since the count reads its size directly.
        return paths.size();
    }

    public void setOnPicClickListener(OnPicClickListener listener) {
        this.listener = listener;
    }

    public void setSelectedPath(String selectedPath) {
        this.selectedPath = selectedPath;
    }

    public interface OnPicClickListener {
        void onPicClick(String path, int position);
    }
}
