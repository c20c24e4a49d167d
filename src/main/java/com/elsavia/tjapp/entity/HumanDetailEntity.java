/*
 * Serializable holder for a list of HuamGiftEntity named quotaBuilders, stored by reference and
 * null until set.
 */
package com.elsavia.tjapp.entity;

import java.io.Serializable;
import java.util.List;

public class HumanDetailEntity implements Serializable {
    private List<HuamGiftEntity> quotaBuilders;

    public List<HuamGiftEntity> getQuotaBuilders() {
        return quotaBuilders;
    }

    public void setQuotaBuilders(List<HuamGiftEntity> quotaBuilders) {
        this.quotaBuilders = quotaBuilders;
    }
}
