/*
 * Shows a list of strings in popup_item rows and marks the row at selectedPosition with a selected
 * text state and a check icon. A tap on a row is forwarded to the listener given to setListener,
 * and the tap itself changes nothing. setSelectedPosition only stores the index, and rows pick it
 * up on their next bind, so callers must notify the adapter after changing it.
 */
package com.elsavia.tjapp.fragment.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnora.x5web.R;

import java.util.List;

public class SelectTxtAdapter extends RecyclerView.Adapter<SelectTxtAdapter.SelectViewHolder> {

    private List<String> items;

    private OnTxtSelectListener selectListener;

    /**
     * The default of -1 matches no row, so nothing is marked until a position is set.
     */
    private int selectedPosition = -1;

    public SelectTxtAdapter(List<String> items) {
        this.items = items;
    }

    @Override
    public void onBindViewHolder(@NonNull SelectViewHolder holder, final int position) {
        // A null list binds nothing; getItemCount already reports zero rows in that case.
        if (items != null){
            holder.textView.setText(items.get(position));
            holder.textView.setSelected(position == selectedPosition);
            holder.checkIcon.setVisibility(position == selectedPosition ? View.VISIBLE : View.GONE);
            // The top divider shows on every row except the last, and the bottom divider only on
            // the last; with 4 items, position 3 shows only the bottom divider.
            holder.topDivider.setVisibility(position == items.size() -1 ? View.GONE : View.VISIBLE);
            holder.bottomDivider.setVisibility(position == items.size() -1 ? View.VISIBLE : View.GONE);
            // A new click handler is attached on each bind and captures that bind's position; it
            // does not update selectedPosition.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectListener != null){
                        selectListener.onItemSelected(position,items.get(position));
                    }
                }
            });
        }
    }

    @NonNull
    @Override
    public SelectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SelectViewHolder( LayoutInflater.from(parent.getContext()).inflate(R.layout.popup_item,parent,false));

    }

    public void setSelectedPosition(int position){
        this.selectedPosition = position;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public class SelectViewHolder extends RecyclerView.ViewHolder {

        private TextView textView;
        private ImageView checkIcon;

        private View topDivider;
        private View bottomDivider;

        public SelectViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.select_txt);
            checkIcon = itemView.findViewById(R.id.select_icon);
            topDivider = itemView.findViewById(R.id.cl_top);
            bottomDivider = itemView.findViewById(R.id.cl_bottom);

        }
    }

    public interface OnTxtSelectListener {
        void onItemSelected(int position, String item);
    }

    public void setListener(OnTxtSelectListener selectListener) {
        this.selectListener = selectListener;
    }
}
