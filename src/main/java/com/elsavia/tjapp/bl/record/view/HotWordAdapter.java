/*
 * Lists plain strings in item_hotword rows and reports taps on each row's icon to
 * OnWordClickListener as an adapter position.
 */
package com.elsavia.tjapp.bl.record.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import com.elsavia.tjapp.R;

public class HotWordAdapter extends RecyclerView.Adapter<HotWordAdapter.HotWordViewHolder> {

    private OnWordClickListener listener;
    private List<String> words;

    public HotWordAdapter(List<String> list, OnWordClickListener onWordClickListener) {
        this.words = list;
        this.listener = onWordClickListener;
    }

    /**
     * Uses the holder's current adapter position rather than the bound index i, because rows shift
     * after inserts or removals without being rebound; -1 (RecyclerView.NO_POSITION) means the
     * holder is no longer tied to an item, so the tap is dropped.
     */
    private void onWordTapped(@NonNull HotWordViewHolder hotWordViewHolder, int i, View view) {
        int adapterPosition = hotWordViewHolder.getAdapterPosition();
        if (adapterPosition != -1) {
            this.listener.onWordClick(adapterPosition);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull HotWordViewHolder hotWordViewHolder, int i) {
        hotWordViewHolder.wordText.setText(this.words.get(i));
        // A fresh click listener is set on each bind, replacing the one from the holder's previous
        // item.
        hotWordViewHolder.clickIcon.setOnClickListener(view -> onWordTapped(hotWordViewHolder, i, view));
    }

    @Override
    @NonNull
    public HotWordViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new HotWordViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_hotword, viewGroup, false));
    }

    @Override
    public int getItemCount() {
        // Unlike the other adapters, this one needs words to be non-null.
        return this.words.size();
    }

    class HotWordViewHolder extends RecyclerView.ViewHolder {
        TextView wordText;
        ImageView clickIcon;

        HotWordViewHolder(View view) {
            super(view);
            this.wordText = view.findViewById(R.id.tag_text);
            this.clickIcon = view.findViewById(R.id.delete_button);
        }
    }

    public interface OnWordClickListener {
        void onWordClick(int i);
    }
}
