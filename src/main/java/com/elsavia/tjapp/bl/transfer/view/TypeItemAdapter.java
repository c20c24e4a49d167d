/*
 * Shows options as circular buttons whose selection lives in each AdapterItem's selected flag. The
 * adapter's own onClick changes those flags in place according to the selection mode. Each button
 * carries its item as a tag; a tap looks the item up from that tag, updates the flags across the
 * whole list and then redraws every row. The list comes from setItems, so the adapter shows
 * nothing until that is called.
 */
package com.elsavia.tjapp.bl.transfer.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.databinding.AdapterTypeItemBinding;
import com.elsavia.tjapp.entity.request.AdapterItem;
import com.elsavia.tjapp.utils.ResourceUtils;

import java.util.List;

public class TypeItemAdapter extends RecyclerView.Adapter<TypeItemAdapter.FileViewHolder>
        implements  View.OnClickListener{

    private List<AdapterItem> items;
    private View.OnClickListener itemClickListener;

    private SelectionMode selectionMode;

    public TypeItemAdapter() {
    }


    public class FileViewHolder extends RecyclerView.ViewHolder {
        private final AdapterTypeItemBinding binding;

        public FileViewHolder(AdapterTypeItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public void bind(AdapterItem item, int position) {
            binding.actionButton.setText(item.getName());
            binding.actionButton.setTag(item);
            // The normal background is set first so that a recycled button last showing a selected
            // item is reset before the check below.
            binding.actionButton.setBackground(ResourceUtils.getDrawable(R.drawable.normal_circle_shape));
            if (item.isSelected()){
                binding.actionButton.setBackground(ResourceUtils.getDrawable(R.drawable.selected_circle_shape));
            }
            binding.actionButton.setOnClickListener(TypeItemAdapter.this);
            binding.executePendingBindings();
        }

    }


    @Override
    public void onBindViewHolder(@NonNull FileViewHolder holder, int i) {
        AdapterItem item = items.get(i);
        if (item == null) {
            return;
        }
        holder.bind(item, i);
    }

    @NonNull
    @Override
    public FileViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        AdapterTypeItemBinding binding = AdapterTypeItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new FileViewHolder(binding);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.actionButton) {
            // The tag set in bind is the list element itself, which lets the loops below compare
            // items by reference.
            AdapterItem item = (AdapterItem) view.getTag();
            // Tapping an already marked item keeps it marked, since all flags are cleared and the
            // tapped one is set again.
            if (selectionMode == SelectionMode.SINGLE_IRREVOCABLE) {
                for (AdapterItem i : items) {
                    i.setSelected(false);
                }
                item.setSelected(true);
            } else if (selectionMode == SelectionMode.SINGLE_REVOCABLE) {
                // Example: with A marked, tapping A leaves nothing marked, while tapping B marks
                // only B.
                for (AdapterItem i : items) {
                    if (i == item){
                        i.setSelected(!i.isSelected());
                    } else {
                        i.setSelected(false);
                    }
                }
            } else if (selectionMode == SelectionMode.MANY_REVOCABLE) {
                // Only the tapped item flips and the others keep their state, so any number of
                // items can be marked.
                item.setSelected(!item.isSelected());
            }
            // Every row is rebound because a tap may change the flags of rows other than the
            // tapped one.
            notifyDataSetChanged();

        }
    }

    public void setItemClick(View.OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Takes the list as given; later taps change the flags of these same item objects.
     */
    public void setItems(List<AdapterItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    // How a tap changes the selection: single or multiple, and whether a selected item can be deselected
    enum SelectionMode {
        SINGLE_IRREVOCABLE,
        SINGLE_REVOCABLE,
        MANY_REVOCABLE
    }
}
