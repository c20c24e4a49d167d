/*
 * Wraps a raw response as an outer code string, a JSON payload and the listener to notify.
 * parseData maps the payload to an OperationInfo with Gson, and getCode and isSuccess both require
 * the outer code to equal "000" and the payload to be non-empty. Malformed JSON ends as null, -1
 * or false rather than as a thrown exception.
 */
package com.sellelia.sdk.common.entity;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;

import listeners.ResponseListener;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.core.IflyLogger;
import sdk.core.StringUtils;

public class ResponseBean2 {

    private final String successCode = "000";
    private String errCode;
    private String data;
    private ResponseListener callback;

    public ResponseBean2(String errCode, String data, ResponseListener callback) {
        this.errCode = errCode;
        this.data = data;
        this.callback = callback;
    }

    public String getData() {
        return data;
    }

    public String getErrCode() {
        return errCode;
    }

    public OperationInfo parseData() {
        // Returns null when the outer code is not "000", the payload is empty, or Gson rejects it.
        // For example, "000" with {"errCode":0,"opt":1} gives errCode 0, opt 1 and optNum null.
        boolean compare = successCode.equals(errCode);
        if (compare) {
            if (StringUtils.isEmpty(data)) {
                return null;
            }
            try {
                return new Gson().fromJson(data, OperationInfo.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public int getCode() {
        // parseData reparses the payload on each call. -1 covers both a failed parse and a payload
        // without errCode, so {"opt":1} gives -1 while {"errCode":5} gives 5.
        if (parseData() == null || parseData().getErrCode() == null) {
            return -1;
        }
        return parseData().getErrCode();
    }

    public ResponseListener getCallback() {
        return callback;
    }

    public boolean isSuccess() {
        boolean compare = successCode.equals(errCode);
        if (!compare) {
            return false;
        }
        if (StringUtils.isEmpty(data)) {
            return false;
        }
        try {
            JSONObject map = new JSONObject(data);
            // The inner errCode must be present, non-null and equal to 0; a missing key, a JSON
            // null or {"errCode":3} all give false.
            if (map.isNull("errCode") || map.getInt("errCode") != 0) {
                return false;
            } else {
                return true;
            }
        } catch (JSONException e) {
            IflyLogger.infoWithThrowable("bean", "", e);
        }
        return false;
    }


    @Override
    public String toString() {
        return "ResponseBean{" +
                "errCode='" + errCode + '\'' +
                ", data='" + data + '\'' +
                ", mResultCallback=" + callback +
                ", CODE_SUCCESS='" + successCode + '\'' +
                '}';
    }

    /**
     * Target type for Gson, with boxed fields so an absent key stays null instead of 0.
     */
    public static class OperationInfo implements Serializable{
        @SerializedName("errCode")
        private Integer errCode;
        @SerializedName("opt")
        private Integer opt;
        @SerializedName("optNum")
        private Integer optNum;

        public Integer getErrCode() {
            return errCode;
        }

        public Integer getOpt() {
            return opt;
        }

        public Integer getOptNum() {
            return optNum;
        }

        public void setErrCode(Integer errCode) {
            this.errCode = errCode;
        }

        public void setOpt(Integer opt) {
            this.opt = opt;
        }

        public void setOptNum(Integer optNum) {
            this.optNum = optNum;
        }
    }

}
