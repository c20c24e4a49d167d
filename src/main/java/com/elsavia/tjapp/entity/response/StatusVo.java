/*
 * Mutable pair of a count and a list of integer status codes; the class does not check that count
 * equals the list size.
 */
package com.elsavia.tjapp.entity.response;

import java.io.Serializable;
import java.util.List;

public class StatusVo implements Serializable {

    private int count;

    private List<Integer> status;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<Integer> getStatus() {
        return status;
    }

    public void setStatus(List<Integer> status) {
        this.status = status;
    }
}
