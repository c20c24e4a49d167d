/*
 * Lists speakers by name, tinting each name with a color from the speakerColor resource array
 * picked by the speaker's numeric role. Tapping a row reports that speaker's name. Only the first
 * row shows the top spacer view.
 */
package com.elsavia.tjapp.audio;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.entity.Speaker;

import java.util.List;

public class SpeakerAdapter extends RecyclerView.Adapter<SpeakerAdapter.SpeakerViewHolder> {
    private List<Speaker> speakers;
    private Context context;
    /**
     * Loaded once in the constructor from R.array.speakerColor and indexed by role minus one.
     */
    private int[] colors;
    private OnSpeakerSelectedListener listener;

    public SpeakerAdapter(List<Speaker> speakers, Context context) {
        this.speakers = speakers;
        this.context = context;

        colors = context.getResources().getIntArray(R.array.speakerColor);
    }

    @Override
    public SpeakerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_speaker_list, parent, false);
        return new SpeakerViewHolder(view);
    }

    private void onSpeakerItemClick(Speaker speaker, View v) {
        if (listener != null) {
            // Only the name is passed on, so two speakers with the same name cannot be told apart
            // by the listener.
            listener.onSpeakerName(speaker.getName());
        }
    }

    @Override
    public void onBindViewHolder(SpeakerViewHolder holder, int position) {
        final Speaker speaker = speakers.get(position);
        // getRole() is a string, and a non-numeric value makes parseInt throw
        // NumberFormatException during binding.
        int role = Integer.parseInt(speaker.getRole());
        // roles above 20 wrap around onto the color palette
        if (role > 20) {
            // Worked values: role 25 gives 25 % 20 + 1 = 6 and color index 5, role 21 gives index
            // 1, and role 40 gives 0 + 1 = 1 and index 0.
            role = role % 20 + 1;
        }
        holder.nameView.setText(speaker.getName());
        // Roles 1 to 20 map straight to indexes 0 to 19, so the palette needs at least 20 entries.
        holder.nameView.setTextColor(colors[role - 1]);
        holder.container.setOnClickListener(v -> onSpeakerItemClick(speaker, v));
        // The visibility is set on both branches because recycled holders keep whatever visibility
        // they had before.
        if (position == 0) {
            holder.topView.setVisibility(View.VISIBLE);
        } else {
            holder.topView.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return speakers.size();
    }

    public static class SpeakerViewHolder extends RecyclerView.ViewHolder {
        private AppCompatTextView nameView;
        private LinearLayout container;
        private View lineView;
        private View topView;

        public SpeakerViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_speaker);
            container = itemView.findViewById(R.id.ll_item);
            lineView = itemView.findViewById(R.id.view_line_item);
            topView = itemView.findViewById(R.id.top);
        }

    }

    public interface OnSpeakerSelectedListener {
        void onSpeakerName(String name);
    }

    public void setListener(OnSpeakerSelectedListener listener) {
        this.listener = listener;
    }

}
