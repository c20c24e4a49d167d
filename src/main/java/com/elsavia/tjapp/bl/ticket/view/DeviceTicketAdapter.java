/*
 * Binds a list of device coupon records into rows that show either a discount layout or a
 * single-ticket layout, chosen by coupon type. Rows whose coupon is used or expired are greyed
 * out. The adapter inflates one holder per row and hands its listener to each holder. The holder
 * forwards taps on its two buttons to that listener with an action code and a shifted position.
 * Rows are read from the constructor's list at bind time, so edits to that list show once the
 * caller notifies the adapter.
 */
package com.elsavia.tjapp.bl.ticket.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.entity.response.DeviceTicketEntity;
import com.elsavia.tjapp.utils.DateTimeUtils;
import com.elsavia.tjapp.utils.ResourceUtils;

import java.util.List;

public class DeviceTicketAdapter extends RecyclerView.Adapter {

    private List<DeviceTicketEntity.DataBean> dataList;
    private ItemActionListener listener;

    /**
     * Callback for row button taps. The action is 1 for the exchange button and 2 for the connect
     * button, as sent by the holder's click handler.
     */
    public static abstract class ItemActionListener {
        public abstract void onItemAction(int action, View menuItem, int position);
    }

    public DeviceTicketAdapter(List<DeviceTicketEntity.DataBean> dataList, ItemActionListener listener) {
        this.dataList = dataList;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // Reads the list directly, so the list given to the constructor must not be null by the
        // time the RecyclerView asks for a count.
        return this.dataList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof DeviceTicketHolder) {
            if (dataList == null) {
                return;
            }
            DeviceTicketHolder itemHolder = (DeviceTicketHolder) holder;
            int couponType = dataList.get(position).getCouponType();
            // A coupon type of 1 shows the discount layout with name, code, expiry and the
            // exchange button. Any other value shows the single-ticket layout with the connect
            // button, the code in the second tip line and that layout's own expiry text.
            if (couponType == 1) {
                itemHolder.typeText.setText(ResourceUtils.getString(R.string.m1_discountticket));
                itemHolder.discountLayout.setVisibility(View.VISIBLE);
                itemHolder.oneTicketLayout.setVisibility(View.GONE);
                itemHolder.connectButton.setVisibility(View.GONE);
                itemHolder.exchangeButton.setVisibility(View.VISIBLE);
                itemHolder.nameText.setText(dataList.get(position).getCouponName());
                itemHolder.codeText.setText(ResourceUtils.getString(R.string.str_exchangeticket2) + dataList.get(position).getCouponCode());
                itemHolder.discountExpireText.setText(DateTimeUtils.formatDotDateTimeSeconds(dataList.get(position).getExpireTime()));
            } else {
                itemHolder.typeText.setText(ResourceUtils.getString(R.string.m1_buyticket));
                itemHolder.discountLayout.setVisibility(View.GONE);
                itemHolder.oneTicketLayout.setVisibility(View.VISIBLE);
                itemHolder.connectButton.setVisibility(View.VISIBLE);
                itemHolder.tipsTwoText.setText(ResourceUtils.getString(R.string.str_exchangeticket) + dataList.get(position).getCouponCode());
                itemHolder.exchangeButton.setVisibility(View.GONE);
                itemHolder.oneExpireText.setText(DateTimeUtils.formatDotDateTimeSeconds(dataList.get(position).getExpireTime()));
            }

            // A coupon counts as usable only when both its status flag and its expiry flag are 0.
            // Any other combination shows the status image, disables both buttons so their taps
            // stop, and sets the selected state on the type layout and the text views.
            if (dataList.get(position).getCouponStatus() == 0 && dataList.get(position).getIsExpire() == 0) {
                itemHolder.statusImage.setVisibility(View.GONE);
                itemHolder.typeLayout.setSelected(false);
                itemHolder.connectButton.setEnabled(true);
                itemHolder.exchangeButton.setEnabled(true);
                itemHolder.nameText.setSelected(false);
                itemHolder.codeText.setSelected(false);
                itemHolder.tipsOneText.setSelected(false);
                itemHolder.tipsTwoText.setSelected(false);
            } else {
                itemHolder.statusImage.setVisibility(View.VISIBLE);
                // Both checks run in turn, so a coupon with expiry flag 1 and status 1 ends up
                // with the second image, because the later call replaces the first.
                if (dataList.get(position).getIsExpire() == 1) {
                    itemHolder.statusImage.setImageResource(R.drawable.icon_invaild);
                }
                if (dataList.get(position).getCouponStatus() == 1) {
                    itemHolder.statusImage.setImageResource(R.drawable.icon_valid);
                }
                itemHolder.typeLayout.setSelected(true);
                itemHolder.connectButton.setEnabled(false);
                itemHolder.exchangeButton.setEnabled(false);
                itemHolder.nameText.setSelected(true);
                itemHolder.codeText.setSelected(true);
                itemHolder.tipsOneText.setSelected(true);
                itemHolder.tipsTwoText.setSelected(true);
            }
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // Inflated with attachToRoot false because the RecyclerView attaches the row view itself.
        return new DeviceTicketHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_item_deviceticket, parent, false), listener);
    }

    public class DeviceTicketHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView typeText, nameText, codeText, discountExpireText, oneExpireText, tipsOneText, tipsTwoText;
        private Button exchangeButton, connectButton;
        private ImageView statusImage;
        private LinearLayout typeLayout, discountLayout, oneTicketLayout;
        private ItemActionListener listener;

        public DeviceTicketHolder(View itemView, ItemActionListener listener) {
            super(itemView);
            typeText = (TextView) itemView.findViewById(R.id.tv_tickettype);
            nameText = (TextView) itemView.findViewById(R.id.tv_name_d);
            codeText = (TextView) itemView.findViewById(R.id.tv_code_d);
            discountExpireText = (TextView) itemView.findViewById(R.id.tv_exptime_d);
            exchangeButton = (Button) itemView.findViewById(R.id.btn_exchange);
            connectButton = (Button) itemView.findViewById(R.id.btn_connect);
            oneExpireText = (TextView) itemView.findViewById(R.id.tv_exptime_o);
            statusImage = (ImageView) itemView.findViewById(R.id.img_statu);
            typeLayout = (LinearLayout) itemView.findViewById(R.id.layout_type);
            oneTicketLayout = (LinearLayout) itemView.findViewById(R.id.layout_oneticket);
            discountLayout = (LinearLayout) itemView.findViewById(R.id.layout_discountticket);
            tipsOneText = (TextView) itemView.findViewById(R.id.tv_tips1);
            tipsTwoText = (TextView) itemView.findViewById(R.id.tv_tips2);
            this.listener = listener;
            // Both buttons share this holder as their click listener; onClick tells them apart by
            // view id.
            exchangeButton.setOnClickListener(this);
            connectButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btn_exchange) {
                if (listener != null) {
                    // The reported position is one less than the adapter position, so a row at
                    // adapter position 3 is reported as 2. Nothing is sent when no listener was
                    // given.
                    listener.onItemAction(1, v, getAdapterPosition() - 1);
                }
            } else if (v.getId() == R.id.btn_connect) {
                if (listener != null) {
                    listener.onItemAction(2, v, getAdapterPosition() - 1);
                }
            }
        }
    }
}
