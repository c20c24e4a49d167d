/*
 * Runs a local search screen. Each change to the input text queries stored records on a background
 * thread, drops some synchronised device files, and lists the rest; tapping a row routes that
 * record to another screen. A tap first passes visitor, network and login checks. Audio records
 * then go through handleRecordClick, which asks the server for the order status and dispatches on
 * it to an order, payment, result or transfer screen; other records go to a document-status or
 * local-file viewer. The records list is shared with the adapter and refilled in place, while
 * selectedRecord and pendingRecord carry the tapped record across login and network callbacks.
 * Many routes launch the next screen and then call finish.
 */
package com.elsavia.tjapp.bl.query;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.elsavia.tjapp.BaseActivity;
import com.elsavia.tjapp.ReadyCallback;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.ElsaviaTjApplication;
import com.elsavia.tjapp.audio.AudioDetailActivity;
import app.editor.QuotaCallback;
import app.editor.QuotaManager;
import com.elsavia.tjapp.bl.audiodetail.view.AudioDetailNewActivity;
import com.elsavia.tjapp.bl.meeting.ShowLocalFileActivity;
import com.elsavia.tjapp.bl.order.view.OrderDetailExActivity;
import com.elsavia.tjapp.bl.settlement.view.RecordRightsSettlementActivity;
import com.elsavia.tjapp.bl.settlement.view.SettlementActivity;
import com.elsavia.tjapp.bl.transfer.view.A1TransferTextActivity;
import com.elsavia.tjapp.bl.transfer.view.TransferDocStatuActivity;
import com.elsavia.tjapp.bl.transfer.view.TransferOrderResultActivity;
import com.elsavia.tjapp.bl.waitaudio.view.QueryFileAudioListAdapter;
import app.databinding.XRecyclerEditBinding;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.CurrentUserEntity;
import com.elsavia.tjapp.entity.base.A1FileInfo;
import com.elsavia.tjapp.entity.response.BaseEntity;
import com.elsavia.tjapp.entity.response.ExampleAudioInfo;
import com.elsavia.tjapp.entity.response.FileOrderStatu;
import com.elsavia.tjapp.entity.response.NotifyOrderEvent;
import com.elsavia.tjapp.entity.response.OrderDetailEntity;
import com.elsavia.tjapp.entity.response.QueryFileEntity;
import com.elsavia.tjapp.entity.response.RecordInfo;
import com.elsavia.tjapp.config.AppConfig;
import com.elsavia.tjapp.request.ElsaviaApiClient;
import com.elsavia.tjapp.request.ErrorConsumer;
import com.elsavia.tjapp.request.ResponseData;
import com.elsavia.tjapp.request.ResultCallback;
import com.elsavia.tjapp.transfer.TransferAudioActivity;
import com.elsavia.tjapp.utils.IDataUtils;
import com.elsavia.tjapp.utils.UserSessionHelper;
import com.elsavia.tjapp.utils.ListUtils;
import com.elsavia.tjapp.utils.ui.ConfirmDialog;
import com.elsavia.tjapp.utils.system.FileUtils4;
import com.elsavia.tjapp.utils.system.NetworkUtils;
import com.elsavia.tjapp.utils.ui.ToastUtils;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import statusbar.StatusBarUtils;
import app.callback3.OperationResult;
import app.data2.RecordManager;
import app.parse.ResultParseHelper;
import certification.SharedPrefsUtil;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;
import log.AppLogger;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Uses mHandler, weakReference, requestNet and isFastDoubleClick from its base class, and receives
 * requestNet replies through onOperationResult.
 */
