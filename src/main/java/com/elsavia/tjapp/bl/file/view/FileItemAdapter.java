/*
 * Backs a RecyclerView of files and folders for picking one file; given lists are appended into
 * the adapter's own list, and rows show the name plus a folder icon or a checkbox. toggleSelect
 * refuses oversized files, clears the flag on the other non-folder items, flips the target's flag
 * and redraws, after which getSelectedFile returns the first flagged item. Row taps go to the
 * listener given to setItemClick, which can read the tapped FileInfo from the view's tag.
 */
package com.elsavia.tjapp.bl.file.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.R;
import app.databinding.AdapterItemViewBinding;
import com.elsavia.tjapp.entity.request.FileInfo;
import com.elsavia.tjapp.utils.ui.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import com.elsavia.tjapp.utils.ResourceUtils;

public class FileItemAdapter extends RecyclerView.Adapter<FileItemAdapter.FileViewHolder> {
    private List<FileInfo> items = new ArrayList<>();
    private View.OnClickListener itemClickListener = null;

    public FileItemAdapter(List<FileInfo> files) {
        if (null != files) {
            items.addAll(files);
        }
    }

    public void addItems(List<FileInfo> files) {
        if (null != files) {
            items.addAll(files);
        }
    }

    public boolean toggleSelect(FileInfo fileInfo) {
        if (!fileInfo.isDir()) {
            // An item typed "file" larger than 50 MiB (52,428,800 bytes) is refused with a toast
            // and false before any flag is touched.
            if (fileInfo.getFileSize() > 50 * 1024 * 1024 && "file".equals(fileInfo.getFiletype())) {
                ToastUtils.makeText(ResourceUtils.getString(R.string.check_import_failed_file_format_message), Toast.LENGTH_SHORT).show();
                return false;
            }

            // The 1 GiB (1,073,741,824 bytes) limit applies whatever the type: a 60 MiB "file"
            // item already failed above, while a 60 MiB item of another type passes both checks.
            if (fileInfo.getFileSize() > 1024 * 1024 * 1024) {
                ToastUtils.makeText(ResourceUtils.getString(R.string.import_file_big), Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        // Folders keep their flags and the target is skipped, so a target that ends up selected is
        // the only flagged non-folder item.
        for (FileInfo item : items) {
            if (!item.isDir() && fileInfo != item) {
                item.setSelected(false);
            }
        }

        fileInfo.setSelected(!fileInfo.isSelected());
        // Full redraw because rows other than the target may have been cleared.
        this.notifyDataSetChanged();
        // True means now selected; false covers both deselection and the size refusals above.
        return fileInfo.isSelected();
    }

    /**
     * Scans in list order, folders included, and returns null when nothing is flagged.
     */
    public FileInfo getSelectedFile() {
        for (FileInfo item : items) {
            if (item.isSelected()) {
                return item;
            }
        }
        return null;
    }


    @Override
    public void onBindViewHolder(@NonNull FileViewHolder viewHolder, int position) {
        FileInfo fileInfo = items.get(position);
        if (fileInfo == null) return;
        viewHolder.bind(fileInfo, position);
    }

    @NonNull
    @Override
    public FileViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        AdapterItemViewBinding binding = AdapterItemViewBinding.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup, false);
        return new FileViewHolder(binding);
    }

    /**
     * Like addItems this does not notify the RecyclerView, so the caller must trigger a redraw.
     */
    public void replaceItems(List<FileInfo> files) {
        items.clear();
        addItems(files);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public class FileViewHolder extends RecyclerView.ViewHolder {
        private final AdapterItemViewBinding binding;

        public FileViewHolder(@NonNull AdapterItemViewBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public void bind(FileInfo fileInfo, int position) {
            binding.titleText.setText(fileInfo.getFileName());
            // The click listener finds the item in leftLayout's plain tag; footerLayout holds the
            // item and its position under id-keyed tags instead.
            binding.leftLayout.setTag(fileInfo);
            binding.leftLayout.setOnClickListener(itemClickListener);
            binding.footerLayout.setVisibility(View.VISIBLE);
            binding.footerLayout.setTag(R.id.id_text1, fileInfo);
            binding.footerLayout.setTag(R.id.id_text2, position);

            // Reset first because holders are reused; folders stay unchecked and hide the footer,
            // files show their own flag.
            binding.checkBox.setChecked(false);
            if (fileInfo.isDir()) {
                binding.icon.setImageResource(R.mipmap.folder_back);
                binding.footerLayout.setVisibility(View.GONE);
            } else {
                binding.icon.setImageDrawable(null);
                if (fileInfo.isSelected()) {
                    binding.checkBox.setChecked(true);
                }
            }
            binding.executePendingBindings();
        }
    }

    /**
     * Rows pick up the listener when bound, so set it before the list draws or redraw afterwards.
     */
    public void setItemClick(View.OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
