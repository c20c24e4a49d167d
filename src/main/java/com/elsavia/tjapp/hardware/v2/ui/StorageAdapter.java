/*
 * Binds a list of FileRecord rows to a RecyclerView and keeps the view state the screen pushes in:
 * the manage-mode flag, the set of selected file names, an enabled flag and the one row whose
 * delete button is open. Selection is keyed by FileRecord name, not by position. Each state change
 * calls notifyDataSetChanged, so all rows are rebound and at most one delete button shows. Row
 * taps and delete taps go to the RowActionListener given at construction, and only while the
 * adapter is enabled.
 */
package com.elsavia.tjapp.hardware.v2.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import transfer.session.FileRecord;

/**
 * Rows of the ring's stored recordings: name, start time and length. In manage mode a row shows
 * whether it is selected; a row swiped open shows its delete button.
 */
final class StorageAdapter extends RecyclerView.Adapter<StorageAdapter.RowHolder> {

    interface RowActionListener {
        void onRowClicked(FileRecord item);

        void onRowDeleteRequested(FileRecord item);
    }

    private final RowActionListener listener;
    /**
     * Starts empty. setItems replaces it with a copy, so later changes to the caller's list do not
     * show until setItems is called again.
     */
    private List<FileRecord> items = Collections.emptyList();
    private Set<String> selected = Collections.emptySet();
    private boolean managing;
    private boolean enabled = true;
    /**
     * Position of the row whose delete button is open; NO_POSITION means none is open.
     */
    private int openRow = RecyclerView.NO_POSITION;

    StorageAdapter(RowActionListener listener) {
        this.listener = listener;
    }

    void setItems(List<FileRecord> files) {
        items = files == null ? Collections.emptyList() : new ArrayList<>(files);
        // A new list can put other files at the old positions, so any open row is closed.
        openRow = RecyclerView.NO_POSITION;
        notifyDataSetChanged();
    }

    List<FileRecord> getItems() {
        return items;
    }

    /** The names that identify the listed files. */
    Set<String> getItemNames() {
        Set<String> names = new LinkedHashSet<>();
        // LinkedHashSet keeps list order, and files with the same name give one entry.
        for (FileRecord item : items) names.add(item.getName());
        return names;
    }

    void updateState(boolean managing, Set<String> selected, boolean enabled) {
        this.managing = managing;
        // Copied, so later changes to the caller's set do not change the check marks until the
        // next updateState.
        this.selected = new LinkedHashSet<>(selected);
        this.enabled = enabled;
        // Entering manage mode closes the swiped row; openRow refuses to reopen one while
        // managing.
        if (managing) openRow = RecyclerView.NO_POSITION;
        notifyDataSetChanged();
    }

    /** Closes a row swiped open and redraws. */
    void refresh() {
        openRow = RecyclerView.NO_POSITION;
        notifyDataSetChanged();
    }

    /** Opens the row's delete button; outside manage mode only. */
    void openRow(int position) {
        // Ignored while managing or disabled. Otherwise any other open row closes, because only
        // one position is kept.
        if (managing || !enabled) return;
        openRow = position;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RowHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ifly_loop_storage_file, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RowHolder holder, int position) {
        FileRecord item = items.get(position);
        holder.name.setText(StorageFormatter.displayName(item));
        holder.info.setText(StorageFormatter.formatDate(item.getCreatedAt()) + "  "
                + StorageFormatter.formatDuration(item.getModifiedAt()));
        holder.check.setVisibility(managing ? View.VISIBLE : View.GONE);
        // A row shows as checked when its name is in the selection, so rows that share a name are
        // checked together.
        holder.check.setSelected(selected.contains(item.getName()));
        holder.delete.setVisibility(position == openRow ? View.VISIBLE : View.GONE);
        holder.itemView.setEnabled(enabled);
        // enabled is read when the tap happens, so updateState with enabled false blocks taps even
        // on rows bound earlier.
        holder.itemView.setOnClickListener(v -> {
            if (enabled) listener.onRowClicked(item);
        });
        holder.delete.setOnClickListener(v -> {
            if (enabled) listener.onRowDeleteRequested(item);
        });
    }

    /**
     * Looks up the four row views once per holder, so rebinding does not search the layout again.
     */
    static final class RowHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView info;
        final View check;
        final View delete;

        RowHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.storage_file_name);
            info = itemView.findViewById(R.id.storage_file_info);
            check = itemView.findViewById(R.id.storage_file_check);
            delete = itemView.findViewById(R.id.storage_file_delete);
        }
    }
}
