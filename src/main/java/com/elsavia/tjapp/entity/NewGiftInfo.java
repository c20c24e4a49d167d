package com.elsavia.tjapp.entity;

import com.elsavia.tjapp.entity.response.GiftItem;

import java.util.List;

/**
 * The new-user gift pack (biz of activity/newUserGift): its price and the gifts it holds, as the
 * old "my" tab's gift dialog shows them.
 */
public class NewGiftInfo {
    private String giftPackagePrice;
    private List<GiftItem> newUserGiftDTOList;

    public String getGiftPackagePrice() {
        return giftPackagePrice;
    }

    public void setGiftPackagePrice(String giftPackagePrice) {
        this.giftPackagePrice = giftPackagePrice;
    }

    public List<GiftItem> getNewUserGiftDTOList() {
        return newUserGiftDTOList;
    }

    public void setNewUserGiftDTOList(List<GiftItem> newUserGiftDTOList) {
        this.newUserGiftDTOList = newUserGiftDTOList;
    }
}
