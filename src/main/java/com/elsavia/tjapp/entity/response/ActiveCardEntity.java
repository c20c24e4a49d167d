/*
 * Response pairing a product card with its payment type, with read-only accessors.
 */
package com.elsavia.tjapp.entity.response;

import java.io.Serializable;

public class ActiveCardEntity implements Serializable {
    private ProductCardEntity param;
    private String payType;

    public ProductCardEntity getParam() {
        return param;
    }

    public String getPayType() {
        return payType;
    }
}
