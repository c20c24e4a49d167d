package com.elsavia.tjapp.bl.transfer.view;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.entity.request.AdapterItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The professional fields of the request form. In SINGLE_REVOCABLE mode at most one field is
 * selected: a tap selects it alone, a second tap on it clears it.
 */
public class DomainAdapter extends BaseAdapter {

    public enum Mode {
        SINGLE_REVOCABLE
    }

    private final List<AdapterItem> items;
    private final Mode mode;

    public DomainAdapter(List<AdapterItem> items, Mode mode) {
        this.items = items;
        this.mode = mode;
    }

    public List<AdapterItem> getSelectedItems() {
        List<AdapterItem> selected = new ArrayList<>();
        for (AdapterItem item : items) {
            if (item.isSelected()) {
                selected.add(item);
            }
        }
        return selected;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
        final AdapterItem item = items.get(position);
        view.setText(item.getName());
        view.setGravity(Gravity.CENTER);
        view.setPadding(12, 12, 12, 12);
        view.setBackgroundResource(R.drawable.bg_btn_selector_white_gray);
        view.setSelected(item.isSelected());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean select = !item.isSelected();
                if (mode == Mode.SINGLE_REVOCABLE) {
                    for (AdapterItem other : items) {
                        other.setSelected(false);
                    }
                }
                item.setSelected(select);
                notifyDataSetChanged();
            }
        });
        return view;
    }
}
