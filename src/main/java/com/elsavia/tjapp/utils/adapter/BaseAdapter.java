/*
 * Declares no members; subclasses supply all adapter behaviour.
 */
package com.elsavia.tjapp.utils.adapter;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

}
