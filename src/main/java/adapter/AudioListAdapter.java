/*
 * Shows the audio entries of one order detail as list rows, inflating a data-bound row per entry
 * and reusing recycled rows. The constructor fixes which list is shown. getView binds the entry at
 * the position and applies it immediately.
 */
package adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.elsavia.tjapp.entity.response.AudioInfo;
import com.elsavia.tjapp.entity.response.OrderDetailEntity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.databinding.AdapterAudioItemBinding;

/**
 * The audio files of one order, one adapter_audio_item row each (title, price text, duration).
 */
public class AudioListAdapter extends BaseAdapter {
    private final WeakReference<Activity> activityRef;
    private final List<AudioInfo> audios;

    public AudioListAdapter(WeakReference<Activity> activityRef, OrderDetailEntity orderDetail) {
        this.activityRef = activityRef;
        // A null audio list becomes an empty one, so getCount returns 0 instead of throwing.
        this.audios = orderDetail.getAudioInfos() != null ? orderDetail.getAudioInfos() : new ArrayList<AudioInfo>();
    }

    @Override
    public int getCount() {
        return audios.size();
    }

    @Override
    public AudioInfo getItem(int position) {
        return audios.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order rather than the entries
        // themselves.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AdapterAudioItemBinding binding;
        if (convertView == null) {
            binding = AdapterAudioItemBinding.inflate(LayoutInflater.from(activityRef.get()), parent, false);
            convertView = binding.getRoot();
            // Storing the binding as the view's tag lets a recycled convertView reuse it without
            // inflating again.
            convertView.setTag(binding);
        } else {
            binding = (AdapterAudioItemBinding) convertView.getTag();
        }
        binding.setAudioInfo(audios.get(position));
        // Applies the new AudioInfo now rather than on the next frame, so a recycled row never
        // shows the previous entry's values.
        binding.executePendingBindings();
        return convertView;
    }
}
