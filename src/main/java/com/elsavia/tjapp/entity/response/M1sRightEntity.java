/*
 * Response carrying a list of right strings, which is null unless filled or set.
 */
package com.elsavia.tjapp.entity.response;

import java.util.List;

public class M1sRightEntity extends BaseEntity {

    private List<String> rights;

    public List<String> getRights() {
        return rights;
    }

    public void setRights(List<String> rights) {
        this.rights = rights;
    }
}
