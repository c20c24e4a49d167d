/*
 * Binds a list of LanguageEntity items into RecyclerView rows. Each row shows the entity's sn
 * text, a check icon, an optional tag label and, in one case, a down arrow. A row's look follows
 * the entity's checked flag and its status string. A click reports only the row position to the
 * registered OnItemClickListener, which decides what changes. The adapter never changes the list,
 * so the owner must update the entities and notify the adapter for rows to redraw.
 */
package com.elsavia.tjapp.transfer;

import com.elsavia.tjapp.R;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.entity.LanguageEntity;
import com.elsavia.tjapp.utils.ResourceUtils;

import java.util.List;

public class AudioTypeAdapter extends RecyclerView.Adapter<AudioTypeAdapter.AudioTypeViewHolder> {
    private Context context;
    /**
     * Held by reference, not copied. Item count and binding read it live, so its size at bind time
     * decides which row gets the arrow.
     */
    private List<LanguageEntity> languages;
    private boolean selectable = true;

    private OnItemClickListener itemListener;
    private long lastClickTime = 0;

    public AudioTypeAdapter(Context context, List<LanguageEntity> languages) {
        this.languages = languages;
        this.context = context;
    }

    @Override
    public AudioTypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so layout params resolve.
        return new AudioTypeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_transfer_audio_type, parent, false));
    }

    @Override
    public void onBindViewHolder(AudioTypeViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        LanguageEntity languageEntity = languages.get(position);
        // A null entry skips the whole bind, so the recycled row keeps whatever it showed before.
        if (null != languageEntity) {
            holder.typeName.setText(languageEntity.getSn());
            holder.checkIcon.setVisibility(languageEntity.isChecked() ? View.VISIBLE : View.GONE);
            holder.typeName.setTypeface(languageEntity.isChecked() ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            // A "disable" status overrides the checked state for the background; any other status
            // picks the background from isChecked.
            if ("disable".equals(languageEntity.getStatus())) {
                holder.rootLayout.setBackground(ResourceUtils.getDrawable(R.drawable.rectang_transfer_selected_unuseless_8));
            } else {
                holder.rootLayout.setBackground(ResourceUtils.getDrawable(languageEntity.isChecked() ? R.drawable.rectang_transfer_selected_8 : R.drawable.rectang_transfer_unselected_8));
            }
            holder.typeName.setTextColor(ResourceUtils.getColor(languageEntity.isChecked() ? R.color.color_1E64FF : R.color.color_86_black));
            // The listener field is read at click time, so a listener set after binding still
            // applies; the position reported is the one captured when this row was bound.
            holder.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != itemListener) {
                        itemListener.onItemClick(position);
                    }
                }
            });
            // For unchecked rows this overwrites the colour set above: only "enable" keeps the
            // normal black, and any other status, including "disable", gets the lighter colour.
            if (!languageEntity.isChecked()) {
                holder.typeName.setTextColor(ResourceUtils.getColor("enable".equals(languageEntity.getStatus()) ? R.color.color_86_black : R.color.color_20_black));
            }
            final String tag = languageEntity.getTag();
            if (tag == null) {
                holder.betaText.setVisibility(View.GONE);
            } else {
                holder.betaText.setVisibility(View.VISIBLE);
                holder.betaText.setText(tag);
            }
            // The arrow appears only on the last row of a list of exactly six: with size 6,
            // position 5 shows it; with size 7, no row does.
            if (position == languages.size() - 1 && languages.size() == 6) {
                holder.arrowIcon.setVisibility(View.VISIBLE);
                // Checked uses icon_jiantou_down; unchecked with "enable" uses the normal variant;
                // every other unchecked status uses the un_select variant.
                holder.arrowIcon.setImageDrawable(ResourceUtils.getDrawable(languageEntity.isChecked() ? R.drawable.icon_jiantou_down : "enable".equals(languageEntity.getStatus()) ? R.drawable.icon_jiantou_down_normal : R.drawable.icon_jiantou_down_un_select));
            } else {
                holder.arrowIcon.setVisibility(View.GONE);
            }
        }
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    @Override
    public int getItemCount() {
        return languages.size();
    }

    /**
     * Looks up each child view once per inflated row, so binding never searches the view tree
     * again.
     */
    class AudioTypeViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rootLayout;
        private TextView typeName;
        private ImageView newTag;
        private ImageView checkIcon;
        private TextView betaText;
        private ImageView arrowIcon;

        public AudioTypeViewHolder(View itemView) {
            super(itemView);
            rootLayout = (RelativeLayout) itemView.findViewById(R.id.rl_item);
            typeName = (TextView) itemView.findViewById(R.id.tv_type_name);
            newTag = (ImageView) itemView.findViewById(R.id.iv_new_tag);
            checkIcon = (ImageView) itemView.findViewById(R.id.iv_check);
            betaText = (TextView) itemView.findViewById(R.id.txt_beta);
            arrowIcon = (ImageView) itemView.findViewById(R.id.iv_jiantou);
        }
    }

    /**
     * May be left null; row clicks are then ignored.
     */
    public void setItemListener(OnItemClickListener listener) {
        itemListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
