/*
 * Serializable result of a benefit validation made of three parts: an ExecResult saying whether
 * benefits suffice and why not, a list of owned Benefit entries, and a SelectedBenefitsInfo naming
 * the chosen benefits and a deduct time. Quantities and times are all Strings, so callers must
 * parse them before doing any arithmetic. The three nested types are static and separate. The
 * outer object only holds references to them, and each is null until set.
 */
package com.elsavia.tjapp.entity;

import java.io.Serializable;
import java.util.List;

public class ValidateRecommend implements Serializable {

    /**
     * A fixed serialVersionUID keeps saved instances readable across compatible changes to the
     * outer class; the nested types have their own.
     */
    private static final long serialVersionUID = 339116499316951554L;
    private ExecResult execResult;
    private List<Benefit> ownedBenefits;
    private SelectedBenefitsInfo selectedBenefitsInfo;

    public ExecResult getExecResult() {
        return execResult;
    }

    public List<Benefit> getOwnedBenefits() {
        return ownedBenefits;
    }

    public SelectedBenefitsInfo getSelectedBenefitsInfo() {
        return selectedBenefitsInfo;
    }

    public void setExecResult(ExecResult execResult) {
        this.execResult = execResult;
    }

    public void setOwnedBenefits(List<Benefit> ownedBenefits) {
        this.ownedBenefits = ownedBenefits;
    }

    public void setSelectedBenefitsInfo(SelectedBenefitsInfo selectedBenefitsInfo) {
        this.selectedBenefitsInfo = selectedBenefitsInfo;
    }

    /**
     * Its fields are public as well as wrapped by accessors, so a direct write skips the setters
     * and has the same effect.
     */
    public static class ExecResult implements Serializable {

        private static final long serialVersionUID = -8973223656227255797L;

        public String benefitsInsufficientReason;
        /**
         * A primitive that defaults to false, so an ExecResult that was never filled reads as
         * insufficient.
         */
        public boolean isBenefitsSufficient;
        public String recommendedPurchaseType;

        public String getBenefitsInsufficientReason() {
            return benefitsInsufficientReason;
        }

        /**
         * getIsBenefitsSufficient and isBenefitsSufficient both return the same field, so either
         * getter name gives the same answer.
         */
        public boolean getIsBenefitsSufficient() {
            return isBenefitsSufficient;
        }

        public String getRecommendedPurchaseType() {
            return recommendedPurchaseType;
        }

        public boolean isBenefitsSufficient() {
            return isBenefitsSufficient;
        }

        public void setBenefitsInsufficientReason(String benefitsInsufficientReason) {
            this.benefitsInsufficientReason = benefitsInsufficientReason;
        }

        /**
         * setBenefitsSufficient and setIsBenefitsSufficient write the same field; whichever runs
         * last wins.
         */
        public void setBenefitsSufficient(boolean benefitsSufficient) {
            isBenefitsSufficient = benefitsSufficient;
        }

        public void setIsBenefitsSufficient(boolean isBenefitsSufficient) {
            this.isBenefitsSufficient = isBenefitsSufficient;
        }

        public void setRecommendedPurchaseType(String recommendedPurchaseType) {
            this.recommendedPurchaseType = recommendedPurchaseType;
        }
    }

    /**
     * Benefit declares no serialVersionUID, so Java computes one from the class shape, and adding
     * or changing members breaks reading older serialized forms.
     */
    public static class Benefit implements Serializable {

        /**
         * The used, idle-remaining and remaining quantities are Strings. A value such as "3" must
         * be parsed before it can be compared or added, and non-numeric text is not rejected here.
         */
        private String accumulateUsedQuantity;
        private String benefitDesc;
        private String benefitId;
        private String benefitName;
        private String benefitTag;
        private String benefitType;
        /**
         * The expiry time is raw text; this class parses no date format.
         */
        private String expireTime;
        private String idleRemainQuantity;
        private String remainQuantity;
        /**
         * A Boolean wrapper, so willExpire has three states: true, false, and null when never set.
         * Unboxing a null value into a boolean throws NullPointerException.
         */
        private Boolean willExpire;

        public String getAccumulateUsedQuantity() {
            return accumulateUsedQuantity;
        }

        public String getBenefitDesc() {
            return benefitDesc;
        }

        public String getBenefitId() {
            return benefitId;
        }

        public String getBenefitName() {
            return benefitName;
        }

        public String getBenefitTag() {
            return benefitTag;
        }

        public String getBenefitType() {
            return benefitType;
        }

        public String getExpireTime() {
            return expireTime;
        }

        public String getIdleRemainQuantity() {
            return idleRemainQuantity;
        }

        public String getRemainQuantity() {
            return remainQuantity;
        }

        public Boolean getWillExpire() {
            return willExpire;
        }

        public void setAccumulateUsedQuantity(String accumulateUsedQuantity) {
            this.accumulateUsedQuantity = accumulateUsedQuantity;
        }

        public void setBenefitDesc(String benefitDesc) {
            this.benefitDesc = benefitDesc;
        }

        public void setBenefitId(String benefitId) {
            this.benefitId = benefitId;
        }

        public void setBenefitName(String benefitName) {
            this.benefitName = benefitName;
        }

        public void setBenefitTag(String benefitTag) {
            this.benefitTag = benefitTag;
        }

        public void setBenefitType(String benefitType) {
            this.benefitType = benefitType;
        }

        public void setExpireTime(String expireTime) {
            this.expireTime = expireTime;
        }

        public void setIdleRemainQuantity(String idleRemainQuantity) {
            this.idleRemainQuantity = idleRemainQuantity;
        }

        public void setRemainQuantity(String remainQuantity) {
            this.remainQuantity = remainQuantity;
        }

        public void setWillExpire(Boolean willExpire) {
            this.willExpire = willExpire;
        }
    }

    /**
     * Like Benefit, it has no serialVersionUID, so its serialized form depends on the exact member
     * layout.
     */
    public static class SelectedBenefitsInfo implements Serializable {

        private String benefitName;
        private String benefitTag;
        private String benefitType;
        /**
         * The deduct time is kept as text with no unit or format enforced here.
         */
        private String deductTime;
        /**
         * The ID list is stored and returned by reference, so callers that change it also change
         * this object.
         */
        private List<String> selectedBenefitsIds;

        public String getBenefitName() {
            return benefitName;
        }

        public String getBenefitTag() {
            return benefitTag;
        }

        public String getBenefitType() {
            return benefitType;
        }

        public String getDeductTime() {
            return deductTime;
        }

        public List<String> getSelectedBenefitsIds() {
            return selectedBenefitsIds;
        }

        public void setBenefitName(String benefitName) {
            this.benefitName = benefitName;
        }

        public void setBenefitTag(String benefitTag) {
            this.benefitTag = benefitTag;
        }

        public void setBenefitType(String benefitType) {
            this.benefitType = benefitType;
        }

        public void setDeductTime(String deductTime) {
            this.deductTime = deductTime;
        }

        public void setSelectedBenefitsIds(List<String> selectedBenefitsIds) {
            this.selectedBenefitsIds = selectedBenefitsIds;
        }
    }
}
