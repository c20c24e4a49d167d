/*
 * Lists selectable exception types as rows with a radio button and lets the user toggle each row
 * on and off. Each row's checked state lives on its ExceptionItem, so getCheckedCount and getItems
 * read the user's choices straight from the list. The adapter holds the caller's list itself:
 * setItems clears that same list and refills it before redrawing. A click first flips the item and
 * its radio button, then tells the optional listener which position changed.
 */
package com.elsavia.tjapp.usercenter.exception_feedback.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.databinding.ItemExceptionTypeBinding;

import java.util.List;

import zy.ExceptionItem;

public class ExceptionTypeAdapter extends RecyclerView.Adapter<ExceptionTypeAdapter.ExceptionTypeViewHolder> {

    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private List<ExceptionItem> items;

    public ExceptionTypeAdapter(List<ExceptionItem> items) {
        this.items = items;
    }

    public List<ExceptionItem> getItems() {
        return items;
    }

    /**
     * Walks the whole list on each call, so the result always matches the current toggles; an
     * empty list gives 0.
     */
    public int getCheckedCount() {
         int count = 0;
         for (ExceptionItem item : items) {
             if (item.isChecked()) {
                count++;
            }
         }
        return count;
    }

    @NonNull
    @Override
    public ExceptionTypeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The holder keeps only the root view; onBindViewHolder gets this binding back with
        // DataBindingUtil.getBinding, which only works because the view was inflated through
        // DataBindingUtil here.
        ItemExceptionTypeBinding binding = DataBindingUtil.inflate(
                LayoutInflater.from(parent.getContext()),
                R.layout.item_exception_type, parent, false);
        return new ExceptionTypeViewHolder(binding.getRoot());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Empties the list passed to the constructor and fills it with a new ExceptionItem built from
     * each given entry, then redraws every row.
     */
    public void setItems(List<ExceptionItem> list) {
        items.clear();
        for (ExceptionItem item : list) {
            items.add(new ExceptionItem(item));
        }
        notifyDataSetChanged();
    }

    static class ExceptionTypeViewHolder extends RecyclerView.ViewHolder {

        public ExceptionTypeViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ExceptionTypeViewHolder holder, final int position) {
        ExceptionItem item = items.get(position);
        final ItemExceptionTypeBinding binding = (ItemExceptionTypeBinding) DataBindingUtil.getBinding(holder.itemView);
        binding.textTitle.setText(item.getTitle());
        // Only the last row hides rootView; with 4 items, position 3 gets GONE and positions 0 to
        // 2 get VISIBLE. The else branch is needed because recycled views keep their old
        // visibility.
        if (position == getItemCount() - 1) {
            binding.rootView.setVisibility(ViewGroup.GONE);
        } else {
            binding.rootView.setVisibility(ViewGroup.VISIBLE);
        }
        binding.radioButton.setChecked(item.isChecked());

        binding.layoutContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Updates the item and radio button in place without notifying the adapter, so
                // only this row changes. The position is the one captured when the row was bound.
                toggleItem(binding, position);
                if (listener != null) {
                    int pos = position;
                    listener.onItemClick(pos);
                }
            }
        });
    }

    private void toggleItem(ItemExceptionTypeBinding binding, int position) {
        ExceptionItem item = items.get(position);
        item.setChecked(!item.isChecked());
        binding.radioButton.setChecked(item.isChecked());
    }

    public void setItemListener(OnItemClickListener l) {
        listener = l;
    }
}
