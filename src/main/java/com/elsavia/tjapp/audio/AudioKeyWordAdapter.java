/*
 * Shows a list of KeyWord entries as clickable text rows in a RecyclerView and reports the tapped
 * key string to a single registered listener. setItems swaps the backing list and forces a full
 * rebind, and each bound row's text view gets a click handler that reads the key at the row's
 * bound position.
 */
package com.elsavia.tjapp.audio;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.R;

import java.util.List;

public class AudioKeyWordAdapter extends RecyclerView.Adapter<AudioKeyWordAdapter.ViewHolder> {
    /**
     * Held by reference, not copied, and null until setItems is called; getItemCount reports zero
     * rows while it is null.
     */
    private List<KeyWord> items;
    private OnItemClickListener listener;

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(@NonNull AudioKeyWordAdapter.ViewHolder holder, final int position) {
        holder.keyText.setText(items.get(position).getKey());
        holder.keyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before setOnItemClickListener is called are silently ignored.
                if (listener !=null)
                listener.onItemClick(items.get(position).getKey());
            }
        });
    }

    @NonNull
    @Override
    public AudioKeyWordAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the inflated row itself.
        return new AudioKeyWordAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.audio_keyword_text, parent, false));
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public void setItems(List<KeyWord> items) {
        this.items = items;
        // Every row is rebound, since nothing tracks which entries changed between the old and new
        // lists.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener{
        void onItemClick(String keyWord);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView keyText;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            keyText = itemView.findViewById(R.id.text);
        }
    }
}
