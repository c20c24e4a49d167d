/*
 * Lists regions in a RecyclerView, each row showing name, dialing code and a mark when the
 * region's selected flag is set. A click never changes selection itself; it only reports the
 * tapped region to the listener. The caller then sets the flags, or calls clearSelection, and
 * refreshes the list. Selection state lives in the RegionInfo objects shared with the caller.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.ztapp.unified.R;

import java.util.List;

import region.RegionInfo;

/**
 * Rows of the phone-region picker: name and dialing code, with a mark on the selected region.
 */
public class RegionAdapter extends RecyclerView.Adapter<RegionAdapter.RegionHolder> {

    public interface OnItemSelectedListener {
        void onItemSelected(RegionInfo data);
    }

    private final List<RegionInfo> regions;
    /**
     * Optional: clicks do nothing while it is null, and it may be set after rows are bound, since
     * onClick reads the field at click time.
     */
    private OnItemSelectedListener listener;

    public RegionAdapter(List<RegionInfo> regions) {
        this.regions = regions;
    }

    public void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Unmarks every region; the caller redraws the list.
     */
    public void clearSelection() {
        // A null list is tolerated here and in getItemCount, which then reports 0, so
        // onBindViewHolder is never reached.
        if (regions == null) {
            return;
        }
        for (RegionInfo region : regions) {
            // Only the flags change; no notify call is made here.
            region.setSelected(false);
        }
    }

    @NonNull
    @Override
    public RegionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.unified_item_region, parent, false);
        return new RegionHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RegionHolder holder, int position) {
        final RegionInfo region = regions.get(position);
        holder.nameText.setText(region.getName());
        holder.codeText.setText(region.getDialingCode());
        // INVISIBLE rather than GONE keeps the icon's space, so marked and unmarked rows lay out
        // alike.
        holder.selectedIcon.setVisibility(region.isSelected() ? View.VISIBLE : View.INVISIBLE);
        // A fresh listener on each bind captures this position's region and replaces the one left
        // from the holder's previous item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemSelected(region);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return regions == null ? 0 : regions.size();
    }

    static class RegionHolder extends RecyclerView.ViewHolder {
        final TextView nameText;
        final TextView codeText;
        final ImageView selectedIcon;

        RegionHolder(View view) {
            super(view);
            // The three views are looked up once per holder, not on every bind.
            nameText = view.findViewById(R.id.tv_region_name);
            codeText = view.findViewById(R.id.tv_region_code);
            selectedIcon = view.findViewById(R.id.iv_region_selected);
        }
    }
}
