/*
 * Lists SupportedLanguageEntity items in a RecyclerView, showing the source text, an optional beta
 * label, a selection icon and a bottom spacer on the last row. Selection lives in each item's
 * selectBtn flag. selectedIndex is fixed at construction and only names the row whose flag a click
 * clears. On a click, that row's flag is cleared and the row refreshed, the clicked row's views
 * are marked pressed, and the view and position go to OnItemClickListener. The adapter itself
 * never sets a flag to true.
 */
package app.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.entity.response.SupportedLanguageEntity;
import com.elsavia.tjapp.utils.system.StringUtils2;

import java.util.List;

public class SupportedLanguageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<SupportedLanguageEntity> items;
    /**
     * Index of the initially selected row, or -1 for none. Only the constructor assigns it, so
     * every click clears that same row's flag.
     */
    private int selectedIndex;
    private OnItemClickListener listener;

    private boolean showTag;

    public SupportedLanguageAdapter(List<SupportedLanguageEntity> items, int selectedIndex, OnItemClickListener listener, boolean showTag) {
        this.items = items;
        this.selectedIndex = selectedIndex;
        this.listener = listener;
        this.showTag = showTag;
    }

    @Override
    public int getItemCount() {
        // A null list is shown as zero rows.
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final SupportedLanguageEntity item = items.get(position);
        // The cast holds because onCreateViewHolder creates only LanguageViewHolder.
        final LanguageViewHolder viewHolder = (LanguageViewHolder) holder;
        viewHolder.titleView.setText(item.getSource());
        viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With -1 there is nothing to clear. Otherwise that item's flag is cleared and its
                // row rebound, so its icon and selected state update.
                if (selectedIndex != -1) {
                    items.get(selectedIndex).setSelectBtn(false);
                    notifyItemChanged(selectedIndex);
                }
                // Gives immediate pressed feedback on the clicked row's views, before any rebind.
                viewHolder.titleView.setPressed(true);
                viewHolder.transferButton.setPressed(true);
                viewHolder.rightView.setPressed(true);

                if (listener != null) {
                    listener.onItemClick(viewHolder.itemLayout, position);
                }
            }
        });

        if (!StringUtils2.isBlank(item.getTag()) && showTag) {
            viewHolder.exclusiveView.setVisibility(View.VISIBLE);
            viewHolder.exclusiveView.setText(item.getTag());
        } else {
            viewHolder.exclusiveView.setVisibility(View.GONE);
            viewHolder.exclusiveView.setText("");
            viewHolder.exclusiveView.setVisibility(View.GONE);
        }

        viewHolder.exclusiveView.setVisibility(View.GONE); // 隐藏专属标志
        // 公测中
        if (item.getBetaTag() == null) {
            viewHolder.betaView.setVisibility(View.GONE);
        } else {
            viewHolder.betaView.setVisibility(View.VISIBLE);
        }

        // The icon follows the item's own flag, so it is correct on every rebind, including
        // recycled views.
        viewHolder.areaTypeIcon.setVisibility(item.isSelectBtn() ? View.VISIBLE : View.GONE);

        // The spacer appears only on the last row, e.g. position 4 of 5 items.
        viewHolder.bottomView.setVisibility(position == items.size() - 1 ? View.VISIBLE : View.GONE);

        // When the adapter was built with -1, setSelected is not called at all on bind.
        if (selectedIndex != -1) {
            viewHolder.titleView.setSelected(item.isSelectBtn());
            viewHolder.transferButton.setSelected(item.isSelectBtn());
            viewHolder.rightView.setSelected(item.isSelectBtn());
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // There is a single view type, and every row inflates layout_a1_record_select_item.
        return new LanguageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_a1_record_select_item, parent, false));
    }

    public class LanguageViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView exclusiveView;
        private TextView betaView;
        private ImageView transferButton;
        private TextView rightView;
        private LinearLayout itemLayout;
        private ImageView areaTypeIcon;
        private View bottomView;

        public LanguageViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.text);
            rightView = itemView.findViewById(R.id.textRight);
            exclusiveView = itemView.findViewById(R.id.textExclusive);
            transferButton = itemView.findViewById(R.id.btnTransfer);
            areaTypeIcon = itemView.findViewById(R.id.img_areatype_select);
            betaView = itemView.findViewById(R.id.txt_beta);
            itemLayout = itemView.findViewById(R.id.ll_item);
            bottomView = itemView.findViewById(R.id.view_bottom_h);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
