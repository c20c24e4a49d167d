/*
 * Shows third-party tickets in a RecyclerView with two row layouts: ticket types 2 and 5 become
 * activity-pack cards, and every other type becomes a member-ticket card. onBindViewHolder fills
 * each row from the ticket list and switches between valid and invalid styling according to
 * isValid(). Taps leave through two separate hooks. The exchange button of a member ticket calls
 * the ItemActionCallback passed to the constructor, and the use button of a valid pack calls the
 * ItemClickListener installed with setItemClickListener.
 */
package com.elsavia.tjapp.bl.ticket.view;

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
import com.elsavia.tjapp.entity.response.ThirdPartyTicketEntity;
import com.elsavia.tjapp.utils.DateTimeUtils;

import java.util.List;

public class ThirdPartyTicketAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<ThirdPartyTicketEntity> tickets;
    /**
     * View type codes that getItemViewType returns and onCreateViewHolder switches on;
     * activePackViewType is the other one.
     */
    private final int ticketViewType = 1;
    private ItemActionCallback actionCallback;
    private final int activePackViewType = 3;
    private ItemClickListener itemClickListener;

    public ThirdPartyTicketAdapter(Context context, List<ThirdPartyTicketEntity> tickets, ItemActionCallback actionCallback) {
        this.context = context;
        this.tickets = tickets;
        this.actionCallback = actionCallback;
    }

    @Override
    public int getItemCount() {
        return tickets.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Types 2 and 5 share the pack layout. For example, a type 5 ticket gets code 3 and a type
        // 1 ticket gets code 1.
        if (tickets.get(position).getTicketType() == 2 || tickets.get(position).getTicketType() == 5) {
            return activePackViewType;
        } else {
            return ticketViewType;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType returns only these two codes, so the default branch is not reached for
        // rows of this adapter.
        switch (viewType) {
            case ticketViewType:
                return new MemberTicketViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_member_ticket, parent, false), actionCallback);

            case activePackViewType:
                return new ActivePackViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_active_pack, parent, false));


            default:
                break;
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MemberTicketViewHolder) {
            if (tickets != null) {
                ThirdPartyTicketEntity ticket = tickets.get(position);
                ((MemberTicketViewHolder) holder).typeText.setText(ticket.getTicketDoc());
                ((MemberTicketViewHolder) holder).tipsText.setText(ticket.getTicketName());

                ((MemberTicketViewHolder) holder).expireText.setText(DateTimeUtils.formatDotDateTimeSeconds(ticket.getExpireTime()));
                // Invalid tickets show the invalid stamp, mark the type layout and tips text as
                // selected, and disable the exchange button. The valid branch resets each of these
                // because rows are recycled.
                if (!tickets.get(position).isValid()) {
                    ((MemberTicketViewHolder) holder).statusImage.setVisibility(View.VISIBLE);
                    ((MemberTicketViewHolder) holder).statusImage.setImageResource(R.drawable.icon_invaild);
                    ((MemberTicketViewHolder) holder).typeLayout.setSelected(true);
                    ((MemberTicketViewHolder) holder).exchangeButton.setEnabled(false);
                    ((MemberTicketViewHolder) holder).tipsText.setSelected(true);
                } else {
                    ((MemberTicketViewHolder) holder).statusImage.setVisibility(View.GONE);
                    ((MemberTicketViewHolder) holder).typeLayout.setSelected(false);
                    ((MemberTicketViewHolder) holder).exchangeButton.setEnabled(true);
                    ((MemberTicketViewHolder) holder).tipsText.setSelected(false);
                }
            }
        } else if (holder instanceof ActivePackViewHolder) {
            if (tickets != null) {
                // Only type 2 counts as a voucher. Type 5 gets the gift label, the orange style, a
                // hidden date and the detail button text.
                boolean vaild = tickets.get(position).isValid();
                boolean isVoucher = tickets.get(position).getTicketType() == 2;
                ThirdPartyTicketEntity bean = tickets.get(position);
                ((ActivePackViewHolder) holder).extraText.setText(context.getString(isVoucher ? R.string.member_redemption_voucher : R.string.activity_gift));
                // Valid and invalid rows differ only in drawables and colors. Both branches set
                // every styled view, so a recycled row keeps no colors from its previous ticket.
                if (vaild) {

                    ((ActivePackViewHolder) holder).typeLayout.setBackgroundResource(isVoucher ? R.drawable.icon_active_pack_aiqiyi : R.drawable.icon_active_pack_vip);
                    ((ActivePackViewHolder) holder).useText.setBackground(context.getDrawable(isVoucher ? R.drawable.bg_active_btn_green : R.drawable.bg_active_btn_orange));
                    ((ActivePackViewHolder) holder).nameText.setTextColor(context.getResources().getColor(isVoucher ? R.color.color_txt_6DAC06 : R.color.color_txt_FF7048));
                    ((ActivePackViewHolder) holder).dateText.setTextColor(context.getResources().getColor(isVoucher ? R.color.color_txt_6DAC06 : R.color.color_txt_FF7048));
                } else {

                    ((ActivePackViewHolder) holder).typeLayout.setBackgroundResource(isVoucher ? R.drawable.icon_active_pack_aiqiyi_invail : R.drawable.icon_active_pack_vip_invail);
                    ((ActivePackViewHolder) holder).useText.setBackground(context.getDrawable(isVoucher ? R.drawable.bg_active_btn_green_unvail : R.drawable.bg_active_btn_orange_invail));
                    ((ActivePackViewHolder) holder).nameText.setTextColor(context.getResources().getColor(isVoucher ? R.color.color_txt_C5DE9B : R.color.color_txt_FFC6B6));
                    ((ActivePackViewHolder) holder).dateText.setTextColor(context.getResources().getColor(isVoucher ? R.color.color_txt_C5DE9B : R.color.color_txt_FFC6B6));
                }
                ((ActivePackViewHolder) holder).nameText.setText(bean.getTicketName());

                ((ActivePackViewHolder) holder).dateText.setText("有效期至" + (bean.getExpireTime() == 0 ? "" : DateTimeUtils.formatDotDateTimeSeconds(bean.getExpireTime())));
                ((ActivePackViewHolder) holder).dateText.setVisibility(isVoucher ? View.VISIBLE : View.GONE);

                ((ActivePackViewHolder) holder).useText.setText(context.getText(isVoucher ? R.string.active_card_used : R.string.active_card_detail));


                ((ActivePackViewHolder) holder).stateImage.setVisibility(!vaild ? View.VISIBLE : View.GONE);

                ((ActivePackViewHolder) holder).useText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener field is read at tap time, so a listener set after binding
                        // still applies. A null listener or an invalid ticket makes the tap do
                        // nothing.
                        if (itemClickListener == null) {
                            return;
                        }
                        // Validity, the voucher flag and the position are the values captured at
                        // bind time; each bind installs a new listener that replaces the old one.
                        if (vaild) {
                            if (isVoucher) {
                                itemClickListener.onVoucherClick(position);
                            } else {
                                itemClickListener.onActivePackClick(position);
                            }
                        }

                    }
                });
            }
        }
    }

    /**
     * Looks up its views by id once, when the row is created.
     */
    class ActivePackViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout typeLayout;
        private TextView nameText;
        private TextView dateText;
        private TextView useText;
        private ImageView stateImage;
        private TextView extraText;

        public ActivePackViewHolder(View itemView) {
            super(itemView);
            typeLayout = (LinearLayout) itemView.findViewById(R.id.ticket_card_type);
            nameText = (TextView) itemView.findViewById(R.id.tv_card_name);
            dateText = (TextView) itemView.findViewById(R.id.tv_card_date);
            useText = (TextView) itemView.findViewById(R.id.tv_card_use);
            stateImage = (ImageView) itemView.findViewById(R.id.iv_card_state);
            extraText = (TextView) itemView.findViewById(R.id.ticket_card_text_two);
        }

        public ImageView getStateImage() {
            return stateImage;
        }
    }

    /**
     * Registers itself on the exchange button in its constructor, so every member row reports its
     * exchange taps here.
     */
    public class MemberTicketViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView typeText;
        private TextView tipsText;
        private TextView expireText;
        private Button exchangeButton;
        private LinearLayout typeLayout;
        private ImageView statusImage;
        private ItemActionCallback callback;

        public MemberTicketViewHolder(View itemView, ItemActionCallback callback) {
            super(itemView);
            typeText = itemView.findViewById(R.id.tv_tickettype);
            exchangeButton = itemView.findViewById(R.id.btn_exchange);
            expireText = itemView.findViewById(R.id.tv_exptime_o);
            statusImage = itemView.findViewById(R.id.img_statu);
            typeLayout = itemView.findViewById(R.id.layout_type);
            tipsText = itemView.findViewById(R.id.tv_tips1);
            this.callback = callback;
            exchangeButton.setOnClickListener(this);
        }


        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_exchange:
                    if (callback != null) {
                        // Reports type 1 with the tapped view and getAdapterPosition() - 1 as the
                        // position; without a callback the tap does nothing.
                        callback.onExchangeAction(1, v, getAdapterPosition() - 1);
                    }
                    break;
            }
        }
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Package-private, so only code in this package can implement it.
     */
    interface ItemClickListener {
        void onActivePackClick(int position);

        void onVoucherClick(int position);
    }


    /**
     * An abstract class with a single abstract method, so a caller provides it by subclassing.
     */
    public abstract static class ItemActionCallback {
        public abstract void onExchangeAction(int type, View v, int position);
    }
}
