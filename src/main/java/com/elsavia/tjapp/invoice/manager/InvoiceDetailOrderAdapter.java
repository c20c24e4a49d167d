/*
 * Turns a list of invoice orders into detailed rows showing name, price, duration, and a category
 * line built from each order's source and category codes. The constructor keeps the list reference
 * it is given, so a caller that fills it later and notifies sees the new rows. Binding formats the
 * price to two decimals and gives only the last row the alternate divider.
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
import com.elsavia.tjapp.utils.DateUtils;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.text.StringUtils;

import java.text.DecimalFormat;
import java.util.List;

public class InvoiceDetailOrderAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private List<InvoiceHistroyViewModle.InvoiceOrderContent> mList;

    public InvoiceDetailOrderAdapter(Context context, List<InvoiceHistroyViewModle.InvoiceOrderContent> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createOrderViewHolder(parent, viewType);
    }

    public ViewHolder createOrderViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored; every row uses the same detail layout.
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_my_invoice_detail_order, parent, false);
        return new ViewHolder(inflate);
    }

    public void bindOrderViewHolder(ViewHolder holder, int position) {
        InvoiceHistroyViewModle.InvoiceOrderContent bean = mList.get(position);
        if (!(holder instanceof ViewHolder)) {
            return;
        }
        // A null entry returns early, leaving a recycled holder with its previous content.
        if (bean == null) return;
        DecimalFormat df = new DecimalFormat("0.00");
        // The price is parsed as a float and formatted as "0.00", so "15" shows "15.00"; a null
        // price clears the text.
        if (bean.getPrice() != null) {
            String price = df.format(Float.parseFloat(bean.getPrice()));
            holder.moneyText.setText(price + "");
        } else {
            holder.moneyText.setText("");
        }

        holder.nameText.setText(bean.getOrderName());

        // A duration equal to the text "null" (any case) leaves timeText as last bound; any other
        // value is formatted by DateUtils.formatDuration.
        if (!bean.getOrderDuration().equalsIgnoreCase("null")) {
            holder.timeText.setText(DateUtils.formatDuration(bean.getOrderDuration()));
        }
        holder.nameText.setText(bean.getOrderName());

        // map the order source code to its display name
        String app = "";
        // Only codes 5, 1, 2, 6 and 7 are recognised; any other source leaves app empty.
        if ("5".equalsIgnoreCase(bean.getOrderFrom())) {
            app = ResourceUtils.getString(R.string.app);
        } else if ("1".equalsIgnoreCase(bean.getOrderFrom())) {
            app = ResourceUtils.getString(R.string.record_treasure);
        } else if ("2".equalsIgnoreCase(bean.getOrderFrom())) {
            app = ResourceUtils.getString(R.string.web);
        } else if ("6".equalsIgnoreCase(bean.getOrderFrom())) {
            app = ResourceUtils.getString(R.string.tellador);
        } else if ("7".equalsIgnoreCase(bean.getOrderFrom())) {
            app = ResourceUtils.getString(R.string.m1s);
        }

        // Category "1" fills web_desc with the source name and the machine string, "2" with the
        // source name and the labour string, and "3" concatenates the source name directly with
        // the machine string; any other value leaves the line empty. For example, source "2" with
        // category "3" shows the web string followed by the machine string.
        String orderCategory = "";
        if (StringUtils.equals(bean.getOrderCategory(), "1")) {
            orderCategory = StringUtils.getString(R.string.web_desc, app, StringUtils.getString(R.string.machine));
        }
        if (StringUtils.equals(bean.getOrderCategory(), "2")) {
            orderCategory = StringUtils.getString(R.string.web_desc, app, StringUtils.getString(R.string.labour));
        }
        if (StringUtils.equals(bean.getOrderCategory(), "3")) {
            orderCategory = app + (StringUtils.getString(R.string.machine));
        }
        holder.typeText.setText(orderCategory);
        if (mList.size() - 1 >= 0) {
            // The last row shows lineTwo and the others lineOne; for a single-item list, position
            // 0 is the last row.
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
        // The cast holds because onCreateViewHolder only creates this adapter's ViewHolder.
        bindOrderViewHolder((ViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Looks up the six views of a detail row once per inflated row, so binding only sets their
     * content and visibility.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private int selectedIndex = 0;
        private TextView nameText;
        private TextView timeText;
        private TextView typeText;
        private TextView moneyText;
        private View lineOne;
        private View lineTwo;

        public ViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.item_invoice_detail_name);
            timeText = (TextView) itemView.findViewById(R.id.item_invoice_detail_time);
            typeText = (TextView) itemView.findViewById(R.id.item_invoice_detail_type);
            moneyText = (TextView) itemView.findViewById(R.id.item_invoice_detail_money);
            lineOne = itemView.findViewById(R.id.item_invoice_detail_botview);
            lineTwo = itemView.findViewById(R.id.item_invoice_detail_botviewtwo);
        }

        @Override
        public void onClick(View v) {

        }
    }
}
