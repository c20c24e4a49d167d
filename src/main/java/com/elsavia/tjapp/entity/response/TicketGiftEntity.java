/*
 * Carries a preferential name and a ticket type, both as strings, through plain accessors with no
 * checks. Here ticketType is text, while ThirdPartyTicketEntity keeps its ticket type as an int.
 */
package com.elsavia.tjapp.entity.response;

public class TicketGiftEntity extends BaseEntity {
    private String preferentialName;
    private String ticketType;

    public String getPreferentialName() {
        return preferentialName;
    }

    public String getTicketType() {
        return ticketType;
    }

    public void setPreferentialName(String preferentialName) {
        this.preferentialName = preferentialName;
    }

    public void setTicketType(String ticketType) {
        this.ticketType = ticketType;
    }
}
