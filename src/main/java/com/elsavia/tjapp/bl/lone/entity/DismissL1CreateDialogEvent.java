/*
 * Serializable event holding one show flag, read through isShow, with no setter.
 */
package com.elsavia.tjapp.bl.lone.entity;

import java.io.Serializable;

public class DismissL1CreateDialogEvent implements Serializable {

    private boolean show;

    public boolean isShow() {
        return show;
    }
}
