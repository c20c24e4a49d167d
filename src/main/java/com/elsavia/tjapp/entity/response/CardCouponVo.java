/*
 * Wraps a list of CouponVo results in a BaseEntity subclass; the package-private list stays null
 * until setResult is called.
 */
package com.elsavia.tjapp.entity.response;

import java.util.List;

public class CardCouponVo extends BaseEntity {
    List<CouponVo> result;

    public List<CouponVo> getResult() {
        return result;
    }

    public void setResult(List<CouponVo> result) {
        this.result = result;
    }
}
