/*
 * Bottom sheet that shows the card recommendation description layout and closes itself when its
 * close view is tapped.
 */
package com.elsavia.tjapp.bl.settlement.view;

import android.view.View;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.utils.ui.views.bottomfragment.BaseBottomFragment;

/**
 * 推荐卡券说明弹框
 */
public class RecommandCardDescriptionsDialog extends BaseBottomFragment implements View.OnClickListener {

    @Override
    public void initView() {
        findView(R.id.close).setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_recommand_card_description_dialog;
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (R.id.close == i) {
            // Only the close view is handled; its click calls the base class close(true).
            close(true);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
