/*
 * Shows RspImage entries in item_images_list cells, each with a main image and a loading view. An
 * entry with no path spins the loading view while attached and loads its local file. Other entries
 * pick their source in the same order: local path, then a remote URL with request headers, then
 * the path as given. The entry passed to setSelectedImage gets a one-time scale pulse the next
 * time it is bound. Taps report the bound position through ImageClickListener.
 */
package com.elsavia.tjapp.audio;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.request.RequestOptions;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.RspImage;

import java.util.List;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ViewHolder> {

    private List<RspImage> images;
    private Context context;
    public final String className = getClass().getSimpleName();
    /**
     * Compared by reference in onBindViewHolder, so it must be the same object instance that is in
     * the list.
     */
    RspImage selectedImage;
    ImageSelectListener selectionListener;

    public ImageAdapter(Context context, List<RspImage> images) {
        this.context = context;
        this.images = images;
    }

    /**
     * Forwards only the position, and only when a click listener has been set.
     */
    private void onItemClick(int position, View view) {
        if (clickListener != null) {
            clickListener.onItemClick(position);
        }
    }

    /**
     * Clearing selectedImage makes the pulse run once; later binds of the same entry do not repeat
     * it. If a selection listener is set, it is told first and the view's animation is cleared.
     * Width scales 1.0→1.06→1.0 and height 1.0→1.045→1.0, both over 600 ms and started together.
     */
    private void animateScale(final ImageView imageView) {
        if (selectionListener != null) {
            selectionListener.onSelectionCleared();
            imageView.clearAnimation();
        }
        selectedImage = null;
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(imageView, "scaleX", 1.0f, 1.06f, 1.0f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(imageView, "scaleY", 1.0f, 1.045f, 1.0f);
        scaleXAnimator.setDuration(600);
        scaleYAnimator.setDuration(600);
        scaleXAnimator.start();
        scaleYAnimator.start();
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        final RspImage image = images.get(position);
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.bg_afterbind)
                .fallback(R.drawable.bg_afterbind)
                .error(R.drawable.bg_afterbind);
        // Drops the attach listener left by the previous bind of this recycled view, which was
        // stored in its tag.
        if (holder.itemView.getTag() != null) {
            holder.itemView.removeOnAttachStateChangeListener((View.OnAttachStateChangeListener) holder.itemView.getTag());
        }
        // Clears any spin left from the entry this holder showed before.
        holder.loadingView.clearAnimation();
        if (TextUtils.isEmpty(image.getPath())) {
            holder.loadingView.setVisibility(View.VISIBLE);
            View.OnAttachStateChangeListener listener = new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    // Turns around the view's center, 800 ms per turn, repeating forever because
                    // the count is -1.
                    RotateAnimation rotate = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    LinearInterpolator lin = new LinearInterpolator();
                    rotate.setInterpolator(lin);
                    rotate.setDuration(800);
                    rotate.setRepeatCount(-1);
                    holder.loadingView.startAnimation(rotate);
                    // Runs on every attach, so the local file is requested again each time the
                    // cell comes back on screen.
                    Glide.with(context).load(image.getLocalPath()).apply(options).into(holder.imageView);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    holder.loadingView.clearAnimation();
                }
            };
            holder.itemView.addOnAttachStateChangeListener(listener);
            holder.itemView.setTag(listener);
            // An already attached view gets no attach callback, so it is called directly.
            if (holder.itemView.isAttachedToWindow()) {
                listener.onViewAttachedToWindow(holder.itemView);
            }
        } else {
            // The path is set, so no loading indicator is shown.
            holder.loadingView.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(image.getLocalPath())) {
                Glide.with(context).load(image.getLocalPath()).apply(options).into(holder.imageView);
            } else if (image.getPath().startsWith("http") || image.getPath().startsWith("https")) {
                // The thumbnail is preferred; when it is empty the full path is used.
                String url = image.getThumbnail();
                if (TextUtils.isEmpty(url)) {
                    url = image.getPath();
                }
                GlideUrl glideUrl = new GlideUrl(url,
                        new LazyHeaders.Builder()
                                .addHeader("X-Biz-Id", "xftjapp")
                                .addHeader("X-Session-Id", AccountManager.getInstance().getmSid())
                                .build());
                Glide.with(context).load(glideUrl).apply(options).into(holder.imageView);
            } else {
                Glide.with(context).load(image.getPath()).apply(options).into(holder.imageView);
            }
        }
        // Reports the position passed to this bind.
        holder.imageView.setOnClickListener((v) -> {
            onItemClick(position, v);
        });
        if (selectedImage != null && image == selectedImage) {
            animateScale(holder.imageView);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_images_list, parent, false));
    }

    /**
     * Does not notify the adapter, so the pulse shows only when that entry is next bound.
     */
    public void setSelectedImage(RspImage selectedImage, ImageSelectListener listener) {
        this.selectedImage = selectedImage;
        this.selectionListener = listener;
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private ImageView loadingView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_detail_img);
            loadingView = itemView.findViewById(R.id.iv_loading);
        }
    }

    private ImageClickListener clickListener;

    public void setListener(ImageClickListener listener) {
        this.clickListener = listener;
    }

    interface ImageSelectListener {
        void onSelectionCleared();
    }

    public interface ImageClickListener {
        void onItemClick(int pos);
    }
}
