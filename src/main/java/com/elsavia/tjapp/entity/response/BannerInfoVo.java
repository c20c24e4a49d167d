/*
 * Holds a list of banner records, each a plain set of strings and int flags with getters and
 * setters. No field is checked or defaulted except HandleSource, so banners and every string stay
 * null until set.
 */
package com.elsavia.tjapp.entity.response;

import java.util.List;

public class BannerInfoVo extends BaseEntity {
    /**
     * Returned as stored, with no empty-list default, so callers must handle null.
     */
    private List<Bannerinfo> banners;

    public List<Bannerinfo> getBanners() {
        return banners;
    }

    public void setBanners(List<Bannerinfo> banners) {
        this.banners = banners;
    }

    public static class Bannerinfo {
        private String bannerTitle;
        private String subTitle;
        private String bannerUrl;
        private String bannerDetailsUrl;
        /**
         * The two enable fields are ints, not booleans, and their values pass through unchanged
         * with no range check.
         */
        private int isEnableBannerDetails;
        private int isEnableBanner;
        private String buriedPoint;
        private String buriedPointName;
        /**
         * This capitalised field is the only one with an initializer, so it reads 0 on a new
         * object until setHandleSource runs.
         */
        private int HandleSource = 0;

        public String getBannerDetailsUrl() {
            return bannerDetailsUrl;
        }

        public String getBannerTitle() {
            return bannerTitle;
        }

        public String getBannerUrl() {
            return bannerUrl;
        }

        public String getBuriedPoint() {
            return buriedPoint;
        }

        public String getBuriedPointName() {
            return buriedPointName;
        }

        public int getHandleSource() {
            return HandleSource;
        }

        public int getIsEnableBanner() {
            return isEnableBanner;
        }

        public int getIsEnableBannerDetails() {
            return isEnableBannerDetails;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public void setBannerDetailsUrl(String bannerDetailsUrl) {
            this.bannerDetailsUrl = bannerDetailsUrl;
        }

        public void setBannerTitle(String bannerTitle) {
            this.bannerTitle = bannerTitle;
        }

        public void setBannerUrl(String bannerUrl) {
            this.bannerUrl = bannerUrl;
        }

        public void setBuriedPoint(String buriedPoint) {
            this.buriedPoint = buriedPoint;
        }

        public void setBuriedPointName(String buriedPointName) {
            this.buriedPointName = buriedPointName;
        }

        /**
         * The parameter differs from the field only in case, which lets the assignment leave out
         * this.
         */
        public void setHandleSource(int handleSource) {
            HandleSource = handleSource;
        }

        public void setIsEnableBanner(int isEnableBanner) {
            this.isEnableBanner = isEnableBanner;
        }

        public void setIsEnableBannerDetails(int isEnableBannerDetails) {
            this.isEnableBannerDetails = isEnableBannerDetails;
        }

        public void setSubTitle(String subTitle) {
            this.subTitle = subTitle;
        }
    }
}
