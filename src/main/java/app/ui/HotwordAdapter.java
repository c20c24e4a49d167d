/*
 * Shows hotword strings in a RecyclerView, one item_hotword row per string, each with its text and
 * a delete button. The adapter reads the caller's list directly and never changes it. A delete tap
 * only reports the row's current adapter position to OnDeleteListener, so the caller has to remove
 * the entry and notify the adapter.
 */
package app.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.R;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class HotwordAdapter extends RecyclerView.Adapter<HotwordAdapter.HotwordViewHolder> {
    private List<String> hotwords;
    private OnDeleteListener callback;

    public interface OnDeleteListener {
        void onDelete(int position);

    }

    public HotwordAdapter(List<String> hotwords, OnDeleteListener callback) {
        this.hotwords = hotwords;
        this.callback = callback;
    }

    @NonNull
    @NotNull
    @Override
    public HotwordAdapter.HotwordViewHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hotword, parent, false);
        return new HotwordViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull @NotNull HotwordAdapter.HotwordViewHolder holder, final int position) {
        holder.tagText.setText(hotwords.get(position));
        // Sets a fresh listener on every bind, replacing the one left by the view's previous item.
        holder.deleteButton.setOnClickListener(view -> onItemClicked(holder,position,view));
    }

    private void onItemClicked(HotwordViewHolder hot, int tag, View view) {
        // Reads the holder's position at click time rather than the bound position, which can be
        // stale after insertions or removals. NO_POSITION, as during a removal, results in no
        // callback.
        int position = hot.getAdapterPosition();
        if (position != RecyclerView.NO_POSITION) {
            callback.onDelete(position);
        }
    }


    @Override
    public int getItemCount() {
        return hotwords.size();
    }

    class HotwordViewHolder extends RecyclerView.ViewHolder {
        TextView tagText;
        ImageView deleteButton;

        HotwordViewHolder(View itemView) {
            super(itemView);
            tagText = itemView.findViewById(R.id.tag_text);
            deleteButton = itemView.findViewById(R.id.delete_button);
        }
    }
}
