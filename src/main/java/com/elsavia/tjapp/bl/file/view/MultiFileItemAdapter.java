/*
 * Backs a RecyclerView of imported files with multi-select, per-row origin labels and optional
 * month headers. A non-empty list gets one extra trailing position rendered as a footer, while
 * lower positions index straight into items. Selection lives in each FileInfo's flag: toggleSelect
 * and selectAll change flags and redraw the whole list, and getSelectedCount tallies them.
 * selectMode decides whether rows show the selection icon, and taps are forwarded by position to
 * the ItemActionListener.
 */
package com.elsavia.tjapp.bl.file.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.business.file.DefaultFileImporter.FileOrigin;
import com.elsavia.tjapp.entity.request.FileInfo;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.CollectionUtils;

import app.databinding.SearchTitleBinding;
import app.databinding.StatusCardBinding;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MultiFileItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<FileInfo> items = new ArrayList<>();

    /**
     * View type ids produced by getItemViewType and matched in onCreateViewHolder.
     */
    private final int viewTypeFoot = 3;
    private final int viewTypeSearch = 0;
    private final int viewTypeItem = 1;

    /**
     * When false, month headers stay hidden regardless of each item's own flag.
     */
    private boolean showMonthTitle = true;


    private int selectMode = 1;//选择模式：1为界面默认，2时显示选择图标
    private String[] audioExtensions = {"mp3", "wav", "m4a", "3gp", "amr", "wma"};

    public MultiFileItemAdapter(List<FileInfo> items, boolean shownMonthTitle) {
        this.showMonthTitle = shownMonthTitle;
        if (null != items) {
            addItems(items);
        }
    }

    /**
     * Integer division truncates: sizes under 1 MiB show whole KiB (800 bytes gives 0, 1,500 gives
     * 1), larger ones whole MiB (5,000,000 bytes gives 4); negative sizes show as 0.
     */
    private String formatSize(long size) {
        if (size < 0) {
            size = 0;
        }
        if (size < 1024 * 1024) {
            return ResourceUtils.formatString(R.string.audio_item_unit, "" + (size / 1024));
        }
        return ResourceUtils.formatString(R.string.audio_item_unit_m, "" + (size / 1024 / 1024));
    }

    /**
     * Appends without notifying the RecyclerView; call refresh afterwards, as replaceItems also
     * requires.
     */
    public void addItems(List<FileInfo> files) {
        if (null != files) {
            items.addAll(files);
        }
    }

    /**
     * Flips the flag, redraws every row and returns the new state.
     */
    public boolean toggleSelect(FileInfo fileInfo) {
        if (fileInfo != null) {
            fileInfo.setSelected(!fileInfo.isSelected());
            refresh();
        }
        return fileInfo.isSelected();
    }

    public List<FileInfo> getItems() {
        return items;
    }

    /**
     * Returns 0 for an empty list.
     */
    public int getSelectedCount() {
        int count = 0;
        if (!CollectionUtils.isEmpty(items)) {
            for (FileInfo item : items) {
                if (item.isSelected()) {
                    count++;
                }
            }
        }
        return count;
    }


    /**
     * An empty list shows nothing, not even the footer; otherwise one extra row is added for it.
     */
    @Override
    public int getItemCount() {
        if (items != null) {
            if (items.size() == 0) {
                return 0;
            } else {
                return items.size() + 1;
            }
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        int itemType = viewTypeItem;
        // Only position items.size() lies past the last item: with 3 items, positions 0 to 2 are
        // items and 3 is the footer.
        if (position != 0 && items != null && items.size() > 0 && position > (items.size() - 1)) {
            itemType = viewTypeFoot;
        }
        return itemType;
    }

    public int getSelectMode() {
        return selectMode;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // Footer rows carry no data and are not bound.
        if (getItemViewType(position) == viewTypeItem) {
            FileInfo fileInfo = items.get(position);
            if (fileInfo == null) return;
            ((FileViewHolder) viewHolder).bind(fileInfo, position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        if (i == viewTypeSearch) {//搜索
            SearchTitleBinding binding = DataBindingUtil.inflate(inflater, R.layout.seacher_audio, viewGroup, false);
            return new SeacherHolder(binding);
        } else if (i == viewTypeFoot) {//给点尾部高度
            return new FootViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_history_item, viewGroup, false));
        }

        // Every other view type, including the item type, gets a file row.
        StatusCardBinding binding = DataBindingUtil.inflate(inflater, R.layout.adapter_new_import_audio, viewGroup, false);
        return new FileViewHolder(binding);
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    public void replaceItems(List<FileInfo> files) {
        items.clear();
        if (files != null) {
            addItems(files);
        }
    }


    public class FileViewHolder extends RecyclerView.ViewHolder {
        private final StatusCardBinding binding;

        public FileViewHolder(@NonNull StatusCardBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public void bind(FileInfo fileInfo, int position) {
            String title = fileInfo.getTitle();
            // Titles starting with 8 digits, an underscore and 6 digits are cut to that prefix,
            // e.g. "12345678_123456_note" shows "12345678_123456"; other titles show in full.
            // getTitle must not return null here.
            if (title.matches("([0-9]{8}_[0-9]{6}).*")) {
                Pattern pattern = Pattern.compile("([0-9]{8}_[0-9]{6})(.*)");
                Matcher matcher = pattern.matcher(title);
                if (matcher.find() && matcher.groupCount() >= 2) {
                    title = matcher.group(1);
                }
            }
            binding.tvThree.setText(title);

            binding.clRoot.setTag(fileInfo);

            // Handlers are attached only if a listener was set before binding, and they report the
            // position captured at bind time; refresh rebinds rows and so renews it.
            if (MultiFileItemAdapter.this.listener != null) {
                binding.clRoot.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onItemClick(position);
                    }
                });
                binding.clRoot.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        listener.onItemLongClick(position);
                        // Returning true consumes the long press so a click does not also fire.
                        return true;
                    }
                });
            }
            // Mode 2 shows the selection icon; any other value hides it.
            if (MultiFileItemAdapter.this.selectMode == 2) {
                binding.ivTwo.setVisibility(View.VISIBLE);
            } else {
                binding.ivTwo.setVisibility(View.GONE);
            }

            binding.tvFour.setText(formatSize(fileInfo.getFileSize()));
            fileInfo.getModifiedDate();
            binding.tvTwo.setText(fileInfo.getShowDate());
            binding.ivTwo.setSelected(fileInfo.isSelected());
            binding.tvFive.setText(fileInfo.getMonthTitle());
            // The header shows only when the item asks for it and the adapter allows headers.
            binding.tvFive.setVisibility(fileInfo.isShowMonthTitle() && showMonthTitle ? View.VISIBLE : View.GONE);

            binding.executePendingBindings();
            Context context = binding.tvTwo.getContext();
            String titleName = context.getString(R.string.import_from_machine_localImport);
            // Local-import label and icon are the default, replaced for the four known origins;
            // any other origin keeps the default.
            binding.ivOne.setImageResource(R.mipmap.local_import_icon);
            if (fileInfo.getFrom() == FileOrigin.QQ) {
                titleName = context.getString(R.string.import_from_machine_name, context.getString(R.string.import_orign_qq));
                binding.ivOne.setImageResource(R.mipmap.qq_import_icon);
            } else if (fileInfo.getFrom() == FileOrigin.WEIXIN) {
                titleName = context.getString(R.string.import_from_machine_name, context.getString(R.string.import_orign_weixin));
                binding.ivOne.setImageResource(R.mipmap.weixin_import_icon);
            } else if (fileInfo.getFrom() == FileOrigin.TJAPP) {
                titleName = context.getString(R.string.import_from_machine_name, context.getString(R.string.import_orign_tjapp));
                binding.ivOne.setImageResource(R.mipmap.tjapp_import_iocn);
            } else if (fileInfo.getFrom() == FileOrigin.LOCAL) {
                titleName = context.getString(R.string.import_from_machine_name, context.getString(R.string.import_orign_local));
                binding.ivOne.setImageResource(R.mipmap.storage_import_icon);
            }

            binding.tvOne.setText(titleName);
        }
    }

    /**
     * Set before rows are bound; rows already on screen keep their old handlers until rebound.
     */
    public void setItemActionListener(ItemActionListener listener) {
        this.listener = listener;
    }

    ItemActionListener listener;

    public void setSelectMode(int selectMode) {
        this.selectMode = selectMode;
    }

    public interface ItemActionListener {
        void onItemLongClick(int position);

        void onItemClick(int position);
    }

    /**
     * Sets every item's flag to isAll, then redraws.
     */
    public void selectAll(boolean isAll) {
        for (FileInfo fileInfo : items) {
            fileInfo.setSelected(isAll);
        }
        refresh();
    }

    /**
     * Leaves showMonthTitle at its default of true.
     */
    public MultiFileItemAdapter(List<FileInfo> files) {
        if (null != files) {
            addItems(files);
        }
    }

    public class SeacherHolder extends RecyclerView.ViewHolder {
        private SearchTitleBinding binding = null;

        public SeacherHolder(@NonNull SearchTitleBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    public class FootViewHolder extends RecyclerView.ViewHolder {
        public FootViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

}
