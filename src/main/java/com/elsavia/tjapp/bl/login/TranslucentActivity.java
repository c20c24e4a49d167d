/*
 * Shows an otherwise empty screen by inflating the translucent layout in onCreate; its
 * operation-result hook is left empty, so it reacts to no request results.
 */
package com.elsavia.tjapp.bl.login;

import app.callback3.OperationResult;
import android.os.Bundle;

import com.elsavia.tjapp.BaseActivity;
import com.elsavia.tjapp.R;

public class TranslucentActivity extends BaseActivity {

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_translucent);
    }

    @Override
    public void onOperationResult(int resultCode, OperationResult result, int requestCode) {

    }
}
