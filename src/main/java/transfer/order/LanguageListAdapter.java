/*
 * Binds a list of LanguageEntity objects into selectable RecyclerView rows, styling each row from
 * its checked flag and status string and forwarding clicks to an ItemSelectListener. The
 * constructor stores the list reference as given. setItemsEnabled and setExpandable only change
 * fields, so they act when a click happens or a row is next bound. Row views are looked up once
 * per ViewHolder and reused across binds.
 */
package transfer.order;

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

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.entity.LanguageEntity;
import com.elsavia.tjapp.utils.ResourceUtils;

import java.util.List;

public class LanguageListAdapter extends RecyclerView.Adapter<LanguageListAdapter.LanguageViewHolder> {
    private Context context;
    private List<LanguageEntity> languages;
    private ItemSelectListener itemListener;
    private long lastUpdateTime = 0;
    /**
     * Read at click time; while it is false, taps on rows are ignored.
     */
    private boolean itemsEnabled = true;
    private boolean expandable;

    public LanguageListAdapter(Context context, List<LanguageEntity> languages) {
        this.languages = languages;
        this.context = context;
    }


    @Override
    public void onBindViewHolder(final LanguageViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        LanguageEntity languageEntity = languages.get(position);
        // A null entry leaves the recycled row showing whatever it was last bound to.
        if (languageEntity != null) {
            holder.nameText.setText(languageEntity.getSn());
            holder.nameText.setTypeface(languageEntity.isChecked() ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            // Status "disable" picks the disabled background even for a checked entry; otherwise
            // checked and unchecked entries get different backgrounds.
            holder.itemLayout.setBackground(ResourceUtils.getDrawable("disable".equals(languageEntity.getStatus()) ? R.drawable.rectang_transfer_selected_unuseless_8 : languageEntity.isChecked() ? R.drawable.rectang_transfer_selected_8 : R.drawable.rectang_transfer_unselected_8));
            holder.nameText.setTextColor(ResourceUtils.getColor(languageEntity.isChecked() ? R.color.color_1E64FF : R.color.color_e6000000));
            // The listener captures the position at bind time and checks itemListener and
            // itemsEnabled at click time, so changing either takes effect without rebinding.
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemListener != null && itemsEnabled) {
                        itemListener.onItemClick(position);
                    }
                }
            });
            // This overrides the unchecked colour set just above. Only status "enable" keeps the
            // darker text; any other status, including null, gets the faded colour.
            if (!languageEntity.isChecked()) {
                holder.nameText.setTextColor(ResourceUtils.getColor("enable".equals(languageEntity.getStatus()) ? R.color.color_e6000000 : R.color.color_20_black));
            }
            String tag = languageEntity.getTag();
            if (tag == null) {
                holder.betaText.setVisibility(View.GONE);
            } else {
                holder.betaText.setVisibility(View.VISIBLE);
                holder.betaText.setText(tag);
            }
            // The arrow shows only on the last row, and only when the list has exactly 6 entries
            // or expandable is set; for example, 5 entries without expandable show no arrow.
            if (position == languages.size() - 1
                    && (languages.size() == 6 || expandable)) {

                holder.arrowIcon.setVisibility(View.VISIBLE);
                // The arrow icon follows the same order as the text: checked first, then enabled,
                // then every other status.
                holder.arrowIcon.setImageDrawable(ResourceUtils.getDrawable(languageEntity.isChecked() ? R.drawable.icon_jiantou_down : "enable".equals(languageEntity.getStatus()) ? R.drawable.icon_jiantou_down_normal : R.drawable.icon_jiantou_down_un_select));
            } else {
                holder.arrowIcon.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public LanguageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_transfer_audio_fragment, parent, false);
        return new LanguageViewHolder(view);
    }

    public void setItemsEnabled(boolean itemsEnabled) {
        this.itemsEnabled = itemsEnabled;
    }

    public void setExpandable(boolean expandable) {
        this.expandable = expandable;
    }

    @Override
    public int getItemCount() {
        // The list must be non-null; its size is read directly on each call.
        return languages.size();
    }

    public void setItemListener(ItemSelectListener itemListener) {
        this.itemListener = itemListener;
    }

    public static class LanguageViewHolder extends RecyclerView.ViewHolder {
        private TextView nameText, betaText;
        private ImageView newTagIcon, arrowIcon;
        private RelativeLayout itemLayout;

        public LanguageViewHolder(View itemView) {
            super(itemView);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.rl_item);
            nameText = (TextView) itemView.findViewById(R.id.tv_type_name);
            newTagIcon = (ImageView) itemView.findViewById(R.id.iv_new_tag);
            betaText = (TextView) itemView.findViewById(R.id.txt_beta);
            arrowIcon = itemView.findViewById(R.id.iv_jiantou);
        }
    }

    public interface ItemSelectListener {
        void onItemClick(int position);
    }
}
