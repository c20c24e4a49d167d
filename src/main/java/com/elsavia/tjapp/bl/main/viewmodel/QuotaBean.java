/*
 * Carries quota and remaining-allowance figures as plain fields with getters and setters on top of
 * BaseEntity. Every value passes through unchanged except the artificial remainder, which is
 * stored as a float but read and written as a long, so it is converted on each access. All other
 * counts are long, and the artificial quota itself is a double.
 */
package com.elsavia.tjapp.bl.main.viewmodel;

import com.elsavia.tjapp.entity.response.BaseEntity;

public class QuotaBean extends BaseEntity {
    private double artificialQuota;
    /**
     * Stored as float while both accessors use long, so every value is converted on the way in and
     * out.
     */
    private float artificialQuotaRemain;
    private long corpEnjoyCard20230630AdvantageRemain;
    private long corpMachineQuotaRemain;
    private long enjoycard20230630AdvantageRemain;
    private long machineQuota;
    private long machineQuotaRemain;
    private long recordAdvantageRemain;

    public double getArtificialQuota() {
        return artificialQuota;
    }

    /**
     * The cast truncates toward zero and drops any fraction, so a stored 2.7f reads back as 2 and
     * -2.7f reads back as -2.
     */
    public long getArtificialQuotaRemain() {
        return (long) artificialQuotaRemain;
    }

    public long getCorpEnjoyCard20230630AdvantageRemain() {
        return corpEnjoyCard20230630AdvantageRemain;
    }

    public long getCorpMachineQuotaRemain() {
        return corpMachineQuotaRemain;
    }

    public long getEnjoycard20230630AdvantageRemain() {
        return enjoycard20230630AdvantageRemain;
    }

    public long getMachineQuota() {
        return machineQuota;
    }

    public long getMachineQuotaRemain() {
        return machineQuotaRemain;
    }

    public long getRecordAdvantageRemain() {
        return recordAdvantageRemain;
    }

    public void setArtificialQuota(double artificialQuota) {
        this.artificialQuota = artificialQuota;
    }

    /**
     * The long widens to float, which holds integers exactly only up to 16,777,216; for example,
     * 16,777,217 is stored and read back as 16,777,216.
     */
    public void setArtificialQuotaRemain(long artificialQuotaRemain) {
        this.artificialQuotaRemain = artificialQuotaRemain;
    }

    public void setCorpEnjoyCard20230630AdvantageRemain(long corpEnjoyCard20230630AdvantageRemain) {
        this.corpEnjoyCard20230630AdvantageRemain = corpEnjoyCard20230630AdvantageRemain;
    }

    public void setCorpMachineQuotaRemain(long corpMachineQuotaRemain) {
        this.corpMachineQuotaRemain = corpMachineQuotaRemain;
    }

    public void setEnjoycard20230630AdvantageRemain(long enjoycard20230630AdvantageRemain) {
        this.enjoycard20230630AdvantageRemain = enjoycard20230630AdvantageRemain;
    }

    public void setMachineQuota(long machineQuota) {
        this.machineQuota = machineQuota;
    }

    public void setMachineQuotaRemain(long machineQuotaRemain) {
        this.machineQuotaRemain = machineQuotaRemain;
    }

    public void setRecordAdvantageRemain(long recordAdvantageRemain) {
        this.recordAdvantageRemain = recordAdvantageRemain;
    }
}
