/*
 * Turns a list of invoice view models into card rows. getItemViewType sends each position either
 * to a card row or, for a placeholder entry flagged by isIsnull or a position outside the list, to
 * the error row that onCreateViewHolder inflates. onBindViewHolder fills each card with the
 * formatted price, name, selection state and divider, and stores the model as the row's tag. The
 * list is held by reference, so the owner changes it and then calls notifyDataSetChanged. A click
 * reaches the registered OnItemClickListener with the position saved at the last bind.
 */
package com.elsavia.tjapp.invoice.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.invoice.manager.ErrorViewAdapter;
import com.elsavia.tjapp.usercenter.invoice.viewmodle.InvoiceManageViewModle;
import com.elsavia.tjapp.utils.ResourceUtils;

import java.text.DecimalFormat;
import java.util.List;

public class InvoiceCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private Context mContext;
    private List<InvoiceManageViewModle> mList;
    private int type;
    private OnItemClickListener onItemClickListener;
    private int displayMode;

    public interface OnItemClickListener{
        void onItemClick(View view, int pos);
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        onItemClickListener = listener;
    }

    public InvoiceCardAdapter(Context context, List<InvoiceManageViewModle> list, int displayMode){
        mContext = context;
        this.mList = list;
        this.displayMode = displayMode;
    }

    /**
     * View type 1 means the error row; the range checks keep mList.get from being reached with an
     * index outside the list.
     */
    @Override
    public int getItemViewType(int position){
        if (mList == null || mList.isEmpty() || 
            position < 0 || position >= mList.size()) {
            return 1;
        }
        InvoiceManageViewModle item = mList.get(position);
        if(item.isIsnull()){
            type = 1;
            return 1;
        }
        // The default adapter view type is 0, which onCreateViewHolder maps to the card layout.
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType==0){
            View v = LayoutInflater.from(mContext).inflate(R.layout.item_invoice_card, parent, false);
            return new InvoiceCardAdapter.ViewHolder(v);
        }else{
            // Any view type other than 0 gets the error layout.
            View v = LayoutInflater.from(mContext).inflate(R.layout.error_view_invoice_history,parent,false);
            return new ErrorViewAdapter(v);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        InvoiceManageViewModle billModel = mList.get(position);
        if (holder instanceof ViewHolder && billModel != null) {
            ViewHolder viewHolder = (ViewHolder) holder;
            
            // Only displayMode 1 touches the button row, hiding it; other modes leave it as the
            // layout or an earlier bind set it.
            if (displayMode == 1) {
                viewHolder.btnLayout.setVisibility(View.GONE);
            }

            // Two fixed decimals, so a price of "12.5" shows as 12.50 and "8" as 8.00.
            DecimalFormat df = new DecimalFormat("0.00");
            String price = df.format(Float.parseFloat(billModel.getPrice()));
            viewHolder.moneyView.setText(price);
            
            viewHolder.nameView.setText(billModel.getOrderName());

            // The tag is how a click gets the model back: InvoiceCardOrderFragment reads
            // view.getTag() and toggles that model's selection.
            viewHolder.itemView.setTag(billModel);
            // The holder keeps this position for onClick, which reports it instead of asking for
            // the adapter position.
            viewHolder.setPosition(position);
            viewHolder.itemView.setSelected(billModel.isSelect());

            // The last row swaps the inner divider for the second divider; in a list of 3,
            // position 2 gets lineTwoView and positions 0 and 1 get lineView.
            if(mList.size()-1>=0){
                if(position == mList.size()-1){
                    viewHolder.lineView.setVisibility(View.GONE);
                    viewHolder.lineTwoView.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.lineView.setVisibility(View.VISIBLE);
                    viewHolder.lineTwoView.setVisibility(View.GONE);
                }
            }
        } else if (holder instanceof ErrorViewAdapter) {
            // Error rows, including the placeholder row, only show the no_message text.
            ErrorViewAdapter viewHolder = (ErrorViewAdapter) holder;
            TextView textView = (TextView) viewHolder.itemView.findViewById(R.id.error_view);
            textView.setText(ResourceUtils.getString(R.string.no_message));
        }
    }

    @Override
    public int getItemCount() {
        // Counts every entry, so a list holding only the placeholder yields one error row.
        return mList.size();
    }

    /**
     * Inner and not static, so onClick can reach the adapter's onItemClickListener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView nameView;
        private TextView moneyView;
        private View lineView, lineTwoView;
        private LinearLayout btnLayout;
        /**
         * Stays 0 until setPosition runs during binding.
         */
        private int position = 0;
        
        public ViewHolder(View itemView) {
            super(itemView);
            btnLayout = (LinearLayout) itemView.findViewById(R.id.item_invoice_card_btn);
            nameView = (TextView) itemView.findViewById(R.id.item_invoice_card_name);
            moneyView = (TextView) itemView.findViewById(R.id.item_invoice_card_money);
            lineView = itemView.findViewById(R.id.item_invoice_card_line);
            lineTwoView = itemView.findViewById(R.id.item_invoice_card_line_two);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(v, position);
            }
        }

        public void setPosition(int position){
            this.position = position;
        }
    }
}
