/*
 * Lets the user set up a transcription order for a local recording, uploads the recording, and
 * creates the order once the upload is done. onCreate reads the intent extras. loadTypeData then
 * builds the option lists and loads an upload record from UploadCache, keyed by the MD5 of the
 * audio path, before initViews binds the layout and checkUpload starts the upload as request 2006.
 * Replies come back through onOperationResult, told apart by request id, and a finished upload
 * marks the shared cacheRecord as uploaded. The apply button then sends request 2007 to create the
 * order, and its success triggers request 2002 for the order details before the next screen opens.
 */
package com.elsavia.tjapp.bl.transfer.view;

import app.callback3.OperationResult;
import android.content.Intent;
import android.content.pm.PackageManager;
import androidx.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Message;
import androidx.annotation.NonNull;
import android.view.View;
import android.view.WindowManager;

import com.elsavia.tjapp.BaseActivity;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.bl.settlement.view.SettlementActivity;
import com.elsavia.tjapp.entity.request.AdapterItem;
import com.elsavia.tjapp.entity.request.UploadAudioEntity;
import com.elsavia.tjapp.entity.response.BaseEntity;
import com.elsavia.tjapp.entity.response.OrderDetailEntity;
import com.elsavia.tjapp.entity.response.UploadAudioRespEntity;
import app.cache.RecordInfoManager;
import app.crypto.Md5Utils;
import app.databinding.TagFormBinding;
import tasks.TaskManager;
import uploadcache.UploadCache;
import worker.ThreadPools;
import com.elsavia.tjapp.utils.DateUtils;
import com.elsavia.tjapp.utils.ListUtils;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.UserSessionHelper;
import com.elsavia.tjapp.utils.common.NetworkUtils;
import com.elsavia.tjapp.utils.common.StringUtils;
import com.elsavia.tjapp.utils.log.AppLogger;
import com.elsavia.tjapp.utils.setting.SettingManager;
import com.elsavia.tjapp.utils.ui.ConfirmDialog;
import com.elsavia.tjapp.utils.ui.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 转写内容填写界面
 */
