/*
 * Holds three values for a new-user gift claim: whether the claim is resolved, a message string,
 * and whether a popup is shown. All are set and read directly with no logic; both booleans start
 * false and claimMsg starts null.
 */
package com.elsavia.tjapp.entity;

import java.io.Serializable;

public class NewComerGiftInfo implements Serializable {

    private boolean claimResolved;
    //弹框提示
    private String claimMsg;
    //是否显示
    private boolean popupShow;

    public String getClaimMsg() {
        return claimMsg;
    }

    public boolean isClaimResolved() {
        return claimResolved;
    }

    public boolean isPopupShow() {
        return popupShow;
    }

    public void setClaimMsg(String claimMsg) {
        this.claimMsg = claimMsg;
    }

    public void setClaimResolved(boolean claimResolved) {
        this.claimResolved = claimResolved;
    }

    public void setPopupShow(boolean popupShow) {
        this.popupShow = popupShow;
    }
}
