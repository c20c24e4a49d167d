/*
 * Activity whose onCreate runs three setup steps in a fixed order, view first, then extras, then
 * data, after the base class's onCreate. All three steps and the operation-result callback have
 * empty bodies.
 */
package com.elsavia.tjapp.bl.file.view;

import android.os.Bundle;

import com.elsavia.tjapp.BaseActivity;
import app.callback3.OperationResult;

public class ImportTextActivity extends BaseActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initExtras();
        initData();
    }
    private void initData(){

    }

    private void initView(){

    }

    private void initExtras(){

    }

    @Override
    public void onOperationResult(int type, OperationResult result, int id) {

    }
}
