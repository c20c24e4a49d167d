/*
 * Displays a list of RtOrderEntity records as rows of R.layout.layout_item_rtorder in a
 * RecyclerView and passes taps on to an OrderActionListener. onCreateViewHolder inflates a row,
 * and OrderViewHolder looks up its child views once. onBindViewHolder then fills in the name,
 * duration, source and price, resets the buttons to a default style, and restyles them by order
 * status. Each bind resets the price label and button state, because holders are reused across
 * positions. The context, list and listener are set once in the constructor, and a null list
 * yields zero rows.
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
import com.elsavia.tjapp.utils.DateTimeUtils;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.system.StringUtils2;

import java.util.List;

public class RtOrderAdapter extends RecyclerView.Adapter<RtOrderAdapter.OrderViewHolder> {
    /**
     * Used to resolve status strings and button colors while binding.
     */
    private Context context;
    /**
     * Kept as the caller passed it, so later changes to the list show only after the adapter is
     * notified.
     */
    private List<RtOrderEntity> orders;
    /**
     * May be null, and every click handler checks for that before calling it.
     */
    private OrderActionListener listener;

    /**
     * Each callback receives the bound order and the position captured when the row was bound.
     */
    public interface OrderActionListener {
        void onPayClick(RtOrderEntity order, int pos);

        void onDeleteClick(RtOrderEntity order, int pos);

        void onItemClick(RtOrderEntity order, int pos);
    }

    public RtOrderAdapter(Context context, List<RtOrderEntity> orders, OrderActionListener listener) {
        this.orders = orders;
        this.listener = listener;
        this.context = context;
    }

    @Override
    public OrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_rtorder, parent, false);
        return new OrderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(OrderViewHolder holder, final int position) {
        // A null list or an out-of-range position returns without touching the holder's views.
        if (orders == null || position < 0 || position >= orders.size()) {
            return;
        }
        final RtOrderEntity order = orders.get(position);
        holder.nameView.setText(order.getOrderName());
        // The raw duration is turned into display text by DateTimeUtils.formatClockDuration.
        String value = DateTimeUtils.formatClockDuration(order.getOrderDuration());
        holder.timeView.setText(value);
        String from = order.getOrderAudioFrom();
        String machine = ResourceUtils.getString(R.string.machine);
        // The source text and the R.string.machine string are joined with a slash, for example "A"
        // gives "A/" followed by that string.
        String mOf = from + "/" + machine;
        if (order.getOrderFrom() == 7 && order.getOrderType() == 9) {
            mOf = from + "/" + machine;
        }
        holder.typeView.setText(mOf);
        // The currency label is hidden first so that a recycled row never keeps it from an earlier
        // bind.
        holder.rmbLabel.setVisibility(View.GONE);
        // A price of -1 means there is no price to show: the R.string.no_money text appears and
        // the currency label stays hidden. Any other value, for example 30, shows as "30" with the
        // label visible.
        if (order.getOriginalPrice() != -1) {
            holder.priceView.setText(order.getOriginalPrice() + "");
            holder.rmbLabel.setVisibility(View.VISIBLE);
        } else {
            holder.priceView.setText(StringUtils2.getAppString(R.string.no_money));
            holder.rmbLabel.setVisibility(View.GONE);
        }
        // Restores the default blue action button and hides the secondary button, since a recycled
        // holder may still carry a hidden or transparent style from another status.
        holder.actionButton.setVisibility(View.VISIBLE);
        holder.expView.setVisibility(View.GONE);
        holder.actionButton.setBackgroundResource(R.drawable.bg_common_blue_btn_style_v3);
        holder.actionButton.setTextColor(context.getResources().getColor(R.color.white));
        holder.actionButton.setAlpha(1f);
        holder.actionButton.setVisibility(View.VISIBLE);
        holder.secondaryButton.setVisibility(View.GONE);
        // Status 1 keeps the default blue button. The price switches from originalPrice to
        // payPrice only when isPayLock() is true.
        if (order.getOrderStatus() == 1) {
            holder.statusView.setText(context.getString(R.string.order_waitpay));
            holder.statusView.setTextColor(ResourceUtils.getColor(R.color.color_new_4285F6));
            holder.actionButton.setText(context.getString(R.string.wait_pay));
            if (order.isPayLock()) {
                if (order.getPayPrice() != -1) {
                    holder.priceView.setText(order.getPayPrice() + "");
                    holder.rmbLabel.setVisibility(View.VISIBLE);
                } else {
                    holder.priceView.setText(StringUtils2.getAppString(R.string.no_money));
                    holder.rmbLabel.setVisibility(View.GONE);
                }
            }
        } else if (order.getOrderStatus() == 3) {
            holder.statusView.setText(context.getString(R.string.my_orderform_complete));
            holder.statusView.setTextColor(ResourceUtils.getColor(R.color.color_617091));
            holder.actionButton.setText(context.getString(R.string.chekc_result));
            holder.actionButton.setTextColor(context.getResources().getColor(R.color.color_v3_4285F6));
            holder.actionButton.setBackgroundResource(R.drawable.bg_common_bluetrans_btn_style_v3);
            holder.actionButton.setVisibility(View.VISIBLE);
            if (order.getPayPrice() != -1) {
                holder.priceView.setText(order.getPayPrice() + "");
                holder.rmbLabel.setVisibility(View.VISIBLE);
            } else {
                holder.priceView.setText(StringUtils2.getAppString(R.string.no_money));
                holder.rmbLabel.setVisibility(View.GONE);
            }
        } else if (order.getOrderStatus() == 2) {
            holder.statusView.setText(context.getString(R.string.my_orderform_center));
            holder.statusView.setTextColor(ResourceUtils.getColor(R.color.color_617091));
            holder.actionButton.setText(context.getString(R.string.chekc_result));
            holder.actionButton.setTextColor(context.getResources().getColor(R.color.color_v3_4285F6));
            holder.actionButton.setBackgroundResource(R.drawable.bg_common_bluetrans_btn_style_v3);
            holder.actionButton.setVisibility(View.GONE);
            if (order.getPayPrice() != -1) {
                holder.priceView.setText(order.getPayPrice() + "");
                holder.rmbLabel.setVisibility(View.VISIBLE);
            } else {
                holder.priceView.setText(StringUtils2.getAppString(R.string.no_money));
                holder.rmbLabel.setVisibility(View.GONE);
            }
        } else if (order.getOrderStatus() == 4) {
            holder.actionButton.setVisibility(View.GONE);
            holder.secondaryButton.setVisibility(View.VISIBLE);
            holder.statusView.setText(context.getString(R.string.my_orderform_close));
            holder.priceView.setText(StringUtils2.getAppString(R.string.no_money));
            holder.rmbLabel.setVisibility(View.GONE);
            // getPayStatus() is turned into a string, so a pay status of -3 becomes "-3" and
            // brings back the payPrice display.
            String payStatus = order.getPayStatus() + "";
            if (StringUtils2.isEqualTrimmed(payStatus, "-3")) {
                if (order.getPayPrice() != -1) {
                    holder.priceView.setText(order.getPayPrice() + "");
                    holder.rmbLabel.setVisibility(View.VISIBLE);
                } else {
                    holder.priceView.setText(StringUtils2.getAppString(R.string.no_money));
                    holder.rmbLabel.setVisibility(View.GONE);
                }
            }
            holder.statusView.setTextColor(ResourceUtils.getColor(R.color.color_617091));
            holder.actionButton.setVisibility(View.GONE);
            holder.secondaryButton.setVisibility(View.VISIBLE);
        } else {
            holder.actionButton.setVisibility(View.GONE);
            holder.secondaryButton.setVisibility(View.VISIBLE);
            holder.statusView.setText(context.getString(R.string.my_orderform_close));
            holder.priceView.setText(StringUtils2.getAppString(R.string.no_money));
            holder.rmbLabel.setVisibility(View.GONE);

            String payStatus = order.getPayStatus() + "";
            if (StringUtils2.isEqualTrimmed(payStatus, "-3")) {
                if (order.getPayPrice() != -1) {
                    holder.priceView.setText(order.getPayPrice() + "");
                    holder.rmbLabel.setVisibility(View.VISIBLE);
                } else {
                    holder.priceView.setText(StringUtils2.getAppString(R.string.no_money));
                    holder.rmbLabel.setVisibility(View.GONE);
                }
            }
            holder.statusView.setTextColor(ResourceUtils.getColor(R.color.color_617091));
            holder.actionButton.setVisibility(View.GONE);
            holder.secondaryButton.setVisibility(View.VISIBLE);
        }
        holder.actionButton.setTag(order);
        holder.itemView.setTag(order);

        // The action button reports onPayClick for every status in which it is visible, and the
        // captured order and position come from this bind.
        holder.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPayClick(order, position);
                }
            }
        });
        // The secondary button, shown only in the status-4 and fallback branches, reports
        // onDeleteClick.
        holder.secondaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDeleteClick(order, position);
                }
            }
        });
        // The row click is registered on the inner layout_item view rather than on itemView
        // itself.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(order, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items, which matches the guard in onBindViewHolder.
        if (orders != null) {
            return orders.size();
        }
        return 0;
    }

    /**
     * Looks up the child views once when the holder is created, so binding does not search the
     * layout again.
     */
    public class OrderViewHolder extends RecyclerView.ViewHolder {
        LinearLayout itemLayout;
        TextView nameView, timeView, typeView, audioNumberView, priceView, statusView;
        ImageView iconView;
        TextView expView, rmbLabel;
        Button actionButton;
        Button secondaryButton;

        public OrderViewHolder(View itemView) {
            super(itemView);
            // The row layout must contain each of these ids with the cast type, or a cast fails
            // here or a null view fails later in onBindViewHolder.
            itemLayout = (LinearLayout) itemView.findViewById(R.id.layout_item);
            nameView = (TextView) itemView.findViewById(R.id.item_myorder_name);
            timeView = (TextView) itemView.findViewById(R.id.item_myorder_time);
            typeView = (TextView) itemView.findViewById(R.id.item_myorder_type);
            rmbLabel = (TextView) itemView.findViewById(R.id.rmb);
            audioNumberView = (TextView) itemView.findViewById(R.id.order_audionumber);
            priceView = (TextView) itemView.findViewById(R.id.order_price);
            statusView = (TextView) itemView.findViewById(R.id.order_status);
            actionButton = (Button) itemView.findViewById(R.id.item_myorder_btn);
            secondaryButton = (Button) itemView.findViewById(R.id.item_myorder_btn2);
            expView = (TextView) itemView.findViewById(R.id.item_myorder_exp);
            iconView = (ImageView) itemView.findViewById(R.id.icon_c);
        }
    }
}
