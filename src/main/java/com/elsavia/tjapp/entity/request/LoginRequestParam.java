/*
 * Login request built through setters and turned into JSON by toJsonString; there are no getters,
 * so Gson is what reads the fields.
 */
package com.elsavia.tjapp.entity.request;

import com.google.gson.Gson;

import java.io.Serializable;

public class LoginRequestParam implements Serializable {

    /**
     * Gson writes this field under the key requestUrl, not url.
     */
    @com.google.gson.annotations.SerializedName("requestUrl") private String url;

    private String type;

    private String authfrom;

    private String token;

    private String phone;

    private String password;

    private String captcha;

    private String verifycode;

    public void setUrl(String url) {
        this.url = url;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setAuthfrom(String authfrom) {
        this.authfrom = authfrom;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setCaptcha(String captcha) {
        this.captcha = captcha;
    }

    public void setVerifycode(String verifycode) {
        this.verifycode = verifycode;
    }


    /**
     * Creates a new Gson on each call and serializes the instance fields; with Gson's default
     * settings fields that are still null are left out, so an instance with only phone set yields
     * just that key.
     */
    public String toJsonString() {
        return new Gson().toJson(this);
    }
}
