/*
 * Serializable holder for three audio processing settings: a denoise flag, a separate denoise
 * status string and a skip-silent-sections flag. It keeps no link between the flag and the status
 * string.
 */
package com.elsavia.tjapp.entity;

import java.io.Serializable;

public class AudioInfoConfig implements Serializable {
    /**
     * A fixed id keeps serialized instances readable after compatible changes to the class.
     */
    private static final long serialVersionUID = 8042536904785270863L;
    private boolean denoiseSwitch; // 降噪开关
    private String denoiseStatus; //降噪开关状态
    private boolean skipSilentSectionsSwitch; //跳过静音开关打开状态

    public String getDenoiseStatus() {
        return denoiseStatus;
    }

    public boolean isDenoiseSwitch() {
        return denoiseSwitch;
    }

    public boolean isSkipSilentSectionsSwitch() {
        return skipSilentSectionsSwitch;
    }

    public void setDenoiseStatus(String denoiseStatus) {
        this.denoiseStatus = denoiseStatus;
    }

    public void setDenoiseSwitch(boolean denoiseSwitch) {
        this.denoiseSwitch = denoiseSwitch;
    }

    public void setSkipSilentSectionsSwitch(boolean skipSilentSectionsSwitch) {
        this.skipSilentSectionsSwitch = skipSilentSectionsSwitch;
    }
}
