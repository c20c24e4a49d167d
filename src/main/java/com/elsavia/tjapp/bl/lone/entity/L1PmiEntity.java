/*
 * Pairs a list of forbidden permissions with a long localPmi on top of BaseEntity. The getter
 * returns the list itself, so changes made through it alter this object.
 */
package com.elsavia.tjapp.bl.lone.entity;

import com.elsavia.tjapp.entity.response.BaseEntity;

import java.util.ArrayList;

public class L1PmiEntity extends BaseEntity {
    private ArrayList<PermissionEntity>  forbiddenPermission;
    private long localPmi;

    public ArrayList<PermissionEntity> getForbiddenPermission() {
        return forbiddenPermission;
    }

    public void setForbiddenPermission(ArrayList<PermissionEntity> forbiddenPermission) {
        this.forbiddenPermission = forbiddenPermission;
    }

    /**
     * Declares no fields, so each element of the forbidden list carries no data of its own.
     */
    public static class PermissionEntity {
    }

    public long getLocalPmi() {
        return localPmi;
    }

    public void setLocalPmi(long localPmi) {
        this.localPmi = localPmi;
    }
}
