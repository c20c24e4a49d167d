/*
 * Shows a list of RspImage entries as picture cells. Each cell has a divider, hidden on the first
 * item, and a center image that Glide loads with center-crop and rounded corners. A left image
 * spins while the entry has no path. The image source is picked in order: the local path, then a
 * remote URL sent with request headers, then the path as given. The attach-state listener is kept
 * in the item view's tag, so the next bind of that recycled view can remove it. Clicks on the
 * center image pass the bound entry to the listener set through setOnItemClickListener.
 */
package com.elsavia.tjapp.audio;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.elsavia.tjapp.databinding.LayoutDetailPicHeaderBinding;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.RspImage;
import com.elsavia.tjapp.utils.ui.DensityUtils;

import java.lang.ref.WeakReference;
import java.util.List;

public class HeaderPicAdapter extends RecyclerView.Adapter<HeaderPicAdapter.PicViewHolder> {

    /**
     * Held weakly so the adapter does not keep the context alive; binding stops early once it has
     * been cleared.
     */
    private final WeakReference<Context> contextRef;
    /**
     * Read when a click happens, not at bind time, so a listener set after the rows are bound
     * still receives clicks.
     */
    PicClickListener listener;
    /**
     * Held by reference; getItemCount and binding read it directly, so outside changes to this
     * list need a RecyclerView notify call to show.
     */
    private List<RspImage> images;

    public HeaderPicAdapter(Context context, List<RspImage> images) {
        contextRef = new WeakReference<>(context);
        this.images = images;
    }

    public List<RspImage> getImages() {
        return images;
    }

    @Override
    public void onBindViewHolder(@NonNull final PicViewHolder holder, int position) {
        Context context = contextRef.get();
        // When the context is gone or the activity is finishing, nothing in the recycled view is
        // reset, so it keeps its previous content.
        if (context == null) return;
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) return;
        }
        RoundedCorners roundedCorners = new RoundedCorners(DensityUtils.dpToPx(6.0F));
        // Built on each bind; the same drawable serves as placeholder, as fallback for a null
        // model, and as error image.
        RequestOptions options = new RequestOptions()
                .dontAnimate()
                .transform(new MultiTransformation(new CenterCrop(), roundedCorners))
                .placeholder(2131230893)
                .fallback(2131230893)
                .error(2131230893);
        final RspImage image = images.get(position);
        // Stops any rotation left from the entry this recycled holder showed before.
        holder.binding.leftImage.clearAnimation();
        holder.binding.divider.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        // Removes the listener added by the previous bind of this view. Without it, listeners
        // would pile up, and an old entry's local file could load into this cell on the next
        // attach.
        if (holder.itemView.getTag() != null) {
            holder.itemView.removeOnAttachStateChangeListener((View.OnAttachStateChangeListener) holder.itemView.getTag());
        }
        // An item counts as pending when its path is empty.
        if (TextUtils.isEmpty(image.getPath())) {
            // Image not uploaded yet: show a spinning indicator while attached and load the local file
            View.OnAttachStateChangeListener listener = new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    // Pivots of 0.5 relative to the view itself turn it around its center: one
                    // full turn per 800 ms, and a repeat count of -1 makes it repeat forever.
                    RotateAnimation rotate = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    LinearInterpolator lin = new LinearInterpolator();
                    rotate.setInterpolator(lin);
                    rotate.setDuration(800);
                    rotate.setRepeatCount(-1);
                    holder.binding.leftImage.startAnimation(rotate);
                    // The local file is loaded when the view is attached (or at bind if already
                    // attached), and again on every later attach.
                    Glide.with(holder.itemView.getContext()).load(image.getLocalPath()).apply(options).into(holder.binding.centerImage);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    // Stops the spin while the view is off screen; the next attach starts it
                    // again.
                    holder.binding.leftImage.clearAnimation();
                }
            };
            holder.itemView.addOnAttachStateChangeListener(listener);
            // The tag is where the next bind looks for this listener so it can remove it.
            holder.itemView.setTag(listener);
            // A view that is already attached gets no attach callback, so the spinner and the load
            // are started here directly.
            if (holder.itemView.isAttachedToWindow()) {
                listener.onViewAttachedToWindow(holder.itemView);
            }
        } else {
            // A local path wins even when a path is also set, so no network fetch is made.
            if (!TextUtils.isEmpty(image.getLocalPath())) {
                Glide.with(holder.itemView.getContext()).load(image.getLocalPath()).apply(options).into(holder.binding.centerImage);
            } else if (image.getPath().startsWith("http") || image.getPath().startsWith("https")) {
                String url = image.getThumbnail();
                if (TextUtils.isEmpty(url)) {
                    url = image.getPath();
                }
                // The header values are read at bind time, including the current session id from
                // AccountManager.
                GlideUrl glideUrl = new GlideUrl(url,
                        new LazyHeaders.Builder()
                                .addHeader("X-Biz-Id", "xftjapp")
                                .addHeader("X-Session-Id", AccountManager.getInstance().getmSid())
                                .build());
                Glide.with(holder.itemView.getContext()).load(glideUrl).apply(options).into(holder.binding.centerImage);
            } else {
                // A path that is neither empty nor http-prefixed goes to Glide as a plain string.
                // Both callbacks return false, so Glide still applies the error drawable or sets
                // the resource as it normally would.
                Glide.with(holder.itemView.getContext()).load(image.getPath())
                        .apply(options).addListener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                }).into(holder.binding.centerImage);
            }
        }
        // Uses the same rule as the pending check above: the spinner shows unless the path is set.
        if (!TextUtils.isEmpty(image.getPath()))
            holder.binding.leftImage.setVisibility(View.GONE);
        else
            holder.binding.leftImage.setVisibility(View.VISIBLE);
        // The click carries the bound entry rather than a position.
        holder.binding.centerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onPicClick(image);
            }
        });
    }

    @NonNull
    @Override
    public PicViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToParent false because RecyclerView attaches the row itself.
        return new PicViewHolder(LayoutDetailPicHeaderBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    public void setOnItemClickListener(PicClickListener listener) {
        this.listener = listener;
    }

    interface PicClickListener {
        void onPicClick(RspImage picBean);
    }

    /**
     * An inner class, so each holder keeps a reference to its adapter.
     */
    class PicViewHolder extends RecyclerView.ViewHolder {
        LayoutDetailPicHeaderBinding binding;

        public PicViewHolder(LayoutDetailPicHeaderBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
