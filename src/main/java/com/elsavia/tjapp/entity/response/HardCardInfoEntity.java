/*
 * Response describing what a card grants, in three optional parts: quota content, coupon content
 * and a cloud-space grant. Quota and coupon content each split into a list of scheduled grants and
 * a list of direct grants, held in nested static classes. Most members only store values as
 * received. The only logic is the expiry-text pair in QuotaBuildersBean: getExtime rewrites
 * whole-year day counts into years, and otherwise hands off to getExpireTimeStr. Any part or list
 * that is never set stays null, so callers check before reading it.
 */
package com.elsavia.tjapp.entity.response;

import java.util.List;

public class HardCardInfoEntity extends BaseEntity {

    /**
     * Each of the three parts is null until its setter is called; the getters return the stored
     * object itself.
     */
    private QuotaContentBean quotaContent;
    private CouponContentBean couponContent;
    private CloudSpaceBuilderBean cloudSpaceBuilder;

    public QuotaContentBean getQuotaContent() {
        return quotaContent;
    }

    public void setQuotaContent(QuotaContentBean quotaContent) {
        this.quotaContent = quotaContent;
    }

    public CouponContentBean getCouponContent() {
        return couponContent;
    }

    public void setCouponContent(CouponContentBean couponContent) {
        this.couponContent = couponContent;
    }

    public CloudSpaceBuilderBean getCloudSpaceBuilder() {
        return cloudSpaceBuilder;
    }

    public void setCloudSpaceBuilder(CloudSpaceBuilderBean cloudSpaceBuilder) {
        this.cloudSpaceBuilder = cloudSpaceBuilder;
    }

    /**
     * Groups the scheduled quota grants and the direct quota grants; the two lists are independent
     * and either may be null.
     */
    public static class QuotaContentBean {
        /**
         * The getter returns this list reference itself, not a copy, so changes made through it
         * are seen by every holder of this bean.
         */
        private List<ScheduleBuildersBean> scheduleBuilders;
        private List<QuotaBuildersBean> quotaBuilders;

        public List<QuotaBuildersBean> getQuotaBuilders() {
            return quotaBuilders;
        }

        public List<ScheduleBuildersBean> getScheduleBuilders() {
            return scheduleBuilders;
        }

        public void setScheduleBuilders(List<ScheduleBuildersBean> scheduleBuilders) {
            this.scheduleBuilders = scheduleBuilders;
        }

        public void setQuotaBuilders(List<QuotaBuildersBean> quotaBuilders) {
            this.quotaBuilders = quotaBuilders;
        }

        /**
         * One scheduled quota grant. All its int fields are codes or counts held as received; no
         * method in this class reads one field to compute another.
         */
        public static class ScheduleBuildersBean {

            /**
             * quotaExpireDuration and quotaExpireType are stored only; unlike QuotaBuildersBean,
             * this class builds no expiry text from them.
             */
            private int quotaExpireDuration;
            private int endType;
            private String name;
            private String description;
            private int givingPeriodDuration;
            private int endDuration;
            /**
             * Plain int, which defaults to 0 when the value is never set.
             */
            private int quantity;
            private int givingMode;
            private int beginType;
            private int aggregateType;
            private int quotaType;
            private int quotaExpireType;

            public int getQuotaType() {
                return quotaType;
            }

            public void setQuotaType(int quotaType) {
                this.quotaType = quotaType;
            }

            public int getQuantity() {
                return quantity;
            }

            public void setQuantity(int quantity) {
                this.quantity = quantity;
            }

            public int getQuotaExpireDuration() {
                return quotaExpireDuration;
            }

            public void setQuotaExpireDuration(int quotaExpireDuration) {
                this.quotaExpireDuration = quotaExpireDuration;
            }

            public int getEndType() {
                return endType;
            }

