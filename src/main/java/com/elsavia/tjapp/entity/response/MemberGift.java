package com.elsavia.tjapp.entity.response;

import java.io.Serializable;
import java.util.List;

public class MemberGift extends BaseEntity {

    private List<MemberGift.ThirdPartyTicketListDTOBean> thirdPartyTicketListDTO;

    private List<MemberGift.MDeviceCouponListDTOBean> MDeviceCouponListDTO;

    public List<MemberGift.ThirdPartyTicketListDTOBean> getThirdPartyTicketListDTO() {
        return thirdPartyTicketListDTO;
    }

    public List<MemberGift.MDeviceCouponListDTOBean> getMDeviceCouponListDTO() {
        return MDeviceCouponListDTO;
    }

    public static class MDeviceCouponListDTOBean implements Serializable {

    }

    public static class ThirdPartyTicketListDTOBean implements Serializable {

    }
}
