/*
 * Supplies a RecyclerView with a fixed count of four recharge cards, each inflated from the card
 * binding, and opens the settlement screen when a card's button is tapped. The adapter itself is
 * the click listener for every row's button. It starts the activity through a weak reference to
 * the host Activity, which the owning fragment hands in. Entries passed to the constructor are
 * copied into its own list, but rows are bound without them.
 */
package com.elsavia.tjapp.bl.card.view;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.bl.settlement.view.RechargeSettlementActivity;
import com.elsavia.tjapp.databinding.AdapterRechargeCardBinding;
import com.elsavia.tjapp.entity.request.RechargeCardEntity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class RechargeCardAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private List<RechargeCardEntity> items = new ArrayList<>();
    private View.OnClickListener itemClickListener = null;
    /**
     * Held weakly so the adapter does not keep the Activity alive. onClick reads it with get() at
     * click time.
     */
    private WeakReference<Activity> weakReference;

    public RechargeCardAdapter(List<RechargeCardEntity> itemList, WeakReference<Activity> weakReference) {
        // A null list leaves items empty rather than failing. A non-null list is copied, so later
        // changes to the caller's list are not seen here.
        if(itemList!=null) {
            this.items.addAll(itemList);
        }
        this.weakReference=weakReference;

    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createFileViewHolder(parent, viewType);
    }

    public FileViewHolder createFileViewHolder(ViewGroup parent, int viewType) {
        AdapterRechargeCardBinding binding = AdapterRechargeCardBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new FileViewHolder(binding);

    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindFileViewHolder((FileViewHolder)holder, position);
    }

    public void bindFileViewHolder(FileViewHolder holder, int position) {
        // The item argument is null, so a row's content comes only from the layout and not from
        // items.
        holder.bind(null, position);
    }

    @Override
    public int getItemCount() {
        // The row count is the constant 4 rather than items.size(), so four rows are shown even
        // when items is empty.
        return 4;
    }

    @Override
    public void onClick(View view) {
        // Only a view whose id is R.id.payBtn starts RechargeSettlementActivity. Clicks from any
        // other view are ignored.
        if (view.getId() == R.id.payBtn) {
            Intent intent = new Intent(weakReference.get(), RechargeSettlementActivity.class);
            weakReference.get().startActivity(intent);
        }

    }

    public void setItemClick(View.OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public class FileViewHolder extends RecyclerView.ViewHolder {
        private final AdapterRechargeCardBinding binding;

        public FileViewHolder(@NonNull AdapterRechargeCardBinding binding) {
            super(binding.getRoot());
            this.binding=binding;

        }
        public void bind(RechargeCardEntity item, int position){

            // Rebinding a recycled row only reassigns the same adapter-wide listener, so the
            // button carries no per-row state.
            binding.payButton.setOnClickListener(RechargeCardAdapter.this);
            binding.executePendingBindings();
        }

    }
}
