/*
 * Serializable, read-only holder of a single expectcompletetime string, kept as text.
 */
package com.elsavia.tjapp.entity.response;

import java.io.Serializable;

public class CompleteTimeResponse implements Serializable {

    private String expectcompletetime;

    public String getExpectcompletetime() {
        return expectcompletetime;
    }
}
