/*
 * Response holding a count and a list of RtOrderEntity results.
 */
package com.elsavia.tjapp.entity.response;

import java.util.List;

public class RTOrdersEntity extends BaseEntity {

    /**
     * Stored apart from result and not derived from its size, so the two can differ.
     */
    private int count;

    private List<RtOrderEntity> result;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<RtOrderEntity> getResult() {
        return result;
    }

    public void setResult(List<RtOrderEntity> result) {
        this.result = result;
    }
}
