/*
 * Shows the result of a payment and sends the user on to the next screen. onCreate runs initView,
 * setClickListeners and initData in that order; the binding must exist before readIntentExtras
 * runs, because that method reads the intent and then styles buttons and panels. readIntentExtras
 * reads the order type, order detail, order id, success flag and origin. Back presses and taps
 * open order, device or transfer screens through UserSessionHelper, chosen by orderType and
 * comeFrom, and most of them finish this screen.
 */
package com.elsavia.tjapp.bl.settlement.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.elsavia.tjapp.BaseActivity;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.bl.order.view.OrderDetailExActivity;
import com.elsavia.tjapp.bl.order.view.RtOrderDetailActivity;
import com.elsavia.tjapp.entity.response.RtOrderEntity;
import com.elsavia.tjapp.hardware.m1s.view.M1sListActivity;
import com.elsavia.tjapp.hardware.m1s.view.M1sManageActivity;
import com.elsavia.tjapp.usercenter.careobstacle.CareObstacleWebActivity;
import com.elsavia.tjapp.utils.ActivityStack;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.UserSessionHelper;
import com.elsavia.tjapp.utils.system.StringUtils2;

import app.databinding.ActionPanelBinding;

import app.callback3.OperationResult;

/**
 * 支付结果界面
 */
public class RtPayResultActivity extends BaseActivity implements View.OnClickListener {

    private ActionPanelBinding binding;

    /**
     * Defaults stay when an extra is absent: comeFrom 0, an empty orderId, orderType 0 and
     * paySuccess false.
     */
    private int comeFrom = 0;
    private String orderId = "";
    private int orderType = 0;
    private boolean paySuccess = false;

