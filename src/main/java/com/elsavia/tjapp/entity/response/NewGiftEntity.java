/*
 * New-user gift reply: a package price and a list of GiftItem entries, plus its own code and desc
 * fields, with a built-in JSON default in DEF_CONTENT. toString prints all four fields.
 */
package com.elsavia.tjapp.entity.response;

import java.util.List;

public class NewGiftEntity extends BaseEntity {
    /**
     * Default JSON whose top-level keys newUserGiftDTOList and giftPackagePrice match this class's
     * field names. It holds seven gift entries, with giftQuantity values quoted as strings and
     * giftPackagePrice given as the number 110.
     */
    public static final String DEF_CONTENT = "{\"newUserGiftDTOList\":[{\"giftType\":3,\"giftName\":\"机器转文字免费体验\",\"giftDescription\":\"限时15天\",\"giftQuantity\":\"30\",\"giftUnit\":\"分钟\",\"expireTime\":null,\"orderBy\":1},{\"giftType\":1,\"giftName\":\"人工精转优惠券\",\"giftDescription\":\"限时1天\",\"giftQuantity\":\"10\",\"giftUnit\":\"￥\",\"expireTime\":null,\"orderBy\":2},{\"giftType\":2,\"giftName\":\"机器快转优惠券\",\"giftDescription\":\"满1小时可用\",\"giftQuantity\":\"30\",\"giftUnit\":\"分钟\",\"expireTime\":null,\"orderBy\":3},{\"giftType\":2,\"giftName\":\"机器快转优惠券\",\"giftDescription\":\"满1小时可用\",\"giftQuantity\":\"30\",\"giftUnit\":\"分钟\",\"expireTime\":null,\"orderBy\":3},{\"giftType\":2,\"giftName\":\"机器快转优惠券\",\"giftDescription\":\"满2小时可用\",\"giftQuantity\":\"1\",\"giftUnit\":\"小时\",\"expireTime\":null,\"orderBy\":4},{\"giftType\":1,\"giftName\":\"人工精转优惠券\",\"giftDescription\":\"满100元可用\",\"giftQuantity\":\"15\",\"giftUnit\":\"￥\",\"expireTime\":null,\"orderBy\":5},{\"giftType\":1,\"giftName\":\"人工精转优惠券\",\"giftDescription\":\"满300元可用\",\"giftQuantity\":\"35\",\"giftUnit\":\"￥\",\"expireTime\":null,\"orderBy\":6}],\"giftPackagePrice\":110}";

    /**
     * Package-private, unlike code and desc, so other classes in this package can read these two
     * fields directly.
     */
    String giftPackagePrice;
    List<GiftItem> newUserGiftDTOList;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    private String code;
    private String desc;

    /**
     * Overrides the superclass accessor so that it reads the desc field declared in this class.
     */
    @Override
    public String getDesc() {
        return desc;
    }

    @Override
    public void setDesc(String desc) {
        this.desc = desc;
    }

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

    @Override
    public String toString() {
        // Lists newUserGiftDTOList first, then price, code and desc; the list part relies on
        // GiftItem's own toString.
        return "NewGiftEntity{" +
                "newUserGiftDTOList=" + newUserGiftDTOList +
                ", giftPackagePrice='" + giftPackagePrice + '\'' +
                ", code='" + code + '\'' +
                ", desc='" + desc + '\'' +
                '}';
    }
}
