/*
 * Shows a member's gifts in a list dialog. It appears only when a gift object is present, a
 * boolean setting is on and the gift carries at least one third-party ticket; show() checks this
 * each time and otherwise does nothing. GiftAdapter flattens the gift into GiftItem rows, coupons
 * first and tickets after, and binds each row's name, formatted expiry and type-based icon. A tip
 * view appears when the combined count of coupons and tickets falls below a configurable
 * threshold. The close icon just dismisses, while the acknowledge button also notifies
 * GiftDialogListener.
 */
package com.elsavia.tjapp.utils.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.entity.response.MemberGift;
import com.elsavia.tjapp.utils.DateTimeUtils;
import com.elsavia.tjapp.utils.setting.SettingsFactory;
import com.elsavia.tjapp.utils.system.StringUtils2;

import java.util.ArrayList;
import java.util.List;

public class MemberGiftDialog extends Dialog implements View.OnClickListener {
    private ImageView closeButton;
    private RelativeLayout iKnowLayout;
    private RecyclerView dataRecyclerView;
    private TextView otherTipsView;
    private MemberGift gift;
    private GiftAdapter adapter;
    /**
     * Default of 4 for shouldShowOtherTips; setGiftCountThreshold changes it, and the new value
     * takes effect on the next show().
     */
    private int giftCountThreshold = 4;
    private GiftDialogListener listener;

    public MemberGiftDialog(Context context, MemberGift gift, int theme) {
        super(context, theme);
        this.gift = gift;
        initViews();
    }

    /**
     * A gift with coupons but no tickets is never shown, and neither is any gift while the setting
     * is off; an absent setting reads as false.
     */
    private boolean canShowGiftDialog() {
        if (gift == null) return false;
        if (!isThanksgivingEnabled()) return false;
        List<MemberGift.ThirdPartyTicketListDTOBean> ticketList = gift.getThirdPartyTicketListDTO();
        return ticketList != null && ticketList.size() != 0;
    }

    private boolean isThanksgivingEnabled() {
        return SettingsFactory.newInstance().getBoolean("thanksgivingActivityEnable", false);
    }

    /**
     * Null lists count as zero: one coupon and two tickets give 3, below the default 4, so the tip
     * shows; four or more items hide it. The raw ticket list is counted, including tickets the
     * adapter skips.
     */
    private boolean shouldShowOtherTips() {
        if (this.gift == null) return false;
        List<MemberGift.MDeviceCouponListDTOBean> couponList = gift.getMDeviceCouponListDTO();
        List<MemberGift.ThirdPartyTicketListDTOBean> ticketList = gift.getThirdPartyTicketListDTO();
        return this.giftCountThreshold > (couponList != null ? couponList.size() : 0) + (ticketList != null ? ticketList.size() : 0);
    }

    private void initViews() {
        setContentView(R.layout.layout_dialog_membergift);
        closeButton = findViewById(R.id.img_close);
        iKnowLayout = findViewById(R.id.layout_iknow);
        otherTipsView = findViewById(R.id.tv_othertips);
        closeButton.setOnClickListener(this);
        iKnowLayout.setOnClickListener(this);
        initRecyclerView();
    }

    private void initRecyclerView() {
        dataRecyclerView = findViewById(R.id.rv_data);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        dataRecyclerView.setLayoutManager(layoutManager);
        // The adapter reads the gift once here, at construction, and gets no click handler.
        adapter = new GiftAdapter(gift, null);
        dataRecyclerView.setAdapter(adapter);
    }

    public void setListener(GiftDialogListener listener) {
        this.listener = listener;
    }

