/*
 * RecyclerView adapter that shows one row per gift entry, inflating the row layout and setting
 * only the name text to the entry's title. The row count is the list's size, and the list object
 * passed to the constructor is kept and read on every bind, so it must be non-null.
 */
package giftlist.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.entity.response.CardPayInfoVo;

import java.util.List;

public class GiftListAdapter extends RecyclerView.Adapter<GiftListAdapter.GiftViewHolder> {

    private List<CardPayInfoVo.GiftContent> gifts;
    private Context context;

    public GiftListAdapter(Context context, List<CardPayInfoVo.GiftContent> mDatas) {
        this.context = context;
        this.gifts = mDatas;
    }

    @Override
    public GiftListAdapter.GiftViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_goog_list_adapter_zeng, parent, false);
        return new GiftListAdapter.GiftViewHolder(view);
    }

    @Override
    public void onBindViewHolder(GiftListAdapter.GiftViewHolder holder, int position) {
        // Reads the entry at the adapter position on each bind, so changes to the shared list
        // appear once the RecyclerView is notified.
        holder.nameView.setText(gifts.get(position).getTitle());
    }

    @Override
    public int getItemCount() {
        return gifts.size();
    }

    class GiftViewHolder extends RecyclerView.ViewHolder {

        private TextView nameView;
        private TextView digitView;
        public GiftViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_good_name);
            digitView = (TextView) itemView.findViewById(R.id.tv_good_digit);
        }
    }
}
