/*
 * Selectable list item that is also a server result through BaseEntity, so it carries a return
 * code and description beside its id, name, selected flag and desc text.
 */
package com.elsavia.tjapp.entity.request;

import com.elsavia.tjapp.entity.response.BaseEntity;

public class AdapterItem extends BaseEntity {

    private String id;

    private String name;

    private boolean selected;

    private String desc;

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

    public AdapterItem() {
    }

    public AdapterItem(String name, boolean selected, String desc) {
        this.name = name;
        this.selected = selected;
        this.desc = desc;
    }

    /**
     * Reuses the three-argument constructor and then sets id, which that constructor leaves null.
     */
    public AdapterItem(String name, boolean selected, String desc, String id) {
        this(name, selected, desc);
        this.id = id;
    }
}
