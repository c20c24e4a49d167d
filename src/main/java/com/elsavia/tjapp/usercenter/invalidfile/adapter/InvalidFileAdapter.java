/*
 * Binds a list of Order objects to RecyclerView rows for the invalid-file list. Orders flagged as
 * not shown get an empty placeholder row (view type 2); every other order gets a full row with
 * name, duration, source, price, audio count, status and an action button. Because holders are
 * recycled, each bind first resets the row to the defaults captured from the inflated layout and
 * then applies status-specific overrides. Clicks on the row or its button are forwarded, with the
 * bound order, to an optional OnOrderActionListener.
 */
package com.elsavia.tjapp.usercenter.invalidfile.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.entity.Order;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.TimeUtils;
import com.zalnora.x5web.R;

import java.util.List;

import zy.StringChecks;

public class InvalidFileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<Order> orders;

    public InvalidFileAdapter(Context context, List<Order> orders) {
        // The list is kept by reference, so the adapter shows changes to it once the owner
        // notifies the adapter; a null list gives zero items.
        this.orders = orders;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return orders != null ? orders.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // A null order falls through to the full row type, and onBindViewHolder then leaves that
        // row unbound.
        Order order = orders.get(position);
        if (order != null && !order.isShow()) return 2;
        return 0;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder2, int position) {
        if (orders == null) return;

        // Placeholder holders have nothing to bind.
        if (holder2 instanceof ViewHolder) {
            if (null != orders && !orders.isEmpty() && position >= 0 && position < orders.size()) {
                final Order order = orders.get(position);
                if (order == null) return;
                // Falls back to the first audio's name when the order has no name of its own.
                String orderName = TextUtils.isEmpty(order.getOrderName()) ? order.getFirstAudioName() : order.getOrderName();
                ViewHolder holder = (ViewHolder) holder2;
                holder.nameText.setText(orderName);
                holder.durationText.setText(TimeUtils.formatDuration(order.getFirstAudioDuration()));
                String orderSource = order.originFrom();
                // The order type is compared as a string, and it decides which suffix is added to
                // the origin. For example, type 2 gives the origin followed by "/" and one string
                // resource; types 1 and 9 add the same resource as each other, and any other type
                // adds nothing.
                if (StringChecks.isEqual("" + order.getOrderType(), "1")) {
                    orderSource += "/" + StringChecks.getString(2131756375);
                }
                if (StringChecks.isEqual("" + order.getOrderType(), "2")) {
                    orderSource += "/" + StringChecks.getString(2131755630);
                }
                if (StringChecks.isEqual("" + order.getOrderType(), "3")) {
                    orderSource += "/" + StringChecks.getString(2131757074);
                }
                if (StringChecks.isEqual("" + order.getOrderType(), "9")) {
                    orderSource += "/" + StringChecks.getString(2131756375);
                }
                holder.sourceText.setText(orderSource);
                // The price label is shown only when the pay price is non-empty; otherwise the
                // price text shows a string resource instead.
                holder.priceLabel.setVisibility(View.GONE);
                if (!StringChecks.isEmpty(order.getPayPrice())) {
                    holder.priceText.setText(order.getPayPrice());
                    holder.priceLabel.setVisibility(View.VISIBLE);
                } else {
                    holder.priceText.setText(StringChecks.getString(2131756622));
                    holder.priceLabel.setVisibility(View.GONE);
                }
                holder.audioCountText.setText("共" + order.getAudioNums() + "个音频");
                // Restores the button, status and type views to their layout defaults, so a
                // recycled holder keeps nothing from its previous order.
                holder.actionButton.setVisibility(View.VISIBLE);
                holder.typeText.setVisibility(View.GONE);
                holder.actionButton.setBackgroundResource(2131231052);
                holder.actionButton.setTextColor(context.getResources().getColor(R.color.white));
                holder.actionButton.setAlpha(1f);
                holder.actionButton.setText(holder.defaultActionText);
                holder.statusText.setText(holder.defaultStatusText);
                holder.statusText.setTextColor(holder.defaultStatusColors);
                // Statuses 1 to 4 keep the defaults. Every other status replaces the status text,
                // the status color and the button look, and hides the price; status -3 then shows
                // the price again when a pay price exists.
                if ((order.getOrderStatus() + "").equalsIgnoreCase("1")
                        || (order.getOrderStatus() + "").equalsIgnoreCase("2")
                        || (order.getOrderStatus() + "").equalsIgnoreCase("3")
                        || (order.getOrderStatus() + "").equalsIgnoreCase("4")) {
                } else {
                    holder.statusText.setText(context.getString(2131756559));
                    holder.priceText.setText(StringChecks.getString(2131756622));
                    holder.priceLabel.setVisibility(View.GONE);
                    if (StringChecks.isEqual("" + order.getOrderStatus(), "-3")) {
                        if (!StringChecks.isEmpty(order.getPayPrice())) {
                            holder.priceText.setText(order.getPayPrice());
                            holder.priceLabel.setVisibility(View.VISIBLE);
                        } else {
                            holder.priceText.setText(StringChecks.getString(2131756622));
                            holder.priceLabel.setVisibility(View.GONE);
                        }
                    }
                    holder.statusText.setTextColor(ResourceUtils.getColor(2131099842));
                    holder.actionButton.setTextColor(context.getResources().getColor(2131100130));
                    holder.actionButton.setText(context.getString(2131755548));
                    holder.actionButton.setBackgroundResource(2131231055);
                    holder.actionButton.setAlpha(1f);
                }

                // The order captured here is the one bound at this time, so a click reports that
                // order. The listener is read at click time, so setting it after binding still
                // works.
                holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onItemClick(order);
                        }
                    }
                });
                holder.actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onActionClick(order);
                        }
                    }
                });
                holder.actionButton.setTag(order);
                holder.itemView.setTag(order);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // View type 2 from getItemViewType gets the placeholder layout; every other type gets the
        // full row layout.
        if (viewType == 2) {
            return new EmptyViewHolder(LayoutInflater.from(parent.getContext()).inflate(2131493339, parent, false));
        }
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(2131493337, parent, false));
    }

    /**
     * Optional; while it is null, clicks are ignored.
     */
    private OnOrderActionListener listener;

    public void setListener(OnOrderActionListener listener) {
        this.listener = listener;
    }

    public interface OnOrderActionListener {
        void onItemClick(Order order);

        void onActionClick(Order order);
    }

    /**
     * Placeholder holder with no bound fields.
     */
    public class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout itemLayout;
        TextView nameText;
        TextView durationText;
        TextView sourceText;
        TextView priceLabel;
        TextView audioCountText;
        TextView priceText;
        TextView statusText;
        Button actionButton;
        TextView typeText;
        ImageView iconImage;
        CharSequence defaultActionText;
        CharSequence defaultStatusText;
        ColorStateList defaultStatusColors;

        /**
         * Looks up each child view once. The button text and the status text and colors are saved
         * as they come from the layout, so onBindViewHolder can reset recycled rows.
         */
        public ViewHolder(View view) {
            super(view);
            itemLayout = view.findViewById(R.id.root_layout);
            nameText = view.findViewById(R.id.tv_order_name);
            durationText = view.findViewById(R.id.tv_order_duration);
            sourceText = view.findViewById(R.id.tv_order_source);
            priceLabel = view.findViewById(R.id.tv_amount_label);
            audioCountText = view.findViewById(R.id.tv_audio_count);
            priceText = view.findViewById(R.id.tv_order_amount);
            statusText = view.findViewById(R.id.tv_order_status);
            actionButton = view.findViewById(R.id.bt_action);
            typeText = view.findViewById(R.id.tv_order_type);
            iconImage = view.findViewById(R.id.iv_icon);
            defaultActionText = actionButton.getText();
            defaultStatusText = statusText.getText();
            defaultStatusColors = statusText.getTextColors();
        }
    }
}
