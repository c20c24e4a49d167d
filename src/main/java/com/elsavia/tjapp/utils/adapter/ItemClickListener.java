package com.elsavia.tjapp.utils.adapter;

import android.view.View;

/**
 * Clicks of a list's holders: a row (ViewHolder) reports its view and adapter position, the empty
 * page (EmptyHolder) reports that it was tapped.
 */
public interface ItemClickListener {

    void onItemClick(View v, int position);

    void onEmptyClick();
}
