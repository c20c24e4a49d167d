/*
 * Response listing two kinds of entries: third-party tickets and device coupons. Ticket expiry is
 * a string while coupon expiry is a long, so the two need different handling when shown or
 * compared.
 */
package com.elsavia.tjapp.entity.response;

import java.io.Serializable;
import java.util.List;

public class MemberGift extends BaseEntity {

    /**
     * Both lists are null unless filled, so check each one before iterating.
     */
    private List<MemberGift.ThirdPartyTicketListDTOBean> thirdPartyTicketListDTO;

    private List<MemberGift.MDeviceCouponListDTOBean> MDeviceCouponListDTO;

    public List<MemberGift.ThirdPartyTicketListDTOBean> getThirdPartyTicketListDTO() {
        return thirdPartyTicketListDTO;
    }

    public List<MemberGift.MDeviceCouponListDTOBean> getMDeviceCouponListDTO() {
        return MDeviceCouponListDTO;
    }

    /**
     * One device coupon: a long expiry time, a name and an int type.
     */
    public static class MDeviceCouponListDTOBean implements Serializable {
        private long expireTime;
        private String couponName;
        private int couponType;

        public long getExpireTime() {
            return expireTime;
        }

        public String getCouponName() {
            return couponName;
        }

        public int getCouponType() {
            return couponType;
        }
    }

    /**
     * One third-party ticket: an expiry as a string, a name and an int type.
     */
    public static class ThirdPartyTicketListDTOBean implements Serializable {
        private String thirdPartyTicketExpireTime;
        private String thirdPartyTicketName;
        private int thirdPartyTicketType;

        public String getThirdPartyTicketExpireTime() {
            return thirdPartyTicketExpireTime;
        }

        public String getThirdPartyTicketName() {
            return thirdPartyTicketName;
        }

        public int getThirdPartyTicketType() {
            return thirdPartyTicketType;
        }
    }
}
