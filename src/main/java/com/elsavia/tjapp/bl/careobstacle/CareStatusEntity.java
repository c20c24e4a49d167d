/*
 * Reply to the care status request, adding refusal detail, refusal reason and review status
 * strings to BaseEntity's common fields; CareObstacleWebActivity reads only reviewStatus, to pick
 * the next screen.
 */
package com.elsavia.tjapp.bl.careobstacle;

import com.elsavia.tjapp.entity.response.BaseEntity;

public class CareStatusEntity extends BaseEntity {

    private String refuseDetail;

    private String refuseReason;

    /**
     * Kept as a string code; navigateByStatus compares it with "0" through "5".
     */
    private String reviewStatus;

    public String getRefuseDetail() {
        return refuseDetail;
    }

    public String getRefuseReason() {
        return refuseReason;
    }

    public String getReviewStatus() {
        return reviewStatus;
    }

    public void setRefuseDetail(String refuseDetail) {
        this.refuseDetail = refuseDetail;
    }

    public void setRefuseReason(String refuseReason) {
        this.refuseReason = refuseReason;
    }

    public void setReviewStatus(String reviewStatus) {
        this.reviewStatus = reviewStatus;
    }
}
