/*
 * Shows a list of RspImage entries in a RecyclerView, inflating one item_images_share row per
 * entry and loading its picture with Glide. onCreateViewHolder looks up the picture and loading
 * views once per row. onBindViewHolder then picks a source for each position: a local path first,
 * otherwise the thumbnail or path of an http address sent with request headers, otherwise the path
 * as given. The adapter keeps the list it was handed rather than a copy, so the caller must notify
 * the adapter after changing that list.
 */
package app.editor;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.RspImage;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;

import java.util.List;

public class ImagePreviewAdapter extends RecyclerView.Adapter<ImagePreviewAdapter.ImageViewHolder> {
    public final String tag = this.getClass().getSimpleName();

    // 数据
    private List<RspImage> images;
    /**
     * Every Glide request is started with this context, so loads follow its lifecycle.
     */
    private Context context;
    private ImageListener listener;

    // 外部使用的接口对象
    public interface ImageListener {
    }

    // 构造方法
    public ImagePreviewAdapter(Context context, List<RspImage> images) {
        super();
        this.context = context;
        this.images = images;
    }


    // 绑定holder
    @Override
    public void onBindViewHolder(@NonNull ImagePreviewAdapter.ImageViewHolder holder, final int position) {
        // 当前图片
        RspImage image = images.get(position);
        // One grey drawable serves three roles: it shows while loading, when the model is null
        // (fallback) and when the load fails (error).
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.bg_active_btn_grey_1dp)
                .fallback(R.drawable.bg_active_btn_grey_1dp)
                .error(R.drawable.bg_active_btn_grey_1dp);
        // Stops any animation left on the loading view of a recycled row.
        holder.getLoadingView(holder).clearAnimation();
        // A row without a path shows only the loading view and starts no Glide load.
        if (TextUtils.isEmpty(image.getPath())) {
            // Clearing cancels a load that a recycled holder may still have pending, so an earlier
            // picture cannot land in this row later.
            Glide.with(context).clear(holder.getImageView(holder));
            holder.getImageView(holder).setImageDrawable(null);
            holder.getLoadingView(holder).setVisibility(View.VISIBLE);
        } else {
            holder.getLoadingView(holder).setVisibility(View.GONE);
            // A local path wins even when a remote path is also set.
            if (!TextUtils.isEmpty(image.getLocalPath())) {
                Glide.with(context).load(image.getLocalPath()).apply(options).into(holder.getImageView(holder));
            } else {
                // The check is made on the path, but the URL loaded may be the thumbnail; for
                // example, an https path with an empty thumbnail loads the path itself.
                if (image.getPath().startsWith("http") || image.getPath().startsWith("https")) {
                    String mThumbUrl = image.getThumbnail();
                    if (TextUtils.isEmpty(mThumbUrl)) {
                        mThumbUrl = image.getPath();
                    }
                    // The session id is read from AccountManager on every bind, so each load
                    // carries the current session.
                    GlideUrl ImageUrl = new GlideUrl(mThumbUrl, new LazyHeaders.Builder()
                            .addHeader("X-Biz-Id", "YOUR_BIZ_ID")
                            .addHeader("X-Session-Id", AccountManager.getInstance().getmSid())
                            .build());
                    Glide.with(context).load(ImageUrl).apply(options).into(holder.getImageView(holder));
                } else {
                    // Any other path string is handed to Glide without headers.
                    Glide.with(context).load(image.getPath()).apply(options).into(holder.getImageView(holder));
                }
            }
        }
    }

    //获取图片视图
    @NonNull
    @Override
    public ImagePreviewAdapter.ImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 创建条目
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_images_share, parent, false);
        return (new ImageViewHolder(view));
    }


    // 获取图片数量
    @Override
    public int getItemCount() {
        // The list given to the constructor must not be null.
        return images.size();
    }

    // 图片控件
    public static class ImageViewHolder extends RecyclerView.ViewHolder {
        //detail_img
        private ImageView imageView;
        private ImageView loadingView;

        //view
        public ImageViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.iv_detail_img);
            loadingView = view.findViewById(R.id.iv_loading);
        }

        //imageview
        static ImageView getImageView(ImageViewHolder imageViewHolder) {
            return imageViewHolder.imageView;
        }

        //loadingview
        static ImageView getLoadingView(ImageViewHolder imageViewHolder) {
            return imageViewHolder.loadingView;
        }
    }


    public void setListener(ImageListener listener) {
        this.listener = listener;
    }
}
