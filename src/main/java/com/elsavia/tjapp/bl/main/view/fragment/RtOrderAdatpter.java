/*
 * Binds a list of RtOrderEntity orders into RecyclerView rows and routes row and button taps to
 * one OrderButtonListener. onBindViewHolder sets each row's status text, its price and which of
 * the two buttons shows. It decides these from the order's status, pay lock, pay status and
 * prices. The ViewHolder wires its three clickable views to itself and reports taps with a shifted
 * position. The adapter reads the list it is given and never changes it.
 */
package com.elsavia.tjapp.bl.main.view.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.entity.response.RtOrderEntity;
import com.elsavia.tjapp.utils.DateUtils;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.zalnora.x5web.R;

import java.util.List;

import zy.StringUtils;

public class RtOrderAdatpter extends RecyclerView.Adapter<RtOrderAdatpter.ViewHolder> {

    /**
     * Held as given. A null list shows no rows, because getItemCount returns 0 and binding returns
     * early. After changing it, the caller must notify the adapter for rows to update.
     */
    private List<RtOrderEntity> orders;
    /**
     * Handed to every ViewHolder made in onCreateViewHolder. If it is null, taps do nothing.
     */
    private OrderButtonListener listener;
    private Context context;
    public RtOrderAdatpter(Context context, List<RtOrderEntity> orders , OrderButtonListener orderButtonListener){
        this.orders = orders;
        this.listener = orderButtonListener;
        this.context = context;
    }

