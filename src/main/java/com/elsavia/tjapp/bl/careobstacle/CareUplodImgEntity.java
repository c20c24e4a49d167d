/*
 * Reply holding two URL strings, named for a disability certificate and an identity card, on top
 * of BaseEntity's common fields; it has only getters and setters, with no checks on the values.
 */
package com.elsavia.tjapp.bl.careobstacle;

import com.elsavia.tjapp.entity.response.BaseEntity;

public class CareUplodImgEntity extends BaseEntity {

    private String disabilityCertificateUrl;

    private String identityCardUrl;

    public String getDisabilityCertificateUrl() {
        return disabilityCertificateUrl;
    }

    public String getIdentityCardUrl() {
        return identityCardUrl;
    }

    public void setDisabilityCertificateUrl(String disabilityCertificateUrl) {
        this.disabilityCertificateUrl = disabilityCertificateUrl;
    }

    public void setIdentityCardUrl(String identityCardUrl) {
        this.identityCardUrl = identityCardUrl;
    }
}
