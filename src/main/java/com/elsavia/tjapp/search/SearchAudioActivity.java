/*
 * Runs a search screen over recordings. Text typed into the input goes to the presenter's search
 * on each change, and the presenter answers through showResults or showEmpty, which switch between
 * the result list and the empty-state layout. A tap on a row or on its status control in the list
 * adapter sends a RecordInfo to one of several detail, transfer, order or settlement screens. The
 * choice rests on whether the record has an order id, whether its local file exists, whether it is
 * machine-transcribed, and its order state string. Some routes first ask the API client for the
 * current order detail and choose inside the async callback.
 */
package com.elsavia.tjapp.search;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.elsavia.tjapp.BaseVMActivity;
import com.elsavia.tjapp.ElsaviaTjApplication;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.ReadyCallback;
import com.elsavia.tjapp.audio.AudioDetailActivity;
import com.elsavia.tjapp.bl.audiodetail.view.AudioDetailNewActivity;
import com.elsavia.tjapp.bl.order.view.OrderDetailExActivity;
import com.elsavia.tjapp.bl.settlement.view.RecordRightsSettlementActivity;
import com.elsavia.tjapp.bl.settlement.view.SettlementActivity;
import com.elsavia.tjapp.bl.transfer.view.A1TransferTextActivity;
import com.elsavia.tjapp.bl.transfer.view.TransferOrderResultActivity;
import com.elsavia.tjapp.config.AppConfig;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.response.OrderDetailEntity;
import com.elsavia.tjapp.entity.response.RecordInfo;
import com.elsavia.tjapp.request.ErrorConsumer;
import com.elsavia.tjapp.request.ElsaviaApiClient;
import com.elsavia.tjapp.request.ResultCallback;
import com.elsavia.tjapp.transfer.TransferAudioActivity;
import com.elsavia.tjapp.utils.IDataUtils;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.SoftInputHelper;
import com.elsavia.tjapp.utils.UserSessionHelper;
import com.elsavia.tjapp.utils.system.NetworkUtils;
import com.elsavia.tjapp.utils.ui.ToastUtil;
import com.iflytek.common.log.WzhLog;

