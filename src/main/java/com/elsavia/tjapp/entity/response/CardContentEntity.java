/*
 * Serializable, read-only card content: an int isDiscount, a discount string and a
 * ProductContent.Detail object, which getDetail returns as the same object, not a copy.
 */
package com.elsavia.tjapp.entity.response;

import java.io.Serializable;

public class CardContentEntity implements Serializable {

    private int isDiscount;

    private String discount;

    private ProductContent.Detail detail;

    public int getIsDiscount() {
        return isDiscount;
    }

    public String getDiscount() {
        return discount;
    }

    public ProductContent.Detail getDetail() {
        return detail;
    }
}
