/*
 * Lists invoice entries as selectable cards, with a separate message row for entries flagged by
 * isIsnull. getItemViewType returns 1 for such entries and for any position outside the list, and
 * otherwise the default 0; onCreateViewHolder turns 0 into a card ViewHolder and anything else
 * into an ErrorViewAdapter. Each card's ViewHolder remembers its bound position and reports taps
 * on the whole row to an optional OnItemClickListener.
 */
package com.elsavia.tjapp.bl.invoice.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.usercenter.invoice.viewmodle.InvoiceManageViewModle;
import com.elsavia.tjapp.utils.ResUtils;

import java.text.DecimalFormat;
import java.util.List;

public class InvoiceCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;

    private List<InvoiceManageViewModle> mList;
    private OnItemClickListener itemClickListener;

    /**
     * Mode 1 hides each card's button row; other values do not touch it.
     */
    private int displayMode;

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public InvoiceCardAdapter(Context context, List<InvoiceManageViewModle> items, int mode) {
        mContext = context;
        mList = items;
        displayMode = mode;
    }

    /**
     * Because getItemCount is the list size, an empty list binds no rows at all, and the message
     * row appears only for entries whose isIsnull is true.
     */
    @Override
    public int getItemViewType(int position) {
        if (mList == null || mList.isEmpty()) {
            return 1;
        }
        if (position < 0 || position >= mList.size()) {
            return 1;
        }
        if (mList.get(position).isIsnull()) {
            type = 1;
            return 1;
        }
        // The base adapter returns 0 here, which onCreateViewHolder maps to the card layout.
        return super.getItemViewType(position);
    }

    private int type;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mView = null;
        if (viewType == 0) {
            mView = LayoutInflater.from(mContext).inflate(R.layout.item_invoice_card, parent, false);
            return new ViewHolder(mView);
        } else {
            mView = LayoutInflater.from(mContext).inflate(R.layout.error_view_invoice_history, parent, false);
            return new ErrorViewAdapter(mView);
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        InvoiceManageViewModle cardData = mList.get(position);
        if (holder instanceof ViewHolder) {
            if (cardData == null) {
                return;
            }
            ViewHolder realHolder = (ViewHolder) holder;
            if (displayMode == 1) {
                realHolder.buttonLayout.setVisibility(View.GONE);
            }
            // The price string is parsed as a float and shown with exactly two decimals, so "12.5"
            // becomes "12.50" and "3" becomes "3.00"; a price that is not a number makes
            // Float.parseFloat throw.
            DecimalFormat decimalFormat = new DecimalFormat("0.00");
            String money = decimalFormat.format(Float.parseFloat(cardData.getPrice()));
            realHolder.mMoney.setText(money);
            realHolder.mName.setText(cardData.getOrderName());
            // Storing the entry as the row's tag lets handlers that receive only the view reach
            // its data.
            realHolder.itemView.setTag(cardData);
            // onClick reports this stored position.
            realHolder.setPosition(position);
            realHolder.itemView.setSelected(cardData.isSelect());
            if (mList.size() - 1 >= 0) {
                // The last card shows the second line view instead of the first; with three
                // entries, only position 2 swaps them. Both views are set each time because
                // holders are reused.
                if (position == mList.size() - 1) {
                    realHolder.mLineView.setVisibility(View.GONE);
                    realHolder.mLineTow.setVisibility(View.VISIBLE);
                } else {
                    realHolder.mLineView.setVisibility(View.VISIBLE);
                    realHolder.mLineTow.setVisibility(View.GONE);
                }
            }
        } else if (holder instanceof ErrorViewAdapter) {
            ErrorViewAdapter errorViewAdapter = (ErrorViewAdapter) holder;
            TextView error_view = errorViewAdapter.itemView.findViewById(R.id.error_view);
            // The text is set on every bind, so the message always comes from the no_message
            // string, whatever the layout holds.
            error_view.setText(ResUtils.getString(R.string.no_message));
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView mMoney;
        private LinearLayout buttonLayout;
        private TextView mName;
        private View mLineView;
        private View mLineTow;
        private int position = 0;

        public ViewHolder(View view) {
            super(view);
            buttonLayout = view.findViewById(R.id.item_invoice_card_btn);
            mName = view.findViewById(R.id.item_invoice_card_name);
            mMoney = view.findViewById(R.id.item_invoice_card_money);
            mLineView = view.findViewById(R.id.item_invoice_card_line);
            mLineTow = view.findViewById(R.id.item_invoice_card_line_two);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Taps are dropped while no listener is set; the listener receives the clicked row
            // view and the position from the last bind.
            if (itemClickListener != null) {
                itemClickListener.onItemClick(v, position);
            }
        }

        public void setPosition(int position) {
            this.position = position;
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

}
