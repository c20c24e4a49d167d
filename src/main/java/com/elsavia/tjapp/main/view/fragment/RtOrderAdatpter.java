/*
 * Binds order entities to rows in a RecyclerView. Each row shows the name, formatted duration,
 * source and price, and a status code picks the status text and colour, which of the two buttons
 * is visible, and which price is shown. Buttons and text colour are reset to a default style at
 * the start of every bind, so a recycled row never keeps a previous status's look. The ViewHolder
 * sends taps on the row container and the two buttons to a listener that is given at construction.
 */
package com.elsavia.tjapp.main.view.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.entity.response.RtOrderEntity;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.TimeUtils;

import java.util.List;

import util.StringChecks;

public class RtOrderAdatpter extends RecyclerView.Adapter<RtOrderAdatpter.ViewHolder> {

    /**
     * May be null; getItemCount then reports 0 and binding does nothing.
     */
    private List<RtOrderEntity> orders;
    private com.elsavia.tjapp.main.view.fragment.RtOrderAdatpter.OnOrderButtonListener clickListener;

    /**
     * All three callbacks must be implemented. Each gets the tapped view and a position.
     */
    public abstract static class OnOrderButtonListener {
        public abstract void onItemClick(View view, int position);
        public abstract void onPrimaryClick(View view, int position);
        public abstract void onSecondaryClick(View view, int position);
    }

    private Context context;

