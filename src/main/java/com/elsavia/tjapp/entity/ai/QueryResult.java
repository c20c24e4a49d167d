/*
 * Serializable wrapper around one AdaptiveSummary.
 */
package com.elsavia.tjapp.entity.ai;

import java.io.Serializable;

public class QueryResult implements Serializable {

    private AdaptiveSummary adaptiveSummary;

    /**
     * The AdaptiveMinutes and AdaptiveSummary accessor pairs share one field, so a value written
     * under either name reads back under both.
     */
    public AdaptiveSummary getAdaptiveMinutes() {
        return adaptiveSummary;
    }

    public AdaptiveSummary getAdaptiveSummary() {
        return adaptiveSummary;
    }

    public void setAdaptiveMinutes(AdaptiveSummary adaptiveSummary) {
        this.adaptiveSummary = adaptiveSummary;
    }

    public void setAdaptiveSummary(AdaptiveSummary adaptiveSummary) {
        this.adaptiveSummary = adaptiveSummary;
    }
}
