/*
 * Holds order settings keyed by an order id: name, language and mixed-language flag, output format
 * and requirement, hot words and their group id, professional field, and SMS and field-notes
 * options. The fields are public and mirrored by plain accessors, so they can be changed either
 * way, and toString prints nine of the eleven fields.
 */
package com.elsavia.tjapp.entity.request;

import java.io.Serializable;

public class ReTransReqEntity implements Serializable {

    /**
     * The int fields default to 0 when unset; only outputRequirement is a boxed Integer and starts
     * null.
     */
    public int fieldNotesMinute;//是否需要现场速记纪要
    /**
     * The field is hotWords but its accessors are getHotwords and setHotwords, so bean-style
     * introspection sees a property named hotwords.
     */
    public String hotWords;
    public int isCnEnMixed;//中英混合属性
    public String keywordsId;//热词组ID
    public int languageType;// 语种
    public String needSMS;//是否发送短信
    public String orderId;//订单编号
    public String orderName;//订单名
    public Integer outputRequirement;//输出页面
    public int outputType;//输出格式
    public String professionalField;//专业领域


    public int getFieldNotesMinute() {
        return fieldNotesMinute;
    }

    public String getHotwords() {
        return hotWords;
    }

    public int getIsCnEnMixed() {
        return isCnEnMixed;
    }

    public String getKeywordsId() {
        return keywordsId;
    }

    public int getLanguageType() {
        return languageType;
    }

    public String getNeedSMS() {
        return needSMS;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderName() {
        return orderName;
    }

    /**
     * Unboxes the Integer field, so it throws NullPointerException unless setOutputRequirement was
     * first called with a non-null value.
     */
    public int getOutputRequirement() {
        return outputRequirement;
    }

    public int getOutputType() {
        return outputType;
    }

    public String getProfessionalField() {
        return professionalField;
    }

    public void setFieldNotesMinute(int fieldNotesMinute) {
        this.fieldNotesMinute = fieldNotesMinute;
    }

    public void setHotwords(String hotWords) {
        this.hotWords = hotWords;
    }

    public void setIsCnEnMixed(int isCnEnMixed) {
        this.isCnEnMixed = isCnEnMixed;
    }

    public void setKeywordsId(String keywordsId) {
        this.keywordsId = keywordsId;
    }

    public void setLanguageType(int languageType) {
        this.languageType = languageType;
    }

    public void setNeedSMS(String needSMS) {
        this.needSMS = needSMS;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderName(String orderName) {
        this.orderName = orderName;
    }

    public void setOutputRequirement(Integer outputRequirement) {
        this.outputRequirement = outputRequirement;
    }

    public void setOutputType(int outputType) {
        this.outputType = outputType;
    }

    public void setProfessionalField(String professionalField) {
        this.professionalField = professionalField;
    }

    @Override
    public String toString() {
        // keywordsId and needSMS are left out; a null outputRequirement prints as null here
        // because string concatenation does not unbox it.
        return "ReTransReqEntity{" +
                "orderId='" + orderId + '\'' +
                ", professionalField='" + professionalField + '\'' +
                ", orderName='" + orderName + '\'' +
                ", outputType=" + outputType +
                ", hotwords='" + hotWords + '\'' +
                ", isCnEnMixed=" + isCnEnMixed +
                ", languageType=" + languageType +
                ", outputRequirement=" + outputRequirement +
                ", fieldNotesMinute=" + fieldNotesMinute +
                '}';
    }
}
