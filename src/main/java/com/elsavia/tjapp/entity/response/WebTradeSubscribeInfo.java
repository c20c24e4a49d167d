/*
 * Holds three strings returned for a subscribe request, with plain getters and setters. Unlike the
 * other response classes here it does not extend BaseEntity. Two fields keep underscores, and
 * their accessors carry the same underscored names.
 */
package com.elsavia.tjapp.entity.response;

/**
 * 立即订阅返回信息
 */
public class WebTradeSubscribeInfo {

    private String contract_web_url;
    private String request_no;
    private String productGroupType;

    public String getContract_web_url() {
        return contract_web_url;
    }

    public String getProductGroupType() {
        return productGroupType;
    }

    public String getRequest_no() {
        return request_no;
    }

    public void setContract_web_url(String contract_web_url) {
        this.contract_web_url = contract_web_url;
    }

    public void setProductGroupType(String productGroupType) {
        this.productGroupType = productGroupType;
    }

    public void setRequest_no(String request_no) {
        this.request_no = request_no;
    }
}
