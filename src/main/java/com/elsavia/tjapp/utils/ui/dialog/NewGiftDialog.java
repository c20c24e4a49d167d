/*
 * Shows a gift pack (a price, a list of gifts, a close mark and a claim button) and reports what
 * the user did to a GiftActionListener as an integer event. The constructor fills the list from
 * AccountManager's gifts, and updateGifts later swaps in a new price and list. GiftAdapter turns
 * each GiftItem into a row and adds one blank row after the last gift. A tap on the close mark
 * sets closeReported so that the dismissal it causes is not reported again. Any other dismissal
 * reports 3 if the user is logged in or 2 if not.
 */
package com.elsavia.tjapp.utils.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.response.GiftItem;
import com.elsavia.tjapp.utils.TimeUtils;

import java.util.List;

import com.elsavia.tjapp.utils.system.StringUtils2;

public class NewGiftDialog extends Dialog implements DialogInterface.OnDismissListener, View.OnClickListener{
	GiftActionListener listener;
	private TextView priceView;
	private GiftAdapter adapter;
	/**
	 * Set by the close click just before dismiss(). onDismiss reads the flag and clears it, so a
	 * close sends event 2 once and the next dismissal is reported normally.
	 */
	private boolean closeReported;

	/**
	 * The gift pack dialog: price, the pack's gifts (those AccountManager holds until
	 * updateGifts brings the server's), a close mark and the claim button.
	 */
	public NewGiftDialog(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.dialog_new_gift);
		priceView = (TextView) findViewById(R.id.tv_gift_price);
		RecyclerView list = (RecyclerView) findViewById(R.id.rv_gift);
		list.setLayoutManager(new LinearLayoutManager(context));
		adapter = new GiftAdapter();
		adapter.setData(AccountManager.getInstance().getGifts());
		list.setAdapter(adapter);
		findViewById(R.id.img_close).setOnClickListener(this);
		findViewById(R.id.img_iknow).setOnClickListener(this);
		// The dialog listens to its own dismissal, so the claim button, the close mark and any
		// cancel (such as the back key) all end up in onDismiss.
		setOnDismissListener(this);
	}

	public void setListener(GiftActionListener listener) {
		this.listener = listener;
	}

	/** Shows the price and gifts the server answered while the dialog is up. */
	public void updateGifts(String price, List<GiftItem> gifts) {
		// A null or empty price leaves the current text in place. A null gifts list empties the
		// list, because getItemCount then returns 0.
		if (!TextUtils.isEmpty(price)) {
			priceView.setText(price);
		}
		adapter.setData(gifts);
	}
	
	public interface GiftActionListener{
		// event: 1 = confirmed while logged out, 2 = closed, 3 = dismissed while logged in
		void onGiftAction(int event);
	}


	@Override
	public void onDismiss(DialogInterface dialog) {
		// Set only by the close mark, which has already sent event 2, so this dismissal sends
		// nothing.
		if(closeReported){
			closeReported = false;
			return;
		}
		// Login state is read at dismiss time. A logged-in user gets 3 and a logged-out user gets
		// 2.
		if(AccountManager.getInstance().isLogin()){
			if(listener!=null){
				listener.onGiftAction(3);
			}
		}
		if(!AccountManager.getInstance().isLogin()){
			if(listener!=null){
				listener.onGiftAction(2);
			}
		}
	}
	
	
	private void reset(){}
	
    public static class GiftAdapter extends RecyclerView.Adapter {
    	
    	private List<GiftItem> data;
    	private OnItemClickListener itemClickListener;

    	
    	public GiftAdapter(){}

		public void setData(List<GiftItem> data) {
			// The list is stored by reference and the whole list is rebound.
			this.data = data;
			notifyDataSetChanged();
		}

		public abstract static class OnItemClickListener {
			public abstract void onItemClick(View v, int position);
		}

        /**
         * The cast holds because onCreateViewHolder always builds this adapter's ViewHolder
         * through newViewHolder.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((ViewHolder) holder, position);
        }

	    
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return newViewHolder(parent, viewType);
        }

		public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

			private OnItemClickListener itemClickListener;
			private TextView nameView,conditionView,rmbView,numberView,
					unitView,expireView;
			private LinearLayout leftLayout,rightLayout;

			public ViewHolder(View view, OnItemClickListener listen) {
				super(view);
				itemClickListener = listen;
				nameView = (TextView)view.findViewById(R.id.tv_name);
				numberView = (TextView)view.findViewById(R.id.tv_number);
				rmbView = (TextView)view.findViewById(R.id.tv_rmb);
				unitView = (TextView)view.findViewById(R.id.tv_unit);
				conditionView = (TextView)view.findViewById(R.id.tv_condition);
				expireView = (TextView)view.findViewById(R.id.tv_expecttime);
				leftLayout = (LinearLayout)view.findViewById(R.id.layout_left);
				rightLayout = (LinearLayout)view.findViewById(R.id.layout_right);
				view.setOnClickListener(this);
			}

			@Override
			public void onClick(View v) {
				if (itemClickListener != null) {
					// getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the row is
					// waiting for a layout update.
					itemClickListener.onItemClick(v, getAdapterPosition());
				}
			}

		}

		public ViewHolder newViewHolder(ViewGroup parent, int viewType){
	        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(
		            R.layout.layout_item_newgift, parent, false), itemClickListener);
		}
	        
        public void bindItem(ViewHolder holder, int position) {
        		if(data!=null){
            	// Both halves are made visible again first, because a recycled holder may last
            	// have shown the blank trailing row.
            	holder.leftLayout.setVisibility(View.VISIBLE);
            	holder.rightLayout.setVisibility(View.VISIBLE);
            	// This is the extra row counted by getItemCount. With 3 gifts there are 4 rows and
            	// row 3 is blank. INVISIBLE keeps the row's space, where GONE would drop it.
            	if(position == data.size()){
            		holder.leftLayout.setVisibility(View.INVISIBLE);
            		holder.rightLayout.setVisibility(View.INVISIBLE);
            		return;
            	}

            	holder.nameView.setText(data.get(position).getGiftName());

            	if(!TextUtils.isEmpty(data.get(position).getGiftDescription())) {
					holder.conditionView.setText(data.get(position).getGiftDescription());
					holder.conditionView.setVisibility(View.VISIBLE);
				}else{
					holder.conditionView.setVisibility(View.GONE);
				}
				// A non-numeric expire time hides expireView.
				try {
					if (!StringUtils2.isEmpty(data.get(position).getExpireTime())) {
						// The text is parsed as a long and passed to TimeUtils.formatDate. If
						// parsing fails, the catch below hides the view.
						holder.expireView.setText("有效期至" + TimeUtils.formatDate(Long.parseLong(data.get(position).getExpireTime())));
						holder.expireView.setVisibility(View.VISIBLE);
					}else{
						holder.expireView.setVisibility(View.GONE);
					}
				}catch (Exception e){
					holder.expireView.setVisibility(View.GONE);
				}
				holder.numberView.setText(data.get(position).getGiftQuantity());
				// Type 1 shows rmbView and hides the unit. Types 2 and 3 show the gift's unit
				// text. Any other type changes neither view, so they keep whatever the holder last
				// showed.
				switch (data.get(position).getGiftType()){
					case 1:
						holder.rmbView.setVisibility(View.VISIBLE);
						holder.unitView.setVisibility(View.GONE);
						break;
					case 2:
						holder.rmbView.setVisibility(View.GONE	);
						holder.unitView.setVisibility(View.VISIBLE);
						holder.unitView.setText(data.get(position).getGiftUnit());
						break;
					case 3:
						holder.rmbView.setVisibility(View.GONE	);
						holder.unitView.setVisibility(View.VISIBLE);
						holder.unitView.setText(data.get(position).getGiftUnit());
						break;
					default:
						break;
				}
				// Backgrounds depend only on position: row 0 uses set 1, row 1 uses set 3, row 2
				// uses set 2, and each later gift row uses set 3.
				if(position==0){
					holder.leftLayout.setBackgroundResource(R.drawable.bg_gift_left1);
					holder.rightLayout.setBackgroundResource(R.drawable.bg_gift_right1);
				}else if(position==1){
					holder.leftLayout.setBackgroundResource(R.drawable.bg_gift_left3);
					holder.rightLayout.setBackgroundResource(R.drawable.bg_gift_right3);
				}else if(position==2){
					holder.leftLayout.setBackgroundResource(R.drawable.bg_gift_left2);
					holder.rightLayout.setBackgroundResource(R.drawable.bg_gift_right2);
				}else if(position < data.size()){
					holder.leftLayout.setBackgroundResource(R.drawable.bg_gift_left3);
					holder.rightLayout.setBackgroundResource(R.drawable.bg_gift_right3);
				}
			}
        }

	    @Override
	    public int getItemCount() {
			if(data!=null){
				// The +1 is the blank trailing row. Null data gives 0 rows, so bindItem is never
				// reached with null data.
				return data.size()+1;
		}
		return 0;
	    }

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()){
			// The claim button reports 1 only when the user is logged out. Its dismiss() then goes
			// through onDismiss with closeReported false, so a logged-out user gets 1 and then 2,
			// and a logged-in user gets just 3.
			case R.id.img_iknow:
				reset();
				if(listener!=null&&!AccountManager.getInstance().isLogin()){
					listener.onGiftAction(1);
				}
				dismiss();
				break;
			case R.id.img_close:
				if(listener!=null){
					listener.onGiftAction(2);
				}
				// The flag must be set before dismiss(), since the onDismiss that dismiss()
				// triggers checks it.
				closeReported = true;
				dismiss();
				break;
			default:
				break;
		}
	}
}
