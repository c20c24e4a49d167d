/*
 * Serializable request that names an audio source, a client-reported duration and a validation
 * type, and nests a ValidateBenefitRequestDTO holding benefit IDs and their type. Callers fill it
 * through setters. The nested DTO is stored by reference, so later changes to it or to its ID list
 * show through this request.
 */
package com.elsavia.tjapp.entity;

import java.io.Serializable;
import java.util.List;

public class ValidateBenefitRequest implements Serializable {

    /**
     * A fixed serialVersionUID keeps the serialized form readable across compatible field changes;
     * change it only when the layout becomes incompatible.
     */
    private static final long serialVersionUID = -8354377653459464724L;

    private String audioFrom;
    /**
     * The duration is kept as text, so this class does no parsing and no range check.
     */
    private String clientReportedOriginalDuration;
    private ValidateBenefitRequestDTO validateBenefitsDTO;
    private String validateBenefitsType;

    public String getAudioFrom() {
        return audioFrom;
    }

    public String getClientReportedOriginalDuration() {
        return clientReportedOriginalDuration;
    }

    public ValidateBenefitRequestDTO getValidateBenefitsDTO() {
        return validateBenefitsDTO;
    }

    public String getValidateBenefitsType() {
        return validateBenefitsType;
    }

    public void setAudioFrom(String audioFrom) {
        this.audioFrom = audioFrom;
    }

    public void setClientReportedOriginalDuration(String clientReportedOriginalDuration) {
        this.clientReportedOriginalDuration = clientReportedOriginalDuration;
    }

    public void setValidateBenefitsDTO(ValidateBenefitRequestDTO validateBenefitsDTO) {
        this.validateBenefitsDTO = validateBenefitsDTO;
    }

    public void setValidateBenefitsType(String validateBenefitsType) {
        this.validateBenefitsType = validateBenefitsType;
    }

    /**
     * Static nested type, so it can be built and serialized without an outer instance; it has its
     * own serialVersionUID.
     */
    public static class ValidateBenefitRequestDTO implements Serializable {

        private static final long serialVersionUID = 711672673623103187L;

        /**
         * The list is stored as given and not copied; null and empty lists pass through unchecked.
         */
        private List<String> benefitIds;
        private String benefitType;

        public List<String> getBenefitIds() {
            return benefitIds;
        }

        public String getBenefitType() {
            return benefitType;
        }

        public void setBenefitIds(List<String> benefitIds) {
            this.benefitIds = benefitIds;
        }

        public void setBenefitType(String benefitType) {
            this.benefitType = benefitType;
        }
    }
}
