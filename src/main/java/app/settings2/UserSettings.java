/*
 * Bean of user settings that Gson maps to and from JSON and that Java serialization can also
 * write. The three annotated keys match their field names. The other fields take their JSON key
 * from the field name.
 */
package app.settings2;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserSettings implements Serializable {
    @SerializedName("periodicReportSubscribe")
    private String periodicReportSubscribe;
    /**
     * Boxed, so it stays null when the key is absent from the JSON, unlike the primitive flags,
     * which default to false.
     */
    @SerializedName("personalSMSPush")
    private Boolean personalSMSPush;
    @SerializedName("umengPush")
    private Boolean umengPush;
    private String autoOrganizeSwitch;
    /**
     * Read and written through isAutoTranscript and setAutoTranscript, yet its JSON key is still
     * autoTrans.
     */
    private boolean autoTrans;
    private boolean campaignPush;

    public String getAutoOrganizeSwitch() {
        return autoOrganizeSwitch;
    }

    public String getPeriodicReportSubscribe() {
        return periodicReportSubscribe;
    }

    public boolean isAutoTranscript() {
        return autoTrans;
    }

    public boolean isCampaignPush() {
        return campaignPush;
    }

    public Boolean isPersonalSMSPush() {
        return personalSMSPush;
    }

    public Boolean isUmengPush() {
        return umengPush;
    }

    public void setAutoOrganizeSwitch(String autoOrganizeSwitch) {
        this.autoOrganizeSwitch = autoOrganizeSwitch;
    }

    public void setAutoTranscript(boolean autoTranscript) {
        this.autoTrans = autoTranscript;
    }

    public void setCampaignPush(boolean campaignPush) {
        this.campaignPush = campaignPush;
    }

    public void setPeriodicReportSubscribe(String periodicReportSubscribe) {
        this.periodicReportSubscribe = periodicReportSubscribe;
    }

    public void setPersonalSMSPush(Boolean personalSMSPush) {
        this.personalSMSPush = personalSMSPush;
    }

    public void setUmengPush(Boolean umengPush) {
        this.umengPush = umengPush;
    }
}