            public void setEndType(int endType) {
                this.endType = endType;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public int getGivingPeriodDuration() {
                return givingPeriodDuration;
            }

            public void setGivingPeriodDuration(int givingPeriodDuration) {
                this.givingPeriodDuration = givingPeriodDuration;
            }

            public int getEndDuration() {
                return endDuration;
            }

            public void setEndDuration(int endDuration) {
                this.endDuration = endDuration;
            }


            public int getGivingMode() {
                return givingMode;
            }

            public void setGivingMode(int givingMode) {
                this.givingMode = givingMode;
            }

            public int getBeginType() {
                return beginType;
            }

            public void setBeginType(int beginType) {
                this.beginType = beginType;
            }

            public int getAggregateType() {
                return aggregateType;
            }

            public void setAggregateType(int aggregateType) {
                this.aggregateType = aggregateType;
            }

            public int getQuotaExpireType() {
                return quotaExpireType;
            }

            public void setQuotaExpireType(int quotaExpireType) {
                this.quotaExpireType = quotaExpireType;
            }
        }

        /**
         * One direct quota grant. Its expireType and duration drive the two expiry-text methods at
         * the end of the class.
         */
        public static class QuotaBuildersBean {

            private String name;
            private String description;
            private int quantity;
            private int type;
            /**
             * Read together with expireType: a count of days, months or years, depending on the
             * type.
             */
            private int duration;
            private int expireType;//-	使用期限类型 1 永久有效  2 n天 3 n月 4 n年

            /**
             * Accessors for beginType come before the field itself; Java allows this, and with no
             * initializer the field still defaults to 0.
             */
            public int getBeginType() {
                return beginType;
            }

            public void setBeginType(int beginType) {
                this.beginType = beginType;
            }

            private int beginType;//-	使用起始类型 0 发放  1 固定时间


            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public int getDuration() {
                return duration;
            }

            public void setDuration(int duration) {
                this.duration = duration;
            }

            public int getExpireType() {
                return expireType;
            }

            public void setExpireType(int expireType) {
                this.expireType = expireType;
            }


            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getQuantity() {
                return quantity;
            }

            public void setQuantity(int quantity) {
                this.quantity = quantity;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            /**
             * Builds the text from expireType and duration. Example: type 3 with duration 6 gives
             * "领取后6月". Type 1 ignores duration.
             */
            public String getExpireTimeStr() {
                String result = "";
                // expireType is an int here, so there is no parsing; 0 or any value outside 1 to 4
                // returns "".
                switch (expireType) {
                    case 1://永久
                        result = "永久有效";
                        break;
                    case 2:
                        result = "领取后" + duration + "日";
                        break;
                    case 3:
                        result = "领取后" + duration  + "月";

                        break;
                    case 4:
                        result = "领取后" + duration + "年";

                        break;
                }
                return result;
            }

            /**
             * For expireType 2, a whole number of years is shown in years: duration 730 gives
             * "领取后2年". Other day counts (30 gives "领取后30日", 400 gives "领取后400日") and other
             * types fall through to getExpireTimeStr.
             */
            public String getExtime() {
                String result = "";
                // The check accepts duration 0, giving "领取后0年", and negative multiples of 365:
                // duration -365 gives "领取后-1年".
                if (expireType == 2 && duration % 365 == 0) {
                    result = "领取后" + duration / 365 + "年";
                } else {
                    // Types 1, 3 and 4, and type 2 durations that are not multiples of 365, use
                    // the standard text unchanged.
                    result = getExpireTimeStr();
                }
                return result;
            }
        }
    }

    /**
     * Groups scheduled coupon grants and direct coupon grants; as with the quota content, each
     * list is null until set, and its getter returns the same reference.
     */
    public static class CouponContentBean {
        private List<CouponScheduleBuildersBean> couponScheduleBuilders;
        private List<CouponBuildersBean> couponBuilders;

        public List<CouponScheduleBuildersBean> getCouponScheduleBuilders() {
            return couponScheduleBuilders;
        }

        public void setCouponScheduleBuilders(List<CouponScheduleBuildersBean> couponScheduleBuilders) {
            this.couponScheduleBuilders = couponScheduleBuilders;
        }

        public List<CouponBuildersBean> getCouponBuilders() {
            return couponBuilders;
        }

        public void setCouponBuilders(List<CouponBuildersBean> couponBuilders) {
            this.couponBuilders = couponBuilders;
        }

        /**
         * One scheduled coupon grant, stored field by field with no derived values.
         */
        public static class CouponScheduleBuildersBean {

