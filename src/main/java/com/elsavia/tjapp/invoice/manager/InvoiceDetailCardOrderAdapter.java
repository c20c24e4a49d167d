/*
 * Turns a list of invoice orders into rows showing each order's name and price, with the last row
 * using a different divider. The constructor keeps the list reference it is given, so a caller
 * that fills that list later and calls notifyDataSetChanged sees its rows here. onCreateViewHolder
 * and onBindViewHolder delegate to the card-specific create and bind methods.
 */
package com.elsavia.tjapp.invoice.manager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.usercenter.invoice.viewmodle.InvoiceHistroyViewModle;

import java.text.DecimalFormat;
import java.util.List;

public class InvoiceDetailCardOrderAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private List<InvoiceHistroyViewModle.InvoiceOrderContent> mList;

    public InvoiceDetailCardOrderAdapter(Context context, List<InvoiceHistroyViewModle.InvoiceOrderContent> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCardViewHolder(parent, viewType);
    }

    /**
     * viewType is ignored; every row is inflated from the same card layout.
     */
    public ViewHolder createCardViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_invoice_card_detail, parent, false);
        return new ViewHolder(inflate);
    }

    public void bindCardViewHolder(ViewHolder holder, int position) {
        InvoiceHistroyViewModle.InvoiceOrderContent bean = mList.get(position);
        if (!(holder instanceof ViewHolder)) {
            return;
        }
        // A null entry returns early, so a recycled holder keeps the text from its previous
        // binding.
        if (bean == null) return;
        DecimalFormat df = new DecimalFormat("0.00");
        // A non-null price is parsed as a float and shown with two decimals, so "8" becomes
        // "8.00"; a null price clears the text.
        if (bean.getPrice() != null) {
            String price = df.format(Float.parseFloat(bean.getPrice()));
            holder.moneyText.setText(price + "");
        } else {
            holder.moneyText.setText("");
        }
        holder.nameText.setText(bean.getOrderName());
        if (mList.size() - 1 >= 0) {
            // Only the last position shows lineTwo; with three items, positions 0 and 1 show
            // lineOne and position 2 shows lineTwo.
            if (position == mList.size() - 1) {
                holder.lineOne.setVisibility(View.GONE);
                holder.lineTwo.setVisibility(View.VISIBLE);
            } else {
                holder.lineOne.setVisibility(View.VISIBLE);
                holder.lineTwo.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates this adapter's ViewHolder.
        bindCardViewHolder((ViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Looks up the name, price and two divider views once per inflated row, so binding only sets
     * their content.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private int selectedIndex = 0;
        private TextView nameText;
        private TextView moneyText;
        private View lineOne;
        private View lineTwo;

        public ViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.item_invoice_card_detail_name);
            moneyText = (TextView) itemView.findViewById(R.id.item_invoice_card_detail_money);
            lineOne = itemView.findViewById(R.id.item_invoice_card_line_one);
            lineTwo = itemView.findViewById(R.id.item_invoice_card_line_two);
        }

        @Override
        public void onClick(View v) {

        }
    }
}