    public void setGiftCountThreshold(int threshold) {
        this.giftCountThreshold = threshold;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_close) {
            dismiss();
        } else if (v.getId() == R.id.layout_iknow) {
            // The value passed is always 1, whatever the list sizes.
            if (listener != null) listener.onKnowClicked(1);
            dismiss();
        }
    }

    @Override
    public void show() {
        // Returning early leaves the dialog hidden with no callback, so callers can call show()
        // unconditionally.
        if (!canShowGiftDialog()) return;
        // Tip visibility is recomputed on each show, so a threshold set after construction still
        // applies.
        otherTipsView.setVisibility(shouldShowOtherTips() ? View.VISIBLE : View.GONE);
        super.show();
    }

    public interface GiftDialogListener {
        void onKnowClicked(int giftCount);
    }

    /**
     * Builds its row list once in the constructor from the gift given there; nothing rebuilds it,
     * so later changes to that gift are not shown.
     */
    public static class GiftAdapter extends RecyclerView.Adapter<GiftAdapter.GiftViewHolder> {
        private MemberGift gift;
        private List<GiftItem> items = new ArrayList<>();

        public GiftAdapter(MemberGift gift, GiftClickHandler handler) {
            this.gift = gift;
            buildItems();
        }

        /**
         * Coupons get source 1 and tickets source 2, which onBindViewHolder uses to pick the icon
         * set; a null gift leaves the list empty.
         */
        private void buildItems() {
            MemberGift giftData = gift;
            if (giftData == null) return;
            if (giftData.getMDeviceCouponListDTO() != null) {
                for (int i = 0; i < gift.getMDeviceCouponListDTO().size(); i++) {
                    MemberGift.MDeviceCouponListDTOBean coupon = gift.getMDeviceCouponListDTO().get(i);
                    GiftItem.GiftItemBuilder builder = new GiftItem.GiftItemBuilder();
                    builder.setExpireTime(coupon.getExpireTime())
                            .setName(coupon.getCouponName())
                            .setType(coupon.getCouponType())
                            .setSource(1);
                    items.add(builder.build());
                }
            }
            // The ticket expiry arrives as text. A ticket with a non-numeric value is skipped;
            // the other tickets stay.
            if (giftData.getThirdPartyTicketListDTO() != null) {
                for (int i = 0; i < gift.getThirdPartyTicketListDTO().size(); i++) {
                    MemberGift.ThirdPartyTicketListDTOBean ticket = gift.getThirdPartyTicketListDTO().get(i);
                    try {
                        GiftItem.GiftItemBuilder builder = new GiftItem.GiftItemBuilder();
                        builder.setExpireTime(Long.parseLong(ticket.getThirdPartyTicketExpireTime()))
                                .setName(ticket.getThirdPartyTicketName())
                                .setType(ticket.getThirdPartyTicketType())
                                .setSource(2);
                        items.add(builder.build());
                    } catch (Exception ignored) {
                    }
                }
            }
        }

        @Override
        public GiftViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The row is inflated against the parent for layout params but not attached, since
            // RecyclerView attaches it itself.
            return new GiftViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_membergift, parent, false));
        }

        @Override
        public void onBindViewHolder(GiftViewHolder holder, int position) {
            // Each bind sets name, expiry and icon afresh, since holders are reused across
            // positions.
            if (gift == null || items == null) return;
            // The stored expiry is formatted as a dotted date-time and inserted into the
            // str_gift_expect1 template.
            holder.expireTimeView.setText(StringUtils2.getFormattedString(R.string.str_gift_expect1,
                    DateTimeUtils.formatDotDateTime(items.get(position).expireTime)));
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // no click handler is attached to this adapter
                }
            });
            holder.nameView.setText(items.get(position).name);
            // Hidden first because holders are recycled; it is shown again only for a source 2,
            // type 1 row.
            holder.iconText.setVisibility(View.GONE);
            // Tickets map types 1 to 4 to their own drawables, coupons map types 1 and 2.
            if (items.get(position).source == 2) {
                if (items.get(position).type == 1) {
                    holder.iconBackground.setImageResource(R.drawable.icon_gift_card);
                    holder.iconText.setVisibility(View.VISIBLE);
                }
                if (items.get(position).type == 2) {
                    holder.iconBackground.setImageResource(R.drawable.icon_gift_iqiyi);
                }
                if (items.get(position).type == 3) {
                    holder.iconBackground.setImageResource(R.drawable.icon_gift_yj);
                }
                if (items.get(position).type == 4) {
                    holder.iconBackground.setImageResource(R.drawable.icon_gift_lp);
                }
            } else if (items.get(position).source == 1) {
                if (items.get(position).type == 1) {
                    holder.iconBackground.setImageResource(R.drawable.icon_gift_m1s_2);
                } else if (items.get(position).type == 2) {
                    holder.iconBackground.setImageResource(R.drawable.icon_gift_m1s_1);
                }
            }
        }

        @Override
        public int getItemCount() {
            // A null gift yields no rows even though items itself is never null.
            return gift != null && items != null ? items.size() : 0;
        }

        /**
         * Immutable row model whose fields are set only through GiftItemBuilder; an unset field
         * keeps its default of null or 0.
         */
        public static class GiftItem {
            public static final class GiftItemBuilder {
                private String name;
                private long expireTime;
                private int type;
                private int source;

                public GiftItemBuilder setName(String name) {
                    this.name = name;
                    return this;
                }

                public GiftItemBuilder setExpireTime(long time) {
                    this.expireTime = time;
                    return this;
                }

                public GiftItemBuilder setType(int type) {
                    this.type = type;
                    return this;
                }

                public GiftItemBuilder setSource(int source) {
                    this.source = source;
                    return this;
                }

                public GiftItem build() {
                    return new GiftItem(this);
                }
            }

            private final String name;
            private final long expireTime;
            private final int type;
            private final int source;

            /**
             * Copies the builder's values, so one builder can produce several equal items.
             */
            private GiftItem(GiftItemBuilder builder) {
                name = builder.name;
                expireTime = builder.expireTime;
                type = builder.type;
                source = builder.source;
            }
        }

        public abstract static class GiftClickHandler {
        }

        /**
         * Looks up the row's views once per inflated item, so each bind only sets values.
         */
        public class GiftViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            private TextView iconText;
            private TextView nameView;
            private TextView expireTimeView;
            private ImageView iconBackground;
            private RecyclerView itemLayout;

            public GiftViewHolder(View itemView) {
                super(itemView);
                iconText = itemView.findViewById(R.id.tv_icon);
                nameView = itemView.findViewById(R.id.tv_name);
                expireTimeView = itemView.findViewById(R.id.tv_exptime);
                iconBackground = itemView.findViewById(R.id.img_iconbg);
                itemLayout = itemView.findViewById(R.id.rl_item);
            }

            @Override
            public void onClick(View v) {
                // no click handler is attached to this adapter
            }
        }
    }
}
