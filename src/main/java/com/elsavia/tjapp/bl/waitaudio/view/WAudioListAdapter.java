/*
 * Feeds a RecyclerView with pending recordings: one row per RecordInfo followed by a footer row,
 * or a single empty-state row when the list is empty. getItemViewType picks the row kind from the
 * record's origin, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills
 * plain rows itself while handing device rows (origins 6 to 9) to bindA1Item. Both binders read
 * shared lookups keyed by file ID: statusMap for transcription status labels, orderStatusMap for
 * the order view, AppConfig.pendingKeys for the new badge, and selectedFileId with
 * pendingAnimations for selection and a one-shot highlight. Row taps go back through an
 * ItemClickListener as record indexes.
 */
package com.elsavia.tjapp.bl.waitaudio.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import com.elsavia.tjapp.config.AppConfig;
import com.elsavia.tjapp.utils.system.FileUtils4;

/**
 * 待转换录音的列表适配器
 */

public class WAudioListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held by reference, as passed to the constructor or setData; getItemCount, getItemViewType
     * and both binders read it directly, and device rows hand this same list to onAlert.
     */
    private List<RecordInfo> records;

    /**
     * Passed to each ViewHolder when it is created and read by A1ViewHolder through the outer
     * instance; every tap path checks it for null and does nothing without it.
     */
    private ItemClickListener clickListener;
    /**
     * File IDs queued for a single highlight flash; flashHighlight removes an ID the first time
     * its row binds, so later rebinds of that row don't flash again. Starts empty in the
     * constructor.
     */
    private LinkedList<String> pendingAnimations;
    /**
     * Transcription status codes as strings, keyed by file ID; applyStatus turns known codes into
     * labels, and "1" or "3" also show the loading animation. A null map means no status is shown
     * for any row.
     */
    Map<String, String> statusMap;
    /**
     * Order entries keyed by file ID; only an entry with type 2 can make the order view visible. A
     * null map is handled the same as a map without the key.
     */
    Map<String, FileOrderStatu> orderStatusMap;
    /**
     * File ID of the row drawn in the selected state; compared with TextUtils.equals, so a null
     * value also matches records whose file ID is null.
     */
    private String selectedFileId;

    /**
     * 绑定A1设备录音列表
     */
    private void bindA1Item(A1ViewHolder holder, int position) {
        // Selection state and the highlight flash are applied before the sync-state branches, so
        // they hold for every state.
        RecordInfo recordInfo = getRecords().get(position);
        holder.selectionView.setSelected(TextUtils.equals(recordInfo.getFileId(), selectedFileId));
        flashHighlight(holder, recordInfo.getFileId());
        // This device file info may be null; below, a null file is read as sync status 0.
        A1FileInfo record = recordInfo.getExtrainfo().getFile();

        // The row and its three tappable layouts carry the bound position as a tag; A1ViewHolder
        // reads it back instead of asking the adapter, so it must be set on every bind or a
        // recycled row would report the index it was bound at before.
        holder.itemView.setTag(position);
        holder.syncedLayout.setTag(position);
        holder.notSyncedLayout.setTag(position);
        holder.downloadingLayout.setTag(position);

        //获取订单信息
        boolean ifHasAiShare = false;
        FileOrderStatu orderStatus;
        // The order view shows only when the map has a non-null entry for this file with type 2; a
        // null map or missing key hides it. In the synced branch it may be hidden again by the
        // record's order state.
        if (this.orderStatusMap != null && this.orderStatusMap.containsKey(records.get(position).getFileId())) {
            orderStatus = this.orderStatusMap.get(records.get(position).getFileId());
            if (null != orderStatus && orderStatus.getType() == 2) {
                ifHasAiShare = true;
            }
        }
        holder.orderView.setVisibility(ifHasAiShare ? View.VISIBLE : View.GONE);

        // Sync state picks which of four layouts is visible: 0 not synced, 1 downloading, 2
        // synced, 3 recording, 4 recording paused. Each branch shows exactly one and hides the
        // other three; any other value leaves the recycled row's layout visibility untouched.
        int synchronizeStatus = record == null ? 0 : record.getSynchronizeStatus();
        //显示未同步状态
        if (synchronizeStatus == 0) {
            holder.notSyncedLayout.setVisibility(View.VISIBLE);
            holder.downloadingLayout.setVisibility(View.GONE);
            holder.syncedLayout.setVisibility(View.GONE);
            holder.recordingLayout.setVisibility(View.GONE);

            holder.nameText.setText(recordInfo.getRemarkName());
            holder.timeText.setText(record == null ? "" : record.getDataFormat());
            holder.lengthText.setText(recordInfo.getDuration("00:00:00"));

            // Colors are set on each bind because one holder is reused across rows in different
            // states.
            holder.nameText.setTextColor(Color.parseColor("#262626"));
            holder.timeText.setTextColor(Color.parseColor("#8c8c8c"));
            holder.lengthText.setTextColor(Color.parseColor("#8c8c8c"));

            // Origins 6 to 9 pick the device label and icon; getItemViewType sends only these four
            // origins to this holder. The same mapping repeats in each branch below.
            if (recordInfo.getOrigin() == Integer.parseInt("6")) {
                holder.sourceText.setText("A1");
                holder.sourceIcon.setImageResource(R.drawable.icon_ll_chapter_four_down);
            } else if (recordInfo.getOrigin() == Integer.parseInt("7")) {
                holder.sourceText.setText("B1");
                holder.sourceIcon.setImageResource(R.drawable.icon_ll_chapter_one_dian);
            } else if (recordInfo.getOrigin() == Integer.parseInt("8")) {
                holder.sourceText.setText("H1");
                holder.sourceIcon.setImageResource(R.drawable.icon_ll_chapter_three_dian);
            } else if (recordInfo.getOrigin() == Integer.parseInt("9")) {
                holder.sourceText.setText("H1 Pro");
                holder.sourceIcon.setImageResource(R.drawable.icon_ll_chapter_three_dian);
            }

            // Not-synced rows never show the new badge.
            holder.badgeView.setVisibility(View.GONE);
        }
        //显示下载中状态
        else if (synchronizeStatus == 1) {
            holder.notSyncedLayout.setVisibility(View.GONE);
            holder.downloadingLayout.setVisibility(View.VISIBLE);
            holder.syncedLayout.setVisibility(View.GONE);
            holder.recordingLayout.setVisibility(View.GONE);
            // Progress and the remaining-time text come from the device file info, so they change
            // on screen only when the row is bound again.
            holder.progressView.setPercentage(record.getPercentage());

            holder.nameText.setText(recordInfo.getRemarkName());
            holder.timeText.setText(record.getDataFormat());
            holder.lengthText.setText(recordInfo.getDuration("00:00:00"));
            if (recordInfo.getOrigin() == Integer.parseInt("6")) {
                holder.sourceText.setText("A1");
                holder.sourceIcon.setImageResource(R.drawable.icon_ll_chapter_four_down);
            } else if (recordInfo.getOrigin() == Integer.parseInt("7")) {
                holder.sourceText.setText("B1");
                holder.sourceIcon.setImageResource(R.drawable.icon_ll_chapter_one_dian);
            } else if (recordInfo.getOrigin() == Integer.parseInt("8")) {
                holder.sourceText.setText("H1");
                holder.sourceIcon.setImageResource(R.drawable.icon_ll_chapter_three_dian);
            } else if (recordInfo.getOrigin() == Integer.parseInt("9")) {
                holder.sourceText.setText("H1 Pro");
                holder.sourceIcon.setImageResource(R.drawable.icon_ll_chapter_three_dian);
            }

            holder.remainText.setText(record.getRemaintimeFormat());
            holder.badgeView.setVisibility(View.GONE);
        }
        //显示下载完成状态
        else if (synchronizeStatus == 2) {
            holder.notSyncedLayout.setVisibility(View.GONE);
            holder.downloadingLayout.setVisibility(View.GONE);
            holder.syncedLayout.setVisibility(View.VISIBLE);
            holder.recordingLayout.setVisibility(View.GONE);
            // The status button starts from the default label and blue style; applyStatus below
            // overrides it when statusMap holds a known code for this file.
            holder.statusText.setBackgroundResource(R.drawable.bg_btn_blue_9);
            holder.statusText.setTextColor(ResourceUtils.getColor(R.color.white));
            holder.statusText.setText(ResourceUtils.getString(R.string.record));

            // The loading animation shows for status "1" or "3", which applyStatus labels as
            // evaluating and transcribing; a missing map or key hides it.
            if (statusMap != null && statusMap.containsKey(records.get(position).getFileId())) {
                if (statusMap.get(records.get(position).getFileId()).equals("1") || statusMap.get(records.get(position).getFileId()).equals("3")) {
                    holder.transcribingAnim.setVisibility(View.VISIBLE);
                } else {
                    holder.transcribingAnim.setVisibility(View.GONE);
                }
            } else {
                holder.transcribingAnim.setVisibility(View.GONE);
            }

            if (statusMap != null && statusMap.containsKey(records.get(position).getFileId())) {
                applyStatus(holder.statusText, statusMap.get(records.get(position).getFileId()));
                // An order state of "-4" or "-1" on the record hides the order view even after
                // orderStatusMap marked it type 2; this is checked only when statusMap has an
                // entry for the file.
                if ("-4".equals(records.get(position).getOrderState()) || "-1".equals(records.get(position).getOrderState())) {
                    holder.orderView.setVisibility(View.GONE);
                }
            }

            holder.nameText.setText(recordInfo.getRemarkName());
            holder.timeText.setText(record.getDataFormat());
            holder.lengthText.setText(recordInfo.getDuration("00:00:00"));
            holder.timeText.setTextColor(Color.parseColor("#8c8c8c"));
            holder.lengthText.setTextColor(Color.parseColor("#8c8c8c"));

            if (recordInfo.getOrigin() == Integer.parseInt("6")) {
                holder.sourceText.setText("A1");
                holder.sourceIcon.setImageResource(R.drawable.icon_ll_chapter_four_down);
            } else if (recordInfo.getOrigin() == Integer.parseInt("7")) {
                holder.sourceText.setText("B1");
                holder.sourceIcon.setImageResource(R.drawable.icon_ll_chapter_one_dian);
            } else if (recordInfo.getOrigin() == Integer.parseInt("8")) {
                holder.sourceText.setText("H1");
                holder.sourceIcon.setImageResource(R.drawable.icon_ll_chapter_three_dian);
            } else if (recordInfo.getOrigin() == Integer.parseInt("9")) {
                holder.sourceText.setText("H1 Pro");
                holder.sourceIcon.setImageResource(R.drawable.icon_ll_chapter_three_dian);
            }
            // The new badge shows when this file ID is in AppConfig.pendingKeys; plain rows use
            // the same rule.
            if (!AppConfig.pendingKeys.isEmpty() && AppConfig.pendingKeys.contains(records.get(position).getFileId())) {
                holder.badgeView.setVisibility(View.VISIBLE);
            } else {
                holder.badgeView.setVisibility(View.GONE);
            }
        }
        //显示录音中、录音暂停状态
        else if (synchronizeStatus == 3 || synchronizeStatus == 4) {
            // Recording and paused rows hide the badge and show only the recording layout.
            holder.badgeView.setVisibility(View.GONE);
            holder.recordingLayout.setVisibility(View.VISIBLE);
            holder.notSyncedLayout.setVisibility(View.GONE);
            holder.downloadingLayout.setVisibility(View.GONE);
            holder.syncedLayout.setVisibility(View.GONE);

            if (recordInfo.getOrigin() == Integer.parseInt("6")) {
                holder.sourceText.setText("A1");
                holder.sourceIcon.setImageResource(R.drawable.icon_ll_chapter_four_down);
            } else if (recordInfo.getOrigin() == Integer.parseInt("7")) {
                holder.sourceText.setText("B1");
                holder.sourceIcon.setImageResource(R.drawable.icon_ll_chapter_one_dian);
            } else if (recordInfo.getOrigin() == Integer.parseInt("8")) {
                holder.sourceText.setText("H1");
                holder.sourceIcon.setImageResource(R.drawable.icon_ll_chapter_three_dian);
            } else if (recordInfo.getOrigin() == Integer.parseInt("9")) {
                holder.sourceText.setText("H1 Pro");
                holder.sourceIcon.setImageResource(R.drawable.icon_ll_chapter_three_dian);
            }

            // Status 3 loops the recording Lottie animation with a very large repeat count; status
            // 4 pauses it and swaps in a static pause image, and the label tells the two states
            // apart.
            if (synchronizeStatus == 3) {
                holder.recordAnimView.setRepeatCount(1000000);
                holder.recordAnimView.setAnimation("recording.json");
                holder.recordAnimView.playAnimation();
                holder.recordStateText.setText("录音中...");
            } else {
                holder.recordAnimView.setRepeatCount(0);
                holder.recordAnimView.pauseAnimation();
                holder.recordAnimView.setImageResource(R.drawable.ic_tellador_pause);
                holder.recordStateText.setText("录音已暂停");
            }

            holder.nameText.setText(recordInfo.getRemarkName());
            holder.timeText.setText(record.getDataFormat());
            holder.lengthText.setText(recordInfo.getDuration("00:00:00"));
        }
    }

    /**
     * Runs only for file IDs queued in pendingAnimations, removing the ID first so each queued ID
     * flashes once. Only the animator's start and end matter: onAnimationStart tints
     * selectionView, and end or cancel restores the item_press background. Both holder kinds have
     * a selectionView, so each callback checks which kind it got.
     */
    private void flashHighlight(final RecyclerView.ViewHolder holder, String fileId) {
        if (pendingAnimations.contains(fileId)) {
            pendingAnimations.remove(fileId);
        } else {
            return;
        }

        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 0.5f, 1, 0.5f, 1, 0.5f, 0);

        valueAnimator.setRepeatCount(0);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (holder instanceof ViewHolder) {
                    ((ViewHolder) holder).selectionView.setBackgroundColor(Color.parseColor("#14000000"));
                } else if (holder instanceof A1ViewHolder) {
                    ((A1ViewHolder) holder).selectionView.setBackgroundColor(Color.parseColor("#14000000"));
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (holder instanceof ViewHolder) {
                    ((ViewHolder) holder).selectionView.setBackgroundResource(R.drawable.item_press);
                } else if (holder instanceof A1ViewHolder) {
                    ((A1ViewHolder) holder).selectionView.setBackgroundResource(R.drawable.item_press);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if (holder instanceof ViewHolder) {
                    ((ViewHolder) holder).selectionView.setBackgroundResource(R.drawable.item_press);
                } else if (holder instanceof A1ViewHolder) {
                    ((A1ViewHolder) holder).selectionView.setBackgroundResource(R.drawable.item_press);
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // The tint stays for these 500 ms before the pressed-state background returns.
        valueAnimator.setDuration(500);

        valueAnimator.start();
    }

    /**
     * Returns the live list, not a copy; bindA1Item reads its row through this.
     */
    public List<RecordInfo> getRecords() {
        return records;
    }

    /**
     * One extra position after the records holds the footer, and an empty list still yields one
     * position for the empty-state row. Example: 3 records give 4 items, positions 0 to 2 records
     * and 3 the footer; a null list gives 0.
     */
    @Override
    public int getItemCount() {
        if (records != null) {
            if (records.size() == 0) {
                return 1;
            } else {
                return records.size() + 1;
            }
        } else
            return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 is the empty state, 3 the footer, 2 a device row for origins 6 to 9 bound by
        // bindA1Item, and 0 every other origin; onCreateViewHolder must use the same numbers.
        if (records == null || records.size() == 0) {
            return 1;
        }
        // Example: with 2 records, position 2 is past index 1 and becomes the footer.
        if (position > records.size() - 1) {
            return 3;
        }
        List<RecordInfo> list = records;
        RecordInfo recordInfo = list.get(position);
        // The origin is compared as text, which matches exactly the integers 6, 7, 8 and 9.
        if (TextUtils.equals("6", String.valueOf(recordInfo.getOrigin()))
                || TextUtils.equals("7", String.valueOf(recordInfo.getOrigin()))
                || TextUtils.equals("8", String.valueOf(recordInfo.getOrigin()))
                || TextUtils.equals("9", String.valueOf(recordInfo.getOrigin()))) {
            return 2;
        }
        return 0;

    }

    /**
     * Plain rows are filled inline and device rows go to bindA1Item; footer and empty holders
     * match neither check and need no binding.
     */
    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            // Selection and the one-shot flash are applied just as in bindA1Item.
            RecordInfo recordInfo = records.get(position);
            ((ViewHolder) holder).selectionView.setSelected(TextUtils.equals(recordInfo.getFileId(), selectedFileId));
            flashHighlight(holder, recordInfo.getFileId());
            if (records != null && position < records.size() && records.get(position) != null) {
                // fileType is 0 for audio or a missing type, 1 for type "file", and 2 for type
                // "file" with origin 5. Example: type "file" with origin 5 gives 2; type "audio"
                // gives 0.
                int fileType = 0;
                if (!TextUtils.isEmpty(records.get(position).getFileType()) && !records.get(position).getFileType().equals("audio")
                        && records.get(position).getFileType().equals("file")) {
                    if ("5".equals("" + records.get(position).getOrigin())) {
                        fileType = 2;
                    } else {
                        fileType = 1;
                    }
                }
                ((ViewHolder) holder).statusText.setTextColor(ResourceUtils.getColor(R.color.white));
                ((ViewHolder) holder).statusText.setBackgroundResource(R.drawable.bg_btn_blue_9);
                // Plain rows label origin 4, the device origins 6 to 9 and origin 1 explicitly;
                // any other origin shows the external-import label.
                if (recordInfo.getOrigin() == Integer.parseInt("4")) { // M1
                    ((ViewHolder) holder).sourceText.setText("M1");
                    ((ViewHolder) holder).sourceIcon.setImageResource(R.drawable.icon_ll_chapter_three_up);
                } else if (recordInfo.getOrigin() == Integer.parseInt("6")) { // A1
                    ((ViewHolder) holder).sourceText.setText("A1");
                    ((ViewHolder) holder).sourceIcon.setImageResource(R.drawable.icon_ll_chapter_two_dian);
                } else if (recordInfo.getOrigin() == Integer.parseInt("7")) { // B1
                    ((ViewHolder) holder).sourceText.setText("B1");
                    ((ViewHolder) holder).sourceIcon.setImageResource(R.drawable.icon_ll_chapter_two_dian);
                } else if (recordInfo.getOrigin() == Integer.parseInt("8")) { // H1
                    ((ViewHolder) holder).sourceText.setText("H1");
                    ((ViewHolder) holder).sourceIcon.setImageResource(R.drawable.icon_ll_chapter_two_dian);
                } else if (recordInfo.getOrigin() == Integer.parseInt("9")) { // H1 Pro
                    ((ViewHolder) holder).sourceText.setText("H1 Pro");
                    ((ViewHolder) holder).sourceIcon.setImageResource(R.drawable.icon_ll_chapter_two_dian);
                } else if (recordInfo.getOrigin() == Integer.parseInt("1")) {//app录音
                    ((ViewHolder) holder).sourceText.setText("App录音");
                    ((ViewHolder) holder).sourceIcon.setImageResource(R.drawable.icon_ll_chapter_three_down);
                } else {
                    ((ViewHolder) holder).sourceText.setText("外部导入");
                    ((ViewHolder) holder).sourceIcon.setImageResource(R.drawable.icon_ll_chapter_three_down);
                }
                ((ViewHolder) holder).nameText.setText(records.get(position).getRemarkName());
                ((ViewHolder) holder).timeText.setText(records.get(position).getStartTime());
                ((ViewHolder) holder).lengthText.setText(records.get(position).getDuration("00:01"));

                // Same new-badge rule as synced device rows.
                if (!AppConfig.pendingKeys.isEmpty() && AppConfig.pendingKeys.contains(records.get(position).getFileId())) {
                    ((ViewHolder) holder).badgeView.setVisibility(View.VISIBLE);
                } else {
                    ((ViewHolder) holder).badgeView.setVisibility(View.GONE);
                }
                // The loading animation follows the same "1" or "3" rule as device rows.
                if (statusMap != null && statusMap.containsKey(records.get(position).getFileId())) {
                    if (statusMap.get(records.get(position).getFileId()).equals("1") || statusMap.get(records.get(position).getFileId()).equals("3")) {
                        ((ViewHolder) holder).transcribingAnim.setVisibility(View.VISIBLE);
                    } else {
                        ((ViewHolder) holder).transcribingAnim.setVisibility(View.GONE);
                    }
                } else {
                    ((ViewHolder) holder).transcribingAnim.setVisibility(View.GONE);
                }
                //获取订单号
                boolean ifShowTranscript = false;
                FileOrderStatu orderStatus;
                // Unlike device rows, transcript status -4 or -1 in the order entry hides the
                // order view even for type 2. Example: type 2 with transcript status -1 stays
                // hidden.
                if (this.orderStatusMap != null && this.orderStatusMap.containsKey(records.get(position).getFileId())) {
                    orderStatus = this.orderStatusMap.get(records.get(position).getFileId());
                    if (null != orderStatus) {
                        if (orderStatus.getType() == 2) {
                            ifShowTranscript = true;
                        } else {
                            ifShowTranscript = false;
                        }
                        if (-4 == (orderStatus.getTranscriptStatus())) {
                            ifShowTranscript = false;
                        }
                        if (-1 == (orderStatus.getTranscriptStatus())) {
                            ifShowTranscript = false;
                        }
                    }
                }
                //获取是否显示转写
                ((ViewHolder) holder).orderView.setVisibility(ifShowTranscript ? View.VISIBLE : View.GONE);
                ((ViewHolder) holder).statusText.setVisibility(View.VISIBLE);
                // Types 1 and 2 show the second label and may replace the length with a word
                // count; type 0 gets the default label and applyStatus.
                switch (fileType) {
                    case 1:
                        ((ViewHolder) holder).statusText.setText(ResourceUtils.getString(R.string.record2));
                        ((ViewHolder) holder).statusText.setTextColor(ResourceUtils.getColor(R.color.white));
                        ((ViewHolder) holder).statusText.setBackgroundResource(R.drawable.bg_btn_blue_9);
                        // The word count comes from the first file FileUtils4 finds for the
                        // current user and this file ID: its name is split on "-" and the second
                        // piece is shown. Example: a name "a-350-b" shows "约350字". A name without
                        // "-" throws the caught ArrayIndexOutOfBoundsException and the length
                        // keeps the duration set above.
                        String fileId = records.get(position).getFileId();
                        final File file = FileUtils4.getFirstFileIn(AccountManager.getInstance().getmUserid(), fileId);
                        if (file != null) {
                            try {
                                String[] audioNames = file.getName().split("-");
                                String audioName = audioNames[1];
                                ((ViewHolder) holder).timeText.setText(records.get(position).getStartTime());
                                ((ViewHolder) holder).lengthText.setText("约" + audioName + "字");
                            } catch (ArrayIndexOutOfBoundsException e) {
                                ((ViewHolder) holder).timeText.setText(records.get(position).getStartTime());
                            }
                        } else {
                            ((ViewHolder) holder).timeText.setText(records.get(position).getStartTime());
                        }
                        break;
                    // Same as case 1, except the time text is also set before the file lookup.
                    case 2:
                        ((ViewHolder) holder).statusText.setText(ResourceUtils.getString(R.string.record2));
                        ((ViewHolder) holder).statusText.setTextColor(ResourceUtils.getColor(R.color.white));
                        ((ViewHolder) holder).statusText.setBackgroundResource(R.drawable.bg_btn_blue_9);
                        ((ViewHolder) holder).timeText.setText(records.get(position).getStartTime());
                        String fileId2 = records.get(position).getFileId();
                        final File file2 = FileUtils4.getFirstFileIn(AccountManager.getInstance().getmUserid(), fileId2);
                        if (file2 != null) {
                            try {
                                String[] audioNames = file2.getName().split("-");
                                String audioName = audioNames[1];
                                ((ViewHolder) holder).timeText.setText(records.get(position).getStartTime());
                                ((ViewHolder) holder).lengthText.setText("约" + audioName + "字");
                            } catch (ArrayIndexOutOfBoundsException e) {
                                ((ViewHolder) holder).timeText.setText(records.get(position).getStartTime());
                            }
                        } else {
                            ((ViewHolder) holder).timeText.setText(records.get(position).getStartTime());
                        }
                        break;
                    default:
                        ((ViewHolder) holder).statusText.setBackgroundResource(R.drawable.bg_btn_blue_9);
                        ((ViewHolder) holder).statusText.setTextColor(ResourceUtils.getColor(R.color.white));
                        ((ViewHolder) holder).statusText.setText(ResourceUtils.getString(R.string.record));
                        // The default label is overridden only when statusMap has this file; codes
                        // applyStatus doesn't know keep it. Here only order state "-4" hides the
                        // order view, while device rows also hide on "-1".
                        if (statusMap != null && statusMap.containsKey(records.get(position).getFileId())) {
                            applyStatus(((ViewHolder) holder).statusText, statusMap.get(records.get(position).getFileId()));
                            if ("-4".equals(records.get(position).getOrderState())) {
                                ((ViewHolder) holder).orderView.setVisibility(View.GONE);
                            }
                        }
                        break;
                }
            }
        } else if (holder instanceof A1ViewHolder) {
            // Device rows get their own binder with the four sync-state layouts.
            bindA1Item((A1ViewHolder) holder, position);
        }
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // View type 0 inflates the plain row, 2 the device row, 3 the footer, and anything else,
        // in practice 1, the empty-state layout.
        if (viewType == 0) {
            ViewHolder viewHolder = new ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adapter_item_waitaudio, parent, false), clickListener);
            return viewHolder;
        } else if (viewType == 2) {
            A1ViewHolder a1ViewHolder = new A1ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adapter_item_device_sync, parent, false));
            return a1ViewHolder;
        } else if (viewType == 3) {
            FootViewHolder footViewHolder = new FootViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adapter_item_foot, parent, false));
            return footViewHolder;
        } else {
            EmptyHolder holder = new EmptyHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_layout_emptyfile, parent, false));
            return holder;
        }
    }

    /**
     * Wraps the empty-state layout shown when there are no records; nothing is bound into it.
     */
    public static class EmptyHolder extends RecyclerView.ViewHolder {
        public EmptyHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Wraps the footer layout placed after the last record; nothing is bound into it.
     */
    public static class FootViewHolder extends RecyclerView.ViewHolder {
        public FootViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Maps codes 1, 2, 3, 4, -3 and -5 to a label, text color and background; only 2 gets an
     * outlined background, the rest none. Any other code, null included, leaves the view as the
     * caller set it. Example: "2" shows "待支付" with the outlined background.
     */
    private void applyStatus(TextView statusView, String status) {
        if ("1".equals(status)) {//评估中
            statusView.setText("评估中...");
            statusView.setTextColor(ResourceUtils.getColor(R.color.color_text_normal));
            statusView.setBackground(null);
        } else if ("2".equals(status)) {//待支付
            statusView.setText("待支付");
            statusView.setTextColor(ResourceUtils.getColor(R.color.color_txt_308C8C8C));
            statusView.setBackground(ResourceUtils.getDrawable(R.drawable.bg_btn_select_blue_line));
        } else if ("3".equals(status)) {//转写中
            statusView.setText("转写中...");
            statusView.setTextColor(ResourceUtils.getColor(R.color.color_text_normal));
            statusView.setBackground(null);
        } else if ("4".equals(status)) {//转写完成
            statusView.setText("转写完成");
            statusView.setTextColor(ResourceUtils.getColor(R.color.color_text_normal));
            statusView.setBackground(null);
        } else if ("-3".equals(status)) {//转写失败
            statusView.setText("转写失败");
            statusView.setTextColor(ResourceUtils.getColor(R.color.color_txt_308C8C8C));
            statusView.setBackground(null);
        } else if ("-5".equals(status)) {//评估失败
            statusView.setText("评估失败");
            statusView.setTextColor(ResourceUtils.getColor(R.color.color_txt_308C8C8C));
            statusView.setBackground(null);
        }
    }

    /**
     * Static, so it keeps the listener handed in at creation rather than reading the adapter's
     * field.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        private ItemClickListener clickListener;
        private final View selectionView, orderView;
        private final TextView timeText, lengthText, nameText, statusText;
        private final ImageView sourceIcon, badgeView;
        private final TextView sourceText;
        private final View actionView;
        private final LottieAnimationView transcribingAnim;

        public ViewHolder(View itemView, ItemClickListener clickListener) {
            super(itemView);
            this.nameText = itemView.findViewById(R.id.tv_wa_filename);
            this.selectionView = itemView.findViewById(R.id.item_layout);
            this.timeText = itemView.findViewById(R.id.tv_wa_time);
            this.lengthText = itemView.findViewById(R.id.tv_duration);
            this.statusText = itemView.findViewById(R.id.btn_waitem_trans);
            this.actionView = itemView.findViewById(R.id.layout_btn);
            this.sourceIcon = itemView.findViewById(R.id.img_wa_icon);
            this.sourceText = itemView.findViewById(R.id.tv_origin);
            this.badgeView = itemView.findViewById(R.id.icon_new);
            this.transcribingAnim = itemView.findViewById(R.id.lottie_loading);
            this.orderView = itemView.findViewById(R.id.tv_humans);

            // The action button and the whole row share this onClick, which tells them apart by
            // view ID.
            actionView.setOnClickListener(this);

            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
            this.clickListener = clickListener;
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.layout_btn) {
                // The adapter position is lowered by one before reaching the listener, and
                // position 0 is ignored. Example: a tap on adapter position 3 reports index 2.
                if (clickListener != null && getAdapterPosition() > 0) {
                    clickListener.onItemOperateClick(itemView, getAdapterPosition() - 1);
                }
            } else if (clickListener != null && getAdapterPosition() > 0) {
                clickListener.onItemClick(itemView, getAdapterPosition() - 1);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (clickListener != null && getAdapterPosition() > 0) {
                clickListener.onItemLongClick(itemView, getAdapterPosition() - 1);
            }
            // Returning true consumes the long press so no click follows it.
            return true;
        }
    }

    /**
     * Inner, not static, so onClick can reach the adapter's listener and record list.
     */
    public class A1ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        private final View selectionView, orderView;
        private final View downloadingLayout;
        private final View notSyncedLayout;
        private final View recordingLayout;
        private final View syncedLayout;
        private final TextView timeText, lengthText, nameText;
        private final ImageView sourceIcon, badgeView;
        private final TextView sourceText;
        private final LottieAnimationView transcribingAnim;
        private final LottieAnimationView recordAnimView;
        private final TextView recordStateText;
        private final TextView statusText, remainText;
        private final CirclePercentView progressView;

        public A1ViewHolder(View itemView) {
            super(itemView);
            this.selectionView = itemView.findViewById(R.id.item_layout);
            this.downloadingLayout = itemView.findViewById(R.id.synchronous_layout);
            this.badgeView = itemView.findViewById(R.id.icon_new);
            this.notSyncedLayout = itemView.findViewById(R.id.wait_synchronous_layout);
            this.recordingLayout = itemView.findViewById(R.id.record_layout);
            this.recordAnimView = itemView.findViewById(R.id.lottie_record);
            this.recordStateText = itemView.findViewById(R.id.record_tv);
            this.statusText = itemView.findViewById(R.id.btn_waitem_trans);
            this.syncedLayout = itemView.findViewById(R.id.txt_synced);
            this.progressView = itemView.findViewById(R.id.synchronous_progressbar);
            this.nameText = itemView.findViewById(R.id.tv_name);
            this.timeText = itemView.findViewById(R.id.tv_time);
            this.lengthText = itemView.findViewById(R.id.tv_duration);
            this.sourceIcon = itemView.findViewById(R.id.img_wa_icon);
            this.sourceText = itemView.findViewById(R.id.tv_origin);
            this.remainText = itemView.findViewById(R.id.synchronous_tv);
            this.transcribingAnim = itemView.findViewById(R.id.lottie_loading);
            this.orderView = itemView.findViewById(R.id.tv_humans);

            // Four views take taps, each tagged with the position in bindA1Item; long press is
            // registered only on the row itself.
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
            syncedLayout.setOnClickListener(this);
            notSyncedLayout.setOnClickListener(this);
            downloadingLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position comes from the tag set in bindA1Item, not from the adapter. Callbacks
            // receive that value as the record index.
            int position = ((Integer) v.getTag()).intValue();
            // Each layout maps to one callback: downloading sends onAlert with the full list,
            // synced sends onItemOperateClick, not synced sends onRenameClick, and the row itself
            // sends onItemClick.
            switch (v.getId()) {
                case R.id.synchronous_layout:
                    if (clickListener != null) {
                        clickListener.onAlert(itemView, WAudioListAdapter.this.records, position);
                    }
                    break;
                case R.id.txt_synced:
                    if (clickListener != null) {
                        clickListener.onItemOperateClick(itemView, position);
                    }
                    break;
                case R.id.wait_synchronous_layout:
                    if (clickListener != null) {
                        clickListener.onRenameClick(itemView, position);
                    }
                    break;
                default:
                    if (clickListener != null) {
                        clickListener.onItemClick(itemView, position);
                    }
                    break;
            }
        }

        @Override
        public boolean onLongClick(View v) {
            // The tag comes from itemView, the only view given this long-click listener.
            int position = ((Integer) v.getTag()).intValue();
            if (clickListener != null) {
                clickListener.onItemLongClick(itemView, position);
            }
            return true;
        }
    }

    /**
     * Positions passed to every callback are record indexes: the adapter position of the clicked
     * row less the list's refresh header, or the position a device row was bound at. onAlert also
     * receives the adapter's full record list.
     */
    public abstract static class ItemClickListener {
        /**
         * Fired by a tap on the row outside its action views.
         */
        public abstract void onItemClick(View view, int position);

        /**
         * Fired by a plain row's action button or a device row's synced layout.
         */
        public abstract void onItemOperateClick(View view, int position);

        /**
         * Fired by a long press on either row kind.
         */
        public abstract void onItemLongClick(View view, int position);

        /**
         * Fired by a tap on a not-synced device row's layout.
         */
        public abstract void onRenameClick(View view, int position);

        /**
         * Fired by a tap on a downloading device row's layout.
         */
        public abstract void onAlert(View view, List<RecordInfo> recordInfos, int position);
    }

    /**
     * The listener the list screens hand in: onItemClick is required, the other taps default to
     * nothing.
     */
    public abstract static class ItemActionListener extends ItemClickListener {
        public void onItemOperateClick(View view, int position) {
        }

        public void onItemLongClick(View view, int position) {
        }

        public void onRenameClick(View view, int position) {
        }

        public void onAlert(View view, List<RecordInfo> recordInfos, int position) {
        }
    }

    /**
     * Takes an ItemActionListener, so callers implement only onItemClick. The list is kept by
     * reference and the highlight queue starts empty.
     */
    public WAudioListAdapter(Context context, List<RecordInfo> records, ItemActionListener clickListener) {
        this.records = records;
        this.clickListener = clickListener;
        this.pendingAnimations = new LinkedList<>();
    }

    /**
     * Swaps the list reference only; the RecyclerView redraws once the caller issues a notify
     * call. A null list makes getItemCount return 0.
     */
    public void setData(List<RecordInfo> records) {
        this.records = records;
    }
}
