/*
 * Shows a tips screen before device scanning: onCreate inflates the layout with data binding,
 * sends the close, next and help controls to one click handler, then plays an entry animation.
 * Next opens ScanActivity and finishes this screen; help opens a web page activity with sharing
 * enabled.
 */
package com.elsavia.tjapp.hardware.m1s.view;

import app.callback3.OperationResult;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.databinding.DataBindingUtil;

import com.elsavia.tjapp.BannerWebActivity;
import com.elsavia.tjapp.BaseActivity;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.databinding.ActivityLayoutDevicetipBinding;
import com.elsavia.tjapp.utils.ResourceUtils;

public class DeviceTipsActivity extends BaseActivity implements View.OnClickListener {

    ActivityLayoutDevicetipBinding binding;

    /**
     * initView must run first, because bindClickListeners and initData both use binding, which
     * setContentView assigns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        bindClickListeners();
        initData();
    }


    private void initView() {
        binding = DataBindingUtil.setContentView(weakReference.get(), R.layout.activity_layout_devicetip);
    }

    private void bindClickListeners() {
        binding.closeLayout.setOnClickListener(this);
        binding.btnNext.setOnClickListener(this);
        binding.btnHelp.setOnClickListener(this);
    }


    private void initData() {
        startEntryAnimation();
    }



    /**
     * Each view is first pushed off position (1000 px right for the two texts, 500 px down for the
     * image) and made transparent, then animated back to zero offset and full opacity over 600 ms;
     * the second text and the image start 200 ms after the first text, so the entry is staggered.
     */
    private void startEntryAnimation() {
        binding.tvAnimate1.setTranslationX(1000);
        binding.tvAnimate2.setTranslationX(1000);
        binding.imgAnimate.setTranslationY( 500);
        binding.tvAnimate1.setAlpha(0f);
        binding.tvAnimate2.setAlpha(0f);
        binding.imgAnimate.setAlpha(0f);
        ViewCompat.animate(binding.tvAnimate1).translationX(0f).alpha(1f).setDuration(600).start();
        ViewCompat.animate(binding.tvAnimate2).translationX(0f).alpha(1f).setStartDelay(200).setDuration(600).start();
        ViewCompat.animate(binding.imgAnimate).translationY(0f).alpha(1f).setStartDelay(200).alpha(1f).setDuration(600).start();
    }

    /**
     * The product description string serves as both the title and the content, and the result
     * comes back with request code 20.
     */
    private void openHelpPage(){
        Intent intent = new Intent(weakReference.get(),BannerWebActivity.class);
        intent.putExtra("intent_type_webview_type","intent_type_webview_c");
        intent.putExtra("weburl","https://m.recorder-app.example/help/help_M1S.html");
        intent.putExtra("title",ResourceUtils.getString(R.string.product_desc));
        intent.putExtra("content",ResourceUtils.getString(R.string.product_desc));
        intent.putExtra("share",true);
        startActivityForResult(intent, 20);
    }

    /**
     * Does nothing; this screen handles no operation results.
     */
    @Override
    public void onOperationResult(int sessionId, OperationResult operationResult, int type) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.close:
                finish();
                break;
            case R.id.btn_next:
                startActivity(new Intent(DeviceTipsActivity.this,ScanActivity.class));
                // Finishing right after starting the scan screen means pressing back there does
                // not return here.
                finish();
                break;
            case R.id.btn_help:
                openHelpPage();
                break;
        }
    }
}
