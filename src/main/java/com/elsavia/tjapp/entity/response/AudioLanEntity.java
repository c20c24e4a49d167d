/*
 * Serializable, read-only language option: a name, checked and support flags, and a beta tag
 * string; both flags stay false unless filled without a setter.
 */
package com.elsavia.tjapp.entity.response;

import java.io.Serializable;

public class AudioLanEntity implements Serializable {

    private String name;

    private boolean checked;

    private boolean support;

    private String betaTag;

    public String getName() {
        return name;
    }

    public boolean isChecked() {
        return checked;
    }

    public boolean isSupport() {
        return support;
    }

    public String getBetaTag() {
        return betaTag;
    }
}
