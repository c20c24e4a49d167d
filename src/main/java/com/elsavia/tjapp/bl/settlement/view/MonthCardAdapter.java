/*
 * Shows a list of sub-goods as single-choice cards, each row showing a period description, a sell
 * price, a struck-through original price and optional badges. The selection is stored on the
 * SubGoods objects through setSelect, so the adapter changes the items of the list it was given. A
 * row click clears every item, marks the clicked one, tells the OnCardSelectListener and redraws
 * all rows, while clearSelection clears without any callback. The cardType given to the
 * constructor only picks the header background.
 */
package com.elsavia.tjapp.bl.settlement.view;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.entity.RecommendCardsEntity;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.DecimalFormatUtils;

import java.util.ArrayList;
import java.util.List;

import app.databinding.ItemMonthCardTypeBinding;

public class MonthCardAdapter extends RecyclerView.Adapter<MonthCardAdapter.MonthCardViewHolder> {


    /**
     * Replaced by the constructor's list, which must not be null because getItemCount and every
     * bind read it directly.
     */
    List<RecommendCardsEntity.SubGoods> goods = new ArrayList<>();
    private OnCardSelectListener listener;
    /**
     * Value 4 selects bg_month_card_select for the header; any other value selects
     * bg_month_card_enjoy_select.
     */
    private int cardType;

    public MonthCardAdapter(List<RecommendCardsEntity.SubGoods> list, int cardType) {
        this.goods = list;
        this.cardType = cardType;
    }

    /**
     * Unmarks every item and redraws all rows; the listener is not called.
     */
    public void clearSelection() {
        for (RecommendCardsEntity.SubGoods sub : goods) {
            sub.setSelect(false);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MonthCardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_month_card_type, parent, false);
        return new MonthCardViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MonthCardViewHolder holder, int position) {
        RecommendCardsEntity.SubGoods mBean = goods.get(position);
        holder.binding.noteText.setText(mBean.getPeriodDesc());
        holder.binding.valueText.setText(DecimalFormatUtils.formatDecimal(mBean.getSellPrice()));
        // setPaintFlags replaces the whole flag set, which drops anti-aliasing, so the next line
        // turns it back on for the struck-through price.
        holder.binding.labelText.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        holder.binding.labelText.getPaint().setAntiAlias(true);
        holder.binding.labelText.setText("¥" + DecimalFormatUtils.formatDecimal(mBean.getOriginalPrice()));
        // The discount area shows only when the original price is higher, e.g. 30 against 25;
        // equal prices use INVISIBLE, so the row keeps its height.
        if (mBean.getOriginalPrice() > mBean.getSellPrice()) {
            holder.binding.bodyLayout.setVisibility(View.VISIBLE);
        } else {
            holder.binding.bodyLayout.setVisibility(View.INVISIBLE);
        }
        // Only the last row shows the divider: with three items, only position 2.
        holder.binding.divider.setVisibility(goods.size() - 1 == position ? View.VISIBLE : View.GONE);
        holder.binding.iconTwo.setVisibility(mBean.isFirstPrice() ? View.VISIBLE : View.GONE);
        if (cardType != 4) {
            holder.binding.headerLayout.setBackground(ResourceUtils.getDrawable(R.drawable.bg_month_card_enjoy_select));
        } else {
            holder.binding.headerLayout.setBackground(ResourceUtils.getDrawable(R.drawable.bg_month_card_select));
        }
        // Both branches set the state, so a recycled holder never keeps the selection of the row
        // it showed before.
        if (mBean.isSelect()) {
            holder.binding.headerLayout.setSelected(true);
        } else {
            holder.binding.headerLayout.setSelected(false);
        }
        holder.binding.iconOne.setVisibility(mBean.isShowConner() ? View.VISIBLE : View.GONE);
        // The corner image is loaded only when the corner is shown and has a non-empty URL.
        if (mBean.isShowConner() && !TextUtils.isEmpty(mBean.getConnerPicUrl())) {
            Glide.with(holder.binding.iconOne)
                    .load(mBean.getConnerPicUrl())
                    .into(holder.binding.iconOne);
        }

        holder.binding.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Single choice: every item is unmarked before the clicked one is set, and the
                // full refresh below also redraws the row that was selected before.
                for (RecommendCardsEntity.SubGoods sub : goods) {
                    sub.setSelect(false);
                }
                goods.get(position).setSelect(true);
                if (listener != null) {
                    listener.onCardSelected(position, mBean);
                }
                notifyDataSetChanged();
            }
        });
    }

    public void setListener(OnCardSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return goods.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    public static class MonthCardViewHolder extends RecyclerView.ViewHolder {

        ItemMonthCardTypeBinding binding;

        public MonthCardViewHolder(@NonNull View itemView) {
            super(itemView);
            // The binding is created from the inflated item view, so item_month_card_type must be
            // a data-binding layout.
            binding = (ItemMonthCardTypeBinding) DataBindingUtil.bind(itemView);
        }
    }

    public interface OnCardSelectListener {
        void onCardSelected(int position, RecommendCardsEntity.SubGoods mlt);
    }
}
