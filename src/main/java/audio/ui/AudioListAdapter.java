/*
 * Binds a list of audio records into RecyclerView rows that show a title, one creation time shared
 * by every row, and a formatted audio duration. bind tags each row's clickable layout with its
 * AudioInfo and routes its clicks to the adapter. The adapter forwards a click to the registered
 * listener only when the tag is an AudioInfo. setAudios and setCreateTime only replace fields, so
 * the caller must refresh the adapter before rows change.
 */
package audio.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.databinding.AdapterResultAudioBinding;

import com.elsavia.tjapp.entity.response.AudioInfo;
import com.elsavia.tjapp.utils.DateTimeUtils;
import com.elsavia.tjapp.utils.system.StringUtils2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class AudioListAdapter extends RecyclerView.Adapter<AudioListAdapter.AudioItemViewHolder> implements View.OnClickListener {

    private WeakReference<Activity> activityRef;
    private List<AudioInfo> audios;
    /**
     * One value for all rows rather than one per item; while it is empty, rows show no creation
     * time.
     */
    private String createTime = "";
    private View.OnClickListener itemClickListener;

    public AudioListAdapter(WeakReference<Activity> activityRef, ArrayList<AudioInfo> values) {
        this.activityRef = activityRef;
        audios = values;
    }


    public void setCreateTime(String time) {
        createTime = time;
    }

    public void setAudios(List<AudioInfo> audios) {
        this.audios = audios;
    }

    /**
     * Blank input is treated as "0"; any other string must parse as an int before it reaches the
     * duration formatter.
     */
    private String formatSeconds(String time) {
        return DateTimeUtils.formatSignedDurationSafe(Integer.valueOf(StringUtils2.isBlank(time) ? "0" : time));
    }

    @Override
    public void onBindViewHolder(AudioItemViewHolder holder, int position) {
        // - get element from your dataset at this position
        final AudioInfo audioInfo = audios.get(position);
        // Null entries are skipped without calling bind.
        if (audioInfo == null)
            return;
        holder.bind(audioInfo);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return audios != null ? audios.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        // The ID is the row position, so it follows the position rather than the item.
        return position;
    }

    @Override
    public AudioItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        AdapterResultAudioBinding binding = AdapterResultAudioBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new AudioItemViewHolder(binding);
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        // Only views tagged with an AudioInfo, as bind does for non-null items, are forwarded; the
        // listener can read the item back from v.getTag().
        if (tag != null && tag instanceof AudioInfo) {
            if (itemClickListener != null) itemClickListener.onClick(v);
        }
    }

    public void setAudioItemClick(View.OnClickListener listener) {
        itemClickListener = listener;
    }

    public class AudioItemViewHolder extends RecyclerView.ViewHolder {
        private final AdapterResultAudioBinding binding;

        public AudioItemViewHolder(AdapterResultAudioBinding binding) {
            super(binding.getRoot());

            this.binding = binding;
        }

        public void bind(AudioInfo info) {
            if (info != null) {
                // A blank title gives an empty title. Otherwise the title field is shown.
                binding.firstText.setText(StringUtils2.isBlank(info.getAudiotitle()) ? "" : info.getAudiotitle());
                binding.linearLayout.setTag(info);
                String displayCreateTime = "";
                if (!StringUtils2.isBlank(createTime)) {
                    try {
                        // createTime is first read as a long timestamp, and the formatted text is
                        // cut to its first ten characters. A non-numeric value, or formatted text
                        // shorter than ten characters, throws and lands in the catch.
                        displayCreateTime = DateTimeUtils.formatDateTime(Long.parseLong(createTime)).substring(0, 10);
                    } catch (Exception e) {
                        // The fallback shows the raw value cut to ten characters: a 15-character
                        // non-numeric string shows its first 10, and "abc" is shown as it is.
                        displayCreateTime = createTime;
                        if (createTime.length() > 10) displayCreateTime = createTime.substring(0, 10);
                    }
                }
                String displayAudioTime = "";
                // Holds the item's audiotime field, which is formatted as a duration below.
                String creationTime = info.getAudiotime();
                if (!StringUtils2.isBlank(creationTime)) {
                    displayAudioTime = formatSeconds(creationTime);
                }
                binding.secondText.setText(displayCreateTime);
                binding.thirdText.setText(displayAudioTime);
            }
            // This is set outside the null check, so every bound row routes its clicks to the
            // adapter.
            binding.linearLayout.setOnClickListener(AudioListAdapter.this);
            // Forces pending data-binding work to run now instead of on the next frame.
            binding.executePendingBindings();
        }
    }

}
