/*
 * Wraps a list of GiftEntity items in a BaseEntity subclass; the list stays null until setMlist is
 * called.
 */
package com.elsavia.tjapp.entity.response;

import java.util.List;

public class GiftResultEntity extends BaseEntity {

    List<GiftEntity> mlist;

    public List<GiftEntity> getMlist() {
        return mlist;
    }

    public void setMlist(List<GiftEntity> mlist) {
        this.mlist = mlist;
    }
}
