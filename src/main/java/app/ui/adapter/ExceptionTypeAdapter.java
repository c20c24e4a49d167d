/*
 * Shows a list of LogFileInfo entries as selectable rows, using each item's compressed flag as its
 * selected state. Binding a row sets its label to the item's path, hides the divider on the last
 * row, and wires a click. The click flips the flag, updates the radio button and then tells the
 * optional listener the row position. getSelectedCount counts the flagged items.
 */
package app.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.R;

import java.util.List;

import app.databinding.RadioItemBinding;
import logupload.LogFileInfo;

public class ExceptionTypeAdapter extends RecyclerView.Adapter<ExceptionTypeAdapter.ViewHolder> {
    private List<LogFileInfo> items;
    private OnItemClickListener itemListener;

    /**
     * The list is held rather than copied, so setItems later clears and refills the caller's list
     * in place.
     */
    public ExceptionTypeAdapter(List<LogFileInfo> items) {
        this.items = items;

    }

    public List<LogFileInfo> getItems() {
        return items;
    }

    public int getSelectedCount(){
        int count = 0;
        for (LogFileInfo item : items) {
            if (item.isCompressed()){
                count++;
            }
        }
        return count;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RadioItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                R.layout.item_exception_type, parent, false);
        // Inflating through DataBindingUtil ties the binding to the root view, which lets
        // onBindViewHolder fetch it back with getBinding.
        return new ViewHolder(binding.getRoot());
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final LogFileInfo item = items.get(position);
        final RadioItemBinding binding = DataBindingUtil.getBinding(holder.itemView);
        binding.tvLabel.setText(item.getPath());
        // Because only the last row hides its divider, every row must be rebound when the list
        // size changes; setItems does this through notifyDataSetChanged.
        if (position == getItemCount() - 1) {
            binding.viewDivider.setVisibility(View.GONE);
        } else {
            binding.viewDivider.setVisibility(View.VISIBLE);
        }
        binding.radioButton.setChecked(item.isCompressed());
        binding.lyRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is toggled before the listener runs, so the listener sees the new state
                // for the position captured at bind time.
                toggleItem(binding, position);
                if (itemListener != null){
                    itemListener.onItemClick(position);
                }
            }
        });
    }

    private void toggleItem(RadioItemBinding binding, int position) {
        LogFileInfo item = items.get(position);
        // Updates only this row's radio button and calls no notify method, so other rows stay as
        // they were bound.
        item.setCompressed(!item.isCompressed());
        binding.radioButton.setChecked(item.isCompressed());
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public void setItems(List<LogFileInfo> items) {
        this.items.clear();
        for (LogFileInfo item : items) {
            // Each entry is rebuilt through LogFileInfo's constructor, so toggling in the adapter
            // acts on these new objects and not on the ones passed in.
            this.items.add(new LogFileInfo(item));
        }
        notifyDataSetChanged();
    }

    public void setItemListener(OnItemClickListener itemListener) {
        this.itemListener = itemListener;
    }

    public interface OnItemClickListener{
        void onItemClick(int pos);
    }
}
