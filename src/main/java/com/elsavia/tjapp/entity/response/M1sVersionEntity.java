/*
 * Upgrade-package reply carrying the package's version, description, two download URLs, size, an
 * update flag string and MD5 and SHA-1 digests. Every field is a plain getter/setter pair with no
 * checks.
 */
package com.elsavia.tjapp.entity.response;

public class M1sVersionEntity extends BaseEntity {
    private String id;
    /**
     * Both this and latestVersionUrl hold a package address; this class does not choose between
     * them.
     */
    private String fixVersionUrl;   //升级包地址
    private String latestVersion;   //最新版本
    private String latestVersionInfo; //升级信息
    private String latestVersionUrl; //升级包地址
    /**
     * An int, so sizes above Integer.MAX_VALUE cannot be held; 0 when never set.
     */
    private int packageSize; // 升级包大小
    private String update;
    /**
     * Digest text is stored as given, with no length or case check.
     */
    private String md5;//升级包md5
    private String sha1;//升级包sha1

    public String getFixVersionUrl() {
        return fixVersionUrl;
    }

    public void setFixVersionUrl(String fixVersionUrl) {
        this.fixVersionUrl = fixVersionUrl;
    }

    public String getLatestVersion() {
        return latestVersion;
    }

    public void setLatestVersion(String latestVersion) {
        this.latestVersion = latestVersion;
    }

    public String getLatestVersionInfo() {
        return latestVersionInfo;
    }

    public void setLatestVersionInfo(String latestVersionInfo) {
        this.latestVersionInfo = latestVersionInfo;
    }

    public String getLatestVersionUrl() {
        return latestVersionUrl;
    }

    public void setLatestVersionUrl(String latestVersionUrl) {
        this.latestVersionUrl = latestVersionUrl;
    }

    public int getPackageSize() {
        return packageSize;
    }

    public void setPackageSize(int packageSize) {
        this.packageSize = packageSize;
    }

    public String getUpdate() {
        return update;
    }

    /**
     * The parameter name differs from the field, but the value lands in update and is what
     * getUpdate returns.
     */
    public void setUpdate(String updateNow) {
        this.update = updateNow;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getSha1() {
        return sha1;
    }

    public void setSha1(String sha1) {
        this.sha1 = sha1;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
