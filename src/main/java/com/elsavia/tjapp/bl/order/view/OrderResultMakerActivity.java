/*
 * Waits for an order's transfer result by polling the order query and switching the screen between
 * pending, success and failure views. onCreate inflates the layout, reads the order id, file name
 * and payment extras, then sends the first query and starts a minute-based countdown on the base
 * class handler. Each query result goes through handleOrderEntity. It seeds the countdown once
 * from the server, shows success for status 3, queues another poll for status 2, and shows failure
 * for any status other than 1, 2 or 3. transferState, set by the two result views, decides where
 * the bottom button leads.
 */
package com.elsavia.tjapp.bl.order.view;

import com.elsavia.tjapp.R;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.elsavia.tjapp.BaseActivity;
import com.elsavia.tjapp.entity.response.BaseEntity;
import com.elsavia.tjapp.entity.response.RtOrderEntity;
import com.elsavia.tjapp.hardware.m1s.view.M1sCenterActivity;
import com.elsavia.tjapp.hardware.m1s.view.M1sListActivity;
import com.elsavia.tjapp.bl.main.view.NewMainActivity;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.UserSessionHelper;
import com.elsavia.tjapp.utils.system.StringUtils;
import com.elsavia.tjapp.utils.ui.ToastUtils;

import animation.ViewPulseAnimator;
import app.callback3.JsonTypedCallback;
import app.callback3.OperationResult;
import app.databinding.MemberBinding;
import log.AppLogger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderResultMakerActivity extends BaseActivity implements View.OnClickListener{

    /**
     * onBack adds the comeback extra only when this equals 1.
     */
    private int comeBack = 0;

    private int transferState = 0;// -1：表示转换失败  0. 初始化态      1：转换成功
    private MemberBinding binding;
    private ViewPulseAnimator transferHelper;
    /**
     * Message codes handled in onMessage: queryWhat triggers a new status query and countdownWhat
     * one countdown tick, while 103 carries the server's remaining time.
     */
    private final int queryWhat = 101;
    private final int countdownWhat = 102;
    /**
     * Poll interval of 5000 ms between status queries while the order is still in progress.
     */
    private final int queryDelay = 1000 * 5;
    private String orderId;
    private String fileName;
    /**
     * Remaining minutes shown in the countdown row; it holds 15 until the first valid query result
     * replaces it through message 103.
     */
    private long remainTime = 15;
    private final int countdownInterval = 1000 * 60;
    private final String className = OrderResultMakerActivity.class.getSimpleName();
    private RtOrderEntity orderEntity;

    private int comeFrom;
    /**
     * Any value other than 1 makes initData show the payment success toast at once and skip the
     * first-result toast.
     */
    private int paymentOptions = 0;
    private boolean firstResult = true;
    /**
     * Cleared after the first valid result, so the server's remaining time seeds the countdown
     * only once and later polls don't reset it.
     */
    private boolean needRemainTime = true;

    /**
     * 查询订单状态信息   -----------------------------------------------
     */
    private void requestOrderDetail() {
        JSONObject jsonData = new JSONObject();
        JSONArray orders = new JSONArray();
        try {
            orders.put(orderId);
            jsonData.put("orderId", orderId);
            jsonData.put("requestUrl", "https://www.service.example/AppAdaptService/v1/orders/" + orderId);
            // Request code 22002 is the same code onOperationResult checks for order detail
            // results.
            requestNet(22002, true, jsonData.toString(), new JsonTypedCallback<RtOrderEntity>(RtOrderEntity.class) {

                @Override
                public void onResult(int type, OperationResult result, int code) {
                    onResultAction(false, true, type, result,code);
                }

                @Override
                public void onError(String errcode, String errdesc) {
                    AppLogger.info(className, "获取订单详情失败");
                    // A failed request does not end polling, because another query is queued 5 s
                    // later.
                    scheduleQuery();
                }

                @Override
                public void onSuccess(String status) {
                }

                @Override
                public void onData(final RtOrderEntity entity) {
                    // Parsed results are handed to the main thread because handleOrderEntity
                    // changes views.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            handleOrderEntity(entity);
                        }
                    });

                }
            });
        } catch (JSONException e1) {
            AppLogger.error(className, e1.getMessage());
        }
    }

    /**
     * 设置监听
     */
    private void setupListeners() {
        binding.nameText.setOnClickListener(this);
        // The first query is sent here and onResume sends another, so on first start two queries
        // go out.
        requestOrderDetail();
        if (remainTime != 0) {
            mHandler.sendEmptyMessageDelayed(countdownWhat, countdownInterval);
        }
    }

    /**
     * 数据设置初始化操作
     */
    private void initData() {
        if (transferHelper == null) {
            transferHelper = new ViewPulseAnimator();
        }
        // The pulse animation runs until one of the result views or onDestroy stops it.
        transferHelper.startAnimations(binding.arrowImage, binding.avatarImage);

        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("orderId")) {
                orderId = intent.getStringExtra("orderId");
            }

            if (intent.hasExtra("name")) {
                fileName = intent.getStringExtra("name");
            }

            if (intent.hasExtra("COMEFROM")) {
                comeFrom = intent.getIntExtra("COMEFROM", 0);
            }

            if (intent.hasExtra("paymentOptions")) {
                paymentOptions = intent.getIntExtra("paymentOptions", 0);
            }

        }

        if (paymentOptions != 1) {
            ToastUtils.postShortCustomToast(ResourceUtils.getString(R.string.pay_money_success));
            firstResult = false;
        }

        // The file name is wrapped in the left and right symbol strings and written into all three
        // result rows up front, so it is already in place whichever state is shown.
        String inputContent = ResourceUtils.getString(R.string.left_symbol) + fileName + ResourceUtils.getString(R.string.right_symbol);
        binding.text3.setText(inputContent);
        binding.text5.setText(inputContent);
        binding.text2.setText(inputContent);
    }

    /**
     * 查询结果更新倒计时视图
     */
    private void updateCountdownView() {
        // Example: at 3 the row shows 3 followed by the min string. Once the count reaches 0 the
        // row is hidden and the info layout takes its place.
        if (remainTime > 0) {
            binding.rowLayout4.setVisibility(View.VISIBLE);
            binding.infoLayout.setVisibility(View.GONE);
            binding.text4.setText(remainTime + ResourceUtils.getString(R.string.min));
        } else {
            binding.rowLayout4.setVisibility(View.GONE);
            binding.infoLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 处理查询返回数据
     *
     * @param baseEntity
     */
    private synchronized void handleOrderEntity(BaseEntity baseEntity) {
        // Called from the main thread via onData and from onOperationResult. Being synchronized
        // makes each check and clear of the one-time flags happen as one step.
        orderEntity = (RtOrderEntity) baseEntity;
        if (orderEntity != null && orderEntity.getOrderId() != null) {

            // Shows the audio duration toast only for the first valid result, and not at all when
            // initData already showed the payment toast.
            if(firstResult){
                firstResult = false;
                String inputContent = ResourceUtils.getString(R.string.account_remove) +
                        ResourceUtils.getString(R.string.line_break) +
                        orderEntity.getAudioDuration() + ResourceUtils.getString(R.string.transfer_time);
                ToastUtils.postShortCustomToast(inputContent);
            }

            // 计算转换成功剩余的时间---------------------------------------------------------
            if (needRemainTime) {
                needRemainTime = false;
                // The remaining time travels through message 103, so onMessage sets it, refreshes
                // the view and restarts the minute tick in one place.
                Message msg = new Message();
                msg.what = 103;
                msg.obj = orderEntity.getRemainTime();
                mHandler.sendMessage(msg);
            }

            // Status 3 shows success and status 2 queues the next poll. Status 1 changes no view
            // and queues nothing, and any other value shows failure.
            if (orderEntity.getOrderStatus() == 1) {
                String content = ResourceUtils.getString(R.string.rt_orderstatu_tip1);
            } else if (orderEntity.getOrderStatus() == 3) {
                String content = ResourceUtils.getString(R.string.rt_orderstatu_tip2);
                showSuccessState();
            } else if (orderEntity.getOrderStatus() == 2) {
                scheduleQuery();
            } else {
                String content = getResources().getString(R.string.close_lowquality);
                showFailedState();
            }
        } else {
            // A null entity, or one without an order id, only shows the error toast and queues no
            // further poll.
            ToastUtils.makeCustomToast(ResourceUtils.getString(R.string.except), 0).show();
        }
    }

    /**
     * 取消查询
     */
    private void cancelQuery() {
        // Clearing pending query messages keeps at most one poll waiting.
        if (mHandler.hasMessages(queryWhat)) {
            mHandler.removeMessages(queryWhat);
        }
    }

    /**
     * 刷新查询时间状态
     */
    private void scheduleQuery() {
        // A late request result after destroy schedules no further poll.
        if (isDestroyed()) {
            return;
        }
        // Cancelling first means overlapping results, such as one from onResume and one from a
        // poll, still leave a single query queued 5 s out.
        cancelQuery();
        mHandler.sendEmptyMessageDelayed(queryWhat, queryDelay);
    }


    /**
     * 显示转换失败界面
     */
    private void showFailedState() {
        transferState = -1;

        binding.avatarImage.setVisibility(View.GONE);
        binding.badgeImage.setImageResource(R.drawable.transfer_failure);

        binding.rowLayout1.setVisibility(View.GONE);
        binding.rowLayout3.setVisibility(View.GONE);
        binding.rowLayout2.setVisibility(View.VISIBLE);

        if (!StringUtils.isBlank(fileName)) {
            String inputContent = ResourceUtils.getString(R.string.left_symbol) + fileName + ResourceUtils.getString(R.string.right_symbol);
            binding.text2.setText(inputContent);
        }

        binding.nameText.setText(ResourceUtils.getString(R.string.m1s_file_look));
        binding.nameText.setTextColor(ResourceUtils.getColor(R.color.color_F8DEBD));

        if (transferHelper != null) {
            transferHelper.stopAnimations();
        }

    }

    /**
     * 显示转换成功界面
     */
    private void showSuccessState() {
        transferState = 1;

        binding.avatarImage.setVisibility(View.GONE);
        binding.badgeImage.setImageResource(R.drawable.transfer_success);

        binding.rowLayout1.setVisibility(View.VISIBLE);

        binding.rowLayout3.setVisibility(View.GONE);
        binding.rowLayout2.setVisibility(View.GONE);

        if (!StringUtils.isBlank(fileName)) {
            String inputContent = ResourceUtils.getString(R.string.left_symbol) + fileName + ResourceUtils.getString(R.string.right_symbol);
            binding.text5.setText(inputContent);
        }

        binding.nameText.setText(ResourceUtils.getString(R.string.m1s_sure_look));
        binding.nameText.setTextColor(ResourceUtils.getColor(R.color.color_F8DEBD));
        if (transferHelper != null) {
            transferHelper.stopAnimations();
        }

    }

    /**
     * 初始化界面
     */
    private void initView() {
        // weakReference.get() supplies the activity the layout is set on.
        binding = DataBindingUtil.setContentView(weakReference.get(), R.layout.activity_order_result_maker);
    }


    /**
     * 生命周期---------------------------------------------------------------------------------------------------------
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        setupListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (transferHelper != null) {
            transferHelper.stopAnimations();
        }
        if (mHandler != null) {
            // Removing every pending message stops both the polling loop and the countdown tick.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onMessage(Message msg) {
        super.onMessage(msg);
        switch (msg.what) {
            case queryWhat:
                //查询状态
                requestOrderDetail();
                break;
            case countdownWhat:

                // Each tick lowers the count by one and schedules the next. At 0 no tick is
                // scheduled, so the loop ends once the view switches to the info layout. Example:
                // 2 becomes 1 and then 0 over two minutes.
                if (remainTime > 0) {
                    remainTime--;
                    // Removing pending ticks first keeps a single countdown chain even when
                    // message 103 has just started one.
                    if (mHandler.hasMessages(countdownWhat)) {
                        mHandler.removeMessages(countdownWhat);
                    }
                    mHandler.sendEmptyMessageDelayed(countdownWhat, countdownInterval);
                }
                updateCountdownView();
                break;
            case 103:
                // 设置转换预计时间--------------------------------------------------------------->
                binding.rowLayout4.setVisibility(View.VISIBLE);

                // The server value replaces the local default. A value of 0 or less hides the
                // countdown at once and starts no tick.
                remainTime = (long) msg.obj;
                AppLogger.info(className, " 设置剩余时间" + remainTime);
                updateCountdownView();

                if (remainTime > 0) {
                    if (mHandler.hasMessages(countdownWhat)) {
                        mHandler.removeMessages(countdownWhat);
                    }
                    mHandler.sendEmptyMessageDelayed(countdownWhat, countdownInterval);
                }

                break;
        }

    }

    /**
     * 返回设备中心页面
     *
     * @param view
     */
    public void onBack(View view) {

        // Returns to the device center through UserSessionHelper and closes this screen.
        Intent intent = new Intent(weakReference.get(), M1sCenterActivity.class);
        if (comeBack == 1) {
            intent.putExtra("comeback", true);
        }
        UserSessionHelper.startM1sManage(weakReference.get(), intent);
        finish();
    }


    /**
     * 接口回调------------------------------------------------------------------------------------------------------------
     */

    @Override
    public void onOperationResult(int type, OperationResult result,int code) {
        BaseEntity baseEntity = (BaseEntity) result;
        // Only the order detail request code is handled. A null result or a retCode other than
        // "000000" shows the error toast.
        if (code == 22002) { //请求订单信息

            if (result != null && "000000".equals(baseEntity.getRetCode())) {
                handleOrderEntity(baseEntity);
            } else {
                ToastUtils.makeCustomToast(ResourceUtils.getString(R.string.except), 0).show();
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the status on every return to the foreground, so a result that finished while
        // the screen was away is picked up.
        requestOrderDetail();
    }

    @Override
    public void onClick(View view) {
        // Rapid repeat taps, as judged by isFastDoubleClick, are ignored.
        if (isFastDoubleClick()) {
            return;
        }
        if (view.getId() == R.id.lookTransferResult) {// 普通按钮点击事件

            // While transferState is 0 no result exists yet, so only a waiting toast appears.
            if (transferState == 0) {
                ToastUtils.showShortTextToast(ResourceUtils.getString(R.string.tranfer_result_generate));
                return;
            }

            // After a failure the user goes to the device list and this screen closes.
            if (transferState == -1) {// 跳转到转换界面------------------------------------------------->
                Intent shortcutPage = new Intent(this, M1sListActivity.class);
                startActivity(shortcutPage);
                finish();
                return;
            }


            if (transferState == 1) {// 查看数据内容------------------------------------------------------------>
                Intent intent = new Intent(this, NewMainActivity.class);
                if (orderEntity != null) {
                    intent.putExtra("orderDetail", orderEntity);
                }
                UserSessionHelper.startOrderAction(weakReference.get(), intent);
            }
        }
    }
}
