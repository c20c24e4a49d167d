/*
 * Feeds a RecyclerView with one row per AudioInfo, each inflated through
 * AdapterResultAudioBinding. The holder writes the title, a date and a formatted duration into the
 * row. It stores the AudioInfo as the row's tag and passes row clicks to the OnAudioClickListener.
 * The date comes from one adapter-wide timeText, so every row shows the same date. The list and
 * that text are replaced through setters that do not notify the adapter, so callers must request a
 * refresh afterward.
 */
package com.elsavia.tjapp.audio;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.AdapterResultAudioBinding;

import com.elsavia.tjapp.entity.response.AudioInfo;
import com.elsavia.tjapp.utils.DateTimeUtils;
import com.elsavia.tjapp.utils.system.StringUtils2;

import java.util.ArrayList;
import java.util.List;

public class AudioAdapter extends RecyclerView.Adapter<AudioAdapter.AudioViewHolder> {
    /**
     * Held by reference, not copied; when null, getItemCount reports 0.
     */
    private List<AudioInfo> audioList;
    public OnAudioClickListener itemClickListener;
    /**
     * Empty means every row shows a blank date.
     */
    private String timeText = "";

    public AudioAdapter(ArrayList<AudioInfo> audios) {
        this.audioList = audios;
    }

    @NonNull
    @Override
    public AudioViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        AdapterResultAudioBinding binding = AdapterResultAudioBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new AudioViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull AudioViewHolder holder, int position) {
        AudioInfo item = audioList.get(position);
        // A null entry is skipped, so the holder is not rebound for that position.
        if (item == null) {
            return;
        }
        holder.bindData(item);
    }

    /**
     * Inner rather than static because bindData reads the adapter's timeText and
     * itemClickListener.
     */
    public class AudioViewHolder extends RecyclerView.ViewHolder {
        private final AdapterResultAudioBinding binding;

        public AudioViewHolder(AdapterResultAudioBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public void bindData(AudioInfo audioInfo) {
            if (audioInfo != null) {
                // 设置标题
                binding.titleText.setText(audioInfo.getAudiotitle());
                
                // 设置item的tag为音频数据
                binding.itemLayout.setTag(audioInfo);
                
                // 格式化并设置时间
                String formatDate = "";
                if (!StringUtils2.isEmpty(timeText)) {
                    // Digits are parsed as a long and formatted, keeping the first 10 characters.
                    // Any failure, such as non-numeric text or a formatted result shorter than 10
                    // characters, falls back to the raw text cut to 10 characters, so "abc" shows
                    // as "abc".
                    try {
                        formatDate = DateTimeUtils.formatDateTime(Long.parseLong(timeText)).substring(0, 10);
                    } catch (Exception exception) {
                        formatDate = timeText;
                        if (timeText.length() > 10) {
                            formatDate = timeText.substring(0, 10);
                        }
                    }
                }
                String formatDuration = "";
                if (!StringUtils2.isEmpty(audioInfo.getAudiotime())) {
                    formatDuration = formatAudioTime(audioInfo.getAudiotime());
                }

                binding.dateText.setText(formatDate);
                binding.durationText.setText(formatDuration);
            }
            // The listener field is read at click time, so a listener set after binding still
            // receives clicks.
            binding.itemLayout.setOnClickListener(v -> onItemClick(audioInfo, v));
            binding.executePendingBindings();
        }

        private void onItemClick(AudioInfo audioInfo, View v) {
            if (null != itemClickListener) {
                itemClickListener.onAudioClick(audioInfo);
            }
        }
    }

    @Override
    public int getItemCount() {
        return audioList != null ? audioList.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes whenever it moves.
        return position;
    }

    public void setTimeText(String timeText) {
        this.timeText = timeText;
    }

    private String formatAudioTime(String audioTime) {
        // An empty value counts as 0. Non-numeric text makes Integer.valueOf throw
        // NumberFormatException, which nothing here catches.
        int audioTimes = Integer.valueOf(StringUtils2.isEmpty(audioTime) ? "0" : audioTime);
        return DateTimeUtils.formatDuration(audioTimes);
    }

    public void setAudioList(List<AudioInfo> audioList) {
        this.audioList = audioList;
    }

    public void setOnItemClickListener(OnAudioClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface OnAudioClickListener {
        void onAudioClick(AudioInfo audioInfo);
    }
}
