/*
 * A bottom sheet that shows the dialog_data_protect layout and closes from its close icon.
 */
package com.elsavia.tjapp.customui;

import android.view.View;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.utils.ui.views.bottomfragment.BaseBottomFragment;

public class DataProtectDialog extends BaseBottomFragment {
    @Override
    public void initView() {
        View view = contentView.findViewById(R.id.iv_close);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Allows dismissal even after the host has saved its state, where a plain dismiss
                // would throw.
                dismissAllowingStateLoss();
            }
        });
    }

    @Override
    public boolean isShowing() {
        // Returns false when the dialog has not been created yet, as well as when it is hidden.
        return dialog!=null&&dialog.isShowing();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_data_protect;
    }
}
