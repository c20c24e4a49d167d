/*
 * Reads the recording from the intent, then fills the header and a three-column language grid. On
 * submit it stores the order body in the record and hands the record to the order queue. Progress
 * returns as UploadTask events on the main thread, matched to this record by its file id. A
 * finished upload makes the presenter load the order detail, and either answer to that,
 * showOrderDetail or onOrderDetailError, closes the screen. The loading layer shown at submit is
 * dismissed by onAudioOrderError, showOrderDetail or onOrderDetailError.
 */
package com.elsavia.tjapp.transfer;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.elsavia.tjapp.BaseVMActivity;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.bl.settlement.view.SettlementActivity;
import com.elsavia.tjapp.databinding.ActivityTransferAudioBinding;
import com.elsavia.tjapp.entity.LanguageEntity;
import com.elsavia.tjapp.entity.response.AudioOrderEntity;
import com.elsavia.tjapp.entity.response.CopyWritingsEntity;
import com.elsavia.tjapp.entity.response.OrderDetailEntity;
import com.elsavia.tjapp.entity.response.RecordInfo;
import com.elsavia.tjapp.entity.response.ToManualResEntity;
import com.elsavia.tjapp.manager.TransferAudioAutoTransManager;
import com.elsavia.tjapp.utils.DateTimeUtils;
import com.elsavia.tjapp.utils.MachineLanguageUtils;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.ui.ToastUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.cleanup.UploadTask;
import app.data2.RecordManager;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import transfer.order.OrderPresenter;
import transfer.order.TransferOrderView;

/**
 * Transfer screen for one local recording passed in "audio_info" (with "audio_type" = its origin),
 * or by its stored record's id ("record_file_id", from the type page).
 * The user picks a language in the grid and submits: the order queue (TransferAudioAutoTransManager)
 * uploads the recording unless the server holds it and orders it in that language. An unpaid order
 * goes on to settlement; the screen then closes with RESULT_OK for the callers that started it for
 * result (request 2001).
 */
public class TransferAudioActivity extends BaseVMActivity<OrderPresenter, ActivityTransferAudioBinding>
        implements TransferOrderView, View.OnClickListener {
    /**
     * Stays null when the intent carries neither extra; submitOrder and onEvent return early on
     * null, and initData only warns.
     */
    private RecordInfo recordInfo;
    private String audioType = "";
    /**
     * An empty value makes submitOrder send orderType "1".
     */
    private String transType = "";
    private List<LanguageEntity> languages = new ArrayList<>();
    /**
     * Null until the user taps an enabled language, and submitOrder refuses to send while it is
     * null.
     */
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
        // When both extras are present, audio_info wins, because the stored-record lookup sits in
        // the else branch.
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
        // getLanguageList(false) fills the grid once. The click handler changes the checked flag
        // on these same objects, so notifyDataSetChanged is enough to redraw them.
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
                // Clears every flag before checking the tapped entry, so only one language is
                // marked. For example, tapping position 2 after position 0 unchecks 0 and checks
                // 2.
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
        // Only shows a toast; the screen stays open, and submit then does nothing because
        // submitOrder returns when the record is null.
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
        // For example, a remark "Weekly sync" becomes the order name; an empty remark falls back
        // to the recording's audio name.
        return TextUtils.isEmpty(name) ? recordInfo.getAudioName() : name;
    }

    /**
     * Needs the recording and a picked language; with none picked, it asks for one. The order's fields
     * go with the record to the order queue, as its other callers hand them (create_order_body).
     */
    private void submitOrder() {
        if (recordInfo == null) {
            return;
        }
        if (currentLanguage == null) {
            ToastUtils.makeCustomToast(ResourceUtils.getString(R.string.select_audio_language_plz), Toast.LENGTH_SHORT).show();
            return;
        }
        // Gson turns the map into JSON with the order name, the orderType (transType or "1") and
        // the language's lgType, stored as the record's create_order_body.
        HashMap<String, Object> body = new HashMap<>();
        body.put("orderName", getOrderName());
        body.put("orderType", TextUtils.isEmpty(transType) ? "1" : transType);
        body.put("languageType", currentLanguage.getLgType());
        recordInfo.setCreate_order_body(new Gson().toJson(body));
        // The loading layer is shown before handing off and stays up until one of the three result
        // callbacks dismisses it.
        showLoading();
        TransferAudioAutoTransManager.getInstance().addRecord(recordInfo);
    }

    @Override
    protected boolean regEvent() {
        return true;
    }

    /**
     * The queue's word on this record: ordered (the order id in path), or dropped (no progress).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UploadTask state) {
        // Events for all records arrive on the same bus; only an event whose title equals this
        // record's file id is handled here.
        if (recordInfo == null || !TextUtils.equals(recordInfo.getFileId(), state.getTitle())) {
            return;
        }
        // When uploaded, path holds the order id, so the detail is fetched. A non-uploaded event
        // with an empty url counts as dropped; a non-uploaded event with a url is ignored.
        if (state.getUploaded()) {
            viewModel.loadOrderDetail(state.getPath());
        } else if (TextUtils.isEmpty(state.getUrl())) {
            // An empty message makes onAudioOrderError show the generic transfer_order_failed
            // text.
            onAudioOrderError("", "");
        }
    }

    @Override
    public void showAudioOrder(AudioOrderEntity response) {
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

    /**
     * An unpaid order goes on to settlement, as the order form's does.
     */
    @Override
    public void showOrderDetail(OrderDetailEntity entity) {
        dismissLoading();
        // Only status "2" opens settlement; for any other status the screen just closes.
        if ("2".equals(entity.getOrderstatus())) {
            Intent intent = new Intent(this, SettlementActivity.class);
            // eventType is copied from this screen's own intent, so it may be null. trans_type is
            // 0 for a machine order and 1 otherwise.
            intent.putExtra("eventType", getIntent().getStringExtra("eventType"));
            intent.putExtra("fileid", recordInfo.getFileId());
            intent.putExtra("orderDetail", entity);
            intent.putExtra("settleType", 1);
            intent.putExtra("trans_type", entity.isMachine() ? 0 : 1);
            startActivity(intent);
        }
        // RESULT_OK is set whether or not settlement opened, so a caller waiting on request 2001
        // gets the same result in both cases.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onOrderDetailError(String retCode, String message) {
        dismissLoading();
        // A failed detail fetch also ends with RESULT_OK and closes, just as showOrderDetail does.
        setResult(RESULT_OK);
        finish();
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
