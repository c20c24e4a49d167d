/*
 * Shows a list of A1File entries in a RecyclerView and falls back to a single placeholder row when
 * the list is null or empty. Selection state lives on the A1File objects themselves:
 * toggleSelected and selectAll change it and redraw the whole list, and getSelectedCount reads it
 * back. Each bound row carries its item as a view tag, so click listeners set from outside find
 * the clicked file through that tag.
 */
package app.tellador.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.tellador.TellaDorManager;
import com.elsavia.tjapp.tellador.entity.A1File;
import com.elsavia.tjapp.utils.CollectionUtils;
import com.elsavia.tjapp.utils.DateTimeUtils;
import com.elsavia.tjapp.utils.system.FileUtils3;

import java.util.ArrayList;
import java.util.List;

import app.databinding.CheckBoxItemBinding;

public class FileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held by reference: the constructor and setItems store the caller's list without copying.
     */
    private List<A1File> items = new ArrayList<A1File>();
    private  View.OnClickListener itemClickListener = null;
    private  View.OnLongClickListener itemLongClickListener = null;

    private final int viewTypeItem = 0;
    private final int viewTypeEmpty = 1;
    private boolean multiSelect = false;
    /**
     * Mode 2 shows the extra linearLayout on each row; any other value hides it.
     */
    private int displayMode = 1;

    public FileAdapter() {
    }

    public FileAdapter(List<A1File> list) {
        this.items = list;
    }

    /**
     * Flips the flag and returns its new value; a null entity changes nothing and returns false.
     */
    public boolean toggleSelected(A1File entity) {
        if(entity != null){
            entity.setSelected(!entity.isSelected());
            this.notifyDataSetChanged();
        }
        return entity != null && entity.isSelected();
    }

    @Override
    public int getItemCount() {
        // Reports one row for an empty list so the placeholder can show, matching getItemViewType.
        if(items == null || items.isEmpty()){
            return 1;
        }
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        if(items == null || items.size() == 0){
            return viewTypeEmpty;
        }
        return viewTypeItem;
    }

    public int getSelectedCount() {
        int count = 0;
        if (!CollectionUtils.isListEmpty(this.items)) {
            for (A1File item : items) {
                if (item.isSelected()) {
                    count++;
                }
            }
        }
        return count;
    }

    public int getDisplayMode() {
        return displayMode;
    }

    public void setItems(List<A1File> datas) {
        this.items = datas;
        this.notifyDataSetChanged();
    }

    /**
     * Neither this nor setDisplayMode notifies the adapter, so the change appears only when rows
     * are next bound.
     */
    public void setMultiSelect(boolean value) {
        this.multiSelect = value;
    }

    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    public void selectAll(boolean value) {
        if (items == null) {
            return;
        }
        for (A1File item : items) {
            item.setSelected(value);
        }
        this.notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only file rows are bound; the placeholder holder has no data.
        if (holder instanceof FileViewHolder) {
            A1File item = items.get(position);
            if (item == null) {
                return;
            }
            ((FileViewHolder) holder).bind(item, position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == viewTypeItem) {
            CheckBoxItemBinding itemBinding = DataBindingUtil.inflate(
                    LayoutInflater.from(parent.getContext()),
                    R.layout.adapter_tellador_item_layout,
                    parent,
                    false
            );
            return new FileViewHolder(itemBinding);
        } else {
            View view =  LayoutInflater.from(parent.getContext()).inflate(R.layout.error_view_empty_a1_files, parent, false);
            return new EmptyViewHolder(view);
        }
    }

    public void setItemClick(View.OnClickListener listener){
        this.itemClickListener = listener;
    }
    public void setItemLongClick(View.OnLongClickListener listener){
        this.itemLongClickListener = listener;
    }

    public class FileViewHolder extends RecyclerView.ViewHolder {
        private CheckBoxItemBinding binding;

        public FileViewHolder(CheckBoxItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public void bind(A1File item, int position) {
            String displayName = item.getDisplayName();
            binding.textView3.setText(displayName);
            // Listeners find the A1File through the clicked view's tag.
            binding.view.setTag(item);
            binding.view.setOnClickListener(itemClickListener);
            binding.view.setOnLongClickListener(itemLongClickListener);
            binding.linearLayout.setVisibility(View.GONE);
            if (displayMode == 2) {
                binding.linearLayout.setVisibility(View.VISIBLE);
            }
            // tag1 and tag2 hold the item and its adapter position for handlers on linearLayout.
            binding.linearLayout.setTag(R.id.tag1, item);
            binding.linearLayout.setTag(R.id.tag2, position);
            // Reset first because holders are reused and may still show another row's state.
            binding.checkBox.setChecked(false);
            String size = FileUtils3.formatSize(item.getSize());
            if (!TextUtils.isEmpty(size)) {
                // Removes every ".0" from the formatted text, so "3.0" becomes "3".
                if (size.contains(".0")) {
                    size = size.replace(".0", "");
                }
            }
            binding.textView5.setText(size);

            // For a size of 51600 with multiSelect set, 51600 / 516 * 4 = 400 is subtracted,
            // giving 51200 and then 3200 after the division by 16; without it the result is 3225.
            // Any result under 1000 is raised to 1000, so a size of 8000 gives 1000.
            long dur = item.getSize();
            if (multiSelect) {
                dur = item.getSize() - item.getSize() / 516 * 4;
            }
            // For any other device model textView4 is left unchanged.
            if (TellaDorManager.getInstance().getDeviceModel() == TellaDorManager.DeviceModel.A1) {
                binding.textView4.setText("A1");
            } else if (TellaDorManager.getInstance().getDeviceModel() == TellaDorManager.DeviceModel.B1) {
                binding.textView4.setText("B1");
            }else  if(TellaDorManager.getInstance().getDeviceModel() == TellaDorManager.DeviceModel.H1){
                binding.textView4.setText("H1");
            }else if(TellaDorManager.getInstance().getDeviceModel() == TellaDorManager.DeviceModel.H1PRO){
                binding.textView4.setText("H1 Pro");
            }
            dur = dur / 16;
            if (dur < 1000) {
                dur = 1000;
            }
            String durStr = DateTimeUtils.formatShortDuration(dur);
            binding.textView2.setText(durStr);
            binding.textView.setText(item.getDateInChinese());
            if (item.isSelected()) {
                binding.checkBox.setChecked(true);
            }

            // Applies the binding changes now so the row is complete when this bind call returns.
            binding.executePendingBindings();
        }
    }

    private class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(View view) {
            super(view);
        }
    }
}
