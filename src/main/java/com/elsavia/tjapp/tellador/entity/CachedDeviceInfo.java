/*
 * Records a cached device for a user: the name, the address as given, and a derived address whose
 * colon-separated groups are reversed and joined. The derived form is computed once in the
 * constructor; only version can change afterwards.
 */
package com.elsavia.tjapp.tellador.entity;

import log.AppLogger;

import android.text.TextUtils;


public class CachedDeviceInfo {

    private static final String TAG = "CachedDeviceInfo";

    private String userId;
    private String name;
    private String originalAddress;
    private String address;
    private String version;

    public CachedDeviceInfo(String userId, String name, String address) {
        this.userId = userId;
        this.name = name;
        this.originalAddress = address;
        this.address = handleAddress(address);
    }

    public String getAddress() {
        return address;
    }

    public String getName() {
        return name;
    }

    public String getOrignalAddress() {
        return originalAddress;
    }

    public String getUserId() {
        return userId;
    }

    public String getVersion() {
        return version;
    }

    /**
     * Walks the groups from last to first with no separator, so "AA:BB:CC" becomes "CCBBAA". A
     * null or empty input returns an empty string, and a string without colons comes back
     * unchanged.
     */
    public String handleAddress(String orignalAddr){
        StringBuffer stringBuffer = new StringBuffer();
        if(!TextUtils.isEmpty(orignalAddr)) {
            String[] split = orignalAddr.split(":");
            for(int i = split.length - 1 ; i >= 0 ; i--){
                stringBuffer.append(split[i]);
            }
        }
        AppLogger.debug(TAG,"handleAddress " + stringBuffer.toString());
        return stringBuffer.toString();
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public String toString() {
        return "CachedDeviceInfo{" +
                "userId='" + userId + '\'' +
                ", name='" + name + '\'' +
                ", originalAddress='" + originalAddress + '\'' +
                ", address='" + address + '\'' +
                ", version='" + version + '\'' +
                '}';
    }
}
