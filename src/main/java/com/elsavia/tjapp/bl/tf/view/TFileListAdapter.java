/*
 * Lists ImportFile entries as rows showing the name without its extension, a time taken from the
 * item's time text, a length worked out from its byte size, and the row's import status.
 * getItemViewType picks type 0 for a real item and 1 for the placeholder or for an item whose
 * isNull() is true. onCreateViewHolder turns 0 into an item_tfile row and any other type into an
 * empty-view row. A full bind sets every view from the item's import state, while a bind with
 * payload 0 only redraws the importing progress. Taps and long presses go to the
 * ItemActionListener with the adapter position minus one.
 */
package com.elsavia.tjapp.bl.tf.view;

import log.AppLogger;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.msc.business.utils.StringUtil;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.customui.loadanim.LoadingAnimLayout;
import com.elsavia.tjapp.hardware.ImportFile;
import com.elsavia.tjapp.utils.ResourceUtils;

import java.util.List;

import recording.RecorderManager;

/**
 * Adapter for ImportFile file rows; with no items it still shows one placeholder row.
 */
public class TFileListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * May be null or empty; both cases show the single placeholder row.
     */
    private List<ImportFile> items;
    private ItemActionListener listener;
    /**
     * Becomes 1 when getItemViewType meets an item whose isNull() is true.
     */
    private int nullItemFlag;

    public TFileListAdapter(List<ImportFile> items, ItemActionListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        if (items == null || items.size() == 0)
            return 1;
        else
            return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Null or empty lists and positions outside the list all map to type 1, the placeholder,
        // so the placeholder row counted for an empty list never reaches items.get.
        if (items == null || (items != null && items.isEmpty()) || position < 0 || position >= items.size()) {
            return 1;
        } else if (items.get(position).isNull()) { // 只要有一个为null时
            nullItemFlag = 1;
            return 1;
        }
        // The base adapter returns 0 here, which onCreateViewHolder treats as a real file row.
        return super.getItemViewType(position);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {

        // An empty payload list asks for a full bind. Otherwise only the first payload is read, as
        // an int: 0 redraws the row in the importing look with the item's current progress and
        // leaves name, time and size as they were, and other values change nothing.
        if (payloads != null && payloads.size() == 0) {
            onBindViewHolder(holder, position);
        } else {
            int type = (int) payloads.get(0);
            if (type == 0) {
                ViewHolder viewHolder = (ViewHolder) holder;
                viewHolder.importLayout.setVisibility(View.GONE);
                viewHolder.statusView.setVisibility(View.VISIBLE);
                viewHolder.statusView.setText(ResourceUtils.getString(R.string.importing));
                viewHolder.statusView.setTextColor(ResourceUtils.getColor(R.color.color_5b5959));
                viewHolder.progressView.setVisibility(View.VISIBLE);
                viewHolder.progressView.setProgressWheelBarColor(ResourceUtils.getColor(R.color.color_777777));
                viewHolder.progressView.setProgressWheelRimColor(ResourceUtils.getColor(R.color.color_E9EBEE));
                viewHolder.progressView.setIsStartCircle(true);
                viewHolder.progressView.setCircleProgress(items.get(position).getProgress());
                viewHolder.progressView.showProgress();
                viewHolder.actionButton.setVisibility(View.GONE);
            }
        }


    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Type 0 is the file row; any other value, which getItemViewType only sends as 1, gets the
        // empty placeholder.
        if (viewType == 0) {
            final View appView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tfile, parent, false);
            return new ViewHolder(appView, listener);
        } else {
            View defaultView = LayoutInflater.from(parent.getContext()).inflate(R.layout.error_view_empty, parent, false);
            return new NullViewHolder(defaultView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof ViewHolder) {
            ViewHolder viewHolder = (ViewHolder) holder;
            // Name, time and size are rewritten on every bind because a recycled holder still
            // shows the previous item's text.
            viewHolder.nameView.setText(stripFileExtension(items.get(position).getName()));
            viewHolder.timeView.setText(parseRecordTime(items.get(position).getTime()));
            viewHolder.sizeView.setText(sizeToDuration(items.get(position).getSize()));
            ImportFile item = items.get(position);
            // A file not yet imported shows only the import area; once it is imported, that area
            // is hidden and importState picks the status look.
            if (!item.isHaveImported()) {
                viewHolder.progressView.setVisibility(View.GONE);
                viewHolder.statusView.setVisibility(View.GONE);
                viewHolder.actionButton.setVisibility(View.GONE);
                viewHolder.importLayout.setVisibility(View.VISIBLE);
                viewHolder.importButton.setVisibility(View.VISIBLE);
            } else {
                viewHolder.importLayout.setVisibility(View.GONE);
                viewHolder.importButton.setVisibility(View.GONE);
                int importState = item.getImportState();
                // States 1 and 2 show the progress view, 1 with the item's progress value and 2
                // without one. States 3 and 4 hide it and show the action button labelled
                // transfer, with 3 using the failed text and its own color. Any other state
                // changes none of the status, progress or action views, so they keep whatever a
                // previous bind of this holder set.
                switch (importState) {

                    case 1:
                        viewHolder.statusView.setVisibility(View.VISIBLE);
                        viewHolder.statusView.setText(ResourceUtils.getString(R.string.importing));
                        viewHolder.statusView.setTextColor(ResourceUtils.getColor(R.color.color_5b5959));
                        viewHolder.progressView.setVisibility(View.VISIBLE);
                        viewHolder.progressView.setProgressWheelBarColor(ResourceUtils.getColor(R.color.color_777777));
                        viewHolder.progressView.setProgressWheelRimColor(ResourceUtils.getColor(R.color.color_E9EBEE));
                        viewHolder.progressView.setIsStartCircle(true);
                        viewHolder.progressView.setCircleProgress(items.get(position).getProgress());
                        viewHolder.progressView.showProgress();
                        viewHolder.actionButton.setVisibility(View.GONE);
                        break;
                    case 2:
                        viewHolder.statusView.setVisibility(View.VISIBLE);
                        viewHolder.statusView.setText(ResourceUtils.getString(R.string.import_waited));
                        viewHolder.statusView.setTextColor(ResourceUtils.getColor(R.color.color_5b5959));
                        viewHolder.progressView.setVisibility(View.VISIBLE);
                        viewHolder.progressView.setProgressWheelBarColor(ResourceUtils.getColor(R.color.color_777777));
                        viewHolder.progressView.setProgressWheelRimColor(ResourceUtils.getColor(R.color.color_E9EBEE));
                        viewHolder.progressView.setIsStartCircle(false);
                        viewHolder.progressView.showProgress();
                        viewHolder.actionButton.setVisibility(View.GONE);
                        break;
                    case 3:
                        viewHolder.statusView.setVisibility(View.VISIBLE);
                        viewHolder.statusView.setText(ResourceUtils.getString(R.string.import_failed));
                        viewHolder.statusView.setTextColor(ResourceUtils.getColor(R.color.color_FF41B5F8));
                        viewHolder.progressView.setVisibility(View.GONE);
                        viewHolder.progressView.showProgress();
                        viewHolder.actionButton.setVisibility(View.VISIBLE);
                        viewHolder.actionButton.setText(ResourceUtils.getString(R.string.transfer));
                        break;

                    case 4:
                        viewHolder.statusView.setVisibility(View.VISIBLE);
                        viewHolder.statusView.setText(ResourceUtils.getString(R.string.file_imported_is_successful));
                        viewHolder.statusView.setTextColor(ResourceUtils.getColor(R.color.color_5b5959));
                        viewHolder.progressView.setVisibility(View.GONE);
                        viewHolder.actionButton.setVisibility(View.VISIBLE);
                        viewHolder.actionButton.setText(ResourceUtils.getString(R.string.transfer));
                        break;
                    default:
                        break;
                }
            }

        } else if (holder instanceof NullViewHolder) {

        }
    }

    /**
     * Holds one file row's views and forwards its taps; the listener is the adapter's, captured
     * when the holder is built.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        private TextView nameView;
        private TextView timeView;
        private TextView sizeView;
        private LoadingAnimLayout progressView;
        private TextView statusView;
        private Button importButton;
        private Button actionButton;
        private ItemActionListener listener;
        private RelativeLayout importLayout;
        private LinearLayout containerLayout;


        public ViewHolder(View itemView, ItemActionListener listener) {
            super(itemView);
            this.listener = listener;
            nameView = itemView.findViewById(R.id.item_name);
            timeView = itemView.findViewById(R.id.item_time);
            sizeView = itemView.findViewById(R.id.item_size);
            containerLayout = itemView.findViewById(R.id.item_container);
            progressView = itemView.findViewById(R.id.item_progress);
            statusView = itemView.findViewById(R.id.item_status);
            actionButton = itemView.findViewById(R.id.item_transform);
            importButton = itemView.findViewById(R.id.item_import);
            importLayout = itemView.findViewById(R.id.item_operate);
            // Linear mode and smooth mode are set only here, so every later bind draws progress
            // with these settings.
            progressView.setLinearProgress(true);
            progressView.setSmoothMode(false);
            // Progress, import and action taps all report onActionClick, a tap on the container
            // reports onItemClick, and a long press anywhere on the row goes to onLongClick.
            progressView.setOnClickListener(this);
            importButton.setOnClickListener(this);
            actionButton.setOnClickListener(this);
            containerLayout.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(final View v) {

            switch (v.getId()) {
                case R.id.item_progress:
                    // Positions handed out are one below the adapter position; a tap on the row at
                    // adapter position 3 reports 2.
                    listener.onActionClick(v, getAdapterPosition() - 1);
                    AppLogger.debug("该点击位置", " " + (getAdapterPosition() - 1));
                    break;
                case R.id.item_transform:
                    listener.onActionClick(v, getAdapterPosition() - 1);
                    AppLogger.debug("该点击位置", " " + (getAdapterPosition() - 1));
                    break;
                case R.id.item_import:
                    listener.onActionClick(v, getAdapterPosition() - 1);
                    AppLogger.debug("该点击位置", " " + (getAdapterPosition() - 1));
                    break;
                case R.id.item_container:
                    listener.onItemClick(v, getAdapterPosition() - 1);
                    AppLogger.debug("该点击位置", " " + (getAdapterPosition() - 1));
                    break;
            }
        }

        @Override
        public boolean onLongClick(final View v) {
            // The file name is read from the list entry one below the adapter position, the same
            // offset the click callbacks use.
            String filePath = items.get(getAdapterPosition() - 1).getName();
            // Only files that RecorderManager does not report as type 1 are passed on; returning
            // true consumes the press either way, so no click follows it.
            if (1 != RecorderManager.getInstance(v.getContext()).getFileType(filePath)) {
                listener.onItemLongClick(v, getAdapterPosition() - 1);
            }
            return true;
        }
    }

    public class NullViewHolder extends RecyclerView.ViewHolder {

        public NullViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface ItemActionListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);

        void onActionClick(View view, int position);
    }

    /**
     * Splits on "_" and rebuilds fields 1 to 4 as "f1-f2 f3:f4"; e.g. "a_03_15_10_42" gives "03-15
     * 10:42". An empty name, or one with fewer than five "_" fields, gives "".
     */
    private String parseRecordTime(String fileName) {
        String time = "";
        if (!StringUtil.isEmpty(fileName)) {
            String[] times = fileName.split("_");
            if (times.length > 4) {
                time = times[1] + "-" + times[2] + " " + times[3] + ":" + times[4];
            }
        }
        return time;
    }


    /**
     * Turns a byte-size string into time text through calculateDuration and formatDuration; for
     * example, "320000" is 10000 ms and shows as "00:00:10".
     */
    private String sizeToDuration(String size) {
        return formatDuration(calculateDuration(size));
    }

    /** Duration in milliseconds of a recording of the given size in bytes. */
    public long calculateDuration(String size) {
        // Long.valueOf throws NumberFormatException for a null or non-numeric size, and the
        // division drops any part of a millisecond, so "100" gives 3.
        return Long.valueOf(size) / 32L;// 按每毫秒32字节换算为毫秒
    }

    /**
     * Drops everything from the last dot on, so "rec_01.mp3" becomes "rec_01". A name with no dot,
     * or one whose last dot is its last character, gives "".
     */
    private String stripFileExtension(String fileName) {
        String newFileName = "";
        int lastIndexOfDotIndex = fileName.lastIndexOf(".");
        if (lastIndexOfDotIndex >= 0 && fileName.length() > lastIndexOfDotIndex + 1) {
            newFileName = fileName.substring(0, lastIndexOfDotIndex);
        }
        return newFileName;
    }

    /**
     * Formats milliseconds as HH:MM:SS, dropping leftover milliseconds; zero or negative gives
     * "00:00:00". For 3725000 ms that is 3725 s and 62 min, so hour 1, minute 2 and 3725 - 3600 -
     * 120 = 5 seconds, giving "01:02:05".
     */
    public static String formatDuration(long time) {

        String formatTime;

        if (time <= 0) {

            formatTime = "00:00:00";

        } else {

            long totalSec = time / 1000;// 转为秒

            long totalMin = totalSec / 60;

            long ms = time % 1000;

            // Under a minute only the seconds are filled in, so 45000 ms gives "00:00:45"; under
            // an hour minutes and seconds are filled in, so 90000 ms gives "00:01:30".
            if (totalSec < 60) {// 一分钟以内

                formatTime = "00:00:" + padZero(totalSec);

            } else if (totalMin < 60) {// 一小时以内

                long sec = totalSec % 60;

                formatTime = "00:" + padZero(totalMin) + ":" + padZero(sec);

            } else {

                long hour = totalMin / 60;

                long min = totalMin % 60;

                // Hours are not capped, so 100 hours prints as "100:00:00".
                formatTime = padZero(hour) + ":" + padZero(min) + ":"

                        + padZero(totalSec - 3600 * hour - 60 * min);

            }

        }

        return formatTime;

    }

    /**
     * Pads 0 to 9 to two digits, so 7 becomes "07"; 10 and up, and negative numbers, are returned
     * as they are.
     */
    public static String padZero(long num) {

        if (num >= 0 && num < 10)

            return "0" + Long.toString(num);

        else

            return num + "";

    }
}
