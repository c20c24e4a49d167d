/*
 * Response body for the certification info request. It adds the identity card number and real name
 * to what BaseEntity carries, through plain getters and setters with no validation, and both
 * fields stay null until set.
 */
package com.elsavia.tjapp.bl.careobstacle;

import com.elsavia.tjapp.entity.response.BaseEntity;

public class AuditSuccessEntity extends BaseEntity {
    private String userIdentityCardNumber;
    private String userRealName;

    public String getUserIdentityCardNumber() {
        return userIdentityCardNumber;
    }

    public String getUserRealName() {
        return userRealName;
    }

    public void setUserIdentityCardNumber(String userIdentityCardNumber) {
        this.userIdentityCardNumber = userIdentityCardNumber;
    }

    public void setUserRealName(String userRealName) {
        this.userRealName = userRealName;
    }
}
