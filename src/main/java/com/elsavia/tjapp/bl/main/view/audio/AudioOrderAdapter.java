/*
 * The adapter reads dataModel.orders directly at each call and does not copy it, so positions
 * index that list. The row and both buttons share the one click listener, which finds the order
 * through the view's tag. getView attaches whatever listener is set when the row is bound, so set
 * the listener before the list is shown. A listener set later reaches only rows bound after that.
 */
package com.elsavia.tjapp.bl.main.view.audio;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.bl.main.viewmodel.MyAudioFragmentVM;
import com.elsavia.tjapp.entity.response.OrderItemEntity;
import com.elsavia.tjapp.utils.DateTimeUtils;

import java.lang.ref.WeakReference;

/**
 * Rows of MyAudioFragment: one transcription order each (name, status, time). The row and its
 * two buttons (cancel/delete on the left, pay/see result on the right, hidden when the order
 * offers none) carry the order as their tag.
 */
public class AudioOrderAdapter extends BaseAdapter {
    /**
     * Held weakly. Inflating a new row needs the context to still be alive.
     */
    private final WeakReference<? extends Context> contextRef;
    private final MyAudioFragmentVM dataModel;
    private View.OnClickListener clickListener;

    public AudioOrderAdapter(WeakReference<? extends Context> contextRef, MyAudioFragmentVM dataModel) {
        this.contextRef = contextRef;
        this.dataModel = dataModel;
    }

    public void setmClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public int getCount() {
        // The count is read live, so after orders changes, notifyDataSetChanged must be called to
        // keep the count and the rows in step.
        return dataModel.orders.size();
    }

    @Override
    public Object getItem(int position) {
        return dataModel.orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so an id changes whenever the list is reordered or shrinks.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its old views, so every text, visibility, tag and listener below is
        // set again on each bind.
        View row = convertView != null ? convertView
                : LayoutInflater.from(contextRef.get()).inflate(R.layout.item_audio_order, parent, false);
        // The time line below parses establishtime with Long.parseLong, so a null or non-numeric
        // value throws NumberFormatException.
        OrderItemEntity order = dataModel.orders.get(position);
        ((TextView) row.findViewById(R.id.tvName)).setText(order.getOrdername());
        ((TextView) row.findViewById(R.id.tvStatus)).setText(order.getStatusStr());
        ((TextView) row.findViewById(R.id.tvTime)).setText(DateTimeUtils.formatDateTime(Long.parseLong(order.getEstablishtime())));
        bindButton((TextView) row.findViewById(R.id.leftBtn), order.getLeftStr(), order);
        bindButton((TextView) row.findViewById(R.id.rightBtn), order.getRightStr(), order);
        // The tag lets the shared listener know which order the tapped row stands for.
        row.setTag(order);
        row.setOnClickListener(clickListener);
        return row;
    }

    private void bindButton(TextView button, String text, OrderItemEntity order) {
        button.setText(text);
        // A null or empty label hides the button with GONE, so it takes no room. An order with
        // only a left action shows one button.
        button.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        button.setTag(order);
        button.setOnClickListener(clickListener);
    }
}
