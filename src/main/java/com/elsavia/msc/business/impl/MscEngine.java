/*
 * Wraps the native MSC recognition calls for one recording thread. initialize runs QISRInit and
 * the login once per process under a shared lock, sessionBegin opens a session using parameters
 * from the IMscConfig, putAudioData streams chunks, endPutData sends the last-sample marker,
 * getResultStatus polls for results and sessionEnd closes the session. The init and login flags
 * are static, so every instance shares them, and unInitialize resets them for all engines.
 * mOutParams is reused by every native call, so the error code and statuses read from it reflect
 * the latest call. A logger made in initialize receives session, audio, result and error events.
 */
package com.elsavia.msc.business.impl;

import android.os.Bundle;
import android.os.SystemClock;

import com.elsavia.msc.MSC;
import com.elsavia.msc.business.Config.IMscConfig;
import com.elsavia.msc.business.Config.SpeechConfig;
import com.elsavia.msc.business.MSCSessionInfo;
import com.elsavia.msc.business.log.MscLogger;
import com.elsavia.msc.business.log.MscLogging;

public class MscEngine {

	private MSCSessionInfo mOutParams = new MSCSessionInfo();
	private String TAG = "Record_MscEngine_";
	private String mThreadId = "";

	private char[] mSessionID = null;
	private byte[] mResult = null;
	private int mErrorCode = 0;
	private boolean mIsPutDataDone = false;

	private IMscConfig mConfig;

	private static boolean mInitOK = false;
	private static boolean mIsLoginOk = false;

	private static Object mInitLock = new Object();
	/**
	 * Compared against the result status that the native library reports through mOutParams.
	 */
	private static final int GETRES_STATUS_PART = 0;
	private static final int GETRES_STATUS_NO = 2;
	private static final int GETRES_STATUS_OVER = 5;
	private static final int ISR_AUDIO_SAMPLE_CONTINUE = 2;
	private static final int ISR_AUDIO_SAMPLE_LAST = 4;

	public MscEngine(IMscConfig config) {
		mConfig = config;
	}

	private MscResultStatus getResultAndStatus() {
		mResult = MSC.QISRGetResult(mSessionID, mOutParams);
		MscLogger logger = mLogger;
		if (logger != null) {
			logger.onResult(mResult);
		}
		mErrorCode = mOutParams.getQisrErrCode();
		// A non-zero error code ends the call before the status is read, and the logger is told
		// about it.
		if (mErrorCode != 0) {
			MscLogging.i(TAG, "getResultAndStatus: error errorcode is " + mErrorCode);
			if(mLogger != null) {
				mLogger.onError(mErrorCode);
			}
			return MscResultStatus.error;
		}
		int status = mOutParams.getQisrRsltStatus();
		MscResultStatus ret = MscResultStatus.noResult;
		// Limits the status log line to at most one every 2000 ms of elapsed realtime.
		if(SystemClock.elapsedRealtime() - mLastLog > 2000) {
			MscLogging.i(TAG, "getResult status=" + status);
			mLastLog = SystemClock.elapsedRealtime();
		}
		switch (status) {
			// A partial status with a null result still reports noResult.
			case GETRES_STATUS_PART: {
				if (mResult != null) {
					ret = MscResultStatus.hasResult;
				}
				break;
			}
			case GETRES_STATUS_NO: {
				break;
			}
			// Falls through into default, which only breaks, so resultOver is returned.
			case GETRES_STATUS_OVER: {
				ret = MscResultStatus.resultOver;
			}
			default:
				break;
		}
		return ret;
	}

	private boolean mspLogin() {
		// Any earlier login is dropped and the flag cleared first, so a failed login leaves
		// mIsLoginOk false.
		MSC.QMSPLogOut();
		mIsLoginOk = false;
		String param = mConfig.getLoginParam();
		mErrorCode = MSC.QMSPLogin(mConfig.getUserId(), mConfig.getUserPass(), param.getBytes());
		if (mErrorCode != 0) {
			mIsLoginOk = false;
		} else {
			mIsLoginOk = true;
		}
		MscLogging.d(TAG, "mspLogin status=" + mIsLoginOk + " ret=" + mErrorCode + " param=" + param);
		return mIsLoginOk;
	}

	private boolean putData(byte[] audioData, int length, int audioStatus) {

		// With no open session, writes are refused and nothing reaches the logger.
		if (mSessionID == null) {
			return false;
		}
		MscLogging.d(TAG, "putDate length:" + audioData.length + "  waveLen:" + length);
		int ret = MSC.QISRAudioWrite(mSessionID, audioData, length, audioStatus, mOutParams);
		mErrorCode = mOutParams.getQisrErrCode();

		MscLogger logger = mLogger;
		if (logger != null) {
			logger.appendData(audioData);
		}
		
		// Success is judged by the return value; the error code is taken separately from
		// mOutParams.
		return ret == 0;
	}

	public boolean endPutData() {
		byte[] buffer = new byte[0];
		// Set before the write, so getResultStatus polls without waiting on the recognition status
		// from then on.
		mIsPutDataDone = true;
		return putData(buffer, 0, ISR_AUDIO_SAMPLE_LAST);
	}

	public int getErrorCode() {
		return mErrorCode;
	}

	public void getMspParams(String param) {
		if (param == null) {
			return;
		}
		if (!mIsLoginOk) {
			MscLogging.e(TAG, "getMspParams not login return");
			return;
		}
		int ret = MSC.QMSPGetParam(param.getBytes(), mOutParams);
		MscLogging.i(TAG, "QMSPGetParam ret=" + ret + " key=" + param + " ret=" + mOutParams);
	}

