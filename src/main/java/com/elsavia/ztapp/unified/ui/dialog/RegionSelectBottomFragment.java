/*
 * Shows a bottom dialog listing regions in a vertical RecyclerView and lets the user pick one. A
 * tap clears earlier selections, marks the tapped region, redraws the list and passes the region
 * to an optional listener. The close icon dismisses the dialog. initView must find the views
 * before setUpRecyclerView runs.
 */
package com.elsavia.ztapp.unified.ui.dialog;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.ztapp.unified.R;
import com.elsavia.ztapp.unified.common.utils.ui.bottomfragment.BaseBottomFragment;

import java.util.ArrayList;
import java.util.List;

import region.RegionInfo;

import adapter.RegionAdapter;

/**
 * 底部弹窗
 */
public class RegionSelectBottomFragment extends BaseBottomFragment {

    /**
     * This class does not copy the list; selection flags are set directly on its elements. The
     * no-argument constructor starts it empty.
     */
    private List<RegionInfo> regions;
    private RegionAdapter adapter;
    private OnRegionSelectedListener listener;
    private RecyclerView recyclerView;


    public RegionSelectBottomFragment() {
        regions = new ArrayList<>();
    }

    public RegionSelectBottomFragment(List<RegionInfo> regions) {
        this.regions = regions;
    }

    /**
     * Needs recyclerView already assigned, so it is only called at the end of initView.
     */
    private void setUpRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(),
                RecyclerView.VERTICAL, false);

        recyclerView.setLayoutManager(layoutManager);
        adapter = new RegionAdapter(regions);
        adapter.setListener(new RegionAdapter.OnItemSelectedListener() {
            @Override
            public void onItemSelected(RegionInfo data) {
                // A null item is ignored: the selection is unchanged and the listener is not
                // called.
                if (null != data) {
                    // single selection: clear previous choice before marking the new one
                    adapter.clearSelection();
                    data.setSelected(true);
                    adapter.notifyDataSetChanged();
                    // Read at tap time, so a listener set after the dialog is shown still receives
                    // selections.
                    if (null != listener) {
                        listener.onRegionSelected(data);
                    }
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    public void setOnRegionSelectedListener(OnRegionSelectedListener listener) {
        this.listener = listener;
    }


    @Override
    public int getLayoutId() {
        return R.layout.layout_fragment_choose_region;
    }

    @Override
    public void initView() {
        ImageView ivClose = contentView.findViewById(R.id.iv_close);
        recyclerView = contentView.findViewById(R.id.recyclerView);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing with state loss avoids an exception if the host's state has already
                // been saved.
                dismissAllowingStateLoss();
            }
        });
        setUpRecyclerView();
    }

    public interface OnRegionSelectedListener {
        void onRegionSelected(RegionInfo region);
    }
}
