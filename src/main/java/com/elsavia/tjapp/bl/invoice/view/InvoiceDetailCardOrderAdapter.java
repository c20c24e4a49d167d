/*
 * Fills one row per order item with the item's name and its price at two decimals. The last row
 * shows a different divider from the rest. Rows are inflated from item_invoice_card_detail and
 * bound by position from the list given to the constructor.
 */
package com.elsavia.tjapp.bl.invoice.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.bl.invoice.viewmodle.InvoiceHistroyViewModle;

import java.text.DecimalFormat;
import java.util.List;

public class InvoiceDetailCardOrderAdapter extends RecyclerView.Adapter {

    private Context mContext;
    /**
     * The constructor stores the caller's list reference, so the caller's changes appear after a
     * notify call.
     */
    private List<InvoiceHistroyViewModle.OrderItem> mList;

    public InvoiceDetailCardOrderAdapter(Context context, List<InvoiceHistroyViewModle.OrderItem> list) {
        this.mContext = context;
        this.mList = list;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private int mPosition = 0;
        private TextView nameView;//商品名称
        private TextView moneyView;//单价
        private View lineOne;//第一条线
        private View lineTwo;//第二条线

        public ViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.item_invoice_card_detail_name);
            moneyView = (TextView) itemView.findViewById(R.id.item_invoice_card_detail_money);
            lineOne = itemView.findViewById(R.id.item_invoice_card_line_one);
            lineTwo = itemView.findViewById(R.id.item_invoice_card_line_two);
        }

        @Override
        public void onClick(View view) {
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_invoice_card_detail, parent, false);
        return new ViewHolder(itemView);
    }

    public void bindViewHolder(ViewHolder holder, int position) {
        InvoiceHistroyViewModle.OrderItem item = mList.get(position);
        // A null item is skipped, so a recycled row keeps whatever it showed before.
        if (holder instanceof ViewHolder && item != null) {
            DecimalFormat df = new DecimalFormat("0.00");

            // A null price clears the view, and a non-numeric one throws. For example, "8" shows
            // as "8.00".
            if (item.getPrice() != null) {
                String moeny = df.format(Float.parseFloat(item.getPrice()));
                holder.moneyView.setText(moeny + "");
            } else {
                holder.moneyView.setText("");
            }

            holder.nameView.setText(item.getOrderName());

            if (mList.size() - 1 >= 0) {
                // Only the last row shows lineTwo. Every other row shows lineOne.
                if (position == mList.size() - 1) {
                    holder.lineOne.setVisibility(View.GONE);
                    holder.lineTwo.setVisibility(View.VISIBLE);
                } else {
                    holder.lineOne.setVisibility(View.VISIBLE);
                    holder.lineTwo.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // The count is read from the shared list on each call.
        return mList.size();
    }
}
