/*
 * Serializable, read-only user data: a list of role labels and an ocrRemain count, which reads 0
 * when unset.
 */
package com.elsavia.tjapp.entity;

import java.io.Serializable;
import java.util.List;

public class CurrentUserInfo implements Serializable {

    private List<String> roleLabel;

    private int ocrRemain;

    public List<String> getRoleLabel() {
        return roleLabel;
    }

    public int getOcrRemain() {
        return ocrRemain;
    }
}
