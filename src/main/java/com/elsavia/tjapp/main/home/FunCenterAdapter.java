/*
 * Binds function entries to a grid or list of icons, and forwards taps on an icon to an optional
 * listener with that entry. Every bind also writes a visitor flag into the care preferences.
 */
package com.elsavia.tjapp.main.home;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.ElsaviaTjApplication;
import app.databinding.FunCenterItemBinding;
import com.elsavia.tjapp.entity.response.FunctionEntranceEntity;
import com.elsavia.tjapp.usercenter.careobstacle.CarePreferences;

import java.util.List;

public class FunCenterAdapter extends RecyclerView.Adapter<FunCenterAdapter.FunCenterViewHolder> {
    public interface OnItemClickListener {
        void onItemClick(FunctionEntranceEntity item);
    }

    /**
     * Can stay null; taps are then ignored. It is read at click time, so setting it after binding
     * still works.
     */
    private OnItemClickListener clickListener;
    /**
     * Used as given; each entry must carry a valid drawable id, because only the id is used here.
     */
    private List<FunctionEntranceEntity> items;

    public FunCenterAdapter(List<FunctionEntranceEntity> items) {
        this.items = items;
    }

    @Override
    public void onBindViewHolder(@NonNull FunCenterViewHolder holder, int position) {
        final FunctionEntranceEntity itemData = items.get(position);
        // This flag is written on every bind, so it is set as soon as any entry is shown. It goes to the
        // care zone's own preferences, not to the app's visitor flag.
        CarePreferences.putBoolean(ElsaviaTjApplication.getAppContext(), "th_app_visitor", true);
        // The id goes straight to getDrawable, so an id of 0 or one that is not a drawable throws
        // when the row is bound.
        holder.binding.icon.setImageDrawable(ElsaviaTjApplication
                .getAppContext().getResources()
                .getDrawable(itemData.getResId()));

        // Only the icon view is clickable, not the whole row.
        holder.binding.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onItemClick(itemData);
                }
            }
        });
    }

    @NonNull
    @Override
    public FunCenterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // View binding inflates the row layout without attaching it; RecyclerView adds it.
        FunCenterItemBinding binding = FunCenterItemBinding.inflate(
                LayoutInflater.from(parent.getContext()), parent, false);
        return new FunCenterViewHolder(binding);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class FunCenterViewHolder extends RecyclerView.ViewHolder {
        FunCenterItemBinding binding;

        public FunCenterViewHolder(FunCenterItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
