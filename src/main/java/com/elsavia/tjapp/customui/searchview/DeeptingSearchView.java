package com.elsavia.tjapp.customui.searchview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Search bar of the audio detail screen; its fields come from the layout that holds it.
 */
public class DeeptingSearchView extends LinearLayout {

    public DeeptingSearchView(Context context) {
        super(context);
    }

    public DeeptingSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
