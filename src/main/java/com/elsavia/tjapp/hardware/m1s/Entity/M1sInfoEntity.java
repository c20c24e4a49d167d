/*
 * Holds the recorder's information reply, adding battery, free space, version, identity, network
 * and state fields to CommandBaseData's opt, optnum and errcode. Every field is a plain getter and
 * setter pair, except that setProductinfo also copies the model string into the static
 * DeviceState.productModel. That static copy is shared state outside this object, so it changes
 * only when the setter runs, not on construction.
 */
package com.elsavia.tjapp.hardware.m1s.Entity;

import app.iot.DeviceState;

/**
 * 录音笔 File list Info 返回实体
 * <p>
 * 8001    第三方app扫描到二维码并输入密码，且认证成功后，请求该命令字，+
 * 返回录音笔的相关信息
 * <p>
 * {"batttery":35,"del":1,"diskfree":2212479488,
 * "errcode":0,"ip":"192.168.2.1","opt":8001,
 * "optnum":2,"otaversion":"A0_Build_181022","recordsta":0,
 * "sync":0,"transferta":0,
 * "version":"A0_Build_181022"}
 */

public class M1sInfoEntity extends CommandBaseData {
    private int batttery; //电量
    private String chipid;  //录音笔的唯一标识符芯片的id号
    private int del;  //文件删除有效位 1 开启,0 关闭
    private int diskfree;  //剩余空间
    private int encrypt; //加密录音 1 开启 0关闭
    private String ip;  //wifi分配的IP
    private String mac;  //mac
    private String otaversion; //升级包版本号
    private String productinfo; //产品型号信息
    /**
     * MsgConstant.RECORD_ING, RECORD_PAUSE and RECORD_UN carry the names for these three recording
     * states.
     */
    private int recordsta; //录音笔录音状态：：1：录音中，0：录音暂停，2：没有录音
    private String sn; //SN设备号
    private int sync; //SYN模式：：1 开启,0 关闭
    private String syncurl; //向云拉取数据的http地址
    /**
     * MsgConstant.TRANSFERTA_ING and TRANSFERTA_UN carry the names for these two transfer states.
     */
    private int transferta; //传输文件状态：1：传输中，0：没有传输
    private String version; //产品版本号

    public int getBatttery() {
        return batttery;
    }

    public void setBatttery(int batttery) {
        this.batttery = batttery;
    }

    public String getChipid() {
        return chipid;
    }

    public void setChipid(String chipid) {
        this.chipid = chipid;
    }

    public int getDel() {
        return del;
    }

    public void setDel(int del) {
        this.del = del;
    }

    public int getDiskfree() {
        return diskfree;
    }

    public void setDiskfree(int diskfree) {
        this.diskfree = diskfree;
    }

    public int getEncrypt() {
        return encrypt;
    }

    public void setEncrypt(int encrypt) {
        this.encrypt = encrypt;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getOtaversion() {
        return otaversion;
    }

    public void setOtaversion(String otaversion) {
        this.otaversion = otaversion;
    }

    public String getProductinfo() {
        return productinfo;
    }

    public void setProductinfo(String productinfo) {
        // The assignment reaches beyond this object: whichever M1sInfoEntity last had
        // setProductinfo called decides the value of DeviceState.productModel, even after that
        // entity is gone.
        this.productinfo = productinfo;
        //设置SDK productModel 用于缓存
        DeviceState.productModel = productinfo;
    }

    public int getRecordsta() {
        return recordsta;
    }

    public void setRecordsta(int recordsta) {
        this.recordsta = recordsta;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public int getSync() {
        return sync;
    }

    public void setSync(int sync) {
        this.sync = sync;
    }

    public String getSyncurl() {
        return syncurl;
    }

    public void setSyncurl(String syncurl) {
        this.syncurl = syncurl;
    }

    public int getTransferta() {
        return transferta;
    }

    public void setTransferta(int transferta) {
        this.transferta = transferta;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }


}
