package com.elsavia.tjapp.transfer;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.elsavia.tjapp.BaseVMActivity;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.databinding.ActivityTransferAudioBinding;
import com.elsavia.tjapp.entity.LanguageEntity;
import com.elsavia.tjapp.entity.request.AudioOrderRequestBean;
import com.elsavia.tjapp.entity.response.AudioOrderEntity;
import com.elsavia.tjapp.entity.response.CopyWritingsEntity;
import com.elsavia.tjapp.entity.response.OrderDetailEntity;
import com.elsavia.tjapp.entity.response.RecordInfo;
import com.elsavia.tjapp.entity.response.ToManualResEntity;
import com.elsavia.tjapp.utils.DateTimeUtils;
import com.elsavia.tjapp.utils.MachineLanguageUtils;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.ui.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.data2.RecordManager;
import transfer.order.OrderPresenter;
import transfer.order.TransferOrderView;

/**
 * Transfer screen for one local recording passed in "audio_info" (with "audio_type" = its origin),
 * or by its stored record's id ("record_file_id", from the type page).
 * The user picks a language in the grid and submits; the created order closes the screen with
 * RESULT_OK for the callers that started it for result (request 2001).
 */
public class TransferAudioActivity extends BaseVMActivity<OrderPresenter, ActivityTransferAudioBinding>
        implements TransferOrderView, View.OnClickListener {
    private RecordInfo recordInfo;
    private String audioType = "";
    private String transType = "";
    private List<LanguageEntity> languages = new ArrayList<>();
    private LanguageEntity currentLanguage;
    private AudioTypeAdapter languageAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_transfer_audio;
    }

    @Override
    public OrderPresenter createViewModel() {
        return new OrderPresenter();
    }

    @Override
    protected void initView() {
        viewModel.attachView(this);
        Intent intent = getIntent();
        if (intent.hasExtra("audio_info")) {
            recordInfo = (RecordInfo) intent.getSerializableExtra("audio_info");
        } else if (intent.hasExtra("record_file_id")) {
            // The type page (TransferAudioTypeActivity) hands on the stored record's id.
            recordInfo = RecordManager.getInstance().queryRecord(intent.getStringExtra("record_file_id"));
        }
        if (intent.hasExtra("audio_type")) {
            audioType = intent.getStringExtra("audio_type");
        }
        if (intent.hasExtra("trans_type")) {
            transType = intent.getStringExtra("trans_type");
        }
        if (recordInfo != null) {
            binding.voiceTranslationItemFileName.setText(getOrderName());
            binding.voiceTranslationItemDuration.setText(DateTimeUtils.formatShortDuration(recordInfo.getDuration()));
        }
        languages.addAll(MachineLanguageUtils.getLanguageList(false));
        languageAdapter = new AudioTypeAdapter(this, languages);
        binding.uploadTaskFileContainer.setLayoutManager(new MyGridLayoutManager(this, 3));
        binding.uploadTaskFileContainer.setAdapter(languageAdapter);
        languageAdapter.setItemListener(new AudioTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                LanguageEntity entity = languages.get(position);
                // Only languages whose status is "enable" can be picked.
                if (entity == null || !"enable".equals(entity.getStatus())) {
                    return;
                }
                for (LanguageEntity language : languages) {
                    if (language != null) {
                        language.setChecked(false);
                    }
                }
                entity.setChecked(true);
                currentLanguage = entity;
                languageAdapter.notifyDataSetChanged();
            }
        });
        binding.submitButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        if (recordInfo == null) {
            ToastUtils.makeCustomToast(ResourceUtils.getString(R.string.audio_not_found), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == binding.submitButton.getId()) {
            submitOrder();
        }
    }

    private String getOrderName() {
        String name = recordInfo.getRemarkName();
        return TextUtils.isEmpty(name) ? recordInfo.getAudioName() : name;
    }

    /**
     * Needs the recording and a picked language; otherwise the tap does nothing.
     */
    private void submitOrder() {
        if (recordInfo == null || currentLanguage == null) {
            return;
        }
        AudioOrderRequestBean request = new AudioOrderRequestBean();
        request.setOrderName(getOrderName());
        request.setLanguageType(currentLanguage.getLgType());
        if (!TextUtils.isEmpty(transType)) {
            request.setOrderType(transType);
        }
        HashMap<String, Object> file = new HashMap<>();
        file.put("fileId", recordInfo.getWebFileId());
        file.put("fileName", getOrderName());
        file.put("audioFrom", audioType);
        ((List) request.getFiles()).add(file);
        showLoading();
        viewModel.loadAudioOrder(request);
    }

    @Override
    public void showAudioOrder(AudioOrderEntity response) {
        dismissLoading();
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onAudioOrderError(String retCode, String message) {
        dismissLoading();
        ToastUtils.makeCustomToast(TextUtils.isEmpty(message)
                ? ResourceUtils.getString(R.string.transfer_order_failed) : message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showFreeOrder(boolean freeOrder, int type) {
    }

    @Override
    public void showFreeOrderError() {
    }

    @Override
    public void showCopyWritings(ArrayList<CopyWritingsEntity> lists) {
    }

    @Override
    public void onCopyWritingsError(String retCode, String message) {
    }

    @Override
    public void showOrderDetail(OrderDetailEntity entity) {
    }

    @Override
    public void onOrderDetailError(String retCode, String message) {
    }

    @Override
    public void showReTransResult(ToManualResEntity entity) {
    }

    @Override
    public void onReTransError(String retCode, String message) {
    }

    @Override
    public void showManualResult(ToManualResEntity entity) {
    }

    @Override
    public void onManualError(String retCode, String message) {
    }
}
