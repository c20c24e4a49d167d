/*
 * Holds the row shown in place of an invoice card, looking up its error_view text once when the
 * row is inflated.
 */
package com.elsavia.tjapp.bl.invoice.view;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.R;

public class ErrorViewAdapter extends RecyclerView.ViewHolder {
    private TextView errorView;

    public ErrorViewAdapter(View itemView) {
        super(itemView);
        errorView = itemView.findViewById(R.id.error_view);
    }
}
