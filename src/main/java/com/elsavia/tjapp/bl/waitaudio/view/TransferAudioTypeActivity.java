/*
 * Lets the user pick a transcription type for one recorded audio and forwards the recording to
 * TransferAudioActivity. onCreate inflates the layout, binds listeners, and then loads the
 * RecordInfo extra and the cached unit prices into the screen. onResume re-reads the record by
 * file id, so its web file id is current. A type button sets transType, rejects over-long
 * recordings through checkOverDuration, and calls startTransfer. startTransfer checks that the
 * file exists, then either launches the transfer or asks for login and retries afterwards.
 */
package com.elsavia.tjapp.bl.waitaudio.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import com.elsavia.tjapp.BaseActivity;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.response.RecordInfo;
import com.elsavia.tjapp.transfer.TransferAudioActivity;
import com.elsavia.tjapp.usercenter.helpcenter.HelpCenterWebActivity;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.UserSessionHelper;
import com.elsavia.tjapp.utils.setting.SettingsFactory;
import com.elsavia.tjapp.utils.system.StringUtils2;
import com.elsavia.tjapp.utils.ui.BaseDialog;
import com.elsavia.tjapp.utils.ui.ToastUtils;

import java.io.File;

import com.elsavia.tjapp.databinding.ActivityTransfertypeExBinding;

import app.callback3.OperationResult;

import log.AppLogger;

import app.data2.RecordManager;

