/*
 * Response model for the care info request: BaseEntity plus the user's identity card number and
 * real name, which both audit screens read in handleAuditInfo after a matching retCode.
 */
package com.elsavia.tjapp.usercenter.careobstacle;

import com.elsavia.tjapp.entity.response.BaseEntity;

public class AuditSuccessEntity extends BaseEntity {
    private String userIdentityCardNumber;
    private String userRealName;

    public String getUserIdentityCardNumber() {
        return userIdentityCardNumber;
    }

    public void setUserIdentityCardNumber(String userIdentityCardNumber) {
        this.userIdentityCardNumber = userIdentityCardNumber;
    }

    public String getUserRealName() {
        return userRealName;
    }

    public void setUserRealName(String userRealName) {
        this.userRealName = userRealName;
    }
}
