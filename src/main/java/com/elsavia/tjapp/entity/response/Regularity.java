/*
 * Holds a single serializable flag that tells whether scheduled transfer is supported; it is false
 * until set.
 */
package com.elsavia.tjapp.entity.response;

import java.io.Serializable;

/**
 * <p>定时转写相关实体类
 *
 */
public class Regularity implements Serializable {

    /*true  支持定时转出，false 不支持定时转出*/
    private boolean supportRegularity;

    public boolean isSupportRegularity() {
        return supportRegularity;
    }

    public void setSupportRegularity(boolean supportRegularity) {
        this.supportRegularity = supportRegularity;
    }
}