public class TransferAudioTypeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set by onClick to "1", "2" or "3" before startTransfer and sent as trans_type; it stays
     * empty until a type button is pressed.
     */
    private String transType = "";
    private String audioPath;
    private String audioName;
    private String fileId;
    private String webFileId;
    private long duration;
    private Intent transferIntent;
    private ActivityTransfertypeExBinding binding;
    private final int resultCodeSuccess = 1006;

    private String audioType="";
    private RecordInfo recordInfo;
    /**
     * Language from the last startTransfer call that hit the login check, kept so the retry after
     * login or after onActivityResult uses the same value.
     */
    private int audioLanguage=0;


    /**
     * The intent is built once and reused, so repeated calls overwrite the same extras. A null or
     * missing file stops here with a toast, before any login check.
     */
    private void startTransfer(int audioLanguage){
        if (transferIntent == null)
            transferIntent = new Intent(this, TransferAudioActivity.class);
        if (audioPath == null || !new File(audioPath).exists()) {
            ToastUtils.makeCustomToast(getResources().getString(R.string.audio_not_found), Toast.LENGTH_SHORT).show();
            return;
        }
        if (AccountManager.getInstance().isLogin()) {
            //起始转写时间点
            transferIntent.putExtra("audio_path", audioPath);
            transferIntent.putExtra("recordAudioName", audioName);
            transferIntent.putExtra("fileDuration", duration);
            transferIntent.putExtra("trans_type", transType);
            transferIntent.putExtra("record_file_id", fileId);
            transferIntent.putExtra("WebFileid", webFileId);
            transferIntent.putExtra("audio_type",audioType);
            transferIntent.putExtra("audio_language",audioLanguage);
            startActivity(transferIntent);
            AppLogger.info("=======", "startActivity time:" + SystemClock.currentThreadTimeMillis());
        } else {
            // Stored before checkLogin so that startTransferAfterLogin replays the call with the
            // same language once login completes.
            this.audioLanguage=audioLanguage;
            UserSessionHelper sessionHelper = new UserSessionHelper();
            sessionHelper.checkLogin(this, () -> startTransferAfterLogin());
        }
    }

    private void bindListeners(){
        binding.btnAction2Transfer.setOnClickListener(this);
        binding.btnSendsms.setOnClickListener(this);
        binding.iconUploadAnimation.setOnClickListener(this);
        binding.btnAction1Sync.setOnClickListener(this);
    }


    /**
     * Without the audio_info extra only a toast is shown and all record fields stay null, so
     * startTransfer later refuses with the same toast. Each price falls back to its string
     * resource when the setting is null or empty. The machine price fills two views and the
     * artificial price fills one.
     */
    private void initData() {
        final Intent intent = getIntent();
        if (intent.hasExtra("audio_info")) {
            recordInfo = (RecordInfo) intent.getSerializableExtra("audio_info");
            audioPath = recordInfo.getPath();
            audioName = recordInfo.getAudioName();
            duration = recordInfo.getDuration();
            fileId = recordInfo.getFileId();
            webFileId = recordInfo.getWebFileId();
            if (intent.hasExtra("audio_type")) {
                audioType = intent.getStringExtra("audio_type");
            }
        } else {
            ToastUtils.makeCustomToast(getResources().getString(R.string.audio_not_found), Toast.LENGTH_SHORT).show();
        }

        String price = SettingsFactory.newInstance().getString("machine_unit_price");
        if (TextUtils.isEmpty(price)) {
            price = StringUtils2.getAppString(R.string.machine_price);
        }
        binding.topLine.setText(price);
        binding.textBottom.setText(price);

        String priceArtical = SettingsFactory.newInstance().getString("artificial_unit_price");
        if (TextUtils.isEmpty(priceArtical)) {
            priceArtical = StringUtils2.getAppString(R.string.art_price);
        }
        binding.storageValue.setText(priceArtical);
    }

    private void startTransferAfterLogin() {
        startTransfer(audioLanguage);
    }

    private void initTitle() {
        setLeftDrawable(R.drawable.head_ic_blue_return);
        setTitle(getString(R.string.trans_txt));
        setRightVisibility(false);
        setBotLineVisibility(true);
        binding.header.titleTextView.setTextColor(getResources().getColor(R.color.order_coenten));
    }

    private void initView(){
        binding = (ActivityTransfertypeExBinding) DataBindingUtil.setContentView(this, R.layout.activity_transfertype_ex);
        binding.setHeaderViewModel(headerViewModel);
        initTitle();
    }

    /**
     * 判断是否超时
     * @return 是否超时
     */
    public boolean checkOverDuration(int type){
        // Type 1 allows a duration equal to 18000000 and type 2 rejects it: for a duration of
        // exactly 18000000, type 1 returns false and type 2 returns true. A null record or a
        // non-positive duration never counts as over. When the result is true, a tip dialog is
        // shown and the caller skips the transfer.
        boolean res = false;
        if(recordInfo != null && recordInfo.getDuration()>0 && type == 1){
            res = recordInfo.getDuration() <= 18000000L ? false : true;
        } else if(recordInfo != null && recordInfo.getDuration()>0 && type == 2) {
            res = recordInfo.getDuration() < 18000000L ? false : true;
        }
        if(res){
            BaseDialog dialog = new BaseDialog(
                    weakReference,
                    new BaseDialog.DialogListener(){
                        @Override
                        public void onConfirm() {
                        }
                        @Override
                        public void onCancel() {
                        }
            });
            dialog.showWithButtons(ResourceUtils.getString(R.string.tips_overduration),ResourceUtils.getString(R.string.ok));
            dialog.setTitle(ResourceUtils.getString(R.string.tips));
        }
        return res;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1003 coming back with result 1006 reruns startTransfer with the stored
        // audioLanguage.
        if(requestCode == 1003 && resultCode == 1006){
            startTransfer(audioLanguage);
        }
    }

    @Override
    public void onClick(View v) {
        // The detail and fast types both use limit type 1 and language 1 and differ only in
        // transType. The English type uses 2 for both.
        if(v.getId() == R.id.btn_audiotype_detail){
            transType = "2";
            if(!checkOverDuration(1))
                startTransfer(1);
        }else if(v.getId() == R.id.btn_audiotype_fast){
            transType = "1";
            if(!checkOverDuration(1))
                startTransfer(1);
        }else if(v.getId() == R.id.btn_audiotype_english){
            transType = "3";
            if(!checkOverDuration(2))
                startTransfer(2);
        }else if(v.getId() == R.id.img_transtype_tips){
            Intent intent = new Intent(TransferAudioTypeActivity.this, HelpCenterWebActivity.class);
            intent.putExtra("intent_type_webview_type", "intent_type_webview_help_two");
            startActivity(intent);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must come before bindListeners and initData, because both write into binding.
        initView();
        bindListeners();
        initData();
    }

    @Override
    public void onOperationResult(int id, OperationResult operationResult, int responseType) {

    }

    @Override
    public void onResume(){
        super.onResume();
        // Refreshes recordInfo and webFileId from RecordManager on each resume, so a later
        // startTransfer sends the stored values instead of those from the launch intent. The
        // refresh runs only when fileId is not blank.
        if(!StringUtils2.isBlank(fileId)){
            recordInfo = RecordManager.getInstance().queryRecord(fileId);
            webFileId=recordInfo.getWebFileId();
        }
    }
}
