/*
 * Binds a list of Order entries to RecyclerView rows, choosing per position between a full order
 * card and a blank placeholder row for orders whose isShow() is false. For a card row it builds a
 * display name, a source and type label, a price, an audio count and a status. It first restores
 * the holder's default styling and then overrides it for orders whose status is outside 1 to 4.
 * Row taps and action-button taps are passed, with the bound Order, to an OrderActionListener set
 * through setListener, and that listener is read at click time.
 */
package myorder.ui;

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

import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.entity.Order;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.DateTimeUtils;
import com.elsavia.tjapp.utils.system.StringUtils;

import java.util.List;

public class OrderListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held by reference, not copied; when the caller changes this list it must notify the adapter
     * so the item count and view types stay in step.
     */
    private List<Order> orders;
    /**
     * May stay null; taps are then ignored.
     */
    private OrderActionListener listener;
    private Context context;

    public OrderListAdapter(Context context,List<Order> hists) {
        this.orders = hists;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 2 comes from getItemViewType for hidden orders and gets the empty layout and
        // holder; every other type gets a full order card.
        if(viewType==2){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_invalid_file_empty2, parent, false);
            return new EmptyViewHolder(view);
        }else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_invalid_file, parent, false);
            return new OrderListAdapter.OrderViewHolder(view);
        }
    }

    @Override
    public int getItemCount() {
        return orders != null ? orders.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry counts as visible and returns type 0.
        if (orders.get(position) != null&&!orders.get(position).isShow()){
            return 2;
        } else return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        // Placeholder rows keep their inflated layout; nothing is bound to an EmptyViewHolder.
        if (orders == null || !(holder instanceof OrderViewHolder)) {
            return;
        }
        if (orders != null && !orders.isEmpty() &&
                pos >= 0 && pos < orders.size()) {
            final Order order = orders.get(pos);
            // TextUtils.isEmpty treats null and an empty name alike, so either case falls back to
            // the first audio's name.
            String showName = TextUtils.isEmpty(order.getOrderName()) ? order.getFirstAudioName() : order.getOrderName();
            OrderViewHolder orderViewHolder = (OrderViewHolder) holder;
            orderViewHolder.nameView.setText(showName);
            orderViewHolder.timeView.setText(DateTimeUtils.formatShortDuration(order.getFirstAudioDuration()));
            // The label starts with the order's origin and gets a slash suffix for order types 1,
            // 2, 3 and 9. Types 1 and 9 share the machine string, and any other type keeps the
            // origin alone. The type is turned into a string and trimmed before it is compared, so
            // origin X with type 2 shows as X/ followed by the doc string.
            String showType  = order.originFrom();
            if(StringUtils.isEqualTrimmed(""+order.getOrderType(),"1")){
                showType = showType+"/"+StringUtils.getAppString(R.string.machine);
            }
            if(StringUtils.isEqualTrimmed(""+order.getOrderType(),"2")){
                showType = showType+"/"+StringUtils.getAppString(R.string.doc);
            }
            if(StringUtils.isEqualTrimmed(""+order.getOrderType(),"3")){
                showType = showType+"/"+StringUtils.getAppString(R.string.remember);
            }
            if(StringUtils.isEqualTrimmed(""+order.getOrderType(),"9")){
                showType = showType+"/"+StringUtils.getAppString(R.string.machine);
            }
            orderViewHolder.typeView.setText(showType);
            // For the price, a non-blank pay price is shown next to the rmb marker; otherwise the
            // no-money text is shown and the marker is hidden.
            orderViewHolder.rmbView.setVisibility(View.GONE);
            if (!StringUtils.isBlank(order.getPayPrice())) {
                orderViewHolder.priceView.setText(order.getPayPrice());
                orderViewHolder.rmbView.setVisibility(View.VISIBLE);
            } else {
                orderViewHolder.priceView.setText(StringUtils.getAppString(R.string.no_money));
                orderViewHolder.rmbView.setVisibility(View.GONE);
            }
            orderViewHolder.audioNumView.setText("共"+order.getAudioNums()+"个音频");
            // Holders are recycled, so every bind first restores the button style and text and the
            // status text and color captured when the holder was made. Without this, a row reused
            // after a closed order would keep the delete styling.
            orderViewHolder.actionButton.setVisibility(View.VISIBLE);
            orderViewHolder.expView.setVisibility(View.GONE);
            orderViewHolder.actionButton.setBackgroundResource(R.drawable.bg_common_blue_btn_style_v3);
            orderViewHolder.actionButton.setTextColor(context.getResources().getColor(R.color.white));
            orderViewHolder.actionButton.setAlpha(1);
            orderViewHolder.actionButton.setText(orderViewHolder.defaultActionText);
            orderViewHolder.statusView.setText(orderViewHolder.defaultStatusText);
            orderViewHolder.statusView.setTextColor(orderViewHolder.defaultStatusColor);
            // Any status other than 1 to 4, including a null status that becomes the string null,
            // is shown as closed. The price becomes the no-money text, the status color is muted,
            // and the action button becomes a delete button with a transparent style.
            if(!(order.getOrderStatus()+"").equalsIgnoreCase("1")&&
                    !(order.getOrderStatus()+"").equalsIgnoreCase("2") &&
                    !(order.getOrderStatus()+"").equalsIgnoreCase("3") &&
                    !(order.getOrderStatus()+"").equalsIgnoreCase("4") ){
                orderViewHolder.statusView.setText(context.getString(R.string.my_orderform_close));
                orderViewHolder.priceView.setText(StringUtils.getAppString(R.string.no_money));
                orderViewHolder.rmbView.setVisibility(View.GONE);
                // Status -3 is the only closed state that still shows its price; for example, a
                // pay price of 12.00 stays visible with the rmb marker.
                if (StringUtils.isEqualTrimmed(""+order.getOrderStatus(),"-3")) {
                    if (!StringUtils.isBlank(order.getPayPrice())) {
                        orderViewHolder.priceView.setText(order.getPayPrice());
                        orderViewHolder.rmbView.setVisibility(View.VISIBLE);
                    } else {
                        orderViewHolder.priceView.setText(StringUtils.getAppString(R.string.no_money));
                        orderViewHolder.rmbView.setVisibility(View.GONE);
                    }
                }
                orderViewHolder.statusView.setTextColor(ResourceUtils.getColor(R.color.color_617091));
                orderViewHolder.actionButton.setTextColor(context.getResources().getColor(R.color.color_v3_4285F6));
                orderViewHolder.actionButton.setText(context.getString(R.string.delete_order));
                orderViewHolder.actionButton.setBackgroundResource(R.drawable.bg_common_bluetrans_btn_style_v3);
                orderViewHolder.actionButton.setAlpha(1);
            }

            // New listeners are made on every bind so each one captures the order at this
            // position; the listener field is checked only when the tap happens.
            orderViewHolder.layoutItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(order);
                    }
                }
            });
            orderViewHolder.actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onActionClick(order);
                    }
                }
            });
            // Both the action button and the row carry the bound order as their tag.
            orderViewHolder.actionButton.setTag(order);
            orderViewHolder.itemView.setTag(order);
        }
    }

    /**
     * Looks up every child view once and keeps the layout's own button text, status text and
     * status colors, so onBindViewHolder can reset to them.
     */
    public class OrderViewHolder extends RecyclerView.ViewHolder {
        LinearLayout layoutItem;
        TextView nameView;
        TextView timeView;
        TextView typeView;
        TextView priceView;
        TextView rmbView;
        TextView audioNumView;
        TextView statusView;
        TextView expView;
        ImageView iconView;
        Button actionButton;
        CharSequence defaultActionText;
        CharSequence defaultStatusText;
        ColorStateList defaultStatusColor;

        public OrderViewHolder(View itemView) {
            super(itemView);
            layoutItem = itemView.findViewById(R.id.layout_item);
            nameView = itemView.findViewById(R.id.item_myorder_name);
            timeView = itemView.findViewById(R.id.item_myorder_time);
            typeView = itemView.findViewById(R.id.item_myorder_type);
            rmbView = itemView.findViewById(R.id.rmb);
            audioNumView = itemView.findViewById(R.id.order_audionumber);
            priceView = itemView.findViewById(R.id.order_price);
            statusView = itemView.findViewById(R.id.order_status);
            actionButton = itemView.findViewById(R.id.item_myorder_btn);
            expView = itemView.findViewById(R.id.item_myorder_exp);
            iconView = itemView.findViewById(R.id.icon_c);
            // Read here, before any bind changes them, so they hold the values from the layout
            // XML.
            defaultActionText = actionButton.getText();
            defaultStatusText = statusView.getText();
            defaultStatusColor = statusView.getTextColors();
        }
    }

    /**
     * Used for hidden orders; it holds no views.
     */
    public class EmptyViewHolder extends RecyclerView.ViewHolder{
        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

    public void setListener(OrderActionListener listener) {
        this.listener = listener;
    }

    /**
     * onItemClick fires for taps on the row layout and onActionClick for the action button, which
     * reads as delete for closed orders; both receive the Order bound to that row.
     */
    public interface OrderActionListener {
        void onItemClick(Order order);

        void onActionClick(Order order);
    }
}
