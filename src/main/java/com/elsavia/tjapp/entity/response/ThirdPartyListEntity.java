/*
 * One page of third-party tickets: the page number, that page's entries and the overall total
 * count, all read-only since no setters exist.
 */
package com.elsavia.tjapp.entity.response;

import java.io.Serializable;
import java.util.List;

public class ThirdPartyListEntity implements Serializable {

    private int pageNo;

    private List<ThirdPartyTicketEntity> data;

    private int totalCount;

    public int getPageNo() {
        return pageNo;
    }

    public List<ThirdPartyTicketEntity> getData() {
        return data;
    }

    public int getTotalCount() {
        return totalCount;
    }
}
