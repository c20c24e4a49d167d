/*
 * Adds a saved count and a cached count to the shared status fields; toString prints only these
 * two counts.
 */
package com.sellelia.sdk.common.entity;

public class TrackInfoResult extends BaseResult {

    private int saveNum;
    private int cacheNum;

    public int getCacheNum() {
        return cacheNum;
    }

    public int getSaveNum() {
        return saveNum;
    }

    public void setCacheNum(int cacheNum) {
        this.cacheNum = cacheNum;
    }

    public void setSaveNum(int saveNum) {
        this.saveNum = saveNum;
    }

    @Override
    public String toString() {
        return "TrackInfoResult{" +
                "saveNum=" + saveNum +
                ", cacheNum=" + cacheNum +
                '}';
    }
}
