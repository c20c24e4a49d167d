/*
 * Bottom-sheet fragment showing the dialog_transfer_desc layout. Its close icon dismisses it with
 * dismissAllowingStateLoss, which does not throw after state has been saved.
 */
package com.elsavia.tjapp.customui;

import android.view.View;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.utils.ui.views.bottomfragment.BaseBottomFragment;

public class TransferDescDialog  extends BaseBottomFragment {
    @Override
    public int getLayoutId() {
        return R.layout.dialog_transfer_desc;
    }

    @Override
    public void initView() {
        findView(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
    }
}
