/*
 * Binds a list of recordings to a RecyclerView with three row kinds: a general row, a device row
 * for origins 6 to 9, and a single placeholder row when the list is empty. getItemViewType picks
 * the kind, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills it,
 * handing device rows to bindA1Holder. Two maps set from outside drive the status display:
 * statusMap holds a status code per file id for the status button and spinner, and orderStatusMap
 * marks rows whose order type is 2 with a check view. Each setter rebinds every row, and taps from
 * both row kinds go to one OnRecordClickListener.
 */
package com.elsavia.tjapp.bl.waitaudio.view;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.elsavia.tjapp.customui.CirclePercentView;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.base.A1FileInfo;
import com.elsavia.tjapp.entity.response.FileOrderStatu;
import com.elsavia.tjapp.entity.response.RecordInfo;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.zalnora.x5web.R;

import java.io.File;
import java.util.List;
import java.util.Map;

import com.elsavia.tjapp.config.AppConfig;
import com.elsavia.tjapp.utils.system.FileUtils4;

public class QueryFileAudioListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<RecordInfo> records;
    private OnRecordClickListener itemListener;
    /**
     * Maps a file id to a status code. Codes 1 and 3 show the spinner, and showOrderStatus turns
     * codes into button labels. It is null until setFile2Status runs, and every read checks for
     * that.
     */
    Map<String, String> statusMap;
    /**
     * Maps a file id to an order status; an entry with type 2 shows the row's check view. It is
     * null until setFileOrderStatuMap runs, and both reads check for that.
     */
    Map<String, FileOrderStatu> orderStatusMap;

    /**
     * General rows report the adapter position minus one, while device rows report the position
     * stored in their views' tags.
     */
    public static abstract class OnRecordClickListener {
        public abstract void onItemClick(View view, int position);

        public abstract void onItemLongClick(View view, int position);

        public abstract void onItemAction(View view, int position);
    }

    /**
     * Keeps the given list itself, not a copy, so changes the caller makes show after a notify. A
     * null list yields no rows at all.
     */
    public QueryFileAudioListAdapter(android.content.Context context, List<RecordInfo> records, OnRecordClickListener itemListener) {
        this.records = records;
        this.itemListener = itemListener;
    }

    /**
     * The map is held by reference, so later edits to it show on the next bind.
     */
    public void setFile2Status(Map<String, String> statusMap) {
        this.statusMap = statusMap;
        notifyDataSetChanged();
    }

    public void setFileOrderStatuMap(Map<String, FileOrderStatu> orderStatusMap) {
        this.orderStatusMap = orderStatusMap;
        notifyDataSetChanged();
    }

    /**
     * Drops the row of this file id, if it is listed.
     */
    public void removeItem(String fileId) {
        // Scans in order and removes only the first record whose id matches. TextUtils.equals lets
        // a null id match a record whose id is null. An id that is not found leaves the list and
        // the views untouched.
        for (int i = 0; i < records.size(); i++) {
            if (TextUtils.equals(records.get(i).getFileId(), fileId)) {
                records.remove(i);
                notifyDataSetChanged();
                return;
            }
        }
    }

    /**
     * Returns the adapter's own list, so edits made through it change what the next bind shows.
     */
    public List<RecordInfo> getRecords() {
        return records;
    }

    @Override
    public int getItemCount() {
        // An empty list still yields one row, which getItemViewType turns into the placeholder; a
        // null list yields none.
        if (records != null) {
            if (records.size() == 0) {
                return 1;
            }
            return records.size();
        }
        return 0;
    }


    @Override
    public int getItemViewType(int position) {
        if (records == null || records.size() == 0) {
            return 1;
        }

        // Origins are compared as text, so origin 7 becomes "7" and picks type 2, the device row.
        // Origin 5 or any other value outside 6 to 9 picks type 0, the general row.
        RecordInfo info = records.get(position);
        if (TextUtils.equals("6", String.valueOf(info.getOrigin())) ||
                TextUtils.equals("7", String.valueOf(info.getOrigin())) ||
                TextUtils.equals("8", String.valueOf(info.getOrigin())) ||
                TextUtils.equals("9", String.valueOf(info.getOrigin()))) {
            return 2;
        }
        return 0;
    }

    public class EmptyHolder extends RecyclerView.ViewHolder {

        public EmptyHolder(View view) {
            super(view);
        }
    }

    // 按订单状态设置按钮文字与样式
    private void showOrderStatus(TextView view, String status) {
        // Codes 1 and 3 show gray text with no background, code 4 uses the completion background,
        // and codes 2, -3 and -5 use the rs_trans background. A code with no case, such as "5",
        // changes nothing, so the text, color and background the caller set earlier stay.
        if ("1".equals(status)) {
            view.setText("评估中...");
            view.setTextColor(ResourceUtils.getColor(R.color.light_gray));
            view.setBackground(null);
        } else if ("2".equals(status)) {
            view.setText("待支付");
            view.setTextColor(ResourceUtils.getColor(R.color.question_gray));
            view.setBackgroundResource(R.drawable.rs_trans);
        } else if ("3".equals(status)) {
            view.setText("转写中...");
            view.setTextColor(ResourceUtils.getColor(R.color.light_gray));
            view.setBackground(null);
        } else if ("4".equals(status)) {
            view.setText("查看结果");
            view.setTextColor(ResourceUtils.getColor(R.color.light_gray));
            view.setBackgroundResource(R.drawable.audio_item_complete);
        } else if ("-3".equals(status)) {
            view.setText("转写失败");
            view.setTextColor(ResourceUtils.getColor(R.color.question_gray));
            view.setBackgroundResource(R.drawable.rs_trans);
        } else if ("-5".equals(status)) {
            view.setText("评估失败");
            view.setTextColor(ResourceUtils.getColor(R.color.question_gray));
            view.setBackgroundResource(R.drawable.rs_trans);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only general rows are filled here. The placeholder row needs no data, and device rows go
        // to bindA1Holder.
        if (holder instanceof ViewHolder) {
            // A position outside the list or a null record leaves the reused holder exactly as it
            // was.
            if (records != null && position < records.size() && records.get(position) != null) {
                // state picks the status layout. It is 0 for an empty file type, for "audio" and
                // for any type other than "file". For "file" it is 2 when the origin is 5 and 1
                // otherwise; for example, type "file" with origin 3 gives state 1.
                int state = 0;
                if (!(TextUtils.isEmpty(records.get(position).getFileType())) && !(records.get(position).getFileType().equals("audio"))) {
                    if (records.get(position).getFileType().equals("file")) {
                        if ("5".equals("" + records.get(position).getOrigin())) {
                            state = 2;
                        } else {
                            state = 1;
                        }
                    }
                }
                ViewHolder holder1 = (ViewHolder) holder;
                // The last row hides its separator. The status button is reset to white text on
                // the default background here because holders are reused and showOrderStatus may
                // have restyled this one.
                holder1.separator.setVisibility(position == records.size() - 1 ? View.GONE : View.VISIBLE);
                ((ViewHolder) holder).statusText.setTextColor(ResourceUtils.getColor(R.color.white));
                ((ViewHolder) holder).statusText.setBackgroundResource(R.drawable.audio_item_status);
                // The check view shows only when the record has an order-status entry whose type
                // is 2.
                if (orderStatusMap != null && orderStatusMap.containsKey(records.get(position).getFileId())
                        && orderStatusMap.get(records.get(position).getFileId()) != null && orderStatusMap.get(records.get(position).getFileId()).getType() == 2) {
                    holder1.checkView.setVisibility(View.VISIBLE);
                } else {
                    holder1.checkView.setVisibility(View.GONE);
                }
                // Origin 4 is labeled M1 and origin 1 App录音. Every other origin that reaches this
                // holder, such as 5, is labeled 外部导入 with the import icon.
                if (records.get(position).getOrigin() == Integer.valueOf("4")) {
                    ((ViewHolder) holder).originText.setText("M1");
                    ((ViewHolder) holder).sourceIcon.setImageResource(R.drawable.item_source_m1);
                } else if (records.get(position).getOrigin() == Integer.valueOf("1")) {
                    ((ViewHolder) holder).originText.setText("App录音");
                    ((ViewHolder) holder).sourceIcon.setImageResource(R.drawable.item_source_app);
                } else {
                    ((ViewHolder) holder).originText.setText("外部导入");
                    ((ViewHolder) holder).sourceIcon.setImageResource(R.drawable.item_source_import);
                }
                holder1.nameText.setText(records.get(position).getRemarkName());
                holder1.startTimeText.setText(records.get(position).getStartTime());
                // The dashed text is passed to getDuration as its default. States 1 and 2 may
                // overwrite this view below with a character estimate.
                holder1.durationText.setText(records.get(position).getDuration("-- : -- : --"));

                // Selection comes from the static AppConfig.pendingKeys, so the mark reflects
                // selection kept outside this adapter.
                if (AppConfig.pendingKeys.isEmpty() || !AppConfig.pendingKeys.contains(records.get(position).getFileId())) {
                    holder1.markIcon.setVisibility(View.GONE);
                } else {
                    holder1.markIcon.setVisibility(View.VISIBLE);
                }
                // The spinner runs while the file's status code is 1 or 3. It is hidden for any
                // other code or when the file has no entry.
                if (statusMap != null && statusMap.containsKey(records.get(position).getFileId())) {
                    if (statusMap.get(records.get(position).getFileId()).equals("1")
                            || statusMap.get(records.get(position).getFileId()).equals("3")) {
                        ((ViewHolder) holder).statusAnimation.setVisibility(View.VISIBLE);
                    } else {
                        ((ViewHolder) holder).statusAnimation.setVisibility(View.GONE);
                    }

                } else {
                    ((ViewHolder) holder).statusAnimation.setVisibility(View.GONE);
                }
                switch (state) {
                    // State 0 starts from the record_update_failed text. A status code from
                    // statusMap can replace it through showOrderStatus; with no entry the default
                    // text stays.
                    case 0:
                        ((ViewHolder) holder).statusText.setBackgroundResource(R.drawable.audio_item_status);
                        ((ViewHolder) holder).statusText.setTextColor(ResourceUtils.getColor(R.color.white));
                        ((ViewHolder) holder).statusText.setText(ResourceUtils.getString(R.string.record_update_failed));
                        if (statusMap != null && statusMap.containsKey(records.get(position).getFileId())) {
                            showOrderStatus(((ViewHolder) holder).statusText, statusMap.get(records.get(position).getFileId()));
                        }
                        break;
                    case 1:
                        ((ViewHolder) holder).statusText.setText(ResourceUtils.getString(R.string.record_update_processing));
                        ((ViewHolder) holder).statusText.setTextColor(ResourceUtils.getColor(R.color.white));
                        ((ViewHolder) holder).statusText.setBackgroundResource(R.drawable.audio_item_status);
                        // The first file found for this user and file id carries the estimate in
                        // its name, as the second dash-separated part. A name like "x-1200-y"
                        // shows as 约1200字 in the duration view. A name with no dash throws, the
                        // exception is caught, and the duration set earlier stays.
                        File file = FileUtils4.getFirstFileIn(AccountManager.getInstance().getmUserid(), records.get(position).getFileId());
                        if (file != null) {
                            try {
                                String str = file.getName().split("-")[1];
                                ((ViewHolder) holder).startTimeText.setText(records.get(position).getStartTime());
                                ((ViewHolder) holder).durationText.setText("约" + str + "字");
                            } catch (ArrayIndexOutOfBoundsException e) {
                                ((ViewHolder) holder).startTimeText.setText(records.get(position).getStartTime());
                            }
                        } else {
                            ((ViewHolder) holder).startTimeText.setText(records.get(position).getStartTime());
                        }
                        break;
                    // State 2 runs the same steps as state 1, except that it also sets the start
                    // time before the file lookup.
                    case 2:
                        ((ViewHolder) holder).statusText.setText(ResourceUtils.getString(R.string.record_update_processing));
                        ((ViewHolder) holder).statusText.setTextColor(ResourceUtils.getColor(R.color.white));
                        ((ViewHolder) holder).statusText.setBackgroundResource(R.drawable.audio_item_status);
                        ((ViewHolder) holder).startTimeText.setText(records.get(position).getStartTime());
                        File file1 = FileUtils4.getFirstFileIn(AccountManager.getInstance().getmUserid(), records.get(position).getFileId());
                        if (file1 != null) {
                            try {
                                String str = file1.getName().split("-")[1];
                                ((ViewHolder) holder).startTimeText.setText(records.get(position).getStartTime());
                                ((ViewHolder) holder).durationText.setText("约" + str + "字");
                            } catch (ArrayIndexOutOfBoundsException e) {
                                ((ViewHolder) holder).startTimeText.setText(records.get(position).getStartTime());
                            }
                        } else {
                            ((ViewHolder) holder).startTimeText.setText(records.get(position).getStartTime());
                        }
                        break;
                }
            }
        } else if (holder instanceof A1ViewHolder) {
            bindA1Holder((A1ViewHolder) holder, position);
        }
    }

    /**
     * Expects recordInfo.getExtrainfo().getFile() to be present, since both calls are
     * dereferenced. Each sync status from 0 to 4 shows its own set of views. Any other status sets
     * the tags, separator and check view but no other views, so a reused holder keeps what its
     * earlier row showed.
     */
    private void bindA1Holder(A1ViewHolder holder, int position) {
        RecordInfo recordInfo = records.get(position);
        A1FileInfo a1FileInfo = recordInfo.getExtrainfo().getFile();
        // Every clickable view gets the bind position as its tag. A1ViewHolder reads the tag back
        // on a tap, so a row must be bound before its clicks can report a record.
        holder.itemView.setTag(position);
        holder.exportView.setTag(position);
        holder.moreView.setTag(position);
        holder.rowView.setTag(position);
        holder.separator.setVisibility(position == records.size() - 1 ? View.GONE : View.VISIBLE);


        // The same rule as the general row applies: an order status of type 2 shows the check
        // view.
        boolean amMode = false;
        if (orderStatusMap != null && orderStatusMap.containsKey(records.get(position).getFileId())) {
            FileOrderStatu fileOrderStatu = orderStatusMap.get(records.get(position).getFileId());
            if (fileOrderStatu != null && fileOrderStatu.getType() == 2) {
                amMode = true;
            }
        }
        holder.checkView.setVisibility(amMode ? View.VISIBLE : View.GONE);

        int syncStatue = a1FileInfo.getSynchronizeStatus();
        // Status 0 hides every action area and the selection mark, and draws the name and time in
        // the gray #8F98A8.
        if (syncStatue == 0) {
            holder.moreView.setVisibility(View.VISIBLE);
            holder.rowView.setVisibility(View.GONE);
            holder.exportView.setVisibility(View.GONE);
            holder.progressArea.setVisibility(View.GONE);

            holder.moreView.setVisibility(View.GONE);
            holder.nameText.setText(recordInfo.getRemarkName());
            holder.startTimeText.setText(a1FileInfo.getDataFormat());
            holder.durationText.setText(recordInfo.getDuration("00:00:00"));
            holder.nameText.setTextColor(Color.parseColor("#8F98A8"));
            holder.startTimeText.setTextColor(Color.parseColor("#8F98A8"));
            holder.markIcon.setVisibility(View.GONE);
            // Origins map to labels and icons: 6 to A1, 7 to B1, 8 to H1 and 9 to H1 Pro, with the
            // last two sharing one icon. Each status branch below repeats this mapping.
            if (recordInfo.getOrigin() == Integer.parseInt("6")) {
                holder.originText.setText("A1");
                holder.sourceIcon.setImageResource(R.drawable.icon_source_a1);

            } else if (recordInfo.getOrigin() == Integer.parseInt("7")) {
                holder.originText.setText("B1");
                holder.sourceIcon.setImageResource(R.drawable.icon_source_b1);

            } else if (recordInfo.getOrigin() == Integer.parseInt("8")) {
                holder.originText.setText("H1");
                holder.sourceIcon.setImageResource(R.drawable.icon_source_a2);

            } else if (recordInfo.getOrigin() == Integer.parseInt("9")) {
                holder.originText.setText("H1 Pro");
                holder.sourceIcon.setImageResource(R.drawable.icon_source_a2);

            }

        } else if (syncStatue == 1) {
            // Status 1 gives the progress view the file's percentage and fills the remaining-time
            // text. The name is drawn in the dark #203152.
            holder.moreView.setVisibility(View.GONE);
            holder.rowView.setVisibility(View.GONE);
            holder.exportView.setVisibility(View.GONE);
            holder.progressArea.setVisibility(View.GONE);

            holder.progressView.setPercentage(a1FileInfo.getPercentage());
            holder.nameText.setText(recordInfo.getRemarkName());
            holder.startTimeText.setText(a1FileInfo.getDataFormat());
            holder.durationText.setText(recordInfo.getDuration("00:00:00"));
            holder.nameText.setTextColor(Color.parseColor("#203152"));
            holder.startTimeText.setTextColor(Color.parseColor("#8F98A8"));

            if (recordInfo.getOrigin() == Integer.parseInt("6")) {
                holder.originText.setText("A1");
                holder.sourceIcon.setImageResource(R.drawable.icon_source_a1);

            } else if (recordInfo.getOrigin() == Integer.parseInt("7")) {
                holder.originText.setText("B1");
                holder.sourceIcon.setImageResource(R.drawable.icon_source_b1);

            } else if (recordInfo.getOrigin() == Integer.parseInt("8")) {
                holder.originText.setText("H1");
                holder.sourceIcon.setImageResource(R.drawable.icon_source_a2);

            } else if (recordInfo.getOrigin() == Integer.parseInt("9")) {
                holder.originText.setText("H1 Pro");
                holder.sourceIcon.setImageResource(R.drawable.icon_source_a2);

            }

            holder.remainText.setText(a1FileInfo.getRemaintimeFormat());
            holder.markIcon.setVisibility(View.GONE);


        } else if (syncStatue == 2) {
            // Status 2 shows only the export view. The status button, spinner and selection mark
            // follow the same rules as state 0 of a general row.
            holder.moreView.setVisibility(View.GONE);
            holder.rowView.setVisibility(View.GONE);
            holder.exportView.setVisibility(View.VISIBLE);
            holder.progressArea.setVisibility(View.GONE);

            holder.statusText.setTextColor(ResourceUtils.getColor(R.color.white));
            holder.statusText.setBackgroundResource(R.drawable.audio_item_status);

            holder.statusText.setBackgroundResource(R.drawable.audio_item_status);
            holder.statusText.setTextColor(ResourceUtils.getColor(R.color.white));
            holder.statusText.setText(ResourceUtils.getString(R.string.record_update_failed));
            if (statusMap != null && statusMap.containsKey(records.get(position).getFileId())) {
                if (statusMap.get(records.get(position).getFileId()).equals("1")
                        || statusMap.get(records.get(position).getFileId()).equals("3")) {
                    holder.statusAnimation.setVisibility(View.VISIBLE);
                } else {
                    holder.statusAnimation.setVisibility(View.GONE);
                }

            } else {
                holder.statusAnimation.setVisibility(View.GONE);
            }


            if (statusMap != null && statusMap.containsKey(records.get(position).getFileId())) {
                showOrderStatus(holder.statusText, statusMap.get(records.get(position).getFileId()));
            }
            holder.nameText.setText(recordInfo.getRemarkName());
            holder.startTimeText.setText(a1FileInfo.getDataFormat());
            holder.durationText.setText(recordInfo.getDuration("00:00:00"));
            holder.nameText.setTextColor(Color.parseColor("#203152"));
            holder.startTimeText.setTextColor(Color.parseColor("#8F98A8"));

            if (recordInfo.getOrigin() == Integer.parseInt("6")) {
                holder.originText.setText("A1");
                holder.sourceIcon.setImageResource(R.drawable.icon_source_a1);

            } else if (recordInfo.getOrigin() == Integer.parseInt("7")) {
                holder.originText.setText("B1");
                holder.sourceIcon.setImageResource(R.drawable.icon_source_b1);

            } else if (recordInfo.getOrigin() == Integer.parseInt("8")) {
                holder.originText.setText("H1");
                holder.sourceIcon.setImageResource(R.drawable.icon_source_a2);

            } else if (recordInfo.getOrigin() == Integer.parseInt("9")) {
                holder.originText.setText("H1 Pro");
                holder.sourceIcon.setImageResource(R.drawable.icon_source_a2);

            }

            if (AppConfig.pendingKeys.isEmpty() || !AppConfig.pendingKeys.contains(records.get(position).getFileId())) {
                holder.markIcon.setVisibility(View.GONE);
            } else {
                holder.markIcon.setVisibility(View.VISIBLE);
            }
        } else if (syncStatue == 3 || syncStatue == 4) {
            // Statuses 3 and 4 hide every action area and the mark, and the Lottie view shows the
            // recording state instead.
            holder.markIcon.setVisibility(View.GONE);
            holder.progressArea.setVisibility(View.GONE);
            holder.moreView.setVisibility(View.GONE);
            holder.rowView.setVisibility(View.GONE);
            holder.exportView.setVisibility(View.GONE);
            holder.nameText.setTextColor(Color.parseColor("#203152"));
            holder.startTimeText.setTextColor(Color.parseColor("#8F98A8"));

            if (recordInfo.getOrigin() == Integer.parseInt("6")) {
                holder.originText.setText("A1");
                holder.sourceIcon.setImageResource(R.drawable.icon_source_a1);

            } else if (recordInfo.getOrigin() == Integer.parseInt("7")) {
                holder.originText.setText("B1");
                holder.sourceIcon.setImageResource(R.drawable.icon_source_b1);

            } else if (recordInfo.getOrigin() == Integer.parseInt("8")) {
                holder.originText.setText("H1");
                holder.sourceIcon.setImageResource(R.drawable.icon_source_a2);

            } else if (recordInfo.getOrigin() == Integer.parseInt("9")) {
                holder.originText.setText("H1 Pro");
                holder.sourceIcon.setImageResource(R.drawable.icon_source_a2);

            }

            // Status 3 loads recording.json and repeats it up to 1000000 times. Status 4 sets zero
            // repeats, pauses the animation and swaps in the pause icon.
            if (syncStatue == 3) {
                holder.recordAnimation.setRepeatCount(1000000);
                holder.recordAnimation.setAnimation("recording.json");
                holder.recordAnimation.playAnimation();
                holder.recordStateText.setText("录音中...");
            } else {
                holder.recordAnimation.setRepeatCount(0);
                holder.recordAnimation.pauseAnimation();
                holder.recordAnimation.setImageResource(R.drawable.icon_recording_pause);
                holder.recordStateText.setText("录音已暂停");
            }
            holder.nameText.setText(recordInfo.getRemarkName());
            // Recording rows put the date and duration in one text, separated by three spaces.
            holder.startTimeText.setText(a1FileInfo.getDataFormat() + "   " + recordInfo.getDuration("00:00:00"));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 0 inflates item_rs_query1 and type 2 inflates item_file_a1. Any other type,
        // which in practice is 1 from the empty list, inflates list_empty.
        if (viewType == 0) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rs_query1, parent, false), itemListener);
        } else if (viewType == 2) {
            return new A1ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_file_a1, parent, false));
        } else {
            return new EmptyHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_empty, parent, false));
        }

    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        private TextView nameText;
        private View completedView;
        private TextView startTimeText;
        private TextView durationText;
        private TextView statusText;
        private OnRecordClickListener listener;
        private View actionView;
        private ImageView sourceIcon;
        private ImageView markIcon;
        private TextView originText;
        private LottieAnimationView statusAnimation;
        private View separator;
        private View checkView;


        /**
         * The whole row is wired for click and long click, and the action bar for its own click.
         * onClick tells the two apart by view id.
         */
        public ViewHolder(View itemView, OnRecordClickListener listener) {
            super(itemView);
            this.listener = listener;
            nameText = itemView.findViewById(R.id.tv_name);
            completedView = itemView.findViewById(R.id.um_completed);
            startTimeText = itemView.findViewById(R.id.start_time);
            durationText = itemView.findViewById(R.id.duration);
            statusText = itemView.findViewById(R.id.btn_export);
            actionView = itemView.findViewById(R.id.btn_action_bar);
            sourceIcon = itemView.findViewById(R.id.source_icon);
            markIcon = itemView.findViewById(R.id.mark_icon);
            originText = itemView.findViewById(R.id.source_title);
            statusAnimation = itemView.findViewById(R.id.status_animation);
            separator = itemView.findViewById(R.id.separator);
            actionView.setOnClickListener(this);
            checkView = itemView.findViewById(R.id.check_view);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btn_action_bar) {
                if (listener != null) {
                    // Reports getAdapterPosition() minus one, so a tap on the row at position 3
                    // sends 2 to the listener.
                    listener.onItemAction(v, getAdapterPosition() - 1);
                }
            } else {
                if (listener != null) {
                    listener.onItemClick(v, getAdapterPosition() - 1);
                }
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (listener != null) {
                listener.onItemLongClick(v, getAdapterPosition() - 1);
            }
            // Returning true consumes the long press, so no regular click follows it.
            return true;
        }
    }

    public class A1ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        private View rowView;
        private ImageView markIcon;
        private View moreView;
        private View progressArea;
        private LottieAnimationView recordAnimation;
        private TextView recordStateText;
        private TextView statusText;
        private View exportView;
        private CirclePercentView progressView;
        private TextView nameText;
        private TextView startTimeText;
        private TextView originText;
        private TextView durationText;
        private LinearLayout exportLayout;
        private ImageView sourceIcon;
        private TextView remainText;
        private LottieAnimationView statusAnimation;
        private View separator;
        private View checkView;

        /**
         * exportView and exportLayout are both looked up by export_view, so they are the same
         * view, and its taps reach onClick with that id.
         */
        public A1ViewHolder(View itemView) {
            super(itemView);
            rowView = itemView.findViewById(R.id.row_view);
            markIcon = itemView.findViewById(R.id.mark_icon);
            moreView = itemView.findViewById(R.id.more_view);
            progressArea = itemView.findViewById(R.id.record_layout);
            recordAnimation = itemView.findViewById(R.id.lottie_record);
            recordStateText = itemView.findViewById(R.id.record_tv);
            statusText = itemView.findViewById(R.id.btn_export);
            exportView = itemView.findViewById(R.id.export_view);
            progressView = itemView.findViewById(R.id.synchronous_progressbar);
            nameText = itemView.findViewById(R.id.tv_name);
            startTimeText = itemView.findViewById(R.id.start_time);
            originText = itemView.findViewById(R.id.source_title);
            durationText = itemView.findViewById(R.id.duration);
            exportLayout = itemView.findViewById(R.id.export_view);
            sourceIcon = itemView.findViewById(R.id.source_icon);
            remainText = itemView.findViewById(R.id.synchronous_tv);
            statusAnimation = itemView.findViewById(R.id.status_animation);
            separator = itemView.findViewById(R.id.separator);
            checkView = itemView.findViewById(R.id.check_view);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
            exportLayout.setOnClickListener(this);
            moreView.setOnClickListener(this);
            rowView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position comes from the tag bindA1Holder set on the tapped view, not from
            // getAdapterPosition, so it is the bind-time position with no offset. Taps on the row
            // view and on the item report a click, the export view reports an action, and the more
            // view reports a long click.
            int position = (int) v.getTag();
            switch (v.getId()) {
                case R.id.row_view:
                    if (itemListener != null) {
                        itemListener.onItemClick(v, position);
                    }
                    break;
                case R.id.export_view:
                    if (itemListener != null) {
                        itemListener.onItemAction(v, position);
                    }
                    break;
                case R.id.more_view:
                    if (itemListener != null) {
                        itemListener.onItemLongClick(v, position);
                    }
                    break;
                default:
                    if (itemListener != null) {
                        itemListener.onItemClick(v, position);
                    }
                    break;

            }
        }

        @Override
        public boolean onLongClick(View v) {
            // Only itemView is registered for long presses, so this always reports the position
            // tagged on the row's root view.
            int position = (int) v.getTag();
            if (itemListener != null) {
                itemListener.onItemLongClick(v, position);
            }
            return true;
        }
    }
}