    /**
     * The listener is passed on to each holder when it is created, so it is fixed for holders that
     * already exist.
     */
    public RtOrderAdatpter(Context context, List<RtOrderEntity> orders, OnOrderButtonListener listener) {
        this.orders = orders;
        this.clickListener = listener;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Guards a null list or a position outside it, leaving the row as it was.
        if (null == orders || position < 0 || position >= orders.size()) {
            return;
        }
        RtOrderEntity order = orders.get(position);
        holder.nameText.setText(order.getOrderName());
        String duration = TimeUtils.formatDuration(order.getOrderDuration());

        holder.durationText.setText(duration);
        // The row's source reads as the order's audio source, a slash, and the text of
        // file_retrans_method.
        String localStr = order.getOrderAudioFrom()
                + "/" + ResourceUtils.getString(R.string.file_retrans_method);
        if (order.getOrderFrom() == 7 && order.getOrderType() == 9) {
            localStr = order.getOrderAudioFrom()
                    + "/" + ResourceUtils.getString(R.string.file_retrans_method);
        }
        holder.sourceText.setText(localStr);


        // -1 marks a missing price. The list price is shown when present, otherwise the
        // invalid-order text is shown and the original price row is hidden.
        holder.originalPriceText.setVisibility(View.GONE);
        if (order.getOriginalPrice() != -1) {
            holder.priceText.setText(order.getOriginalPrice() + "");
            holder.originalPriceText.setVisibility(View.VISIBLE);
        } else {
            holder.priceText.setText(StringChecks.getString(R.string.bar_invalid_order));
            holder.originalPriceText.setVisibility(View.GONE);
        }

        // Restores the default blue left-button style, hides the right button and hides the pay
        // hint. The status branches below only change what differs from this default.
        holder.leftButton.setVisibility(View.VISIBLE);
        holder.payHintText.setVisibility(View.GONE);
        holder.leftButton.setBackgroundResource(R.drawable.shape_bg_3fabff_radius_23);
        holder.leftButton.setTextColor(context.getResources().getColor(com.zalnora.x5web.R.color.white));
        holder.leftButton.setAlpha(1.0f);
        holder.leftButton.setVisibility(View.VISIBLE);
        holder.rightButton.setVisibility(View.GONE);

        // Status 1 (unpaid): the left button becomes the pay action. Only when the order is
        // pay-locked is the price replaced by the pay price.
        if (order.getOrderStatus() == 1) {
            holder.statusText.setText(context.getString(R.string.bar_unpay));
            holder.statusText.setTextColor(ResourceUtils.getColor(R.color.color_fa6400));
            holder.leftButton.setText(context.getString(R.string.bar_now_pay));
            if (order.isPayLock()) {
                // 订单不可支付
                if (order.getPayPrice() != -1) {
                    holder.priceText.setText(order.getPayPrice() + "");
                    holder.originalPriceText.setVisibility(View.VISIBLE);
                } else {
                    holder.priceText.setText(StringChecks.getString(R.string.bar_invalid_order));
                    holder.originalPriceText.setVisibility(View.GONE);
                }
            }
        } else if (order.getOrderStatus() == 3) {
            holder.statusText.setText(context.getString(R.string.bar_stand_in_line));
            holder.statusText.setTextColor(ResourceUtils.getColor(R.color.color_5e8bfe));

            //正在排队
            holder.leftButton.setText(context.getString(R.string.bar_look_detail));
            holder.leftButton.setTextColor(context.getResources().getColor(R.color.color_310679));
            holder.leftButton.setBackgroundResource(R.drawable.shape_bg_e3e0f7_radius_21);
            holder.leftButton.setVisibility(View.VISIBLE);
            if (order.getPayPrice() != -1) {
                holder.priceText.setText(order.getPayPrice() + "");
                holder.originalPriceText.setVisibility(View.VISIBLE);
            } else {
                holder.priceText.setText(StringChecks.getString(R.string.bar_invalid_order));
                holder.originalPriceText.setVisibility(View.GONE);
            }

        } else if (order.getOrderStatus() == 2) {
            holder.statusText.setText(context.getString(R.string.bar_no_pay));
            holder.statusText.setTextColor(ResourceUtils.getColor(R.color.color_5e8bfe));

            holder.leftButton.setText(context.getString(R.string.bar_look_detail));
            holder.leftButton.setTextColor(context.getResources().getColor(R.color.color_310679));
            holder.leftButton.setBackgroundResource(R.drawable.shape_bg_e3e0f7_radius_21);
            holder.leftButton.setVisibility(View.GONE);
            if (order.getPayPrice() != -1) {
                holder.priceText.setText(order.getPayPrice() + "");
                holder.originalPriceText.setVisibility(View.VISIBLE);
            } else {
                holder.priceText.setText(StringChecks.getString(R.string.bar_invalid_order));
                holder.originalPriceText.setVisibility(View.GONE);
            }

        } else if (order.getOrderStatus() == 4) {
            holder.leftButton.setVisibility(View.GONE);
            holder.rightButton.setVisibility(View.VISIBLE);

            holder.statusText.setText(context.getString(R.string.bar_edit));
            holder.priceText.setText(StringChecks.getString(R.string.bar_invalid_order));
            holder.originalPriceText.setVisibility(View.GONE);
            // The pay status is turned into text before comparing. For example, a pay status of -3
            // becomes "-3" and matches, while 0 becomes "0" and keeps the invalid-order text.
            if (StringChecks.isEqual(order.getPayStatus() + "", "-3")) {
                if (order.getPayPrice() != -1) {
                    holder.priceText.setText(order.getPayPrice() + "");
                    holder.originalPriceText.setVisibility(View.VISIBLE);
                } else {
                    holder.priceText.setText(StringChecks.getString(R.string.bar_invalid_order));
                    holder.originalPriceText.setVisibility(View.GONE);
                }
            }


            holder.statusText.setTextColor(ResourceUtils.getColor(R.color.color_5e8bfe));
            holder.leftButton.setVisibility(View.GONE);
            holder.rightButton.setVisibility(View.VISIBLE);

        } else {
            holder.leftButton.setVisibility(View.GONE);
            holder.rightButton.setVisibility(View.VISIBLE);


            holder.statusText.setText(context.getString(R.string.bar_edit));
            holder.priceText.setText(StringChecks.getString(R.string.bar_invalid_order));
            holder.originalPriceText.setVisibility(View.GONE);
            if (StringChecks.isEqual(order.getPayStatus() + "", "-3")) {
                if (order.getPayPrice() != -1) {
                    holder.priceText.setText(order.getPayPrice() + "");
                    holder.originalPriceText.setVisibility(View.VISIBLE);
                } else {
                    holder.priceText.setText(StringChecks.getString(R.string.bar_invalid_order));
                    holder.originalPriceText.setVisibility(View.GONE);
                }
            }

            holder.statusText.setTextColor(ResourceUtils.getColor(R.color.color_5e8bfe));
            holder.leftButton.setVisibility(View.GONE);
            holder.rightButton.setVisibility(View.VISIBLE);

        }
        // The order is attached to the left button and the row view so that handlers can get it
        // back through getTag.
        holder.leftButton.setTag(order);
        holder.itemView.setTag(order);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater lif = LayoutInflater.from(parent.getContext());
        // Each holder keeps a reference to the adapter's listener.
        return new RtOrderAdatpter.ViewHolder(lif.inflate(R.layout.rt_order_item, parent, false), clickListener);
    }

