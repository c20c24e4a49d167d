/*
 * Describes a device firmware or app update offer: version identifiers, a package URL, checksums,
 * size, and an update mode string. checkResult tests whether the required fields are present, and
 * isForceUpdate interprets the mode string. Callers would normally confirm checkResult before
 * acting on isForceUpdate or the package fields. Everything else is plain storage, with toString
 * printing all fields for logging.
 */
package com.elsavia.tjapp.entity.response;

import android.text.TextUtils;

import java.io.Serializable;

public class DeviceVersionEntity extends BaseEntity implements Serializable {


    /**
     * 小版本号，字符串类型
     */
    private String id;
    /**
     * 更新的大版本号
     */
    private String latestVersion;
    /**
     * 更新说明文案
     */
    private String latestVersionInfo;
    /**
     * 升级包地址
     */
    private String latestVersionUrl;
    /**
     * 包的md5值
     */
    private String md5;
    /**
     * 包的大小
     */
    private int packageSize;
    /**
     * 包的sha1值
     */
    private String sha1;
    /**
     * 0-不更新，1-可选择更新，2-强制更新
     */
    private String update;

    /**
     * An extra URL field with no documented meaning; it is stored, returned and printed but not
     * used by checkResult.
     */
    private String fixVersionUrl;


    /**
     * 检测升级接口有效性
     * @return true 有效、 false 无效
     */
    public boolean checkResult() {
      // TextUtils.isEmpty is true for null or a zero-length string. With id "12", latestVersion
      // "2.0" and update "0", this returns true, but it returns false if any of the three is null
      // or "". A whitespace-only value such as " " still counts as present. The other fields are
      // not checked.
      return !TextUtils.isEmpty(id) && !TextUtils.isEmpty(latestVersion) && !TextUtils.isEmpty(update);
    }

    public String getFixVersionUrl() {
        return fixVersionUrl;
    }

    public String getId() {
        return id;
    }

    public String getLatestVersion() {
        return latestVersion;
    }

    public String getLatestVersionInfo() {
        return latestVersionInfo;
    }

    public String getLatestVersionUrl() {
        return latestVersionUrl;
    }

    public String getMd5() {
        return md5;
    }

    /**
     * Stored as an int, so a package larger than Integer.MAX_VALUE bytes cannot be represented.
     */
    public int getPackageSize() {
        return packageSize;
    }

    public String getSha1() {
        return sha1;
    }

    public String getUpdate() {
        return update;
    }

    /**
     * 是否为强制升级
     * @return true 强制升级、 false 非强制升级
     */
    public boolean isForceUpdate() {
        // Calling equals on the literal avoids a NullPointerException when update is null. Only
        // "2" gives true, so "0", "1", null and " 2" all give false.
        return "2".equals(update);
    }

    public void setFixVersionUrl(String fixVersionUrl) {
        this.fixVersionUrl = fixVersionUrl;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLatestVersion(String latestVersion) {
        this.latestVersion = latestVersion;
    }

    public void setLatestVersionInfo(String latestVersionInfo) {
        this.latestVersionInfo = latestVersionInfo;
    }

    public void setLatestVersionUrl(String latestVersionUrl) {
        this.latestVersionUrl = latestVersionUrl;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setPackageSize(int packageSize) {
        this.packageSize = packageSize;
    }

    public void setSha1(String sha1) {
        this.sha1 = sha1;
    }

    public void setUpdate(String update) {
        this.update = update;
    }


    @Override
    public String toString() {
        // Builds the string from all nine fields, including null ones, which print as null.
        return "DeviceVersionEntity{" +
                "id='" + id + '\'' +
                ", latestVersion='" + latestVersion + '\'' +
                ", latestVersionInfo='" + latestVersionInfo + '\'' +
                ", latestVersionUrl='" + latestVersionUrl + '\'' +
                ", md5='" + md5 + '\'' +
                ", packageSize=" + packageSize +
                ", sha1='" + sha1 + '\'' +
                ", update='" + update + '\'' +
                ", fixVersionUrl='" + fixVersionUrl + '\'' +
                '}';
    }
}
