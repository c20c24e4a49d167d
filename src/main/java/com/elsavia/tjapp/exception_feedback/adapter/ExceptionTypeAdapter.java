/*
 * RecyclerView adapter showing exception types as rows with a name, a checkbox and a divider. The
 * list passed to the constructor is held, not copied, and changed in place: tapping a row flips
 * that item's checked flag, and replaceItems clears the list and refills it with copies. Views
 * come from data binding: onCreateViewHolder inflates a binding, and onBindViewHolder recovers it
 * from the item view. An optional listener is told the position after each toggle, and
 * getSelectedCount counts the checked items.
 */
package com.elsavia.tjapp.exception_feedback.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.databinding.ItemExceptionTypeBinding;

import java.util.List;

import shared.ExceptionTypeItem;

/**
 * 异常类型适配器
 *
 */
public class ExceptionTypeAdapter extends RecyclerView.Adapter<ExceptionTypeAdapter.ExceptionTypeViewHolder> {

    /**
     * Shared with the caller, and cleared by replaceItems, so it must be a mutable list.
     */
    private List<ExceptionTypeItem> mItems;
    private OnItemClickListener mListener;

    public ExceptionTypeAdapter(List<ExceptionTypeItem> mDataSource) {
        mItems = mDataSource;
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    static class ExceptionTypeViewHolder extends RecyclerView.ViewHolder {
        public ExceptionTypeViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setItemListener(OnItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Updates the model first, then copies the new state onto the checkbox directly instead of
     * notifying the adapter, so the row is not rebound.
     */
    private void toggleItem(ItemExceptionTypeBinding binding, int position) {
        ExceptionTypeItem exceptionTypeItem = mItems.get(position);
        exceptionTypeItem.setChecked(!exceptionTypeItem.isChecked());
        binding.cbType.setChecked(exceptionTypeItem.isChecked());
    }

    @NonNull
    @Override
    public ExceptionTypeAdapter.ExceptionTypeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, final int viewType) {
        // Inflating through DataBindingUtil attaches the binding to the root view, which is what
        // lets getBinding work in onBindViewHolder. Passing false leaves attaching to
        // RecyclerView.
        ItemExceptionTypeBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                2131493309, parent, false);
        return new ExceptionTypeViewHolder(binding.getRoot());
    }

    @Override
    public void onBindViewHolder(@NonNull final ExceptionTypeAdapter.ExceptionTypeViewHolder holder, final int position) {
        final ExceptionTypeItem data = mItems.get(position);
        final ItemExceptionTypeBinding binding = DataBindingUtil.getBinding(holder.itemView);

        binding.tvName.setText(data.getName());
        // Only the last row hides its divider. For example, with 6 items, position 5 hides it.
        // Both branches set the visibility because recycled views keep their old state.
        if (position == getItemCount() - 1) {
            binding.viewDivider.setVisibility(View.GONE);
        } else {
            binding.viewDivider.setVisibility(View.VISIBLE);
        }
        binding.cbType.setChecked(data.isChecked());
        binding.layoutItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle runs before the listener, so a listener calling getSelectedCount
                // already sees the new count.
                toggleItem(binding, position);
                if (mListener != null) {
                    mListener.onItemClick(position);
                }
            }
        });
    }

    public List<ExceptionTypeItem> getItems() {
        return mItems;
    }

    public int getSelectedCount() {
        int count = 0;
        for (ExceptionTypeItem item : mItems) {
            if (item.isChecked()) {
                count++;
            }
        }
        return count;
    }

    public void replaceItems(List<ExceptionTypeItem> typeItems) {
        mItems.clear();
        for (ExceptionTypeItem i : typeItems) {
            // Copies are stored, so later toggles here do not change the objects in typeItems.
            mItems.add(new ExceptionTypeItem(i));
        }
        notifyDataSetChanged();
    }
}
