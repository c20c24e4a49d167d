/*
 * Response entity holding a pay code and a pay info string, exposed through plain getters and
 * setters.
 */
package com.elsavia.tjapp.entity.response;

public class PayInfo extends BaseEntity {

    private String paycode;
    private String payinfo;

    public String getPaycode() {
        return paycode;
    }

    public void setPaycode(String paycode) {
        this.paycode = paycode;
    }

    public String getPayinfo() {
        return payinfo;
    }

    public void setPayinfo(String payinfo) {
        this.payinfo = payinfo;
    }
}
