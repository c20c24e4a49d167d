/*
 * Version-compatibility reply: the latest app version plus a list of VersionCompatible entries.
 */
package com.elsavia.tjapp.entity.response;

import java.io.Serializable;
import java.util.List;

public class M1VersionCompatibilites extends BaseEntity implements Serializable {
    private String latestAppVersion;
    /**
     * Stored and returned by reference, so callers that edit the list change this object; null
     * until set.
     */
    private List<VersionCompatible> list;

    public String getLatestAppVersion() {
        return latestAppVersion;
    }

    public void setLatestAppVersion(String latestAppVersion) {
        this.latestAppVersion = latestAppVersion;
    }

    public List<VersionCompatible> getList() {
        return list;
    }

    public void setList(List<VersionCompatible> list) {
        this.list = list;
    }
}
