/*
 * Shows the order items of one invoice in a RecyclerView, one row per item of a list that the
 * constructor stores by reference. onCreateViewHolder hands off to createHolder, which inflates
 * the order row and caches its views in a ViewHolder. onBindViewHolder casts and hands off to
 * fillHolder, which fills in price, name, duration and a source label and picks which bottom view
 * the row shows. Only the last row shows bottomViewTwo; every other row shows bottomView.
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
import com.elsavia.tjapp.utils.ResUtils;
import com.elsavia.tjapp.utils.DateUtil;
import com.elsavia.tjapp.utils.text.StringUtils;

import java.text.DecimalFormat;
import java.util.List;

public class InvoiceDetailOrderAdapter extends RecyclerView.Adapter {
    /**
     * Held by reference and read on every call, so the caller's later changes show up only after
     * the caller notifies the adapter.
     */
    private List<InvoiceHistroyViewModle.OrderItem> mList;
    private Context mContext;

    public InvoiceDetailOrderAdapter(Context context, List<InvoiceHistroyViewModle.OrderItem> list) {
        mContext = context;
        mList = list;
    }

    /**
     * attachToRoot is false because RecyclerView adds the row itself; parent is still passed so
     * the row gets layout params that suit it.
     */
    public ViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_my_invoice_detail_order, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Binds one order row. Price gets two decimals, e.g. "12.5" shows as "12.50". A price that is
     * not a number makes Float.parseFloat throw NumberFormatException. A null price clears
     * moneyView.
     */
    public void fillHolder(ViewHolder viewHolder, final int position) {
        // An out-of-range position throws IndexOutOfBoundsException; a null item skips binding, so
        // a recycled holder keeps the previous row's text.
        final InvoiceHistroyViewModle.OrderItem invoiceHistroyViewModle = mList.get(position);
        if (viewHolder instanceof ViewHolder && invoiceHistroyViewModle != null) {
            ViewHolder holder = (ViewHolder) viewHolder;
            // DecimalFormat rounds HALF_EVEN by default, and the price first passes through float,
            // so extra decimals may round off, e.g. "3" shows as "3.00".
            DecimalFormat df = new DecimalFormat("0.00");
            if (invoiceHistroyViewModle.getPrice() != null) {
                String price = df.format(Float.parseFloat(invoiceHistroyViewModle.getPrice()));
                holder.moneyView.setText(price + "");
            } else {
                holder.moneyView.setText("");
            }
            holder.nameView.setText(invoiceHistroyViewModle.getOrderName());
            // The text "null", in any case, marks a missing duration; then timeView is left as it
            // is, so a recycled row keeps its earlier duration.
            if (!invoiceHistroyViewModle.getOrderDuration().equalsIgnoreCase("null")) {
                holder.timeView.setText(DateUtil.formatDuration(invoiceHistroyViewModle.getOrderDuration()));
            }
            holder.nameView.setText(invoiceHistroyViewModle.getOrderName());
            String source = "";
            // Source codes map to labels: "5" app, "1" record_treasure, "2" web, "6" tellador,
            // "7" m1s. Any other code leaves source empty.
            if ("5".equalsIgnoreCase(invoiceHistroyViewModle.getOrderFrom())) {
                source = ResUtils.getString(R.string.app);
            } else if ("1".equalsIgnoreCase(invoiceHistroyViewModle.getOrderFrom())) {
                source = ResUtils.getString(R.string.record_treasure);
            } else if ("2".equalsIgnoreCase(invoiceHistroyViewModle.getOrderFrom())) {
                source = ResUtils.getString(R.string.web);
            } else if ("6".equalsIgnoreCase(invoiceHistroyViewModle.getOrderFrom())) {
                source = ResUtils.getString(R.string.tellador);
            } else if ("7".equalsIgnoreCase(invoiceHistroyViewModle.getOrderFrom())) {
                source = ResUtils.getString(R.string.m1s);
            }

            // Category "1" formats web_desc with the source and the machine string, "2" with the
            // source and the labour string, and "3" joins source and machine directly; any other
            // category leaves the type text empty.
            String orderSource = "";
            if (StringUtils.equals(invoiceHistroyViewModle.getOrderCategory(), "1")) {
                orderSource = StringUtils.getString(R.string.web_desc, source, StringUtils.getString(R.string.machine));
            }
            if (StringUtils.equals(invoiceHistroyViewModle.getOrderCategory(), "2")) {
                orderSource = StringUtils.getString(R.string.web_desc, source, StringUtils.getString(R.string.labour));
            }

            if (StringUtils.equals(invoiceHistroyViewModle.getOrderCategory(), "3")) {
                orderSource = source + StringUtils.getString(R.string.machine);
            }
            holder.typeView.setText(orderSource);

            // Both views get their visibility set on every bind, so a recycled holder never keeps
            // another position's state; with 3 items, positions 0 and 1 show bottomView and
            // position 2 shows bottomViewTwo.
            if (mList.size() - 1 >= 0) {
                if (position == mList.size() - 1) {
                    holder.bottomView.setVisibility(View.GONE);
                    holder.bottomViewTwo.setVisibility(View.VISIBLE);
                } else {
                    holder.bottomView.setVisibility(View.VISIBLE);
                    holder.bottomViewTwo.setVisibility(View.GONE);
                }
            }
        }
    }


    @Override
    public int getItemCount() {
        // One row per list item, with no extra header or empty-state row.
        return mList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = createHolder(parent, viewType);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder here comes from createHolder, so the cast holds.
        fillHolder((ViewHolder) holder, position);
    }

    /**
     * Looks up the six row views once when the holder is created, so binds don't search the
     * hierarchy again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView nameView;
        private TextView timeView;
        private TextView typeView;
        private TextView moneyView;
        private View bottomView;
        private View bottomViewTwo;
        private int position = 0;

        public ViewHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.item_invoice_detail_name);
            timeView = (TextView) view.findViewById(R.id.item_invoice_detail_time);
            typeView = (TextView) view.findViewById(R.id.item_invoice_detail_type);
            moneyView = (TextView) view.findViewById(R.id.item_invoice_detail_money);
            bottomView = (View) view.findViewById(R.id.item_invoice_detail_botview);
            bottomViewTwo = (View) view.findViewById(R.id.item_invoice_detail_botviewtwo);
        }

        @Override
        public void onClick(View v) {

        }
    }
}
