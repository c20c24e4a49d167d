/*
 * Serializable holder for the two rights strings returned by ApiClient.getPaymentByDuration and
 * passed to RssView.onRightsLoaded; both are kept as raw strings and not parsed here.
 */
package rss;

import java.io.Serializable;

public class RssRights implements Serializable {
    private String sufficientRights;
    private String recommendRights;

    public String getRecommendRights() {
        return recommendRights;
    }

    public String getSufficientRights() {
        return sufficientRights;
    }

    public void setRecommendRights(String recommendRights) {
        this.recommendRights = recommendRights;
    }

    public void setSufficientRights(String sufficientRights) {
        this.sufficientRights = sufficientRights;
    }
}