    /**
     * Every view touched here is set on each bind because RecyclerView reuses holders. A row that
     * last showed an audit-failed order must not keep its re-edit button when bound to a pending
     * one. Defaults for price and buttons are written first, and each status branch then
     * overwrites only what differs.
     */
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        // Guards a position outside the current list, for example position 5 after the list shrank
        // to 3 items. The holder then keeps whatever it showed before.
        if (null == orders || position < 0 || position >= orders.size())
            return;
        RtOrderEntity rtOrderEntity = orders.get(position);
        viewHolder.orderNameText.setText(rtOrderEntity.getOrderName());
        viewHolder.durationText.setText(DateUtils.formatDuration(rtOrderEntity.getOrderDuration()));
        // The source label is the audio origin, a slash, then the fly_input string.
        String source = rtOrderEntity.getOrderAudioFrom()+"/"+ ResourceUtils.getString(R.string.fly_input);
        if (rtOrderEntity.getOrderFrom() == 7 && rtOrderEntity.getOrderType() == 9){
            source = rtOrderEntity.getOrderAudioFrom()+"/"+ ResourceUtils.getString(R.string.fly_input);
        }
        viewHolder.sourceText.setText(source);
        viewHolder.originalPriceLabel.setVisibility(View.GONE);
        // A price of -1 counts as missing. An original price of 30 shows "30" with the label,
        // while -1 shows the price_zero string and hides the label.
        if (rtOrderEntity.getOriginalPrice() != -1) {
            viewHolder.priceText.setText(rtOrderEntity.getOriginalPrice()+"");
            viewHolder.originalPriceLabel.setVisibility(View.VISIBLE);
        } else {
            viewHolder.priceText.setText(StringUtils.getString(R.string.price_zero));
            viewHolder.originalPriceLabel.setVisibility(View.GONE);
        }
        // 默认显示主按钮
        viewHolder.primaryButton.setVisibility(View.VISIBLE);
        // Returns the primary button to its default background, white text, full opacity and
        // visible state, and hides the tip and the secondary button. This undoes styling left by
        // the order previously bound to this holder.
        viewHolder.tipText.setVisibility(View.GONE);
        viewHolder.primaryButton.setBackgroundResource(R.drawable.bg_import_audio_dialog);
        viewHolder.primaryButton.setTextColor(context.getResources().getColor(R.color.white));
        viewHolder.primaryButton.setAlpha(1.0f);
        viewHolder.primaryButton.setVisibility(View.VISIBLE);
        viewHolder.secondaryButton.setVisibility(View.GONE);
        // Status 1 keeps the default primary-button look with the view label. Only a pay-locked
        // order swaps the original price for the pay price, using the same -1 rule.
        if (rtOrderEntity.getOrderStatus() == 1) { //进行中
            viewHolder.statusText.setText(context.getString(R.string.order_inRealTimeTrans_loading));
            viewHolder.statusText.setTextColor(ResourceUtils.getColor(R.color.normal_font_color));
            viewHolder.primaryButton.setText(context.getString(R.string.order_view_rt));
            if (rtOrderEntity.isPayLock()) {
                if (rtOrderEntity.getPayPrice() != -1) {
                    viewHolder.priceText.setText(rtOrderEntity.getPayPrice()+"");
                    viewHolder.originalPriceLabel.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.priceText.setText(StringUtils.getString(R.string.price_zero));
                    viewHolder.originalPriceLabel.setVisibility(View.GONE);
                }
            }
        }else if (rtOrderEntity.getOrderStatus() == 3) { // 审核失败
            viewHolder.statusText.setText(context.getString(R.string.order_update_audit_failure_status));
            viewHolder.statusText.setTextColor(ResourceUtils.getColor(R.color.common_color));
            viewHolder.primaryButton.setText(context.getString(R.string.order_re_edit));
            viewHolder.primaryButton.setTextColor(context.getResources().getColor(R.color.normal_font_color2));
            viewHolder.primaryButton.setBackgroundResource(R.drawable.bg_audit_dialog);
            viewHolder.primaryButton.setVisibility(View.VISIBLE);
            if (rtOrderEntity.getPayPrice() != -1) {
                viewHolder.priceText.setText(rtOrderEntity.getPayPrice()+"");
                viewHolder.originalPriceLabel.setVisibility(View.VISIBLE);
            } else {
                viewHolder.priceText.setText(StringUtils.getString(R.string.price_zero));
                viewHolder.originalPriceLabel.setVisibility(View.GONE);
            }
        }else if (rtOrderEntity.getOrderStatus() == 2) {//审核中
            viewHolder.statusText.setText(context.getString(R.string.order_audit_ing));
            viewHolder.statusText.setTextColor(ResourceUtils.getColor(R.color.common_color));
            viewHolder.primaryButton.setText(context.getString(R.string.order_re_edit));
            viewHolder.primaryButton.setTextColor(context.getResources().getColor(R.color.normal_font_color2));
            viewHolder.primaryButton.setBackgroundResource(R.drawable.bg_audit_dialog);
            viewHolder.primaryButton.setVisibility(View.GONE);
            if (rtOrderEntity.getPayPrice() != -1) {
                viewHolder.priceText.setText(rtOrderEntity.getPayPrice()+"");
                viewHolder.originalPriceLabel.setVisibility(View.VISIBLE);
            } else {
                viewHolder.priceText.setText(StringUtils.getString(R.string.price_zero));
                viewHolder.originalPriceLabel.setVisibility(View.GONE);
            }
        } else if(rtOrderEntity.getOrderStatus() == 4){
            viewHolder.primaryButton.setVisibility(View.GONE);
            viewHolder.secondaryButton.setVisibility(View.VISIBLE);
            viewHolder.statusText.setText(context.getString(R.string.order_update_wait_desc));
            viewHolder.priceText.setText(StringUtils.getString(R.string.price_zero));
            viewHolder.originalPriceLabel.setVisibility(View.GONE);
            // Pay status is compared as text. For example, pay status -3 with pay price 12 shows
            // "12" and the label, while pay status 0 keeps price_zero.
            if (StringUtils.isEqual(rtOrderEntity.getPayStatus() + "", "-3")) {
                if (rtOrderEntity.getPayPrice() != -1) {
                    viewHolder.priceText.setText(rtOrderEntity.getPayPrice()+"");
                    viewHolder.originalPriceLabel.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.priceText.setText(StringUtils.getString(R.string.price_zero));
                    viewHolder.originalPriceLabel.setVisibility(View.GONE);
                }
            }
            viewHolder.statusText.setTextColor(ResourceUtils.getColor(R.color.common_color));
            // Visibility is set again after the price logic; the result matches the top of this
            // branch.
            viewHolder.primaryButton.setVisibility(View.GONE);
            viewHolder.secondaryButton.setVisibility(View.VISIBLE);
        } else {//待审核
            // Same binding as the status 4 branch above.
            viewHolder.primaryButton.setVisibility(View.GONE);
            viewHolder.secondaryButton.setVisibility(View.VISIBLE);
            viewHolder.statusText.setText(context.getString(R.string.order_update_wait_desc));
            viewHolder.priceText.setText(StringUtils.getString(R.string.price_zero));
            viewHolder.originalPriceLabel.setVisibility(View.GONE);
            if (StringUtils.isEqual(rtOrderEntity.getPayStatus() + "", "-3")) {
                if (rtOrderEntity.getPayPrice() != -1) {
                    viewHolder.priceText.setText(rtOrderEntity.getPayPrice()+"");
                    viewHolder.originalPriceLabel.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.priceText.setText(StringUtils.getString(R.string.price_zero));
                    viewHolder.originalPriceLabel.setVisibility(View.GONE);
                }
            }
            viewHolder.statusText.setTextColor(ResourceUtils.getColor(R.color.common_color));
            viewHolder.primaryButton.setVisibility(View.GONE);
            viewHolder.secondaryButton.setVisibility(View.VISIBLE);
        }
        // The bound order is stored as the tag of the primary button and the row root, so a
        // listener can read it from the clicked view.
        viewHolder.primaryButton.setTag(rtOrderEntity);
        viewHolder.itemView.setTag(rtOrderEntity);
    }

    /**
     * Inflates a row without attaching it, since RecyclerView adds the view itself, and gives the
     * new holder the shared listener.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.realtime_order_list_item, viewGroup, false);
        return new ViewHolder(itemView, listener);
    }

    @Override
    public int getItemCount() {
        return orders != null ? orders.size() : 0;
    }

    /**
     * Looks up each row view once and sends taps on the item layout and both buttons to onClick.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private OrderButtonListener listener;


        LinearLayout itemLayout; // 条目下面的布局
        public TextView orderNameText; // 文件名
        public TextView durationText; // 文件时长
        public TextView sourceText; //  来源
        public TextView originalPriceLabel; // 原总价的label
        public TextView unusedLabel;
        public TextView priceText; // 原总价
        public TextView statusText; // 订单状态
        public Button primaryButton; // 主按钮
        public Button secondaryButton; // 副按钮
        public TextView tipText; //右侧按钮提示文本
        ImageView iconImage;// 左侧图标


        public ViewHolder(View itemView, OrderButtonListener listener) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.item_ln);

            orderNameText = itemView.findViewById(R.id.tv_order_name);
            durationText = itemView.findViewById(R.id.tv_order_duration);
            sourceText = itemView.findViewById(R.id.tv_order_source);

            originalPriceLabel = itemView.findViewById(R.id.order_item_original_price_label);
            unusedLabel = itemView.findViewById(R.id.order_unused_money_label);

            priceText = itemView.findViewById(R.id.tv_order_price);
            statusText = itemView.findViewById(R.id.tv_order_state);

            primaryButton = itemView.findViewById(R.id.order_primary_btn);
            secondaryButton = itemView.findViewById(R.id.order_other_btn);
            tipText = itemView.findViewById(R.id.order_first_tip);
            iconImage = itemView.findViewById(R.id.iv_order_type);
            this.listener = listener;
            itemLayout.setOnClickListener(this);
            primaryButton.setOnClickListener(this);
            secondaryButton.setOnClickListener(this);

        }
        /**
         * Dispatches by view id and passes the adapter position minus one. A tap on the row at
         * adapter position 3 reports 2, and a tap on position 0 reports -1. With a null listener
         * every tap does nothing.
         */
        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.item_ln: {
                    if (listener != null) {
                        listener.onItemClick(v, getAdapterPosition() - 1);
                    }
                    break;
                }
                case R.id.order_primary_btn: {
                    if (listener != null) {
                        listener.onPrimaryClick(v, getAdapterPosition() - 1);
                    }
                    break;
                }
                case R.id.order_other_btn: {
                    if (listener != null) {
                        listener.onSecondaryClick(v, getAdapterPosition() - 1);
                    }
                    break;
                }
            }
        }

    }


    /**
     * One instance is shared by all holders. In each callback, v is the tapped view and position
     * is the shifted value from ViewHolder.onClick.
     */
    public static abstract class OrderButtonListener {



        /**
         * 条目点击
         * @param v
         * @param position
         */
        public abstract void onItemClick(View v, int position);

        /**
         * 主按钮点击
         * @param v
         * @param position
         */
        public abstract void onPrimaryClick(View v, int position);


        /**
         * 副按钮点击
         * @param v
         * @param position
         */
        public abstract void onSecondaryClick(View v, int position);
    }


}
