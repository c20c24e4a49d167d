/*
 * Response entity that adds to BaseEntity two externally reachable image links, one for the front
 * of the identity card and one for the front of the disability certificate, stored and returned
 * unchanged through plain getters and setters.
 */
package com.elsavia.tjapp.usercenter.careobstacle;

import com.elsavia.tjapp.entity.response.BaseEntity;

public class CareUplodImgEntity extends BaseEntity {

    /**
     * 身份证正面图片的外网链接
     */
    private String identityCardUrl;
    /**
     * 残疾证正面图片的外网链接
     */
    private String disabilityCertificateUrl;


    /**
     * 身份证正面图片的外网链接
     */
    public String getIdentityCardUrl() {
        return identityCardUrl;
    }

    public void setIdentityCardUrl(String identityCardUrl) {
        this.identityCardUrl = identityCardUrl;
    }

    /**
     * 残疾证正面图片的外网链接
     */
    public String getDisabilityCertificateUrl() {
        return disabilityCertificateUrl;
    }

    public void setDisabilityCertificateUrl(String disabilityCertificateUrl) {
        this.disabilityCertificateUrl = disabilityCertificateUrl;
    }


}
