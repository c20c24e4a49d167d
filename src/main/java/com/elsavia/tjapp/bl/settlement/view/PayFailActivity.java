/*
 * Shows the screen after a failed payment or transfer, runs a payment-deadline countdown, and lets
 * the user retry or leave. onCreate inflates the layout, binds the two buttons and reads the
 * intent, which may fetch the order to start the countdown. A retry goes through a chain of
 * callbacks: requestNet call 10055 returns company info, a pay-type dialog picks a channel, and
 * requestNet call 3006 returns a PayInfo that PayLauncher pays with, reporting to payCallback. The
 * countdown lives in countdownMillis and is driven by handler messages that onMessage handles and
 * onDestroy clears.
 */
package com.elsavia.tjapp.bl.settlement.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.google.gson.Gson;
import com.elsavia.tjapp.BaseActivity;
import com.elsavia.tjapp.ElsaviaTjApplication;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.bl.order.view.OrderDetailExActivity;
import com.elsavia.tjapp.entity.response.BaseEntity;
import com.elsavia.tjapp.entity.response.CorpInfoVo;
import com.elsavia.tjapp.entity.response.OrderDetailEntity;
import com.elsavia.tjapp.entity.response.PayInfo;
import com.elsavia.tjapp.entity.response.RtOrderEntity;
import com.elsavia.tjapp.request.ApiClient;
import com.elsavia.tjapp.request.ErrorConsumer;
import com.elsavia.tjapp.request.ResultCallback;
import com.elsavia.tjapp.utils.ActivityStack;
import com.elsavia.tjapp.utils.DateTimeUtils;
import com.elsavia.tjapp.utils.IDataUtils;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.UserSessionHelper;
import com.elsavia.tjapp.utils.system.StringUtils2;
import com.elsavia.tjapp.utils.ui.BaseDialog;
import com.elsavia.tjapp.utils.ui.ConfirmDialog;
import com.elsavia.tjapp.utils.ui.AccountLogoutHelper;
import com.elsavia.tjapp.utils.ui.ToastUtil;

import com.elsavia.tjapp.databinding.ActivityPayFailBinding;

import log.AppLogger;

import app.callback3.OperationResult;

import app.share.WxApiHolder;

import pay.PayLauncher;

import pay.PayListener;

import app.parse.ResultParseHelper;

