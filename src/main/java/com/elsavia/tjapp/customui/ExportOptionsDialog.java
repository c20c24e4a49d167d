/*
 * Supplies a layout resource id to a bottom-fragment base class; initView performs no view setup.
 */
package com.elsavia.tjapp.customui;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.utils.ui.views.bottomfragment.BaseBottomFragment;

public class ExportOptionsDialog extends BaseBottomFragment {

    @Override
    public int getLayoutId() {
        return R.layout.layout_export_option_dialog;
    }

    @Override
    public void initView() {

    }
}
