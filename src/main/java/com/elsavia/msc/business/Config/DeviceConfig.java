/*
 * Supplies the device identity and app version that the speech configuration sends to the
 * recognizer. The device id is a random UUID with its dashes removed, stored in shared preferences
 * under "uuid" and reused on later calls until that preference is cleared. The version is read
 * from the package manager when the object is built. The context is held weakly, so getIMEI can
 * rebuild the id only while that context is still alive.
 */
package com.elsavia.msc.business.Config;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.text.TextUtils;

import com.elsavia.tjapp.utils.system.StringUtils2;

import java.lang.ref.WeakReference;
import java.util.UUID;

import certification.SharedPrefsUtil;

public class DeviceConfig {
	private final String TAG = "AppConfig";

	private String mIMEI;
	private String mOSID = "Android";
	private String mSid = "";

	private String mVersion;

	/**
	 * Dereferenced directly in the constructor, so the referenced context must still be alive when
	 * the object is built.
	 */
	private WeakReference<Context> mWeakRef;

	public DeviceConfig(WeakReference<Context> ref) {
		this.mWeakRef = ref;
		mIMEI = getDeviceId(mWeakRef.get());
		try {
			mVersion = mWeakRef.get().getPackageManager().getPackageInfo(mWeakRef.get().getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// Used when the package lookup fails, so mVersion is never left null after
			// construction.
			mVersion = "1.1.1XXX";
		}
	}

	private static String createUUID(Context context) {
		StringBuilder uID = new StringBuilder("");

		String android_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        uID.append(android_id);

		return uID.toString();
	}

	public static String getDeviceId(Context context) {
		return getDeviceStr(context);
	}

	public static String getDeviceStr(Context context) {
		String cid = "";
		if (TextUtils.isEmpty(cid)) {
			// Reuse the stored id; create and store a new one when none exists yet
			cid = SharedPrefsUtil.getString4(context, "uuid");
			if (StringUtils2.isBlank(cid)) {
				UUID uuid = UUID.randomUUID(); //获取UUID对象
				cid = uuid.toString();
				// The 36-character UUID text shrinks to 32 hex characters once its four dashes are
				// removed.
				cid = cid.replaceAll("-", "");
				SharedPrefsUtil.putString(context, "uuid", cid);
			}
		}

		return cid;
	}

	public String getIMEI() {
		// Rebuilds the id only when the cached value is null or empty, going back to the stored
		// preference first.
		if (mIMEI == null || mIMEI.length() < 1) {
			mIMEI = DeviceConfig.getDeviceId(mWeakRef.get());
		}
		return mIMEI;
	}

	public String getOSID() {
		return mOSID;
	}

	public String getSid() {
		return mSid;
	}

	public String getVersion() {
		return mVersion;
	}

	public void setSid(String mSid) {
		this.mSid = mSid;
	}
}