import statusbar.StatusBarUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PayFailActivity extends BaseActivity implements View.OnClickListener {

	private ActivityPayFailBinding binding;
	/**
	 * Starts as an empty string rather than null, so the length check in openOrderDetail works
	 * even when the intent had no order id.
	 */
	private String orderId = "";
	private String orderName = "";
	/**
	 * Read from the "COMEFROM" extra and passed on to every page opened from here; 0 also makes
	 * exitPage open the transfer list.
	 */
	private int comeFrom = 0;
	private PayTypeFragment payTypeFragment;
	private PayInfo payInfo;
	private OrderDetailEntity orderDetail;
	private RtOrderEntity rtOrderDetail;
	private int orderType = 0; // 0 ,普通;  1,实时
	private String eventType;
	private String productType;
	/**
	 * Handler message id for one countdown tick, shared by updateCountdownView, onMessage and the
	 * pending-message check.
	 */
	private final int countdownMessageWhat = 10;
	private final int countdownDelayMillis = 1000;
	/**
	 * Remaining payment time in milliseconds, taken from the fetched order and lowered by
	 * countdownDelayMillis on each tick.
	 */
	private long countdownMillis = 0L;

	private void initTitle() {
		binding.shareAction.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				exitPage();
			}
		});
	}

	private void initView() {
		binding = DataBindingUtil.setContentView(this, R.layout.activity_pay_fail);
		setNormalTheme();
		initTitle();
	}

	/**
	 * First step of a retry; its result comes back to onOperationResult under call number 10055.
	 * It reads the id from orderDetail, which is only set from the intent when orderType is 0.
	 */
	private void requestCurrentAccount() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("requestUrl", "https://www.api.example/AccountService/v1/accounts/currentAccount/");
			obj.put("orderId", orderDetail.getOrderid());
		} catch (Exception e) {
			e.printStackTrace();
		}
		requestNet(10055, true, obj.toString());
	}

	private String formatCountdown(long milliseconds) {
		return DateTimeUtils.formatDurationUnitsClock(milliseconds, 1, 3);
	}

	@SuppressLint("CheckResult")
	private void requestOrderDetail(String orderId) {
		// A blank id stops here with a toast, so no countdown is ever started.
		if (StringUtils2.isBlank(orderId)) {
			ToastUtil.makeCustomToast(getString(R.string.order_empty), Toast.LENGTH_SHORT).show();
			return;
		}
		ApiClient.getInstance().postSubmitNone(orderId, "none").subscribe(new ResultCallback<Object>() {
			@Override
			protected void onSuccess(Object data) {
				if (data != null) {
					Gson gson = new Gson();
					// The untyped response is turned back into JSON and parsed into an
					// OrderDetailEntity, which supplies the countdown.
					OrderDetailEntity orderDetailEntity = ResultParseHelper.parseOrderDetail(gson.toJson(data), false);
					applyOrderCountdown(orderDetailEntity);
				}
			}

			@Override
			protected void onFailure(String errCode, String errMsg) {
			}
		}, new ErrorConsumer() {
			@Override
			public void onError() {
			}
		});
	}

	/**
	 * When eventType is "homePageClickTransfer" the home page opens and comeFrom is ignored.
	 * Otherwise the transfer list opens only when comeFrom is 0. The page closes in every case.
	 */
	private void exitPage() {
		if ("homePageClickTransfer".equals(eventType)) {
			openHomePage();
		} else if (comeFrom == 0) {
			UserSessionHelper.startTransferList(this, null);
		}
		finish();
	}

	private void openOrderDetail() {
		// Ignores fast repeated clicks, and does nothing when no order id was passed in.
		if (!isFastDoubleClick()) {
			if (orderId.length() == 0) {
				return;
			}
			Intent intentOrder = new Intent(this, OrderDetailExActivity.class);
			if (!StringUtils2.isBlank(eventType)) {
				intentOrder.putExtra("eventType", eventType);
			}
			intentOrder.putExtra("orderId", orderId);
			intentOrder.putExtra("COMEFROM", comeFrom);
			UserSessionHelper.startOrderDetail(this, intentOrder);
			finish();
		}
	}

	private void applyOrderCountdown(OrderDetailEntity orderDetailEntity) {
		if (orderDetailEntity == null) {
			return;
		}
		// For example, a countdown of 2500 ticks down to 1500, then 500, then -500, which
		// onMessage clamps to 0, so the page closes after about three seconds.
		countdownMillis = orderDetailEntity.getPaymentCountdown();
		updateCountdownView();
	}

	private void openHomePage() {
		UserSessionHelper.startMainActivity(ActivityStack.getTopActivityRef().get(), null);
	}

	private void bindClickListeners() {
		binding.optionsLayout.setOnClickListener(this);
		binding.rvFiles.setOnClickListener(this);
	}

	private void readIntentExtras() {
		// Each extra is read only if present, so fields keep their defaults otherwise. All order
		// data depends on the "orderId" extra being there.
		if (getIntent() != null && getIntent().hasExtra("eventType")) {
			eventType = getIntent().getStringExtra("eventType");
		}
		if (getIntent() != null && getIntent().hasExtra("productType")) {
			productType = getIntent().getStringExtra("productType");
		}
		if (getIntent() != null && getIntent().hasExtra("orderId")) {
			orderId = getIntent().getStringExtra("orderId");
			orderName = getIntent().getStringExtra("name");

			if (getIntent().getSerializableExtra("payinfo") != null) {
				payInfo = (PayInfo) getIntent().getSerializableExtra("payinfo");
			}
			if (getIntent().hasExtra("COMEFROM")) {
				comeFrom = getIntent().getIntExtra("COMEFROM", 0);
			}
			orderType = getIntent().getIntExtra("orderType", 0);
			// The same "orderDetail" extra is cast to OrderDetailEntity for orderType 0 and to
			// RtOrderEntity for any other value.
			if (orderType == 0) {
				if (getIntent().hasExtra("orderDetail")) {
					orderDetail = (OrderDetailEntity) getIntent().getSerializableExtra("orderDetail");
				}
			} else {
				if (getIntent().hasExtra("orderDetail")) {
					rtOrderDetail = (RtOrderEntity) getIntent().getSerializableExtra("orderDetail");
				}
			}
			// The "productA1" flow never fetches the order, so no countdown runs for it.
			if (!"productA1".equals(productType))
				requestOrderDetail(orderId);
		}

		// For "productA1" the texts and image are switched to the transfer-failure wording; every
		// other product keeps the layout's defaults.
		if ("productA1".equals(productType)) {
			binding.title.setText(ResourceUtils.getString(R.string.transfer_text));
			binding.searchBtn.setText(ResourceUtils.getString(R.string.transfer_fail));
			binding.mboundView3.setImageResource(R.drawable.icon_transfer_fail_3);
			binding.optionsLayout.setText(ResourceUtils.getString(R.string.back_file));
			binding.rvFiles.setText(ResourceUtils.getString(R.string.retry_transfer));
		}
	}

	private void onCorpInfoLoaded(CorpInfoVo data) {
		if (data.getCorpId() != 0) {
			showPayTypeDialog(orderDetail, data);
		} else {
			showPayTypeDialog(orderDetail, data);
		}
	}

	private void setNormalTheme() {
		StatusBarUtils.setTranslucentStatus(PayFailActivity.this);
		StatusBarUtils.setPaddingForStatusBar(PayFailActivity.this, binding.rootLayout);
		// If light status-bar mode can't be set, a translucent dark bar colour is used so the
		// status text stays readable.
		if (!StatusBarUtils.setStatusBarLightMode(PayFailActivity.this, true)) {
			StatusBarUtils.setStatusBarColor(PayFailActivity.this, 0x55000000);
		}
	}

	/**
	 * Reports the attempt, then hands payInfo's pay string to PayLauncher, whose outcome arrives
	 * in payCallback. On an exception the attempt is reported again, logged and shown as a toast.
	 * The finally block re-enables the retry button in both cases.
	 */
	private void startPay() {
		try {
			IDataUtils.reportPaymentFailed(weakReference.get(), payInfo != null ?
					payInfo.getPayinfo() + " orderId " + orderId : "空参数");
			waitLayerD.show();
			PayLauncher.startPay(this, payInfo.getPayinfo(), payCallback);
		} catch (Exception e) {
			IDataUtils.reportPaymentDone(weakReference.get(), payInfo != null ?
					payInfo.getPayinfo() + " orderId " + orderId : "空参数");
			AppLogger.error("retry", "", e);
			ToastUtil.makeCustomToast(getResources().getString(R.string.pay_error), Toast.LENGTH_SHORT).show();
		} finally {
			waitLayerD.hide();
			binding.rvFiles.setEnabled(true);
		}

	}

	private void showPayTypeDialog(final OrderDetailEntity orderDetail, CorpInfoVo data) {
		// The second argument tells the dialog whether the company id from the 10055 result is
		// non-zero.
		payTypeFragment = new PayTypeFragment(weakReference.get(), data.getCorpId() != 0);
		payTypeFragment.setOnItemClickListener(new PayTypeFragment.OnPayTypeSelectedListener() {
			@Override
			public void onItemClick(int index) {
				JSONObject obj = new JSONObject();
				// Index 0 sends channel "3". Index 1 sends "4" only when WeChat is installed; if
				// it isn't, it shows a toast and returns before any request is made. Either way
				// the result comes back under call number 3006.
				if (index == 0 || index == 1) {
					try {
						obj.put("orderId", orderId);
						obj.put("name", orderName);
						obj.put("channel", "3");
						switch (index) {
							case 0:
								obj.put("channel", "3");
								break;
							case 1:
								obj.put("channel", "3");
								if (!WxApiHolder.getApi(ElsaviaTjApplication.getAppContext()).isWXAppInstalled()) {
									ToastUtil.makeCustomToast(getResources().getString(R.string.pay_wechat_error), Toast.LENGTH_SHORT).show();
									return;
								} else {
									obj.put("channel", "4");
								}
								break;
						}

					} catch (JSONException e) {
						e.printStackTrace();
						ToastUtil.makeCustomToast("支付信息获取失败!请重新操作", Toast.LENGTH_SHORT).show();
					}
					requestNet(3006, true, obj.toString());

				} else if (index == 2) {
					Intent intent = new Intent(weakReference.get(), SettlementActivity.class);
					intent.putExtra("orderDetail", PayFailActivity.this.orderDetail);
					int type;
					if (PayFailActivity.this.orderDetail.isMachine()) {
						type = 0;
					} else {
						type = 1;
					}
					intent.putExtra("trans_type", type);
					intent.putExtra("onlycompay", true);
					intent.putExtra("COMEFROM", comeFrom);
					startActivityForResult(intent, Activity.RESULT_FIRST_USER);
				}
			}
		});
		payTypeFragment.show(getSupportFragmentManager(), "type");
		// Re-enables the retry button once the dialog is shown, since onClick disabled it before
		// the account request.
		binding.rvFiles.setEnabled(true);
	}

	/**
	 * Each call shows the remaining time and, while time is left, replaces any pending tick with a
	 * new one a second later, so only one tick is queued at a time. Reaching exactly 0 shows the
	 * zero text, a closed-order toast and leaves the page. A negative starting value only shows
	 * its text and schedules nothing.
	 */
	private void updateCountdownView() {
		if (isDestroyed()) {
			return;
		}
		AppLogger.debug("==", "计时:" + countdownMillis + "  " + formatCountdown(countdownMillis));
		binding.scrollViewTips.setText(formatCountdown(countdownMillis));
		if (countdownMillis > 0) {
			if (mHandler.hasMessages(countdownMessageWhat)) {
				mHandler.removeMessages(countdownMessageWhat);
			}
			mHandler.sendEmptyMessageDelayed(countdownMessageWhat, countdownDelayMillis);
		} else if (countdownMillis == 0) {
			binding.scrollViewTips.setText(ResourceUtils.getString(R.string.sec_0));
			ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.order_close), Toast.LENGTH_SHORT).show();
			exitPage();
		}
	}

	private void showOrderErrorDialog(int res) {
		AccountLogoutHelper.getInstance()
				.showMessage(res, new BaseDialog.DialogListener() {
					@Override
					public void onCancel() {
					}

					@Override
					public void onConfirm() {
						UserSessionHelper.startMainActivity(PayFailActivity.this, null);
					}
				});
	}

	@Override
	public void onBackPressed() {
		exitPage();
	}

	@Override
	public void onClick(View v) {
		// Each button behaves differently for "productA1": the confirm button leaves the page
		// instead of opening the order detail, and retry just closes instead of starting the
		// payment chain.
		if (v.getId() == R.id.sureBtn) {
			if ("productA1".equals(productType)) {
				exitPage();
			} else {
				openOrderDetail();
			}
		} else if (v.getId() == R.id.retryBtn) {
			if ("productA1".equals(productType)) {
				finish();
			} else {
				// Disabled until the pay-type dialog opens or a payment result arrives, which
				// blocks repeated retries while requests are in flight.
				binding.rvFiles.setEnabled(false);
				requestCurrentAccount();
			}
		}
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		bindClickListeners();
		readIntentExtras();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mHandler != null) {
			// Clears all pending ticks so no countdown message reaches the page after it is
			// destroyed.
			mHandler.removeCallbacksAndMessages(null);
		}
	}

	@Override
	protected void onMessage(Message msg) {
		super.onMessage(msg);
		if (msg.what == countdownMessageWhat) {
			// Clamping to 0 makes sure updateCountdownView hits its zero branch, which ends the
			// countdown and leaves the page.
			countdownMillis -= countdownDelayMillis;
			if (countdownMillis < 0) {
				countdownMillis = 0L;
			}
			updateCountdownView();
		}
	}

	@Override
	public void onOperationResult(int action, OperationResult operationResult, int callNo) {
		String retCode = "";
		// retCode stays empty unless the result is a BaseEntity, so any other result type falls to
		// the create-fail toast in the 3006 branch.
		if (operationResult != null && operationResult instanceof BaseEntity) {
			BaseEntity baseEntity = (BaseEntity) operationResult;
			retCode = baseEntity.getRetCode();
		}
		switch (callNo) {
			case 10055:
				CorpInfoVo data = (CorpInfoVo) operationResult;
				onCorpInfoLoaded(data);
				break;
			case 3006:
				binding.rvFiles.setEnabled(true);
				// Only a "000000" return code with a PayInfo body is checked further. Pay code
				// "300008" stores the new PayInfo and starts payment, "200001" shows the order
				// error dialog, "200004" opens the main page, and any other code shows a toast and
				// closes this page.
				if ("000000".equals(retCode) && operationResult instanceof PayInfo) {
					PayInfo resData = (PayInfo) operationResult;
					String payCode = resData.getPaycode();
					if ("300008".equals(payCode)) {
						payInfo = resData;
						startPay();
					} else if ("200001".equalsIgnoreCase(payCode)) {
						showOrderErrorDialog(R.string.order_not_exit);
					} else if ("200004".equalsIgnoreCase(payCode)) {
						UserSessionHelper.startMainActivity(this, null);
					} else {
						ToastUtil.makeCustomToast(getString(R.string.pay_execption), Toast.LENGTH_LONG).show();
						finish();
					}
				} else {
					ToastUtil.makeCustomToast(getString(R.string.create_fail), Toast.LENGTH_LONG).show();
				}
				break;
			default:
				break;
		}

	}


	/**
	 * Receives the outcome of PayLauncher.startPay. Every outcome re-enables the retry button.
	 * Success opens PaySuccessActivity with the order id and comeFrom, and closes this page.
	 */
	private PayListener payCallback = new PayListener() {
		@Override
		public void onPaySuccess() {
			binding.rvFiles.setEnabled(true);
			Intent intent = new Intent(PayFailActivity.this, PaySuccessActivity.class);
			intent.putExtra("orderId", orderId);
			intent.putExtra("COMEFROM", comeFrom);
			// The success page gets the order type taken from orderDetail, when it is present.
			if (orderDetail != null) {
				intent.putExtra("pay_success_type", orderDetail.getType());
			}
			startActivity(intent);
			finish();
		}

		@Override
		public void onPayError() {
			// Errors, failures and cancels each report the payInfo string with the order id, using
			// placeholder text when payInfo is null. Errors and failures also show the pay-error
			// toast, while a cancel is only logged.
			IDataUtils.reportPaymentDone(weakReference.get(), payInfo != null ?
					payInfo.getPayinfo() + " onError  orderId " + orderId : "空参数");
			binding.rvFiles.setEnabled(true);
			ToastUtil.makeCustomToast(getResources().getString(R.string.pay_error), Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onPayFailed() {
			IDataUtils.reportPaymentDone(weakReference.get(), payInfo != null ?
					payInfo.getPayinfo() + " onError  orderId " + orderId : "空参数");
			binding.rvFiles.setEnabled(true);
			ToastUtil.makeCustomToast(getResources().getString(R.string.pay_error), Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onCancel() {
			IDataUtils.reportPaymentDone(weakReference.get(), payInfo != null ?
					payInfo.getPayinfo() + " onCancel" + " orderId " + orderId : "空参数");
			binding.rvFiles.setEnabled(true);
			AppLogger.debug("fail retry", "cancel pay");

		}
	};

}