    @Override
    public int getItemCount() {
        if (null != orders) {
            return orders.size();
        } else {
            return 0;
        }
    }

    /**
     * An inner (non-static) class, so each holder is tied to its adapter instance.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        LinearLayout container;
        TextView nameText;
        TextView durationText;
        TextView sourceText;
        TextView originalPriceText;
        TextView priceText;
        ImageView coverImage;
        private com.elsavia.tjapp.main.view.fragment.RtOrderAdatpter.OnOrderButtonListener listener;
        TextView remainingText;
        TextView statusText;
        Button leftButton;
        Button rightButton;
        /**
         * Hidden on every bind; no branch above makes it visible.
         */
        TextView payHintText; // 不可支付提示文本

        public ViewHolder(View itemView, com.elsavia.tjapp.main.view.fragment.RtOrderAdatpter.OnOrderButtonListener listener) {
            super(itemView);
            container = itemView.findViewById(R.id.bar_order_container);
            nameText = itemView.findViewById(R.id.tv_fragment_order_name);
            durationText = itemView.findViewById(R.id.audio_duration_tv);
            sourceText = itemView.findViewById(R.id.source_tv);
            originalPriceText = itemView.findViewById(R.id.tv_price_origin);
            priceText = itemView.findViewById(R.id.tv_price);
            coverImage = itemView.findViewById(R.id.iv_bar_avater);
            statusText = itemView.findViewById(R.id.tv_bar_status);
            remainingText = itemView.findViewById(R.id.tv_bar_ramin_time);
            leftButton = itemView.findViewById(R.id.btn_bar_left);
            rightButton = itemView.findViewById(R.id.btn_bar_right);
            payHintText = itemView.findViewById(R.id.tv_pay_hint); // 初始化不可支付提示文本

            this.listener = listener;

            // Only the container and the two buttons are wired; taps on other parts of the row
            // outside the container are not reported.
            container.setOnClickListener(this);
            leftButton.setOnClickListener(this);
            rightButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Each id maps to its own callback: the container calls onItemClick, the left
            // button calls onPrimaryClick, and the right button calls onSecondaryClick.
            switch (view.getId()) {
                case R.id.bar_order_container:
                    if (null != listener) {
                        // The position passed is the adapter position minus one. For example, a
                        // row at adapter position 3 reports 2.
                        listener.onItemClick(view, getAdapterPosition() - 1);
                    }
                    break;
                case R.id.btn_bar_left:
                    if (null != listener) {
                        listener.onPrimaryClick(view, getAdapterPosition() - 1);
                    }
                    break;
                case R.id.btn_bar_right:
                    if (null != listener) {
                        listener.onSecondaryClick(view, getAdapterPosition() - 1);
                    }
                    break;

            }
        }
    }
}
