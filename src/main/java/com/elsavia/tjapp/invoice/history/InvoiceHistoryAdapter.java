/*
 * Renders invoice history rows for a RecyclerView, with a single placeholder row when the first
 * item is flagged isIsnull. getItemCount and getItemViewType choose between the two kinds of row.
 * onCreateViewHolder inflates item_invoice_history for type 0 and error_view_invoice_history for
 * any other type, and onBindViewHolder fills only the invoice rows. Each bound row carries its
 * model as the view tag, and a click on the row goes to the listener set with
 * setOnItemClickListener.
 */
package com.elsavia.tjapp.invoice.history;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.invoice.manager.ErrorViewAdapter;
import com.elsavia.tjapp.usercenter.invoice.viewmodle.InvoiceHistroyViewModle;
import com.elsavia.tjapp.utils.TimeUtils;
import com.elsavia.tjapp.utils.ResourceUtils;

import java.text.DecimalFormat;
import java.util.List;

public class InvoiceHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The list instance the caller passed in; changes the caller makes appear after
     * notifyDataSetChanged.
     */
    private List<InvoiceHistroyViewModle> mList;
    private Context mContext;
    private OnItemClickListener itemClickListener;
    /**
     * 1 while the list is in placeholder mode, otherwise 0; getItemCount computes it again on
     * every call.
     */
    private int type;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.itemClickListener = onItemClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 selects the placeholder layout, also for an empty list or a position out of
        // range; a normal row falls through to the default type 0.
        List<InvoiceHistroyViewModle> list = this.mList;
        if (list == null || list.isEmpty()) {
            return 1;
        }
        if (position < 0 || position >= this.mList.size()) {
            return 1;
        }
        InvoiceHistroyViewModle invoiceHistroyViewModle = this.mList.get(position);
        if (invoiceHistroyViewModle.isIsnull()) {
            this.type = 1;
            return 1;
        }
        return super.getItemViewType(position);
    }

    public InvoiceHistoryAdapter(Context context, List<InvoiceHistroyViewModle> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == 0) {
            View view = LayoutInflater.from(this.mContext).inflate(R.layout.item_invoice_history, viewGroup, false);
            return new MyViewHolder(view);
        }
        View view = LayoutInflater.from(this.mContext).inflate(R.layout.error_view_invoice_history, viewGroup, false);
        return new ErrorViewAdapter(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Placeholder rows, and holders that are not MyViewHolder, get nothing bound.
        InvoiceHistroyViewModle invoiceHistroyViewModle = this.mList.get(position);
        if (viewHolder instanceof  MyViewHolder && invoiceHistroyViewModle != null && !invoiceHistroyViewModle.isIsnull()) {
            MyViewHolder myViewHolder = (MyViewHolder)viewHolder;
            // The price is a string parsed as a float and shown with exactly two decimals: "12.5"
            // becomes "12.50".
            DecimalFormat decimalFormat = new DecimalFormat("0.00");
            String priceText = decimalFormat.format(Float.parseFloat(invoiceHistroyViewModle.getPrice()));
            TextView textView = myViewHolder.moneyView;
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(priceText);
            stringBuilder.append("");
            textView.setText(stringBuilder.toString());
            // A trackStatus of "0" shows the detail_center text and hides time and code with
            // INVISIBLE (4), which keeps their space. Any other status shows detail_out, makes
            // both VISIBLE (0) and puts the tracking number in codeView.
            if (invoiceHistroyViewModle.getTrackStatus().equalsIgnoreCase("0")) {
                myViewHolder.stateView.setText(ResourceUtils.getString(R.string.detail_center));
                myViewHolder.timeView.setVisibility(4);
                myViewHolder.codeView.setVisibility(4);
            } else {
                TextView stateView = myViewHolder.stateView;
                stateView.setText(ResourceUtils.getString(R.string.detail_out));
                myViewHolder.timeView.setVisibility(0);
                myViewHolder.codeView.setVisibility(0);
                myViewHolder.codeView.setText(invoiceHistroyViewModle.getTrackNum());
            }
            // createTime is parsed as a long before TimeUtils formats it; a null time leaves the
            // recycled text unchanged.
            if(invoiceHistroyViewModle.getCreateTime() != null) {
                myViewHolder.nameView.setText(TimeUtils.formatDate(Long.parseLong(invoiceHistroyViewModle.getCreateTime())));
            }
            // The last row swaps bottomView for bottomViewTwo, and every other row sets both back,
            // because views are recycled.
            if (this.mList.size() - 1 >= 0){
                if(position == this.mList.size() - 1) {
                    myViewHolder.bottomView.setVisibility(View.GONE);
                    myViewHolder.bottomViewTwo.setVisibility(View.VISIBLE);
                } else {
                    myViewHolder.bottomView.setVisibility(View.VISIBLE);
                    myViewHolder.bottomViewTwo.setVisibility(View.GONE);
                }
            }
            // The activity's click listener reads this tag to find the invoice.
            myViewHolder.itemView.setTag(invoiceHistroyViewModle);
        } else if (viewHolder instanceof ErrorViewAdapter) {
        }
    }

    @Override
    public int getItemCount() {
        // When the first item is the placeholder, only that one row is counted, even if more items
        // follow.
        this.type = !this.mList.isEmpty() && this.mList.get(0) != null && this.mList.get(0).isIsnull() ? 1 : 0;
        return this.type == 1 ? 1 : this.mList.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int sort);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView nameView;
        private TextView timeView;
        private TextView codeView;
        private TextView stateView;
        private TextView moneyView;
        private View bottomView;
        private View bottomViewTwo;

        private int position =0;

        public MyViewHolder(View view) {
            super(view);
            this.nameView = (TextView)view.findViewById(R.id.item_invoice_history_name);
            this.timeView = (TextView)view.findViewById(R.id.item_invoice_history_time);
            this.codeView = (TextView)view.findViewById(R.id.item_invoice_history_code);
            this.stateView = (TextView)view.findViewById(R.id.item_invoice_history_state);
            this.moneyView = (TextView)view.findViewById(R.id.item_invoice_history_money);
            this.bottomView = view.findViewById(R.id.item_invoice_history_botview);
            this.bottomViewTwo = view.findViewById(R.id.item_invoice_history_botviewtwo);
            view.setOnClickListener(this);
        }

        /**
         * Passes the clicked row view and the holder's position field; the activity's listener
         * reads the model from the view tag, not from the position.
         */
        @Override
        public void onClick(View v){
            if(null != InvoiceHistoryAdapter.this.itemClickListener){
                InvoiceHistoryAdapter.this.itemClickListener.onItemClick(v,position);
            }
        }
    }

}
