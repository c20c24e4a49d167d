package com.elsavia.tjapp.entity.request;

import com.elsavia.tjapp.entity.response.BaseEntity;

public class AdapterItem extends BaseEntity {

    private String id;

    private String name;

    private boolean selected;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
    // TODO-CTORS ["String,boolean,String"]
}