public class TransferTxtActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Handler message codes handled in onMessage: msgResetSubmit clears the submitting flag after
     * the delay set in onApplyClick, and msgUploadAudio runs uploadAudio.
     */
    private final int msgResetSubmit = 11;
    private final int msgUploadAudio = 22;
    private TagFormBinding binding;
    /**
     * Output-type options shown in tagLayout; the first added item is marked selected, and
     * onApplyClick reads an item's id by the position tagLayout reports.
     */
    private List<AdapterItem> typeItems = new ArrayList<>();
    /**
     * Domain options shown in the grid; only names are set, and the name of the last selected item
     * is sent as professionalField.
     */
    private List<AdapterItem> domainItems = new ArrayList<>();
    private UploadAudioRespEntity uploadInfo;
    // 1：机器转写 2：人工转写
    private String transType = "2";
    private TransferTypeAdapter typeAdapter = null;
    private DomainAdapter domainAdapter = null;
    /**
     * Upload record for audioPath, shared with UploadCache; status "1" plus a non-zero duration is
     * what lets onApplyClick submit an order. It stays null when no audio path is passed, and then
     * onApplyClick does nothing.
     */
    private UploadAudioEntity cacheRecord;
    private String orderName = "";
    String audioPath = "";// 本地音频路径
    private String audioName = "";// 录音名称
    private String recordAudioName = "";
    private String recordFileId = "";
    /**
     * Byte length of the local file, used as the denominator of the upload percentage;
     * File.length() gives 0 for a missing file.
     */
    private long audioSize = 0;
    /**
     * 5 * 60 * 60 * 1000 = 18,000,000; compared with cacheRecord's duration in onApplyClick, where
     * longer recordings get the out-of-duration alert instead of an order.
     */
    private final long maxDuration = 5 * 60 * 60 * 1000;// 最大支持５小时时长
    private final int permissionRequestCode = 1000;
    /**
     * Guards against double submission: set just before request 2007 is sent and cleared by
     * msgResetSubmit five seconds later, whatever the reply.
     */
    private boolean submitting = false;
    /**
     * Source of the audio; "1" makes handleOrderResult delete the local record and start
     * AudioIdTask.
     */
    private String audioType = "1";

    @Override
    protected void onMessage(Message msg) {
        switch (msg.what) {
            case msgUploadAudio:
                uploadAudio();
                break;
            case msgResetSubmit:
                submitting = false;
                break;
            default:
                // Codes not handled here go to the base class, so its own messages keep working.
                super.onMessage(msg);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("audio_path")) {
                audioPath = intent.getStringExtra("audio_path");
            }
            if (intent.hasExtra("trans_type")) {
                transType = intent.getStringExtra("trans_type");
            }
            if (intent.hasExtra("recordAudioName")) {
                recordAudioName = intent.getStringExtra("recordAudioName");
            }
            if (intent.hasExtra("record_file_id")) {
                recordFileId = intent.getStringExtra("record_file_id");
            }
            if (intent.hasExtra("audio_type")) {
                audioType = intent.getStringExtra("audio_type");
            }
        }
        // Order matters: loadTypeData also fills cacheRecord, audioSize and audioName, which
        // initViews and checkUpload read, and initViews creates the binding that later upload
        // replies write to.
        loadTypeData();
        initViews();
        checkUpload();
    }

    private void updateUploadProgress(UploadAudioRespEntity info) {
        if (info != null) {
            uploadInfo = info;
            // 更新上传进度条
            float uploadedSize = info.getUploadedSize();// 已上传大小
            // Percentage of bytes sent. For example, 3,000,000 of 12,000,000 bytes gives
            // (int)(0.25 * 100) = 25; the float uploadedSize makes the division floating-point.
            int progress = (int) (uploadedSize / audioSize * 100);
            // Once the reported size reaches the file size, the server's duration is stored and
            // the record is marked uploaded, which is what onApplyClick checks; progress is then
            // clamped to 100.
            if (uploadedSize >= audioSize) {// 上传完成直接１００
                cacheRecord.setDuration(info.getFileDuration());
                cacheRecord.setUploadStatus("1");
                progress = 100;
            }
            binding.progressView.setProgress(progress);
            binding.countText.setText(getResources().getString(R.string.uploading, progress + "%"));
            // A finished upload whose duration is still 0 is shown as an audio error, and
            // onApplyClick keeps refusing because the duration is zero.
            if (progress >= 100 && cacheRecord.getDuration() > 0) {// 上传成功且音频没问题
                binding.progressView.setVisibility(View.GONE);
                binding.countText.setText(R.string.complete_upload);
                binding.submitButton.setBackgroundColor(getResources().getColor(R.color.home_titl_color));
                binding.submitButton.setTextColor(getResources().getColor(R.color.white));
            } else if (progress >= 100) {// 上传成功但音频有问题
                binding.countText.setText(getResources().getString(R.string.audio_erro));
            }
        }
    }

    /**
     * 订单创建成功后查询订单详情
     */
    private void navigateAfterOrder(OrderDetailEntity orderDetail) {
        queryOrderDetail(orderDetail.getOrderid());
    }

    /**
     * Runs after order details arrive. For audioType "1" it removes the local database record by
     * file id and hands the first server audio id to AudioIdTask on the thread pool. It then opens
     * settlement for machine transcription (transType "1") or the transfer list for manual
     * transcription (transType "2").
     */
    private void handleOrderResult(OrderDetailEntity orderDetail) {
        if ("1".equals(audioType)) {// 从本地数据库中删除录音记录
            if (!StringUtils.isEmpty(recordFileId)) {
                RecordInfoManager.getInstance().deleteByFileId(recordFileId);
            }
            if (orderDetail != null && !ListUtils.isEmpty(orderDetail.getAudioInfos())) {
                String audioId = orderDetail.getAudioInfos().get(0).getAudioid();
                if (!StringUtils.isEmpty(audioId)) {
                    AudioIdTask task = new AudioIdTask(this, audioId);
                    ThreadPools.executor.execute(task);
                }
            }
        }

        if ("1".equals(transType)) {
            openSettlement(orderDetail);
        } else if ("2".equals(transType)) {
            Intent intent = new Intent();
            intent.putExtra("audio_list_in_type", 1);
            // The only caller passes a response already checked to be an OrderDetailEntity, so
            // orderDetail is not null here.
            intent.putExtra("orderId", orderDetail.getOrderid());
            UserSessionHelper.startTransferList(this, intent);
        }
    }

    @Override
    public void onOperationResult(int mode, OperationResult response, int requestId) {
        // The cast comes before the switch, so every response delivered here must be a BaseEntity.
        BaseEntity baseResponse = (BaseEntity) response;
        switch (requestId) {
            // Reply to queryOrderDetail: on "000000" the next screen opens and this activity
            // finishes; any other code is ignored without a message.
            case 2002:
                if ("000000".equals(baseResponse.getRetCode())) {
                    if (response instanceof OrderDetailEntity) {
                        OrderDetailEntity orderDetail = (OrderDetailEntity) response;
                        handleOrderResult(orderDetail);
                        finish();
                    }
                }
                break;
            // Reply to submitOrder.
            case 2007:
                if ("000000".equals(baseResponse.getRetCode()) && response instanceof OrderDetailEntity) {
                    OrderDetailEntity orderDetail = (OrderDetailEntity) response;
                    ToastUtils.makeText(getResources().getString(R.string.create_order_suc), 0).show();
                    // After the order is created, its details are fetched first (request 2002).
                    // The next screen then gets a full OrderDetailEntity.
                    navigateAfterOrder(orderDetail);
                } else {
                    ToastUtils.makeText(getResources().getString(R.string.create_order_fail), 0).show();
                }
                break;
            // Reply to uploadAudio; requestNetWithProgress can deliver this case several times for
            // one upload.
            case 2006:
                if (baseResponse != null) {
                    if ("000000".equals(baseResponse.getRetCode()) && response instanceof UploadAudioRespEntity) {
                        updateUploadProgress((UploadAudioRespEntity) response);
                    } else {
                        // "200008" is shown as a bad audio file. Both failure paths cancel the
                        // upload request by this activity's hashCode, the same key onDestroy uses.
                        if ("200008".equals(baseResponse.getRetCode())) {
                            // 音频出错
                            binding.countText.setText(getResources().getString(R.string.audio_erro));
                            TaskManager.getInstance().cancelRequest(hashCode());
                        } else {
                            ToastUtils.makeText(getResources().getString(R.string.server_error), 0).show();
                            TaskManager.getInstance().cancelRequest(hashCode());
                        }
                    }
                } else {
                    ToastUtils.makeText(getResources().getString(R.string.server_error), 0).show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Keeps the title field from taking focus when the screen returns, and pans rather than
        // resizes when the keyboard opens.
        binding.searchEdit.clearFocus();
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    private void initViews() {
        // The layout must be bound first because setupViews and setupTitleBar both use binding.
        bindLayout();
        setupViews();
        setupTitleBar();
        binding.labelText.setText(recordAudioName);
        binding.progressView.setProgress(0);
        binding.countText.setText(getResources().getString(R.string.uploading, 0 + "%"));
        if (cacheRecord != null && cacheRecord.getUploadStatus().equals("1")) {
            binding.countText.setText(R.string.complete_upload);
            binding.progressView.setProgress(100);
        }
    }

    private void bindLayout() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_transfer_txt);
    }

    private void setupViews() {
        binding.setViewModel(headerViewModel);
        binding.submitButton.setOnClickListener(this);
        // Default order name is the current time formatted with file_date_format, then prefixed
        // below by transcription type. It becomes the title hint and is used by submitOrder when
        // the title field is left empty.
        orderName = DateUtils.format(Long.valueOf(System.currentTimeMillis()), StringUtils.getString(R.string.file_date_format));
        if ("1".equals(transType)) {
            binding.submitButton.setText(R.string.supply_machie_trans);
            binding.formLayout.setVisibility(View.GONE);
            orderName = "机器" + orderName;
        } else if ("2".equals(transType)) {
            binding.submitButton.setText(R.string.supply_person_trans);
            binding.formLayout.setVisibility(View.VISIBLE);
            orderName = "人工" + orderName;
        }
        binding.searchEdit.setHint(orderName);
        binding.searchEdit.setEmptyFilters(50);
        binding.inputEdit.setEmptyFilters(200);
        typeAdapter = new TransferTypeAdapter(weakReference, typeItems);
        // Preselects position 0, matching the first typeItems entry marked selected in
        // loadTypeData.
        typeAdapter.setSelectedPositions(new int[]{0});
        binding.tagLayout.setAdapter(typeAdapter);
        domainAdapter = new DomainAdapter(domainItems, DomainAdapter.Mode.SINGLE_REVOCABLE);
        binding.gridView.setAdapter(domainAdapter);
    }

    private void setupTitleBar() {
        headerViewModel.leftIcon.set(getResources().getDrawable(R.drawable.head_ic_blue_return));
        headerViewModel.leftVisible.set(true);
        headerViewModel.titleText.set(getString(R.string.trans_txt));
        if ("1".equals(transType)) {
            headerViewModel.titleText.set(getString(R.string.machine_trans));
        } else if ("2".equals(transType)) {
            headerViewModel.titleText.set(getString(R.string.person_trans));
        }
    }

    private void loadTypeData() {
        // Type names and ids come from paired arrays matched by index, so each id array must be at
        // least as long as its name array.
        String[] typeArr = null;
        // Loaded here so audioSize, audioName and cacheRecord are ready before the views are
        // built.
        loadCacheRecord();
        String[] typeIdArr = null;
        if ("1".equals(transType)) {// 机器转写
            typeArr = getResources().getStringArray(R.array.machine_trans_type_arr);
            typeIdArr = getResources().getStringArray(R.array.machine_trans_type_arr_id);
        } else if ("2".equals(transType)) {// 人工转写
            typeArr = getResources().getStringArray(R.array.person_trans_type_arr);
            typeIdArr = getResources().getStringArray(R.array.person_trans_type_arr_id);
        }
        for (int i = 0; i < typeArr.length; i++) {
            AdapterItem typeItem = new AdapterItem();
            typeItem.setName(typeArr[i]);
            typeItem.setId(typeIdArr[i]);
            // Only the first item, added while the list is still empty, is marked selected.
            if (typeItems.size() == 0) {
                typeItem.setSelected(true);
            }
            typeItems.add(typeItem);
        }

        typeArr = getResources().getStringArray(R.array.domain_arr);
        for (String str : typeArr) {
            AdapterItem typeItem = new AdapterItem();
            typeItem.setName(str);
            domainItems.add(typeItem);
        }
    }

    /**
     * 加载录音片段数据
     */
    private void loadCacheRecord() {
        if (!StringUtils.isEmpty(audioPath)) {
            File file = new File(audioPath);
            audioSize = file.length();
            // audioName stays empty for a missing path or a directory, and checkUpload then starts
            // no upload.
            if (file.exists() && !file.isDirectory()) {
                audioName = file.getName();
            }
            // The MD5 of the local path serves as both cache key and upload file id, so the same
            // path maps to the same record on every visit.
            String key = Md5Utils.md5(audioPath);
            cacheRecord = UploadCache.getInstance().getUploadEntity(key);
            if (cacheRecord == null) {// 缓存没有
                cacheRecord = new UploadAudioEntity();
                cacheRecord.setUploadFileId(key);
                cacheRecord.setUploadNetPath(UploadCache.getInstance().buildNetPath(audioPath));
                cacheRecord.setUploadStatus("0");
                cacheRecord.setDuration(0L);
                UploadCache.getInstance().saveUploadEntity(cacheRecord);
            }
            // Status is forced back to "0" for new and cached records alike, so each visit runs
            // the upload check again and submission waits for a fresh completion reply.
            cacheRecord.setUploadStatus("0");
        }
    }

    private void openSettlement(OrderDetailEntity orderDetail) {
        Intent settlementIntent = new Intent(TransferTxtActivity.this, SettlementActivity.class);
        settlementIntent.putExtra("orderDetail", orderDetail);
        settlementIntent.putExtra("settleType", 1);
        startActivity(settlementIntent);
    }

    private void submitOrder(String outputType, String domain) {
        // Builds request 2007. If a JSON error occurs it is logged, and the request is still sent
        // with the fields added so far; files holds one entry with the net path the upload used.
        String orderTitle = binding.searchEdit.getText().toString();
        if (StringUtils.isInputEmpty(binding.searchEdit)) {
            orderTitle = orderName;
        }
        JSONObject requestObj = new JSONObject();
        try {
            requestObj.put("orderType", transType);
            requestObj.put("orderName", orderTitle);
            requestObj.put("audioName", audioName);
            requestObj.put("outputType", outputType);
            requestObj.put("professionalField", domain);
            requestObj.put("keywords", binding.inputEdit.getText().toString());
            JSONArray array = new JSONArray();
            JSONObject audioObj = new JSONObject();
            audioObj.put("file", cacheRecord.getUploadNetPath());
            array.put(audioObj);
            requestObj.put("files", array);
        } catch (Exception e) {
            AppLogger.error("", "buildParam", e);
        }
        requestNet(2007, false, requestObj.toString());
    }

    /**
     * Sends request 2006 with progress callbacks; audiouuid is the same net path that submitOrder
     * later sends as the order's file.
     */
    final void uploadAudio() {
        JSONObject requestObj = new JSONObject();
        try {
            requestObj.put("audioName", recordAudioName);// 源文件名
            requestObj.put("audioPath", audioPath);
            requestObj.put("audiouuid", cacheRecord.getUploadNetPath());
        } catch (Exception e) {
            AppLogger.error("", "buildParam", e);
        }
        requestNetWithProgress(2006, false, requestObj.toString());
    }

    /**
     * 检查音频是否上传
     */
    private void checkUpload() {
        // The offline toast is only a notice and the checks below still run. With upload_in_wifi
        // on (the default), network type 1 uploads at once, another connected network asks through
        // a dialog, and no network shows a toast; with the setting off the upload starts directly.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.makeText(getString(R.string.net_error), 1).show();
        }
        // 一进界面检查录音文件是否上传
        if (!StringUtils.isEmpty(audioPath) && !StringUtils.isEmpty(audioName)) {
            if (cacheRecord != null && !cacheRecord.getUploadStatus().equals("1")) {// 未上传成功要上传
                if (SettingManager.getPreferences().getBoolean("upload_in_wifi", true)) {// 屏蔽4g上传录音
                    if (NetworkUtils.getNetworkType(this) == 1) {// wifi上传
                        uploadAudio();
                    } else {// 非wifi提醒
                        if (NetworkUtils.isConnected()) {// 非wifi未设置不在wifi下上传
                            showNoWifiDialog();
                        } else {// 无网弹窗
                            ToastUtils.makeText(getString(R.string.net_error), 1).show();
                        }
                    }
                } else {
                    uploadAudio();
                }
            }
        }
    }

    private void queryOrderDetail(String orderId) {
        // An empty order id only shows a toast, so no request is sent and the next screen never
        // opens.
        if (StringUtils.isEmpty(orderId)) {
            ToastUtils.makeText(getString(R.string.order_empty), 0).show();
        } else {
            JSONObject requestObj = new JSONObject();
            JSONArray orderArray = new JSONArray();
            try {
                orderArray.put(orderId);
                requestObj.put("orderId", orderId);
            } catch (JSONException e) {
                AppLogger.debug(TransferTxtActivity.class.getSimpleName(), e.getMessage());
            }
            requestNet(2002, true, requestObj.toString());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.apply_trans:
                onApplyClick();
                break;
            default:
                break;
        }
    }

    /**
     * Refuses with a toast until the upload is complete with a known duration. Otherwise it takes
     * the output-type id at the first position tagLayout reports and the last selected domain name
     * (empty if none), then submits unless an order was sent within the last five seconds.
     */
    private void onApplyClick() {
        if (cacheRecord == null) {
            return;
        }
        if (!cacheRecord.getUploadStatus().equals("1") || cacheRecord.getDuration() == 0) {
            ToastUtils.makeText(ResourceUtils.getString(R.string.uploading_desc), 0).show();
            return;
        }
        String type = "";
        String domain = "";
        if (cacheRecord.getDuration() > maxDuration) {
            showOutDurationDialog();
        } else {
            Iterator iterator = binding.tagLayout.getSelectedList().iterator();
            // Only the first selected position is used, so tagLayout must report at least one;
            // setupViews preselects position 0.
            type = typeItems.get((Integer) iterator.next()).getId();
            List<AdapterItem> domainList = domainAdapter.getSelectedItems();
            for (AdapterItem item : domainList) {
                domain = item.getName();
            }
            if (!submitting) {
                submitting = true;
                submitOrder(type, domain);
                // Clears submitting after five seconds through msgResetSubmit, whatever the
                // outcome of request 2007.
                mHandler.sendEmptyMessageDelayed(msgResetSubmit, 5 * 1000);
            }
        }
    }

    private void showOutDurationDialog() {
        new ConfirmDialog(weakReference, new OutDurationListener(this)).showAlert(
                getResources().getString(R.string.out_duration), getResources().getString(R.string.dialog_sure));
    }

    private void showNoWifiDialog() {
        // Asks before uploading on a non-type-1 network; the answer is handled by NoWifiListener.
        new ConfirmDialog(weakReference, new NoWifiListener(this)).showConfirm(
                getResources().getString(R.string.no_wifi_upload), getResources().getString(R.string.cancel),
                getResources().getString(R.string.upload));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        switch (requestCode) {
            case permissionRequestCode:
                // A granted permission reruns checkUpload; an empty or denied result only shows
                // the go_settoing toast.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    checkUpload();
                } else {
                    ToastUtils.makeText(getResources().getString(R.string.go_settoing), 1000).show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any request still tagged with this activity's hashCode when the screen goes
        // away.
        TaskManager.getInstance().cancelRequest(hashCode());
    }

}
