/*
 * Shows a list of orders in a RecyclerView, turning each OrderItemEntity into one row with name,
 * time, source description, price, audio count, status and an action button. A placeholder entity
 * (isIsnull) at the head of the list collapses the whole list into a single empty-state row of
 * view type 1; otherwise every entry becomes a row of view type 0. getItemCount and
 * getItemViewType both write hasNullItem, and onBindViewHolder reads the shared orderItems list by
 * position. Taps on a row or its action button go through the ViewHolder to whichever listener is
 * set, carrying the position recorded at the last bind.
 */
package com.elsavia.tjapp.bl.order.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.entity.response.OrderItemEntity;
import com.elsavia.tjapp.utils.DateTimeUtils;
import com.elsavia.tjapp.utils.ResourceUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import com.elsavia.tjapp.utils.common.StringUtils;

public class MyOrderFromAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<OrderItemEntity> orderItems;
    private boolean enabled = false;
    private Context context;
    private OrderItemClickListener itemClickListener;
    private OrderButtonClickListener buttonClickListener;
    /**
     * Set to 1 when the first item reports isIsnull(), in which case getItemCount returns 1.
     * getItemCount recomputes it from the current list each time.
     */
    private int hasNullItem;

    // The last matching type wins
    private String getTypeSuffix(String type) {
        // Maps the order type code to a slash-prefixed format label. Codes "1" and "9" both give
        // the order_format_dis label, "2" gives order_format_re and "3" gives order_format_ts. Any
        // other code gives an empty string, so the caller appends nothing.
        String result = "";
        if (StringUtils.isEqual(type, "9")) {
            result = "/" + StringUtils.getString(R.string.order_format_dis);
        }
        if (StringUtils.isEqual(type, "3")) {
            result = "/" + StringUtils.getString(R.string.order_format_ts);
        }
        if (StringUtils.isEqual(type, "2")) {
            result = "/" + StringUtils.getString(R.string.order_format_re);
        }
        if (StringUtils.isEqual(type, "1")) {
            result = "/" + StringUtils.getString(R.string.order_format_dis);
        }
        return result;
    }
    public interface OrderItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OrderButtonClickListener {
        void onButtonClick(View view, int position);
    }

    public MyOrderFromAdapter() {
    }

    /**
     * Holds the caller's list by reference rather than copying it, so later changes to that list
     * show up on the next bind, provided the caller notifies the adapter.
     */
    public MyOrderFromAdapter(Context context, List<OrderItemEntity> orderItems) {
        this.context = context;
        this.orderItems = orderItems;
    }


    /**
     * Either listener may be left unset; ViewHolder.onClick checks for null and drops the tap.
     */
    public void setButtonClickListener(OrderButtonClickListener buttonClickListener) {
        this.buttonClickListener = buttonClickListener;
    }

    public void setItemClickListener(OrderItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        // When the first item is a placeholder, the whole list shows as a single row.
        hasNullItem = (orderItems != null && !orderItems.isEmpty() && orderItems.get(0) != null
                && orderItems.get(0).isIsnull()) ? 1 : 0;
        // Example: a list of five entries whose first entry is a placeholder gives a count of 1,
        // so the other four are never bound.
        if (hasNullItem == 1) {
            return 1;
        }
        return orderItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // An empty list or a position outside the list falls back to type 1, so onCreateViewHolder
        // builds the empty-state row.
        if (orderItems == null || orderItems.isEmpty() || position < 0 || position >= orderItems.size()) {
            return 1;
        }
        final OrderItemEntity orderItem = this.orderItems.get(position);
        int type = 0;
        if (orderItem.isIsnull()) {
            // Side effect: records that a placeholder is present; getItemCount recomputes it.
            hasNullItem = 1;
            type = 1;
        } else {
            // The base RecyclerView.Adapter returns 0 here, which onCreateViewHolder treats as a
            // normal order row.
            type = super.getItemViewType(position);
        }
        return type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only type 0 inflates the order row; type 1 and any other value inflate no_record_two
        // with a NullViewHolder. Inflating against the parent with attachToRoot false gives the
        // view the parent's layout params without adding it, because RecyclerView attaches it
        // itself.
        if (viewType == 0) {
            View rootView = LayoutInflater.from(context).inflate(R.layout.item_myorder, parent, false);
            return new ViewHolder(rootView);
        } else {
            View rootView = LayoutInflater.from(context).inflate(R.layout.no_record_two, parent, false);
            return new NullViewHolder(rootView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (orderItems == null || orderItems.isEmpty() || position < 0 || position >= orderItems.size()) {
            return;
        }
        final OrderItemEntity orderItem = this.orderItems.get(position);
        if (orderItem == null) {
            return;
        }
        // Placeholder entries and NullViewHolders get nothing bound, so the empty-state layout is
        // shown as inflated.
        if (!(holder instanceof ViewHolder) || orderItem.isIsnull()) {
            return;
        }
        ((ViewHolder) holder).nameText.setText(orderItem.getOrdername());
        ((ViewHolder) holder).timeText.setText(DateTimeUtils.formatDurationFromString(orderItem.getOrdertime()));
        // The source label defaults to the WeChat string and is overridden by the from codes "5",
        // "7" and "6". Because equalsIgnoreCase is called on the literal, a null from keeps the
        // default.
        String source=ResourceUtils.getString(R.string.order_from_wechat);
        if ("5".equalsIgnoreCase(orderItem.from)) {
            source=ResourceUtils.getString(R.string.from_floating_window);
        }
        if ("7".equalsIgnoreCase(orderItem.from)) {
            source=ResourceUtils.getString(R.string.from_recorder);
        }
        if ("6".equalsIgnoreCase(orderItem.from)) {
            source=ResourceUtils.getString(R.string.from_PC);
        }
        // The description stays empty unless the type is "1", "2", "3" or "9". Types 1, 2 and 3 go
        // through the order_audio_from format with the source and the suffix, while type 9 is
        // plain concatenation. Example: from "6" with type "9" gives the PC label, then "/", then
        // the order_format_dis label.
        String orderAudioFrom = "";
        if (StringUtils.isEqual(orderItem.getType(), "1")) {

            orderAudioFrom = ResourceUtils.formatString(R.string.order_audio_from, source,
                    "/" + StringUtils.getString(R.string.order_format_dis));
        }
        // This runs after the type-1 block so that, for from "7", plain concatenation replaces the
        // formatted text.
        if ("7".equalsIgnoreCase(orderItem.from) && StringUtils.isEqual(orderItem.getType(), "1")) {
            orderAudioFrom = source + "/" + StringUtils.getString(R.string.order_format_dis);
        }
        if (StringUtils.isEqual(orderItem.getType(), "2")) {

            orderAudioFrom = ResourceUtils.formatString(R.string.order_audio_from, source,
                    "/" + StringUtils.getString(R.string.order_format_re));
        }
        if (StringUtils.isEqual(orderItem.getType(), "3")) {

            orderAudioFrom = ResourceUtils.formatString(R.string.order_audio_from, source,
                    "/" + StringUtils.getString(R.string.order_format_ts));
        }
        if (StringUtils.isEqual(orderItem.getType(), "9")) {

            orderAudioFrom = source
                    + "/" + StringUtils.getString(R.string.order_format_dis);
        }
        // When the recorder label appears in the text but not at its start, exactly the first two
        // characters are removed, whatever they are. The PC check below does the same for the PC
        // label. Text that already starts with the label is left as it is.
        if(orderAudioFrom.contains(ResourceUtils.getString(R.string.from_recorder))){
            if(!orderAudioFrom.startsWith(ResourceUtils.getString(R.string.from_recorder))){
                orderAudioFrom=orderAudioFrom.substring(2);
            }
        }
        if(orderAudioFrom.contains(ResourceUtils.getString(R.string.from_PC))){
            if(!orderAudioFrom.startsWith(ResourceUtils.getString(R.string.from_PC))){
                orderAudioFrom=orderAudioFrom.substring(2);
            }
        }
        // For source 5, non-empty text on the first audio info replaces everything built above,
        // and the type suffix is re-added. This applies only when getAudioInfos() is non-null and
        // non-empty.
        if ("5".equalsIgnoreCase(orderItem.from) && orderItem.getAudioInfos() != null
                && !orderItem.getAudioInfos().isEmpty()) {
            if(!StringUtils.isEmpty(orderItem.getAudioInfos().get(0).getOrderAudioFrom())){
                // getTypeSuffix supplies the same slash-prefixed label that the type blocks above
                // would have used.
                orderAudioFrom = orderItem.getAudioInfos().get(0).getOrderAudioFrom() +getTypeSuffix(orderItem.getType());
            }
        }
        ((ViewHolder) holder).descriptionText.setText(orderAudioFrom);

        ((ViewHolder) holder).descriptionText.setText(orderAudioFrom);
        ((ViewHolder) holder).priceLabel.setVisibility(View.GONE);
        // A non-empty paymoney shows the amount together with its label. Otherwise the price slot
        // shows the audio_convert text and the label is hidden. The fallback status branch below
        // may overwrite this.
        if (!StringUtils.isEmpty(orderItem.paymoney)) {
            ((ViewHolder) holder).priceText.setText(orderItem.paymoney);
            ((ViewHolder) holder).priceLabel.setVisibility(View.VISIBLE);
        } else {
            ((ViewHolder) holder).priceText.setText(StringUtils.getString(R.string.audio_convert));
            ((ViewHolder) holder).priceLabel.setVisibility(View.GONE);
        }
        // The count follows the size of audioInfos, so an empty list shows a count of zero and
        // only a null list clears the text.
        if (orderItem.getAudioInfos() != null) {
            ((ViewHolder) holder).countText.setText("共" + orderItem.getAudioInfos().size() + "个音频");
        } else {
            ((ViewHolder) holder).countText.setText("");
        }
        // The icon is hidden only when the company name is empty and isShow is true; every other
        // combination shows it.
        if (StringUtils.isEmpty(orderItem.getCorpName()) && orderItem.isShow()) {
            ((ViewHolder) holder).iconView.setVisibility(View.GONE);
        } else {
            ((ViewHolder) holder).iconView.setVisibility(View.VISIBLE);
        }
        ((ViewHolder) holder).actionButton.setVisibility(View.VISIBLE);
        ((ViewHolder) holder).expectedText.setVisibility(View.GONE);
        //默认
        ((ViewHolder) holder).actionButton.setTextColor(context.getResources().getColor(R.color.color_333333));
        ((ViewHolder) holder).actionButton
                .setBackgroundResource(R.drawable.selector_selection_order_cancel_button_order);
        // The lines just above reset the button visibility, the expected-time text and the button
        // styling, because holders are recycled. Without that reset, a row could keep a hidden
        // button or pay-now styling from the order it showed before. Each branch below then sets
        // the status text, its colour and the button label for one status code.
        if (orderItem.getOrderstatus().equalsIgnoreCase("1")) {
            ((ViewHolder) holder).actionButton.setText(context.getString(R.string.waiting));
            ((ViewHolder) holder).statusText.setText(context.getString(R.string.waiting));
            ((ViewHolder) holder).statusText.setTextColor(ResourceUtils.getColor(R.color.color_4289e5));
            ((ViewHolder) holder).actionButton.setText(context.getString(R.string.paynow));
            ((ViewHolder) holder).actionButton.setTextColor(context.getResources().getColor(R.color.white));
            ((ViewHolder) holder).actionButton
                    .setBackgroundResource(R.drawable.selector_selection_order_paynow_button_order);
        } else if (orderItem.getOrderstatus().equalsIgnoreCase("2")) {
            ((ViewHolder) holder).statusText.setText(context.getString(R.string.inprossing));
            ((ViewHolder) holder).statusText.setTextColor(ResourceUtils.getColor(R.color.appthemecolor));
            ((ViewHolder) holder).actionButton.setText(context.getString(R.string.order_cancel));
        } else if (orderItem.getOrderstatus().equalsIgnoreCase("3")) {
            ((ViewHolder) holder).statusText.setText(context.getString(R.string.complete));
            ((ViewHolder) holder).statusText.setTextColor(ResourceUtils.getColor(R.color.color_4289e5));
            ((ViewHolder) holder).actionButton.setText(context.getString(R.string.paynow));
            // For status "3", a non-empty expectedTime replaces the action button with the
            // expected-completion text.
            String expectedTime = orderItems.get(position).getExpectedTime();
            if (!(expectedTime.length() == 0)) {
                ((ViewHolder) holder).actionButton.setVisibility(View.GONE);
                ((ViewHolder) holder).expectedText.setVisibility(View.VISIBLE);
                // expectedTime is read as milliseconds since the epoch and shown as month/day
                // hour:minute in the device's default locale and time zone. A non-numeric value
                // makes Long.parseLong throw NumberFormatException.
                long atLong = Long.parseLong(expectedTime);
                Date date = new Date(atLong);
                SimpleDateFormat format = new SimpleDateFormat("MM/dd HH:mm", Locale.getDefault());
                String dateStr = format.format(date);
                ((ViewHolder) holder).expectedText.setText("预计 " + dateStr + " 前完成");
            }
            ((ViewHolder) holder).actionButton.setTextColor(context.getResources().getColor(R.color.white));
            ((ViewHolder) holder).actionButton
                    .setBackgroundResource(R.drawable.selector_selection_order_paynow_button_order);
        } else if (orderItem.getOrderstatus().equalsIgnoreCase("4")) {
            ((ViewHolder) holder).statusText.setText(context.getString(R.string.nextdate));
            ((ViewHolder) holder).statusText.setTextColor(ResourceUtils.getColor(R.color.white));
            ((ViewHolder) holder).actionButton.setText(context.getString(R.string.attention));
            ((ViewHolder) holder).actionButton.setTextColor(context.getResources().getColor(R.color.white));
            ((ViewHolder) holder).actionButton
                    .setBackgroundResource(R.drawable.selector_selection_order_paynow_button_order);
        } else {
            ((ViewHolder) holder).statusText.setText(context.getString(R.string.payed));
            ((ViewHolder) holder).priceText.setText(StringUtils.getString(R.string.audio_convert));
            ((ViewHolder) holder).priceLabel.setVisibility(View.GONE);
            // The fallback branch covers every status code other than 1 to 4. It first forces the
            // price slot to the audio_convert text, and only status "-3" restores paymoney using
            // the same rule as above.
            if (StringUtils.isEqual(orderItem.orderstatus, "-3")) {
                if (!StringUtils.isEmpty(orderItem.paymoney)) {
                    ((ViewHolder) holder).priceText.setText(orderItem.paymoney);
                    ((ViewHolder) holder).priceLabel.setVisibility(View.VISIBLE);
                } else {
                    ((ViewHolder) holder).priceText.setText(StringUtils.getString(R.string.audio_convert));
                    ((ViewHolder) holder).priceLabel.setVisibility(View.GONE);
                }
            }
            ((ViewHolder) holder).statusText.setTextColor(ResourceUtils.getColor(R.color.color_4289e5));
            ((ViewHolder) holder).actionButton.setText(context.getString(R.string.recycle_order));
            ((ViewHolder) holder).actionButton.setTextColor(context.getResources().getColor(R.color.white));
            ((ViewHolder) holder).actionButton
                    .setBackgroundResource(R.drawable.selector_selection_order_paynow_button_order);
        }
        ((ViewHolder) holder).actionButton.setTag(orderItem);

        // Both the button and the row carry the entity as their tag. Orders with isShow false get
        // an action button dimmed to 60% opacity, which still receives clicks.
        float alpha = orderItem.isShow() ? 1f : 0.6f;
        ((ViewHolder) holder).actionButton.setAlpha(alpha);
        ((ViewHolder) holder).setPosition(position);
        ((ViewHolder) holder).itemView.setTag(orderItem);
    }

    /**
     * Looks up the row's views once per holder, so binding only sets values. The same holder is
     * the click listener for both the action button and the whole row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView nameText;
        TextView timeText;
        TextView descriptionText;
        Button actionButton;
        TextView priceLabel, countText;
        TextView priceText, statusText, expectedText;
        ImageView iconView;
        /**
         * This is the position passed at the last bind. Clicks report this stored value, not a
         * freshly computed adapter position, so it reflects the row as it was last bound.
         */
        private int position = 0;

        public ViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.item_name);
            timeText = (TextView) itemView.findViewById(R.id.create_time);
            descriptionText = (TextView) itemView.findViewById(R.id.order_description);
            actionButton = (Button) itemView.findViewById(R.id.order_action);
            priceLabel = (TextView) itemView.findViewById(R.id.order_pricelabel);
            countText = (TextView) itemView.findViewById(R.id.item_number);
            priceText = (TextView) itemView.findViewById(R.id.price_count);
            statusText = (TextView) itemView.findViewById(R.id.order_status);
            expectedText = (TextView) itemView.findViewById(R.id.order_expected_time);
            iconView = (ImageView) itemView.findViewById(R.id.order_icon);
            actionButton.setOnClickListener(this);
            itemView.setOnClickListener(this);
        }

        public void setPosition(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Taps are told apart by view id: the action button's id goes to the button listener,
            // and any other view, here the row itself, goes to the item listener. A listener can
            // read the entity from the tapped view's tag, which onBindViewHolder sets on both
            // views.
            if (v.getId() == R.id.order_action) {
                if (buttonClickListener != null) {
                    buttonClickListener.onButtonClick(v, position);
                }
            } else {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, position);
                }
            }
        }
    }

    /**
     * Holds the empty-state layout; it has no views to cache and is never bound.
     */
    public class NullViewHolder extends RecyclerView.ViewHolder {
        public NullViewHolder(View view) {
            super(view);

        }
    }

}
