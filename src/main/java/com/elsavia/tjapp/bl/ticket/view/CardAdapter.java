/*
 * Binds a list of coupons to rows that show a title, an optional subtitle, a description and a
 * validity range, and shows the check button on the one row whose id equals the selected id.
 * setSelectedId only stores the id, so rows change only when the caller notifies the adapter; row
 * clicks pass the adapter position to OnCardClickListener.
 */
package com.elsavia.tjapp.bl.ticket.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.entity.response.CouponVo;
import com.elsavia.tjapp.utils.TimeUtils;

import java.util.List;

public class CardAdapter extends RecyclerView.Adapter<CardAdapter.ViewHolder> {
    private List<CouponVo> coupons;
    /**
     * Must be set through setSelectedId before rows are bound, because onBindViewHolder calls
     * equals on it for every row.
     */
    private String selectedCouponId;
    private OnCardClickListener listener;

    public CardAdapter(List<CouponVo> coupons, OnCardClickListener listener) {
        this.coupons = coupons;
        this.listener = listener;
    }

    public String getSelectedId() {
        return selectedCouponId;
    }

    public void setSelectedId(String selectedCouponId) {
        this.selectedCouponId = selectedCouponId;
    }

    private String formatTime(long time) {
        return time == 0 ? TimeUtils.formatDate(0) : TimeUtils.formatDateTime(time);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.dialog_coupon_list_item, parent, false);
        return new ViewHolder(itemView, listener);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (coupons != null) {
            // Parts are read by count: "A_B_C" gives name A, subtitle B, description C; "A_C"
            // gives name A, empty subtitle, description C; "A" gives name A and falls back to
            // getDescription() for the description.
            String[] descArray = splitDescription(coupons.get(position).getCouponDesc());
            holder.nameView.setText(descArray[0]);
            if (descArray.length == 3) {
                holder.subtitleView.setText(descArray[1]);
            } else {
                holder.subtitleView.setText("");
            }
            if (descArray.length > 1) {
                holder.descriptionView.setText(descArray[descArray.length - 1]);
            } else {
                holder.descriptionView.setText(coupons.get(position).getDescription());
            }
            // Begin and expire times are parsed as decimal longs, so a non-numeric value throws
            // NumberFormatException here.
            holder.timeView.setText(new StringBuilder()
                    .append(formatTime(Long.parseLong(coupons.get(position).getValidBeginTime())))
                    .append(" - ")
                    .append(formatTime(Long.parseLong(coupons.get(position).getExpireTime())))
                    .toString());
            // The coupon id is turned into a string before comparing, so a numeric id 12 matches a
            // selected id of "12".
            if (selectedCouponId.equals("" + coupons.get(position).getId())) {
                holder.checkButton.setVisibility(View.VISIBLE);
            } else {
                holder.checkButton.setVisibility(View.GONE);
            }

        }
    }

    /**
     * String.split takes a regex and drops trailing empty parts, so "A_B_" yields two parts and is
     * treated like "A_B".
     */
    private String[] splitDescription(String couponDesc) {
        String[] split = couponDesc.split("_");
        return split;
    }

    @Override
    public int getItemCount() {
        return coupons != null ? coupons.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView nameView;
        private TextView subtitleView;
        private ImageButton checkButton;
        private TextView timeView;
        private TextView descriptionView;
        private OnCardClickListener listener;

        public ViewHolder(View itemView, OnCardClickListener listener) {
            super(itemView);
            descriptionView = itemView.findViewById(R.id.tv_indicator);
            timeView = itemView.findViewById(R.id.tv_coupon_time);
            subtitleView = itemView.findViewById(R.id.tv_status);
            nameView = itemView.findViewById(R.id.tv_name);

            checkButton = itemView.findViewById(R.id.checked);
            this.listener = listener;
            itemView.setOnClickListener(this);
        }

        /**
         * getAdapterPosition can return RecyclerView.NO_POSITION (-1) while the row is being
         * removed, and that value is passed on unchanged.
         */
        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.getClickItemPosition(getAdapterPosition());
            }
        }
    }

    public static abstract class OnCardClickListener {
        public abstract void getClickItemPosition(int pos);
    }
}
