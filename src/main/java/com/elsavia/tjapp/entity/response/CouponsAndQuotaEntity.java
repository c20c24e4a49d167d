/*
 * Pairs two ListEntity values, one for coupons and one for quotas. Unlike the sibling response
 * classes, it does not extend BaseEntity.
 */
package com.elsavia.tjapp.entity.response;

public class CouponsAndQuotaEntity {
   private ListEntity coupons;
   private ListEntity quotas;

  public ListEntity getCoupons() {
    return coupons;
  }

  public ListEntity getQuotas() {
    return quotas;
  }

  public void setCoupons(ListEntity coupons) {
    this.coupons = coupons;
  }

  public void setQuotas(ListEntity quotas) {
    this.quotas = quotas;
  }
}
