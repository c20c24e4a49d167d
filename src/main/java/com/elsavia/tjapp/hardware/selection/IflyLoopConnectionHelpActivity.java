/*
 * Shows a static help layout under a title bar whose text comes from a string resource.
 */
package com.elsavia.tjapp.hardware.selection;

import android.os.Bundle;

import com.elsavia.tjapp.BaseActivity;
import com.elsavia.tjapp.R;
import com.iflytek.common.view.bar.TitleBar;

import app.callback3.OperationResult;

/** Help on connecting the ring (Bluetooth, finding it, binding), opened from its manage page. */
public class IflyLoopConnectionHelpActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ifly_loop_connection_help);
        ((TitleBar) findViewById(R.id.title_bar)).setTitle(R.string.ifly_loop_connection_more_help);
    }

    /**
     * Operation results are ignored here; the shown code starts no operation of its own.
     */
    @Override
    public void onOperationResult(int state, OperationResult o, int requestId) {
    }
}
