/*
 * Displays recharge cards in a two-column grid that does not scroll on its own. The layout is
 * inflated in onCreateView, and the grid is configured in onViewCreated once the binding exists.
 * The grid's adapter receives an empty card list together with the base class's activity
 * reference. The request callbacks from the base class are left empty, so this page loads no data
 * of its own.
 */
package com.elsavia.tjapp.bl.card.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;

import com.elsavia.tjapp.BaseFragment;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.databinding.FragmentRechargeCardTypeBinding;
import com.elsavia.tjapp.entity.request.RechargeCardEntity;
import app.callback3.OperationResult;
import com.elsavia.tjapp.utils.ui.DividerGridItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class RechargeCardTypeFragment extends BaseFragment{


    private FragmentRechargeCardTypeBinding binding;
    private RechargeCardAdapter adapter = null;
    /**
     * Starts empty, and nothing here adds to it. The adapter copies it at construction, so cards
     * added afterwards would not reach the grid.
     */
    private List<RechargeCardEntity> rechargeCards=new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_recharge_card_type, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    private void initView(){
        // With two spans, the adapter's four items fill two rows of two cards.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2) {

            @Override
            public boolean canScrollVertically() {
                // Returning false, together with disabling nested scrolling, means the grid itself
                // never scrolls vertically.
                return false;
            }
        };
        binding.recyclerView.setNestedScrollingEnabled(false);
        binding.recyclerView.setLayoutManager(gridLayoutManager);
        binding.recyclerView.setItemAnimator(new DefaultItemAnimator());
        binding.recyclerView.addItemDecoration(new DividerGridItemDecoration(activityRef.get(), -1, getResources().getDimensionPixelSize(R.dimen.recharge_card_divide)));

        // Runs on each onViewCreated, so a recreated view gets a fresh adapter bound to the new
        // binding.
        adapter=new RechargeCardAdapter(rechargeCards,activityRef);
        binding.recyclerView.setAdapter(adapter);
    }




    @Override
    public void onRequestData(int type, byte[] buf, int count) {
    }

    @Override
    public void onRequestResult(int type, OperationResult result, int id) {
    }

}
