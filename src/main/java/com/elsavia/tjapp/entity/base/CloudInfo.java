/*
 * Holds one cloud entry keyed by useid, with a web file id and an integer status. DbExtraInfo
 * finds these entries by useid and changes their status in place.
 */
package com.elsavia.tjapp.entity.base;

import java.io.Serializable;

public class CloudInfo implements Serializable {
    String useid;
    String webfileid;
    int status;

    public int getStatus() {
        return status;
    }

    public String getUseid() {
        return useid;
    }

    public String getWebfileid() {
        return webfileid;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUseid(String useid) {
        this.useid = useid;
    }

    public void setWebfileid(String webfileid) {
        this.webfileid = webfileid;
    }
}
