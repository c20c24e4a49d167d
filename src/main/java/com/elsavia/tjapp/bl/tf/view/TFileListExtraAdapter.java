/*
 * Lists ImportFile entries under a fixed header row, with one empty row when there are none, so
 * position 0 is always the header and item i sits at position i + 1. Each holder overrides the
 * TypeAbstractViewHolder bind methods it needs: the header draws the encryption state, item rows
 * draw a file's name, time, length and import status, and the empty row is reset. Payloads allow
 * partial updates: 0 redraws a row's import progress, and any other value goes to bindPosition,
 * which the header uses to show a new encryption state. Taps go to the ExtraItemListener.
 */
package com.elsavia.tjapp.bl.tf.view;

import log.AppLogger;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.msc.business.utils.StringUtil;
import com.elsavia.tjapp.customui.loadanim.LoadingAnimLayout;
import com.elsavia.tjapp.hardware.ImportFile;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.setting.SettingHelper;
import com.zalnora.x5web.R;

import java.util.List;

import recording.RecorderManager;

public class TFileListExtraAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Null or empty both show the header plus one empty row.
     */
    private List<ImportFile> items;
    private ExtraItemListener listener;
    /**
     * Used for inflating rows and handed to every bind call.
     */
    private Context context;

    public TFileListExtraAdapter(Context context, List<ImportFile> items, ExtraItemListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    /**
     * View types returned by getItemViewType; onCreateViewHolder switches on the same numbers
     * written as literals, so the two must change together.
     */
    private int TYPE_HEADER = 1;
    private int TYPE_ITEM = 2;
    private int TYPE_EMPTY = 3;


    @Override
    public int getItemCount() {
        // One extra row for the header; an empty or null list gives 2, the header plus the empty
        // row, and 5 files give 6.
        return items == null || items.isEmpty() ? 2 : items.size() + 1;
    }

    /**
     * Same byte-to-millisecond step as formatSizeAsDuration, returned as a number, so "64000"
     * gives 2000; a null or non-numeric size throws NumberFormatException.
     */
    public long sizeToDurationValue(String size) {
        return Long.valueOf(size) / 32L;// 按每毫秒32字节换算为毫秒
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header whatever the list holds; with no files, the only other row,
        // position 1, gets the empty type.
        if (position == 0) {
            return TYPE_HEADER;
        } else if (items == null || (items != null && items.size() == 0)) {
            return TYPE_EMPTY;
        }
        return TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // An empty payload list means a full bind. Otherwise only the first payload is read, as an
        // int: 0 updates the item at position - 1 through bindWithPayloads, and any other value
        // goes to bindPosition on the holder at that position.
        if (payloads != null && payloads.size() == 0) {
            onBindViewHolder(holder, position);
        } else {
            int type = (int) payloads.get(0);
            if (type == 0) {
                ((TypeAbstractViewHolder) holder).bindWithPayloads(items.get(position - 1), context, payloads);
            } else {
                ((TypeAbstractViewHolder) holder).bindPosition(type);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = null;
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        RecyclerView.ViewHolder view = null;
        // Any type other than 1, 2 or 3 leaves the returned holder null.
        switch (viewType) {
            case 1:
                itemView = layoutInflater.inflate(2131493535, parent, false);
                view = new HeaderViewHolder(itemView);
                break;
            case 2:
                itemView = layoutInflater.inflate(2131493533, parent, false);
                view = new ItemViewHolder(itemView);
                break;
            case 3:
                itemView = layoutInflater.inflate(2131493215, parent, false);
                view = new EmptyViewHolder(itemView);
                break;
            default:
                break;
        }
        return view;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The header gets the whole list, item rows get their own entry one position back, and the
        // empty row is reset.
        if (position == 0) {
            ((TypeAbstractViewHolder) holder).bindList(items, context);
        } else if (items != null && !items.isEmpty()) {
            ((TypeAbstractViewHolder) holder).bind(items.get(position - 1), context);
        } else {
            ((TypeAbstractViewHolder) holder).reset();
        }
    }

    private class ItemViewHolder extends TypeAbstractViewHolder implements View.OnClickListener, View.OnLongClickListener {
        private TextView nameView;
        private TextView timeView;
        private TextView sizeView;
        private LoadingAnimLayout progressView;
        private TextView statusView;
        private Button importButton;
        private Button actionButton;
        private RelativeLayout importLayout;
        private LinearLayout containerLayout;

        public ItemViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(2131298344);
            timeView = itemView.findViewById(2131296852);
            sizeView = itemView.findViewById(2131296954);
            containerLayout = itemView.findViewById(2131297934);
            progressView = itemView.findViewById(2131297433);
            statusView = itemView.findViewById(2131297434);
            actionButton = itemView.findViewById(2131298585);
            importButton = itemView.findViewById(2131296580);
            importLayout = itemView.findViewById(2131298556);
            progressView.setLinearProgress(true);
            progressView.setSmoothMode(false);
            progressView.setOnClickListener(this);
            importButton.setOnClickListener(this);
            actionButton.setOnClickListener(this);
            containerLayout.setOnClickListener(this);
            containerLayout.setOnLongClickListener(this);
        }

        @Override
        public void bind(ImportFile item, Context ctx) {
            nameView.setText(stripFileExtension(item.getName()));
            timeView.setText(parseRecordTime(item.getTime()));
            sizeView.setText(resolveDuration(item));
            // Each clickable view carries the item as its tag, which onLongClick reads back
            // instead of indexing the list.
            progressView.setTag(item);
            importButton.setTag(item);
            actionButton.setTag(item);
            containerLayout.setTag(item);
            // The import button is put back to its default look on every bind because state 4
            // gives it other text, background and color, and a recycled holder would otherwise
            // keep those.
            importButton.setBackgroundResource(2131231401);
            importButton.setTextColor(ResourceUtils.getColor(R.color.white));
            importButton.setText("导入");
            // Files not yet imported show only the import area. For imported files that area is
            // hidden and importState decides: 2 shows the progress view without a value, 1 shows
            // it with the item's progress, 3 shows the failure text with the action button, and 4
            // brings the import button back with other text and look. Any other state leaves the
            // views as a previous bind set them.
            if (!item.isHaveImported()) {
                progressView.setVisibility(View.GONE);
                statusView.setVisibility(View.GONE);
                actionButton.setVisibility(View.GONE);
                importLayout.setVisibility(View.VISIBLE);
                importButton.setVisibility(View.VISIBLE);
            } else {
                importLayout.setVisibility(View.GONE);
                importButton.setVisibility(View.GONE);
                int importState = item.getImportState();
                switch (importState) {
                    case 2:
                        statusView.setVisibility(View.VISIBLE);
                        statusView.setText(ResourceUtils.getString(2131756070));
                        statusView.setTextColor(ResourceUtils.getColor(2131099842));
                        progressView.setVisibility(View.VISIBLE);
                        progressView.setProgressWheelBarColor(ResourceUtils.getColor(2131099869));
                        progressView.setProgressWheelRimColor(ResourceUtils.getColor(2131099963));
                        progressView.setIsStartCircle(false);
                        progressView.showProgress();
                        actionButton.setVisibility(View.GONE);
                        break;
                    case 1:
                        statusView.setVisibility(View.VISIBLE);
                        statusView.setText(ResourceUtils.getString(2131756071));
                        statusView.setTextColor(ResourceUtils.getColor(2131099842));
                        progressView.setVisibility(View.VISIBLE);
                        progressView.setProgressWheelBarColor(ResourceUtils.getColor(2131099869));
                        progressView.setProgressWheelRimColor(ResourceUtils.getColor(2131099963));
                        progressView.setIsStartCircle(true);
                        progressView.setCircleProgress(item.getProgress());
                        progressView.showProgress();
                        actionButton.setVisibility(View.GONE);
                        break;

                    case 3:
                        statusView.setVisibility(View.VISIBLE);
                        statusView.setText(ResourceUtils.getString(2131756050));
                        statusView.setTextColor(ResourceUtils.getColor(2131099998));
                        progressView.setVisibility(View.GONE);
                        progressView.showProgress();
                        actionButton.setVisibility(View.VISIBLE);
                        actionButton.setText(ResourceUtils.getString(2131757096));
                        break;

                    case 4:
                        progressView.setVisibility(View.GONE);
                        statusView.setVisibility(View.GONE);
                        actionButton.setVisibility(View.GONE);
                        importLayout.setVisibility(View.VISIBLE);
                        importButton.setVisibility(View.VISIBLE);
                        importButton.setText(ResourceUtils.getString(2131757602));
                        importButton.setBackgroundResource(2131231403);
                        importButton.setTextColor(ResourceUtils.getColor(2131099842));
                        break;
                    default:
                        break;
                }
            }
        }

        @Override
        public void bindWithPayloads(ImportFile item, Context ctx, List<Object> payloads) {
            // Only payload 0 changes anything here: it redraws the importing look with the current
            // progress and leaves name, time, size and the import button's look untouched.
            int type = (int) payloads.get(0);
            if (type == 0) {
                importLayout.setVisibility(View.GONE);
                AppLogger.debug("progress", "" + item.getProgress());
                statusView.setVisibility(View.VISIBLE);
                statusView.setText(ResourceUtils.getString(2131756071));
                statusView.setTextColor(ResourceUtils.getColor(2131099842));
                progressView.setVisibility(View.VISIBLE);
                progressView.setProgressWheelBarColor(ResourceUtils.getColor(2131099869));
                progressView.setProgressWheelRimColor(ResourceUtils.getColor(2131099963));
                progressView.setIsStartCircle(true);
                progressView.setCircleProgress(item.getProgress());
                progressView.showProgress();
                actionButton.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(final View v) {

            switch (v.getId()) {
                case 2131297433:
                    // Callback positions are the adapter position minus 2, so a tap on the row at
                    // adapter position 3 reports 1. The progress and action views pass an empty
                    // action name.
                    listener.onActionClick(v, getAdapterPosition() - 2, "");
                    AppLogger.debug("该点击位置3", " " + (getAdapterPosition() - 2));
                    break;
                case 2131298585:
                    listener.onActionClick(v, getAdapterPosition() - 2, "");
                    AppLogger.debug("该点击位置4", " " + (getAdapterPosition() - 2));
                    break;
                case 2131296580:
                    // The action name comes from the button's current text: text equal to the
                    // string resource gives IMPORT and anything else gives TRANSFORM, so the label
                    // that bind chose decides which one is reported.
                    String status = importButton.getText().toString();
                    if (!StringUtil.isEmpty(status) && status.equals(ResourceUtils.getString(2131756045))) {
                        listener.onActionClick(v, getAdapterPosition() - 2, "IMPORT");
                    } else {
                        listener.onActionClick(v, getAdapterPosition() - 2, "TRANSFORM");
                    }
                    AppLogger.debug("该点击位置1", " " + (getAdapterPosition() - 2));
                    break;
                case 2131297934:
                    listener.onItemClick(v, getAdapterPosition() - 2);
                    AppLogger.debug("该点击位置2", " " + (getAdapterPosition() - 2));
                    break;
            }
        }

        @Override
        public boolean onLongClick(final View v) {
            // The tag is set in bind; a view that has not been bound yet has no ImportFile tag,
            // and its long press is dropped.
            Object object = v.getTag();
            if (object != null && object instanceof ImportFile) {
                ImportFile item = (ImportFile) object;
                String filePath = item.getName();
                // Only files that RecorderManager does not report as type 1 reach onItemLongClick;
                // true is returned in every case, consuming the press.
                if (1 != RecorderManager.getInstance().getFileType(filePath)) {
                    listener.onItemLongClick(v, getAdapterPosition() - 2);
                }
            }
            return true;
        }
    }

    private class HeaderViewHolder extends TypeAbstractViewHolder implements View.OnClickListener {
        private int encryptionStatus = 0;
        private ImageView statusIcon;
        private ImageView lockIcon;
        private TextView titleView;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            lockIcon = itemView.findViewById(2131297342);
            titleView = itemView.findViewById(2131296533);
            titleView.setOnClickListener(this);
            statusIcon = itemView.findViewById(2131297337);
        }

        @Override
        public void bindList(List<ImportFile> items, Context ctx) {
            // Read on each full bind, with 0 as the default. A value of 0 shows the unlocked title
            // with the lock hidden, and 2 or any other value shows the locked title, lock and
            // status icon.
            encryptionStatus = SettingHelper.getPreferences().getInt("encryption_status", 0);
            if (encryptionStatus == 0) {
                titleView.setText(ResourceUtils.getString(2131756006));
                lockIcon.setVisibility(View.INVISIBLE);
                statusIcon.setImageResource(2131230920);
            } else if (encryptionStatus == 2) {
                titleView.setText(ResourceUtils.getString(2131755987));
                lockIcon.setVisibility(View.VISIBLE);
                lockIcon.setImageResource(2131231136);
                statusIcon.setImageResource(2131230921);
            } else {
                titleView.setText(ResourceUtils.getString(2131755987));
                lockIcon.setVisibility(View.VISIBLE);
                lockIcon.setImageResource(2131231136);
                statusIcon.setImageResource(2131230921);
            }
        }

        @Override
        public void bindPosition(int status) {

            // Status 1 gives the same look as preference value 0, and 2 or 3 the locked look; any
            // other value leaves the header as it was. The preference is not read here, so the
            // given status shows until the next full bind.
            if (status == 1) {
                titleView.setText(ResourceUtils.getString(2131756006));
                lockIcon.setVisibility(View.INVISIBLE);
                statusIcon.setImageResource(2131230920);
            } else if (status == 2) {
                titleView.setText(ResourceUtils.getString(2131755987));
                lockIcon.setImageResource(2131231136);
                lockIcon.setVisibility(View.VISIBLE);
                statusIcon.setImageResource(2131230921);

            } else if (status == 3) {
                titleView.setText(ResourceUtils.getString(2131755987));
                lockIcon.setImageResource(2131231136);
                lockIcon.setVisibility(View.VISIBLE);
                statusIcon.setImageResource(2131230921);
            }
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == 2131296533) {
                listener.onHeaderClick(v);
            }
        }
    }


    /**
     * Splits on "_" and joins fields 1 to 4 as "f1-f2 f3:f4", so "a_03_15_10_42" gives "03-15
     * 10:42"; an empty name, or fewer than five fields, gives "".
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
     * Converts a byte size to HH:MM:SS at 32 bytes per millisecond, so "3840000" is 120000 ms and
     * shows as "00:02:00".
     */
    private String formatSizeAsDuration(String size) {
        long duration = Long.valueOf(size) / 32L;// 按每毫秒32字节换算为毫秒
        return formatDuration(duration);
    }

    /**
     * Prefers the item's mp3 duration in milliseconds and falls back to the size estimate when it
     * is empty or "0", recording the source used through setMp3DurationValid; "125000" gives
     * "00:02:05". A non-numeric value throws NumberFormatException from parseLong.
     */
    private String resolveDuration(ImportFile hardItem) {
        String sizeTextDuration;
        if (StringUtil.isEmpty(hardItem.getMp3Duration()) || "0".equals(hardItem.getMp3Duration())) {
            hardItem.setMp3DurationValid(false);
            sizeTextDuration = formatSizeAsDuration(hardItem.getSize());
        } else {
            long mp3Time = Long.parseLong(hardItem.getMp3Duration());
            hardItem.setMp3DurationValid(true);
            sizeTextDuration = formatDuration(mp3Time);
        }
        return sizeTextDuration;
    }

    /**
     * Cuts at the last dot, so "rec.wav" gives "rec"; no dot, or a dot as the last character,
     * gives "".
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
     * Milliseconds to HH:MM:SS, with leftover milliseconds dropped and "00:00:00" for zero or
     * less; 59999 ms is 59 s, giving "00:00:59".
     */
    public static String formatDuration(long time) {

        String formatTime;

        if (time <= 0) {

            formatTime = "00:00:00";

        } else {

            long totalSec = time / 1000;// 转为秒

            long totalMin = totalSec / 60;

            long ms = time % 1000;

            if (totalSec < 60) {// 一分钟以内

                formatTime = "00:00:" + padZero(totalSec);

            } else if (totalMin < 60) {// 一小时以内

                long sec = totalSec % 60;

                formatTime = "00:" + padZero(totalMin) + ":" + padZero(sec);

            } else {

                long hour = totalMin / 60;

                long min = totalMin % 60;

                // Seconds left after whole hours and minutes: 7384 s is 123 min, so hour 2, minute
                // 3 and 7384 - 7200 - 180 = 4, giving "02:03:04".
                formatTime = padZero(hour) + ":" + padZero(min) + ":"

                        + padZero(totalSec - 3600 * hour - 60 * min);

            }

        }

        return formatTime;

    }

    /**
     * Adds a leading zero only for 0 to 9, so 5 becomes "05" and 12 stays "12"; negative numbers
     * are left as they are.
     */
    public static String padZero(long num) {

        if (num >= 0 && num < 10)

            return "0" + Long.toString(num);

        else

            return num + "";

    }

    /**
     * Row shown under the header when there are no files; its reset only defers to the base class.
     */
    private class EmptyViewHolder extends TypeAbstractViewHolder {

        public EmptyViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void reset() {
            super.reset();
        }
    }

    public class NullViewHolder extends RecyclerView.ViewHolder {
        protected NullViewHolder() {
            super(null);
        }
    }

    /**
     * Positions are list indexes taken as the adapter position minus 2; actionName is "" for
     * progress and action taps, and IMPORT or TRANSFORM for the import button.
     */
    interface ExtraItemListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);

        void onActionClick(View view, int position, String actionName);

        void onHeaderClick(View view);
    }
}
