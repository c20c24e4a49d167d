/*
 * Carrier categories that TelephonyInfo.getCarrier picks from the SIM's network code.
 */
package com.elsavia.tjapp.utils.system;

/**
 * 手机运营商
 */
public enum CarrierType {
    Null, China_Mobile, China_Unicom, China_Telecom, Unknown
}
