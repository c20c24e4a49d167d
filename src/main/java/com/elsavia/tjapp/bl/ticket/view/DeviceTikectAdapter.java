/*
 * Binds device tickets to a single row layout that has two panels, chosen per row by coupon type,
 * and greys out tickets that are used or expired. Titles and labels come from string resources
 * through ResourceUtils, and expiry times go through TimeUtils.formatTimestamp. Tickets in the
 * usable state get enabled buttons and no state icon; others get a state icon, disabled buttons
 * and selected text views. Taps on the two bottom buttons reach TicketClickListener with a button
 * tag, the view and a shifted position.
 */
package com.elsavia.tjapp.bl.ticket.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.entity.response.DeviceTicketEntity;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.TimeUtils;

import java.util.List;

public class DeviceTikectAdapter extends RecyclerView.Adapter {
    private List<DeviceTicketEntity.DataBean> tickets;
    private TicketClickListener listener;

    public DeviceTikectAdapter(List<DeviceTicketEntity.DataBean> tickets, TicketClickListener listener) {
        this.tickets = tickets;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // Unlike onBindViewHolder, this does not check tickets for null, so the list must be
        // non-null.
        return tickets.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            if (tickets != null) {
                ViewHolder viewHolder = (ViewHolder) holder;
                // Each branch sets both panels and both buttons, because holders are recycled and
                // a row last bound as the other type would otherwise keep that type's visible
                // views.
                if (tickets.get(position).getCouponType() == 1) {
                    ((ViewHolder) holder).titleView.setText(ResourceUtils.getString(R.string.wifi_box));
                    ((ViewHolder) holder).leftLayout.setVisibility(View.VISIBLE);
                    ((ViewHolder) holder).rightLayout.setVisibility(View.GONE);
                    ((ViewHolder) holder).rightButton.setVisibility(View.GONE);
                    viewHolder.leftButton.setVisibility(View.VISIBLE);
                    ((ViewHolder) holder).nameView.setText(tickets.get(position).getCouponName());
                    ((ViewHolder) holder).codeView.setText(ResourceUtils.getString(R.string.mac_address) + tickets.get(position).getCouponCode());
                    ((ViewHolder) holder).expireView.setText((TimeUtils.formatTimestamp(Long.valueOf(tickets.get(position).getExpireTime()))));
                } else {
                    ((ViewHolder) holder).titleView.setText(ResourceUtils.getString(R.string.voice_recorder));
                    ((ViewHolder) holder).leftLayout.setVisibility(View.GONE);
                    ((ViewHolder) holder).rightLayout.setVisibility(View.VISIBLE);
                    ((ViewHolder) holder).rightButton.setVisibility(View.VISIBLE);
                    ((ViewHolder) holder).codeLabelView.setText(ResourceUtils.getString(R.string.serial_number) + tickets.get(position).getCouponCode());
                    viewHolder.leftButton.setVisibility(View.GONE);
                    ((ViewHolder) holder).validUntilView.setText(TimeUtils.formatTimestamp(Long.valueOf(tickets.get(position).getExpireTime())));
                }
                // A ticket counts as usable only when its status is 0 and it is not expired; any
                // other combination takes the disabled path.
                if (tickets.get(position).getCouponStatus() == 0 && tickets.get(position).getIsExpire() == 0) {
                    viewHolder.stateIcon.setVisibility(View.GONE);
                    viewHolder.overlayLayout.setSelected(false);
                    viewHolder.rightButton.setEnabled(true);
                    viewHolder.leftButton.setEnabled(true);
                    viewHolder.nameView.setSelected(false);
                    viewHolder.codeView.setSelected(false);
                    viewHolder.detailView.setSelected(false);
                    viewHolder.codeLabelView.setSelected(false);
                } else {
                    viewHolder.stateIcon.setVisibility(View.VISIBLE);
                    // Both checks run in order, so a ticket that is expired and has status 1 ends
                    // up with the status-1 icon, which is set last.
                    if (tickets.get(position).getIsExpire() == 1) {
                        viewHolder.stateIcon.setImageResource(R.drawable.expired_ticket);
                    }
                    if (tickets.get(position).getCouponStatus() == 1) {
                        viewHolder.stateIcon.setImageResource(R.drawable.qingli_ic_2);
                    }
                    // Selected state on the overlay and text views, together with disabled
                    // buttons, switches the row to its inactive look; the other branch clears
                    // every one of these flags so a recycled row does not keep them.
                    viewHolder.overlayLayout.setSelected(true);
                    viewHolder.rightButton.setEnabled(false);
                    viewHolder.leftButton.setEnabled(false);
                    viewHolder.nameView.setSelected(true);
                    viewHolder.codeView.setSelected(true);
                    viewHolder.detailView.setSelected(true);
                    viewHolder.codeLabelView.setSelected(true);
                }
            }

        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_device_ticket_item, parent, false);
        // Each holder keeps the listener given at construction; the adapter has no setter, so the
        // listener is fixed for its lifetime.
        return new ViewHolder(itemView, listener);
    }

    /**
     * Looks up every child view once per inflated row; only the two bottom buttons get click
     * handlers, so tapping elsewhere in the row does nothing.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView titleView;
        private TicketClickListener listener;
        private LinearLayout overlayLayout;
        private ImageView stateIcon;
        private TextView expireView;
        private TextView codeView;
        private TextView nameView;
        private Button leftButton;
        private Button rightButton;
        private LinearLayout rightLayout;
        private LinearLayout leftLayout;
        private TextView validUntilView;
        private TextView detailView;
        private TextView codeLabelView;

        public ViewHolder(View itemView, TicketClickListener listener) {
            super(itemView);
            titleView = itemView.findViewById(R.id.device_ticket);
            nameView = itemView.findViewById(R.id.device_ticket_name);
            codeView = itemView.findViewById(R.id.device_ticket_code);
            expireView = itemView.findViewById(R.id.device_ticket_expire_time);
            leftButton = itemView.findViewById(R.id.device_ticket_bottom_button_left);
            rightButton = itemView.findViewById(R.id.device_ticket_bottom_button_right);
            validUntilView = itemView.findViewById(R.id.member_ticket_validate);
            stateIcon = itemView.findViewById(R.id.device_ticket_state);
            overlayLayout = itemView.findViewById(R.id.device_ticket_overlay);
            rightLayout = itemView.findViewById(R.id.right_layout);
            leftLayout = itemView.findViewById(R.id.left_layout);
            detailView = itemView.findViewById(R.id.device_ticket_detail);
            codeLabelView = itemView.findViewById(R.id.device_ticket_code_label);
            this.listener = listener;
            leftButton.setOnClickListener(this);
            rightButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Both buttons share this handler and are told apart by view id; the reported position
            // is one less than the adapter position, so a tap in row 3 reports 2 and a tap in row
            // 0 reports -1.
            switch (v.getId()) {
                case R.id.device_ticket_bottom_button_left:
                    if (listener != null) {
                        listener.onItemClick(1, v, getAdapterPosition() - 1);
                    }
                    break;
                case R.id.device_ticket_bottom_button_right:
                    if (listener != null) {
                        listener.onItemClick(2, v, getAdapterPosition() - 1);
                    }
                    break;
            }
        }
    }

    /**
     * Abstract class rather than interface, so callers supply a subclass; tag is 1 for the left
     * button and 2 for the right.
     */
    public static abstract class TicketClickListener {
        public abstract void onItemClick(int tag, View view, int position);
    }
}
