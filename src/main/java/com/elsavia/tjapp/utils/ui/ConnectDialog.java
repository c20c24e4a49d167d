/*
 * Bottom-sheet fragment that shows the dialog_connect layout with three action views. Tapping any
 * of them closes the sheet with dismissAllowingStateLoss.
 */
package com.elsavia.tjapp.utils.ui;

import android.view.View;
import android.widget.TextView;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.utils.ui.views.bottomfragment.BaseBottomFragment;

/**
 * 连接弹窗，点击任一操作项后关闭
 */
public class ConnectDialog extends BaseBottomFragment implements View.OnClickListener {
    TextView action1View;
    TextView action2View;

    @Override
    public int getLayoutId() {
        return R.layout.dialog_connect;
    }

    /**
     * Fragments need a public no-argument constructor so the system can recreate them after a
     * configuration change or process restart.
     */
    public ConnectDialog() {

    }


    @Override
    public void initView() {
        // All three action fields are assigned here and receive this fragment as their click
        // listener.
        action1View = (TextView) findView(R.id.tv_action1);
        action2View = (TextView) findView(R.id.tv_action2);
        action3View = (TextView) findView(R.id.tv_action3);
        action1View.setOnClickListener(this);
        action2View.setOnClickListener(this);
        action3View.setOnClickListener(this);
    }

    TextView action3View;

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_action1) {
            // Allows state loss, so dismissing after the host has saved its state does not throw
            // IllegalStateException.
            dismissAllowingStateLoss();
        } else if (view.getId() == R.id.tv_action2) {
            dismissAllowingStateLoss();
        } else if (view.getId() == R.id.tv_action3) {
            dismissAllowingStateLoss();
        }

    }
}
