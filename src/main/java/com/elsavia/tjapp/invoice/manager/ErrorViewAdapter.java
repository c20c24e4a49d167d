/*
 * Holds one error row for a RecyclerView list, looking up its error text view once when the holder
 * is built.
 */
package com.elsavia.tjapp.invoice.manager;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.R;

public class ErrorViewAdapter extends RecyclerView.ViewHolder {
    private TextView errorText;

    public ErrorViewAdapter(View inflate) {
        super(inflate);
        errorText = (TextView) inflate.findViewById(R.id.error_view);
    }
}
