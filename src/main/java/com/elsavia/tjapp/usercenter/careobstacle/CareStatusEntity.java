/*
 * Response body for the care status request, adding to BaseEntity a review status, a refusal
 * reason and a refusal detail, all as plain strings with getters and setters.
 */
package com.elsavia.tjapp.usercenter.careobstacle;

import com.elsavia.tjapp.entity.response.BaseEntity;

public class CareStatusEntity extends BaseEntity {

    /**
     * CareObstacleWebActivity branches on this value; a null value makes it navigate nowhere.
     */
    private String reviewStatus;
    private String refuseDetail;
    private String refuseReason;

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
