/*
 * Response carrying one captcha token string on top of the base response fields.
 */
package com.elsavia.tjapp.entity.response;

public class GetCaptchaTokenResult extends BaseEntity {

    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
