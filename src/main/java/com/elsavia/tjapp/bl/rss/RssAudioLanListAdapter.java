/*
 * Binds LanguageEntity choices into item_language rows and reports taps by position through an
 * optional ItemListener. Each row's look comes from the entity's checked flag and its status
 * string: background, text colour and weight, check mark, optional tag text and a corner badge.
 * The adapter keeps the caller's list itself rather than a copy, so whoever changes that list or
 * an entity's checked state must notify the adapter before rows redraw.
 */
package com.elsavia.tjapp.bl.rss;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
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
import com.elsavia.tjapp.entity.LanguageEntity;
import com.elsavia.tjapp.utils.ResourceUtils;

import java.util.List;

public class RssAudioLanListAdapter extends RecyclerView.Adapter<RssAudioLanListAdapter.LanListViewHolder> {
    private List<LanguageEntity> languages;
    private boolean enabled = true;
    private ItemListener listener;
    private long lastItemId = 0;
    private Context context;

    public RssAudioLanListAdapter(Context context, List<LanguageEntity> languages) {
        this.languages = languages;
        this.context = context;
    }

    @NonNull
    @Override
    public LanListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_language, parent, false);
        return new LanListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull LanListViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // A null entry skips all binding, so a recycled row keeps whatever it showed for its
        // previous item.
        final LanguageEntity item = languages.get(position);
        if (item != null) {
            holder.name.setText(item.getSn());
            holder.checkIcon.setVisibility(item.isChecked() ? View.VISIBLE : View.GONE);
            holder.name.setTypeface(item.isChecked() ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            Drawable background;
            // A "disable" status wins over the checked flag: a disabled entry gets the disabled
            // background even when checked.
            if ("disable".equals(item.getStatus())) background = ResourceUtils.getDrawable(R.drawable.bg_lan_btn_disabled);
            else background = item.isChecked() ? ResourceUtils.getDrawable(R.drawable.bg_lan_btn_checked) : ResourceUtils.getDrawable(R.drawable.bg_lan_btn);
            holder.root.setBackground(background);
            // Only the checked colour survives here; for unchecked rows the block below overrides
            // it. Traced: checked gives white, unchecked with "enable" gives black, unchecked with
            // any other status, including null, gives gray_999999.
            holder.name.setTextColor(item.isChecked() ? ResourceUtils.getColor(R.color.common_white) : ResourceUtils.getColor(R.color.common_black));
            // The click reports the position captured at bind time; the SuppressLint on the
            // parameter silences lint's warning about keeping it. If the list changes without a
            // rebind, the reported index can point at a different entry.
            holder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener set, taps are ignored.
                    if (listener != null) listener.onItemClick(position);
                }
            });

            if (!item.isChecked()) {
                int color;
                if ("enable".equals(item.getStatus())) color = R.color.common_black;
                else color = R.color.gray_999999;
                holder.name.setTextColor(ResourceUtils.getColor(color));
            }

            String tag = item.getTag();
            // A null tag hides the tag view; any non-null value is shown as given.
            if (tag == null) {
                holder.tag.setVisibility(View.GONE);
            } else {
                holder.tag.setVisibility(View.VISIBLE);
                holder.tag.setText(tag);
            }

            // The badge appears only on the last row and only when the list holds exactly three
            // entries; for a three-item list that is position 2, and lists of any other size show
            // no badge at all.
            if (position == languages.size() - 1 && languages.size() == 3) {
                holder.badge.setVisibility(View.VISIBLE);
                int id;
                // Badge priority matches the background rule but in a different order: checked
                // first, then "enable", and every other status gets the disabled corner.
                if (item.isChecked()) id = R.drawable.corner_tag_multi_check;
                else if ("enable".equals(item.getStatus())) id = R.drawable.corner_tag_multi;
                else id = R.drawable.corner_tag_multi_disabled;
                holder.badge.setImageDrawable(ResourceUtils.getDrawable(id));
            } else {
                holder.badge.setVisibility(View.GONE);
            }
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public int getItemCount() {
        return languages.size();
    }

    public void setItemListener(ItemListener listener) {
        this.listener = listener;
    }

    public interface ItemListener {
        void onItemClick(int position);
    }

    /**
     * Caches each row's child views once, so binding does no findViewById lookups.
     */
    class LanListViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout root;
        private TextView name;
        private ImageView icon;
        private ImageView checkIcon;
        private TextView tag;
        private ImageView badge;

        public LanListViewHolder(@NonNull View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.item);
            name = itemView.findViewById(R.id.name);
            icon = itemView.findViewById(R.id.icon);
            checkIcon = itemView.findViewById(R.id.check);
            tag = itemView.findViewById(R.id.tag);
            badge = itemView.findViewById(R.id.badge);
        }
    }
}
