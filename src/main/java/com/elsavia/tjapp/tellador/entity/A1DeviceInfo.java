/*
 * Holds a status snapshot of one recording device: serial, Bluetooth address and name, battery and
 * charging state, recording and storage state, firmware versions and settings. Each field is read
 * and written through a plain accessor. A few getters derive a value instead of returning a field:
 * getDataL turns the current recording file name into a timestamp, getFileId hashes that name, the
 * two Int getters turn dotted version strings into integers, and isCharging reads chargingSta as a
 * flag. All of the class's own fields are primitives or Strings.
 */
package com.elsavia.tjapp.tellador.entity;

import com.elsavia.tjapp.ble.entity.BaseBean;
import com.elsavia.tjapp.utils.DateTimeUtils;
import com.iflytek.common.utils.StringUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;

import org.apache.commons.lang3.math.NumberUtils;

import app.crypto.Md5Utils;

public class A1DeviceInfo extends BaseBean implements Serializable {
    private String sn;                  //设备的sn
    private String blueAddr;            //设备mac地址
    private int batLevel;               //设备电量
    private String bleName;             //设备ble name
    private int recSta;                 //录音状态
    private int rttSta;                 //rtt状态
    private long diskFree;              //剩余存储空间
    private int diskSta;                //存储状态
    private int diskRecTime;            //剩余录音时间
    private long diskTotal;             //录音总的空间
    /**
     * Expected as yyyy_MM_dd_HH_mm_ss with an optional .sbc extension, since getDataL parses it
     * and getFileId hashes it.
     */
    private String recFileName;         //当前录音文件名
    private int chargingSta;            //充电状态
    private String otaVersion;          //ota版本号
    private String fwVersion;           //固件主版本号
    /**
     * Both are raw dotted strings; getFwVersion872Int and getFwVersion2837Int give their numeric
     * forms.
     */
    private String fwVersion872,fwVersion2837;       //872 OTA版本号和2837 OTA版本号
    private int recLightCtrl = 0;       //是否启用指示灯，1开0关
    private int buredData = 0;          //A1 埋点数据
    private String activationTime;      //第一次激活时间
    private int powerOffTime;           //自动关机的时间

    public String getActivationTime() {
        return activationTime;
    }

    public int getBatLevel() {
        return batLevel;
    }

    public String getBleName() {
        return bleName;
    }

    public String getBlueAddr() {
        return blueAddr;
    }

    public int getBuredData() {
        return buredData;
    }

    public int getChargingSta() {
        return chargingSta;
    }

    /**
     * Strips every ".sbc" occurrence from recFileName and parses the rest with pattern
     * yyyy_MM_dd_HH_mm_ss through DateTimeUtils.parseDateTimeWith, giving the recording start time
     * encoded in the name; recFileName must be set, because replace is called on it directly.
     */
    public long getDataL(){
        // A new SimpleDateFormat per call means no formatter is shared between threads, since
        // SimpleDateFormat is not thread-safe.
        SimpleDateFormat format = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
        return DateTimeUtils.parseDateTimeWith(recFileName.replace(".sbc",""),format);
    }

    public long getDiskFree() {
        return diskFree;
    }

    public int getDiskRecTime() {
        return diskRecTime;
    }

    public int getDiskSta() {
        return diskSta;
    }

    public long getDiskTotal() {
        return diskTotal;
    }

    @Deprecated
    public String getFileId(){
        // Derives an id by hashing the full recFileName, extension included, with Md5Utils.
        return Md5Utils.md5(recFileName);
    }

    public String getFwVersion() {
        return fwVersion;
    }

    public String getFwVersion2837() {
        return fwVersion2837;
    }

    /**
     * Removes every dot and, if what remains is all digits, parses it as an int: "1.2.3" becomes
     * "123" and returns 123. Returns -1 when the string fails the isNotEmpty check or leaves
     * anything but digits, e.g. "1.2b" gives "12b" and so -1; NumberUtils.isDigits is false for an
     * empty result, so "..." also gives -1.
     */
    public int getFwVersion2837Int(){
        if(StringUtils.isNotEmpty(fwVersion2837)) {
            // replaceAll takes a regex, so the dot is escaped; an unescaped "." would match every
            // character and leave an empty string.
            String version = fwVersion2837.replaceAll("\\.", "");
            if(NumberUtils.isDigits(version)) {
                return Integer.valueOf(version);
            }
        }
        return -1;
    }

