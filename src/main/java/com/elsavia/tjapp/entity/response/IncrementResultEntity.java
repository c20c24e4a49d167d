/*
 * Holds version numbers as a bean: currentTextVersion and version are primitive longs that read 0
 * until set, while transVersion is boxed, so getTransVersion may return null.
 */
package com.elsavia.tjapp.entity.response;

public class IncrementResultEntity {

    private long currentTextVersion;
    private long version;
    private Long transVersion;

    public long getCurrentTextVersion() {
        return currentTextVersion;
    }

    public void setCurrentTextVersion(long currentTextVersion) {
        this.currentTextVersion = currentTextVersion;
    }

    public Long getTransVersion() {
        return transVersion;
    }

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }
}
