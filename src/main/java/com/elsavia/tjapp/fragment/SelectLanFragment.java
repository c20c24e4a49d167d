/*
 * Shows a vertical list of languages and passes each item selection from the adapter on to an
 * optional listener. After the view is built, it scrolls the list so the row near the given
 * position comes into view. onCreateView inflates the layout, finds the list and then calls
 * initView, which needs that list to be set. refreshData redraws rows only once the adapter
 * exists.
 */
package com.elsavia.tjapp.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.fragment.adapter.SelectLanAdapter;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.entity.response.LanguageItemEntity;
import com.elsavia.tjapp.utils.CollectionUtils;

import java.util.List;

import log.AppLogger;

public class SelectLanFragment extends Fragment {

    private List<LanguageItemEntity> languages;
    private int position = 0;

    private RecyclerView recyclerView;
    private SelectLanAdapter adapter;
    private OnItemSelectListener selectListener;
    private boolean multiSelect = false;
    /**
     * Chooses how the delayed scroll picks its target. It is read when the scroll runs, so setting
     * it before the 200 ms delay ends still takes effect.
     */
    private boolean scrollForward  = true;
    private LinearLayoutManager layoutManager;

    public SelectLanFragment(){}

    /**
     * The list, the start position and the multi-select flag are only stored here; initView later
     * hands them to the adapter.
     */
    public SelectLanFragment(List<LanguageItemEntity> languages, int position, boolean multiSelect){
        this.languages = languages;
        this.position = position;
        this.multiSelect = multiSelect;
    }

    private void dispatchSelect(int position, LanguageItemEntity languageItemEntity){
        if(null != selectListener){
            selectListener.onItemSelected(position, languageItemEntity);
        }
    }

    public void setScrollForward(boolean isForward){
        this.scrollForward=isForward;
    }

    public void initView(){
        layoutManager=new LinearLayoutManager(getContext());
        adapter = new SelectLanAdapter(getContext(),languages,multiSelect);
        // The listener field is read at selection time, so setSelectListener may be called before
        // or after this line.
        adapter.setSelectListener((position, entity) -> dispatchSelect(position, entity));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        //延迟滚动，使选中条目可见
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(CollectionUtils.isListEmpty(languages)){
                    return;
                }
                // Forward means three rows past the selection, clamped to the last index: with 20
                // items, position 5 targets 8 and position 18 targets 19. Otherwise the target is
                // the selection itself unless it lies in the last four rows: position 10 targets
                // 10, and position 16 targets 19.
                if(scrollForward){
                    if (position+3<languages .size()){
                        layoutManager.scrollToPosition(position+3);
                    }else {
                        layoutManager.scrollToPosition(languages.size()-1);
                    }

                }else {
                    if (position<languages.size()-4){
                        layoutManager.scrollToPosition(position);
                    }else {
                        layoutManager.scrollToPosition(languages.size()-1);
                    }

                }
            }
        },200);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_select_lan,container,false);
        recyclerView = view.findViewById(R.id.rl_view);
        initView();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public interface OnItemSelectListener{
        void onItemSelected(int position, LanguageItemEntity languageItemEntity);
    }

    public void refreshData(){
        AppLogger.debug("refreshData == ","selectLanAdapter"+adapter);
        // Before onCreateView has run there is no adapter, so the call only logs.
        if(null != adapter) {
            AppLogger.debug("refreshData == ", "selectLanAdapter --- " + adapter);
            adapter.notifyDataSetChanged();
        }
    }

    public void setSelectListener(OnItemSelectListener selectListener){
        this.selectListener = selectListener;
    }
}
