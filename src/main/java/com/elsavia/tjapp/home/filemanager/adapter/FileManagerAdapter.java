/*
 * Lists recording records with one extra trailing row, which is an empty-state view when there are
 * no records and a footer otherwise, and lets the user toggle records into a multi-selection. Item
 * count and view type work together: positions below records.size() are file rows, and the extra
 * position maps to the empty view or the footer. Tapping a file row flips the record's selected
 * flag, updates selectedItems and the check icon, then reports the new selection size through
 * SelectionListener. The binder draws check state from selectedItems membership, so recycled rows
 * stay consistent with it.
 */
package com.elsavia.tjapp.home.filemanager.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.entity.response.RecordInfo;
import com.elsavia.tjapp.utils.CollectionUtils;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.ui.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class FileManagerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<RecordInfo> records;
    private Context context;
    /**
     * Screen width minus 80 dp, in pixels, fixed at construction.
     */
    private final int itemWidth;

    public FileManagerAdapter(Context context, List<RecordInfo> records) {
        this.context = context;
        this.records = records;
        itemWidth = DensityUtils.getScreenWidth() - DensityUtils.dp2px(80.0F);
    }

    /**
     * Flips both the record's own flag and its membership in selectedItems, and redraws only the
     * given holder; a null record is ignored. The branch follows info.isSelected(), so the flag
     * and the list need to agree for a tap to land as expected.
     */
    private void toggleSelection(RecordInfo info, ViewHolder holder) {
        if (info == null) {
            return;
        }
        if (info.isSelected()) {
            info.setSelected(false);
            removeSelected(info);
            holder.checkIcon.setImageResource(R.drawable.file_manager_unselect);
            holder.checkContainer.setVisibility(View.GONE);
        } else {
            info.setSelected(true);
            addSelected(info);
            holder.checkIcon.setImageResource(R.drawable.file_manager_checked);
            holder.checkContainer.setVisibility(View.VISIBLE);
        }
    }

    public interface SelectionListener {
        void onSelectionChanged(int count);
    }

    private SelectionListener listener;
    /**
     * Kept in tap order and without duplicates, because addSelected checks contains first;
     * membership uses RecordInfo equality.
     */
    private List<RecordInfo> selectedItems = new ArrayList<>();

    private void removeSelected(RecordInfo info) {
        if (selectedItems.contains(info)) {
            selectedItems.remove(info);
        }
    }

    /**
     * Adds to the list only: unlike toggleSelection it neither sets the record's flag, redraws a
     * row nor notifies the listener.
     */
    public void addSelected(RecordInfo info) {
        if (!selectedItems.contains(info)) {
            selectedItems.add(info);
        }
    }

    /**
     * Resets each selected record's flag and empties the list without redrawing or notifying; rows
     * show the cleared state only once they are rebound.
     */
    public void clearSelection() {
        if (!CollectionUtils.isEmpty(selectedItems)) {
            for (RecordInfo info : selectedItems) {
                info.setSelected(false);
            }
            selectedItems.clear();
        }
    }

    /**
     * Returns the adapter's own list, so a caller that changes it changes the selection the binder
     * draws.
     */
    public List<RecordInfo> getSelectedItems() {
        return selectedItems;
    }

    // 额外一项：列表为空时为空视图，否则为底部视图
    @Override
    public int getItemCount() {
        // Example: 3 records give 4 rows, the last being the footer; null or empty records give
        // the single empty-view row.
        if (records != null) {
            if (records.isEmpty()) {
                return 1;
            } else {
                return records.size() + 1;
            }
        } else {
            return 1;
        }
    }

    // 0：文件项，1：空视图，2：底部视图
    @Override
    public int getItemViewType(int position) {
        // Any position outside 0..records.size() also falls back to the empty view, so an
        // out-of-range request never reaches footer or file binding.
        if (records == null || records.isEmpty() || position < 0 || position > records.size()) {
            return 1;
        }
        if (position == records.size()) {
            return 2;
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only file rows are bound; the empty view and footer are static layouts. The extra checks
        // repeat the range test and also skip null entries, leaving such a recycled row showing
        // what it was last bound to.
        if (getItemViewType(position) == 0 && records != null && position < records.size() && records.get(position) != null) {
            RecordInfo record = records.get(position);
            String origin = record.originFrom();
            if (record.isMachine()) {
                ((FileManagerAdapter.ViewHolder) holder).typeIcon.setVisibility(View.GONE);
            } else {
                ((FileManagerAdapter.ViewHolder) holder).typeIcon.setVisibility(View.VISIBLE);
            }
            // A non-null getAudioNum must hold a decimal integer, since parseInt throws otherwise;
            // a count of 1 or less hides the count label, while e.g. "3" shows it.
            if (record.getAudioNum() != null && Integer.parseInt(record.getAudioNum()) > 1) {
                ((FileManagerAdapter.ViewHolder) holder).countText.setVisibility(View.VISIBLE);
                ((FileManagerAdapter.ViewHolder) holder).countText.setText("等" + record.getAudioNum() + "个文件");
            } else {
                ((FileManagerAdapter.ViewHolder) holder).countText.setVisibility(View.GONE);
            }
            ((FileManagerAdapter.ViewHolder) holder).nameText.setText(record.getRemarkName());
            ((FileManagerAdapter.ViewHolder) holder).timeText.setText(record.getAdapterTime() + " · " + origin);
            ((FileManagerAdapter.ViewHolder) holder).durationText.setText(record.getDuration("00:01"));
            // Replaced on every bind so a recycled holder acts on the record it now shows. Taps do
            // nothing until setListener has supplied a listener, so selection is off without one.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != listener) {
                        toggleSelection(record, ((FileManagerAdapter.ViewHolder) holder));
                        if (null != listener) {
                            listener.onSelectionChanged(selectedItems.size());
                        }
                    }
                }
            });
            // The sync label shows only for machine records with a non-empty getRecordLc value;
            // after it, the check icon and overlay are redrawn from selectedItems membership
            // rather than the record flag, so a recycled holder never keeps another record's
            // check.
            if (record.isMachine() && !TextUtils.isEmpty(record.getRecordLc())) {
                ((FileManagerAdapter.ViewHolder) holder).lcIcon.setVisibility(View.VISIBLE);
                ((FileManagerAdapter.ViewHolder) holder).lcText.setVisibility(View.VISIBLE);
                ((FileManagerAdapter.ViewHolder) holder).lcText.setText(record.getRecordLc());
            } else {
                ((FileManagerAdapter.ViewHolder) holder).lcIcon.setVisibility(View.GONE);
                ((FileManagerAdapter.ViewHolder) holder).lcText.setVisibility(View.GONE);
            }
            ((ViewHolder) holder).checkIcon.setImageResource(selectedItems.contains(record) ? R.drawable.file_manager_checked : R.drawable.file_manager_unselect);
            ((ViewHolder) holder).checkContainer.setVisibility(selectedItems.contains(record) ? View.VISIBLE : View.GONE);
            ((ViewHolder) holder).timeText.setTextColor(ResourceUtils.getColor(R.color.color80_a6a6a6));
            ((ViewHolder) holder).nameText.setTextColor(ResourceUtils.getColor(R.color.color_333333));
            ((ViewHolder) holder).durationText.setTextColor(ResourceUtils.getColor(R.color.color80_a6a6a6));
            ((ViewHolder) holder).lcText.setTextColor(ResourceUtils.getColor(R.color.color80_a6a6a6));
            ((ViewHolder) holder).moreIcon.setImageResource(R.drawable.file_manager_item_more);
            ((ViewHolder) holder).favIcon.setImageResource(R.drawable.file_manager_item_unfavor);
            ((ViewHolder) holder).countText.setTextColor(ResourceUtils.getColor(R.color.color_333333));
            ((ViewHolder) holder).typeIcon.setImageResource(R.drawable.file_manager_icon_type);
        }
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Types match getItemViewType; any other type falls through to a file row.
        if (viewType == 1) {
            return new FileManagerAdapter.EmptyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.filemanager_list_empty_layout, parent, false));
        } else if (viewType == 2) {
            return new FootViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_footer_item, parent, false));
        } else {
            return new FileManagerAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.file_manager_item_layout, parent, false));
        }
    }

    public class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView checkIcon;
        private ImageView lcIcon;
        private final TextView countText;
        private final TextView nameText;
        private final ImageView typeIcon;
        private final TextView durationText;
        private final FrameLayout checkContainer;
        private final ImageView favIcon;
        private final ImageView moreIcon;
        private final TextView timeText;
        private TextView lcText;

        public ViewHolder(View itemView) {
            super(itemView);
            checkIcon = itemView.findViewById(R.id.iv_unselect);
            nameText = itemView.findViewById(R.id.tv_file_name);
            lcIcon = itemView.findViewById(R.id.iv_sync_icon);
            lcText = itemView.findViewById(R.id.tv_synced);
            durationText = itemView.findViewById(R.id.tv_duration);
            moreIcon = itemView.findViewById(R.id.iv_more);
            timeText = itemView.findViewById(R.id.tv_time);
            countText = itemView.findViewById(R.id.tv_file_count);
            typeIcon = itemView.findViewById(R.id.iv_icon_type);
            favIcon = itemView.findViewById(R.id.iv_favor);
            checkContainer = itemView.findViewById(R.id.check_fl);
        }
    }

    public class FootViewHolder extends RecyclerView.ViewHolder {
        public FootViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * May be set after construction; until then taps on file rows are ignored.
     */
    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }
}
