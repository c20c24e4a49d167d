/*
 * Lets the user type or edit text to translate, capped at a per-direction character limit, and
 * returns it to the caller. onCreate reads the starting text and a direction code from the Intent,
 * takes the limit from SettingManager, requests the keyboard after a delay, and installs a watcher
 * that cuts overlong input. Each of the four exits goes through returnResult, which hands back the
 * trimmed text with RESULT_OK: the apply button, the back icon, the system back key and the
 * keyboard's editor action. reportExit then logs whether the user finished or backed out.
 */
package com.elsavia.tjapp.bl.translate.view;

import app.callback3.OperationResult;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elsavia.tjapp.BaseActivity;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.customui.customedittext.EnterEditText;
import app.input.EmojiFilter;
import com.elsavia.tjapp.utils.IDataUtils;
import com.elsavia.tjapp.utils.ResourceUtils;
import log.AppLogger;
import com.elsavia.tjapp.utils.setting.SettingManager;
import com.elsavia.tjapp.utils.ui.ToastUtils;

import java.util.HashMap;

public class TranslateSentenceActivity extends BaseActivity implements View.OnClickListener {
    private ImageView backIcon;
    private EnterEditText editText;
    private Button applyButton;
    private String previousText;
    /**
     * Direction code from the trans_textcount extra. A value of 1 selects the encn limit, and
     * reportExit knows 0, 1 and 2.
     */
    private int type = 0;
    private int cnenMaxChar = 1000;
    private int encnMaxChar = 5000;
    /**
     * Without the trans_textcount extra, the limit stays at 1000.
     */
    private int maxChars = cnenMaxChar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_content);
        editText = findViewById(R.id.editTxt);
        editText.setFilters(new InputFilter[]{new EmojiFilter()});
        // Fires for any editor action and treats it like the apply button.
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                returnResult();
                reportExit(false);
                return true;
            }
        });
        backIcon = findViewById(R.id.include_head_retrun);
        applyButton = findViewById(R.id.btn_apply);
        applyButton.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        if (getIntent().hasExtra("trans_content")) {
            editText.setText(getIntent().getStringExtra("trans_content"));
            editText.setSelection(editText.getText().toString().length());
        }
        if (getIntent().hasExtra("trans_textcount")) {
            type = getIntent().getIntExtra("trans_textcount", 0);
            // Values from settings replace the built-in defaults only when the extra is present.
            // For example, extra 1 with no stored value gives maxChars 5000. Extra 2 uses the cnen
            // limit, since only 1 picks encn.
            cnenMaxChar = SettingManager.getInstance().getInt("cnenTranslationMaxChar", 1000);
            encnMaxChar = SettingManager.getInstance().getInt("encnTranslationMaxChar", 5000);
            maxChars = type == 1 ? encnMaxChar : cnenMaxChar;
        }

        // The keyboard is requested 500 ms after onCreate, through a Handler created on the main
        // thread.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                setSoftInputVisible(true);
            }
        }, 500);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
                previousText = s.toString();
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Length is checked on the trimmed text, so leading and trailing spaces don't
                // count. With maxChars 1000 and 1200 characters pasted, the field is reset to the
                // first 1000 trimmed characters and the cursor is moved to the end. That setText
                // fires the watcher again, but the new length is within the limit, so it stops
                // there.
                String inputText = editText.getText().toString().trim();
                if (inputText.length() > maxChars) {
                    ToastUtils.makeText(ResourceUtils.getString(R.string.overtextcount) + maxChars + "个字", Toast.LENGTH_SHORT).show();
                    editText.setText(inputText.substring(0, maxChars));
                    editText.setSelection(editText.getText().toString().length());
                }
            }
        });
        findViewById(R.id.root).getRootView().setBackgroundColor(ResourceUtils.getColor(R.color.white));
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Focus is put back on the edit field each time window focus changes.
        editText.requestFocus();
    }

    @Override
    public void onOperationResult(int optionId, OperationResult result, int status) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_apply:
                returnResult();
                reportExit(false);
                break;
            case R.id.include_head_retrun:
                returnResult();
                reportExit(true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        returnResult();
        reportExit(true);
    }

    private void returnResult() {
        // Over the limit, a toast is shown and the activity stays open with nothing returned.
        if (editText.getText().toString().trim().length() > maxChars) {
            ToastUtils.makeText(ResourceUtils.getString(R.string.overtextcount) + maxChars + "个字", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent it = getIntent();
        // The caller's own Intent is reused, so its trans_content now holds the trimmed, edited
        // text.
        it.putExtra("trans_content", editText.getText().toString().trim());
        setResult(RESULT_OK, it);
        finish();
    }

    private void setSoftInputVisible(boolean visibleStatus) {
        try {
            if (visibleStatus) {
                InputMethodManager inputManager = (InputMethodManager) getSystemService(this.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(editText, 2);
            } else {
                // Hides the keyboard using the focused view's window token. If nothing has focus,
                // getCurrentFocus returns null, and the catch below logs the resulting exception.
                editText.clearFocus();
                ((InputMethodManager) this.getSystemService(this.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
            }
        } catch (Exception e) {
            AppLogger.error("error", "", e);
        }
    }

    @Override
    protected void onDestroy() {
        // The keyboard is hidden before the activity is torn down.
        setSoftInputVisible(false);
        super.onDestroy();
    }

    private void reportExit(boolean isBack) {
        // This local type shadows the field, hence this.type below.
        String type = null;
        String key = null;
        if (this.type == 0) {
            key = isBack ? "d_cntoen_back" : "d_cntoen_finish";
            type = "FD10004";
        } else if (this.type == 1) {
            key = isBack ? "d_entocn_back" : "d_entocn_finish";
            type = "FD10005";
        } else if (this.type == 2) {
            key = isBack ? "d_cntoru_back" : "d_cntoru_finish";
            type = "FD10006";
        }
        // Codes other than 0, 1 or 2 leave both strings null, so no event is sent.
        if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(key)) {
            HashMap<String, String> params = new HashMap<>();
            params.put(key, "1");
            IDataUtils.onEvent((Context) weakReference.get(), type, params);
        }
    }

}
