/*
 * Wraps TelephonyManager to read the SIM operator code and map it to a CarrierType. The
 * constructor throws unless READ_PHONE_STATE is granted and only then requests the manager; getMcc
 * and getMnc slice the operator string, and getCarrier classifies the MNC.
 */
package com.elsavia.tjapp.utils.system;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.elsavia.msc.business.Config.DeviceConfig;
import com.elsavia.tjapp.ElsaviaTjApplication;
import com.elsavia.tjapp.utils.PermissionHelper;

public class TelephonyInfo {
    protected TelephonyManager telephonyManager;


    public TelephonyInfo(Context context) throws Exception {
        if (PermissionHelper.hasPermission("android.permission.READ_PHONE_STATE")) {
            telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        } else {
            throw new Exception();
        }

    }

    public String getDeviceId() {
        // Delegates to DeviceConfig with the application context; the TelephonyManager is not
        // used.
        return DeviceConfig.getDeviceId(ElsaviaTjApplication.getAppContext());
    }



    //国家编号，由3位数字组成， 例如，中国是460.
    public String getMcc() {
        String simOperator = getSimOperator();
        // Codes shorter than five characters give null; for "46001" the MCC is "460" and the MNC
        // "01".
        if (simOperator != null && simOperator.length() >= 5) {
            return simOperator.substring(0, 3);
        }
        return null;
    }



    //移动网络编码MNC，取SIM运营商代码中MCC之后的2位数字
    public String getMnc() {
        String simOperator = getSimOperator();
        if (simOperator != null && simOperator.length() >= 5) {
            // Only two digits are taken, so a six-character code such as "310260" yields MNC "26".
            return simOperator.substring(3, 5);
        }
        return null;
    }



    public String getSimOperator() {
        return telephonyManager.getSimOperator();
    }

    public CarrierType getCarrier() {
        String mnc = getMnc();
        // A missing or short operator code gives Null; codes not listed below give Unknown.
        if (StringUtils2.isBlank(mnc)) {
            return CarrierType.Null;
        } else if (mnc.equals("00") || mnc.equals("02") || mnc.equals("07")) {
            return CarrierType.China_Mobile;
        } else if (mnc.equals("01")) {
            return CarrierType.China_Unicom;
        } else if (mnc.equals("03") || mnc.equals("05")) {
            return CarrierType.China_Telecom;
        }
        return CarrierType.Unknown;
    }
}
