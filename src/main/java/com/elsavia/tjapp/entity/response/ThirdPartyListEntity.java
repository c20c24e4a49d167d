package com.elsavia.tjapp.entity.response;

import java.io.Serializable;
import java.util.List;

public class ThirdPartyListEntity implements Serializable {

    private int pageNo;

    private List<ThirdPartyTicketEntity> data;

    private String totalCount;

    public int getPageNo() {
        return pageNo;
    }

    public List<ThirdPartyTicketEntity> getData() {
        return data;
    }

    public String getTotalCount() {
        return totalCount;
    }
}
