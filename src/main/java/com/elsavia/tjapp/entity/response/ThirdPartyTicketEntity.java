/*
 * Holds one ticket record: ids, creation, grant and expiry times, status and type codes, an
 * optional gift and a validity flag. Most members are plain accessors. getTicketDoc builds display
 * text from ticketDesc, placing one character per line, and falls back to a string resource when
 * the description is empty. The validity flag starts true and changes only through setValid.
 */
package com.elsavia.tjapp.entity.response;

import com.elsavia.msc.business.utils.StringUtil;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.utils.ResourceUtils;

public class ThirdPartyTicketEntity extends BaseEntity {
    private String bizId;
    private long createTime;
    private long expireTime;
    /**
     * Reuses the GiftBean type nested in CardPayInfoVo rather than a gift type of its own.
     */
    private CardPayInfoVo.GiftBean gift;
    private long grantTime;
    private String id;
    private int productCategory;
    private String storeOrderId;
    private String ticketCode;
    private String ticketDesc;
    private String ticketName;
    private String ticketPassword;
    private int ticketStatus;
    private int ticketType;
    /**
     * Starts true for every new instance, so a ticket counts as valid until setValid(false) is
     * called. The accessors are isValid() and setValid(boolean).
     */
    private boolean isValid = true;

    public String getBizId() {
        return bizId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public CardPayInfoVo.GiftBean getGift() {
        return gift;
    }

    public long getGrantTime() {
        return grantTime;
    }

    public String getId() {
        return id;
    }

    public int getProductCategory() {
        return productCategory;
    }

    public String getStoreOrderId() {
        return storeOrderId;
    }

    public String getTicketCode() {
        return ticketCode;
    }

    public String getTicketDesc() {
        return ticketDesc;
    }

    /**
     * Builds vertical text by putting each character of ticketDesc on its own line. Characters are
     * joined with "\n", with no trailing newline. Example: "ABC" gives "A\nB\nC".
     */
    public String getTicketDoc() {
        String temDoc = "";
        // When StringUtil.isEmpty reports the description empty, the result comes from the
        // resource R.string.member_m1_buyticket instead.
        if (StringUtil.isEmpty(ticketDesc)) {
            temDoc = ResourceUtils.getString(R.string.member_m1_buyticket);
        } else {
            int strLength = ticketDesc.length();
            // One character needs no separator, so it is returned unchanged. The loop below would
            // give the same text.
            if (strLength == 1) {
                temDoc = ticketDesc;
            } else {
                // Walks the description one char at a time, appending each char to the result.
                for (int i = 0; i < strLength; i++) {
                    temDoc += "" + ticketDesc.charAt(i);
                    // A newline is added only between characters, never after the last one. For
                    // "AB" that gives "A\nB".
                    if (i < strLength - 1) {
                        temDoc += "\n";
                    }
                }
            }
        }
        return temDoc;
    }

    public String getTicketName() {
        return ticketName;
    }

    public String getTicketPassword() {
        return ticketPassword;
    }

    public int getTicketStatus() {
        return ticketStatus;
    }

    public int getTicketType() {
        return ticketType;
    }

    public boolean isValid() {
        return isValid;
    }

    public void setBizId(String bizId) {
        this.bizId = bizId;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setGift(CardPayInfoVo.GiftBean gift) {
        this.gift = gift;
    }

    public void setGrantTime(long grantTime) {
        this.grantTime = grantTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setProductCategory(int productCategory) {
        this.productCategory = productCategory;
    }

    public void setStoreOrderId(String storeOrderId) {
        this.storeOrderId = storeOrderId;
    }

    public void setTicketCode(String ticketCode) {
        this.ticketCode = ticketCode;
    }

    public void setTicketDesc(String ticketDesc) {
        this.ticketDesc = ticketDesc;
    }

    public void setTicketName(String ticketName) {
        this.ticketName = ticketName;
    }

    public void setTicketPassword(String ticketPassword) {
        this.ticketPassword = ticketPassword;
    }

    public void setTicketStatus(int ticketStatus) {
        this.ticketStatus = ticketStatus;
    }

    public void setTicketType(int ticketType) {
        this.ticketType = ticketType;
    }

    public void setValid(boolean valid) {
        isValid = valid;
    }
}
