/*
 * Server result through BaseEntity that adds an int corp id, readable and writable, and an int
 * account type that is set-only.
 */
package com.elsavia.tjapp.entity.response;

public class CorpInfoVo extends BaseEntity {

    private int corpId;

    private int accountType;

    public int getCorpId() {
        return corpId;
    }

    public void setCorpId(int corpId) {
        this.corpId = corpId;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }
}
