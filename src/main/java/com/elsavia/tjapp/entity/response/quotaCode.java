/*
 * Holds a code, added to BaseEntity; it has a setter but no getter.
 */
package com.elsavia.tjapp.entity.response;

public class quotaCode extends BaseEntity {

    private String code;

    public void setCode(String code) {
        this.code = code;
    }
}
