/*
 * Flat record of a result text with sn, language and the two long ids aid and did. It has the same
 * three text fields as TransferResult.BodyBean, plus the ids.
 */
package com.elsavia.tjapp.bl.lone.entity;

public class RecognitionBean {

    private String trans_result;
    private String sn;
    private String lang;
    private long aid;
    private long did;

    public String getTrans_result() {
        return trans_result;
    }

    public void setTrans_result(String trans_result) {
        this.trans_result = trans_result;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public long getAid() {
        return aid;
    }

    public void setAid(long aid) {
        this.aid = aid;
    }

    public long getDid() {
        return did;
    }

    public void setDid(long did) {
        this.did = did;
    }
}
