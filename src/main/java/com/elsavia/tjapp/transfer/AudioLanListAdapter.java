/*
 * Binds a caller-owned list of LanguageEntity items into list_item_audio_language rows and reports
 * taps by position through LanItemListener. Each bind styles the row from two inputs: the checked
 * flag and the status string. The checked flag drives the check icon, bold text and white text,
 * and the status picks between the enable and disable looks. The list is kept as passed and read
 * on every bind and count, so changes to it must be followed by a RecyclerView notify call.
 */
package com.elsavia.tjapp.transfer;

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

public class AudioLanListAdapter extends RecyclerView.Adapter<AudioLanListAdapter.LanViewHolder> {
    /**
     * Held by reference, not copied; getItemCount and onBindViewHolder both read it, so it must be
     * non-null.
     */
    private List<LanguageEntity> languages;
    private Context context;
    private LanItemListener itemListener;
    private boolean selectable = true;
    private long lastUpdateTime = 0;

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public AudioLanListAdapter(Context context, List<LanguageEntity> languages) {
        this.languages = languages;
        this.context = context;
    }

    @NonNull
    @Override
    public LanViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        return new LanViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_audio_language, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull LanViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        LanguageEntity entity = languages.get(position);
        // A null entry returns before any view is set, so the holder keeps the content it last
        // showed.
        if (entity == null) {
            return;
        }
        // The badge is shown only on the last item of a list holding exactly six languages
        if (position == languages.size() - 1 && languages.size() == 6) {
            holder.badgeView.setVisibility(View.VISIBLE);
            // Checked takes precedence over status for the badge: a checked sixth item shows the
            // selected icon even when its status is disable.
            int rId = 0;
            if (entity.isChecked()) {
                rId = R.drawable.icon_lan_30_selected;
            } else if ("enable".equals(entity.getStatus())) {
                rId = R.drawable.icon_lan_30_enable;
            } else {
                rId = R.drawable.icon_lan_30_disable;
            }
            Drawable badgeDrawable = ResourceUtils.getDrawable(rId);
            holder.badgeView.setImageDrawable(badgeDrawable);
        } else {
            holder.badgeView.setVisibility(View.GONE);
        }
        holder.nameView.setText(entity.getSn());
        holder.checkIcon.setVisibility(entity.isChecked() ? View.VISIBLE : View.GONE);
        holder.nameView.setTypeface(entity.isChecked() ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        // Here status wins over checked: a checked item whose status is exactly disable still gets
        // the disable background, while its text stays white and bold and the check icon stays
        // visible.
        Drawable drawable = "disable".equals(entity.getStatus())
                ? ResourceUtils.getDrawable(R.drawable.bg_audio_lan_item_disable)
                : (entity.isChecked() ? ResourceUtils.getDrawable(R.drawable.bg_audio_lan_item_checked)
                : ResourceUtils.getDrawable(R.drawable.bg_audio_lan_item_enable));
        holder.container.setBackground(drawable);
        holder.nameView.setTextColor(entity.isChecked() ? ResourceUtils.getColor(R.color.white)
                : ResourceUtils.getColor(R.color.color_282828));
        // The listener field is read at click time, so a listener set after binding still receives
        // taps; with no listener a tap does nothing.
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
        // Overrides the colour set above for unchecked rows only: status enable keeps 282828, and
        // any other status, including null, turns the text 888888.
        if (!entity.isChecked()) {
            int color = "enable".equals(entity.getStatus())
                    ? R.color.color_282828
                    : R.color.color_888888;
            holder.nameView.setTextColor(ResourceUtils.getColor(color));
        }

        String tag = entity.getTag();
        // Only null hides the tag; an empty string still shows an empty, visible tag view.
        if (tag == null) {
            holder.tagView.setVisibility(View.GONE);
        } else {
            holder.tagView.setVisibility(View.VISIBLE);
            holder.tagView.setText(tag);
        }
    }

    @Override
    public int getItemCount() {
        return languages.size();
    }

    /**
     * Replaces any earlier listener; passing null turns taps into no-ops.
     */
    public void setItemListener(LanItemListener itemListener) {
        this.itemListener = itemListener;
    }

    public interface LanItemListener {
        void onItemClick(int position);
    }

    class LanViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout container;
        private TextView nameView;
        private ImageView icon;
        private ImageView checkIcon;
        private TextView tagView;
        private ImageView badgeView;

        /**
         * Views are looked up once per holder and reused on every rebind.
         */
        public LanViewHolder(@NonNull View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.audio_lan_item);
            nameView = itemView.findViewById(R.id.tv_name);
            icon = itemView.findViewById(R.id.iv_icon);
            checkIcon = itemView.findViewById(R.id.iv_lan_check);
            tagView = itemView.findViewById(R.id.tag_view);
            badgeView = itemView.findViewById(R.id.badge_view);
        }
    }
}
