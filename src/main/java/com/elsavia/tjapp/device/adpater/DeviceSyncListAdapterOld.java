/*
 * Shows a list of RecordInfo items in a RecyclerView using three kinds of row: one row per record,
 * a footer row after the records, and a single placeholder row when the list is empty.
 * getItemCount and getItemViewType agree on this layout. The count is size+1 for a non-empty list,
 * 1 for an empty list and 0 for null, and any position past the last record is the footer.
 * onBindViewHolder fills only record rows, taking their label, icon, button text and duration text
 * from each record and their "new" badge from AppConfig.newFileIds. Each record row's ViewHolder
 * passes clicks to the shared ItemEventListener together with the adapter position.
 */
package com.elsavia.tjapp.device.adpater;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.response.RecordInfo;
import com.elsavia.tjapp.utils.ResourceUtils;

import java.io.File;
import java.util.List;

import com.elsavia.tjapp.config.AppConfig;
import zy.FileUtils;

public class DeviceSyncListAdapterOld extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "DeviceSyncListAdapterOld";
    /**
     * Records to display. Null gives zero rows, an empty list gives one placeholder row, and
     * otherwise record i sits at adapter position i.
     */
    private List<RecordInfo> data;
    /**
     * Passed to every record ViewHolder when it is created. It may be null, and then the holders
     * drop all events.
     */
    private ItemEventListener listener;

    /**
     * Each callback gets the view that was touched and its adapter position. Because records fill
     * positions 0 to size-1, the position indexes data directly.
     */
    public abstract static class ItemEventListener {
        public abstract void onItemClick(View v, int position);

        public abstract void onItemLongClick(View v, int position);

        public abstract void onItemButtonClick(View v, int position);
    }

    @Override
    public int getItemViewType(int position) {
        // A null list returns 0 from getItemCount, so in practice this branch serves the empty
        // list. Example: with 3 records, positions 0 to 2 are type 1 and position 3 is the footer,
        // type 3.
        if (data == null || data.size() == 0) {
            return 2;
        } else {
            if (position > data.size() - 1) {
                return 3;
            } else {
                return 1;
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 1 inflates a record row wired to the listener and type 3 inflates the footer. Any
        // other value, which in practice is 2, inflates the empty-file placeholder.
        if (viewType == 1) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_item_waitaudio, parent, false),
                    listener);
        } else if (viewType == 3) {
            return new FootViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_item_foot, parent, false));
        } else {
            return new EmptyHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout_emptyfile, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Footer and placeholder holders are never bound here and keep their inflated layout as it
        // is.
        if (holder instanceof ViewHolder) {
            RecordInfo item = data.get(position);
            if (data != null && position < data.size() && data.get(position) != null) {

                // status chooses how the button and duration are shown. A fileType of "audio"
                // gives 0, "file" with origin 5 gives 2, and "file" with any other origin gives 1.
                // An empty or different fileType stays at 0. The origin is compared by turning it
                // into a string first.
                int status = 0;
                if (!TextUtils.isEmpty(data.get(position).getFileType()) && data.get(position).getFileType().equals("audio")) {
                    status = 0;

                } else if (!TextUtils.isEmpty(data.get(position).getFileType()) && data.get(position).getFileType().equals("file")) {
                    if ("5".equals(data.get(position).getOrigin() + "")) {
                        status = 2;
                    } else {
                        status = 1;
                    }
                }
                ((ViewHolder) holder).transButton.setTextColor(ResourceUtils.getColor(R.color.white));
                ((ViewHolder) holder).transButton.setBackgroundResource(R.drawable.bg_btn_blue_14_select);
                // Maps the numeric origin to a label and an icon. 4 uses the m1 icon, 6 to 9 use
                // the record icon, and 1 and every other value use the import icon.
                // Integer.parseInt of a constant literal just yields that int.
                if (item.getOrigin() == Integer.parseInt("4")) {
                    ((ViewHolder) holder).originText.setText("M1");
                    ((ViewHolder) holder).iconImage.setImageResource(R.drawable.icon_recordtype_m1);
                } else if (item.getOrigin() == Integer.parseInt("6")) {
                    ((ViewHolder) holder).originText.setText("A1");
                    ((ViewHolder) holder).iconImage.setImageResource(R.drawable.icon_recordtype_record);
                } else if (item.getOrigin() == Integer.parseInt("7")) {
                    ((ViewHolder) holder).originText.setText("B1");
                    ((ViewHolder) holder).iconImage.setImageResource(R.drawable.icon_recordtype_record);
                } else if (item.getOrigin() == Integer.parseInt("8")) {
                    ((ViewHolder) holder).originText.setText("H1");
                    ((ViewHolder) holder).iconImage.setImageResource(R.drawable.icon_recordtype_record);
                } else if (item.getOrigin() == Integer.parseInt("9")) {
                    ((ViewHolder) holder).originText.setText("H1 Pro");
                    ((ViewHolder) holder).iconImage.setImageResource(R.drawable.icon_recordtype_record);
                } else if (item.getOrigin() == Integer.parseInt("1")) {
                    ((ViewHolder) holder).originText.setText("App录音");
                    ((ViewHolder) holder).iconImage.setImageResource(R.drawable.icon_recordtype_import);
                } else {
                    ((ViewHolder) holder).originText.setText("外部导入");
                    ((ViewHolder) holder).iconImage.setImageResource(R.drawable.icon_recordtype_import);
                }
                ((ViewHolder) holder).fileNameText.setText(data.get(position).getRemarkName());
                ((ViewHolder) holder).timeText.setText(data.get(position).getStartTime());
                ((ViewHolder) holder).durationText.setText(data.get(position).getDuration("00:01"));
                // Rows are recycled, so both branches set visibility; otherwise a reused row could
                // keep a badge from an earlier record. The same reason applies to resetting
                // humansView and transButton just below.
                if (!AppConfig.newFileIds.isEmpty() && AppConfig.newFileIds.contains(data.get(position).getFileId())) {
                    ((ViewHolder) holder).newIcon.setVisibility(View.VISIBLE);
                } else {
                    ((ViewHolder) holder).newIcon.setVisibility(View.GONE);
                }
                ((ViewHolder) holder).humansView.setVisibility(View.GONE);
                ((ViewHolder) holder).transButton.setVisibility(View.VISIBLE);
                // timeText and durationText were already set from the record above. Statuses 1 and
                // 2 may replace durationText with a count read from a local file name, and status
                // 0 leaves them unchanged apart from the button.
                switch (status) {
                    case 0:
                        ((ViewHolder) holder).transButton.setBackgroundResource(R.drawable.bg_btn_blue_14_select);
                        ((ViewHolder) holder).transButton.setTextColor(ResourceUtils.getColor(R.color.white));
                        ((ViewHolder) holder).transButton.setText(ResourceUtils.getString(R.string.record));
                        break;
                    case 1:
                        ((ViewHolder) holder).transButton.setText(ResourceUtils.getString(R.string.record2));
                        ((ViewHolder) holder).transButton.setTextColor(ResourceUtils.getColor(R.color.white));
                        ((ViewHolder) holder).transButton.setBackgroundResource(R.drawable.bg_btn_blue_14_select);
                        // Looks up a local file by fileId and the current user id. The text
                        // between the first and second "-" in its name is shown as "约<n>字".
                        // Example: for "abc-1200-x.txt", split gives ["abc","1200","x.txt"], so
                        // the row shows "约1200字".
                        final File file = FileUtils.getFile(data.get(position).getFileId(), AccountManager.getInstance().getmUserid());
                        if (file != null) {
                            try {
                                // A name with no "-" makes index 1 out of range. The exception is
                                // caught, and durationText keeps the getDuration value set
                                // earlier.
                                String duration = file.getName().split("-")[1];
                                ((ViewHolder) holder).timeText.setText(data.get(position).getStartTime());
                                ((ViewHolder) holder).durationText.setText("约" + duration + "字");
                            } catch (ArrayIndexOutOfBoundsException e) {
                                ((ViewHolder) holder).timeText.setText(data.get(position).getStartTime());
                            }
                        } else {
                            ((ViewHolder) holder).timeText.setText(data.get(position).getStartTime());
                        }

                        break;
                    case 2:
                        ((ViewHolder) holder).transButton.setText(ResourceUtils.getString(R.string.record2));
                        ((ViewHolder) holder).transButton.setTextColor(ResourceUtils.getColor(R.color.white));
                        ((ViewHolder) holder).transButton.setBackgroundResource(R.drawable.bg_btn_blue_14_select);
                        ((ViewHolder) holder).timeText.setText(data.get(position).getStartTime());
                        // Follows the same lookup and name parsing as status 1. The only
                        // difference is that timeText is also set before the lookup.
                        File file1 = FileUtils.getFile(data.get(position).getFileId(), AccountManager.getInstance().getmUserid());
                        if (file1 != null) {
                            try {
                                String duration = file1.getName().split("-")[1];
                                ((ViewHolder) holder).timeText.setText(data.get(position).getStartTime());
                                ((ViewHolder) holder).durationText.setText("约" + duration + "字");
                            } catch (ArrayIndexOutOfBoundsException e) {
                                ((ViewHolder) holder).timeText.setText(data.get(position).getStartTime());
                            }
                        } else {
                            ((ViewHolder) holder).timeText.setText(data.get(position).getStartTime());
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // A non-empty list always gets one extra row for the footer. This matches getItemViewType,
        // which treats position size as type 3.
        if (data != null) {
            if (data.size() == 0) {
                return 1;
            }
            return data.size() + 1;
        } else {
            return 0;
        }
    }

    /**
     * Looks up each row view once by id when the holder is created. It registers itself for clicks
     * on the button area and on the whole row, and for long clicks on the row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        private final View itemLayout;
        private final ImageView newIcon;
        private final TextView transButton;
        private final View buttonLayout;
        private final LottieAnimationView loadingAnimation;
        private final TextView fileNameText, timeText, durationText;
        private final ItemEventListener listener;
        private final ImageView iconImage;
        private final TextView originText;
        private final View humansView;

        public ViewHolder(View itemView, ItemEventListener listener) {
            super(itemView);
            this.listener = listener;
            fileNameText = itemView.findViewById(R.id.tv_wa_filename);
            itemLayout = itemView.findViewById(R.id.item_layout);
            timeText = itemView.findViewById(R.id.tv_wa_time);
            durationText = itemView.findViewById(R.id.tv_duration);
            transButton = itemView.findViewById(R.id.btn_waitem_trans);
            buttonLayout = itemView.findViewById(R.id.layout_btn);
            iconImage = itemView.findViewById(R.id.img_wa_icon);
            originText = itemView.findViewById(R.id.tv_origin);
            newIcon = itemView.findViewById(R.id.icon_new);
            loadingAnimation = itemView.findViewById(R.id.lottie_loading);
            humansView = itemView.findViewById(R.id.tv_humans);
            // Giving the button area its own listener lets onClick tell a button click apart from
            // a row click by the id R.id.layout_btn.
            buttonLayout.setOnClickListener(this);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.layout_btn) {
                // getAdapterPosition is negative while a row is being removed or is not yet
                // placed. The check keeps that value from reaching the listener.
                if (listener != null && getAdapterPosition() >= 0)
                    listener.onItemButtonClick(v, getAdapterPosition());
            } else {
                if (listener != null && getAdapterPosition() >= 0)
                    listener.onItemClick(v, getAdapterPosition());
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (listener != null && getAdapterPosition() >= 0)
                listener.onItemLongClick(v, getAdapterPosition());
            // Returning true consumes the long press, so the same touch does not also fire
            // onClick.
            return true;
        }
    }

    /**
     * Holder for the single placeholder row shown for an empty list. onBindViewHolder leaves it
     * unchanged.
     */
    public static class EmptyHolder extends RecyclerView.ViewHolder {
        public EmptyHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holder for the footer row that getItemCount appends after the last record. It is inflated
     * once per holder and never bound.
     */
    public static class FootViewHolder extends RecyclerView.ViewHolder {

        public FootViewHolder(View itemView) {
            super(itemView);
        }
    }
}
