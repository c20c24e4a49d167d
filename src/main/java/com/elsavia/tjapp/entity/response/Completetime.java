/*
 * Holds an expected completion time as a string, and this class does not parse it.
 */
package com.elsavia.tjapp.entity.response;

public class Completetime extends BaseEntity {
    /**
     * Starts as an empty string rather than null, so getExpectcompletetime returns "" until a
     * value is set; passing null to the setter still stores null.
     */
    private String expectcompletetime = "";

    public String getExpectcompletetime() {
        return expectcompletetime;
    }

    public void setExpectcompletetime(String expectcompletetime) {
        this.expectcompletetime = expectcompletetime;
    }
}
