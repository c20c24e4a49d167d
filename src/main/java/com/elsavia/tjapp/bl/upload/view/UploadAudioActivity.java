/*
 * Shows an upload progress screen whose progress bar is driven by three timed steps posted from
 * onCreate rather than by any upload callback. onCreate builds the layout through initViews first,
 * so binding exists before the delayed runnables use it. The header back button and clicks on the
 * root layout are the only interactions wired up. onOperationResult reacts only to response type
 * 9001, clearing the uploading flag and passing the result to uploader when it is non-null.
 */
package com.elsavia.tjapp.bl.upload.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.elsavia.tjapp.BaseActivity;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.bl.settlement.view.SettlementActivity;
import com.elsavia.tjapp.entity.response.OrderDetailEntity;

import app.databinding.ProgressBinding;

import app.callback3.OperationResult;

import app.parse.VersionUpdateManager;

import app.view.callback.ViewClickListener;

public class UploadAudioActivity extends BaseActivity implements View.OnClickListener {

    private VersionUpdateManager uploader;
    private ProgressBinding binding;
    private boolean uploading = false;

    private void initHeader() {
        headerViewModel.setListener(new ViewClickListener() {
            @Override
            public void onLeftViewClick() {
                com.elsavia.tjapp.utils.UserSessionHelper.goBack(UploadAudioActivity.this,null);
            }

            @Override
            public void onRightViewClick() {

            }
        });

        binding.setViewModel(headerViewModel);

    }

    /**
     * Order matters: initDataBinding must run first because initHeader and bindListeners both
     * dereference binding.
     */
    private void initViews() {
        initDataBinding();
        initHeader();
        initTitle();
        bindListeners();
    }

    private void bindListeners(){
        binding.layoutRoot.setOnClickListener(this);
    }

    private void initDataBinding() {
        binding = (ProgressBinding) DataBindingUtil.setContentView(this, R.layout.activity_upload_audio);
    }



    private void initTitle() {
        setLeftDrawable(R.drawable.head_ic_blue_return);
        setTitle(getString(R.string.upload_audio));
    }

    /**
     * Only a view whose id is contentLL opens SettlementActivity, which receives a freshly built,
     * empty OrderDetailEntity under the orderDetail key.
     */
    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.contentLL){
            Intent intent =new Intent(this, SettlementActivity.class);
            intent.putExtra("orderDetail",new OrderDetailEntity());
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        // Delays count from onCreate, so the bar reads 40% at 2 s, 70% at 4 s and 100% at 8 s; at
        // the last step the label switches to the transferring text.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                binding.progressView.setProgress(40);
                binding.progressView.updateProgress(40,"40%");
            }
        },2000);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                binding.progressView.updateProgress(70,"70%");
            }
        },4000);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                binding.progressView.updateProgress(100,"100%");
                binding.progressView.setText(getResources().getString(R.string.audio_transfering));
            }
        },8000);
    }

    @Override
    public void onOperationResult(int id, OperationResult operationResult, int responseType) {
        if (responseType == 9001) {
            uploading = false;
            if (uploader != null) {
                uploader.handleVersionResponse(operationResult, null);
            }
        }
    }



    @Override
    public void onResume(){
        super.onResume();

    }
}