    public String getFwVersion872() {
        return fwVersion872;
    }

    /**
     * Same conversion as getFwVersion2837Int applied to fwVersion872: dots removed, a digits-only
     * result parsed, -1 otherwise.
     */
    public int getFwVersion872Int(){
        if(StringUtils.isNotEmpty(fwVersion872)) {
            String version = fwVersion872.replaceAll("\\.", "");
            if(NumberUtils.isDigits(version)) {
                return Integer.valueOf(version);
            }
        }
        return -1;
    }

    public String getOtaVersion() {
        return otaVersion;
    }

    public int getPowerOffTime() {
        return powerOffTime;
    }

    public String getRecFileName() {
        return recFileName;
    }

    public int getRecLightCtrl() {
        return recLightCtrl;
    }

    public int getRecSta() {
        return recSta;
    }

    public int getRttSta() {
        return rttSta;
    }

    public String getSn() {
        return sn;
    }

    /**
     * Only chargingSta exactly 1 counts; any other value, including the default 0, reads as not
     * charging.
     */
    public boolean isCharging(){
        return chargingSta == 1;  //1: 正在充电
    }

    public void setActivationTime(String activationTime) {
        this.activationTime = activationTime;
    }

    public void setBatLevel(int batLevel) {
        this.batLevel = batLevel;
    }

    public void setBleName(String bleName) {
        this.bleName = bleName;
    }

    public void setBlueAddr(String blueAddr) {
        this.blueAddr = blueAddr;
    }

    public void setBuredData(int buredData) {
        this.buredData = buredData;
    }

    public void setChargingSta(int chargingSta) {
        this.chargingSta = chargingSta;
    }

    public void setDiskFree(long diskFree) {
        this.diskFree = diskFree;
    }

    public void setDiskRecTime(int diskRecTime) {
        this.diskRecTime = diskRecTime;
    }

    public void setDiskSta(int diskSta) {
        this.diskSta = diskSta;
    }

    public void setDiskTotal(long diskTotal) {
        this.diskTotal = diskTotal;
    }

    public void setFwVersion(String fwVersion) {
        this.fwVersion = fwVersion;
    }

    public void setFwVersion2837(String fwVersion2837) {
        this.fwVersion2837 = fwVersion2837;
    }

    public void setFwVersion872(String fwVersion872) {
        this.fwVersion872 = fwVersion872;
    }

    public void setOtaVersion(String otaVersion) {
        this.otaVersion = otaVersion;
    }

    public void setPowerOffTime(int powerOffTime) {
        this.powerOffTime = powerOffTime;
    }

    public void setRecFileName(String recFileName) {
        this.recFileName = recFileName;
    }

    public void setRecLightCtrl(int recLightCtrl) {
        this.recLightCtrl = recLightCtrl;
    }

    public void setRecSta(int recSta) {
        this.recSta = recSta;
    }

    public void setRttSta(int rttSta) {
        this.rttSta = rttSta;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    @Override
    public String toString() {
        // Lists every stored field for logging; derived values such as getDataL or the Int
        // versions are not included.
        return "A1DeviceInfo{" +
                "sn='" + sn + '\'' +
                ", blueAddr='" + blueAddr + '\'' +
                ", batLevel=" + batLevel +
                ", bleName='" + bleName + '\'' +
                ", recSta=" + recSta +
                ", rttSta=" + rttSta +
                ", diskFree=" + diskFree +
                ", diskSta=" + diskSta +
                ", diskRecTime=" + diskRecTime +
                ", diskTotal=" + diskTotal +
                ", recFileName='" + recFileName + '\'' +
                ", chargingSta=" + chargingSta +
                ", otaVersion='" + otaVersion + '\'' +
                ", fwVersion='" + fwVersion + '\'' +
                ", fwVersion872='" + fwVersion872 + '\'' +
                ", fwVersion2837='" + fwVersion2837 + '\'' +
                ", recLightCtrl=" + recLightCtrl +
                ", buredData=" + buredData +
                ", activationTime='" + activationTime + '\'' +
                ", powerOffTime=" + powerOffTime +
                '}';
    }
}
