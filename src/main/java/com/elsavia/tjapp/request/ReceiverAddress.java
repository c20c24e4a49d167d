package com.elsavia.tjapp.request;

import java.io.Serializable;

/**
 * Where a gift is sent: the receiver's name and phone, the city and the street address. It is the
 * JSON body of GiftService.getGift.
 */
public class ReceiverAddress implements Serializable {
    private String receiver;
    private String phone;
    private String addr;
    private String addrDetail;

    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getAddrDetail() {
        return addrDetail;
    }

    public void setAddrDetail(String addrDetail) {
        this.addrDetail = addrDetail;
    }
}
