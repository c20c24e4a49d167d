/*
 * Groups LanguageEntity items into five separate lists: deviceURT, appURT, appRT, artifical and
 * deviceRT. The lists share no state, and each is read and replaced on its own through its getter
 * and setter. Each list stays null until its setter runs, so callers must handle a missing group.
 */
package com.elsavia.tjapp.entity;

import java.io.Serializable;
import java.util.List;

public class LanguageDtoEntity implements Serializable {

    private List<LanguageEntity> deviceURT;
    private List<LanguageEntity> appURT;
    private List<LanguageEntity> appRT;
    private List<LanguageEntity> artifical;
    private List<LanguageEntity> deviceRT;

    /**
     * Getters hand back the stored list reference itself, so adding to or clearing a returned list
     * also changes this object's group.
     */
    public List<LanguageEntity> getAppRT() {
        return appRT;
    }

    public List<LanguageEntity> getAppURT() {
        return appURT;
    }

    public List<LanguageEntity> getArtifical() {
        return artifical;
    }

    public List<LanguageEntity> getDeviceRT() {
        return deviceRT;
    }

    public List<LanguageEntity> getDeviceURT() {
        return deviceURT;
    }

    public void setAppRT(List<LanguageEntity> appRT) {
        this.appRT = appRT;
    }

    public void setAppURT(List<LanguageEntity> appURT) {
        this.appURT = appURT;
    }

    public void setArtifical(List<LanguageEntity> artifical) {
        this.artifical = artifical;
    }

    public void setDeviceRT(List<LanguageEntity> deviceRT) {
        this.deviceRT = deviceRT;
    }

    public void setDeviceURT(List<LanguageEntity> deviceURT) {
        this.deviceURT = deviceURT;
    }
}
