/*
 * Builds a fresh centered TextView tag for each AdapterItem, showing its name and using the held
 * activity as the context.
 */
package com.elsavia.tjapp.bl.transfer.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.entity.request.AdapterItem;
import com.elsavia.tjapp.utils.ui.FlowLayout;
import com.elsavia.tjapp.utils.ui.TagAdapter;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * The transcription types of the request form as tags, one per type name.
 */
public class TransferTypeAdapter extends TagAdapter<AdapterItem> {
    /**
     * A weak reference, so this adapter does not keep the activity alive.
     */
    private final WeakReference<Activity> activityRef;

    public TransferTypeAdapter(WeakReference<Activity> activityRef, List<AdapterItem> items) {
        super(items);
        this.activityRef = activityRef;
    }

    @Override
    public View getView(FlowLayout parent, int position, AdapterItem item) {
        TextView tag = new TextView(activityRef.get());
        tag.setText(item.getName());
        tag.setGravity(Gravity.CENTER);
        tag.setPadding(24, 12, 24, 12);
        // The selector background draws the tag's state; no click handler is attached here.
        tag.setBackgroundResource(R.drawable.bg_btn_selector_white_gray);
        return tag;
    }
}
