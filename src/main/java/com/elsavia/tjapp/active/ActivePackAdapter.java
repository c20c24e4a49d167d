/*
 * Shows a list of promotional cards, each styled by two flags read from its item: whether it is
 * available, and whether it is the aiqiyi kind or the vip kind. onCreateViewHolder always inflates
 * one card layout into a CardViewHolder, so onBindViewHolder can cast every holder and pass it to
 * bindCard. The use button forwards taps to an optional OnCardClickListener set through
 * setItemClickListener, and does so only for available cards.
 */
package com.elsavia.tjapp.active;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.R;

import java.util.List;

public class ActivePackAdapter extends RecyclerView.Adapter {

    private Context mContext;

    /**
     * The caller's list is kept by reference, so changes the caller makes to it appear after a
     * notify call.
     */
    private List<ActivePackItem> mList;

    private OnCardClickListener clickListener;

    /**
     * Receives taps on an available card's button, split by card kind; position is the adapter
     * position captured when the row was bound.
     */
    interface OnCardClickListener {

        void onAiqiyiCardClick(int position);

        void onVipCardClick(int position);
    }

    public ActivePackAdapter(Context context, List<ActivePackItem> list) {
        this.mContext = context;
        this.mList = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createCardHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindCard((CardViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Icon, button background and text colors are chosen first by availability and then by kind,
     * giving four looks; for example, an unavailable vip card gets the vip invail icon, the orange
     * invail background and the FFC6B6 text color. The name and button text depend only on the
     * kind.
     */
    public void bindCard(@NonNull CardViewHolder holder, int position) {
        boolean isAvailable = mList.get(position).isAvailable();
        boolean isAiqiyi = mList.get(position).isAiqiyi();
        if (isAvailable) {
            holder.cardTypeIcon.setImageDrawable(mContext.getDrawable(isAiqiyi ? R.drawable.icon_active_pack_aiqiyi : R.drawable.icon_active_pack_vip));
            holder.useButton.setBackground(mContext.getDrawable(isAiqiyi ? R.drawable.bg_active_btn_green : R.drawable.bg_active_btn_orange));
            holder.cardNameView.setTextColor(mContext.getResources().getColor(isAiqiyi ? R.color.color_txt_6DAC06 : R.color.color_txt_FF7048));
            holder.cardDateView.setTextColor(mContext.getResources().getColor(isAiqiyi ? R.color.color_txt_6DAC06 : R.color.color_txt_FF7048));
        } else {
            holder.cardTypeIcon.setImageDrawable(mContext.getDrawable(isAiqiyi ? R.drawable.icon_active_pack_aiqiyi_invail : R.drawable.icon_active_pack_vip_invail));
            holder.useButton.setBackground(mContext.getDrawable(isAiqiyi ? R.drawable.bg_active_btn_green_unvail : R.drawable.bg_active_btn_orange_invail));
            holder.cardNameView.setTextColor(mContext.getResources().getColor(isAiqiyi ? R.color.color_txt_C5DE9B : R.color.color_txt_FFC6B6));
            holder.cardDateView.setTextColor(mContext.getResources().getColor(isAiqiyi ? R.color.color_txt_C5DE9B : R.color.color_txt_FFC6B6));
        }
        holder.cardNameView.setText(mContext.getText(isAiqiyi ? R.string.active_card_aiqiyi : R.string.active_card_dan));
        holder.useButton.setText(mContext.getText(isAiqiyi ? R.string.active_card_used : R.string.active_card_detail));
        // Both states set the icon's visibility because holders are reused; the icon marks
        // unavailable cards.
        holder.getStateIcon().setVisibility(isAvailable ? View.GONE : View.VISIBLE);
        // The listener captures isAvailable, isAiqiyi and position at bind time, so it reflects
        // the row only until the row is rebound; taps on unavailable cards, or taps made while no
        // listener is set, do nothing.
        holder.useButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener == null) {
                    return;
                }
                if (isAvailable) {
                    if (isAiqiyi) {
                        clickListener.onAiqiyiCardClick(position);
                    } else {
                        clickListener.onVipCardClick(position);
                    }
                }
            }
        });
    }

    @NonNull
    public CardViewHolder createCardHolder(@NonNull ViewGroup parent, int viewType) {
        // Every viewType gets the same item_active_pack layout, which is why the cast in
        // onBindViewHolder holds.
        return new CardViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_active_pack, parent, false));
    }

    class CardViewHolder extends RecyclerView.ViewHolder {

        private ImageView cardTypeIcon;
        private TextView cardNameView;
        private TextView cardDateView;
        private TextView useButton;
        private ImageView stateIcon;

        public ImageView getStateIcon() {
            return stateIcon;
        }

        public CardViewHolder(@NonNull View view) {
            super(view);
            cardTypeIcon = view.findViewById(R.id.iv_card_type);
            cardNameView = view.findViewById(R.id.tv_card_name);
            cardDateView = view.findViewById(R.id.tv_card_date);
            useButton = view.findViewById(R.id.tv_card_use);
            stateIcon = view.findViewById(R.id.iv_card_state);
        }
    }

    /**
     * 设置卡片按钮点击事件的回调
     */
    public void setItemClickListener(OnCardClickListener listener) {
        // Can be set before or after binding, because each click reads the field when the tap
        // happens; passing null silences all buttons.
        this.clickListener = listener;
    }
}
