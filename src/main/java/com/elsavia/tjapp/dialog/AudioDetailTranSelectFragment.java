/*
 * Bottom-sheet fragment that only gives its base class a layout to inflate; initView binds
 * nothing, so the layout shows as inflated.
 */
package com.elsavia.tjapp.dialog;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.utils.ui.views.bottomfragment.BaseBottomFragment;

/**
 * 确认翻译类型弹窗
 */
public class AudioDetailTranSelectFragment extends BaseBottomFragment {


    public AudioDetailTranSelectFragment() {
    }


    @Override
    public int getLayoutId() {
        return R.layout.dialog_choose_translate;
    }

    @Override
    public void initView() {

    }
}
