/*
 * Shows a list of strings in a RecyclerView as a numbered list, one TextView row per string, with
 * an optional text size override applied at bind time.
 */
package com.elsavia.tjapp.hardware.m1s.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.R;

import java.util.List;

public class TipListAdapter extends RecyclerView.Adapter<TipListAdapter.TipViewHolder> {
    private List<String> items;
    private int backgroundColor = R.color.color_faf5ee;
    private int textColor = R.color.transparent;
    private int textSize = 0;

    public TipListAdapter(List<String> items, TipListCallback callback) {
        this.items = items;
    }

    @Override
    public void onBindViewHolder(final TipViewHolder holder, final int position) {
        if (items != null) {
            // Numbering is one-based from the adapter position, so position 2 holding the text T
            // shows "3. T".
            holder.tipsView.setText((position + 1) + ". " + items.get(position));
            // Zero means no override, so the size from the row layout stays in effect.
            if (textSize != 0) {
                holder.tipsView.setTextSize(textSize);
            }
        }
    }

    @Override
    public TipViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_m1sright, parent, false);
        return new TipViewHolder(view, null);
    }

    public class TipViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tipsView;

        public TipViewHolder(View view, final TipListCallback listener) {
            super(view);
            tipsView = view.findViewById(R.id.item_tips);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
        }
    }

    public void setColors(int backgroundColor, int textColor) {
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
    }

    public void setTextSize(int size) {
        // Only rows bound after this call pick up the new size; rows already on screen keep theirs
        // until they are bound again.
        textSize = size;
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so onBindViewHolder is never asked to read it.
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    public abstract static class TipListCallback {
    }
}
