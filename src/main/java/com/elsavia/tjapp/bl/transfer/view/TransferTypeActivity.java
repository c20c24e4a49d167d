/*
 * Entry screen where the user picks machine or manual transcription for a recording. onCreate
 * takes the path and name from a FileInfo extra or a RecordInfo extra, and the RecordInfo values
 * win when both are present. initView shows the recording's name and duration only for a
 * RecordInfo that did not come from the audio list. A choice checks that the file exists and the
 * user is logged in before starting TransferTxtActivity with the collected extras; when the user
 * is logged out it opens the login page and retries on a matching activity result.
 */
package com.elsavia.tjapp.bl.transfer.view;

import app.callback3.OperationResult;
import android.content.Intent;
import androidx.databinding.DataBindingUtil;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;

import com.elsavia.tjapp.BaseActivity;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.request.FileInfo;
import com.elsavia.tjapp.entity.response.RecordInfo;
import app.databinding.AudioItemBinding;
import com.elsavia.tjapp.utils.LoginHelper;
import com.elsavia.tjapp.utils.DateUtils;
import com.elsavia.tjapp.utils.log.AppLogger;
import com.elsavia.tjapp.utils.ui.ToastUtils;
import com.elsavia.tjapp.utils.UserSessionHelper;

import java.io.File;

/**
 * 转写功能入口界面
 */
public class TransferTypeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Passed to the login page under "reqResultCode" and expected back as the result code in
     * onActivityResult to resume the transfer.
     */
    private final int reqResultCode = 1006;
    private AudioItemBinding binding;
    private FileInfo fileInfo = null;
    private RecordInfo audioInfo = null;
    private String filePath = "";// 音频本地路径
    private String transType = "";// 转写类型
    private boolean audioListInTrans = false;
    private String fileName = "";
    private String fileId = "";
    /**
     * Forwarded unchanged to TransferTxtActivity as "audio_type".
     */
    private String audioType = "";// 标明录音来源

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("file_info")) {
                fileInfo = (FileInfo) intent.getSerializableExtra("file_info");
                filePath = fileInfo.getFilePath();
                fileName = new File(filePath).getName();
            }
            // Checked after file_info, so a RecordInfo overwrites filePath and fileName and also
            // supplies fileId.
            if (intent.hasExtra("audio_info")) {
                audioInfo = (RecordInfo) intent.getSerializableExtra("audio_info");
                filePath = audioInfo.getPath();
                fileName = audioInfo.getAudioName();//recorder name
                fileId = audioInfo.getFileId();//recorder id
            }
            if (intent.hasExtra("AUDIO_LIST_IN_TRANS")) {
                audioListInTrans = intent.getBooleanExtra("AUDIO_LIST_IN_TRANS", false);
            }
            if (intent.hasExtra("audio_type")) {
                audioType = intent.getStringExtra("audio_type");
            }
        }
        initView();
    }

    @Override
    public void onOperationResult(int mode, OperationResult response, int requestId) {
    }

    @Override
    public void onRightViewClick() {
        super.onRightViewClick();
        // The right button is disabled and greyed after one tap so it cannot fire twice.
        binding.toolbarView.rightButton.setEnabled(false);
        binding.toolbarView.rightButton.setTextColor(Color.parseColor("#cccccc"));
        // Entry from a recording goes back to the recorder list (the main screen). Any other entry goes home.
        if (audioInfo != null) {
            UserSessionHelper.startMainActivity(this, null);
        } else {
            LoginHelper.toMainPage(this , null);
        }
    }

    private void initView() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_transfer_type);
        bindVariables();
        setupToolbar();
        if (audioInfo != null && !audioListInTrans) {
            binding.layoutA.setVisibility(View.VISIBLE);
            binding.textB.setText(audioInfo.getAudioName());
            // The duration is divided by 1000 before formatting; for example, 90,500 becomes 90.
            binding.textA.setText(DateUtils.formatDuration((int) (audioInfo.getDuration() / 1000)));
        } else {
            binding.layoutA.setVisibility(View.GONE);
        }
        binding.layoutC.setOnClickListener(this);
        binding.layoutD.setOnClickListener(this);
    }

    private void bindVariables() {
        binding.setPresenter(headerViewModel);
    }

    private void setupToolbar() {
        headerViewModel.leftVisible.set(false);
        headerViewModel.titleText.set(getString(R.string.trans_txt));
        headerViewModel.rightVisible.set(true);
        headerViewModel.titleVisible.set(true);
        headerViewModel.rightText.set(getString(R.string.no_order));
        binding.toolbarView.rightButton.setTextColor(getResources().getColor(R.color.order_coenten));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.machineTrans:// 机器转写
                transType = "1";// 1：机器转写
                startTransfer();
                break;
            case R.id.personTrans:// 人工转写
                transType = "2";// 2：人工转写
                startTransfer();
                break;
            default:
                break;
        }
    }

    private void startTransfer() {
        // A missing file stops here with a toast, before the login check.
        if (!new File(filePath).exists()) {
            ToastUtils.makeText(getResources().getString(R.string.audio_not_found), 0).show();
            return;
        }
        // When the user is logged out, transType stays set so the retry in onActivityResult uses
        // the same choice.
        if (!AccountManager.getInstance().isLogin()) {
            Intent intent = new Intent();
            intent.putExtra("reqResultCode", reqResultCode);
            LoginHelper.startLoginPage(weakReference.get(), intent);
        } else {
            Intent intent = new Intent(this, TransferTxtActivity.class);
            intent.putExtra("audio_path", filePath);// 音频本地地址
            intent.putExtra("recordAudioName", fileName);
            intent.putExtra("trans_type", transType);
            intent.putExtra("record_file_id", fileId);
            intent.putExtra("audio_type", audioType);
            startActivity(intent);
            AppLogger.info("=======", "startActivity time:" + SystemClock.currentThreadTimeMillis());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1003 returning reqResultCode retries startTransfer; any other result
        // leaves the screen as it is.
        if (requestCode == 1003 && resultCode == reqResultCode) {
            startTransfer();
        }
    }

    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
