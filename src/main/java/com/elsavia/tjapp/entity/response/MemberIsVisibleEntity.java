/*
 * Holds two int visibility values, isVisible and adminIsVisible. Both fields are public, so they
 * can be changed without the setters. toString prints both values.
 */
package com.elsavia.tjapp.entity.response;

public class MemberIsVisibleEntity {

    /**
     * Public and defaulting to 0, so a value that is never set reads as 0.
     */
    public int isVisible;

    public int adminIsVisible;

    public int getIsVisible() {
        return isVisible;
    }

    public void setIsVisible(int isVisible) {
        this.isVisible = isVisible;
    }

    public int getAdminIsVisible() {
        return adminIsVisible;
    }

    public void setAdminIsVisible(int adminIsVisible) {
        this.adminIsVisible = adminIsVisible;
    }

    @Override
    public String toString() {
        // Example output: MemberIsVisibleEntity{isVisible=1, adminIsVisible=0}.
        return "MemberIsVisibleEntity{" +
                "isVisible=" + isVisible +
                ", adminIsVisible=" + adminIsVisible +
                '}';
    }
}
