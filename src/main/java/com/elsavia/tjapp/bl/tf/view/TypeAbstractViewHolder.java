/*
 * Base RecyclerView holder whose bindPosition, bind, bindList, bindWithPayloads and reset hooks
 * all do nothing here, so subclasses override only the hooks they need for ImportFile items.
 */
package com.elsavia.tjapp.bl.tf.view;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.hardware.ImportFile;

import java.util.List;

public abstract class TypeAbstractViewHolder extends RecyclerView.ViewHolder {
    public TypeAbstractViewHolder(View itemView) {
        super(itemView);
    }

    public void bindPosition(int position) {
    }

    public void bind(ImportFile data, Context context) {
    }

    public void bindList(List<ImportFile> data, Context context) {

    }

    public void bindWithPayloads(ImportFile item, Context context, List<Object> payloadList) {

    }

    public void reset() {
    }
}