public class QueryFileActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Backing list for the adapter. setupList replaces it before building the adapter, and
     * searchRecords then clears and refills this same instance, so the adapter and the click
     * handlers index the same list by position.
     */
    private List<RecordInfo> records = new ArrayList<>();
    private QueryFileAudioListAdapter audioListAdapter;
    private XRecyclerEditBinding binding;
    /**
     * Set to the tapped position when a tap opens a record, whether directly or after login.
     */
    private int selectedPosition = 0;
    private XRecyclerView recordList;
    PublishSubject<String> searchSubject;
    Disposable disposable;

    /**
     * Record kept while the user logs in. The login callbacks and onActivityResult reopen this
     * record rather than whatever sits at the tapped position later.
     */
    private RecordInfo selectedRecord;
    QueryFileEntity queryFileEntity;
    /**
     * Maps file id to order-status string. It comes from the optional result extra and may be
     * null; updateOrderState creates it when missing, adds entries and hands it back to the
     * adapter.
     */
    private Map<String, String> file2Status;
    private Map<String, FileOrderStatu> fileOrderStatuMap;
    private ExampleAudioInfo exampleAudioInfo;
    /**
     * Serves as both the request code and the expected result code in onActivityResult. Only a
     * result with 1006 for both reopens selectedRecord.
     */
    private int activityResultCode = 1006;
    /**
     * Record whose order detail was last requested by requestOrderDetail. handleOrderResult reads
     * its file id when the 20022 reply arrives, so it must be set before requestNet is called.
     */
    private RecordInfo pendingRecord;
    /**
     * What-value of the message that readIntentExtras posts 200 ms after setup. onMessage answers
     * it by focusing the input and opening the keyboard.
     */
    private final int focusMessageWhat = 1001;
    /**
     * Visitor prompt, built on the first tap in visitor mode and reused for later taps.
     */
    private ConfirmDialog tipDialog;
    /**
     * Holds the search subscriptions so onDestroy can dispose any that are still running.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * Latest search subscription. searchRecords removes it from compositeDisposable before
     * starting the next search; removing it from a CompositeDisposable also disposes it.
     */
    Disposable searchSubscription = null;

    /**
     * Every call to finish first runs releaseResources, including the calls made right after
     * launching the next screen.
     */
    @Override
    public void finish() {
        releaseResources();
        super.finish();
    }

    private void releaseResources() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the 1006/1006 pair reopens a record. openRecord dereferences selectedRecord, so a
        // tap or login prompt must have stored it before this result arrives.
        if (requestCode == activityResultCode && resultCode == activityResultCode) {
            openRecord(selectedRecord);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks are matched by view id. cancelTxt closes the screen; clearLL empties the input,
        // which fires afterTextChanged with empty text and hides the list.
        switch (v.getId()) {
            case R.id.cancelTxt:
                finish();
                break;
            case R.id.clearLL:
                binding.inputEdit.getText().clear();
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order of these calls matters. initView creates binding, which bindClickListeners and
        // setupList dereference, and readIntentExtras must load the status maps before it calls
        // setupList, which hands them to the adapter.
        setNormalTheme();
        initView();
        bindClickListeners();
        readIntentExtras();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing the composite cancels a search that is still running, so its consumer no
        // longer delivers into the binding or the adapter after the screen is destroyed.
        compositeDisposable.dispose();
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    @Override
    protected void onMessage(Message msg) {
        if (msg.what == focusMessageWhat) {
            // Focus is requested once, the view is then made focusable in touch mode, and focus is
            // requested again, so the second request is made after the view accepts focus. Only
            // then is the soft keyboard asked for.
            binding.inputEdit.requestFocus();
            binding.inputEdit.setFocusable(true);
            binding.inputEdit.setFocusableInTouchMode(true);
            binding.inputEdit.requestFocus();
            showKeyboard();
        }
        // Every message, including the focus message, is also passed on to the base class.
        super.onMessage(msg);
    }

    @Override
    public void onOperationResult(int tag, OperationResult entity, int resultCode) {
        // Only results carrying 20022, the same number requestOrderDetail passes to requestNet,
        // are handled here. The payload is cast to BaseEntity and routed through
        // handleOrderResult.
        if (resultCode == 20022) {
            BaseEntity baseEntity = (BaseEntity) entity;
            handleOrderResult(baseEntity);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning to this screen reruns the current search, so records whose stored order info
        // was cleared while another screen was open are queried from storage again.
        if (!TextUtils.isEmpty(binding.inputEdit.getText().toString())) {
            searchRecords(binding.inputEdit.getText().toString());
        }
    }

    /**
     * Callbacks for the visitor prompt. Confirming opens the system settings screen and closes the
     * dialog; cancelling only closes it.
     */
    private ConfirmDialog.Callback dialogListener = new ConfirmDialog.Callback() {
        @Override
        public void onConfirm() {
            Intent intent = new Intent(Settings.ACTION_SETTINGS);
            startActivity(intent);
            if (null != tipDialog && tipDialog.isShowing()) {
                tipDialog.dismiss();
            }
        }

        @Override
        public void onCancel() {
            if (null != tipDialog && tipDialog.isShowing()) {
                tipDialog.dismiss();
            }
        }
    };

    /**
     * A null record, a null path, or a path with no file behind it all end in the same
     * file-not-exist toast. Only an existing file reaches showLocalFile, which also closes this
     * screen.
     */
    private void openLocalFile(RecordInfo info) {
        if (info != null && info.getPath() != null) {
            AppLogger.debug("file path:", "--" + info.getPath());
            File file = new File(info.getPath());
            if (file.exists()) {
                showLocalFile(info);
            } else {
                ToastUtils.makeText(getResources().getString(R.string.file_not_exist), Toast.LENGTH_SHORT).show();
            }
        } else {
            ToastUtils.makeText(getResources().getString(R.string.file_not_exist), Toast.LENGTH_SHORT).show();
        }
    }

    @SuppressLint("CheckResult")
    private void checkRoleAndOpen(RecordInfo info) {
        // Sends -4 to the handler before the user query and -1 on each of the three exits
        // (failure, success and error), so every path pairs the two. Failure and error both fall
        // back to the plain transfer screen.
        mHandler.sendEmptyMessage(-4);
        ElsaviaApiClient.getInstance().getCurrentUser().subscribe(new ResultCallback<CurrentUserEntity>() {
                    @Override
                    protected void onFailure(String code, String message) {
                        mHandler.sendEmptyMessage(-1);
                        openTransferAudio(info);
                    }

                    @Override
                    protected void onSuccess(CurrentUserEntity data) {
                        mHandler.sendEmptyMessage(-1);
                        // A null user, null user info or an empty role label skips the role test
                        // and takes openTransferAudio.
                        if (null != data && null != data.getUserInfo()
                                && !data.getUserInfo().getRoleLabel().isEmpty()) {
                            AppLogger.info("currentUserAndRole", "用户角色与权益信息查询 == " + new Gson().toJson(data));

                            // 角色标签包含A、B或H时进入A1转写
                            Boolean isA1DTrans = data.getUserInfo().getRoleLabel().contains("A")
                                    || data.getUserInfo().getRoleLabel().contains("B")
                                    || data.getUserInfo().getRoleLabel().contains("H");
                            // Example: a label of "BH" contains B and goes to the A1 screen, while
                            // a label of "C" matches none of the three letters and takes the plain
                            // upload path.
                            if (isA1DTrans) {
                                openA1Transfer(info);
                            } else {
                                openTransferAudio(info);
                            }
                        } else {
                            openTransferAudio(info);
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError() {
                        AppLogger.info("currentUserAndRole", "用户角色与权益信息查询失败");
                        mHandler.sendEmptyMessage(-1);
                        openTransferAudio(info);
                    }
                });
    }

    private void queryOrderStatus(RecordInfo info) {
        JSONArray jsonArray = new JSONArray();
        try {
            // The body is a JSON array holding the one order id, for example ["abc"]. If reading
            // the id throws, the exception is dropped and the array is sent empty as [].
            jsonArray.put(info.getOrderid(AccountManager.getInstance().getmUserid()));
        } catch (Exception e) {
        }
        mHandler.sendEmptyMessage(-4);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonArray.toString());
        // Subscribes on the io scheduler and observes on the main thread, so the callbacks below
        // can update the adapter and show toasts.
        ElsaviaApiClient.getInstance().getFileOrderStatus(body)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).
                subscribe(new ResultCallback<List<FileOrderStatu>>() {
                    @Override
                    public void onFailure(String code, String message) {
                        mHandler.sendEmptyMessage(-1);
                        ToastUtils.makeText(ResourceUtils.getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(List<FileOrderStatu> data) {
                        // A non-empty reply uses only the first element's transcript status. An
                        // empty reply is treated as no order: the stored order info is cleared,
                        // the row is removed, other screens are told through NotifyOrderEvent, and
                        // the file is sent to transfer as new.
                        if (data != null && data.size() > 0) {
                            updateOrderState(info, data.get(0).getTranscriptStatus());
                        } else {
                            AppLogger.debug("update 删除第4次", "---");
                            RecordManager.getInstance().clearOrderInfo(info.getFileId(), AccountManager.getInstance().getmUserid(), "");
                            audioListAdapter.removeItem(info.getFileId());
                            EventBus.getDefault().post(new NotifyOrderEvent(info.getFileId()));
                            startTransfer(info);
                        }
                        mHandler.sendEmptyMessage(-1);
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError() {
                        // On error only -1 is sent; unlike onFailure, no toast is shown.
                        mHandler.sendEmptyMessage(-1);
                    }
                });
    }

    @SuppressLint("CheckResult")
    private void openAudioDetail(RecordInfo info) {
        // The double-click guard covers only the opening step. The state cleanup at the end of the
        // method runs on every call, including a rejected second tap.
        if (!isFastDoubleClick()) {
            AppLogger.debug("file path:", "--" + info.getPath());
            File file = new File(info.getPath());
            if (file.exists()) {
                // With no order id, AudioDetailActivity opens directly. With an order id,
                // postSubmitNone is asked about the order: code 000000 with a machine order opens
                // AudioDetailActivity, 000000 with any other order opens AudioDetailNewActivity,
                // and any other code or an error opens AudioDetailActivity. A null response opens
                // nothing.
                String orderId = info.getOrderid(AccountManager.getInstance().getmUserid());
                if (TextUtils.isEmpty(orderId)) {
                    Intent intent = new Intent(QueryFileActivity.this, AudioDetailActivity.class);
                    intent.putExtra("audio_from", 1 + "");
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("audio_info", info);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    AppConfig.pendingKeys.clear();
                } else {
                    ElsaviaApiClient.getInstance().postSubmitNone(orderId, info.getFileSource())
                            .subscribe(new Consumer<ResponseData<Object>>() {
                                @Override
                                public void accept(ResponseData<Object> response) throws Exception {
                                    if (response != null) {
                                        // The response is serialised back to JSON with Gson and
                                        // parsed again into an OrderDetailEntity, whose retCode
                                        // and isMachine the branches below test.
                                        OrderDetailEntity entity = ResultParseHelper.parseOrderDetail(new Gson().toJson(response), true);
                                        if ("000000".equals(entity.getRetCode())) {
                                            if (entity.isMachine()) {
                                                Intent intent = new Intent(QueryFileActivity.this, AudioDetailActivity.class);
                                                intent.putExtra("audio_from", 1 + "");
                                                Bundle bundle = new Bundle();
                                                bundle.putSerializable("audio_info", info);
                                                intent.putExtras(bundle);
                                                startActivity(intent);
                                                AppConfig.pendingKeys.clear();
                                            } else {
                                                Intent intent = new Intent(QueryFileActivity.this, AudioDetailNewActivity.class);
                                                intent.putExtra("audio_from", 1 + "");
                                                Bundle bundle = new Bundle();
                                                bundle.putSerializable("audio_info", info);
                                                intent.putExtras(bundle);
                                                startActivity(intent);
                                                AppConfig.pendingKeys.clear();
                                            }
                                        } else {
                                            Intent intent = new Intent(QueryFileActivity.this, AudioDetailActivity.class);
                                            intent.putExtra("audio_from", 1 + "");
                                            Bundle bundle = new Bundle();
                                            bundle.putSerializable("audio_info", info);
                                            intent.putExtras(bundle);
                                            startActivity(intent);
                                            AppConfig.pendingKeys.clear();
                                        }
                                    }

                                }
                            }, new ErrorConsumer() {
                                @Override
                                public void onError() {
                                    Intent intent = new Intent(QueryFileActivity.this, AudioDetailActivity.class);
                                    intent.putExtra("audio_from", 1 + "");
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("audio_info", info);
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                    AppConfig.pendingKeys.clear();
                                }
                            });
                }
                // Runs right after the request is started, before any callback. Each callback
                // clears pendingKeys again once it has launched a screen.
                AppConfig.pendingKeys.clear();
            } else {
                ToastUtils.makeText(getResources().getString(R.string.file_not_exist), Toast.LENGTH_SHORT).show();
            }
        }

        // 订单状态为-5或-3时
        if ("-5".equals(info.getOrderState()) || "-3".equals(info.getOrderState())) {
            // For states -5 and -3, the stored order info is cleared, the row is removed from the
            // adapter and NotifyOrderEvent is posted. This happens even when the file did not
            // exist and only a toast was shown.
            AppLogger.debug("update 删除第5次", "---");
            RecordManager.getInstance().clearOrderInfo(info.getFileId(), AccountManager.getInstance().getmUserid(), "");
            audioListAdapter.removeItem(info.getFileId());
            EventBus.getDefault().post(new NotifyOrderEvent(info.getFileId()));
        }
    }

    private void openOrderDetail(RecordInfo info) {
        // States -5 and -3 clear the stored order info and post NotifyOrderEvent before opening;
        // the adapter row is not removed here.
        if ("-5".equals(info.getOrderState()) || "-3".equals(info.getOrderState())) {
            AppLogger.debug("update 删除第8次", "---");
            RecordManager.getInstance().clearOrderInfo(info.getFileId(), AccountManager.getInstance().getmUserid(), "");
            EventBus.getDefault().post(new NotifyOrderEvent(info.getFileId()));
        }
        // Passes the current user's order id, COMEFROM 2, the eventType and the file id. The
        // screen is started for request code 1, and then this screen finishes.
        Intent intent = new Intent(weakReference.get(), OrderDetailExActivity.class);
        intent.putExtra("orderId", info.getOrderid(AccountManager.getInstance().getmUserid()));
        intent.putExtra("COMEFROM", 2);
        intent.putExtra("eventType", "homePageClickTransfer");
        intent.putExtra("fileid", info.getFileId());
        startActivityForResult(intent, 1);
        finish();
    }

    private void bindClickListeners() {
        // Registers this activity as the click listener on topLayout and titleText; onClick then
        // dispatches on the clicked view's id.
        binding.topLayout.setOnClickListener(this);
        binding.titleText.setOnClickListener(this);
    }

    private void readIntentExtras() {
        // The result extra is optional. Without it, file2Status and fileOrderStatuMap stay null
        // and the adapter receives null maps.
        if (getIntent().hasExtra("result")) {
            queryFileEntity = (QueryFileEntity) getIntent().getSerializableExtra("result");
            file2Status = queryFileEntity.getFile2statu();
            fileOrderStatuMap = queryFileEntity.getFileOrderStatuMap();
        }
        if (getIntent().hasExtra("exampleAudio")) {
            exampleAudioInfo = (ExampleAudioInfo) getIntent().getSerializableExtra("exampleAudio");
        }
        // Must run after the maps are read, because setupList hands them to the adapter once, at
        // setup.
        setupList();

        // 200 ms later, onMessage receives focusMessageWhat, focuses the input and asks for the
        // keyboard.
        mHandler.sendEmptyMessageDelayed(focusMessageWhat, 200);
    }

    private void setupList() {
        recordList = binding.listView;
        // Paging and pull-to-refresh are turned off, so the list changes only through
        // searchRecords.
        recordList.setLoadingMoreEnabled(false);
        recordList.setPullRefreshEnabled(false);
        recordList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        records = new ArrayList<>();
        audioListAdapter = new QueryFileAudioListAdapter(this, records, new QueryFileAudioListAdapter.OnRecordClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                RecordInfo info = records.get(position);
                AppLogger.debug("search data", position + "");
                // Checks run in order. Visitor mode shows the prompt, no network shows a toast, a
                // logged-in user opens the record, and otherwise the record is stored and the
                // login flow runs first. The visitor flag defaults to true, so a missing
                // preference counts as visitor mode.
                if (SharedPrefsUtil.getBoolean3(ElsaviaTjApplication.getAppContext(), "th_app_visitor", true)) {
                    if (tipDialog == null) {
                        tipDialog = new ConfirmDialog(QueryFileActivity.this.weakReference, dialogListener);
                    }
                    tipDialog.show(ResourceUtils.getString(R.string.tip_title), ResourceUtils.getString(R.string.i_know_it), ResourceUtils.getString(R.string.cancel), ResourceUtils.getString(R.string.open_login));
                } else {
                    if (!NetworkUtils.isNetworkConnected()) {
                        ToastUtils.makeText(ResourceUtils.getString(R.string.no_network), Toast.LENGTH_LONG).show();
                    } else {
                        if (AccountManager.getInstance().isLogin()) {
                            // When logged in, the record at the tapped position is opened straight
                            // away.
                            selectedPosition = position;
                            RecordInfo info1 = records.get(position);
                            openRecord(records.get(position));
                        } else {
                            // The record is kept so onActivityResult and the login callback can
                            // reopen it, whatever records holds when login finishes.
                            selectedRecord = records.get(position);
                            new UserSessionHelper().checkLogin(weakReference.get(), new ReadyCallback() {
                                @Override
                                public void onReady() {
                                    selectedPosition = position;
                                    openRecord(selectedRecord);
                                }
                            });
                            AppConfig.pendingKeys.clear();
                        }
                    }
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }

            @Override
            public void onItemAction(View view, int position) {
                // A position of -1 skips the lookup. Audio from origins 6 to 9 whose file has
                // synchronize status 0 only gets a toast and returns, which also skips the
                // pendingKeys clear at the end. Example: origin 7 with status 0 shows the toast,
                // while origin 7 with status 2 opens the audio detail. Non-audio file records open
                // the local file.
                if (position != -1) {
                    RecordInfo info = records.get(position);
                    if (info.isAudio()) {
                        if ((TextUtils.equals("6", String.valueOf(info.getOrigin())) ||
                                TextUtils.equals("7", String.valueOf(info.getOrigin())) ||
                                TextUtils.equals("8", String.valueOf(info.getOrigin())) ||
                                TextUtils.equals("9", String.valueOf(info.getOrigin())))
                                && info.getExtrainfo().getFile().getSynchronizeStatus() == 0) {
                            ToastUtils.makeText(ResourceUtils.getString(R.string.file_collection_directory), Toast.LENGTH_SHORT).show();
                            return;
                        } else {
                            openAudioDetail(info);
                        }
                    } else {
                        if (info.isFile()) {
                            openLocalFile(info);
                        }
                    }
                }
                AppConfig.pendingKeys.clear();
            }
        });
        recordList.setAdapter(audioListAdapter);

        // These maps are null here when the intent had no result extra.
        audioListAdapter.setFile2Status(file2Status);
        audioListAdapter.setFileOrderStatuMap(fileOrderStatuMap);
        searchSubject = PublishSubject.create();
        binding.inputEdit.init();
        binding.inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Empty text hides the top layout and the list and starts no query. Any other text
                // shows the top layout and starts a new search, which cancels the previous one.
                if (TextUtils.isEmpty(editable)) {
                    binding.topLayout.setVisibility(View.GONE);
                    binding.listView.setVisibility(View.GONE);
                } else {
                    binding.topLayout.setVisibility(View.VISIBLE);
                    searchRecords(editable.toString());
                }
            }
        });
    }

    private void dispatchByOrderState(RecordInfo info) {
        // States are matched as strings: 4 or 2 fetch the order detail, and -3, -5, 1 or 3 open
        // the order-detail screen. Anything else, including null or an empty string, starts a
        // transfer; for example, state "0" goes to startTransfer.
        if ("4".equals(info.getOrderState()) || "2".equals(info.getOrderState())) {
            requestOrderDetail(info);
        } else if ("-3".equals(info.getOrderState()) || "-5".equals(info.getOrderState())) {
            openOrderDetail(info);
        } else if ("1".equals(info.getOrderState()) || "3".equals(info.getOrderState())) {
            openOrderDetail(info);
        } else {
            startTransfer(info);
        }
    }

    private void openTransferDocStatus(RecordInfo info, boolean isShowDialog) {
        // A missing record, path or file gives the file-not-exist toast. When not logged in, the
        // prepared intent is dropped and the local file viewer opens instead.
        if (info != null && info.getPath() != null) {
            AppLogger.debug("file path:", "--" + info.getPath());
            File file = new File(info.getPath());
            if (file.exists()) {
                Intent intent = new Intent(QueryFileActivity.this, TransferDocStatuActivity.class);
                Bundle bundle = new Bundle();

                bundle.putSerializable("audio_info", info);
                intent.putExtra("audio_type", "" + info.getOrigin());

                if (!AccountManager.getInstance().isLogin()) {
                    //如果未登录状态
                    intent.putExtra("file_status", 0);
                    showLocalFile(info);
                    return;
                } else {
                    //如果文件已经保存
                    if (FileUtils4.isDirExists(info.getFileId(), AccountManager.getInstance().getmUserid())) {
                        intent.putExtra("file_status", 1);
                    } else {
                        // With no saved directory, isShowDialog decides the outcome: true sends
                        // file_status 0 and needupload 0 to the status screen, and false opens the
                        // local file viewer. openRecord, the only caller, passes true.
                        if (isShowDialog) {
                            intent.putExtra("file_status", 0);
                            intent.putExtra("needupload", 0);
                        } else {
                            showLocalFile(info);
                            return;
                        }

                    }
                    // Reached only when logged in and not diverted. The status screen is started
                    // and this screen finishes.
                    intent.putExtras(bundle);
                    startActivity(intent);
                    finish();
                }
                AppConfig.pendingKeys.clear();
            } else {
                ToastUtils.makeText(getResources().getString(R.string.file_not_exist), Toast.LENGTH_SHORT).show();
            }
        } else {
            ToastUtils.makeText(getResources().getString(R.string.file_not_exist), Toast.LENGTH_SHORT).show();
        }
    }

    private void startTransfer(RecordInfo info) {
        int origin = info.getOrigin();
        // Origins 6, 7 and 8 go through the user-role check, which can lead to the A1 screen.
        // Every other origin, including 9, goes straight to openTransferAudio.
        if (6 == origin || 7 == origin || 8 == origin) {
            checkRoleAndOpen(info);

        } else {
            openTransferAudio(info);
        }

    }


    /***
     * A1设备跳入A1转写界面
     * @param info
     */
    private void openA1Transfer(RecordInfo info) {
        // Requires the file to exist and overDuration(1) to be false. A1TransferTextActivity is
        // then started from the activity in weakReference for request 2001, and this screen
        // finishes. When overDuration(1) is true, a ConfirmDialog with no-op callbacks is built
        // and given the limit text and a single button label.
        if (new File(info.getPath()).exists()) {
            if (!info.overDuration(1)) {
                Intent intent = new Intent(weakReference.get(), A1TransferTextActivity.class);
                intent.putExtra("eventType", "homePageClickTransfer");
                intent.putExtra("productType", "productA1");
                intent.putExtra("fromName", "文件导入");
                intent.putExtra("fileid", info.getFileId());
                Bundle bundle = new Bundle();
                bundle.putSerializable("audio_info", info);
                intent.putExtra("audio_type", info.getOrigin() + "");
                intent.putExtras(bundle);
                weakReference.get().startActivityForResult(intent, 2001);
                finish();
                AppConfig.pendingKeys.clear();
            } else {
                ConfirmDialog dialog = new ConfirmDialog(weakReference, new ConfirmDialog.Callback() {
                    @Override
                    public void onConfirm() {

                    }

                    @Override
                    public void onCancel() {

                    }
                });
                dialog.setContent(ResourceUtils.getString(R.string.mutlti_limit), ResourceUtils.getString(R.string.close_btn_title));
                dialog.setButtons(null, ResourceUtils.getString(R.string.i_know_it));
            }

        } else {
            ToastUtils.makeText(ResourceUtils.getString(R.string.file_not_exist), Toast.LENGTH_SHORT).show();
        }
    }


    /***
     * 普通的上传方式
     * @param info
     */
    private void openTransferAudio(RecordInfo info) {
        // Runs the same checks as openA1Transfer. Before launching, it reports event H060003 with
        // the record source, user id and file id, then starts TransferAudioActivity for request
        // 2001 and finishes.
        if (new File(info.getPath()).exists()) {
            if (!info.overDuration(1)) {
                HashMap<String, String> infoMap = new HashMap<>();
                infoMap.put("recfrom", info.recfrom());
                infoMap.put("userid", AccountManager.getInstance().getmUserid());
                infoMap.put("fileId", info.getFileId());
                IDataUtils.reportEventInModule("H06", "H060003", infoMap);
                Intent intent = new Intent(weakReference.get(), TransferAudioActivity.class);
                intent.putExtra("eventType", "homePageClickTransfer");
                intent.putExtra("fileid", info.getFileId());
                intent.putExtra("fromName", "文件导入");
                Bundle bundle = new Bundle();
                bundle.putSerializable("audio_info", info);
                intent.putExtra("audio_type", info.getOrigin() + "");
                intent.putExtras(bundle);
                weakReference.get().startActivityForResult(intent, 2001);
                finish();
                AppConfig.pendingKeys.clear();
            } else {
                ConfirmDialog dialog = new ConfirmDialog(weakReference, new ConfirmDialog.Callback() {
                    @Override
                    public void onConfirm() {

                    }

                    @Override
                    public void onCancel() {

                    }
                });
                dialog.setContent(ResourceUtils.getString(R.string.mutlti_limit), ResourceUtils.getString(R.string.close_btn_title));
                dialog.setButtons(null, ResourceUtils.getString(R.string.i_know_it));
            }

        } else {
            ToastUtils.makeText(ResourceUtils.getString(R.string.file_not_exist), Toast.LENGTH_SHORT).show();
        }
    }

    private void showLocalFile(RecordInfo info) {
        // Passes the title, absolute path and file id both as extras and inside the serialised
        // record, then finishes this screen. Every caller has already checked that the path
        // exists.
        Intent intent = new Intent(weakReference.get(), ShowLocalFileActivity.class);
        intent.putExtra("filetitle", info.getRemarkName());//文档标题名称
        //文档地址
        String absPath = info.getPath();
        AppLogger.debug("文档地址", "----" + absPath);
        Bundle bundle = new Bundle();
        bundle.putSerializable("audio_info", info);
        intent.putExtra("filepath", absPath);
        intent.putExtra("fileid", info.getFileId());
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
        AppConfig.pendingKeys.clear();
    }

    private void showKeyboard() {
        // onMessage requests focus on inputEdit before calling this, so the keyboard targets the
        // search field.
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(binding.inputEdit, 0);
    }

    @SuppressLint({"CheckResult", "WrongConstant"})
    private void handleOrderResult(BaseEntity entity) {
        // A null entity is ignored. For code 000000, only an OrderDetailEntity is used: status 4
        // leads to a result screen, status 2 to payment or order detail, and any other or null
        // status does nothing. Codes 200001, 900015 and 100019 clear pendingRecord's stored order
        // info, and any other code is ignored.
        if (null == entity) {
            return;
        }
        if ("000000".equals(entity.getRetCode())) {
            if (entity instanceof OrderDetailEntity) {
                final OrderDetailEntity orderDetail = (OrderDetailEntity) entity;
                String orderStatus = orderDetail.orderstatus;
                if (null == orderStatus) {
                    return;
                } else if ("4".equalsIgnoreCase(orderStatus)) {
                    //转写完成 doc下载等操作
                    if ("3".equalsIgnoreCase(orderDetail.getType())) {
                        // Type 3 only shows a queue toast. The duration argument 1 equals
                        // Toast.LENGTH_LONG.
                        ToastUtils.makeText(getResources().getString(R.string.toast_queue), 1).show();
                    } else {
                        // Both storage permissions must be granted before the result screen opens.
                        // If they are denied, a toast is shown and this screen stays open.
                        String[] array = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                        AndPermission.with(QueryFileActivity.this).permission(array).onGranted(new Action() {
                            @Override
                            public void onAction(List<String> list) {
                                Intent intent = new Intent();
                                // Machine orders open AudioDetailActivity with audio_from 3, and
                                // other orders open TransferOrderResultActivity. Both receive the
                                // order detail and request code 1, and this screen finishes before
                                // event H060008 is reported.
                                if (orderDetail.isMachine()) {
                                    intent.setClass(weakReference.get(), AudioDetailActivity.class);
                                    intent.putExtra("audio_from", 3 + "");
                                } else {
                                    intent.setClass(weakReference.get(), TransferOrderResultActivity.class);
                                }
                                intent.putExtra("orderDetail", orderDetail);
                                startActivityForResult(intent, 1);
                                finish();
                                IDataUtils.reportEventForUser(weakReference.get(), "H060008");
                            }
                        }).onDenied(new Action() {
                            @Override
                            public void onAction(List<String> list) {
                                ToastUtils.makeText(getString(R.string.permission_down_doc), Toast.LENGTH_SHORT).show();
                            }
                        })
                                .start();
                    }
                } else if ("2".equalsIgnoreCase(orderStatus)) {
                    if ("2".equalsIgnoreCase(orderDetail.orderstatus)) {
                        //待支付
                        // 订单支付是否锁定 0=未锁定
                        if (orderDetail.getIspaylock().equalsIgnoreCase("0")) {
                            // When the payment lock is "0", QuotaManager picks the screen: no
                            // quota opens SettlementActivity and available quota opens
                            // RecordRightsSettlementActivity. Both pass trans_type 0 for machine
                            // orders and 1 otherwise, autoPay true and pendingRecord's file id.
                            // Any other lock value opens the order detail instead.
                            QuotaManager.getInstance().checkQuotaForOrder(this, orderDetail, new QuotaCallback() {
                                @Override
                                public void onQuotaUnavailable() {
                                    Intent intent = new Intent(weakReference.get(), SettlementActivity.class);
                                    intent.putExtra("orderDetail", orderDetail);
                                    intent.putExtra("trans_type", orderDetail.isMachine() ? 0 : 1);
                                    intent.putExtra("eventType", "homePageClickTransfer");
                                    intent.putExtra("fileid", pendingRecord.getFileId());
                                    intent.putExtra("autoPay", true);
                                    startActivityForResult(intent, 1);
                                    finish();
                                    IDataUtils.reportEventForUser(weakReference.get(), "H060009");
                                }

                                @Override
                                public void onQuotaAvailable() {
                                    Intent intent = new Intent(weakReference.get(), RecordRightsSettlementActivity.class);
                                    intent.putExtra("orderDetail", orderDetail);
                                    intent.putExtra("trans_type", orderDetail.isMachine() ? 0 : 1);
                                    intent.putExtra("eventType", "homePageClickTransfer");
                                    intent.putExtra("fileid", pendingRecord.getFileId());
                                    intent.putExtra("autoPay", true);
                                    startActivityForResult(intent, 1);
                                    finish();
                                    IDataUtils.reportEventForUser(weakReference.get(), "H060009");
                                }
                            });
                        } else {
                            openOrderDetail(pendingRecord);
                        }
                    }
                }
            }
        } else if ("200001".equalsIgnoreCase(entity.getRetCode())) {
            // 200001 shows a tip dialog and clears the stored order info for pendingRecord; the
            // adapter row is not removed here.
            showTip(R.string.tip_tran_finished_unknown_status_200001);
            AppLogger.debug("update 删除第2次", "---");
            RecordManager.getInstance().clearOrderInfo(pendingRecord.getFileId(), AccountManager.getInstance().getmUserid(), "");
        } else if ("900015".equalsIgnoreCase(entity.getRetCode()) || "100019".equalsIgnoreCase(entity.getRetCode())) {
            // 900015 and 100019 both show the order-cancelled toast and clear the stored order
            // info for pendingRecord.
            ToastUtils.makeText(ResourceUtils.getString(R.string.toast_order_cancel), Toast.LENGTH_SHORT).show();
            AppLogger.debug("update 删除第3次", "---");
            RecordManager.getInstance().clearOrderInfo(pendingRecord.getFileId(), AccountManager.getInstance().getmUserid(), "");
        }
    }

    private void requestOrderDetail(RecordInfo info) {
        String orderId = info.getOrderid(AccountManager.getInstance().getmUserid());
        // Without an order id, nothing is sent and a network-anomaly toast is shown instead.
        if (TextUtils.isEmpty(orderId)) {
            ToastUtils.makeText(ResourceUtils.getString(R.string.network_anomaly), Toast.LENGTH_SHORT).show();
            return;
        }
        // The request body holds the order id and a request URL that ends in that id. A
        // JSONException is only logged, and whatever fields were already added are sent.
        JSONObject reqJson = new JSONObject();

        JSONArray ja = new JSONArray();

        try {
            ja.put(orderId);
            reqJson.put("orderId", orderId);
            reqJson.put("requestUrl", "https://www.transcribe.example/XFTJAppAdaptService/v1/transcriptOrders/" + orderId + "/");
        } catch (JSONException e) {
            AppLogger.debug("Query", e.getMessage());
        }
        // pendingRecord is set before requestNet so that handleOrderResult, reached through
        // onOperationResult with 20022, knows which file the reply belongs to.
        pendingRecord = info;
        requestNet(20022, true, reqJson.toString());
    }

    private void searchRecords(String searchStr) {

        // Each call cancels the previous search and adds its own subscription to
        // compositeDisposable. The last one is disposed in onDestroy.
        if (searchSubscription != null) {
            compositeDisposable.remove(searchSubscription);
        }
        Disposable disposable = Observable.create(new ObservableOnSubscribe<List<RecordInfo>>() {
            @Override
            public void subscribe(ObservableEmitter<List<RecordInfo>> e) throws Exception {
                // Queries storage for the text with an empty second argument and emits the whole
                // list once. This runs on the io scheduler set by subscribeOn; observeOn then
                // moves the flattening, filtering and final consumer onto the main thread.
                List<RecordInfo> searchRecords = RecordManager.getInstance().queryRecords(searchStr, "");
                e.onNext(searchRecords);
                e.onComplete();
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).flatMap(new Function<List<RecordInfo>, ObservableSource<RecordInfo>>() {
            @Override
            public ObservableSource<RecordInfo> apply(List<RecordInfo> list) throws Exception {
                return Observable.fromIterable(list);
            }
        }).filter(new Predicate<RecordInfo>() {
            @Override
            public boolean test(RecordInfo record) throws Exception {
                // Because && binds tighter than ||, a record is kept when its origin is not 6 to
                // 9, or when its file's synchronize status is not 1, 3 or 4. Examples: origin 2 is
                // always kept, origin 7 with status 0 is kept, and origin 7 with status 4 is
                // dropped. Null records are dropped.
                if (record != null) {
                    A1FileInfo a1FileInfo = record.getExtrainfo().getFile();
                    if (!TextUtils.equals(String.valueOf(record.getOrigin()), "6")
                            && !TextUtils.equals(String.valueOf(record.getOrigin()), "7")
                            && !TextUtils.equals(String.valueOf(record.getOrigin()), "8")
                            && !TextUtils.equals(String.valueOf(record.getOrigin()), "9")
                            || a1FileInfo.getSynchronizeStatus() != 1 && a1FileInfo.getSynchronizeStatus() != 4 && a1FileInfo.getSynchronizeStatus() != 3) {
                        return true;
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            }
        }).toList().subscribe(new Consumer<List<RecordInfo>>() {
            @Override
            public void accept(List<RecordInfo> fileRecordInfos) throws Exception {
                // A non-empty result replaces the list contents and shows the list. An empty
                // result shows the search layout and hides the list, leaving records unchanged.
                if (!ListUtils.isEmpty(fileRecordInfos)) {
                    records.clear();
                    records.addAll(fileRecordInfos);
                    audioListAdapter.notifyDataSetChanged();
                    binding.searchLayout.setVisibility(View.GONE);
                    binding.listView.setVisibility(View.VISIBLE);
                } else {
                    binding.searchLayout.setVisibility(View.VISIBLE);
                    binding.listView.setVisibility(View.GONE);
                }

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Errors from the query or the filter are only logged, and the visible list stays
                // as it was.
                AppLogger.debug("@alex rxjava Throwable", throwable.toString());
            }
        });
        compositeDisposable.add(disposable);
        searchSubscription = disposable;

    }

    private void updateOrderState(RecordInfo info, int state) {
        // The server state is compared as a string; for example, 4 becomes "4". When it differs
        // from the record's state and the record has an order id, a new state of -5 or -3 clears
        // the stored order info.
        String statuStr = String.valueOf(state);
        if (!info.getOrderState().equals(statuStr)) {
            AppLogger.debug("update 删除第7次", "---");
            if (!TextUtils.isEmpty(info.getOrderid(AccountManager.getInstance().getmUserid()))) {
                if ("-5".equals(statuStr) || "-3".equals(statuStr)) {
                    RecordManager.getInstance().clearOrderInfo(info.getFileId(), AccountManager.getInstance().getmUserid(), "");
                }
            }
            // This file's status is put into the map read from the intent extras, and the adapter
            // is handed that map.
            if (file2Status == null) {
                file2Status = new HashMap<>();
            }
            file2Status.put(info.getFileId(), statuStr);
            audioListAdapter.setFile2Status(file2Status);
        }
        // Runs whether or not the state changed, and dispatches on the state held by info, not on
        // statuStr.
        dispatchByOrderState(info);
    }

    private void openRecord(RecordInfo info) {
        // Audio records go through handleRecordClick, and every other record goes to
        // openTransferDocStatus with isShowDialog set to true.
        if (info.isAudio()) {
            handleRecordClick(info);
        } else {
            openTransferDocStatus(info, true);
        }
    }

    private void initView() {
        // Sets the content view through data binding on the activity held in weakReference.
        binding = DataBindingUtil.setContentView(weakReference.get(), R.layout.layout_activity_queryfile);
    }

    private void showTip(int content) {
        // Shows a one-button tip with the given string resource and no-op callbacks.
        new ConfirmDialog(weakReference, new ConfirmDialog.Callback() {
            @Override
            public void onConfirm() {

            }

            @Override
            public void onCancel() {

            }
        }).showTip(ResourceUtils.getString(content), ResourceUtils.getString(R.string.i_know_it));

    }

    private void setNormalTheme() {
        // Asks for a light, transparent status bar. If the light bar did not take effect, the bar
        // is tinted 0x55000000: black at alpha 0x55, which is 85 of 255, about a third.
        StatusBarUtils.setLightStatusBar(this, true);
        StatusBarUtils.setTransparent(this);
        if (!StatusBarUtils.isLightStatusBar(this, true)) {
            StatusBarUtils.setStatusBarColor(this, 0x55000000);
        }
    }

    public void handleRecordClick(RecordInfo info) {
        // A rapid second tap is ignored. When logged in with a path, a record with an order id has
        // its status fetched from the server, which then picks the screen, while a record without
        // one goes straight to transfer. When not logged in, the record is stored and reopened
        // through openRecord once login is ready.
        if (isFastDoubleClick()) return;
        if (AccountManager.getInstance().isLogin()) {
            if (info != null && info.getPath() != null) {
                AppLogger.debug("file path:", "--" + info.getPath());
                if (!TextUtils.isEmpty(info.getOrderid(AccountManager.getInstance().getmUserid()))) {
                    //查询订单状态
                    if (TextUtils.isEmpty(info.getOrderState())) {
                        queryOrderStatus(info);
                    } else {
                        queryOrderStatus(info);
                    }
                } else {
                    startTransfer(info);
                }
            } else {
                ToastUtils.makeText(ResourceUtils.getString(R.string.file_not_exist), Toast.LENGTH_SHORT).show();
            }
        } else {
            selectedRecord = info;
            new UserSessionHelper().checkLogin(weakReference.get(), new ReadyCallback() {
                @Override
                public void onReady() {
                    openRecord(selectedRecord);
                }
            });
            AppConfig.pendingKeys.clear();
        }
    }
}
