/*
 * Shows a list of real-time language entries and passes each item selection on to an optional
 * listener. 200 ms after the data is set up, it scrolls so that a row three past the given
 * position is shown. initView and initData override the base fragment. The delayed scroll in
 * initData uses the layout manager that initView creates, so initView must have run before that
 * scroll fires.
 */
package com.elsavia.tjapp.fragment;

import android.os.Handler;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.elsavia.tjapp.BaseVMFragment;
import com.elsavia.tjapp.BaseViewModel2;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.ViewContract;
import com.elsavia.tjapp.hardware.m1s.Entity.RealTimeLanguageEntity;

import java.util.ArrayList;
import java.util.List;

import app.databinding.RecyclerListBinding;

import log.AppLogger;

import com.elsavia.tjapp.fragment.adapter.SelectM1LanAdapter;

public class SelectLanM1sFragment extends BaseVMFragment<BaseViewModel2<ViewContract>, RecyclerListBinding> {

    private List<RealTimeLanguageEntity> languages;
    private int position = 0;
    private SelectM1LanAdapter adapter;
    private OnItemSelectListener selectListener;
    /**
     * Package-private; in this class it is assigned only in initView.
     */
    LinearLayoutManager layoutManager;

    /**
     * Used when the fragment manager recreates this fragment. It starts with an empty list.
     */
    public SelectLanM1sFragment(){
        this(new ArrayList<>(), 0);
    }

    /**
     * The list and position are held only in fields.
     */
    public SelectLanM1sFragment(List<RealTimeLanguageEntity> languages, int position){
        this.languages = languages;
        this.position = position;
    }

    private void dispatchSelect(int position, RealTimeLanguageEntity realTimeLanguageEntity){
        if(null != selectListener){
            selectListener.onItemSelected(position, realTimeLanguageEntity);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_select_lan;
    }

    @Override
    public void initData() {
        adapter = new SelectM1LanAdapter(getContext(),languages);
        // The listener field is read when an item is chosen, so it may still be set after this.
        adapter.setSelectListener((position, entity) -> dispatchSelect(position, entity));
        binding.recyclerView.setAdapter(adapter);
        //延迟滚动，使选中条目可见
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The target is three rows past the selection, clamped to the last index: with 10
                // entries, position 2 targets 5 and position 8 targets 9.
                if ((position + 3) < languages.size()) {
                    layoutManager.scrollToPosition(position + 3);
                } else {
                    layoutManager.scrollToPosition(languages.size() - 1);
                }
            }
        }, 200);
    }

    @Override
    public void initView() {
        layoutManager = new LinearLayoutManager(getContext());
        binding.recyclerView.setLayoutManager(layoutManager);
    }

    public void refreshData(){
        AppLogger.debug("refreshData == ","selectLanAdapter"+adapter);
        // Calls made before initData has created the adapter only log.
        if(null != adapter) {
            AppLogger.debug("refreshData == ", "selectLanAdapter --- " + adapter);
            adapter.notifyDataSetChanged();
        }
    }

    public interface OnItemSelectListener{
        void onItemSelected(int position, RealTimeLanguageEntity realTimeLanguageEntity);
    }

    public void setSelectListener(OnItemSelectListener selectListener){
        this.selectListener = selectListener;
    }


}