    /**
     * When set, it is used instead of orderId when the confirm tap opens the order detail.
     */
    private RtOrderEntity orderEntity;
    /**
     * Empty; operation results are ignored here.
     */
    @Override
    public void onOperationResult(int operationType, OperationResult operationResult, int responseType) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        setClickListeners();
        initData();
    }

    private void readIntentExtras() {
        if (getIntent().hasExtra("orderType")) {
            orderType = getIntent().getIntExtra("orderType", 0);
        }

        if (getIntent().hasExtra("orderDetail")) {
            orderEntity = (RtOrderEntity) getIntent().getSerializableExtra("orderDetail");
        }

        if (getIntent().hasExtra("orderId")) {
            orderId = getIntent().getStringExtra("orderId");
        }

        if (getIntent().hasExtra("paysuccess")) {
            paySuccess = getIntent().getBooleanExtra("paysuccess", false);
        }

        if (getIntent().hasExtra("COMEFROM")) {
            comeFrom = getIntent().getIntExtra("COMEFROM", 0);
        }

        // The primary button shows only when an origin was passed. A successful payment with an
        // origin also swaps the primary and tertiary button styles.
        binding.primaryButton.setVisibility(comeFrom == 0 ? View.GONE : View.VISIBLE);
        if (paySuccess && comeFrom != 0) {
            binding.primaryButton.setBackgroundResource(R.drawable.bg_btn_deepblue);
            binding.primaryButton.setTextColor(ResourceUtils.getColor(R.color.color_blue_deep));

            binding.tertiaryButton.setBackgroundResource(R.drawable.bg_btn_filldeepblue);
            binding.tertiaryButton.setTextColor(ResourceUtils.getColor(R.color.white));
        }
        refreshPayResultView();
    }

    private void setClickListeners() {
        binding.middleLayout.setOnClickListener(this);
        binding.primaryButton.setOnClickListener(this);
        binding.tertiaryButton.setOnClickListener(this);
        binding.secondaryButton.setOnClickListener(this);
    }

    private void initData() {
        readIntentExtras();
    }

    private void refreshPayResultView() {
        // A failure shows only the left panel, and a success shows the right and bottom panels.
        // The tertiary text is m1s_sure_look after success and m1s_sure otherwise, except that
        // comeFrom 1 with success also gets m1s_sure.
        binding.leftPanel.setVisibility(paySuccess ? View.GONE : View.VISIBLE);
        binding.tertiaryButton.setText(ResourceUtils.getString(paySuccess ? R.string.m1s_sure_look : R.string.m1s_sure));
        if (comeFrom == 1 && paySuccess) {
            binding.tertiaryButton.setText(ResourceUtils.getString(R.string.m1s_sure));
        }

        binding.rightPanel.setVisibility(paySuccess ? View.VISIBLE : View.GONE);
        binding.bottomPanel.setVisibility(paySuccess ? View.VISIBLE : View.GONE);

        // The detail text depends only on orderType, whatever paySuccess is: 0 gives pay_success
        // and any other value rtpay_success.
        if (orderType == 0) {
            binding.detailText.setText(ResourceUtils.getString(R.string.pay_success));
        } else {
            binding.detailText.setText(ResourceUtils.getString(R.string.rtpay_success));
        }
    }

    private void initView() {
        // weakReference comes from BaseActivity and stands for this activity throughout the class.
        binding = DataBindingUtil.setContentView(weakReference.get(), R.layout.activity_layout_rtresult);
    }

    @Override
    public void onBackPressed() {
        // orderType 1 with comeFrom 1 returns to the M1s manage screen with comeback set.
        // orderType 1 from any other origin opens the transfer list with action 2, and any other
        // type opens the plain transfer list. The screen finishes in every case.
        if (orderType == 1) {
            if (comeFrom == 1) {
                Intent mIntent = new Intent(weakReference.get(), M1sManageActivity.class);
                if (orderType == 1) {
                    mIntent.putExtra("comeback", true);
                }
                UserSessionHelper.startM1sManage(weakReference.get(), mIntent);
            } else {
                UserSessionHelper.startTransferListWithAction(weakReference.get(), null, 2);
            }
        } else {
            UserSessionHelper.startTransferList(weakReference.get(), null);
        }
        finish();
    }

    @Override
    public void onClick(View v) {
        // Taps are dispatched by the view id.
        if (v.getId() == R.id.back) {
            UserSessionHelper.startTransferList(weakReference.get(), null);
            finish();
        } else if (v.getId() == R.id.homeBtn) {
            Intent mIntent = new Intent(weakReference.get(), M1sManageActivity.class);
            if (orderType == 1) {
                mIntent.putExtra("comeback", true);
            }
            // A running M1s list page is closed when no manage page is running, so the manage page
            // started next does not sit on top of it.
            if (ActivityStack.isActivityRunning(M1sListActivity.class.getName())
                    && !ActivityStack.isActivityRunning(M1sManageActivity.class.getName())) {
                //非M1s主页，关闭M1s列表页
                ActivityStack.finishActivity(M1sListActivity.class.getName());
            }
            UserSessionHelper.startM1sManage(weakReference.get(), mIntent);
            finish();
        } else if (v.getId() == R.id.sureBtn) {
            // The detail target depends on orderType: 1 opens RtOrderDetailActivity through
            // startOrderListByType, and other types open OrderDetailExActivity through
            // startOrderDetail. Without an entity the orderId extra is used; if that is blank,
            // nothing opens and the screen stays.
            if (orderEntity != null) {//获取订单详情
                if (orderType == 1) {
                    Intent mIntent = new Intent(weakReference.get(), RtOrderDetailActivity.class);
                    mIntent.putExtra("orderId", orderEntity.getOrderId());
                    UserSessionHelper.startOrderListByType(weakReference.get(), mIntent);
                } else {
                    Intent mIntent = new Intent(weakReference.get(), OrderDetailExActivity.class);
                    mIntent.putExtra("orderId", orderEntity.getOrderId());
                    UserSessionHelper.startOrderDetail(weakReference.get(), mIntent);
                }
                finish();
            } else {
                if (!StringUtils2.isBlank(orderId)) {
                    if (orderType == 1) {
                        Intent mIntent = new Intent(weakReference.get(), RtOrderDetailActivity.class);
                        mIntent.putExtra("orderId", orderId);
                        UserSessionHelper.startOrderListByType(weakReference.get(), mIntent);
                    } else {
                        Intent mIntent = new Intent(weakReference.get(), OrderDetailExActivity.class);
                        mIntent.putExtra("orderId", orderId);
                        UserSessionHelper.startOrderDetail(weakReference.get(), mIntent);
                    }
                    finish();
                }
            }
        } else if (v.getId() == R.id.paysuccess_btn_care) {
            // Opens the care page with type "3" and keeps this screen open.
            Intent intent = new Intent(this, CareObstacleWebActivity.class);
            intent.putExtra("care_h5_type", "3");
            startActivity(intent);
        }
    }
}
