/*
 * Lists invoices as rows, or shows one empty-state view in place of the rows. There are two view
 * types: type 0 is an invoice row, and type 1 is the error layout, used when the list is empty or
 * holds an item flagged isnull. getItemCount looks only at the first item, so a flagged item at
 * index 0 gives a count of 1. Each invoice row stores its item in the row view's tag. A tap on the
 * row goes to the ItemClickListener with that view, so the listener can read the tag.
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

import java.text.DecimalFormat;
import java.util.List;

public class InvoiceHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<InvoiceHistroyViewModle> mList;
    /**
     * Written by getItemViewType and getItemCount; getItemCount works it out again from the first
     * item on every call.
     */
    private int type;
    /**
     * While this is null, row taps are ignored.
     */
    private ItemClickListener listener;

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public InvoiceHistoryAdapter(Context context, List<InvoiceHistroyViewModle> list) {
        mContext = context;
        mList = list;
    }


    /**
     * An empty list and positions outside it map to the placeholder type. getItemCount reports one
     * row only while the placeholder is in the list.
     */
    @Override
    public int getItemViewType(int position) {
        if (mList == null || mList.isEmpty() || position < 0
                || position >= mList.size()) {
            return 1;
        }
        // A flagged item maps to the empty-view type as well.
        if (mList.get(position).isIsnull()) {
            type = 1;
            return 1;
        } else {
            // RecyclerView.Adapter returns 0 by default, which onCreateViewHolder maps to the
            // invoice row layout.
            return super.getItemViewType(position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        if (viewType == 0) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_invoice_history, parent, false);
            return new MyViewHolder(view);
        } else {
            // Any type other than 0 gets the error layout, whose holder is never given data.
            view = LayoutInflater.from(mContext).inflate(R.layout.error_view_invoice_history, parent, false);
            return new ErrorViewAdapter(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // With an empty list the count is still 1, so position 0 lies outside the list; it gets
        // null here and nothing is bound.
        final InvoiceHistroyViewModle invoiceHistroyViewModle = position < mList.size() ? mList.get(position) : null;
        if (holder instanceof MyViewHolder && invoiceHistroyViewModle != null && !invoiceHistroyViewModle.isIsnull()) {
            MyViewHolder viewHolder = (MyViewHolder) holder;
            DecimalFormat df = new DecimalFormat("0.00");
            // Unlike the detail adapter there is no null check: a null price makes
            // Float.parseFloat throw NullPointerException, and a non-numeric one throws
            // NumberFormatException.
            String price = df.format(Float.parseFloat(invoiceHistroyViewModle.getPrice()));
            viewHolder.moneyView.setText(price + "");
            // Status "0" shows detail_center and hides time and code with INVISIBLE, which keeps
            // their space so the row layout does not shift; any other status shows detail_out and
            // the tracking number.
            if (invoiceHistroyViewModle.getTrackStatus().equalsIgnoreCase("0")) {
                viewHolder.stateView.setText(ResUtils.getString(R.string.detail_center));
                viewHolder.timeView.setVisibility(View.INVISIBLE);
                viewHolder.codeView.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.stateView.setText(ResUtils.getString(R.string.detail_out));
                viewHolder.timeView.setVisibility(View.VISIBLE);
                viewHolder.codeView.setVisibility(View.VISIBLE);
                viewHolder.codeView.setText(invoiceHistroyViewModle.getTrackNum());
            }
            if (invoiceHistroyViewModle.getCreateTime() != null) {
                // createTime must be epoch-style digits for Long.parseLong; if it is null,
                // nameView keeps the text of the recycled row.
                viewHolder.nameView.setText(DateUtil.formatTime(Long.parseLong(invoiceHistroyViewModle.getCreateTime())));
            }
            if (mList.size() - 1 >= 0) {
                if (position == mList.size() - 1) {
                    viewHolder.bottomView.setVisibility(View.GONE);
                    viewHolder.bottomViewTwo.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.bottomView.setVisibility(View.VISIBLE);
                    viewHolder.bottomViewTwo.setVisibility(View.GONE);
                }
            }
            // The activity's click handler reads the item back from this tag.
            viewHolder.itemView.setTag(invoiceHistroyViewModle);

        } else if (holder instanceof ErrorViewAdapter) {
        }
    }

    @Override
    public int getItemCount() {
        // Examples: [] gives 1, [flagged item] gives 1, and [A, B, C] gives 3; only index 0 is
        // checked for the flag.
        type = !mList.isEmpty() && mList.get(0) != null && mList.get(0).isIsnull() ? 1 : 0;
        if (type == 1 || mList.isEmpty()) {
            return 1;
        }
        return mList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView nameView;
        private TextView timeView;
        private TextView codeView;
        private TextView stateView;
        private TextView moneyView;
        private View bottomView;
        private View bottomViewTwo;
        private int position = 0;

        public MyViewHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.item_invoice_history_name);
            timeView = (TextView) view.findViewById(R.id.item_invoice_history_time);
            codeView = (TextView) view.findViewById(R.id.item_invoice_history_code);
            stateView = (TextView) view.findViewById(R.id.item_invoice_history_state);
            moneyView = (TextView) view.findViewById(R.id.item_invoice_history_money);
            bottomView = (View) view.findViewById(R.id.item_invoice_history_botview);
            bottomViewTwo = (View) view.findViewById(R.id.item_invoice_history_botviewtwo);
            // The whole row is clickable and forwards the tap to the adapter's listener.
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // The listener gets the row view itself, whose tag holds the bound item; the
                // position field is never updated and stays 0.
                listener.onItemClick(v, position);
            }
        }
    }

    public static interface ItemClickListener {
        void onItemClick(View item, int position);
    }

}
