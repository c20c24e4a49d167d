/*
 * Shows gift entries from card payment info as a vertical list of rows, one per
 * CardPayInfoVo.GiftContent, writing only each gift's title into the name field. The list given to
 * the constructor is held and read directly for the item count and for each bind.
 */
package com.elsavia.tjapp.bl.recharge;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.entity.response.CardPayInfoVo;

import java.util.List;

public class GoodListAdapter extends RecyclerView.Adapter<com.elsavia.tjapp.bl.recharge.GoodListAdapter.GoodViewHolder> {
    private Context context;
    private List<CardPayInfoVo.GiftContent> gifts;

    public GoodListAdapter(Context context, List<CardPayInfoVo.GiftContent> gifts) {
        this.context = context;
        this.gifts = gifts;
    }

    @Override
    public void onBindViewHolder(@NonNull com.elsavia.tjapp.bl.recharge.GoodListAdapter.GoodViewHolder holder, int position) {
        // The position indexes straight into gifts, so it must lie in 0 to size minus 1.
        holder.title.setText(gifts.get(position).getTitle());
    }

    @NonNull
    @Override
    public com.elsavia.tjapp.bl.recharge.GoodListAdapter.GoodViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without attaching to the parent, since RecyclerView adds the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_goog_list_adapter_zeng, parent, false);
        return new com.elsavia.tjapp.bl.recharge.GoodListAdapter.GoodViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // gifts must be non-null here; a null list would throw a NullPointerException when
        // RecyclerView asks for the count.
        return gifts.size();
    }


    class GoodViewHolder extends RecyclerView.ViewHolder {
        private TextView title, detail;

        public GoodViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_good_name);
            detail = itemView.findViewById(R.id.tv_good_digit);

        }
    }
}
