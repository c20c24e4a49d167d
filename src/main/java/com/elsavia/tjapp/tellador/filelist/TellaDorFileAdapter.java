/*
 * Shows a list of device audio files in a RecyclerView, or a single placeholder row when the list
 * is null or empty. Each file row shows its name, size, date, device label and a duration
 * estimated from the file size, and in display mode 2 it also shows a selection box. Selection
 * lives on the files themselves: toggleSelected and selectAll change it and redraw the list, and
 * getSelectedCount counts it. The click listeners set on the adapter are attached to every row,
 * and the row's file is stored as the view's tag so a listener can find it.
 */
package com.elsavia.tjapp.tellador.filelist;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.databinding.AdapterTelladorItemLayoutBinding;
import com.elsavia.tjapp.tellador.TellaDorManager;
import com.elsavia.tjapp.tellador.entity.A1File;
import com.elsavia.tjapp.utils.CollectionUtils;
import com.elsavia.tjapp.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

import zy.t30;

public class TellaDorFileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final int TYPE_ITEM = 0;
    private final int TYPE_EMPTY = 1;

    private List<A1File> files = new ArrayList<>();
    private boolean compressedMode = false;

    /**
     * Mode 2 shows the selection box on each row; any other value hides it.
     */
    private int displayMode = 1;

    public TellaDorFileAdapter() {
    }

    public TellaDorFileAdapter(List<A1File> files) {
        this.files = files;
    }

    public int getDisplayMode() {
        return displayMode;
    }

    /**
     * Flips the file's selection and redraws the whole list; returns the new state, or false for a
     * null file.
     */
    public boolean toggleSelected(A1File file) {
        if (file != null) {
            file.setSelected(!file.isSelected());
            notifyDataSetChanged();
        }
        return file != null && file.isSelected();
    }

    public int getSelectedCount() {
        int count = 0;
        if (!CollectionUtils.isEmpty(files)) {
            for (A1File f : files) {
                if (f.isSelected()) {
                    count++;
                }
            }
        }
        return count;
    }

    @Override
    public int getItemCount() {
        // An empty or null list still reports one item so the placeholder row is shown.
        return files != null && !files.isEmpty() ? files.size() : 1;
    }

    @Override
    public int getItemViewType(int position) {
        return files == null || files.size() == 0 ? TYPE_EMPTY : TYPE_ITEM;
    }

    public void setFiles(List<A1File> files) {
        this.files = files;
        notifyDataSetChanged();
    }

    public void setCompressedMode(boolean compressedMode) {
        this.compressedMode = compressedMode;
    }

    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    public void selectAll(boolean selectAll) {
        if (files == null) {
            return;
        }
        for (A1File f : files) {
            f.setSelected(selectAll);
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The placeholder holder has nothing to bind, so only file rows go further.
        if (!(holder instanceof ViewHolder)) {
            return;
        }
        A1File file = files.get(position);
        if (file == null) {
            return;
        }
        ViewHolder fileHolder = (ViewHolder) holder;
        fileHolder.bind(file, position);
    }

    private View.OnClickListener itemClickListener = null;
    private View.OnLongClickListener itemLongClickListener = null;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            AdapterTelladorItemLayoutBinding binding = DataBindingUtil.inflate(
                    LayoutInflater.from(parent.getContext()), R.layout.adapter_tellador_item_layout, parent, false);
            return new ViewHolder(binding);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.include_empty_view, parent, false);
            return new EmptyViewHolder(view);
        }
    }

    public void setItemClick(View.OnClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setItemLongClick(View.OnLongClickListener listener) {
        this.itemLongClickListener = listener;
    }

    private class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private AdapterTelladorItemLayoutBinding binding;

        public ViewHolder(AdapterTelladorItemLayoutBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public void bind(A1File file, int position) {
            String name = file.getDisplayName();
            binding.tvName.setText(name);
            // The file is stored as the tag so the shared click listeners can tell which file was
            // tapped.
            binding.itemLayout.setTag(file);
            binding.itemLayout.setOnClickListener(itemClickListener);
            binding.itemLayout.setOnLongClickListener(itemLongClickListener);

            binding.selectLayout.setVisibility(View.GONE);
            if (displayMode == 2) {
                binding.selectLayout.setVisibility(View.VISIBLE);
            }
            binding.selectLayout.setTag(R.id.item_data, file);
            binding.selectLayout.setTag(R.id.item_data_id, position);
            // Reset first because holders are reused; the box is ticked again at the end only for
            // a selected file.
            binding.checkBox.setChecked(false);

            String fileSize = t30.n(file.getSize());
            // Drops ".0" from the size text, so a value formatted as "2.0" reads "2".
            if (!TextUtils.isEmpty(fileSize) && fileSize.contains(".0")) {
                fileSize = fileSize.replace(".0", "");
            }
            binding.tvSize.setText(fileSize);

            long size = file.getSize();
            // This adjusted size only feeds the duration estimate; the size label above uses the
            // raw size. For 5160 bytes it gives 5160 - 10 * 4 = 5120.
            if (compressedMode) {
                // leave out 4 bytes of every 516
                size = file.getSize() - file.getSize() / 516 * 4;
            }

            if (TellaDorManager.getInstance().getDeviceModel() == TellaDorManager.DeviceModel.A1) {
                binding.tvDevice.setText("A1");
            } else if (TellaDorManager.getInstance().getDeviceModel() == TellaDorManager.DeviceModel.B1) {
                binding.tvDevice.setText("B1");
            } else if (TellaDorManager.getInstance().getDeviceModel() == TellaDorManager.DeviceModel.H1) {
                binding.tvDevice.setText("H1");
            } else if (TellaDorManager.getInstance().getDeviceModel() == TellaDorManager.DeviceModel.H1PRO) {
                binding.tvDevice.setText("H1 Pro");
            }

            // The estimate is the size divided by 16, raised to at least 1000: 32000 bytes give
            // 2000, while 8000 bytes give 500, which is lifted to 1000.
            long l = size / 16;
            if (l < 1000) {
                l = 1000;
            }
            String duration = TimeUtils.formatDuration(l);
            binding.tvDuration.setText(duration);
            binding.tvData.setText(file.getDateInChinese());
            if (file.isSelected()) {
                binding.checkBox.setChecked(true);
            }
            // Applies the binding changes now rather than on the next frame, so the row is
            // complete when it is shown.
            binding.executePendingBindings();
        }
    }
}
