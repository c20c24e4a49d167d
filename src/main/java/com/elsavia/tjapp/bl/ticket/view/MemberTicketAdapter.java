/*
 * Binds third-party tickets to one of two row layouts picked by ticket type: types 2 and 5 get the
 * card-style ExpiredTicketViewHolder, every other type the plain ViewHolder. Plain rows show name,
 * description and expiry and are greyed out when the ticket is not valid, reporting use-button
 * taps through MemberClickListener. Card rows are colored by validity and by whether the type is
 * 2, and their action button calls OnTicketActionListener for valid tickets only. The two
 * listeners are supplied separately, one in the constructor and one through setItemClickListener.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.entity.response.ThirdPartyTicketEntity;
import com.elsavia.tjapp.utils.TimeUtils;

import java.util.List;

public class MemberTicketAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<ThirdPartyTicketEntity> tickets;
    private MemberClickListener clickListener;
    private OnTicketActionListener itemListener;

    public MemberTicketAdapter(Context context, List<ThirdPartyTicketEntity> tickets, MemberClickListener clickListener) {
        this.context = context;
        this.tickets = tickets;
        this.clickListener = clickListener;
    }

    /**
     * Values only need to differ from each other and match the cases in onCreateViewHolder.
     */
    private final int viewTypeTicket = 1;
    private final int viewTypeMember = 3;

    @Override
    public int getItemViewType(int position) {
        // Types 2 and 5 use the card layout; type 5 then takes every non-2 branch in binding:
        // duration-fee label, emerald styling, hidden validity line and an estimate button that
        // calls onDetail.
        if (tickets.get(position).getTicketType() == 2 || tickets.get(position).getTicketType() == 5) {
            return viewTypeMember;
        } else {
            return viewTypeTicket;
        }
    }

    @Override
    public int getItemCount() {
        // No null check here, so tickets must be non-null even though onBindViewHolder tests it.
        return tickets.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            if (tickets != null) {
                ViewHolder viewHolder = (ViewHolder) holder;

                final ThirdPartyTicketEntity entity = tickets.get(position);

                ((ViewHolder) holder).nameView.setText(entity.getTicketDoc());
                ((ViewHolder) holder).descriptionView.setText(entity.getTicketName());
                ((ViewHolder) holder).validityView.setText((TimeUtils.formatTimestamp(Long.valueOf(entity.getExpireTime()))));
                // An invalid ticket shows the expired icon, a selected container and description
                // and a disabled use button; the else branch resets all four so recycled rows lose
                // the greyed look.
                if (!tickets.get(position).isValid()) {
                    viewHolder.stateIcon.setVisibility(View.VISIBLE);
                    viewHolder.stateIcon.setImageResource(R.drawable.expired_ticket);
                    viewHolder.container.setSelected(true);
                    viewHolder.useButton.setEnabled(false);
                    viewHolder.descriptionView.setSelected(true);
                } else {
                    viewHolder.stateIcon.setVisibility(View.GONE);
                    viewHolder.container.setSelected(false);
                    viewHolder.useButton.setEnabled(true);
                    viewHolder.descriptionView.setSelected(false);
                }
            }
        } else if (holder instanceof ExpiredTicketViewHolder) {
            if (tickets != null) {
                ExpiredTicketViewHolder expiredTicketViewHolder = (ExpiredTicketViewHolder) holder;

                final boolean isValid = tickets.get(position).isValid();
                // isTypeTwo drives the label, colors, drawables, validity visibility and button
                // text below, while isValid chooses between the normal and the greyed drawables
                // and colors.
                final boolean isTypeTwo = tickets.get(position).getTicketType() == 2;

                final ThirdPartyTicketEntity entity = tickets.get(position);
                expiredTicketViewHolder.priceView.setText(context.getString(isTypeTwo ? R.string.member_fee_short : R.string.duration_fee_short));
                if (isValid) {
                    expiredTicketViewHolder.container.setBackgroundResource(isTypeTwo ? R.drawable.round_corner_background : R.drawable.minute_background);
                    expiredTicketViewHolder.actionButton.setBackground(context.getDrawable(isTypeTwo ? R.drawable.btn_corner_16 : R.drawable.btn_corner_emerald_16));
                    expiredTicketViewHolder.nameView.setTextColor(context.getResources().getColor(isTypeTwo ? R.color.orange_on_day : R.color.purple_5847ff_on_day));
                    expiredTicketViewHolder.validityView.setTextColor(context.getResources().getColor(isTypeTwo ? R.color.orange_on_day : R.color.purple_5847ff_on_day));
                } else {
                    expiredTicketViewHolder.container.setBackgroundResource(isTypeTwo ? R.drawable.round_corner_background_expired : R.drawable.corner_16_emerald_silver);
                    expiredTicketViewHolder.actionButton.setBackground(context.getDrawable(isTypeTwo ? R.drawable.btn_corner_16_expired : R.drawable.btn_corner_emerald_16_expired));
                    expiredTicketViewHolder.nameView.setTextColor(context.getResources().getColor(isTypeTwo ? R.color.gray_82 : R.color.gray_red));
                    expiredTicketViewHolder.validityView.setTextColor(context.getResources().getColor(isTypeTwo ? R.color.gray_82 : R.color.gray_red));
                }
                expiredTicketViewHolder.nameView.setText(entity.getTicketName());
                // The text is a fixed prefix plus the formatted expiry, or the prefix alone when
                // the expiry is 0.
                expiredTicketViewHolder.validityView.setText(new StringBuilder()
                        .append("\u6709\u6548\u671f\u81f3")
                        .append(entity.getExpireTime() == 0 ? "" :
                                TimeUtils.formatTimestamp(Long.valueOf(entity.getExpireTime())))
                        .toString());
                expiredTicketViewHolder.validityView.setVisibility(isTypeTwo ? View.VISIBLE : View.GONE);
                expiredTicketViewHolder.actionButton.setText(context.getText(isTypeTwo ? R.string.instant_order : R.string.estimate));
                expiredTicketViewHolder.getIcon().setVisibility(isValid ? View.GONE : View.VISIBLE);
                // A new listener replaces the old one on every bind; it captures position, isValid
                // and isTypeTwo from this bind but reads itemListener at click time, so
                // setItemClickListener may be called after rows are bound. Taps on invalid tickets
                // do nothing.
                expiredTicketViewHolder.actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemListener == null) {
                            return;
                        }
                        if (isValid) {
                            if (isTypeTwo) {
                                itemListener.onUse(position);
                            } else {
                                itemListener.onDetail(position);
                            }
                        }
                    }
                });
            }
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // getItemViewType only returns 1 or 3, so the default case and the null return are
                // not reached for any type it produces.
                switch (viewType) {
            case viewTypeTicket:return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_member_ticket_item, parent, false), clickListener);
            case viewTypeMember:
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_member, parent, false);
                return new ExpiredTicketViewHolder(itemView);
            default:
                break;
        }
        return null;
    }

    /**
     * Stored apart from the constructor's MemberClickListener; it is used only by card-layout
     * rows, through their action button.
     */
    public void setItemClickListener(OnTicketActionListener itemListener) {
        this.itemListener = itemListener;
    }

    /**
     * Card row used for ticket types 2 and 5, valid or not; its views are styled entirely in
     * onBindViewHolder.
     */
    class ExpiredTicketViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout container;
        private TextView nameView;
        private TextView priceView;
        private TextView validityView;
        private TextView actionButton;
        private ImageView icon;

        public ExpiredTicketViewHolder(@NonNull View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.container);
            nameView = itemView.findViewById(R.id.tv_card_name);
            validityView = itemView.findViewById(R.id.tv_validity);
            actionButton = itemView.findViewById(R.id.tv_action);
            icon = itemView.findViewById(R.id.iv_state);
            priceView = itemView.findViewById(R.id.tv_price);
        }

        public ImageView getIcon() {
            return icon;
        }
    }

    /**
     * Plain ticket row; only the use button is wired to a click handler.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private LinearLayout container;
        private ImageView stateIcon;
        private TextView nameView;
        private TextView validityView;
        private Button useButton;
        private TextView descriptionView;
        private MemberClickListener listener;

        public ViewHolder(View itemView, MemberClickListener listener) {
            super(itemView);
            nameView = itemView.findViewById(R.id.device_ticket);
            useButton = itemView.findViewById(R.id.device_ticket_bottom_button_left);
            validityView = itemView.findViewById(R.id.member_ticket_validate);
            stateIcon = itemView.findViewById(R.id.device_ticket_state);
            container = itemView.findViewById(R.id.device_ticket_overlay);
            descriptionView = itemView.findViewById(R.id.device_ticket_detail);
            this.listener = listener;
            useButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The reported position is the adapter position minus one with tag 1, the same shift
            // as in DeviceTikectAdapter, so row 0 reports -1.
            switch (v.getId()) {
                case R.id.device_ticket_bottom_button_left:
                    if (listener != null) {
                        listener.onItemClick(1, v, getAdapterPosition() - 1);
                    }
                    break;
            }

        }
    }

    /**
     * Receives taps from plain rows only.
     */
    public static abstract class MemberClickListener {
        public abstract void onItemClick(int tag, View view, int position);
    }

    /**
     * Package-private, so implementations must live in this package; onUse fires for valid type-2
     * cards and onDetail for valid cards of the other card type, which here means type 5.
     */
    interface OnTicketActionListener {

        void onUse(int position);

        void onDetail(int position);
    }
}
