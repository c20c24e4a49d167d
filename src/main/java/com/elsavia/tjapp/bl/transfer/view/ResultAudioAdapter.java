/*
 * Binds audio entries to rows showing a title, a date and a formatted duration. The date comes
 * from one adapter-wide timestamp set through setTimestamp, so it is the same on every row. Each
 * row's layout carries its AudioInfo as a tag and routes taps to the adapter's own onClick. That
 * method passes the view on to the listener from setAudioItemClick only when such a tag is
 * present, so the listener can read the entry back from view.getTag().
 */
package com.elsavia.tjapp.bl.transfer.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.AdapterResultAudioBinding;
import com.elsavia.tjapp.entity.response.AudioInfo;
import com.elsavia.tjapp.utils.TimeUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import android.text.TextUtils;

public class ResultAudioAdapter extends RecyclerView.Adapter<ResultAudioAdapter.MyViewHolder>
        implements  View.OnClickListener{

    private List<AudioInfo> audioList;
    private WeakReference<Activity> activityRef = null;
    /**
     * Empty means rows show no date; a new value is picked up only when rows are rebound.
     */
    private String timestamp = "";

    private View.OnClickListener itemClickListener;

    public ResultAudioAdapter(WeakReference<Activity> reference, ArrayList<AudioInfo> audioList) {
        this.activityRef = reference;
        this.audioList = audioList;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private final AdapterResultAudioBinding binding;

        public MyViewHolder(AdapterResultAudioBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public void bind(AudioInfo audioInfo) {
            if (audioInfo != null) {
                binding.firstText.setText(TextUtils.isEmpty(audioInfo.getAudiotitle()) ? "" : audioInfo.getAudiotitle());
                binding.linearLayout.setTag(audioInfo);
               String date = "";
                if (!TextUtils.isEmpty(timestamp)) {
                    try {
                        // The formatted text is cut to its first 10 characters; if it is shorter,
                        // substring throws and the catch below falls back to the raw timestamp.
                        date = TimeUtils.formatTimestamp(Long.parseLong(timestamp)).substring(0, 10);
                    } catch (Exception e) {
                        // Not a numeric timestamp: show at most its first 10 characters
                        date = timestamp;
                        // Example: "abcdefghijkl" is shown as "abcdefghij", while "abc" is shown
                        // unchanged.
                        if (timestamp.length() > 10) {
                            date = timestamp.substring(0, 10);
                        }
                    }
                } else {
                    date = "";
                }
                String time = "";
                String audiotime = audioInfo.getAudiotime();
                if (!TextUtils.isEmpty(audiotime)) {
                    // A null or empty duration leaves the third text empty.
                    time = formatDuration(audiotime);
                }
                binding.secondText.setText(date);
                binding.thirdText.setText(time);
            }
            // Set on every bind so recycled rows keep routing taps to this adapter's onClick.
            binding.linearLayout.setOnClickListener(ResultAudioAdapter.this);
            // Applies the pending binding changes immediately instead of waiting for the next
            // frame.
            binding.executePendingBindings();
        }

    }

    /**
     * Empty input counts as 0; any other input must parse as a decimal int, or Integer.valueOf
     * throws NumberFormatException.
     */
    private String formatDuration(String duration) {
        return TimeUtils.formatSeconds(Integer.valueOf(TextUtils.isEmpty(duration) ? "0" : duration).intValue());
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int i) {
        AudioInfo audioInfo = audioList.get(i);
        // Null entries skip binding entirely.
        if (audioInfo == null) {
            return;
        }
        holder.bind(audioInfo);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        AdapterResultAudioBinding binding = AdapterResultAudioBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new MyViewHolder(binding);
    }


    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Replaces the list without notifying, so the caller must refresh the view.
     */
    public void setAudioList(List<AudioInfo> files) {
        this.audioList = files;
    }

    @Override
    public int getItemCount() {
        return audioList != null ? audioList.size() : 0;
    }

    @Override
    public long getItemId(int i) {
        // The row position is used as the id; this only has an effect if stable ids are enabled.
        return i;
    }

    @Override
    public void onClick(View view) {
        Object tag = view.getTag();
        // Taps on views without an AudioInfo tag are ignored.
        if (tag != null && tag instanceof  AudioInfo){
            if (itemClickListener != null) {
                itemClickListener.onClick(view);
            }
        }

    }

    public void setAudioItemClick(View.OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
