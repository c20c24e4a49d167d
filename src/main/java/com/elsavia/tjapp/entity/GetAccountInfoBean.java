/*
 * Serializable, read-only account data: realName and localPmi strings, both null unless filled
 * reflectively.
 */
package com.elsavia.tjapp.entity;

import java.io.Serializable;

public class GetAccountInfoBean implements Serializable {

    private String realName;

    private String localPmi;

    public String getRealName() {
        return realName;
    }

    public String getLocalPmi() {
        return localPmi;
    }
}
