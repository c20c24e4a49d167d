/*
 * Shows RspImage entries in item_images_share cells with a main image and a loading view. An entry
 * with no path gets a visible, static loading view and an empty image, and no load is started.
 * Other entries pick their source in order: local path, then a remote URL with request headers,
 * then the path as given.
 */
package com.elsavia.tjapp.audio;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class ImageShareAdapter extends RecyclerView.Adapter<ImageShareAdapter.ViewHolder> {

    private List<RspImage> images;
    private Context context;
    public final String className = getClass().getSimpleName();

    public ImageShareAdapter(Context context, List<RspImage> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        final RspImage image = images.get(position);
        // The same drawable is used as placeholder, fallback and error image.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.bg_afterbind)
                .fallback(R.drawable.bg_afterbind)
                .error(R.drawable.bg_afterbind);
        // Clears any animation on the loading view before rebinding.
        holder.loadingView.clearAnimation();
        if (TextUtils.isEmpty(image.getPath())) {
            // Cancels the Glide request for this recycled view so a late load from its previous
            // entry cannot land here, then removes the drawable.
            Glide.with(context).clear(holder.imageView);
            holder.imageView.setImageDrawable(null);
            holder.loadingView.setVisibility(View.VISIBLE);
        } else {
            holder.loadingView.setVisibility(View.GONE);
            // A local path takes precedence over the remote one.
            if (!TextUtils.isEmpty(image.getLocalPath())) {
                Glide.with(context).load(image.getLocalPath()).apply(options).into(holder.imageView);
            } else if (image.getPath().startsWith("http") || image.getPath().startsWith("https")) {
                // The thumbnail is used when present, otherwise the full path.
                String url = image.getThumbnail();
                if (TextUtils.isEmpty(url)) {
                    url = image.getPath();
                }
                // The session header value is read from AccountManager at bind time.
                GlideUrl glideUrl = new GlideUrl(url,
                        new LazyHeaders.Builder()
                                .addHeader("X-Biz-Id", "xftjapp")
                                .addHeader("X-Session-Id", AccountManager.getInstance().getmSid())
                                .build());
                Glide.with(context).load(glideUrl).apply(options).into(holder.imageView);
            } else {
                // A non-http path is handed to Glide as a plain string.
                Glide.with(context).load(image.getPath()).apply(options).into(holder.imageView);
            }
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_images_share, parent, false));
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

    private ShareListener listener;

    public void setListener(ShareListener listener) {
        this.listener = listener;
    }

    public interface ShareListener {
    }
}
