/*
 * Binds AudioLanEntity rows into the same row layout the language list uses and forwards taps to
 * TransferItemListener by position. The checked flag sets a row's check icon, background and white
 * text. For unchecked rows the support flag sets only the text colour.
 */
package com.elsavia.tjapp.transfer;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.entity.response.AudioLanEntity;
import com.elsavia.tjapp.utils.ResourceUtils;

import java.util.List;

/**
 * Rows reuse the language list layout. getItemCount reads audioList directly, so the list passed in
 * must be non-null; it is kept as passed, so whoever changes it must notify this adapter.
 */
public class TransferAudioAdapter extends RecyclerView.Adapter<TransferAudioAdapter.TransferViewHolder> {
    private List<AudioLanEntity> audioList;
    private TransferItemListener itemListener;

    public TransferAudioAdapter(List<AudioLanEntity> audioList) {
        this.audioList = audioList;
    }

    @NonNull
    @Override
    public TransferViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TransferViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_audio_language, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull TransferViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // The entity is used without a null check, so every element of the list must be non-null.
        AudioLanEntity entity = audioList.get(position);
        holder.nameView.setText(entity.getName());
        holder.checkIcon.setVisibility(entity.isChecked() ? View.VISIBLE : View.GONE);
        // Only two backgrounds exist here; an unsupported item uses the normal one, unlike the
        // language list's disable look.
        Drawable drawable = entity.isChecked() ? ResourceUtils.getDrawable(R.drawable.bg_transfer_audio_item_checked)
                : ResourceUtils.getDrawable(R.drawable.bg_transfer_audio_item_normal);
        holder.container.setBackground(drawable);
        holder.nameView.setTextColor(entity.isChecked() ? ResourceUtils.getColor(R.color.white)
                : ResourceUtils.getColor(R.color.color_697080));
        // The listener field is read when the row is tapped, so a null listener makes the tap a
        // no-op.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                {
                    if (itemListener != null) {
                        itemListener.onItemClick(position);
                    }
                }
            }
        });
        // Overrides the colour just set for unchecked rows: supported stays 697080, unsupported
        // becomes text_disable; for example an unchecked, unsupported item gets the normal
        // background with text_disable text.
        if (!entity.isChecked()) {
            int color = entity.isSupport() ? R.color.color_697080 : R.color.text_disable;
            holder.nameView.setTextColor(ResourceUtils.getColor(color));
        }

        String tag = entity.getBetaTag();
        // Only a null beta tag hides the tag view; any other string, even an empty one, is shown.
        if (tag == null) {
            holder.tagView.setVisibility(View.GONE);
        } else {
            holder.tagView.setVisibility(View.VISIBLE);
            holder.tagView.setText(tag);
        }
    }

    @Override
    public int getItemCount() {
        return audioList.size();
    }

    public interface TransferItemListener {
        void onItemClick(int position);
    }

    /**
     * Replaces the previous listener; null stops taps from being reported.
     */
    public void setItemListener(TransferItemListener itemListener) {
        this.itemListener = itemListener;
    }

    class TransferViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout container;
        private TextView nameView;
        private ImageView icon;
        private ImageView checkIcon;
        private TextView tagView;

        /**
         * These ids come from list_item_audio_language, shared with the language list adapter,
         * whose holder also looks up a badge view.
         */
        public TransferViewHolder(@NonNull View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.audio_lan_item);
            nameView = itemView.findViewById(R.id.tv_name);
            icon = itemView.findViewById(R.id.iv_icon);
            checkIcon = itemView.findViewById(R.id.iv_lan_check);
            tagView = itemView.findViewById(R.id.tag_view);
        }
    }
}
