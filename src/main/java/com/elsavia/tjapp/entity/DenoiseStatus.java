/*
 * Pairs a status string with an on/off switch; the switch starts false and the status null, and
 * neither value is derived from the other.
 */
package com.elsavia.tjapp.entity;

import java.io.Serializable;

/**
 * desc   :  降噪状态
 */
public class DenoiseStatus implements Serializable {

    private String denoiseStatus;

    private boolean denoiseSwitch;

    public String getDenoiseStatus() {
        return denoiseStatus;
    }

    public boolean isDenoiseSwitch() {
        return denoiseSwitch;
    }

    public void setDenoiseStatus(String denoiseStatus) {
        this.denoiseStatus = denoiseStatus;
    }

    public void setDenoiseSwitch(boolean denoiseSwitch) {
        this.denoiseSwitch = denoiseSwitch;
    }

}
