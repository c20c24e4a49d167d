/*
 * Binds a list of RspImage entries to rows that each hold a thumbnail and a loading spinner.
 * Entries with a path get an image at once, from the local path first, then from an http(s) URL
 * wrapped with session headers, else from the raw path. Entries without a path show a spinner that
 * runs only while the row is attached, driven by a listener kept in the row's tag. selectImage
 * marks one entry, and the next bind of that entry plays a single pulse and clears the mark. Taps
 * report the bound position to the click listener.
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

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.RspImage;

import java.util.List;

import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.load.model.GlideUrl;

public class ImageListAdapter extends RecyclerView.Adapter<ImageListAdapter.ImageViewHolder> {
    public final String TAG = this.getClass().getSimpleName();
    private Context context;
    /**
     * The caller's list is kept as given, so adding or removing entries needs the caller's notify
     * calls before the view reflects it.
     */
    private List<RspImage> images;
    private OnImageItemClickListener itemClickListener;

    /**
     * Matched by identity in onBindViewHolder and set back to null by startPulseAnimation, so the
     * pulse plays once per selectImage call.
     */
    RspImage selectedImage;
    OnImageAnimationCallback animationCallback;


    public ImageListAdapter(Context context, List<RspImage> images) {
        this.context = context;
        this.images = images;
    }


    @Override
    public ImageListAdapter.ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImageListAdapter.ImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_images_list, parent, false));
    }

    public static class ImageViewHolder extends RecyclerView.ViewHolder {
        private ImageView thumbView;
        private ImageView loadingView;
        public ImageViewHolder(View itemView) {
            super(itemView);
            thumbView = itemView.findViewById(R.id.iv_detail_img);
            loadingView = itemView.findViewById(R.id.iv_loading);
        }

    }

    @Override
    public void onBindViewHolder(ImageListAdapter.ImageViewHolder holder, int position) {
        RspImage image = images.get(position);
        // One grey drawable stands in as the placeholder, the fallback and the error image, so
        // every failure case looks the same.
        RequestOptions apply = new RequestOptions()
                .placeholder(R.drawable.bg_active_btn_grey_1dp)
                .fallback(R.drawable.bg_active_btn_grey_1dp)
                .error(R.drawable.bg_active_btn_grey_1dp);
        // A recycled holder still carries the attach listener from its previous entry; without
        // removing it, an old entry's spinner and image load would fire again on the next attach.
        if (holder.itemView.getTag() != null) {
            holder.itemView.removeOnAttachStateChangeListener((View.OnAttachStateChangeListener) holder.itemView.getTag());
        }
        // Stops any rotation left from the previous entry bound to this holder.
        holder.loadingView.clearAnimation();
        // Only entries with a path count as loaded. The rest fall to the spinner branch below.
        if (!TextUtils.isEmpty(image.getPath())) {
            holder.loadingView.setVisibility(View.GONE);
            // A local copy wins even when a remote path also exists.
            if (!TextUtils.isEmpty(image.getLocalPath())) {
                Glide.with(context)
                        .load(image.getLocalPath())
                        .apply(apply)
                        .into(holder.thumbView);
            } else {
                if (image.getPath().startsWith("http") || image.getPath().startsWith("https")) {
                    //拼接需要header的model地址
                    String thumbnail = image.getThumbnail();
                    // With no thumbnail URL the full-size path is requested instead.
                    if (TextUtils.isEmpty(thumbnail)) {
                        thumbnail = image.getPath();
                    }
                    // The session id is read from AccountManager when the row binds, so rows bound
                    // before a session change keep the old value.
                    GlideUrl imageUrlModel = new GlideUrl(thumbnail, new LazyHeaders.Builder()
                            .addHeader("X-Biz-Id", "xftjapp")
                            .addHeader("X-Session-Id", AccountManager.getInstance().getmSid())
                            .build());
                    Glide.with(context)
                            .load(imageUrlModel)
                            .apply(apply)
                            .into(holder.thumbView);
                } else {
                    // Any path not starting with "http" is handed to Glide unchanged as a string.
                    Glide.with(context)
                            .load(image.getPath())
                            .apply(apply)
                            .into(holder.thumbView);
                }
            }
        } else {
            // The spinner is shown now, but its rotation starts only on attach, so detached rows
            // do no animation work.
            holder.loadingView.setVisibility(View.VISIBLE);
            final View.OnAttachStateChangeListener attachStateChangeListener = new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    // Rotates about the view's centre, one full turn every 800 ms, with no end
                    // until clearAnimation is called.
                    Animation animation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    animation.setInterpolator(new LinearInterpolator());
                    animation.setDuration(800);
                    animation.setRepeatCount(Animation.INFINITE);
                    holder.loadingView.startAnimation(animation);
                    // In this pending state the request uses getLocalPath(), because the path is
                    // empty.
                    Glide.with(context)
                            .load(image.getLocalPath())
                            .apply(apply)
                            .into(holder.thumbView);

                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    // Detaching stops the rotation so rows scrolled off screen do not keep
                    // animating.
                    holder.loadingView.clearAnimation();
                }
            };
            holder.itemView.addOnAttachStateChangeListener(attachStateChangeListener);
            // The tag holds the listener so that the next bind of this holder can find it and
            // remove it.
            holder.itemView.setTag(attachStateChangeListener);
            // A view that is already attached gets no attach callback, so the callback is run
            // directly to start the spinner and the load.
            if (holder.itemView.isAttachedToWindow()) {
                attachStateChangeListener.onViewAttachedToWindow(holder.itemView);
            }
        }

        // The position is captured at bind time and is passed to the listener as it stands.
        holder.thumbView.setOnClickListener(view -> onItemClick(position, view));

        // The selection is checked by reference, so an equal but distinct RspImage object does not
        // trigger the pulse.
        if (selectedImage != null && image == selectedImage) {
            startPulseAnimation(holder.thumbView);
        }

    }

    private void onItemClick(int position, View view) {
        if (itemClickListener != null) {
            itemClickListener.onPositionClicked(position);
        }
    }

    /**
     * The callback is notified before the pulse starts. Clearing selectedImage keeps rebinds of
     * the same row from pulsing again. Width goes 1 to 1.06 to 1 and height 1 to 1.045 to 1, both
     * over 600 ms and started together.
     */
    private void startPulseAnimation(ImageView imageView) {

        if (animationCallback != null) {
            animationCallback.onAnimationRequested();
            imageView.clearAnimation();
        }
        selectedImage = null;
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(imageView, "scaleX", 1f, 1.06f, 1f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(imageView, "scaleY", 1f, 1.045f, 1f);
        int duration = 600; // 动画持续时间（毫秒）
        scaleXAnimator.setDuration(duration);
        scaleYAnimator.setDuration(duration);

        scaleXAnimator.start();
        scaleYAnimator.start();
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    /**
     * Only stores the choice. The pulse appears when the caller makes that entry's row bind again,
     * for example with a notify call.
     */
    public void selectImage(RspImage image, OnImageAnimationCallback animationCallback) {
        selectedImage = image;
        this.animationCallback = animationCallback;
    }

    /**
     * Receives the adapter position of the tapped thumbnail.
     */
    public interface OnImageItemClickListener {
        void onPositionClicked(int position);
    }

    public void setListener(OnImageItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Notified once, just before a selected entry's pulse starts.
     */
    interface OnImageAnimationCallback {
        void onAnimationRequested();
    }
}
