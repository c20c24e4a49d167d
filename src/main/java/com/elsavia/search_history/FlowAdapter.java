/*
 * Holds the item list for a flow view and tells one registered listener when the data is replaced
 * or changes, while subclasses create and bind the view for each item. Position lookups return
 * null for a null list or an out-of-range index instead of throwing.
 */
package com.elsavia.search_history;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class FlowAdapter<T> {
    private List<T> data;
    /**
     * Only one listener is kept, so a later setOnDataChangedListener call replaces the earlier
     * one.
     */
    private OnDataChangedListener listener;

    interface OnDataChangedListener {
        void onDataChanged();
    }

    public int getCount() {
        return data == null ? 0 : data.size();
    }

    public T getItem(int position) {
        if (data == null || position < 0 || position >= data.size()) {
            return null;
        }
        return data.get(position);
    }

    public abstract View createView(ViewGroup viewGroup, T item, int i);


    public abstract void bindView(View view, T item, int i);

    public void notifyDataChanged() {
        if (listener != null) {
            listener.onDataChanged();
        }
    }

    void setOnDataChangedListener(OnDataChangedListener listener) {
        this.listener = listener;
    }

    /**
     * 设置数据并通知监听者刷新
     */
    public void setData(List<T> data) {
        // The list reference is stored as given, so later edits to the caller's list show up here
        // but redraw nothing until notifyDataChanged is called.
        this.data = data;
        notifyDataChanged();
    }
}