            /**
             * couponDuration and couponExpireType mirror the duration and expireType of
             * QuotaBuildersBean, but nothing here turns them into text.
             */
            private int couponDuration;
            private String name;
            private String description;
            private int couponExpireType;
            private int endDuration;
            private int endType;
            private int givingMode;
            private int beginType;
            private int couponBeginType;
            /**
             * paDesc and paId are kept side by side in both coupon beans, and neither is checked
             * against the other.
             */
            private String paDesc;
            private int couponType;

            public int getEndType() {
                return endType;
            }

            public void setEndType(int endType) {
                this.endType = endType;
            }

            public int getCouponExpireType() {
                return couponExpireType;
            }

            public void setCouponExpireType(int couponExpireType) {
                this.couponExpireType = couponExpireType;
            }

            public int getCouponDuration() {
                return couponDuration;
            }

            public void setCouponDuration(int couponDuration) {
                this.couponDuration = couponDuration;
            }

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public int getCouponBeginType() {
                return couponBeginType;
            }

            public void setCouponBeginType(int couponBeginType) {
                this.couponBeginType = couponBeginType;
            }

            public int getEndDuration() {
                return endDuration;
            }

            public void setEndDuration(int endDuration) {
                this.endDuration = endDuration;
            }

            public int getGivingMode() {
                return givingMode;
            }

            public void setGivingMode(int givingMode) {
                this.givingMode = givingMode;
            }

            public int getBeginType() {
                return beginType;
            }

            public void setBeginType(int beginType) {
                this.beginType = beginType;
            }


            public String getPaDesc() {
                return paDesc;
            }

            public void setPaDesc(String paDesc) {
                this.paDesc = paDesc;
            }

            public int getCouponType() {
                return couponType;
            }

            public void setCouponType(int couponType) {
                this.couponType = couponType;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            /**
             * Declared after the accessors; with no initializers their position has no effect, and
             * both default to 0.
             */
            private int paId;
            private int givingPeriodDuration;

            public int getPaId() {
                return paId;
            }

            public void setPaId(int paId) {
                this.paId = paId;
            }

            public int getGivingPeriodDuration() {
                return givingPeriodDuration;
            }

            public void setGivingPeriodDuration(int givingPeriodDuration) {
                this.givingPeriodDuration = givingPeriodDuration;
            }
        }

        /**
         * One direct coupon grant. Its expireType, duration and beginType are stored only, with no
         * text helper like the one in QuotaBuildersBean.
         */
        public static class CouponBuildersBean {

            /**
             * Defaults to 0 when the value is never set, so 0 cannot be told apart from a missing
             * duration.
             */
            private int duration;
            private String paDesc;
            private int expireType;
            private String name;
            private int paId;
            private String description;
            private int type;
            private int beginType;

            public int getDuration() {
                return duration;
            }

            public void setDuration(int duration) {
                this.duration = duration;
            }

            public String getPaDesc() {
                return paDesc;
            }

            public void setPaDesc(String paDesc) {
                this.paDesc = paDesc;
            }

            public int getExpireType() {
                return expireType;
            }

            public void setExpireType(int expireType) {
                this.expireType = expireType;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getPaId() {
                return paId;
            }

            public void setPaId(int paId) {
                this.paId = paId;
            }

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public int getBeginType() {
                return beginType;
            }

            public void setBeginType(int beginType) {
                this.beginType = beginType;
            }
        }
    }

    /**
     * A single cloud-space grant, not a list, so at most one such grant is held per card.
     */
    public static class CloudSpaceBuilderBean {

        /**
         * Stored as a long with no unit conversion in this class.
         */
        private long size;
        private String description;
        /**
         * givingPeriodDuration and givingMode are int codes held as received; nothing here
         * interprets them.
         */
        private int givingPeriodDuration;
        private int givingMode;

        public long getSize() {
            return size;
        }

        public void setSize(long size) {
            this.size = size;
        }

        public int getGivingPeriodDuration() {
            return givingPeriodDuration;
        }

        public void setGivingPeriodDuration(int givingPeriodDuration) {
            this.givingPeriodDuration = givingPeriodDuration;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public int getGivingMode() {
            return givingMode;
        }

        public void setGivingMode(int givingMode) {
            this.givingMode = givingMode;
        }
    }
}
