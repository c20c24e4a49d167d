package com.elsavia.tjapp.entity.response;

import java.util.List;

public class HardCardEntity extends BaseEntity {

    private List<Object> advantages;

    private String snId;

    private int status;

    public List<Object> getAdvantages() {
        return advantages;
    }

    public String getSnId() {
        return snId;
    }

    public int getStatus() {
        return status;
    }
}
