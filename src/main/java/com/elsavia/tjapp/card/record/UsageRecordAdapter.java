/*
 * Binds each usage record to a row showing order name, order ID, signed amount, refund marker,
 * month/day date and a divider. The card type is fixed when the adapter is constructed and decides
 * how formatAmount renders each record. items is held by reference, not copied, so its owner can
 * refill it and then notify the adapter.
 */
package com.elsavia.tjapp.card.record;

import android.app.Activity;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.usercenter.card.model.CardEntity;
import com.elsavia.tjapp.usercenter.card.model.UsageRecordEntity;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.DateFormatUtils;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 使用记录adapter
 */
class UsageRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private CardEntity usageCard;
    private int cardType;
    private List<UsageRecordEntity> items;

    public UsageRecordAdapter(WeakReference<Activity> reference, List<UsageRecordEntity> items, CardEntity card) {
        this.items = items;
        this.usageCard = card;
        // King cards count as type 1; other cards parse their type string, and a non-numeric type
        // throws NumberFormatException here.
        this.cardType = usageCard.isKingCard() ? 1 : Integer.valueOf(usageCard.getType());
    }

    /**
     * 按卡类型格式化使用的时长/金额
     */
    private SpannableString formatAmount(UsageRecordEntity usageRecord, int cardType) {
        // King cards use the record's duration instead of its quantity; the double value is
        // truncated when cast to long.
        if (usageCard.isKingCard()) {
            String remainDuration = DateFormatUtils.formatSignedDuration((long) (double) usageRecord.getDuration());
            String content;
            if (usageRecord.getType() == 2) {
                //补偿
                content = "+" + remainDuration;
            } else {
                content = "-" + remainDuration;
            }
            return new SpannableString(content);
        }

        // Record type 2 gets a "+" prefix and every other record type gets "-"; the same rule
        // repeats in each card-type branch below.
        if (cardType == 1) {
            String quantity = DateFormatUtils.formatSignedDuration((long) usageRecord.getQuantity());
            String content;
            if (usageRecord.getType() == 2) {
                //补偿
                content = "+" + quantity;
            } else {
                content = "-" + quantity;
            }
            return new SpannableString(content);
        }

        if (cardType == 2) {
            // Money is always shown with two decimals, so 5 becomes "5.00", followed by the sign
            // and the currency symbol.
            String str_money = String.format("%.2f", usageRecord.getMoney());
            String symbol = ResourceUtils.getString(R.string.rmb);
            String content;

            if (usageRecord.getType() == 2) {
                //补偿
                content = "+" + symbol + str_money;
            } else {
                content = "-" + symbol + str_money;
            }
            return new SpannableString(content);
        }

        if (cardType == 3) {
            String quantity = DateFormatUtils.formatSignedDuration((long) usageRecord.getQuantity());
            String content;
            if (usageRecord.getType() == 2) {
                //补偿
                content = "+" + quantity;
            } else {
                content = "-" + quantity;
            }
            return new SpannableString(content);
        }
        // Card types other than 1, 2 or 3 give null text.
        return null;
    }


    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        UsageRecordEntity item = items.get(position);
        ItemViewHolder viewHolder = (ItemViewHolder) holder;
        // Hides the divider under the last row only.
        if (position == items.size() - 1) {
            viewHolder.getLineView().setVisibility(View.GONE);
        } else {
            viewHolder.getLineView().setVisibility(View.VISIBLE);
        }
        viewHolder.getOrderNameView().setText(item.getOrderName());
        viewHolder.getCardIdView().setText(item.getOrderId());
        // The refund marker appears only for non-king cards on records of type 2; INVISIBLE keeps
        // its space so rows stay aligned.
        viewHolder.getRefundView().setVisibility(usageCard.isKingCard() ? View.INVISIBLE : (item.getType() == 2 ? View.VISIBLE : View.INVISIBLE));
        viewHolder.getTimeView().setText(formatAmount(item, cardType));
        String dateStr = "";
        if (usageCard.isKingCard()) {
            // King cards take their date from createTime and other cards from recordTime. Either
            // must hold a numeric string, because Long.parseLong throws on other text; a null
            // value shows an empty date.
            dateStr = item.getCreateTime() == null ? "" : DateFormatUtils.formatMonthSlashDay(Long.parseLong(item.getCreateTime()));
        } else {
            dateStr = item.getRecordTime() == null ? "" : DateFormatUtils.formatMonthSlashDay(Long.parseLong(item.getRecordTime()));
        }
        viewHolder.getDateView().setText(dateStr);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_usage_record, parent, false));
    }

    /**
     * Looks up each row's views once at creation, so binding only sets their contents.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView cardIdView;
        private TextView dateView;
        private TextView refundView;
        private TextView orderNameView;
        private TextView timeView;
        private View lineView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            dateView = (TextView) itemView.findViewById(R.id.date);
            cardIdView = (TextView) itemView.findViewById(R.id.cardId);
            refundView = (TextView) itemView.findViewById(R.id.isShowRefund);
            orderNameView = (TextView) itemView.findViewById(R.id.orderName);
            timeView = (TextView) itemView.findViewById(R.id.time);
            lineView = itemView.findViewById(R.id.line);
        }

        public TextView getCardIdView() {
            return cardIdView;
        }

        public TextView getDateView() {
            return dateView;
        }

        public TextView getRefundView() {
            return refundView;
        }

        public View getLineView() {
            return lineView;
        }

        public TextView getOrderNameView() {
            return orderNameView;
        }

        public TextView getTimeView() {
            return timeView;
        }
    }
}
