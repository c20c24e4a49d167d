/*
 * Feeds a RecyclerView with one row per RecordInfo plus a trailing footer row, or a single
 * placeholder row when the list is null or empty. The row type decides which layout and holder
 * onCreateViewHolder returns, and onBindViewHolder fills only record rows. Selection is kept both
 * as each record's own flag and in the selectedItems list. toggleSelection keeps the two in step,
 * and binding draws the tick and mask from the list. Taps change selection only once a listener is
 * set, and each tap reports the new count to it.
 */
package app.recordlist;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.entity.response.RecordInfo;
import com.elsavia.tjapp.utils.CollectionUtils;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.ui.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class RecordListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<RecordInfo> records;
    private final int itemWidth;
    /**
     * Holds records in tap order; membership here, not the record's flag, is what binding uses to
     * draw selection.
     */
    private List<RecordInfo> selectedItems = new ArrayList<>();
    private OnItemSelectedListener listener;

    public RecordListAdapter(Context context, List<RecordInfo> records) {
        this.context = context;
        this.records = records;
        // Screen width minus 80 dp, in pixels.
        itemWidth = DisplayUtil.getScreenWidth() - DisplayUtil.dpToPx(80.0F);
    }

    private void toggleSelection(RecordInfo fileInfo, FileViewHolder holder) {
        // Flips the flag, mirrors it in selectedItems, and updates only this holder's icon and
        // mask instead of rebinding the row; a null record is ignored.
        if (fileInfo == null) {
            return;
        }
        if (fileInfo.isSelected()) {
            fileInfo.setSelected(false);
            removeSelection(fileInfo);
            holder.selectIcon.setImageResource(R.drawable.icon_file_manager_unselected);
            holder.maskLayout.setVisibility(View.GONE);
        } else {
            fileInfo.setSelected(true);
            addSelection(fileInfo);
            holder.selectIcon.setImageResource(R.drawable.icon_file_manager_selected);
            holder.maskLayout.setVisibility(View.VISIBLE);
        }
    }

    private void removeSelection(RecordInfo fileInfo) {
        if (selectedItems.contains(fileInfo)) {
            selectedItems.remove(fileInfo);
        }
    }

    @Override
    public int getItemCount() {
        // One extra row follows the records for the footer; with no records the single row is the
        // placeholder. E.g. 5 records give 6 rows, and an empty or null list gives 1.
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

    // 0: record item, 1: empty placeholder, 2: footer
    @Override
    public int getItemViewType(int position) {
        // With 3 records, positions 0 to 2 are records and 3 is the footer; a negative position or
        // one past 3 falls back to the placeholder type.
        if (records == null || records.isEmpty() || position < 0 || position > records.size()) {
            return 1;
        }
        if (position == records.size()) {
            return 2;
        }
        return 0;
    }

    public void clearSelection() {

        // Clears each selected record's flag as well as the list, so later binds show rows
        // unselected; no notify call is made, so visible rows need a refresh from the caller.
        if (!CollectionUtils.isListEmpty(selectedItems)) {
            for (RecordInfo recordInfo : selectedItems) {
                recordInfo.setSelected(false);
            }
            selectedItems.clear();
        }
    }

    public List<RecordInfo> getSelection() {
        // Returns the live list, so a caller's changes also change what the adapter treats as
        // selected.
        return selectedItems;
    }

    public void addSelection(RecordInfo fileInfo) {
        // Duplicates are skipped, so the count sent to the listener counts records, not taps.
        if (!selectedItems.contains(fileInfo)) {
            selectedItems.add(fileInfo);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Types 1 and 2 get plain holders that onBindViewHolder never fills.
        if (viewType == 1) {
            return new EmptyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_empty_file, parent, false));
        }
        if (viewType == 2) {
            return new FooterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_item_foot, parent, false));
        }

        return new FileViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_file_manager, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Every view state is set in both branches on each bind because holders are recycled; a
        // skipped branch would leave a previous record's state showing.
        if (getItemViewType(position) == 0) {
            if (records != null && position < records.size() && records.get(position) != null) {
                RecordInfo info = records.get(position);
                FileViewHolder fileHolder = (FileViewHolder) holder;
                String recordFrom = info.originFrom();
                if(info.isMachine()){
                    fileHolder.humanIcon.setVisibility(View.GONE);
                }else {
                    fileHolder.humanIcon.setVisibility(View.VISIBLE);
                }
                // The file-count label shows only when the audio count exceeds 1; e.g. "3" shows
                // it, while "1" or null hides it.
                if(info.getAudioNum() != null && Integer.parseInt(info.getAudioNum()) > 1){
                    fileHolder.fileText.setVisibility(View.VISIBLE);
                    fileHolder.fileText.setText("等"+info.getAudioNum()+"个文件");
                }else {
                    fileHolder.fileText.setVisibility(View.GONE);
                }
                fileHolder.nameText.setText(info.getRemarkName());
                fileHolder.originTimeText.setText(info.getAdapterTime() + " · " + recordFrom);
                fileHolder.timeText.setText(info.getDuration("00:01"));

                // The listener captures this bind's record and holder and is replaced on every
                // bind, so a recycled row never toggles an older record.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Without a listener, a tap does nothing, not even toggle selection.
                        if (listener != null) {
                            toggleSelection(info, fileHolder);
                            if (listener != null) {
                                listener.onItemSelected(selectedItems.size());
                            }
                        }
                    }
                });
                // Location is shown only for machine records that have non-empty location text.
                if (info.isMachine() && !TextUtils.isEmpty(info.getRecordLc())) {
                    fileHolder.locationIcon.setVisibility(View.VISIBLE);
                    fileHolder.locationText.setVisibility(View.VISIBLE);
                    fileHolder.locationText.setText(info.getRecordLc());
                } else {
                    fileHolder.locationIcon.setVisibility(View.GONE);
                    fileHolder.locationText.setVisibility(View.GONE);
                }
                // Selection look comes from membership in selectedItems, so a record added through
                // addSelection alone still shows as selected.
                fileHolder.selectIcon.setImageResource(selectedItems.contains(info) ?
                        R.drawable.icon_file_manager_selected : R.drawable.icon_file_manager_unselected);
                fileHolder.maskLayout.setVisibility(selectedItems.contains(info) ? View.VISIBLE : View.GONE);
                fileHolder.originTimeText.setTextColor(ResourceUtils.getColor(R.color.color_66000000));
                fileHolder.nameText.setTextColor(ResourceUtils.getColor(R.color.color_e6000000));
                fileHolder.timeText.setTextColor(ResourceUtils.getColor(R.color.color_66000000));
                fileHolder.locationText.setTextColor(ResourceUtils.getColor(R.color.color_66000000));
                fileHolder.icon.setImageResource(R.drawable.icon_audio_time);
                fileHolder.timeIcon.setImageResource(R.drawable.icon_audio_node);
                fileHolder.fileText.setTextColor(ResourceUtils.getColor(R.color.color_e6000000));
                fileHolder.humanIcon.setImageResource(R.drawable.icon_home_human);

            }
        }
    }

    public class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class FileViewHolder extends RecyclerView.ViewHolder {

        ImageView selectIcon;
        private final TextView originTimeText;
        private ImageView locationIcon;
        private TextView locationText;
        private final TextView timeText;
        private final ImageView icon;
        private final TextView nameText;
        private final TextView fileText;
        private final ImageView humanIcon;
        private final FrameLayout maskLayout;
        private final ImageView timeIcon;

        public FileViewHolder(View itemView) {
            super(itemView);
            selectIcon = itemView.findViewById(R.id.iv_select);
            originTimeText = itemView.findViewById(R.id.tv_time_origin);
            locationIcon = itemView.findViewById(R.id.icon_location);
            locationText = itemView.findViewById(R.id.tv_location);
            timeText = itemView.findViewById(R.id.tv_time);
            icon = itemView.findViewById(R.id.iv_icon);
            nameText = itemView.findViewById(R.id.tv_name);
            fileText = itemView.findViewById(R.id.tv_file);
            humanIcon = itemView.findViewById(R.id.icon_human);
            timeIcon = itemView.findViewById(R.id.icon_time);
            maskLayout = itemView.findViewById(R.id.fl_mask);
        }
    }

    public void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Called after each tap with the number of selected records, e.g. 2 after selecting two rows.
     */
    public interface OnItemSelectedListener {
        void onItemSelected(int size);
    }
}
