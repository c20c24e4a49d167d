/*
 * Pairs a version string with a time string, both stored as given.
 */
package com.elsavia.tjapp.greendao.data;

import java.io.Serializable;

public class VersionData implements Serializable {

    private static final long serialVersionUID = -9205648987031122783L;

    /**
     * Public, so they can be read and written directly as well as through the getters and setters.
     */
    public String version;
    public String time;

    public VersionData(String version, String time) {
        this.version = version;
        this.time = time;
    }

    public String getTime() {
        return this.time;
    }

    public String getVersion() {
        return this.version;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public VersionData() {
    }

}
