/*
 * A bottom-sheet window that inflates R.layout.popwindow_qq and does no view setup of its own.
 */
package com.elsavia.tjapp.bl.welcome.view;

import android.content.Context;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.utils.ui.views.bottomfragment.BottomSheetWindow;

public class TestWindow extends BottomSheetWindow {
    public TestWindow(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.popwindow_qq;
    }

    @Override
    public void initView() {

    }
}
