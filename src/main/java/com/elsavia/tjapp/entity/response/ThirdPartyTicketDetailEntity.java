/*
 * Read-only detail of one third-party ticket, added to BaseEntity: its type and name, an expiry as
 * a long, delivery fields for address, phone and receiver, a code and password pair, and a list of
 * description lines.
 */
package com.elsavia.tjapp.entity.response;

import java.io.Serializable;
import java.util.List;

public class ThirdPartyTicketDetailEntity extends BaseEntity {

    private int ticketType;

    private String ticketName;

    /**
     * A primitive long, so an absent value reads as 0 rather than null.
     */
    private long expireTime;

    private String addr;

    private String phone;

    private String receiver;

    private String addrDetail;

    private String ticketCode;

    private String ticketPassword;

    private List<String> ticketDesc;

    public int getTicketType() {
        return ticketType;
    }

    public String getTicketName() {
        return ticketName;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public String getAddr() {
        return addr;
    }

    public String getPhone() {
        return phone;
    }

    public String getReceiver() {
        return receiver;
    }

    public String getAddrDetail() {
        return addrDetail;
    }

    public String getTicketCode() {
        return ticketCode;
    }

    public String getTicketPassword() {
        return ticketPassword;
    }

    public List<String> getTicketDesc() {
        return ticketDesc;
    }
}
