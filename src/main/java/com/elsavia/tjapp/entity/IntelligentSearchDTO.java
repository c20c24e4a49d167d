/*
 * Wraps a single list of IntelligentSearchBean items under ws, which is read and replaced only
 * through getWs and setWs.
 */
package com.elsavia.tjapp.entity;

import java.io.Serializable;
import java.util.List;

public class IntelligentSearchDTO implements Serializable {
    private List<IntelligentSearchBean> ws;

    public List<IntelligentSearchBean> getWs() {
        return ws;
    }

    public void setWs(List<IntelligentSearchBean> ws) {
        this.ws = ws;
    }
}
