/*
 * Wraps a reply as a string status code, a JSON text payload and the callback it belongs to.
 * Accessors parse the payload again on every call. getFileName reads its fileName entry, and the
 * base-name, suffix and display-name methods all build on that result. isCodeSucc checks only the
 * outer code against "000", while isSucc also requires the payload's own errCode to be 0.
 */
package com.elsavia.tjapp.ble.entity;

import app.callback2.ResponseCallback;
import log.AppLogger;
import com.elsavia.tjapp.utils.DateFormatUtils;
import com.elsavia.tjapp.utils.system.StringUtils2;

import java.text.SimpleDateFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseBean {
    private String errCode;
    private String data;
    private ResponseCallback mResultCallback;

    private final String CODE_SUCCESS="000";
    public ResponseBean(String errCode, String data, ResponseCallback resultCallback){
        this.errCode=errCode;
        this.data = data;
        this.mResultCallback=resultCallback;
    }

    public String getData() {
        return data;
    }

    public String getDataFileName() {
        String fName=getFileName();
        if(StringUtils2.isBlank(fName)){
            return "";
        }
        // The name minus ".sbc" is parsed as an underscore-separated timestamp, then shown as
        // month and day followed by a fixed label.
        String fileName = DateFormatUtils.formatWithPattern(getDataL(fName),"MM月dd日")+" A1录音";
        AppLogger.error("*****","" + fileName);
        return fileName;
    }

    public long getDataL(String fName) {

        // replace removes every ".sbc" in the name, not only a trailing one; the remainder must
        // match yyyy_MM_dd_HH_mm_ss to parse.
        return DateFormatUtils.parseDateTimeWith(fName.replace(".sbc",""),new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss"));
    }

    public String getErrCode() {
        return errCode;
    }

    /**
     * Returns "" when data is blank, is not valid JSON, or has no fileName entry or a null one.
     */
    public String getFileName(){
        if(StringUtils2.isBlank(data)){
            return "";
        }
        try {
            JSONObject result = new JSONObject(data);
            if (!result.isNull("fileName")) {
                return result.getString("fileName");
            }
        } catch (JSONException e) {
            AppLogger.info("bean","",e);
        }
        return "";
    }

    /**
     * 获取不带后缀的文件名
     */
    public String getFileNameWithoutSuffix(){
        String fileName=getFileName();
        if(StringUtils2.isBlank(fileName)){
            return "";
        }
        // in<=0 rejects names without ".sbc" and also a name that is only ".sbc", since index 0
        // would leave an empty base; "a.sbc" gives index 1 and returns "a".
        int in = fileName.lastIndexOf(".sbc");
        if(in<=0){
            return "";
        }

        return fileName.substring(0,in);
    }

    /**
     * 获取文件后缀
     */
    public String getFileSuffix(){
        String fileName=getFileName();
        if(StringUtils2.isBlank(fileName)){
            return "";
        }
        int in = fileName.lastIndexOf(".sbc");
        if(in<=0){
            return "";
        }

        // Returns from the last ".sbc" to the end, so "a.sbc" yields ".sbc".
        return fileName.substring(in);
    }

    public ResponseCallback getResultCallback() {
        return mResultCallback;
    }



    /**
     * 只看errCode是否为success，"000"
     */
    public boolean isCodeSucc() {
        return CODE_SUCCESS.equals(errCode);
    }
    /**
     * 不仅看errCode是否为success，还要判data中的errCode是否为0
     */
    public boolean isSucc() {
        // Both checks must pass. A payload of {"errCode":0} with outer code "000" is true, while a
        // payload without errCode, or one that fails to parse, is false.
        if(!CODE_SUCCESS.equals(errCode)){
            return false;
        }
        if(StringUtils2.isBlank(data)){
            return false;
        }
        try {
            JSONObject result = new JSONObject(data);
            if (!result.isNull("errCode")) {
                int resultCode = result.getInt("errCode");
                return resultCode==0;
            }
        } catch (JSONException e) {
            AppLogger.info("bean","",e);
        }
        return false;
    }


    public void setData(String data) {
        this.data = data;
    }

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }


    public void setResultCallback(ResponseCallback resultCallback) {
        this.mResultCallback = resultCallback;
    }


    @Override
    public String toString() {
        return "ResponseBean{" +
                "errCode='" + errCode + '\'' +
                ", data='" + data + '\'' +
                ", mResultCallback=" + mResultCallback +
                ", CODE_SUCCESS='" + CODE_SUCCESS + '\'' +
                '}';
    }

}
