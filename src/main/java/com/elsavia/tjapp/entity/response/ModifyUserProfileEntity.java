/*
 * Profile-change reply carrying one quotaCode object; the field shares its type's name, hence the
 * fully qualified type.
 */
package com.elsavia.tjapp.entity.response;

public class ModifyUserProfileEntity extends BaseEntity {
    private com.elsavia.tjapp.entity.response.quotaCode quotaCode;

    public com.elsavia.tjapp.entity.response.quotaCode getQuotaCode() {
        return quotaCode;
    }

    public void setQuotaCode(quotaCode quotaCode) {
        this.quotaCode = quotaCode;
    }
}
