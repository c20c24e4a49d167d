/*
 * Holds quota totals and remaining balances as a plain bean on top of BaseEntity, with one getter
 * and setter per field and no other logic. The one exception is artificialQuotaRemain, which is
 * stored as a float while its getter and setter both use long.
 */
package com.elsavia.tjapp.main.viewmodel;

import com.elsavia.tjapp.entity.response.BaseEntity;

public class QuotaBean extends BaseEntity {
  private long machineQuota;
  private long machineQuotaRemain;
  private long corpMachineQuotaRemain;
  /**
   * Stored and returned as a double, so unlike artificialQuotaRemain below it passes through its
   * accessors with no conversion.
   */
  private double artificialQuota;
  /**
   * Kept as a float, although getArtificialQuotaRemain and setArtificialQuotaRemain both use long,
   * so every read and every write through them converts between float and long.
   */
  private float artificialQuotaRemain;
  private long recordAdvantageRemain;
  private long enjoycard20230630AdvantageRemain;
  private long corpEnjoyCard20230630AdvantageRemain;

  public long getRecordAdvantageRemain() {
    return recordAdvantageRemain;
  }

  public void setRecordAdvantageRemain(long recordAdvantageRemain) {
    this.recordAdvantageRemain = recordAdvantageRemain;
  }

  public long getMachineQuotaRemain() {
    return machineQuotaRemain;
  }

  public void setMachineQuotaRemain(long machineQuotaRemain) {
    this.machineQuotaRemain = machineQuotaRemain;
  }

  public long getCorpMachineQuotaRemain() {
    return corpMachineQuotaRemain;
  }

  public void setCorpMachineQuotaRemain(long corpMachineQuotaRemain) {
    this.corpMachineQuotaRemain = corpMachineQuotaRemain;
  }

  public long getMachineQuota() {
    return machineQuota;
  }

  public void setMachineQuota(long machineQuota) {
    this.machineQuota = machineQuota;
  }

  public double getArtificialQuota() {
    return artificialQuota;
  }

  public void setArtificialQuota(double artificialQuota) {
    this.artificialQuota = artificialQuota;
  }

  /**
   * The cast truncates toward zero, so a stored 2.9f is returned as 2 and -1.5f as -1.
   */
  public long getArtificialQuotaRemain() { return (long) artificialQuotaRemain; }

  public void setArtificialQuotaRemain(long artificialQuotaRemain) {
    // The long argument is widened to float on assignment.
    this.artificialQuotaRemain = artificialQuotaRemain;
  }

  public long getEnjoycard20230630AdvantageRemain() {
    return enjoycard20230630AdvantageRemain;
  }

  public void setEnjoycard20230630AdvantageRemain(long enjoycard20230630AdvantageRemain) {
    this.enjoycard20230630AdvantageRemain = enjoycard20230630AdvantageRemain;
  }

  public long getCorpEnjoyCard20230630AdvantageRemain() {
    return corpEnjoyCard20230630AdvantageRemain;
  }

  public void setCorpEnjoyCard20230630AdvantageRemain(
      long corpEnjoyCard20230630AdvantageRemain) {
    this.corpEnjoyCard20230630AdvantageRemain = corpEnjoyCard20230630AdvantageRemain;
  }

}
