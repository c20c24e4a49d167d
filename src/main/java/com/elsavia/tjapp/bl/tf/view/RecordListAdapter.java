/*
 * Builds the rows of a RecyclerView: an encryption header always sits at position 0, followed
 * either by one row per ImportFile (data index = position - 1) or, when the list is null or empty,
 * by a single empty-state row. Full binds hand each row to a HardwareItemViewHolder subclass,
 * while payload binds apply partial updates whose first payload element is an int status. Record
 * rows show a name, a date and a duration derived from the file's name, time and size strings,
 * plus controls that reflect the file's import state. Clicks and long presses on rows and on the
 * header button are forwarded to the ItemActionListener given at construction.
 */
package com.elsavia.tjapp.bl.tf.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.msc.business.utils.StringUtil;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.customui.loadanim.LoadingAnimLayout;
import com.elsavia.tjapp.hardware.ImportFile;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.setting.SettingsFactory;

import java.util.List;

import app.hardware.ui.HardwareItemViewHolder;
import app.hardware.importer.HardwareImportManager;
import log.AppLogger;

/**
 * 录音排列的列表的adapter
 */

public class RecordListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The three view-type values must stay equal to the literal case labels 1, 2 and 3 in
     * onCreateViewHolder, because getItemViewType returns these fields while that switch matches
     * only the literals.
     */
    private int typeHeader = 1;
    private int typeContent = 2;
    private int typeEmpty = 3;
    /**
     * 数据源
     */
    private List<ImportFile> items;
    /**
     * 上下文
     */
    private Context context;
    /**
     * Shared by the inner holders through the outer instance, so every click callback goes to this
     * one listener.
     */
    private ItemActionListener listener;


    /**
     * The list is kept by reference, so the caller must notify the adapter after changing it,
     * because counts and view types are read from it on every query.
     */
    public RecordListAdapter(Context context, List<ImportFile> items,
                             ItemActionListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    /**
     * An empty or null list still yields two rows (header plus empty view); otherwise it yields
     * one row per file plus the header, e.g. 3 files give 4 rows.
     */
    @Override
    public int getItemCount() {
        if (items == null || items.isEmpty()) {
            return 2;
        } else {
            return items.size() + 1;
        }

    }

    /**
     * Position 0 is always the header; every later position is the empty view when there is no
     * data and a content row otherwise.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return typeHeader;
        } else {
            if (items == null || items.size() == 0) {
                return typeEmpty;//空白数据页面
            }
            return typeContent;
        }

    }

    /**
     * Partial-update path: a non-empty payload list skips the full rebind and only the first
     * element is read.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position,
                                 @NonNull List<Object> payloads) {
        if (payloads == null || payloads.size() != 0) {
            // Status 0 means import progress for a record row, which reads items.get(position -
            // 1); any other value goes to onProgress, which the header holder uses for its
            // encryption look.
            int status = (int) payloads.get(0);
            if (status == 0) {
                ((HardwareItemViewHolder) holder).bindDevicePayload(
                        items.get(position - 1), context, payloads);
            } else {
                HardwareItemViewHolder holder1 = (HardwareItemViewHolder) holder;
                holder1.onProgress(status);
            }
        } else {
            // An empty payload list falls back to the full bind below.
            onBindViewHolder(holder, position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        //创建布局加载器
        LayoutInflater inflater = LayoutInflater.from(context);
        View view;
        // Any view type other than 1, 2 or 3 reaches the final return and yields null.
        switch (viewType) {
            case 1:
                view = inflater.inflate(R.layout.list_item_header, parent, false);
                return new EncryptHeaderHolder(view);
            case 2:
                view = inflater.inflate(R.layout.list_item_content, parent, false);
                return new RecordHolder(view);
            case 3:
                view = inflater.inflate(R.layout.empt_error_view, parent, false);
                return new EmptyHolder(view);
        }
        return null;
    }

    /**
     * Full bind: every holder is cast to HardwareItemViewHolder, so each holder created above must
     * extend it.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The header receives the whole list rather than a single file.
        if (position == 0) {
            ((HardwareItemViewHolder) holder).bindDevices(items, context);
        } else {
            // With no data the only row after the header is the empty view, which is reset instead
            // of bound.
            if (items == null || items.isEmpty()) {
                ((HardwareItemViewHolder) holder).reset();
            } else {
                ((HardwareItemViewHolder) holder).bindDevice(items.get(position - 1), context);
            }

        }
    }

    /**
     * Callbacks implemented by the screen that owns the list; record rows report item and action
     * clicks, the header reports the encryption button.
     */
    interface ItemActionListener {
        void onItemClick(View v, int position);

        void onItemLongClick(View v, int position);

        /**
         * The type argument is "IMPORT", "TRANSFORM" or an empty string, depending on which
         * control in the row was tapped.
         */
        void onActionClick(View v, int position, String type);

        void onEncryptClick(View v);
    }

    /**
     * Builds a display date from an underscore-separated name: "x_A_B_C_D" gives "A-B C:D"; the
     * first segment and anything after the fifth are ignored.
     */
    private String parseDate(String record) {
        if (!StringUtil.isEmpty(record)) {
            String[] recorderName = record.split("_");
            // Five or more segments are required because index 4 is read; shorter or empty input
            // returns "".
            if (recorderName.length > 4) {
                String date = recorderName[1];
                String hours = recorderName[2];
                String minutes = recorderName[3];
                String seconds = recorderName[4];
                return date + "-" + hours + " " + minutes + ":" + seconds;
            }
        }
        return "";
    }

    /**
     * 通过文件大小转换文件时长，2个字节一个采样点第一步：先计算采样点个数 1s是16k采样点
     */
    public long sizeToSeconds(String size) {
        // Throws NumberFormatException if the size is not a decimal number. At 2 bytes per sample
        // and 16 samples per millisecond (16k per second), bytes / 32 gives milliseconds, which is
        // how sizeToDuration uses the result.
        long length = Long.valueOf(size);
        // Example: "320000" bytes gives 10000, which formatTime renders as "00:00:10".
        length = length / (2 * 16);
        return length;
    }

    /**
     * Formats a millisecond count as HH:MM:SS, truncating sub-second remainders; values of 100
     * hours or more give a longer hour field.
     */
    public static String formatTime(long ms) {
        // Zero and negative inputs share the all-zero result.
        if (ms <= 0) {
            return "00:00:00";
        }
        // Under one minute only the seconds field is non-zero, e.g. 45300 ms gives 45 seconds and
        // "00:00:45".
        long totalSecond = ms / 1000;
        if (totalSecond < 60) {
            StringBuilder sb = new StringBuilder();
            sb.append("00");
            sb.append(":");
            sb.append("00");
            sb.append(":");
            sb.append(padTwoDigits(totalSecond));
            return sb.toString();
        } else {
            // Example: 3725000 ms gives 3725 s, so minute = 62 and second = 5, which moves to the
            // hour branch.
            long minute = totalSecond / 60;
            long second = totalSecond % 60;
            if (minute < 60) {
                StringBuilder sb = new StringBuilder();
                sb.append("00");
                sb.append(":");
                sb.append(padTwoDigits(minute));
                sb.append(":");
                sb.append(padTwoDigits(second));
                return sb.toString();
            } else {
                // Continuing the example: hour = 1 and minute = 2, so the result is "01:02:05".
                long hour = minute / 60;
                minute = minute % 60;
                StringBuilder sb = new StringBuilder();
                sb.append(padTwoDigits(hour));
                sb.append(":");
                sb.append(padTwoDigits(minute));
                sb.append(":");
                sb.append(padTwoDigits(second));
                return sb.toString();
            }
        }
    }

    public static String padTwoDigits(long num) {
        String str;
        // Only 0 to 9 get a leading zero; negative numbers and values of 10 or more are returned
        // unchanged, e.g. 7 gives "07" and 123 gives "123".
        if (num >= 0 && num < 10) {
            str = "0";
            str += Long.toString(num);
        } else {
            str = "";
            str += num;
        }
        return str;
    }

    /**
     * Fallback duration used when no stored duration exists, estimated from the byte size.
     */
    private String sizeToDuration(String size) {
        return formatTime(sizeToSeconds(size));
    }

    /**
     * Removes the text from the last dot onward, e.g. "rec.v2.mp3" gives "rec.v2". A name with no
     * dot, or one whose last character is the dot, becomes "".
     */
    private String stripExtension(String name) {
        int index = name.lastIndexOf(".");
        if (index >= 0 && name.length() > index + 1) {
            return name.substring(0, index);
        } else {
            return "";
        }
    }

    /**
     * Chooses between the stored duration and a size-based estimate and records that choice on the
     * ImportFile itself, so binding a row changes the model's valid flag.
     */
    private String formatDuration(ImportFile importFile) {
        // The stored duration string is treated as milliseconds; an empty value or "0" counts as
        // missing.
        if (!StringUtil.isEmpty(importFile.getMp3Duration()) && !"0".equals(importFile.getMp3Duration())) {
            long mp3Duration = Long.parseLong(importFile.getMp3Duration());
            importFile.setMp3DurationValid(true);
            return formatTime(mp3Duration);
        } else {
            // Non-numeric sizes throw from sizeToSeconds during the bind.
            importFile.setMp3DurationValid(false);
            return sizeToDuration(importFile.getSize());
        }
    }

    //加密头部
    private class EncryptHeaderHolder extends HardwareItemViewHolder implements View.OnClickListener{
        /**
         * Header row holder: statusButton toggles encryption through the listener, while
         * statusIcon and the banner image show the current encryption state.
         */
        private ImageView statusIcon, bannerIcon;
        private TextView statusButton;
        /**
         * Holds the last value read from settings in bindDevices; onProgress changes the views
         * without updating it.
         */
        private int encryptStatus = 0;
        public EncryptHeaderHolder(View itemView) {
            super(itemView);
            statusIcon = itemView.findViewById(R.id.imgPsdStatus);
            statusButton = itemView.findViewById(R.id.btnPsdStatus);
            statusButton.setOnClickListener(this);
            bannerIcon = itemView.findViewById(R.id.imageview);
        }

        @Override
        public void bindDevices(List<ImportFile> items, Context context) {
            // The state comes from the "encryption_status" setting on each full bind, defaulting
            // to 0 when unset.
            encryptStatus = SettingsFactory.newInstance().getInt("encryption_status", 0);
            // Only 0 shows the unencrypted look (encrypt label, hidden icon, normal banner); 2 and
            // every other value show the decrypt label, the lock icon and the grey banner.
            if(encryptStatus == 0){
                statusButton.setText(ResourceUtils.getString(R.string.hw_encrypt));
                statusIcon.setVisibility(View.INVISIBLE);
                bannerIcon.setImageResource(R.drawable.bg_banner_m1);
            }else if(encryptStatus == 2) {
                statusButton.setText(ResourceUtils.getString(R.string.hw_decrypt));
                statusIcon.setVisibility(View.VISIBLE);
                statusIcon.setImageResource(R.drawable.bg_icon_encrypt);
                bannerIcon.setImageResource(R.drawable.bg_banner_m1_grey);
            }else{
                statusButton.setText(ResourceUtils.getString(R.string.hw_decrypt));
                statusIcon.setVisibility(View.VISIBLE);
                statusIcon.setImageResource(R.drawable.bg_icon_encrypt);
                bannerIcon.setImageResource(R.drawable.bg_banner_m1_grey);
            }
        }

        /**
         * Payload-driven update of the header: 1 gives the unencrypted look, 2 and 3 give the
         * encrypted look, and any other value leaves the views unchanged.
         */
        @Override
        public void onProgress(int progress) {
            if(progress == 1){
                statusButton.setText(ResourceUtils.getString(R.string.hw_encrypt));
                statusIcon.setVisibility(View.INVISIBLE);
                bannerIcon.setImageResource(R.drawable.bg_banner_m1);
            }else if(progress == 2){
                statusButton.setText(ResourceUtils.getString(R.string.hw_decrypt));
                statusIcon.setImageResource(R.drawable.bg_icon_encrypt);
                statusIcon.setVisibility(View.VISIBLE);
                bannerIcon.setImageResource(R.drawable.bg_banner_m1_grey);
            }else if(progress == 3){
                statusButton.setText(ResourceUtils.getString(R.string.hw_decrypt));
                statusIcon.setImageResource(R.drawable.bg_icon_encrypt);
                statusIcon.setVisibility(View.VISIBLE);
                bannerIcon.setImageResource(R.drawable.bg_banner_m1_grey);
            }
        }


        @Override
        public void onClick(View v) {
            // Only the status button has this holder as its click listener, so it is the only case
            // handled.
            switch (v.getId()){
                case R.id.btnPsdStatus:
                    listener.onEncryptClick(v);
                    break;
            }
        }



    }

    //空布局
    private class EmptyHolder extends HardwareItemViewHolder {

        /**
         * Empty-state row with no views of its own; reset only delegates to the base holder.
         */
        public EmptyHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void reset() {
            super.reset();
        }
    }

    /**
     * 录音条目
     */
    private class RecordHolder extends HardwareItemViewHolder implements View.OnClickListener, View.OnLongClickListener {
        /**
         * Record row holder: name, date and duration texts, plus import controls (import/transfer
         * button and its container, progress animation with a description, and a retry button)
         * whose visibility depends on the file's import state.
         */
        private TextView nameView;
        private TextView dateView;
        private TextView durationView;
        private LinearLayout itemLayout;
        private Button reviseButton;
        private LoadingAnimLayout importAnim;
        private TextView importDesc;
        private Button importButton;
        private RelativeLayout importButtonContainer;

        public RecordHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.name);
            dateView = view.findViewById(R.id.date);
            durationView = view.findViewById(R.id.duration);
            itemLayout = view.findViewById(R.id.linear_all);
            importAnim = view.findViewById(R.id.importAnim);
            importDesc = view.findViewById(R.id.importDesc);
            reviseButton = view.findViewById(R.id.revise_import);
            importButton = view.findViewById(R.id.btn_import_rectangle);
            importButtonContainer = view.findViewById(R.id.relative_btn_import);
            // The animation is set up once per holder, not per bind, because these settings do not
            // vary between files.
            importAnim.setLinearProgress(true);
            importAnim.setSmoothMode(false);
            // One listener instance serves four views; onClick tells them apart by view id.
            importAnim.setOnClickListener(this);
            importButton.setOnClickListener(this);
            reviseButton.setOnClickListener(this);
            itemLayout.setOnClickListener(this);
            itemLayout.setOnLongClickListener(this);
        }

        /**
         * Every visibility is set explicitly because recycled holders keep the views of the file
         * they showed before.
         */
        @Override
        public void bindDevice(ImportFile importFile, Context context) {
            // A null file is logged and the method returns before any view is touched.
            if (importFile == null) {
                AppLogger.error("bindModel", "results is null!");
                return;
            }
            nameView.setText(stripExtension(importFile.getName()));
            dateView.setText(parseDate(importFile.getTime()));
            durationView.setText(formatDuration(importFile));

            // The file is stored on every clickable view so callbacks can recover it from the
            // view, for example onLongClick reads the tag on itemLayout.
            importAnim.setTag(importFile);
            importButton.setTag(importFile);
            reviseButton.setTag(importFile);
            itemLayout.setTag(importFile);
            if (itemLayout.getTag() == null) {
                AppLogger.error("bindModel", "setTag failed for: " + importFile.getName());
            } else {
                AppLogger.error("bindModel", "setTag success for: " + importFile.getName());
            }
            // Resets the button to its default import style and text before the state branches;
            // only state 4 changes it again.
            importButton.setBackgroundResource(R.drawable.bt_blue_shadow);
            importButton.setTextColor(ResourceUtils.getColor(R.color.white));
            importButton.setText("导入");
            // A file not yet imported shows only the import button.
            if (!importFile.isHaveImported()) {//未导入的状态
                importAnim.setVisibility(View.GONE);
                importDesc.setVisibility(View.GONE);
                reviseButton.setVisibility(View.GONE);
                importButtonContainer.setVisibility(View.VISIBLE);
                importButton.setVisibility(View.VISIBLE);
            } else {
                // Imported files hide the button and branch on getImportState; a state outside 1
                // to 4 leaves the description, animation and retry views as the previous bind left
                // them.
                importButtonContainer.setVisibility(View.GONE);
                importButton.setVisibility(View.GONE);
                if (importFile.getImportState() == 1) {//加载中
                    importDesc.setVisibility(View.VISIBLE);
                    importDesc.setText(ResourceUtils.getString(R.string.importing));
                    importDesc.setTextColor(ResourceUtils.getColor(R.color.color_617091));

                    importAnim.setVisibility(View.VISIBLE);
                    importAnim.setProgressWheelBarColor(ResourceUtils.getColor(R.color.color_799DEE));
                    importAnim.setProgressWheelRimColor(ResourceUtils.getColor(R.color.color_EDEDED));
                    // State 1 (importing) starts the circle and shows the file's current progress.
                    importAnim.setIsStartCircle(true);
                    importAnim.setCircleProgress(importFile.getProgress());
                    importAnim.showProgress();
                    reviseButton.setVisibility(View.GONE);
                } else if (importFile.getImportState() == 2) {//待导入
                    importDesc.setVisibility(View.VISIBLE);
                    importDesc.setText(ResourceUtils.getString(R.string.import_waited));
                    importDesc.setTextColor(ResourceUtils.getColor(R.color.color_617091));
                    importAnim.setVisibility(View.VISIBLE);
                    importAnim.setProgressWheelBarColor(ResourceUtils.getColor(R.color.color_799DEE));
                    importAnim.setProgressWheelRimColor(ResourceUtils.getColor(R.color.color_EDEDED));
                    importAnim.setIsStartCircle(false);
                    importAnim.showProgress();
                    reviseButton.setVisibility(View.GONE);
                } else if (importFile.getImportState() == 3) {//失败
                    importDesc.setVisibility(View.VISIBLE);
                    importDesc.setText(ResourceUtils.getString(R.string.import_failed));
                    importDesc.setTextColor(ResourceUtils.getColor(R.color.color_FF6464));
                    importAnim.setVisibility(View.GONE);
                    importAnim.showProgress();
                    reviseButton.setVisibility(View.VISIBLE);
                    reviseButton.setText(ResourceUtils.getString(R.string.revise_import));
                } else if (importFile.getImportState() == 4) {//完成导入
                    importAnim.setVisibility(View.GONE);
                    importDesc.setVisibility(View.GONE);
                    reviseButton.setVisibility(View.GONE);
                    importButtonContainer.setVisibility(View.VISIBLE);
                    importButton.setVisibility(View.VISIBLE);
                    importButton.setText(ResourceUtils.getString(R.string.transfer_text));
                    importButton.setBackgroundResource(R.drawable.bt_rectangle_shadow);
                    importButton.setTextColor(ResourceUtils.getColor(R.color.color_617091));
                }
            }
        }

        /**
         * Lightweight update that only switches the row into the importing look and refreshes the
         * progress value, without rebinding the name, date or duration.
         */
        @Override
        public void bindDevicePayload(ImportFile importFile, Context context, List<Object> payloads) {
            // Only status 0 reaches this method from the adapter, so the check matches the routing
            // in onBindViewHolder.
            int status = (int) payloads.get(0);
            if (status == 0) {
                importButtonContainer.setVisibility(View.GONE);
                AppLogger.error("progress", "" + importFile.getProgress());
                importDesc.setVisibility(View.VISIBLE);
                importDesc.setText(ResourceUtils.getString(R.string.importing));
                importDesc.setTextColor(ResourceUtils.getColor(R.color.color_617091));

                importAnim.setVisibility(View.VISIBLE);
                importAnim.setProgressWheelBarColor(ResourceUtils.getColor(R.color.color_799DEE));
                importAnim.setProgressWheelRimColor(ResourceUtils.getColor(R.color.color_EDEDED));
                importAnim.setIsStartCircle(true);
                importAnim.setCircleProgress(importFile.getProgress());
                importAnim.showProgress();
                reviseButton.setVisibility(View.GONE);
            }

        }

        @Override
        public void onClick(View v) {
            // While the adapter is changing, getAdapterPosition can be NO_POSITION; the callbacks
            // are still sent, with NO_POSITION as the position, so the listener has to find the
            // file from the view's tag.
            final int adapterPosition = getAdapterPosition();
            if (adapterPosition == RecyclerView.NO_POSITION) {
                AppLogger.error("onClick", "position is NO_POSITION, 尝试使用 tag 获取数据");
                if (v.getId() == R.id.btn_import_rectangle) {//导入大的矩形按钮
                    // IMPORT versus TRANSFORM is decided by comparing the button's current text
                    // with the import_ string resource, not by reading the file's state.
                    final String operateButton = importButton.getText().toString();
                    if (!StringUtil.isEmpty(operateButton) && operateButton.equals(ResourceUtils.getString(R.string.import_))) {
                        listener.onActionClick(v, RecyclerView.NO_POSITION, "IMPORT");
                    } else {
                        listener.onActionClick(v, RecyclerView.NO_POSITION, "TRANSFORM");
                    }
                    AppLogger.error("该点击位置1", " 使用 tag 方式");
                } else if (v.getId() == R.id.linear_all) {//整个item布局
                    listener.onItemClick(v, RecyclerView.NO_POSITION);
                    AppLogger.error("该点击位置2", " 使用 tag 方式");
                } else if (v.getId() == R.id.importAnim) {//加载的动画布局
                    listener.onActionClick(v, RecyclerView.NO_POSITION, "");
                    AppLogger.error("该点击位置3", " 使用 tag 方式");
                } else if (v.getId() == R.id.revise_import) {//加载失败点击重新加载
                    listener.onActionClick(v, RecyclerView.NO_POSITION, "");
                    AppLogger.error("该点击位置4", " 使用 tag 方式");
                }
                return;
            }

            if (v.getId() == R.id.btn_import_rectangle) {//导入大的矩形按钮
                final String operateButton = importButton.getText().toString();
                if (!StringUtil.isEmpty(operateButton) && operateButton.equals(ResourceUtils.getString(R.string.import_))) {
                    // The reported position is adapterPosition - 2, e.g. the row at adapter
                    // position 3 is reported as 1.
                    listener.onActionClick(v, adapterPosition - 2, "IMPORT");
                } else {
                    listener.onActionClick(v, adapterPosition - 2, "TRANSFORM");
                }
                AppLogger.error("该点击位置1", " " + (adapterPosition - 2));
            } else if (v.getId() == R.id.linear_all) {//整个item布局
                listener.onItemClick(v, adapterPosition - 2);
                AppLogger.error("该点击位置2", " " + (adapterPosition - 2));
            } else if (v.getId() == R.id.importAnim) {//加载的动画布局
                listener.onActionClick(v, adapterPosition - 2, "");
                AppLogger.error("该点击位置3", " " + (adapterPosition - 2));
            } else if (v.getId() == R.id.revise_import) {//加载失败点击重新加载
                listener.onActionClick(v, adapterPosition - 2, "");
                AppLogger.error("该点击位置4", " " + (adapterPosition - 2));
            }
        }

        /**
         * Long press is only offered on the whole row layout and reports through onItemLongClick.
         */
        @Override
        public boolean onLongClick(View v) {
            final int adapterPosition = getAdapterPosition();
            if (adapterPosition == RecyclerView.NO_POSITION) {
                AppLogger.error("onLongClick", "position is NO_POSITION, 忽略长按");
                // Returning true consumes the long press even when nothing is reported.
                return true;
            }
            final Object object = v.getTag();
            if (object != null && object instanceof ImportFile) {
                final ImportFile importFile = (ImportFile) object;
                // The import state is read from HardwareImportManager by file name rather than
                // from the tagged ImportFile, so it reflects the manager's current state.
                final int importState = HardwareImportManager.getInstance().getImportStateByName(importFile.getName());
                // Rows in state 1 (importing) do not report long presses.
                if (1 != importState) {
                    listener.onItemLongClick(v, adapterPosition - 2);
                }
            }
            // Always returns true, so the touch is consumed whether or not the listener was
            // called.
            return true;
        }
    }
}
