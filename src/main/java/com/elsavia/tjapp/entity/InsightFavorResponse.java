/*
 * Serializable reply holding favorState, rttId and seqNo as strings; rttId and seqNo share their
 * names with fields of InsightFavorRequestDTO.
 */
package com.elsavia.tjapp.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class InsightFavorResponse  implements Serializable {

    /**
     * Each SerializedName repeats its field name, which fixes the JSON key so that renaming the
     * field does not change the mapping.
     */
    @SerializedName("favorState")
    private String favorState;
    @SerializedName("rttId")
    private String rttId;
    @SerializedName("seqNo")
    private String seqNo;

    public String getFavorState() {
        return favorState;
    }

    public String getRttId() {
        return rttId;
    }

    public String getSeqNo() {
        return seqNo;
    }

    public void setFavorState(String favorState) {
        this.favorState = favorState;
    }

    public void setRttId(String rttId) {
        this.rttId = rttId;
    }

    public void setSeqNo(String seqNo) {
        this.seqNo = seqNo;
    }
}
