/*
 * Shows one tab's list in a RecyclerView, passing each row click from the TJItemAdapter to the
 * listener set by the owner. Shortly after the view is built, it scrolls so the first selected
 * single-choice row comes into view. refreshData only redraws rows once onCreateView has made the
 * adapter; before that it does nothing.
 */
package com.iflytek.common.view.bottomdialog;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.common.R;

import java.util.ArrayList;
import java.util.List;

public class TJTabFragment<T> extends Fragment {
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private TJItemAdapter<T> mAdapter;
    private OnTJItemListener listener;
    private List<T> list;

    public void setListener(OnTJItemListener listener) {
        this.listener = listener;
    }

    /**
     * The fragment manager rebuilds a page with this when the screen is recreated; the list is not
     * saved, so such a page shows no rows.
     */
    public TJTabFragment() {
        this(new ArrayList<>());
    }

    public TJTabFragment(List<T> list) {
        this.list = list;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tj_tab_fragment, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.rl_view);
        initView();
        return view;
    }

    public void initView() {
        linearLayoutManager = new LinearLayoutManager(getContext());
        // The adapter gets this same list object, so selection changes made on its items elsewhere
        // show after notifyDataSetChanged.
        mAdapter = new TJItemAdapter<>(getContext(), list);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setListener(new OnTJItemListener() {
            @Override
            public void itemClick(int position, BaseItemData itemData, View view) {
                if (listener != null) {
                    listener.itemClick(position, itemData, view);
                }
            }
        });
        // Waits 100 ms before scanning; only BaseItemData rows with rightType 2 count, and the
        // first selected one ends the scan.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < list.size(); i++) {
                    if (!(list.get(i) instanceof BaseItemData)) {
                        continue;
                    }
                    BaseItemData baseItemData = (BaseItemData) list.get(i);
                    if (baseItemData.isSelected() && baseItemData.getRightType() == 2) {
                        scrollToPosition(i);
                        return;
                    }
                }
            }
        }, 100);

    }

    /**
     * 刷新
     */
    public void refreshData() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }


    /**
     * 滚动到选中项之后第三项（不足时滚动到最后一项），使选中项显示在弹窗内
     */
    public void scrollToPosition(int selectPosition) {
        if (list == null || list.size() == 0) {
            return;
        }
        // linearLayoutManager is set in initView, so this must run after onCreateView. Example:
        // selection 5 of 20 rows scrolls to row 8; selection 5 of 7 rows scrolls to row 6, the
        // last.
        if ((selectPosition + 3) < list.size()) {
            linearLayoutManager.scrollToPosition(selectPosition + 3);
        } else {
            linearLayoutManager.scrollToPosition(list.size() - 1);
        }
    }
}
