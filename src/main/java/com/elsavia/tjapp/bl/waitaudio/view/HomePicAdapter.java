/*
 * Shows image thumbnails in a RecyclerView, up to a fixed number, and loads each through Glide
 * with request headers that carry the current session id. The adapter works on the list handed to
 * its constructor: setItems empties and refills that same list, then rebinds every row. Rows with
 * a thumbnail forward taps to one OnItemClickListener. That listener gets no position, so every
 * tappable row triggers the same callback.
 */
package com.elsavia.tjapp.bl.waitaudio.view;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.request.RequestOptions;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.audio.ImageInfo;
import com.elsavia.tjapp.databinding.LayoutHomePicBinding;
import com.elsavia.tjapp.entity.AccountManager;

import java.util.List;

import log.AppLogger;

public class HomePicAdapter extends RecyclerView.Adapter<HomePicAdapter.PicViewHolder> {

    private List<ImageInfo> items;
    /**
     * The constructor always replaces this initial 4, so the cap is whatever the caller passes.
     */
    private int maxItems = 4;
    OnItemClickListener itemClickListener;

    public HomePicAdapter(List<ImageInfo> items, int maxItems) {
        this.items = items;
        this.maxItems = maxItems;
    }

    @Override
    public void onBindViewHolder(@NonNull PicViewHolder holder, int position) {
        // The default image shows while loading, when the model is null and when the load fails.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.image_default)
                .fallback(R.drawable.image_default)
                .error(R.drawable.image_default);
        ImageInfo image = items.get(position);
        // Every row except the first gets the overlay, so the first thumbnail is the only one
        // shown uncovered.
        holder.binding.overlay.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        // A row without a thumbnail starts no image load and sets no click listener. Its holder
        // shows the placeholder and has any earlier load and listener cleared.
        if (image.getThumbnail() != null && !TextUtils.isEmpty(image.getThumbnail())) {
            // Each thumbnail request carries two headers: a fixed business id and the session id
            // read from AccountManager at bind time. Rows bound later therefore pick up a changed
            // session id.
            GlideUrl imageUrl = new GlideUrl(image.getThumbnail(), new LazyHeaders.Builder()
                    .addHeader("X-Biz-Id","YOUR_BIZ_ID")
                    .addHeader("X-Session-Id", AccountManager.getInstance().getmSid())
                    .build());
            Glide.with(holder.itemView.getContext()).load(imageUrl).apply(options).into(holder.binding.picImage);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick();
                    }
                }
            });
        } else {
            Glide.with(holder.itemView.getContext()).clear(holder.binding.picImage);
            holder.binding.picImage.setImageResource(R.drawable.image_default);
            holder.itemView.setOnClickListener(null);
            AppLogger.debug("HomePicAdapter", "为空");
        }
    }

    @NonNull
    @Override
    public PicViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PicViewHolder(LayoutHomePicBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    public void setItems(List<ImageInfo> items) {
        // Clears the list given to the constructor and copies the new items into it, so the
        // caller's original list changes too. Passing that same list empties it before the copy,
        // which leaves no rows.
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (items.isEmpty()) {
            return 0;
        }
        // Shows at most maxItems rows. For example, 6 items with a cap of 4 give 4 rows, and items
        // beyond the cap are never bound.
        return items.size() > maxItems ? maxItems : items.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    class PicViewHolder extends RecyclerView.ViewHolder {
        LayoutHomePicBinding binding;

        public PicViewHolder(LayoutHomePicBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }


    public interface OnItemClickListener {
        void onItemClick();

    }
}
