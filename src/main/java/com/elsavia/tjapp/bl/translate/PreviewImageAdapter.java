/*
 * Shows full images in PhotoView rows, each from an RspImage that supplies either a server path or
 * a local path. Paths starting with http are loaded through a GlideUrl carrying a business id
 * header and the current session id from AccountManager. Any other path is passed to Glide as it
 * is. A tap on a photo hands the listener the position, the RspImage and the PhotoView itself.
 */
package com.elsavia.tjapp.bl.translate;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.request.RequestOptions;
import com.github.chrisbanes.photoview.PhotoView;
import com.elsavia.tjapp.R;
import app.databinding.PhotoViewBinding;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.RspImage;

import java.util.List;

import com.elsavia.tjapp.utils.system.StringUtils;

public class PreviewImageAdapter extends RecyclerView.Adapter<PreviewImageAdapter.PreviewViewHolder> {

    private List<RspImage> images;

    private OnImageClickListener listener;

    private Context context;


    public PreviewImageAdapter(Context context, List<RspImage> images) {
        this.images = images;
        this.context = context;
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(@NonNull PreviewViewHolder holder, int position) {
        PhotoView photo = holder.binding.photoView;
        RspImage rspImage = images.get(position);
        String path;
        // The server path wins when it is present; otherwise the local path is used, and it must
        // not be null because startsWith is called on it below.
        if (!StringUtils.isEmpty(rspImage.getPath())) {
            path = rspImage.getPath();
        } else {
            path = rspImage.getLocalPath();
        }
        ViewParent viewParent = photo.getParent();
        if (viewParent != null) {
            ((ViewGroup)viewParent).removeView(photo);
        }
        // Matches both http and https URLs, since both begin with "http".
        if (path.startsWith("http") || path.startsWith("https")) {
            // Remote images are requested with the session headers
            GlideUrl url = new GlideUrl(path, new LazyHeaders.Builder().addHeader("X-Biz-Id", "YOUR_BIZ_ID").addHeader("X-Session-Id", AccountManager.getInstance().getmSid()).build());

            // The placeholder shows while loading; the fallback covers a null model and the error
            // drawable covers a failed load, and both use the loading icon.
            RequestOptions options = new RequestOptions().placeholder(R.drawable.image_default)
                    .fallback(R.drawable.loading_icon).error(R.drawable.loading_icon);
            // Requests are tied to the context given at construction, not to the row's view.
            Glide.with(context).load(url).apply(options).into(photo);
        } else {
            RequestOptions options = new RequestOptions().placeholder(R.drawable.image_default)
                    .fallback(R.drawable.loading_icon).error(R.drawable.loading_icon);
            Glide.with(context).load(path).apply(options).into(photo);
        }

        photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // position and rspImage are the values captured when this row was bound.
                    listener.onImageClick(position, rspImage, photo);

                }
            }
        });

    }

    @NonNull
    @Override
    public PreviewViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.item_preview_image, parent, false);
        return new PreviewViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return images == null ? 0 : images.size();
    }

    public void setOnItemClickListener(OnImageClickListener listener) {
        this.listener = listener;
    }

    static class PreviewViewHolder extends RecyclerView.ViewHolder {

        public PhotoViewBinding binding;

        public PreviewViewHolder(@NonNull View itemView) {
            super(itemView);
            // The binding created here gives onBindViewHolder its photoView.
            binding = DataBindingUtil.bind(itemView);
        }
    }

    public interface OnImageClickListener {
        void onImageClick(int position, RspImage image, PhotoView photoView);
    }

}
