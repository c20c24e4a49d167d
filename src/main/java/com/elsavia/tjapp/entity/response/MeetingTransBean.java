/*
 * Response holding one int named available on top of the base response fields.
 */
package com.elsavia.tjapp.entity.response;

public class MeetingTransBean extends BaseEntity {

    private int available;

    public int getAvailable() {
        return available;
    }
}
