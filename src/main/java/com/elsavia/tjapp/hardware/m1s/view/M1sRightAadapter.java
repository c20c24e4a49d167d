/*
 * Shows a list of strings as numbered lines, each prefixed with its one-based position, and
 * forwards row taps with the view and position through an ItemListener. An optional text size,
 * applied at bind time, replaces the layout's size when it is not zero.
 */
package com.elsavia.tjapp.hardware.m1s.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.R;

import java.util.List;

public class M1sRightAadapter extends RecyclerView.Adapter<M1sRightAadapter.ViewHolder> {

    private List<String> items;
    private ItemListener listener;
    private int highlightColor = R.color.color_f0f1f3;
    private int normalColor = R.color.text_color_66;
    private int textSize = 0;

    public M1sRightAadapter(List<String> data, ItemListener itemListener){
        this.items = data;
        this.listener = itemListener;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (items != null) {
            // Numbering is position + 1: the item at position 0 shows as "1. " followed by its
            // string.
            holder.textView.setText((position + 1) + ". " + items.get(position));
            // Zero keeps the layout's size. TextView.setTextSize(float) reads the value in scaled
            // pixels, and rows show a new size once they are rebound.
            if (textSize !=0){
                holder.textView.setTextSize(textSize);
            }
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());

        View view = layoutInflater.inflate(2131493442, parent, false);

        return new ViewHolder(view, listener);
    }

    public void setColors(int highlightColor, int normalColor) {
        this.highlightColor = highlightColor;
        this.normalColor = normalColor;
    }

    public void setTextSize(int fontSize){
        textSize = fontSize;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    /**
     * Base class with a no-op onClick, so a subclass overrides only the callback it needs.
     */
    public abstract static class ItemListener {
        void onClick(View view, int pos) {

        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView textView;
        private ItemListener listener;

        public ViewHolder(@NonNull View itemView, ItemListener listener) {
            super(itemView);
            this.textView = itemView.findViewById(R.id.imr_text);
            this.listener = listener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // Position comes from getAdapterPosition, which is RecyclerView.NO_POSITION (-1)
                // for a row that is no longer bound.
                listener.onClick(itemView, getAdapterPosition());
            }
        }
    }
}
