/*
 * Binds podcast episodes into item_rss_audio_show rows: a Glide-loaded cover, the file name, a
 * formatted duration and a formatted size. Zero durations and sizes show as "--" instead of a
 * formatted value, and an empty cover link loads the bundled default icon through the same
 * rounded, cropped options. The adapter keeps the caller's episode list itself, so whoever changes
 * that list must notify the adapter before rows update.
 */
package com.elsavia.tjapp.bl.rss;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.utils.FileSizeUtils;
import com.elsavia.tjapp.utils.TimeUtils;
import com.elsavia.tjapp.utils.ui.DensityUtils;

import java.util.List;

import zy.StringUtils;

public class RssAudioShowAdapter extends RecyclerView.Adapter<RssAudioShowAdapter.RssViewHolder> {
    private Context context;
    private List<PodcastEpisodesResponse.Episode> episodes;

    public RssAudioShowAdapter(Context context, List<PodcastEpisodesResponse.Episode> episodes) {
        this.context = context;
        this.episodes = episodes;
    }

    @NonNull
    @Override
    public RssViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rss_audio_show, parent, false);
        return new RssViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull RssViewHolder holder, int i) {
        PodcastEpisodesResponse.Episode item = episodes.get(i);
        // The 8 dp radius is converted to pixels on every bind, so corners look the same on
        // screens of any density.
        RoundedCorners corners = new RoundedCorners(DensityUtils.dp2px(8.0F));
        // MultiTransformation applies CenterCrop before RoundedCorners, so the corners are cut on
        // the cropped edges; placeholder, fallback and error all use the default icon, so the
        // cover never stays blank while loading or after a failed load.
        RequestOptions options = new RequestOptions()
                .transform(new MultiTransformation<>(new CenterCrop(), corners))
                .placeholder(R.drawable.default_icon)
                .fallback(R.drawable.default_icon)
                .error(R.drawable.default_icon);
        if (StringUtils.isEmpty(item.getCoverImageLink())) {
            // The resource id is loaded through Glide with the same options, so the default cover
            // gets the same crop and rounding as a remote one.
            Glide.with(context).load(Integer.valueOf(R.drawable.default_icon)).apply(options).into(holder.cover);
        } else {
            Glide.with(context).load(item.getCoverImageLink()).apply(options).into(holder.cover);
        }
        holder.title.setText(item.getFileName());
        String duration = "--";
        long durationLong = item.getFileDuration();
        // Only an exact zero counts as missing; a zero-length duration therefore shows "--", not a
        // formatted zero.
        if (durationLong != 0) duration = TimeUtils.formatDuration(durationLong);
        holder.duration.setText(duration);
        String size = "--";
        long sizeCount = item.getFileSize();
        if (sizeCount != 0) size = FileSizeUtils.formatFileSize(sizeCount);
        // size starts as "--", so the size and its label are hidden only when formatFileSize
        // returns something StringUtils.isEmpty treats as empty.
        if (!StringUtils.isEmpty(size)) {
            holder.size.setVisibility(View.VISIBLE);
            holder.size.setText(size);
            holder.sizeLabel.setVisibility(View.VISIBLE);
        } else {
            holder.size.setVisibility(View.GONE);
            holder.sizeLabel.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return episodes.size();
    }

    /**
     * Static, so holders keep no reference to the adapter; the fields are package-private so
     * onBindViewHolder can write to them directly.
     */
    public static class RssViewHolder extends RecyclerView.ViewHolder {
        ImageView cover;
        TextView title;
        TextView duration;
        TextView size;
        TextView sizeLabel;

        public RssViewHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.cover);
            title = itemView.findViewById(R.id.title);
            duration = itemView.findViewById(R.id.duration);
            size = itemView.findViewById(R.id.size);
            sizeLabel = itemView.findViewById(R.id.size_label);
        }
    }
}
