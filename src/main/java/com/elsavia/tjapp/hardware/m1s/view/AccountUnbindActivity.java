/*
 * Runs the screen that unbinds the signed-in account from a device. On create it shows a tip with
 * the account user name and requests the device's online info (request 4004), which decides
 * whether the interest-transfer link shows. The user requests an SMS code (20202), which starts a
 * 60-second countdown on the button, then confirms a dialog that sends the device command opt
 * 62012 with optnum 0 to clear the user id. A successful clear triggers request 20203, whose
 * success resets device state and returns to device selection. Each failure sends optnum 1 to
 * restore the user id instead. Network, command and report results arrive through overridden
 * callbacks, and EventBus events are matched by requestTag.
 */
package com.elsavia.tjapp.hardware.m1s.view;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import com.elsavia.tjapp.BaseActivity;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.response.BaseEntity;
import com.elsavia.tjapp.hardware.m1s.Entity.CommandBaseData;
import com.elsavia.tjapp.hardware.m1s.Entity.CommandFirstLayerAnalysisData;
import com.elsavia.tjapp.hardware.m1s.Entity.DeviceReportedData;
import com.elsavia.tjapp.hardware.m1s.Entity.IdataRequestBean;
import com.elsavia.tjapp.hardware.m1s.Entity.M1sDeviceEntity;
import com.elsavia.tjapp.hardware.m1s.Entity.M1sInfoEntity;
import com.elsavia.tjapp.hardware.m1s.Entity.RecordStatusEntity;
import com.elsavia.tjapp.utils.IDataUtils;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.UserSessionHelper;
import com.elsavia.tjapp.utils.ui.CommonDialog;
import com.elsavia.tjapp.utils.ui.ToastUtil;
import com.iflytek.xiot.client.RequestCommandCallBack;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import app.callback3.OperationResult;
import app.crypto.Md5Utils;
import com.elsavia.tjapp.databinding.ActivityAccountUnbindBinding;
import hardware.m1s.model.DeviceStatus;
import io.reactivex.functions.Function;
import io.reactivex.disposables.Disposable;
import app.iot.DeviceState;
import app.iot.IotConnectionManager;
import log.AppLogger;
import io.reactivex.Observable;
import io.reactivex.Observer;
import statusbar.StatusBarUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountUnbindActivity extends BaseActivity implements View.OnClickListener, IotConnectionManager.ResultListener {
	private static final String TAG = AccountUnbindActivity.class.getSimpleName();
	ActivityAccountUnbindBinding binding = null;
	private CommonDialog commonDialog;
	Disposable disposable;
	/**
	 * Message codes posted to mHandler: offlineCode and timeoutCode come from the sendUserInfo
	 * reply, and resultCode carries a raw report when DeviceState.udpOnline is set.
	 */
	private final int offlineCode = 2001;
	private final int resultCode = 2002;
	private final int timeoutCode = 2006;

	/**
	 * Both are copied from DeviceState's static fields when the activity is constructed, so later
	 * changes to DeviceState are not seen by this screen.
	 */
	String snId = DeviceState.apName;
	String macAddr = DeviceState.apPassword;

	/**
	 * While false, sendUnbindRequest always builds the JSON command and calls sendCommands instead
	 * of sendUserInfo.
	 */
	boolean useCommand = false;

	/**
	 * Set in onCreate to this instance's hashCode, embedded in the 20203 trace header, and
	 * compared with incoming IdataRequestBean tags.
	 */
	private int requestTag = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Assigned before any request is made, so every trace built in verifySmsCode carries this
		// tag.
		requestTag = hashCode();
		initView();
		setNormalTheme();

		bindClickListeners();
		refreshUnbindTips();

		// Registered last and unregistered in onDestroy, so Event only runs while the screen
		// exists.
		EventBus.getDefault().register(this);
	}

	private void initView() {
		binding = DataBindingUtil.setContentView(weakReference.get(), R.layout.activity_account_unbind);
	}

	private void setNormalTheme() {
		StatusBarUtils.setFitsSystemWindows(this, true);
		StatusBarUtils.setTranslucentStatus(this);
		// When setting dark status-bar text fails, the status bar falls back to a translucent
		// black colour.
		boolean flymeSuccess = StatusBarUtils.setStatusBarDarkTheme(this, true);//设置状态栏黑色字体
		if(!flymeSuccess){
			StatusBarUtils.setStatusBarColor(this, Color.parseColor("#55000000"));
		}
	}

	private void bindClickListeners() {
		binding.btnSendms.setOnClickListener(this);
		binding.btnUnbind.setOnClickListener(this);
		binding.back.setOnClickListener(this);
		binding.tvInterestTransfer.setOnClickListener(this);
	}

	private void refreshUnbindTips() {
		// The same user name is later sent as the phone number in sendSmsCode.
		binding.tvUnbindname.setText(ResourceUtils.getFormattedString(R.string.m1s_unbindtips, AccountManager.getInstance().getmUserName()));
		requestDeviceInfo();
	}

	private void requestDeviceInfo() {
		JSONObject jsonobject = new JSONObject();
		try {
			String URL = "https://www.service.example/XFTJAppAdaptService/v1/m1s/deviceOnlineInfo?snId="+snId+"&macAddr="+macAddr;
			jsonobject.put("requestUrl", URL);

			AppLogger.error("deviceInfo", ""+URL);
			// The reply comes back through onOperationResult with responseType 4004, which calls
			// updateDeviceInfo.
			requestNet(4004, true, jsonobject.toString());
		} catch (JSONException e) {
			e.printStackTrace();

		}
	}

	private void updateDeviceInfo(OperationResult result) {
		// The cast assumes the 4004 result is an M1sDeviceEntity, and any other type would throw.
		if(result==null) return;

		M1sDeviceEntity entity = (M1sDeviceEntity)result;

		M1sDeviceEntity.BizBean list = entity.getBiz();
		if(list!=null){
			AppLogger.error("---当前有设备", "---"+list.toString());
			// Free users see the interest-transfer link and others get it hidden; a null biz
			// leaves the layout's visibility unchanged.
			binding.tvInterestTransfer.setVisibility(list.getIsFreeUser()?View.VISIBLE:View.GONE);
		}
	}

	@Subscribe
    public void Event(IdataRequestBean bean) {

      // Events that arrive after finish or destroy are dropped before they can touch views.
      if(isDestroyed() || isFinishing())
        {return;}
       if(bean!=null){
      	 // Ignores events whose tag does not match requestTag, which come from other screens'
      	 // requests.
      	 if (requestTag != bean.getHashCode()) {
      		 return;
		   }
           AppLogger.info(TAG, "&&&&&" + bean.getResponstr());
           // Only responses to request type 20203, the unbind verification, are reported.
           if(bean.getRequestType()==20203){
			   IDataUtils.reportRequestBean(bean);
		   }
       }
    }

	@Override
	public void onCommandRetry(String cmd) {
		// Forwards the retried command string to mHandler as message 32000.
		Message msg = Message.obtain();
		msg.what = 32000;
		msg.obj = cmd;
		mHandler.sendMessage(msg);
	}

	@Override
	protected void onDestroy() {
		// Dismisses the dialog and disposes the countdown before unregistering, so neither keeps
		// touching this activity's window or binding after destroy.
		if(commonDialog!=null && commonDialog.isShowing()){
			commonDialog.dismiss();
		}
		if (disposable!=null && !disposable.isDisposed()) {
			disposable.dispose();
		}
		if(EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
		super.onDestroy();
	}

	/**
	 * 处理设备上报数据，opt为上报的参数值，jsonString为原始返回数据
	 */
	@Override
	protected void parseReportResult(int opt, String jsonString) {
		switch (opt) {
			case 61002:
				AppLogger.error(TAG, "上报录音状态通知:"+jsonString);
				RecordStatusEntity entity = IotConnectionManager.getInstance().parseJson(RecordStatusEntity.class,null,jsonString);
				// Status 1 shows the recording toast, opens the management screen and closes this
				// one on the UI thread, because these steps touch views and start an activity.
				int status = entity.getStatus();
				if(1==status){
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.m1s_doingrecord), Toast.LENGTH_SHORT).show();
							UserSessionHelper.startM1sManage(weakReference.get(), null);
							finish();
						}
					});
				}
				break;
		}
	}


	@Override
	protected void parseCommandResult(int opt, String jsonString, CommandBaseData commandEntity) {
		mHandler.sendEmptyMessage(-1);
		switch (opt) {
			case 62012:
				M1sInfoEntity bean = new M1sInfoEntity();
				M1sInfoEntity result = IotConnectionManager.getInstance().parseJson(M1sInfoEntity.class,bean,jsonString);
				// Optnum echoes the value sent in sendUnbindRequest: 0 for clearing the user id
				// and 1 for restoring it.
				int isClose = result.getOptnum();
				if(0==isClose){//清userid
                    // A successful clear moves on to the 20203 request and disables the unbind
                    // button. Any other reply restores the user id through retryUnbind.
                    if(commandEntity.getErrcode()==0 && commandEntity.getOpt()==62012){
                    	AppLogger.error("清userid成功", "---");
                    	verifySmsCode();
                    	binding.btnUnbind.setEnabled(false);
					} else {
                    	retryUnbind();
					}
				}else if(1==isClose){//重补userid
					AppLogger.error("重补userid成功", "result:" + jsonString);
					ToastUtil.makeCustomToast("解绑失败!", Toast.LENGTH_SHORT).show();
				}

				break;

			default:
				break;
		}
	}


	@Override
	public void onClick(View v) {
		// Fast repeat taps are ignored, so one tap cannot send two SMS requests or open the dialog
		// twice.
		if (isFastDoubleClick()) {
			return;
		}
		if (v.getId() == R.id.btn_sendms) {
			sendSmsCode();
		} else if (v.getId() == R.id.btn_unbind) {
			showUnbindDialog();
		} else if (v.getId() == R.id.back) {
			finish();
		}else if(v.getId()==R.id.tv_interest_transfer){
			startActivity(new Intent(AccountUnbindActivity.this, InterestTransferActivity.class));
		}
	}

	private void sendSmsCode() {
		JSONObject jsonobject = new JSONObject();
		String phoneNumber = AccountManager.getInstance().getmUserName();
		String URL = "https://www.service.example/XFTJAppAdaptService/v1/m1s/smsCaptcha?flowNo=3&phone="+ phoneNumber;

		try {
			jsonobject.put("requestUrl", URL);

		} catch (JSONException e) {
			e.printStackTrace();

		}

		// The answer arrives in onOperationResult as responseType 20202 or -111.
		requestNet(20202, true, jsonobject.toString());

		// The button is disabled and the countdown starts before any reply. A failed reply
		// re-enables the button while the countdown keeps rewriting its text.
		binding.btnSendms.setText("短信发送中");
		binding.btnSendms.setEnabled(false);
		startCountdown();
	}

	private void startCountdown() {
		// intervalRange emits 0 through 60, the first at once and then one per second, so the map
		// yields "60s" down to "0s" across 61 ticks. onComplete then restores the button label
		// after about 60 seconds.
		Observable.intervalRange(0, 61, 0, 1,
				TimeUnit.SECONDS).map(new Function<Long, String>() {
			@Override
			public String apply(Long aLong) throws Exception {
				
				return (60L - aLong) + "s";
			}
		}).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
				.subscribe(new Observer<String>() {

					@Override
					public void onSubscribe(Disposable d) {
						// An earlier countdown is disposed, so only the newest one writes to the
						// button, and onDestroy can cancel it through the disposable field.
						if (disposable!=null && !disposable.isDisposed()) {
							disposable.dispose();
						}
						disposable = d;
					}

					@Override
					public void onNext(String s) {
						binding.btnSendms.setText(s);
					}

					@Override
					public void onError(Throwable e) {

					}

					@Override
					public void onComplete() {
						binding.btnSendms.setText(ResourceUtils.getString(R.string.login_code_get_code));
						binding.btnSendms.setEnabled(true);
					}

				});
	}

	private void verifySmsCode() {
		JSONObject jsonobject = new JSONObject();
		// Carries the device snId and macAddr from construction time, and uses the same flowNo as
		// the SMS request.
		String URL = "https://www.service.example/XFTJAppAdaptService/v1/m1s/verifySmsCaptcha?flowNo=3&snId="+snId+"&macAddr="+macAddr;
		AppLogger.error(TAG, "verifycode "+URL);
        try {
            jsonobject.put("requestUrl", URL);
			// Builds a trace header from a random key, requestTag and type 20203, which lets Event
			// recognise this screen's response.
			String SA = IDataUtils.generateRandomKey();
			String ctrace = IDataUtils.buildRequestJson(requestTag, 20203, SA, URL, "");
			jsonobject.put("X-ctrace-id", ctrace);
        } catch (JSONException e) {
            e.printStackTrace();

        }
        requestNet(20203, true, jsonobject.toString());
	}


	private void showUnbindDialog() {
		// The dialog is created once and reused on later taps.
		if(null==commonDialog){
			commonDialog = new CommonDialog(weakReference.get(),
					R.style.MyDialog);
			commonDialog.setTitle(getString(R.string.txt_confirm_unbind));
			commonDialog.setTips(getString(R.string.tip_confirm_unbind));
			commonDialog.setCommitTextColor(ResourceUtils.getColor(R.color.color_4285F6));
			commonDialog.setButtons(getString(R.string.cancel), getString(R.string.sure), new CommonDialog.CommonButtonListener() {
				@Override
				public void onCommit() {
                    // Passing true selects optnum 0 with empty user and session fields, which
                    // clears the binding on the device.
                    sendUnbindRequest(true);
				}

				@Override
				public void onCancel() {

				}
			});
		}

		// Shows the dialog only if it is not already visible and the activity is still alive.
		if(!commonDialog.isShowing()&&!isDestroyed()&&!isFinishing()) {
			commonDialog.show();
		}

	}

	@Override
	public void onNetworkTimeout() {
		// A timeout only posts -1, the message every result callback here sends first.
		mHandler.sendEmptyMessage(-1);
	}

	@Override
	public void onOperationResult(int whichRequest, OperationResult result, int responseType) {

		mHandler.sendEmptyMessage(-1);
		BaseEntity entity = null;
		// Every non-null result is cast to BaseEntity before the switch, so the 4004 result must
		// be both a BaseEntity and an M1sDeviceEntity.
		if (result != null) {
			entity = (BaseEntity) result;

		}
		switch (responseType) {
			case 20203:
				// A retCode of "000000" is the only success value checked for both 20203 and
				// 20202.
				if (entity != null && "000000".equals(entity.getRetCode())) {
					ToastUtil.makeCustomToast("解绑成功!", Toast.LENGTH_SHORT).show();
					binding.btnUnbind.setEnabled(false);

					sendUnbindBroadcast();

					// After 500 ms the callback resets DeviceState, clears the written SN and
					// posts DeviceStatus(false). It then opens device selection, with connectMode
					// 4 taking a separate entry point, and finishes.
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							DeviceState.resetDeviceState();
							AccountManager.getInstance().setWritedSn("");
							EventBus.getDefault().post(new DeviceStatus(false));
							if (DeviceState.connectMode == 4) {
								UserSessionHelper.startMainSelectFour(weakReference.get(), null);
							} else{
								UserSessionHelper.startMainSelect(weakReference.get(), null, DeviceState.connectMode);
							}
							finish();
						}
					}, 500);

				} else {
					// A failed verification re-enables unbinding and sends the restore command, so
					// the device gets its user id back.
					binding.btnUnbind.setEnabled(true);
					retryUnbind();
				}
				break;
			case 20202:
				if (entity != null && "000000".equals(entity.getRetCode())) {
					ToastUtil.makeCustomToast("短信发送成功!", Toast.LENGTH_SHORT).show();
				} else {
					binding.btnSendms.setEnabled(true);
				}
				break;
			// Only the send button is re-enabled for -111, and the running countdown is left
			// alone.
			case -111:
				binding.btnSendms.setEnabled(true);
				break;
			case 4004:
				updateDeviceInfo(result);
				break;
			default:
				break;
		}
	}


    private void retryUnbind() {
		// Passing false sends optnum 1 with the hashed user id and session id, which restores the
		// binding that the clear removed.
		sendUnbindRequest(false);
    }
    
    private void sendUnbindBroadcast() {
		Intent intent = new Intent();
		// The broadcast uses DeviceState.bleCloseAction as its action.
		intent.setAction(DeviceState.bleCloseAction);
		sendBroadcast(intent);
	}

	private void sendUnbindRequest(boolean hasNetwork) {
		HashMap<String, String> map= new HashMap<String, String>();
		// These two analytics events are reported on every call, retries included.
		IDataUtils.reportEvent(weakReference.get(), "A2000007", map);
		IDataUtils.reportModuleEventWithSn("M206", "M206001");

		// Posts -4 to mHandler after 80 ms.
		mHandler.sendEmptyMessageDelayed(-4, 80);
		if (useCommand) {
			IotConnectionManager.getInstance().sendUserInfo("", new RequestCommandCallBack() {
				@Override
				public void onSuccess(String s, int i) {
					AppLogger.error(TAG, "onSuccess status:" + i + " , data: " + s);

					CommandFirstLayerAnalysisData commandFirstLayerAnalysisData = IotConnectionManager.getInstance().parseJson(CommandFirstLayerAnalysisData.class,null,s);

					// Offline and timeout replies map to their handler codes. Any other reply
					// posts -1 and then unwraps data.data.payload.data.
					if(commandFirstLayerAnalysisData!=null&&commandFirstLayerAnalysisData.isOffline()){
						mHandler.sendEmptyMessage(offlineCode);
					}else if(commandFirstLayerAnalysisData!=null&&commandFirstLayerAnalysisData.isServiceTimeout()) {
						mHandler.sendEmptyMessage(timeoutCode);
					}else{
						mHandler.sendEmptyMessage(-1);

						if(null!=commandFirstLayerAnalysisData) {
							CommandFirstLayerAnalysisData.DataBeanX dataBeanX = commandFirstLayerAnalysisData.getData();

							if (dataBeanX != null) {
								CommandFirstLayerAnalysisData.DataBeanX.DataBean dataBean = dataBeanX.getData();

								if (dataBean != null) {
									CommandFirstLayerAnalysisData.DataBeanX.DataBean.PayloadBean payloadBean = dataBean.getPayload();

									if (payloadBean != null) {
										String data = payloadBean.getData();
										AppLogger.error(TAG, "控制指令返回"+data);
										CommandBaseData baseEntity = IotConnectionManager.getInstance().parseJson(CommandBaseData.class,null,data);

										// An errcode of 0 goes to parseCommandResult, so a 62012
										// reply takes the clear or restore branch there.
										if(baseEntity!=null&&baseEntity.getErrcode()==0){
											parseCommandResult(baseEntity.getOpt(), data, baseEntity);
										}else {
											ToastUtil.makeCustomToast("解绑失败!", Toast.LENGTH_SHORT).show();
										}
									}
								}
							}
						}else{
							AppLogger.error(TAG, "获取信息返回不正确："+s);
							ToastUtil.makeCustomToast("解绑失败 !", Toast.LENGTH_SHORT).show();
						}

					}
				}

				@Override
				public void onError(String s, int i) {
					mHandler.sendEmptyMessage(-1);
					ToastUtil.makeCustomToast("解绑失败!", Toast.LENGTH_SHORT).show();
				}
			});
		} else {
			JSONObject jsonobject = new JSONObject();
			JSONObject dataobject = new JSONObject();
			try {
				String userId = AccountManager.getInstance().getmUserid();
				// The user id is sent as its MD5 hash, never in plain form.
				userId = Md5Utils.md5(userId);
				dataobject.put("opt", 62012);
				dataobject.put("optnum", hasNetwork?0:1);
				dataobject.put("block", 1);
				dataobject.put("user", hasNetwork? "" : userId);
				dataobject.put("sessionid", hasNetwork? "" : AccountManager.getInstance().getmSid());
				// The command fields are nested as a JSON string under "data", not as an object.
				jsonobject.put("data", dataobject.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			sendCommands(jsonobject);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Set on every resume so onResult and onError are delivered to this screen while it is in
		// front.
		IotConnectionManager.getInstance().setResultListener(this);
	}

	@Override
	public void onError(int requestType, int error, int reqid) {
		// Only errors with reqid 61005 are handled, and they are forwarded as message 32036.
		if(reqid==61005){
			mHandler.sendEmptyMessage(32036);
		}
	}

	@Override
	public void onResult(String s) {
		AppLogger.error("onResult", "---" + s);
		mHandler.sendEmptyMessage(-1);
		DeviceReportedData entity = IotConnectionManager.getInstance().parseJson(DeviceReportedData.class,null, s);
		if(entity==null) {
			return;
		}
		// Reports with errcode 0 go to parseReportResult and, while udpOnline is set, are also
		// forwarded raw to mHandler as resultCode. Other errcodes are only logged.
		if (entity.getErrcode() == 0) {
			parseReportResult(entity.getOpt(), s);
			if (DeviceState.udpOnline) {
				Message msg = new Message();
				msg.what = resultCode;
				msg.obj = s;
				mHandler.sendMessage(msg);
			}
		} else {
			AppLogger.error(TAG, "处理异常："+entity.getErrcode());
		}

	}

}
