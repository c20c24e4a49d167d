/*
 * Binds a list of gift cards to a RecyclerView, choosing one of several card layouts per item.
 * getItemViewType picks a view type from the item's card type and type string, onCreateViewHolder
 * inflates the matching layout and holder, and onBindViewHolder dispatches on the holder's class
 * to fill prices, names, badges, backgrounds and validity or limit text. Holders are recycled, so
 * binding sets each optional view's visibility on both sides of a condition instead of trusting
 * the inflated defaults. Row taps are forwarded to one shared ItemClickListener.
 */
package com.elsavia.tjapp.bl.recharge;

import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.config.AppConfig;
import com.elsavia.tjapp.entity.response.CardContentEntity;
import com.elsavia.tjapp.entity.response.GiftEntity;
import com.elsavia.tjapp.utils.TimeUtils;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.log.LogUtils;
import com.elsavia.tjapp.utils.text.StringUtils;

import java.util.List;

public class StoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Held by reference as given; a null list shows no rows, and later changes to it appear only
     * after the usual notify calls.
     */
    private List<GiftEntity> data;
    private ItemClickListener clickListener;

    public StoreAdapter(List<GiftEntity> data, ItemClickListener clickListener) {
        this.data = data;
        this.clickListener = clickListener;
    }

    // card type 1 uses the festival layout, type "1" the cardlist4 layout, everything else the default layout
    @Override
    public int getItemViewType(int position) {
        if (data.get(position).getCardType() == 1) {
            return 1;
        } else {
            if ("1".equals(data.get(position).getType())) {
                return 3;
            }
        }
        // The base adapter returns 0, so every other item gets the default cardlist layout. Card
        // type is checked first: an item with card type 1 and type "1" gets view type 1, not 3.
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View types 0 to 3 map to the cardlist, festival, action618 and cardlist4 layouts with
        // their holders; any other type returns null.
        if (viewType == 0) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_cardlist, parent, false), clickListener);
        } else if (viewType == 1) {
            return new FestViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_doublef, parent, false), clickListener);
        } else if (viewType == 2) {
            return new ImageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_action618, parent, false), clickListener);
        } else if (viewType == 3) {
            return new ViewHolder4(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_cardlist4, parent, false), clickListener);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so onBindViewHolder is never reached with it.
        if (data != null) {
            return data.size();
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch is by holder class, not by view type; every branch also requires a non-null
        // list.
        if (data != null && holder instanceof ViewHolder) {
            ViewHolder holder1 = (ViewHolder) holder;
            holder1.originalPriceText.setText(data.get(position).getOriginalPrice());
            // setFlags replaces all paint flags with strike-through alone, so anti-aliasing has to
            // be turned back on after it, not before.
            holder1.originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            holder1.originalPriceText.getPaint().setAntiAlias(true);//抗锯齿
            holder1.priceText.setText(data.get(position).getPrice());
            holder1.nameText.setText(data.get(position).getName());
            // The double11 icon is shown only when its flag is set and the item is not for a new
            // user.
            if (data.get(position).isShowIconWithDouble11() && !data.get(position).isNewUser()) {
                holder1.double11Icon.setVisibility(View.VISIBLE);
                holder1.contentLayout.setPadding(0, 0, AppConfig.CARD_PADDING_RIGHT, AppConfig.CARD_PADDING_BOTTOM_TAG);
            } else {
                holder1.double11Icon.setVisibility(View.GONE);
                holder1.contentLayout.setPadding(0, 0, AppConfig.CARD_PADDING_RIGHT, AppConfig.CARD_PADDING_BOTTOM);
            }

            // This block sets the bottom padding again, so it decides the final value: with the
            // double11 icon visible and the year-hot flag off, the padding ends as
            // CARD_PADDING_BOTTOM.
            if (data.get(position).isShowIconYearHot()) {
                // The discount price is inserted into the str_cxprice format string.
                holder1.discountPriceText.setText(ResourceUtils.getFormatString(R.string.str_cxprice, data.get(position).getDiscountPrice()));
                holder1.cxLayout.setVisibility(View.VISIBLE);
                holder1.contentLayout.setPadding(0, 0, AppConfig.CARD_PADDING_RIGHT, AppConfig.CARD_PADDING_BOTTOM_TAG);
            } else {
                holder1.cxLayout.setVisibility(View.GONE);
                holder1.contentLayout.setPadding(0, 0, AppConfig.CARD_PADDING_RIGHT, AppConfig.CARD_PADDING_BOTTOM);
            }
            CardContentEntity entity = data.get(position).getContentEntity();
            // A missing content entity or an isDiscount value other than 1 hides the discount
            // badge.
            if (entity != null) {
                if (entity.getIsDiscount() == 1) {
                    holder1.discountLayout.setVisibility(View.VISIBLE);
                    holder1.discountText.setText(entity.getDiscount());
                } else {
                    holder1.discountLayout.setVisibility(View.GONE);
                }
            } else {
                holder1.discountLayout.setVisibility(View.GONE);
            }

            // The background can be set up to three times below and the last call wins: type "1"
            // gives the machine background, otherwise the man one; a new user then gets the
            // new-user one; a non-empty purchase expire limit resets it to new-user or machine. A
            // non-new-user item of type "2" with a purchase limit therefore ends with the machine
            // background.
            if ("1".equals(data.get(position).getType())) {
                holder1.backgroundLayout.setBackgroundResource(R.drawable.bg_card_list_buy_machine);
            } else {
                holder1.backgroundLayout.setBackgroundResource(R.drawable.bg_card_list_buy_man);
            }

            // New users see the validity window instead of the card limit; both layouts are
            // toggled in each branch so a recycled row keeps no state from the other case.
            if (data.get(position).isNewUser()) {
                holder1.newUserTip.setVisibility(View.VISIBLE);
                holder1.backgroundLayout.setBackgroundResource(R.drawable.bg_card_list_buy_new_user);
                holder1.limitLayout.setVisibility(View.GONE);
                holder1.validLayout.setVisibility(View.VISIBLE);
                // The begin and expire times are each formatted and joined with a dash.
                String time = TimeUtils.formatTime(data.get(position).getValidBeginTime()) + "—" + TimeUtils.formatTime(data.get(position).getExpireTime());
                holder1.validText.setText(time);
                // The content entity, its detail and the quota list are dereferenced here without
                // null checks, so new-user items must carry them; a non-empty list replaces the
                // card name with the first quota's description.
                if (data.get(position).getContentEntity().getDetail().getQuotaBuilders().size() > 0) {
                    holder1.nameText.setText(data.get(position).getContentEntity().getDetail().getQuotaBuilders().get(0).getDescription());
                }
            } else {
                holder1.limitLayout.setVisibility(View.VISIBLE);
                holder1.validLayout.setVisibility(View.GONE);
                holder1.newUserTip.setVisibility(View.GONE);
                // Non-new users see the card expire limit after a fixed literal prefix.
                holder1.limitText.setText("购卡后" + data.get(position).getCardExpireLimit());
            }
            if (!StringUtils.isEmpty(data.get(position).getPurchaseExpireLimit())) {
                // The limited-time string is only written to the error log, tagged with "s" plus
                // its length; on screen only the background changes.
                String time = "限时: " + data.get(position).getExpectTime();
                LogUtils.e("s" + time.length(), time);
                if (data.get(position).isNewUser()) {
                    holder1.backgroundLayout.setBackgroundResource(R.drawable.bg_card_list_buy_new_user);
                } else {
                    holder1.backgroundLayout.setBackgroundResource(R.drawable.bg_card_list_buy_machine);
                }

            }
        } else if (data != null && holder instanceof FestViewHolder) {
            // The festival layout has no discount or double11 views, so this branch handles only
            // prices, product-specific backgrounds and the limit flag.
            FestViewHolder holder1 = (FestViewHolder) holder;
            holder1.originalPriceText.setText(data.get(position).getOriginalPrice());
            holder1.originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            holder1.originalPriceText.getPaint().setAntiAlias(true);//抗锯齿
            holder1.priceText.setText(data.get(position).getPrice());
            holder1.nameText.setText(data.get(position).getName());
            // The limit flag is hidden and the background captured when the holder was built is
            // restored first, because a recycled holder may still show a product-40 flag or
            // another product's background.
            holder1.limitFlag.setVisibility(View.GONE);
            holder1.backgroundLayout.setBackground(holder1.defaultBackground);
            // getProductId is called on directly, so it must be non-null. Ids "39" and "40" each
            // get their own background; any other id keeps the default.
            if (data.get(position).getProductId().equals("39")) {
                holder1.backgroundLayout.setBackgroundResource(R.drawable.bg_card_list_buy_double);
            }
            if (data.get(position).getProductId().equals("40")) {
                holder1.backgroundLayout.setBackgroundResource(R.drawable.bg_card_list_buy_double2);
                // The chain guards content, detail and the list for null, and the list for
                // emptiness, then reads entry 0.
                if (data.get(position).getContentEntity() != null
                        && data.get(position).getContentEntity().getDetail() != null
                        && data.get(position).getContentEntity().getDetail().getQuotaBuilders() != null
                        && data.get(position).getContentEntity().getDetail().getQuotaBuilders().size() > 0
                        && data.get(position).getContentEntity().getDetail().getQuotaBuilders().get(0).getUseType() == 1) {
                    // Reached only for product "40" whose first quota has use type 1.
                    holder1.limitFlag.setVisibility(View.VISIBLE);
                }
            }

            // Unlike the other branches, the name is never replaced by a quota description here.
            if (data.get(position).isNewUser()) {
                holder1.newUserTip.setVisibility(View.VISIBLE);
                holder1.limitLayout.setVisibility(View.GONE);
                holder1.validLayout.setVisibility(View.VISIBLE);
                String time = TimeUtils.formatTime(data.get(position).getValidBeginTime()) + "—" + TimeUtils.formatTime(data.get(position).getExpireTime());
                holder1.validText.setText(time);
            } else {
                holder1.limitLayout.setVisibility(View.VISIBLE);
                holder1.validLayout.setVisibility(View.GONE);
                holder1.newUserTip.setVisibility(View.GONE);
                holder1.limitText.setText("购卡后" + data.get(position).getCardExpireLimit());
            }
            // A non-empty purchase expire limit overrides any product background: product "39" for
            // a non-new user ends with the machine background.
            if (!StringUtils.isEmpty(data.get(position).getPurchaseExpireLimit())) {
                String time = "限时: " + data.get(position).getExpectTime();
                LogUtils.e("s" + time.length(), time);
                if (data.get(position).isNewUser()) {
                    holder1.backgroundLayout.setBackgroundResource(R.drawable.bg_card_list_buy_new_user);
                } else {
                    holder1.backgroundLayout.setBackgroundResource(R.drawable.bg_card_list_buy_machine);
                }

            }
        } else if (data != null && holder instanceof ViewHolder4) {
            // The cardlist4 branch adds tag icons and a gifts discount label, and it sets the
            // background only for new users or items with a purchase limit.
            ViewHolder4 holder1 = (ViewHolder4) holder;
            holder1.originalPriceText.setText(data.get(position).getOriginalPrice());
            holder1.originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            holder1.originalPriceText.getPaint().setAntiAlias(true);//抗锯齿
            holder1.priceText.setText(data.get(position).getPrice());
            holder1.nameText.setText(data.get(position).getName());

            // Notes are compared with two literal strings to show one of two tag icons, or
            // neither. TextUtils.equals accepts null notes, but the content entity and its detail
            // are dereferenced directly and must be present.
            if (TextUtils.equals("人气最高", data.get(position).getContentEntity().getDetail().getNotes())) {
                holder1.tag1Icon.setVisibility(View.VISIBLE);
                holder1.tag2Icon.setVisibility(View.GONE);
            } else if (TextUtils.equals("影视后期人员首选", data.get(position).getContentEntity().getDetail().getNotes())) {
                holder1.tag1Icon.setVisibility(View.GONE);
                holder1.tag2Icon.setVisibility(View.VISIBLE);
            } else {
                holder1.tag1Icon.setVisibility(View.GONE);
                holder1.tag2Icon.setVisibility(View.GONE);
            }

            // Made visible first, so each case below only restyles it or hides it.
            holder1.giftsDiscountText.setVisibility(View.VISIBLE);
            if (data.get(position).isShowIconWithDouble11()){
                // The double11 case shows only the icon background, clearing any text a recycled
                // row left behind.
                holder1.giftsDiscountText.setBackground(ResourceUtils.getDrawable(R.drawable.icon_doubl_11_machine));
                holder1.giftsDiscountText.setText("");
            } else {
                if (TextUtils.isEmpty(data.get(position).getPreferentialDesc())) {
                    // INVISIBLE keeps the label's space in the layout, unlike GONE, so the row
                    // keeps the same geometry.
                    holder1.giftsDiscountText.setVisibility(View.INVISIBLE);
                } else {
                    holder1.giftsDiscountText.setBackground(ResourceUtils.getDrawable(R.drawable.discount_gifts_bg9));
                    holder1.giftsDiscountText.setText(data.get(position).getPreferentialDesc());
                }
            }
            CardContentEntity entity = data.get(position).getContentEntity();
            if (entity != null) {
                if (entity.getIsDiscount() == 1) {
                    holder1.discountLayout.setVisibility(View.VISIBLE);
                    holder1.discountText.setText(entity.getDiscount());
                } else {
                    holder1.discountLayout.setVisibility(View.GONE);
                }
            } else {
                holder1.discountLayout.setVisibility(View.GONE);
            }


            // Same new-user handling as the default branch, with the same need for a content
            // entity, detail and quota list.
            if (data.get(position).isNewUser()) {
                holder1.newUserTip.setVisibility(View.VISIBLE);
                holder1.backgroundLayout.setBackgroundResource(R.drawable.bg_card_list_buy_new_user);
                holder1.limitLayout.setVisibility(View.GONE);
                holder1.validLayout.setVisibility(View.VISIBLE);
                String time = TimeUtils.formatTime(data.get(position).getValidBeginTime()) + "—" + TimeUtils.formatTime(data.get(position).getExpireTime());
                holder1.validText.setText(time);
                if (data.get(position).getContentEntity().getDetail().getQuotaBuilders().size() > 0) {
                    holder1.nameText.setText(data.get(position).getContentEntity().getDetail().getQuotaBuilders().get(0).getDescription());
                }
            } else {
                holder1.limitLayout.setVisibility(View.VISIBLE);
                holder1.validLayout.setVisibility(View.GONE);
                holder1.newUserTip.setVisibility(View.GONE);
                holder1.limitText.setText("购卡后" + data.get(position).getCardExpireLimit());
            }
            // As in the other branches, a purchase expire limit sets the final background to
            // new-user or machine.
            if (!StringUtils.isEmpty(data.get(position).getPurchaseExpireLimit())) {
                String time = "限时: " + data.get(position).getExpectTime();
                LogUtils.e("s" + time.length(), time);
                if (data.get(position).isNewUser()) {
                    holder1.backgroundLayout.setBackgroundResource(R.drawable.bg_card_list_buy_new_user);
                } else {
                    holder1.backgroundLayout.setBackgroundResource(R.drawable.bg_card_list_buy_machine);
                }

            }
        }
    }

    /**
     * Holder for the festival layout; it looks its views up once and sets itself as the row's
     * click listener.
     */
    public class FestViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView buyButton, limitText, nameText, priceText, originalPriceText, newUserTip,
                validText,limitFlag;
        private ItemClickListener itemClickListener;
        private LinearLayout validLayout, limitLayout;
        private RelativeLayout backgroundLayout;
        private Drawable defaultBackground;

        public FestViewHolder(View itemView, ItemClickListener itemClickListener) {
            super(itemView);
            this.itemClickListener = itemClickListener;
            buyButton = itemView.findViewById(R.id.btn_buycard);
            limitText = itemView.findViewById(R.id.tv_cardlimit);
            limitFlag = itemView.findViewById(R.id.tv_limit);
            nameText = itemView.findViewById(R.id.tv_cardname);
            priceText = itemView.findViewById(R.id.tv_cardprice);
            originalPriceText = itemView.findViewById(R.id.tv_cardoldprice);
            backgroundLayout = itemView.findViewById(R.id.bg_layout);
            // Captured before any bind changes it; this is the background restored for product ids
            // other than "39" and "40".
            defaultBackground = backgroundLayout.getBackground();
            newUserTip = itemView.findViewById(R.id.tip_new_user_can_buy);
            validLayout = itemView.findViewById(R.id.card_buy_item_valid_layout);
            limitLayout = itemView.findViewById(R.id.card_buy_item_limit_layout);
            validText = itemView.findViewById(R.id.tv_cardvalid);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }

    /**
     * Holder for the cardlist4 layout, adding the two tag icons and the gifts discount label to
     * the common card views.
     */
    public class ViewHolder4 extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView buyButton, limitText, nameText, priceText, originalPriceText,
                newUserTip, validText, discountText, giftsDiscountText;
        private ItemClickListener itemClickListener;
        private LinearLayout validLayout, limitLayout;
        private ImageView tag1Icon, tag2Icon;
        private RelativeLayout backgroundLayout, discountLayout;

        public ViewHolder4(View itemView, ItemClickListener itemClickListener) {
            super(itemView);
            this.itemClickListener = itemClickListener;
            tag1Icon = itemView.findViewById(R.id.tag1_iv);
            tag2Icon = itemView.findViewById(R.id.tag2_iv);
            giftsDiscountText = itemView.findViewById(R.id.discount_gifts_tv);
            buyButton = itemView.findViewById(R.id.btn_buycard);
            limitText = itemView.findViewById(R.id.tv_cardlimit);
            nameText = itemView.findViewById(R.id.tv_cardname);
            priceText = itemView.findViewById(R.id.tv_cardprice);
            originalPriceText = itemView.findViewById(R.id.tv_cardoldprice);
            backgroundLayout = itemView.findViewById(R.id.bg_layout);
            newUserTip = itemView.findViewById(R.id.tip_new_user_can_buy);
            validLayout = itemView.findViewById(R.id.card_buy_item_valid_layout);
            limitLayout = itemView.findViewById(R.id.card_buy_item_limit_layout);
            validText = itemView.findViewById(R.id.tv_cardvalid);
            discountLayout = itemView.findViewById(R.id.relative_discount);
            discountText = itemView.findViewById(R.id.text_discount);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }

    /**
     * Holder for the default cardlist layout, with the year-hot price layout, double11 icon and
     * the content layout whose padding bind adjusts.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView buyButton, limitText, nameText, priceText, originalPriceText,
                newUserTip, discountPriceText, validText, discountText;
        private ItemClickListener itemClickListener;
        private LinearLayout validLayout, limitLayout;
        private RelativeLayout cxLayout, contentLayout, backgroundLayout, discountLayout;
        private ImageView double11Icon;

        public ViewHolder(View itemView, ItemClickListener itemClickListener) {
            super(itemView);
            this.itemClickListener = itemClickListener;
            buyButton = itemView.findViewById(R.id.btn_buycard);
            limitText = itemView.findViewById(R.id.tv_cardlimit);
            nameText = itemView.findViewById(R.id.tv_cardname);
            priceText = itemView.findViewById(R.id.tv_cardprice);
            originalPriceText = itemView.findViewById(R.id.tv_cardoldprice);
            backgroundLayout = itemView.findViewById(R.id.bg_layout);
            newUserTip = itemView.findViewById(R.id.tip_new_user_can_buy);
            discountPriceText = itemView.findViewById(R.id.tv_discountprice);
            cxLayout = itemView.findViewById(R.id.layout_cx);
            validLayout = itemView.findViewById(R.id.card_buy_item_valid_layout);
            limitLayout = itemView.findViewById(R.id.card_buy_item_limit_layout);
            validText = itemView.findViewById(R.id.tv_cardvalid);
            contentLayout = itemView.findViewById(R.id.content);
            double11Icon = itemView.findViewById(R.id.show_double_11);
            discountLayout = itemView.findViewById(R.id.relative_discount);
            discountText = itemView.findViewById(R.id.text_discount);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }


    /**
     * Holder for the action618 layout; it looks up no views, and onBindViewHolder fills nothing in
     * it.
     */
    public class ImageHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ItemClickListener itemClickListener;

        public ImageHolder(View itemView, ItemClickListener itemClickListener) {
            super(itemView);
            this.itemClickListener = itemClickListener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                // Reports position 0 whichever row was tapped.
                itemClickListener.onItemClick(v, 0);
            }
        }
    }

    /**
     * Shared by every holder; callers subclass it and implement the single abstract method, which
     * receives the tapped row view and its position.
     */
    public abstract static class ItemClickListener {
        public abstract void onItemClick(View view, int position);
    }
}
