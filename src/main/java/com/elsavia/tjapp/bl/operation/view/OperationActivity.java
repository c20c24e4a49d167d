/*
 * Shows the operation screen with a shared header and a register entry. onCreate must set up the
 * data binding first, because initHeader and initRegisterButton both use the binding it creates.
 * The header's left view goes back and its right view does nothing. The register entry starts
 * RegisterActivity for a result with request code 2 and then finishes this screen; a result code
 * of 2 arriving later also finishes it.
 */
package com.elsavia.tjapp.bl.operation.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.elsavia.tjapp.BaseActivity;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.bl.register.view.RegisterActivity;
import com.elsavia.tjapp.customui.header.HeaderClickListener;
import com.elsavia.tjapp.databinding.ActivityOperationBinding;
import com.elsavia.tjapp.entity.AccountManager;
import app.callback3.OperationResult;
import com.elsavia.tjapp.utils.ResourceUtils;

public class OperationActivity extends BaseActivity {

    private ActivityOperationBinding binding;
    /**
     * Read from the launching intent's "intent_type_from_personal" extra; it stays false when the
     * intent or the extra is absent.
     */
    private boolean fromPersonal = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBinding();
        initHeader();
        initRegisterButton();
    }

    private void initBinding() {
        binding =
                DataBindingUtil.setContentView(this, R.layout.activity_operation);
    }

    private void initHeader() {
        // headerViewModel comes from BaseActivity; binding it here lets the layout draw the title
        // and left icon set below.
        binding.setHeaderViewModel(headerViewModel);

        headerViewModel.setHeaderClickListener(new HeaderClickListener() {

            @Override
            public void onLeftViewClick() {
                onBackPressed();
            }

            @Override
            public void onRightViewClick() {

            }
        });
        setTitle(ResourceUtils.getString(R.string.operation_title));
        setLeftDrawable(R.drawable.head_ic_blue_return);
    }

    // The register entry is only shown to users who are not logged in
    private void initRegisterButton() {
        // Shown first, so the login check below is the only thing that hides it.
        binding.operationGet.setVisibility(View.VISIBLE);
        Intent intent = getIntent();
        if (intent != null)
            fromPersonal = intent.getBooleanExtra("intent_type_from_personal", false);
        if (AccountManager.getInstance().isLogin())
            binding.operationGet.setVisibility(View.GONE);
        binding.operationGet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The extra "reqResultCode" and the request code both carry 2, the same value
                // onActivityResult compares against the result code.
                Intent intent = new Intent(weakReference.get(), RegisterActivity.class);
                intent.putExtra("intent_type_from_operation", true);
                intent.putExtra("reqResultCode", 2);
                startActivityForResult(intent, 2);
                finish();
            }
        });
    }

    @Override
    public void onOperationResult(int type, OperationResult result, int errorCode) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 2 closes the screen; any other code, including a cancel, leaves it
        // open.
        if (resultCode == 2)
            finish();
    }
}
