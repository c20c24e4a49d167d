/*
 * ListAdapter contract extended with a per-position id lookup and a separate item-view factory.
 */
package com.elsavia.tjapp.customui.listcomponent;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

public interface ExtendedListAdapter extends ListAdapter {
	long itemIdAt(int position);
	View createItemView(int i, View convertView, ViewGroup parent);
}