import app.home.adapter.RecordListAdapter;
import app.databinding.FragmentRecyclerBinding;
import app.hardware.HardwareComponent;
import log.AppLogger;
import app.parse.ResultParseHelper;
import app.editor.QuotaCallback;
import app.editor.QuotaManager;
import app.data2.RecordManager;
import app.recordsearch.RecordSearchPresenter;
import app.recordsearch.RecordSearchView;
import certification.SharedPrefsUtil;
import statusbar.StatusBarUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchAudioActivity extends BaseVMActivity<RecordSearchPresenter, FragmentRecyclerBinding> implements RecordSearchView, View.OnClickListener {

    /**
     * Built in initView with a listener that turns row and status taps into the routing methods
     * below.
     */
    private RecordListAdapter resultAdapter;
    /**
     * Created in initData and handed to the adapter, then cleared and refilled in place by
     * showResults and showEmpty rather than replaced.
     */
    private List<RecordInfo> searchResults;

    /**
     * Last key reported by the presenter; showResults compares each new key with it to decide
     * whether to jump back to the top, and starting at "" means the first non-empty key always
     * does.
     */
    private String keyword = "";

    /**
     * Picks the screen for a record. With no order id, the local file must exist and opens
     * AudioDetailActivity. With an order id and the file present, machine records open
     * AudioDetailActivity and the rest open AudioDetailNewActivity. With the file missing, the
     * order state decides. Example: order id set, file gone, state "4", not machine, so
     * showOrderResult fetches the result screen.
     */
    private void gotoAudioDetail(RecordInfo recordInfo) {
        // The taps that lead here have passed their own double-click check; a second check a
        // moment later took the same tap for a double click and opened nothing.
        {
            // Serializes the whole record with Gson purely for the log line.
            AppLogger.error("gotoAudioDetail:", "--" + new Gson().toJson(recordInfo));
            String path = recordInfo.getPath();
            // new File throws NullPointerException on a null path, so every record routed here
            // needs a non-null path, even one whose file is expected to be absent.
            File file = new File(path);
            if (TextUtils.isEmpty(recordInfo.getOrderId())) {
                if (file.exists()) {
                    Intent intent = new Intent(this, AudioDetailActivity.class);
                    intent.putExtra("audio_from", "1");
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("audio_info", recordInfo);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    // Only this no-order branch clears the shared pendingKeys after launching; the
                    // order-backed branches below leave it untouched.
                    AppConfig.pendingKeys.clear();
                } else {
                    // A record without an order id has nothing to show once its local file is
                    // gone, so the user only gets the not-found toast.
                    ToastUtil.makeCustomToast(com.elsavia.tjapp.utils.ResourceUtils.getString(R.string.audio_not_found), 0).show();
                }
            } else if (file.exists()) {
                if (recordInfo.isMachine()) {
                    AppLogger.debug("loadData == entity", "----------------1");
                    Intent intent = new Intent(this, AudioDetailActivity.class);
                    intent.putExtra("audio_from", "1");
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("audio_info", recordInfo);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    AppLogger.debug("loadData == entity", "----------------2");
                    Intent intent = new Intent(this, AudioDetailNewActivity.class);
                    intent.putExtra("audio_from", "1");
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("audio_info", recordInfo);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            } else {
                // Reached only with an order id but no local file; getOrderState must be non-null
                // here because equals is called on it.
                if (recordInfo.getOrderState().equals("4")) {
                    if (recordInfo.isMachine()) {
                        Intent intent = new Intent(this, AudioDetailActivity.class);
                        intent.putExtra("audio_from", "1");
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("audio_info", recordInfo);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else {
                        showOrderResult(recordInfo);
                    }
                } else {
                    // All three must hold: machine-transcribed, re-transfer supported, and state
                    // "-3"; otherwise the user only sees a toast.
                    if (recordInfo.isMachine() && recordInfo.isSupportReTrans() && recordInfo.getOrderState().equals("-3")) {
                        WzhLog.d("loadData == entity", "----------------1");
                        Intent intent = new Intent(this, AudioDetailActivity.class);
                        intent.putExtra("audio_from", "1");
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("audio_info", recordInfo);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else {
                        // A non-empty path whose file is missing gives the not-found toast, while
                        // an empty path gives the other hint message instead.
                        if (!TextUtils.isEmpty(path)) {
                            ToastUtil.makeCustomToast(com.elsavia.tjapp.utils.ResourceUtils.getString(R.string.audio_not_found), 0).show();
                        } else {
                            ToastUtil.postShortCustomToast("请在音频转写完成后查看文件");
                        }
                    }
                }
            }
        }
    }

    /**
     * Reads a per-user boolean stored under "key_current_device_right" plus the user id,
     * defaulting to false. Only records from A1 whose user has that flag take the A1 flow; every
     * other record uses the generic transfer screen.
     */
    private void startTransfer(RecordInfo recordInfo) {
        final boolean hasCurrentDeviceRight = SharedPrefsUtil.getBoolean3(ElsaviaTjApplication.getAppContext(), "key_current_device_right" + AccountManager.getInstance().getmUserid(), false);
        if (recordInfo.isFromA1() && hasCurrentDeviceRight) {
            startA1Transfer(recordInfo);
        } else {
            startAudioTransfer(recordInfo);
        }
    }

    private void startA1Transfer(RecordInfo recordInfo) {
        // Cancels any custom toast still showing so it does not linger over the next screen.
        ToastUtil.cancelCustomToast();
        File file = new File(recordInfo.getPath());
        // Both transfer flows refuse to start without the local file, because the record is handed
        // on by path.
        if (file.exists()) {
            Intent intent = new Intent(this, A1TransferTextActivity.class);
            intent.putExtra("eventType", "homePageClickTransfer");
            intent.putExtra("productType", "productA1");
            intent.putExtra("fromName", "首页");
            intent.putExtra("fileid", recordInfo.getFileId());
            Bundle bundle = new Bundle();
            bundle.putSerializable("audio_info", recordInfo);
            // Appending to "" turns the origin value into the string extra the target screen
            // reads.
            intent.putExtra("audio_type", recordInfo.getOrigin() + "");
            intent.putExtras(bundle);
            startActivity(intent);
            AppConfig.pendingKeys.clear();
        } else {
            ToastUtil.makeCustomToast(com.elsavia.tjapp.utils.ResourceUtils.getString(R.string.audio_not_found), 0).show();
        }
    }

    private void startAudioTransfer(RecordInfo recordInfo) {
        File file = new File(recordInfo.getPath());
        ToastUtil.cancelCustomToast();
        if (file.exists()) {
            // Analytics attributes for the transfer event; duration is divided by 1000 with
            // truncation, so 65432 becomes "65".
            HashMap<String, String> attrs = new HashMap<>();
            attrs.put("recfrom", recordInfo.recfrom());
            attrs.put("userid", AccountManager.getInstance().getmUserid());
            attrs.put("fileId", recordInfo.getFileId());
            attrs.put("duration", String.valueOf(recordInfo.getDuration() / 1000L));
            IDataUtils.reportEventInModule("H06", "H060003", attrs);
            Intent intent = new Intent(this, TransferAudioActivity.class);
            intent.putExtra("eventType", "homePageClickTransfer");
            intent.putExtra("fileid", recordInfo.getFileId());
            intent.putExtra("fromName", "首页");
            Bundle bundle = new Bundle();
                    bundle.putSerializable("audio_info", recordInfo);

            intent.putExtra("audio_type", recordInfo.getOrigin() + "");
            intent.putExtras(bundle);
            startActivity(intent);
            // Like the A1 flow and the no-order detail branch, this clears pendingKeys only after
            // the new screen has been started.
            AppConfig.pendingKeys.clear();

        } else {
            ToastUtil.makeCustomToast(com.elsavia.tjapp.utils.ResourceUtils.getString(R.string.audio_not_found), 0).show();
        }
    }

    /**
     * For states "-5" and "-3" the stored order info for this file and user is cleared through
     * RecordManager before the order detail screen opens. The constant-first equals calls also
     * accept a null state.
     */
    private void openOrderDetail(RecordInfo recordInfo) {
        if ("-5".equals(recordInfo.getOrderState()) || "-3".equals(recordInfo.getOrderState())) {
            RecordManager.getInstance().clearOrderInfo(recordInfo.getFileId(), AccountManager.getInstance().getmUserid(), "");
        }
        Intent intent = new Intent(this, OrderDetailExActivity.class);
        // The order id extra comes from getOrderid with the user id, not from getOrderId used
        // elsewhere in this class.
        intent.putExtra("orderId", recordInfo.getOrderid(AccountManager.getInstance().getmUserid()));
        intent.putExtra("COMEFROM", 2);
        intent.putExtra("eventType", "homePageClickTransfer");
        intent.putExtra("fileid", recordInfo.getFileId());
        startActivity(intent);
    }


    /**
     * Requests the order detail for a record whose file is missing and whose state is "4". A
     * non-null body is re-serialized to JSON and parsed into an OrderDetailEntity for
     * TransferOrderResultActivity, and a null body opens nothing. Both the failure and the error
     * callbacks fall back to AudioDetailActivity, so the user still reaches a screen when the
     * request does not succeed.
     */
    private void showOrderResult(RecordInfo recordInfo) {
        ElsaviaApiClient.getInstance().postSubmitNone(recordInfo.getOrderId(), recordInfo.getFileSource())
                .subscribe(new ResultCallback<Object>() {
                    @Override
                    protected void onSuccess(Object obj) {
                        if (obj != null) {
                            String json = new Gson().toJson(obj);
                            OrderDetailEntity entity = ResultParseHelper.parseOrderDetail(json, false);
                            Intent intent = new Intent(SearchAudioActivity.this, TransferOrderResultActivity.class);
                            intent.putExtra("orderDetail", entity);
                            startActivity(intent);
                        }
                    }

                    @Override
                    protected void onFailure(String errcode, String errmsg) {
                        Intent intent = new Intent(SearchAudioActivity.this, AudioDetailActivity.class);
                        intent.putExtra("audio_from", "1");
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("audio_info", recordInfo);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError() {
                        Intent intent = new Intent(SearchAudioActivity.this, AudioDetailActivity.class);
                        intent.putExtra("audio_from", "1");
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("audio_info", recordInfo);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });
    }

    /**
     * Routes by the fetched status. "4" and any status other than "2" go through gotoAudioDetail.
     * "2" with a pay-lock of "0" runs the quota check, and "2" with any other pay-lock opens the
     * order detail.
     */
    @SuppressLint("CheckResult")
    private void checkOrderState(RecordInfo recordInfo) {
        // Fetches the latest order detail and routes by its status
        ElsaviaApiClient.getInstance().postSubmitNone(recordInfo.getOrderId(), recordInfo.getFileSource()).subscribe(new ResultCallback<Object>() {
            @Override
            protected void onSuccess(Object obj) {
                if (obj != null) {
                    String json = new Gson().toJson(obj);
                    OrderDetailEntity entity = ResultParseHelper.parseOrderDetail(json, false);
                    // The parsed status must be non-null, since equalsIgnoreCase is called on it
                    // directly.
                    final String orderstatus = entity.getOrderstatus();
                    if (orderstatus.equalsIgnoreCase("4")) {
                        gotoAudioDetailOf(SearchAudioActivity.this, recordInfo);
                    } else if ("2".equalsIgnoreCase(orderstatus)) {
                        if ("2".equalsIgnoreCase(orderstatus)) {
                            // Only a pay-lock value of exactly "0", in any case, takes the quota
                            // path.
                            boolean ispay = entity.getIspaylock().equalsIgnoreCase("0");
                            if (ispay) {
                                // Both quota outcomes launch with identical extras, including
                                // autoPay true, and report H060009 after starting. They differ
                                // only in the target: RecordRightsSettlementActivity when quota is
                                // available, SettlementActivity when it is not.
                                QuotaManager.getInstance().checkQuotaForOrder(SearchAudioActivity.this, entity, new QuotaCallback() {
                                    @Override
                                    public void onQuotaAvailable() {
                                        Intent intent = new Intent(SearchAudioActivity.this, RecordRightsSettlementActivity.class);
                                        intent.putExtra("orderDetail", entity);
                                        // trans_type is 0 for machine orders and 1 for all others.
                                        intent.putExtra("trans_type", entity.isMachine() ? 0 : 1);
                                        intent.putExtra("eventType", "homePageClickTransfer");
                                        intent.putExtra("fileid", recordInfo.getFileId());
                                        intent.putExtra("autoPay", true);
                                        intent.putExtra("fromName", "首页");
                                        startActivity(intent);
                                        IDataUtils.reportEventForUser(SearchAudioActivity.this, "H060009");
                                    }

                                    @Override
                                    public void onQuotaUnavailable() {
                                        Intent intent = new Intent(SearchAudioActivity.this, SettlementActivity.class);
                                        intent.putExtra("orderDetail", entity);
                                        intent.putExtra("trans_type", entity.isMachine() ? 0 : 1);
                                        intent.putExtra("eventType", "homePageClickTransfer");
                                        intent.putExtra("fileid", recordInfo.getFileId());
                                        intent.putExtra("autoPay", true);
                                        intent.putExtra("fromName", "首页");
                                        startActivity(intent);
                                        IDataUtils.reportEventForUser(SearchAudioActivity.this, "H060009");
                                    }
                                });
                            } else {
                                openOrderDetailOf(SearchAudioActivity.this, recordInfo);
                            }
                        }
                    } else {
                        gotoAudioDetailOf(SearchAudioActivity.this, recordInfo);
                    }
                }
            }

            @Override
            protected void onFailure(String message, String errno) {

            }
        }, new ErrorConsumer() {
            @Override
            public void onError() {

            }
        });
    }

    @Override
    public void showResults(List<RecordInfo> list, String key) {
        if (!searchResults.isEmpty()) {
            searchResults.clear();
        }
        if (!key.equals(keyword)) {
            binding.recyclerList.scrollToPosition(0);
        }
        keyword = key;
        searchResults.addAll(list);
        binding.layoutBottom.setVisibility(View.GONE);
        binding.recyclerList.setVisibility(View.VISIBLE);
        resultAdapter.setRecords(searchResults);

        // The full refresh waits 50 ms. If the RecyclerView is still computing a layout at that
        // moment, it is posted once more, because notifying the adapter during layout makes
        // RecyclerView throw IllegalStateException.
        binding.recyclerList.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (binding.recyclerList.isComputingLayout()) {
                    binding.recyclerList.post(new Runnable() {
                        @Override
                        public void run() {
                            getAdapter(SearchAudioActivity.this).notifyDataSetChanged();
                        }
                    });
                } else {
                    getAdapter(SearchAudioActivity.this).notifyDataSetChanged();
                }
            }
        }, 50);
    }

    @Override
    public void showEmpty(String key) {
        keyword = key;
        binding.layoutBottom.setVisibility(View.VISIBLE);
        binding.recyclerList.setVisibility(View.GONE);
        if (searchResults != null) {
            searchResults.clear();
            if (resultAdapter != null) {
                resultAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected int getLayoutId() {
        // Layout used by this screen.
        return R.layout.activity_search_audio;
    }

    @Override
    protected void initData() {
        searchResults = new ArrayList<>();
        viewModel = new RecordSearchPresenter();
        viewModel.attachView(this);
        viewModel.loadRecords();
    }

    @Override
    protected void initView() {
        // Pads the content layout for the status bar.
        StatusBarUtils.fitStatusBar(this, binding.layoutContent);
        // Title and top layout clicks go to onClick, which acts only on the clearLL and cancelTxt
        // ids.
        binding.textTitle.setOnClickListener(this);
        binding.layoutTop.setOnClickListener(this);
        LinearLayoutManager layout = new LinearLayoutManager(this);
        layout.setOrientation(RecyclerView.VERTICAL);
        binding.recyclerList.setLayoutManager(layout);
        resultAdapter = new RecordListAdapter(SearchAudioActivity.this, searchResults, new RecordListAdapter.RecordActionListener() {

            @Override
            public void onLoginClick() {

            }

            @Override
            public void onRecordClick(RecordInfo recordInfo) {
                // A null record is ignored. The keyboard is hidden before the double-click check,
                // so even a rejected fast second tap closes it.
                if (recordInfo == null) {
                    return;
                }
                SoftInputHelper.toggleSoftInput(SearchAudioActivity.this, binding.editInput, false);
                if (isFastDoubleClick()) {
                    return;
                }
                gotoAudioDetailOf(SearchAudioActivity.this, recordInfo);
            }

            @Override
            public void onRecordLongClick(RecordInfo recordInfo) {

            }

            @Override
            public void onPermissionClick() {

            }

            // Checks run in order: null record, keyboard hide, double-click, network connection,
            // then the hardware Wi-Fi state. Any failed check stops the tap, with a toast for the
            // last two.
            @Override
            public void onStatusClick(RecordInfo recordInfo) {
                if (recordInfo == null) {
                    return;
                }
                SoftInputHelper.toggleSoftInput(SearchAudioActivity.this, binding.editInput, false);
                if (isFastDoubleClick()) {
                    return;
                }
                if (!NetworkUtils.isNetworkConnected()) {
                    ToastUtil.makeCustomToast(com.elsavia.tjapp.utils.ResourceUtils.getString(R.string.net_error), 1).show();
                    return;
                }
                if (HardwareComponent.getInstance().isH1Wifi()) {
                    ToastUtil.showShortTextToast(getString((R.string.action_not_support_in_wifing)));
                    return;
                }
                // With no order id, a transfer starts either at once for a logged-in user or after
                // checkLogin reports ready. With an order id, state "2" re-checks the order
                // remotely and any other state goes to the detail routing.
                if (TextUtils.isEmpty(recordInfo.getOrderId())) {
                    if (AccountManager.getInstance().isLogin()) {
                        startTransferOf(SearchAudioActivity.this, recordInfo);
                    } else {
                        // The callback keeps the tapped record, so the transfer starts for it once
                        // the login flow reports ready.
                        new UserSessionHelper().checkLogin(SearchAudioActivity.this, new ReadyCallback() {
                            @Override
                            public void onReady() {
                                startTransferOf(SearchAudioActivity.this, recordInfo);
                            }
                        });
                    }
                } else {
                    if ("2".equals(recordInfo.getOrderState())) {
                        checkOrderOf(SearchAudioActivity.this, recordInfo);
                    } else {
                        gotoAudioDetailOf(SearchAudioActivity.this, recordInfo);
                    }
                }
            }
        });
        binding.recyclerList.setAdapter(resultAdapter);
        // Initial refresh so the adapter reflects whatever the list holds when it is attached.
        resultAdapter.notifyDataSetChanged();

        // The filter is applied before the watcher is added.
        binding.editInput.applySpecialCharFilter();

        binding.editInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Works on trimmed text, so "  rec " searches "rec". An empty key hides the top, list
            // and empty layouts and resets the scroll, yet is still passed to search, leaving the
            // presenter to handle it.
            @Override
            public void afterTextChanged(Editable editable) {
                String key = editable.toString().trim();
                if (TextUtils.isEmpty(key)) {
                    binding.layoutTop.setVisibility(View.GONE);
                    binding.recyclerList.setVisibility(View.GONE);
                    binding.layoutBottom.setVisibility(View.GONE);
                    binding.recyclerList.scrollTo(0, 0);
                } else {
                    binding.layoutTop.setVisibility(View.VISIBLE);
                }
                viewModel.search(key);
            }
        });

        binding.editInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME_NULL also covers a hardware Enter key. The action is consumed only when the
                // raw text is non-empty, which includes spaces-only text; otherwise false leaves
                // the default handling in place.
                if ((actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL)) {
                    if (!TextUtils.isEmpty(binding.editInput.getText().toString())) {
                        // Hiding the cursor marks the search as submitted; tapping the input or
                        // clearing it shows the cursor again.
                        binding.editInput.setCursorVisible(false);
                        SoftInputHelper.toggleSoftInput(SearchAudioActivity.this, binding.editInput, false);
                        return true;
                    }
                }
                return false;
            }
        });

        binding.editInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Restores the cursor hidden by the search action, moves the caret to the end and
                // reopens the keyboard.
                binding.editInput.setCursorVisible(true);
                binding.editInput.setSelection(binding.editInput.getText().length());
                SoftInputHelper.toggleSoftInput(SearchAudioActivity.this, binding.editInput, true);
            }
        });

        // Runs the same focus steps 300 ms after initView so the screen opens with the cursor at
        // the end and the keyboard showing.
        binding.editInput.postDelayed(new Runnable() {
            @Override
            public void run() {
                binding.editInput.setCursorVisible(true);
                binding.editInput.setSelection(binding.editInput.getText().length());
                SoftInputHelper.toggleSoftInput(SearchAudioActivity.this, binding.editInput, true);
            }
        }, 300);
    }

    /**
     * Only the clearLL and cancelTxt ids are handled; any other clicked view does nothing.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.clearLL) {
            // Clearing the text fires the TextWatcher, which hides the panels and searches with an
            // empty key.
            binding.editInput.getText().clear();
            binding.editInput.setCursorVisible(true);
            binding.editInput.setSelection(binding.editInput.getText().length());
            SoftInputHelper.toggleSoftInput(SearchAudioActivity.this, binding.editInput, true);
        } else if (view.getId() == R.id.cancelTxt) {
            SoftInputHelper.toggleSoftInput(SearchAudioActivity.this, binding.editInput, false);
            // The keyboard is hidden before finishing so it does not remain over the previous
            // screen.
            finish();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the keyboard whenever the screen leaves the foreground.
        SoftInputHelper.toggleSoftInput(SearchAudioActivity.this, binding.editInput, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Repeats a non-empty search on return so results reflect any changes made on other
        // screens. It passes the untrimmed text, unlike the watcher.
        if (!TextUtils.isEmpty(binding.editInput.getText().toString())) {
            if (viewModel != null) {
                viewModel.search(binding.editInput.getText().toString());
            }
        }
    }


    /**
     * These static package-level helpers forward to the private members, and the anonymous
     * callbacks in this class call through them rather than reaching the members directly.
     */
    static RecordListAdapter getAdapter(SearchAudioActivity searchAudioActivity) {
        return searchAudioActivity.resultAdapter;
    }

    /**
     * Entry point used by the list listener and the order-check callback for the detail routing.
     */
    static void gotoAudioDetailOf(SearchAudioActivity activity, RecordInfo recordInfo) {
        activity.gotoAudioDetail(recordInfo);
    }

    static void startTransferOf(SearchAudioActivity activity, RecordInfo info) {
        activity.startTransfer(info);
    }

    static void openOrderDetailOf(SearchAudioActivity activity, RecordInfo info) {
        activity.openOrderDetail(info);
    }

    /**
     * Forwards to checkOrderState, used for status taps on records whose order state is "2".
     */
    static void checkOrderOf(SearchAudioActivity activity, RecordInfo recordInfo) {
        activity.checkOrderState(recordInfo);
    }
}
