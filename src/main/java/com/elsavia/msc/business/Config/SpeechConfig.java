/*
 * Builds the comma-separated key=value strings that the engine hands to the native speech library.
 * One string serves for both init and login and holds the device id as the user, the app id, an
 * optional server URL and a timeout. A separate string is built for each session from a Bundle of
 * recording metadata and credentials. speexGrade and outNetworDuration are read on every
 * getSessionParam call, so their setters affect only sessions begun afterwards.
 */
package com.elsavia.msc.business.Config;

import android.os.Bundle;

import com.elsavia.msc.business.log.MscLogging;
import com.elsavia.msc.business.utils.BundleUtil;
import com.elsavia.msc.business.utils.RTSignature;
import com.elsavia.msc.business.utils.StringUtil;

public class SpeechConfig implements IMscConfig {

	public static class SpeexType {
		public static final String SPEEX_WB_7 = "speex-wb";
		public static final String SPEEX_WB_10 = "speex-wb;10";
		public static final String RAW = "raw";
	}

	private final String TAG = "SpeechConfig";
	private DeviceConfig mAppConfig;
	private String mUrl;
	private String mAppid;

	public static final int SAMPLE_RATE_16K = 16000;
	public static final int SAMPLE_RATE_8K = 8000;
	/**
	 * Sent as the timeout entry of the init string.
	 */
	private static final int TIME_OUT = 20000;

	private String speexGrade = "speex-wb;7";
	/**
	 * Sent as rsp_timeout in every session string; the setter keeps the current value when given
	 * zero or less.
	 */
	private long outNetworDuration = 10000;

	public SpeechConfig(DeviceConfig appconfig, String appId, String serverUrl) {
		this.mAppConfig = appconfig;
		this.mAppid = appId;
		this.mUrl = serverUrl;
	}

	private int getTimeout() {
		return TIME_OUT;
	}

	private String getUserName() {
		return mAppConfig.getIMEI();
	}

	@Override
	public String getInitParam() {
		String params = "vad_enable=false" + "," + "auth=0"
		+ ",usr=" + getUserName()
		+ ",appid=" + mAppid
		+ (",default_ip=" + "203.0.113.245");

		// The server_url entry is added only when a URL was supplied.
		if (!StringUtil.isEmpty(mUrl)) {
			params += ",server_url=" + mUrl;
		}
		params += ",timeout=" + getTimeout();
		// A NUL character closes the string after the last entry, and getBytes keeps it, so the
		// native side receives a NUL-terminated buffer.
		params += ",search_best_url=false\0";
		MscLogging.i(TAG, "getInitParam== " + params);
		return params;
	}

	@Override
	public String getLoginParam() {
		return getInitParam();
	}

	@Override
	public String getSessionParam(Bundle params) {

		int sampleRate = BundleUtil.getInt(params, "sample_rate");
		String recId = BundleUtil.getString(params, "record_id");
		int recSegSeq = BundleUtil.getInt(params, "recordsegseq");
		int recSegSpk = BundleUtil.getInt(params, "recordsegspeaker");
		int recSegBg = BundleUtil.getInt(params, "rec.segbg");
		int recSegEd = BundleUtil.getInt(params, "rec.seged");
		int recCnt = BundleUtil.getInt(params, "rec.count");
		String recTel = BundleUtil.getString(params, "rec.tel");
		int recordType = BundleUtil.getInt(params, "record_type");
		String appId = BundleUtil.getString(params, "app_id");
		String keyId = BundleUtil.getString(params, "access_key_id");
		String keySecret = BundleUtil.getString(params, "access_key_secret");
		int ext_trans_language = BundleUtil.getInt(params, "ext_trans_language");;

		// proxyPort stays empty, so every session string starts with "wap_proxy=" and no value.
		String temp = "wap_proxy=";
		String proxyPort = "";

		temp += proxyPort;

		String params2 = "";
		// 8 kHz audio uses plain speex and the 8ktele scene; other rates use speexGrade, e.g.
		// 16000 gives ",aue=speex-wb;7,ssm=1,auf=audio/L16;rate=16000".
		if (sampleRate == SAMPLE_RATE_8K) {// 电话听写
			params2 += ",aue=" + "speex" + ",ssm=1,auf=audio/L16;rate=8000";
			params2 += ",scence=8ktele";
		} else {
			params2 += ",aue=" + speexGrade + ",ssm=1,auf=audio/L16;rate=" + sampleRate + "";
		}

		String params3 = "";

		// 1 selects the English engine
		if (ext_trans_language == 1) {
			params3 += ",ent=ist_en";
		} else {
			// Integer division names the engine by rate in kHz: 16000 gives "ist-sms16k" and 8000
			// gives "ist-sms8k".
			params3 += ",ent=ist-sms" + sampleRate / 1000 + "k";
		}

		// The auth token is computed again for each session from the app id, key id and key secret
		// found in the Bundle.
		params3 += ",tj_auth=" + RTSignature.getTjAuth(appId, keyId, keySecret);

		String params4 = "";
		params4 += ",dwa=wpgs" //
				+ ",sch=0"
				+ ",rst=json";

		String params5 = ",prot_ver=1";

		String params6 = ",rse=utf8" //
				+ ",rsp_timeout=" + outNetworDuration;

		// getIMEI may rebuild the id through DeviceConfig, and the entry is dropped only when it
		// comes back empty.
		if (!StringUtil.isEmpty(mAppConfig.getIMEI())) {
			params6 += ",imei=" + mAppConfig.getIMEI();
		}

		String params_identity = "";
		// record type 3 carries no record identity
		if (recordType != 3) {
			params_identity += ",rec.id=" + recId;
			params_identity += ",rec.segseq=" + recSegSeq;
			params_identity += ",rec.segspk=" + recSegSpk;
			params_identity += ",rec.segbg=" + recSegBg;
			params_identity += ",rec.seged=" + recSegEd;
			params_identity += ",rec.count=" + recCnt;
			params_identity += ",rec.tel=" + recTel;
			params_identity += ",svad=0";
		}

		// The order is proxy, audio format, sub=ist, engine and auth, result format, protocol
		// version, encoding with timeout and imei, then the record identity entries.
		String sessionParams = temp + params2 + ",sub=ist" + params3 + params4 + params5 + params6 + params_identity;

		MscLogging.i(TAG, "getSessionParam== " + sessionParams);
		return sessionParams;
	}

	@Override
	public byte[] getUserId() {
		// Uses the platform default charset to encode the device id.
		return getUserName().getBytes();
	}

	@Override
	public byte[] getUserPass() {
		return null;
	}

	public String getSpeexGrade() {
		return speexGrade;
	}

	public void setSpeexGrade(String grade) {
		speexGrade = grade;
	}

	public void setOutNetworDuration(long timeout) {
		if (timeout > 0)
			outNetworDuration = timeout;
	}

	public void setAppId(String id) {
		mAppid = id;
	}


}
