/*
 * Binds RspImage entries to rows of a view binding that pairs a spinner view (imageView) with an
 * image view (imageView2), plus a divider hidden on the first row. Binding is skipped once the
 * weakly held context is gone or its Activity is finishing. Entries with an empty path show the
 * spinner and start their Glide request chain only when the row attaches. Other entries pick the
 * local path, then an http(s) model with session headers, then the raw path. A tap on the image
 * reports the RspImage itself.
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

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.g0_2;
import com.bumptech.glide.load.resource.bitmap.l_2;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.RspImage;
import com.elsavia.tjapp.utils.ui.DisplayUtil;

import java.lang.ref.WeakReference;
import java.util.List;

import app.databinding.DetailPicHeaderBinding;
import imageload.CombinedTransformation;
import imageload.ImageDataSource;
import imagemodel.HttpHeaders;
import imagemodel.ImageUrlModel;
import imagetarget.ImageTarget;

public class ThumbnailAdapter extends RecyclerView.Adapter<ThumbnailAdapter.ThumbnailViewHolder> {
    /**
     * Held weakly so the adapter does not keep the context alive, and binding stops once it has
     * been cleared.
     */
    private final WeakReference<Context> contextRef;
    private List<RspImage> images;
    OnThumbnailClickListener listener;

    /**
     * Returns the adapter's own list, so changes made through it need a notify call to show.
     */
    public List<RspImage> getImages() {
        return images;
    }

    public ThumbnailAdapter(Context context, List<RspImage> images) {
        contextRef = new WeakReference<>(context);
        this.images = images;
    }

    @Override
    public ThumbnailAdapter.ThumbnailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        return new ThumbnailViewHolder(DetailPicHeaderBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(ThumbnailViewHolder holder, int position) {

        // An early return here leaves a recycled row showing its previous entry's views.
        Context context = contextRef.get();
        if (context == null)
            return;
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return;
            }
        }
        // g0_2 receives 6 dp converted to pixels by DisplayUtil.dpToPx.
        g0_2 cornersTransformation = new g0_2(DisplayUtil.dpToPx(6));
        // Built again on every bind. The CombinedTransformation pairs a new l_2 with the g0_2
        // above, and W, j and i all receive the same grey drawable.
        RequestOptions apply = new RequestOptions().g().i0(new CombinedTransformation<>(new l_2(), cornersTransformation)).
                W(R.drawable.bg_active_btn_grey_6dp)
                .j(R.drawable.bg_active_btn_grey_6dp)
                .i(R.drawable.bg_active_btn_grey_6dp);
        RspImage image = images.get(position);
        // Clears any rotation left from the previous entry on this holder.
        holder.binding.imageView.clearAnimation();
        // Only the first row hides the divider view, and other rows show it.
        holder.binding.view.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        // Removes the previous entry's attach listener, so it cannot restart an old spinner or
        // request on this recycled holder.
        if (holder.itemView.getTag() != null) {
            holder.itemView.removeOnAttachStateChangeListener((View.OnAttachStateChangeListener) holder.itemView.getTag());
        }
        // An empty path marks the entry as pending. This same test drives the spinner's
        // visibility below, so both checks must stay in step.
        if (TextUtils.isEmpty(image.getPath())) {
            final View.OnAttachStateChangeListener attachStateChangeListener = new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    // One full turn about the centre every 800 ms, repeating until clearAnimation
                    // is called.
                    Animation animation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    animation.setInterpolator(new LinearInterpolator());
                    animation.setDuration(800);
                    animation.setRepeatCount(Animation.INFINITE);
                    holder.binding.imageView.startAnimation(animation);
                    // Uses the row's own context rather than contextRef, and passes getLocalPath()
                    // because the path is empty in this branch.
                    Glide.with(holder.itemView.getContext())
                            .y(image.getLocalPath())
                            .b(apply)
                            .y0(holder.binding.imageView2);

                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    // Detaching stops the rotation so off-screen rows do not animate.
                    holder.binding.imageView.clearAnimation();
                }
            };
            holder.itemView.addOnAttachStateChangeListener(attachStateChangeListener);
            // Stored in the tag so the next bind of this holder can remove it.
            holder.itemView.setTag(attachStateChangeListener);
            // Rows that are already attached get no attach callback, so it is run directly here.
            if (holder.itemView.isAttachedToWindow()) {
                attachStateChangeListener.onViewAttachedToWindow(holder.itemView);
            }
        } else {
            // A local copy is used first, even when a remote path also exists.
            if (!TextUtils.isEmpty(image.getLocalPath())) {
                Glide.with(holder.itemView.getContext())
                        .y(image.getLocalPath())
                        .b(apply)
                        .y0(holder.binding.imageView2);
            } else {
                if (image.getPath().startsWith("http") || image.getPath().startsWith("https")) {
                    //拼接需要header的model地址
                    String thumbnail = image.getThumbnail();
                    // With no thumbnail URL the full-size path is requested instead.
                    if (TextUtils.isEmpty(thumbnail)) {
                        thumbnail = image.getPath();
                    }
                    // The session id is read from AccountManager at bind time, so rows bound
                    // earlier keep the value from that moment.
                    ImageUrlModel imageUrlModel = new ImageUrlModel(thumbnail, new HttpHeaders.Builder()
                            .addHeader("X-Biz-Id", "xftjapp")
                            .addHeader("X-Session-Id", AccountManager.getInstance().getmSid())
                            .build());
                    Glide.with(holder.itemView.getContext())
                            .x(imageUrlModel)
                            .b(apply)
                            .y0(holder.binding.imageView2);
                } else {
                    // Paths not starting with "http" go through as plain strings.
                    Glide.with(holder.itemView.getContext())
                            .y(image.getPath())
                            .b(apply)
                            .m0(new RequestListener<Drawable>() {
                                // Both callbacks only return false and do nothing else.
                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, ImageTarget<Drawable> target, boolean isFirstResource) {

                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, ImageTarget<Drawable> target, ImageDataSource dataSource, boolean isFirstResource) {
                                    return false;
                                }
                            })
                            .y0(holder.binding.imageView2);
                }
            }
        }
        // Runs after the load branches and uses the same empty-path test, so the spinner shows
        // only for pending entries and is hidden again when a recycled row gets a loaded entry.
        if (TextUtils.isEmpty(image.getPath())) {//缩略图
            holder.binding.imageView.setVisibility(View.VISIBLE);
        } else {
            holder.binding.imageView.setVisibility(View.GONE);
        }
        // The listener receives the RspImage object rather than a position, so it stays correct
        // even if positions shift.
        holder.binding.imageView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onThumbnailClick(image);
                }
            }
        });


}

@Override
    public int getItemCount() {
        // Reads the caller's list directly, so it follows that list's current size.
        return images.size();
    }

    /**
     * Inner class holding the generated binding, so views are reached through binding fields
     * instead of lookups by id.
     */
    class ThumbnailViewHolder extends RecyclerView.ViewHolder {
        DetailPicHeaderBinding binding;

        public ThumbnailViewHolder(DetailPicHeaderBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

    }

    public void setOnItemClickListener(OnThumbnailClickListener listener) {
        this.listener = listener;
    }

    /**
     * Called with the tapped entry, and not called at all while no listener is set.
     */
    interface OnThumbnailClickListener {
        void onThumbnailClick(RspImage image);

    }




}
