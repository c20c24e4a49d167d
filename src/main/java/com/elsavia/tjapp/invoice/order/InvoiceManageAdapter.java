/*
 * Turns a list of order view models into rows that show a source-and-category label, name, price
 * and duration, or a single error row while the list holds a placeholder. getItemViewType picks
 * the row kind and onCreateViewHolder inflates the matching layout. getItemCount collapses the
 * list to one row when its first entry is a placeholder. The list is held by reference, so the
 * owner calls notifyDataSetChanged after changing it. Bound rows carry their model as the tag and
 * report their bound position to the OnItemClickListener when clicked.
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
import com.elsavia.tjapp.utils.DateUtils;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.common.StringUtils;

import java.text.DecimalFormat;
import java.util.List;

public class InvoiceManageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<InvoiceManageViewModle> mList;
    /**
     * Recomputed by getItemCount on every call and set by getItemViewType for placeholders.
     */
    private int type;

    private OnItemClickListener itemClickListener;
    private int displayMode;

    public interface OnItemClickListener{
        void onItemClick(View view, int pos);
    }

    public void setOnItemClickListener(OnItemClickListener clickListener){
        this.itemClickListener = clickListener;
    }

    public InvoiceManageAdapter(Context context, List<InvoiceManageViewModle> list, int displayMode){
        this.mContext = context;
        this.mList = list;
        this.displayMode = displayMode;
    }

    /**
     * Type 1 is the error row; the range check keeps mList.get from an index outside the list, and
     * the default type 0 gives a normal row.
     */
    @Override
    public int getItemViewType(int position) {
        if (mList == null || mList.isEmpty() || 
            position < 0 || position >= mList.size()) {
            return 1;
        }
        InvoiceManageViewModle invoiceModel = mList.get(position);

        if(invoiceModel.isIsnull()){
            // getItemCount recomputes type from the list, so it reports a single row only while
            // the placeholder is in the list.
            type = 1;
            return 1;
        }
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType==0){
            View v = LayoutInflater.from(mContext).inflate(R.layout.item_my_invoice, parent, false);
            return new ViewHolder(v);
        }else{
            View v = LayoutInflater.from(mContext).inflate(R.layout.error_view_invoice_history,parent,false);
            return new ErrorViewAdapter(v);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        InvoiceManageViewModle billModel = mList.get(position);
        if (holder instanceof ViewHolder && billModel != null) {
            ViewHolder viewHolder = (ViewHolder) holder;
            // This local type holds the label text and hides the field of the same name.
            String type = "";
            String from = "";
            // Maps order-source codes to names. Codes other than 5, 1, 2, 6 and 7 leave from empty.
            if("5".equalsIgnoreCase(billModel.getOrderFrom())){
                from = ResourceUtils.getString(R.string.app);
            }else if("1".equalsIgnoreCase(billModel.getOrderFrom())){
                from = ResourceUtils.getString(R.string.record_treasure);
            }else if("2".equalsIgnoreCase(billModel.getOrderFrom())){
                from = ResourceUtils.getString(R.string.web);
            }else if("6".equalsIgnoreCase(billModel.getOrderFrom())){
                from = ResourceUtils.getString(R.string.tellador);
            }else if("7".equalsIgnoreCase(billModel.getOrderFrom())){
                from = ResourceUtils.getString(R.string.m1s);
            }
            // Category 1 and 2 format the source with the machine or labour word through web_desc,
            // category 3 just appends the machine word, and any other category leaves the label
            // empty.
            if(StringUtils.equals(billModel.getOrderCategory(),"1")){
                //机转
                type = StringUtils.getString(R.string.web_desc, from, StringUtils.getString(R.string.machine));
            }
            if(StringUtils.equals(billModel.getOrderCategory(),"2")){
                //人工
                type = StringUtils.getString(R.string.web_desc, from, StringUtils.getString(R.string.labour));
            }
            if(StringUtils.equals(billModel.getOrderCategory(),"3")) {
                type = from + StringUtils.getString(R.string.machine);
            }
            if("7".equalsIgnoreCase(billModel.getOrderFrom())){
            }
            // Drop the first two characters when the source name is not at the start of the label
            if(type.contains(ResourceUtils.getString(R.string.m1s)) && !type.startsWith(ResourceUtils.getString(R.string.m1s))){
                type = type.substring(2);
            }
            // Both checks run in turn, so the second sees a label the first may already have
            // shortened; each cut is exactly two characters whatever the length of the source
            // name.
            if(type.contains(ResourceUtils.getString(R.string.tellador)) && !type.startsWith(ResourceUtils.getString(R.string.tellador))){
                type = type.substring(2);
            }
            viewHolder.typeView.setText(type);
            viewHolder.nameView.setText(billModel.getOrderName());

            // An unparseable price falls back to 0.00; a price of "12.5" shows as 12.50.
            DecimalFormat df = new DecimalFormat("0.00");
            String price = "0.00";
            try{
                price = df.format(Float.parseFloat(billModel.getPrice()));
            }catch (NumberFormatException ne){

            }
            viewHolder.moneyView.setText(price);
            viewHolder.timeView.setText(DateUtils.formatDuration(billModel.getOrderDuration()));
            viewHolder.setPosition(position);

            // The tag gives click listeners the model without looking it up in the list.
            viewHolder.itemView.setTag(billModel);
            viewHolder.itemView.setSelected(billModel.isSelect());

            // The last row swaps the inner divider for the second one; in a list of 4, position 3
            // gets lineTwoView and the others get lineView.
            if(mList.size()-1>=0){
                if(position==mList.size()-1){
                    viewHolder.lineView.setVisibility(View.GONE);
                    viewHolder.lineTwoView.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.lineView.setVisibility(View.VISIBLE);
                    viewHolder.lineTwoView.setVisibility(View.GONE);
                }
            }
        } else if (holder instanceof ErrorViewAdapter) {
            // Error rows only show the no_message text.
            ErrorViewAdapter viewHolder = (ErrorViewAdapter) holder;
            TextView textView = (TextView) viewHolder.itemView.findViewById(R.id.error_view);
            textView.setText(ResourceUtils.getString(R.string.no_message));
        }
    }

    @Override
    public int getItemCount() {
        // While the list holds the placeholder, the count is 1 regardless of the list size.
        type = (!mList.isEmpty() && mList.get(0) != null && mList.get(0).isIsnull()) ? 1 : 0;
        // Only index 0 is checked: a list of 5 orders gives 5, and an empty list gives 0.
        if(type == 1){
            return 1;
        } else {
            return mList.size();
        }
    }

    /**
     * Inner and not static, so onClick can reach the adapter's itemClickListener; the reported
     * position comes from setPosition at bind time and is 0 before that.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private TextView nameView;
        private TextView moneyView;
        private TextView timeView;
        private TextView typeView;
        private View lineView, lineTwoView;
        private LinearLayout btnLayout;
        private int position = 0;

        public ViewHolder(View itemView) {
            super(itemView);
            btnLayout = (LinearLayout) itemView.findViewById(R.id.item_invoice_btn);
            nameView = (TextView) itemView.findViewById(R.id.item_invoice_name);
            timeView = (TextView) itemView.findViewById(R.id.item_invoice_time);
            typeView = (TextView) itemView.findViewById(R.id.item_invoice_type);
            moneyView = (TextView) itemView.findViewById(R.id.item_invoice_money);
            lineView = itemView.findViewById(R.id.botview);
            lineTwoView = itemView.findViewById(R.id.botviewtwo);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if(itemClickListener != null){
                itemClickListener.onItemClick(v, position);
            }
        }

        public void setPosition(int i){
            this.position = i;
        }
    }
}
