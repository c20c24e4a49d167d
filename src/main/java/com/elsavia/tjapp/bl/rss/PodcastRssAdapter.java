/*
 * Binds a list of RSS audio file items into item_podcast_rss rows, each with a rounded cover
 * image, name, duration and size. Glide loads the covers and falls back to a default podcast
 * drawable when the link is empty or the load fails. A duration or size of zero is shown as --.
 * The adapter keeps the list it was given, so changes to that list need a notify call before they
 * appear.
 */
package com.elsavia.tjapp.bl.rss;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.utils.DateFormatUtils;
import com.elsavia.tjapp.utils.ui.DisplayUtil;
import com.iflytek.common.utils.StringUtils;
import app.storage.StorageUtils;

import java.util.List;

public class PodcastRssAdapter extends RecyclerView.Adapter<PodcastRssAdapter.PodcastViewHolder> {

    private Context context;
    /**
     * This is the same list object passed to the constructor; getItemCount reads its current size.
     */
    private List<RssFileList.RssFileItem> items;

    public PodcastRssAdapter(Context context, List<RssFileList.RssFileItem> data) {
        this.context = context;
        this.items = data;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(PodcastViewHolder holder, int position) {
        RssFileList.RssFileItem fileItem = items.get(position);
        // The 8 dp corner radius is converted to pixels for the device density.
        RoundedCorners roundedCorners = new RoundedCorners(DisplayUtil.dpToPx(8.0F));
        // CenterCrop runs before the rounding, so the image first fills the view and then has its
        // corners clipped.
        RequestOptions requestOptions = new RequestOptions()
                .transform(new MultiTransformation<>(new CenterCrop(), roundedCorners))
                .placeholder(R.drawable.icon_podcast_rss_audio_default)
                .error(R.drawable.icon_podcast_rss_audio_default)
                .fallback(R.drawable.icon_podcast_rss_audio_default);
        // An empty link loads the default drawable directly, through the same options, so it gets
        // the same crop and corners.
        if (StringUtils.isEmpty(fileItem.getCoverImageLink())) {
            Glide.with(context).load(R.drawable.icon_podcast_rss_audio_default)
                    .apply(requestOptions)
                    .into(holder.icon);
        } else {
            Glide.with(context).load(fileItem.getCoverImageLink()).apply(requestOptions).into(holder.icon);
        }

        holder.nameText.setText(fileItem.getFileName());
        long fileDuration = fileItem.getFileDuration();
        // Zero marks an unknown duration; any other value goes through
        // DateFormatUtils.formatShortDurationSafe.
        String s = fileDuration == 0 ? "--" : DateFormatUtils.formatShortDurationSafe(fileDuration);
        holder.durationText.setText(s);
        long fileSize = fileItem.getFileSize();
        String s2 = fileSize == 0 ? "--" : StorageUtils.formatFileSize(fileSize);

        // A zero size becomes --, so the size and dot views are hidden only when formatFileSize
        // returns empty text; setting visibility in both branches resets recycled rows.
        if (!StringUtils.isEmpty(s2)) {
            holder.sizeText.setVisibility(View.VISIBLE);
            holder.sizeText.setText(s2);
            holder.dotText.setVisibility(View.VISIBLE);
        } else {
            holder.sizeText.setVisibility(View.GONE);
            holder.dotText.setVisibility(View.GONE);
        }
    }

    @Override
    public PodcastViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_podcast_rss, parent, false);
        return new PodcastViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class PodcastViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView nameText;
        TextView durationText;

        TextView sizeText;
        TextView dotText;

        public PodcastViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.img_rss_audioIcon);
            nameText = itemView.findViewById(R.id.tv_rss_audioName);
            durationText = itemView.findViewById(R.id.tv_rss_audioDuration);
            sizeText = itemView.findViewById(R.id.tv_rss_size);
            dotText = itemView.findViewById(R.id.tv_rss_dot);
        }
    }
}
