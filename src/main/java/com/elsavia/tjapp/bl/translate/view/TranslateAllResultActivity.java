/*
 * Displays a source text and its translation in read-only fields and lets the user copy the
 * translation. Both strings arrive as the Intent extras trans_content and trans_result. onCreate
 * sets the layout, looks up the views, wires the back and copy buttons and then fills the fields,
 * in that order. The copy button records an analytics event, puts the result text on the clipboard
 * and shows a toast.
 */
package com.elsavia.tjapp.bl.translate.view;

import app.callback3.OperationResult;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.elsavia.msc.business.utils.StringUtil;
import com.elsavia.tjapp.BaseActivity;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.customui.customedittext.EnterEditText;
import com.elsavia.tjapp.utils.IDataUtils;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.ui.ToastUtils;

import java.util.HashMap;

public class TranslateAllResultActivity extends BaseActivity implements View.OnClickListener {
    private ImageView backIcon;
    private EnterEditText inputEdit, resultEdit;
    private Button copyButton;
    private String resultContent;
    private String inputContent;
    private LinearLayout resultLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_allresult);
        initView();
        setClickListeners();
        initData();

    }

    private void initView() {
        inputEdit = findViewById(R.id.trans_input);
        resultEdit = findViewById(R.id.trans_content);
        copyButton = findViewById(R.id.btn_copy);
        backIcon = findViewById(R.id.include_head_retrun);
        resultLayout = findViewById(R.id.layout_result);
        // A null key listener blocks typing into both fields.
        resultEdit.setKeyListener(null);
        inputEdit.setKeyListener(null);

    }

    private void setClickListeners() {
        backIcon.setOnClickListener(this);
        copyButton.setOnClickListener(this);
    }

    private void initData() {
        // A missing extra leaves its string null, and setText(null) shows an empty field.
        if (getIntent().hasExtra("trans_content")) {
            inputContent = getIntent().getStringExtra("trans_content");
        }
        if (getIntent().hasExtra("trans_result")) {
            resultContent = getIntent().getStringExtra("trans_result");
        }
        resultEdit.setText(resultContent);
        inputEdit.setText(inputContent);

    }

    /**
     * This screen issues no request of its own, so results are ignored.
     */
    @Override
    public void onOperationResult(int optionId, OperationResult result, int status) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_copy:
                reportEvent("FD10008", "d_trans_copy");
                // Copies whatever the result field holds. Since that field cannot be typed into,
                // this is the trans_result text.
                StringUtil.copyTextClipboard(resultEdit.getText().toString(), TranslateAllResultActivity.this);
                ToastUtils.makeText(ResourceUtils.getString(R.string.copy_tips), Toast.LENGTH_SHORT).show();
                break;
            case R.id.include_head_retrun:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Sends the event with a single key mapped to "1", e.g. FD10008 with {d_trans_copy=1}. The
     * context is taken from the weakReference field inherited from BaseActivity.
     */
    private void reportEvent(String event, String key) {
        HashMap<String, String> params = new HashMap<>();
        params.put(key, "1");
        IDataUtils.onEvent((Context) weakReference.get(), event, params);
    }
}