	public byte[] getResult() {
		return mResult;
	}

	private long mLastLog;
	public MscResultStatus getResultStatus() {
		MscResultStatus ret = MscResultStatus.noResult;
		// Until input ends, results are fetched only when the recognition status in mOutParams,
		// left there by the latest native call, is 0.
		if (mIsPutDataDone) {

			ret = getResultAndStatus();

		} else {
			int status = mOutParams.getQisrRecogStatus();
			if (status != 0) {
				return MscResultStatus.noResult;
			} else {
				MscLogging.i(TAG, "putData getResult");
				ret = getResultAndStatus();
			}
		}
		return ret;
	}

	public Bundle getRunParam() {
		return mRunParam;
	}

	public char[] getSessionId() {
		return mSessionID;
	}

	public String getSessionParams(String param) {
		if (mSessionID == null || param == null) {
			MscLogging.d(TAG, "getSessionId null ");
			return "";
		}
		int ret = MSC.QISRGetParam(mSessionID, param.getBytes(), mOutParams);
		// The buffer is decoded with the platform default charset; any failure or a null buffer
		// gives an empty string.
		return ret == 0 && mOutParams.buffer != null ? new String(mOutParams.buffer) : "";
	}

	public boolean initialize(String threadId) {
		mThreadId = threadId;
		// The thread id is appended on every call, so "Record_MscEngine_" with id "7" becomes
		// "Record_MscEngine_7", and a second call makes "Record_MscEngine_77".
		TAG = TAG + mThreadId;
		mLogger = new MscLogger(mThreadId);
		String param = mConfig.getInitParam();
		MscLogging.i(TAG, "initParams = " + param);
		synchronized (mInitLock) {
			// Only the first engine to get here runs QISRInit and the login; others just log and
			// return the shared flag. Login runs even when init failed, and its result does not
			// change the return value.
			if (!mInitOK) {
				mErrorCode = MSC.QISRInit(param.getBytes());
				MscLogging.i(TAG, "init msc result : " + mErrorCode);
				if (mErrorCode != 0) {
					mInitOK = false;
				} else {
					mInitOK = true;
				}
				mspLogin();
			} else {
				MscLogging.i(TAG, "msc is init OK");
			}
		}
		return mInitOK;
	}

	public boolean putAudioData(byte[] audioData, int length) {
		return putData(audioData, length, ISR_AUDIO_SAMPLE_CONTINUE);
	}

	private Bundle mRunParam;

	public boolean sessionBegin(Bundle params) {
		// When the process-wide init is missing, because it failed or another engine called
		// unInitialize, this tears down and tries once more.
		if (!mInitOK) {
			MscLogging.d(TAG, "unInitialze");
			unInitialize();
			MscLogging.d(TAG, "initialize again");
			if (!initialize(mThreadId)) {
				return false;
			}
		}
		mRunParam = params;
		String grammar = "";
		String param = mConfig.getSessionParam(params);

		// Reset so getResultStatus waits on the recognition status again for the new session.
		mIsPutDataDone = false;
		MscLogging.d(TAG, "sessionBegin enter grammar=" + grammar + " , params= " + param);
		mSessionID = MSC.QISRSessionBegin(grammar.getBytes(), param.getBytes(), mOutParams);
		String sid = mSessionID != null ? new String(mSessionID) : "none";
		MscLogging.d(TAG, "sessionBegin end: ret =" + mOutParams.getQisrErrCode() + " sessionId=" + sid);
		mErrorCode = mOutParams.getQisrErrCode(); 
		MscLogger logger = mLogger;
		if (logger != null) {
			logger.onSessionBegin(mSessionID, param);
		}
		// Success means a zero error code only.
		return !(mErrorCode != 0);
	}

	public void sessionEnd(String hints) {

		if (mSessionID == null) {
			return;
		}
		MscLogger logger = mLogger;
		if (logger != null) {
			// The sid is read while the session id is still valid, before QISRSessionEnd.
			logger.onSessionEnd(getSessionParams("sid"));
		}
		MSC.QISRSessionEnd(mSessionID, hints.getBytes());
		// Cleared so that later writes and sessionEnd calls do nothing until a new session begins.
		mSessionID = null;
	}

	private MscLogger mLogger;

	/**
	 * Requires the config to be a SpeechConfig. The new id reaches only a later getInitParam,
	 * which happens on the next initialize.
	 */
	public void setMscId(String appId) {
		((SpeechConfig) mConfig).setAppId(appId);
	}

	public int setMspParams(String param, String key) {
		if (param == null || key == null) {
			return -1;
		}
		if (!mIsLoginOk) {
			MscLogging.e(TAG, "setMspParams not login return");
			return -1;
		}

		int ret = MSC.QMSPSetParam(param.getBytes(), key.getBytes());
		MscLogging.i(TAG, "QMSPSetParam ret=" + ret + " key=" + param + " value=" + key);
		return ret;
	}

	/**
	 * Resets the shared state for every engine. Logout happens only after a successful login,
	 * while QISRFini always runs.
	 */
	public void unInitialize() {

		synchronized (mInitLock) {
			mInitOK = false;
			if (mIsLoginOk) {
				MSC.QMSPLogOut();
				mIsLoginOk = false;
			}
			MSC.QISRFini();
		}
		MscLogging.d("Record_MscEngine_", "unInitialize is ok");
	}
}
