/*
 * Feeds a list of records to a RecyclerView as selectable rows. The rows are followed by a footer
 * row, or a single empty-state row takes their place when there are no records. Tapping a row
 * toggles it into or out of selectedRecords, a live list the hosting screen reads through
 * getSelectedRecords and empties with clearSelection, and each tap reports the new count to the
 * ItemSelectListener. Records whose order state is "1" or "3" are drawn in a locked style and
 * refused selection, both when bound and when tapped. Binding restyles every view on each call, so
 * a recycled row never keeps another record's colours or icons.
 */
package com.elsavia.tjapp.filemanager.adapter;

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
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.ListUtils;
import com.elsavia.tjapp.utils.ui.ScreenUtils;
import com.elsavia.tjapp.utils.ui.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class FileManagerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Holder for the trailing footer row; onBindViewHolder binds nothing into it.
     */
    public class FootViewHolder extends RecyclerView.ViewHolder {
        public FootViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Holder for the single row shown when the record list is null or empty; it is never bound.
     */
    public class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Caches the child views of one record row, so binding and toggling can restyle them without
     * repeated lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView checkIcon;
        private final TextView timeText;
        private final TextView durationText;
        private final ImageView statusIcon;
        private final TextView nameText;
        private final TextView countText;
        private final ImageView arrowIcon;
        private final FrameLayout checkContainer;
        private final ImageView typeIcon;
        private ImageView lcIcon;
        private TextView lcText;

        public ViewHolder(View itemView) {
            super(itemView);
            checkIcon = itemView.findViewById(R.id.iv_unselect);
            timeText = itemView.findViewById(R.id.tv_time);
            lcIcon = itemView.findViewById(R.id.iv_sync_icon);
            lcText = itemView.findViewById(R.id.tv_synced);
            durationText = itemView.findViewById(R.id.tv_duration);
            statusIcon = itemView.findViewById(R.id.iv_favor);
            nameText = itemView.findViewById(R.id.tv_file_name);
            countText = itemView.findViewById(R.id.tv_file_count);
            arrowIcon = itemView.findViewById(R.id.iv_more);
            typeIcon = itemView.findViewById(R.id.iv_icon_type);
            checkContainer = itemView.findViewById(R.id.check_fl);
        }
    }

    private Context context;
    private ItemSelectListener listener;

    /**
     * The adapter keeps the caller's list instance as it is, so changes the caller makes to that
     * list show up after a notify call.
     */
    private List<RecordInfo> records;
    private final int itemWidth;

    public FileManagerAdapter(Context context, List<RecordInfo> list) {
        this.context = context;
        this.records = list;
        // Screen width less 80 dp, fixed at construction.
        this.itemWidth = ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(80f);
    }


    /**
     * Adds the record only when no equal one is already present, so the selection holds no
     * duplicates.
     */
    private void addSelected(RecordInfo info){
        if (!this.selectedRecords.contains(info)) {
            this.selectedRecords.add(info);
        }
    }

    /**
     * Removing a record that is not selected does nothing.
     */
    private void removeSelected(RecordInfo info) {
        if (this.selectedRecords.contains(info)) {
            this.selectedRecords.remove(info);
        }
    }

    /**
     * Called from a row's click listener. It changes the record's selected flag, the shared
     * selection and the row's look together, so the three stay in step.
     */
    private void toggleSelection(RecordInfo info, ViewHolder holder) {
        if (info == null) return;
        // order states "3" and "1" mean the file is still being processed
        if ("3".equalsIgnoreCase(info.getOrderState()) || "1".equalsIgnoreCase(info.getOrderState())){
            holder.checkIcon.setImageResource(2131232180);
            holder.checkContainer.setVisibility(View.GONE);
            holder.timeText.setTextColor(ResourceUtils.getColor(R.color.color_ff6565));
            holder.nameText.setTextColor(ResourceUtils.getColor(R.color.color_ff6565));
            holder.durationText.setTextColor(ResourceUtils.getColor(R.color.color_ff6565));
            holder.statusIcon.setImageResource(2131231922);
            holder.typeIcon.setImageResource(2131231919);
            holder.countText.setTextColor(ResourceUtils.getColor(R.color.color_ff6565));
            holder.arrowIcon.setImageResource(2131232256);
            ToastUtils.show("文件处理中，暂不支持操作");
            removeSelected(info);
            return;
        }
        // A selected record is unselected and its check container hidden; an unselected one is
        // selected only while there is room.
        if (info.isSelected()) {
            info.setSelected(false);
            removeSelected(info);
            holder.checkIcon.setImageResource(2131232181);
            holder.checkContainer.setVisibility(View.GONE);
        } else {
            // Caps the selection at 99. With 98 selected, a tap makes 99; with 99 selected, the
            // next tap shows a toast and returns before the normal styling below.
            if (this.selectedRecords.size() < 99) {
                info.setSelected(true);
                addSelected(info);
                holder.checkIcon.setImageResource(2131232179);
                holder.checkContainer.setVisibility(View.VISIBLE);
            } else {
                ToastUtils.show("单次最多选择99个文件");
                removeSelected(info);
                return;
            }
        }
        // Both toggle outcomes end in the normal, unlocked colours and icons, the same ones
        // onBindViewHolder uses for records that are not locked.
        holder.timeText.setTextColor(ResourceUtils.getColor(R.color.color_5b5959));
        holder.nameText.setTextColor(ResourceUtils.getColor(R.color.color_d9d9d9));
        holder.durationText.setTextColor(ResourceUtils.getColor(R.color.color_5b5959));
        holder.statusIcon.setImageResource(2131231921);
        holder.typeIcon.setImageResource(2131231918);
        holder.countText.setTextColor(ResourceUtils.getColor(R.color.color_d9d9d9));
        holder.arrowIcon.setImageResource(2131232255);
    }

    /**
     * Initialised when the adapter is constructed, before any method can read it, even though it
     * is declared after them.
     */
    private List<RecordInfo> selectedRecords = new ArrayList<>();

    /**
     * Clears the selected flag on each record before emptying the list, so no record keeps a
     * selected flag once the selection is gone; rows already on screen keep their look until
     * notified.
     */
    public void clearSelection() {
        if (!ListUtils.isEmpty(selectedRecords)) {
            for (RecordInfo info : selectedRecords) {
                info.setSelected(false);
            }
            selectedRecords.clear();
        }
    }

    /**
     * Returns the live list, not a copy: callers see later toggles, and clearSelection empties the
     * list they hold.
     */
    public List<RecordInfo> getSelectedRecords() {
        return selectedRecords;
    }

    @Override
    public int getItemCount() {
        if (records != null) {
            // One extra row always follows the records as a footer, and an empty list still yields
            // one row for the empty view: 5 records give 6 rows, and no records give 1.
            return records.isEmpty() ? 1 : records.size() + 1;
        }
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 is the empty view, type 2 the footer at index records.size(), and type 0 a record
        // row; out-of-range positions also fall back to the empty type.
        if (records == null || records.isEmpty() || position < 0 || position > records.size()) {
            return 1;
        } else if (position == records.size()) {
            return 2;
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only record rows are bound; footer and empty rows show their inflated layout unchanged.
        if (getItemViewType(position) == 0) {
            if (records != null && position < records.size()) {
                // A null entry returns before any view is touched, so a recycled holder keeps
                // whatever it showed before.
                if (records.get(position) == null){
                    return;
                }
                final RecordInfo info = records.get(position);
                String origin = info.originFrom();

                // Machine records hide the arrow icon.
                if (info.isMachine()) {
                    ((ViewHolder) holder).arrowIcon.setVisibility(View.GONE);
                } else {
                    ((ViewHolder) holder).arrowIcon.setVisibility(View.VISIBLE);
                }

                // The count label shows only when the audio number parses to more than 1. For
                // example, "3" shows it with 3 in the text, and "1" hides it.
                if (info.getAudioNum() != null && Integer.parseInt(info.getAudioNum()) > 1) {
                    ((ViewHolder) holder).countText.setVisibility(View.VISIBLE);
                    ((ViewHolder) holder).countText.setText("等"+info.getAudioNum()+"个文件");
                }else{
                    ((ViewHolder) holder).countText.setVisibility(View.GONE);
                }

                ((ViewHolder) holder).nameText.setText(info.getRemarkName());
                ((ViewHolder) holder).timeText.setText(info.getAdapterTime() + " · " + origin);
                ((ViewHolder) holder).durationText.setText(info.getDuration("00:01"));
                // The listener is set again on every bind, so it captures this position's record
                // and holder.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Taps do nothing until setListener has been called.
                        if (listener != null) {
                            toggleSelection(info, (ViewHolder) holder);
                            if (listener != null) {
                                listener.onSelectedCountChanged(selectedRecords.size());
                            }
                        }
                    }
                });

                // The recordLc label and icon appear only for machine records with a non-empty
                // value.
                if (info.isMachine()) {
                    if (TextUtils.isEmpty(info.getRecordLc())){
                        ((ViewHolder) holder).lcIcon.setVisibility(View.GONE);
                        ((ViewHolder) holder).lcText.setVisibility(View.GONE);
                    }else{
                        ((ViewHolder) holder).lcIcon.setVisibility(View.VISIBLE);
                        ((ViewHolder) holder).lcText.setVisibility(View.VISIBLE);
                        ((ViewHolder) holder).lcText.setText(info.getRecordLc());
                    }
                }else{
                    ((ViewHolder) holder).lcIcon.setVisibility(View.GONE);
                    ((ViewHolder) holder).lcText.setVisibility(View.GONE);
                }

                // Order states "3" and "1" get the same locked styling as in toggleSelection.
                // Otherwise the check icon and container follow membership in selectedRecords, not
                // the record's own selected flag.
                if ("3".equalsIgnoreCase(info.getOrderState()) || "1".equalsIgnoreCase(info.getOrderState())){
                    ((ViewHolder) holder).checkIcon.setImageResource(2131232180);
                    ((ViewHolder) holder).checkContainer.setVisibility(View.GONE);
                    ((ViewHolder) holder).timeText.setTextColor(ResourceUtils.getColor(R.color.color_ff6565));
                    ((ViewHolder) holder).nameText.setTextColor(ResourceUtils.getColor(R.color.color_ff6565));
                    ((ViewHolder) holder).durationText.setTextColor(ResourceUtils.getColor(R.color.color_ff6565));
                    ((ViewHolder) holder).statusIcon.setImageResource(2131231922);
                    ((ViewHolder) holder).typeIcon.setImageResource(2131231919);
                    ((ViewHolder) holder).countText.setTextColor(ResourceUtils.getColor(R.color.color_ff6565));
                    ((ViewHolder) holder).arrowIcon.setImageResource(2131232256);
                }else{
                    ((ViewHolder) holder).checkIcon.setImageResource(selectedRecords.contains(info) ? 2131232179 : 2131232181);
                    ((ViewHolder) holder).checkContainer.setVisibility(selectedRecords.contains(info) ? View.VISIBLE : View.GONE);
                    ((ViewHolder) holder).timeText.setTextColor(ResourceUtils.getColor(R.color.color_5b5959));
                    ((ViewHolder) holder).nameText.setTextColor(ResourceUtils.getColor(R.color.color_d9d9d9));
                    ((ViewHolder) holder).durationText.setTextColor(ResourceUtils.getColor(R.color.color_5b5959));
                    ((ViewHolder) holder).statusIcon.setImageResource(2131231921);
                    ((ViewHolder) holder).typeIcon.setImageResource(2131231918);
                    ((ViewHolder) holder).countText.setTextColor(ResourceUtils.getColor(R.color.color_d9d9d9));
                    ((ViewHolder) holder).arrowIcon.setImageResource(2131232255);
                }
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Maps the types from getItemViewType to layouts: 1 is the empty view, 2 the footer, and
        // anything else a record row.
        if (viewType == 1) {
            return new EmptyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.filemanager_list_empty_layout, parent, false));
        } else if (viewType == 2) {
            return new FootViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_footer_item, parent, false));
        } else {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.file_manager_item_layout, parent, false));
        }
    }

    /**
     * Without a listener, row taps are ignored.
     */
    public void setListener(ItemSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the size of the selection after every tap on a record row, whether or not the
     * selection changed.
     */
    public interface ItemSelectListener {
        void onSelectedCountChanged(int count);
    }
}
