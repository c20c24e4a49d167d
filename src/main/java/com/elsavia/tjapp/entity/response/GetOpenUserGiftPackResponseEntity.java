/*
 * Response holding two flags, isExist and isOpen, each stored as the String "1" or "0" rather than
 * a boolean. Nothing here converts them, and each is null when never set.
 */
package com.elsavia.tjapp.entity.response;

public class GetOpenUserGiftPackResponseEntity extends BaseEntity {

    /**
     * isExist  1 ：存在 0：不存在
     */
    private String isExist;
    /**
     * isOpen  1 ：开通 0：未开通
     */
    private String isOpen;

    public String getIsExist() {
        return isExist;
    }

    public void setIsExist(String isExist) {
        this.isExist = isExist;
    }

    public String getIsOpen() {
        return isOpen;
    }

    public void setIsOpen(String isOpen) {
        this.isOpen = isOpen;
    }

}
