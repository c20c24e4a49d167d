/*
 * Binds a list of recharge records to RecyclerView rows, each showing a card name, price and
 * payment time taken from the record's first detail entry. onCreateViewHolder inflates a row and
 * hands it the shared click listener, and onBindViewHolder fills the row's three text views
 * through the holder's static accessors. A null list yields no rows.
 */
package com.elsavia.tjapp.bl.recharge;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.msc.business.utils.StringUtil;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.entity.response.RechargeInfoEntity;
import com.elsavia.tjapp.utils.CollectionUtils;
import com.elsavia.tjapp.utils.DateTimeUtils;

import java.util.List;

/**
 * 充值记录
 */

public class RechargeInfoAdapter extends RecyclerView.Adapter<RechargeInfoAdapter.RechargeInfoViewHolder> {

    /**
     * May be null; getItemCount then reports zero and onBindViewHolder writes nothing.
     */
    private List<RechargeInfoEntity> items;
    /**
     * Passed to every holder created in onCreateViewHolder; if it is null, row clicks do nothing.
     */
    private OnItemClickListener listener;

    public RechargeInfoAdapter(List<RechargeInfoEntity> items, OnItemClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RechargeInfoViewHolder holder, int position) {
        if (items != null) {
            // A record with no detail entries gets placeholder text with a zero price and blank
            // time, so a recycled row never keeps values from its previous record.
            if (CollectionUtils.isListEmpty(items.get(position).getDetails())) {
                RechargeInfoViewHolder.getNameView(holder).setText("充值卡");
                RechargeInfoViewHolder.getPriceView(holder).setText("¥ 0.00");
                RechargeInfoViewHolder.getTimeView(holder).setText("");
            } else {
                String showName;
                // Only the first detail names the row: an empty name falls back to a fixed label,
                // two exact names and any name containing 畅享包 get the （机器转写） suffix, and all other
                // names show unchanged.
                if (StringUtil.isEmpty(items.get(position).getDetails().get(0).getName())) {
                    showName = "未知名称";
                } else if ("霸王卡".equals(items.get(position).getDetails().get(0).getName())) {
                    showName = "霸王卡（机器转写）";
                } else if ("转写畅享卡".equals(items.get(position).getDetails().get(0).getName())) {
                    showName = "转写畅享卡（机器转写）";
                } else {
                    if (items.get(position).getDetails().get(0).getName().contains("畅享包")) {
                        showName = items.get(position).getDetails().get(0).getName() + "（机器转写）";
                    } else {
                        showName = items.get(position).getDetails().get(0).getName();
                    }
                }

                RechargeInfoViewHolder.getNameView(holder).setText(showName);
                RechargeInfoViewHolder.getPriceView(holder).setText("¥" + items.get(position).getPrice());
                // A null payTime becomes "0", so formatDateTime receives 0 rather than failing on
                // null.
                RechargeInfoViewHolder.getTimeView(holder).setText(DateTimeUtils.formatDateTime(Long.parseLong(items.get(position).getPayTime() != null ? items.get(position).getPayTime() : "0")));
            }

        }
    }

    @Override
    public RechargeInfoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RechargeInfoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout_rechargeinfo, parent, false), listener);
    }

    @Override
    public int getItemCount() {
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    public static class RechargeInfoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView nameView;
        private TextView timeView;
        private TextView priceView;

        private OnItemClickListener listener;

        public RechargeInfoViewHolder(View itemView, OnItemClickListener listener) {
            super(itemView);
            this.listener = listener;
            nameView = (TextView) itemView.findViewById(R.id.tv_recharginfo_name);
            timeView = (TextView) itemView.findViewById(R.id.tv_recharginfo_time);
            priceView = (TextView) itemView.findViewById(R.id.tv_recharginfo_price);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // The reported index is one less than the layout position, e.g. the row at layout
                // position 3 is reported as 2.
                listener.onItemClick(v, getLayoutPosition() - 1);
            }
        }

        /**
         * Static accessors let the outer adapter read the holder's private views.
         */
        static TextView getNameView(RechargeInfoViewHolder h) {
            return h.nameView;
        }

        static TextView getTimeView(RechargeInfoViewHolder h) {
            return h.timeView;
        }

        static TextView getPriceView(RechargeInfoViewHolder h) {
            return h.priceView;
        }


    }

    public static abstract class OnItemClickListener {
        public abstract void onItemClick(View view, int position);
    }

}
