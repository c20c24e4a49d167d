/*
 * Shows a static action page where the back image and the apply button both just close the screen.
 * initView looks both views up in the layout set in onCreate, so setContentView must run before
 * it; initData and onOperationResult do nothing.
 */
package com.elsavia.tjapp.bl.recharge;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.elsavia.tjapp.BaseActivity;
import com.elsavia.tjapp.R;
import app.callback3.OperationResult;

public class ActionActivity extends BaseActivity {

    ImageView backButton;
    Button applyButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layout_action);
        initView();
        initData();
    }

    private void initView() {
        // The casts assume these ids name an ImageView and a Button in activity_layout_action;
        // findViewById returns null for an id the layout lacks.
        backButton = (ImageView) findViewById(R.id.include_head_retrun);
        applyButton = (Button) findViewById(R.id.btn_apply);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initData() {

    }

    @Override
    public void onOperationResult(int type, OperationResult result, int code) {

    }
}
