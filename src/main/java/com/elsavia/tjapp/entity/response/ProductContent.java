/*
 * Describes a product offer: sell price, channel, a discount value held as a double with its
 * discount text, and a Detail listing quota builders, notes and schedule builder strings. Each
 * level can be built empty and filled through setters, or built in one step through its
 * all-argument constructor. Each QuotaBuilders entry carries duration, quantity, type codes, name
 * and description of one quota.
 */
package com.elsavia.tjapp.entity.response;

import java.util.List;

public class ProductContent {

    private double isDiscount;
    private String discount;
    private String channel;
    private double sellPrice;
    private Detail detail;

    public ProductContent() {
    }

    /**
     * Argument order (sellPrice, channel, detail, isDiscount, discount) differs from field order;
     * sellPrice and isDiscount are both double, so passing them swapped still compiles.
     */
    public ProductContent(double sellPrice, String channel, Detail detail, double isDiscount, String discount) {
        this.sellPrice = sellPrice;
        this.channel = channel;
        this.detail = detail;
        this.isDiscount = isDiscount;
        this.discount = discount;
    }

    public static class Detail {

        private List<QuotaBuilders> quotaBuilders;
        private String notes;
        private List<String> scheduleBuilders;

        /**
         * Stores the given list references directly, so later changes to the caller's lists show
         * through this Detail.
         */
        public Detail(List<QuotaBuilders> quotaBuilders, String notes, List<String> scheduleBuilders) {
            this.quotaBuilders = quotaBuilders;
            this.notes = notes;
            this.scheduleBuilders = scheduleBuilders;
        }

        public Detail() {
        }

        public List<QuotaBuilders> getQuotaBuilders() {
            return quotaBuilders;
        }

        public void setQuotaBuilders(List<QuotaBuilders> quotaBuilders) {
            this.quotaBuilders = quotaBuilders;
        }

        public String getNotes() {
            return notes;
        }

        public void setNotes(String notes) {
            this.notes = notes;
        }

        public List<String> getScheduleBuilders() {
            return scheduleBuilders;
        }

        public void setScheduleBuilders(List<String> scheduleBuilders) {
            this.scheduleBuilders = scheduleBuilders;
        }

        /**
         * One quota in the offer; duration and quantity are long while the three type codes are
         * int.
         */
        public static class QuotaBuilders {
            private long duration;
            private int expireType;
            private int beginType;
            private int type;
            private String name;
            private String description;
            private long quantity;

            /**
             * Parameters run alphabetically rather than in field order; beginType, expireType and
             * type are all int and duration and quantity both long, so a misordered call compiles
             * without error.
             */
            public QuotaBuilders(int beginType, String description, long duration, int expireType, String name, long quantity, int type) {
                this.beginType = beginType;
                this.description = description;
                this.duration = duration;
                this.expireType = expireType;
                this.name = name;
                this.quantity = quantity;
                this.type = type;
            }

            public QuotaBuilders() {
            }

            public long getDuration() {
                return duration;
            }

            public void setDuration(long duration) {
                this.duration = duration;
            }

            public int getExpireType() {
                return expireType;
            }

            public void setExpireType(int expireType) {
                this.expireType = expireType;
            }

            public int getBeginType() {
                return beginType;
            }

            public void setBeginType(int beginType) {
                this.beginType = beginType;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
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

            public long getQuantity() {
                return quantity;
            }

            public void setQuantity(long quantity) {
                this.quantity = quantity;
            }

            /**
             * Assigned by neither constructor nor any setter in this class, so objects built
             * through these constructors read 0 here.
             */
            private int useType;

            public int getUseType() {
                return useType;
            }
        }

    }

    public double getIsDiscount() {
        return isDiscount;
    }

    public void setIsDiscount(double isDiscount) {
        this.isDiscount = isDiscount;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public double getSellPrice() {
        return sellPrice;
    }

    public void setSellPrice(double sellPrice) {
        this.sellPrice = sellPrice;
    }

    public Detail getDetail() {
        return detail;
    }

    public void setDetail(Detail detail) {
        this.detail = detail;
    }
}
