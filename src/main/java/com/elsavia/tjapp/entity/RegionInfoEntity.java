/*
 * Holds one region's code values and its names in Chinese and in English as plain strings, with a
 * getter and setter for each.
 */
package com.elsavia.tjapp.entity;

import java.io.Serializable;

public class RegionInfoEntity implements Serializable {

    /**
     * ccode is a separate string from regionCode, and this class does not relate the two.
     */
    private String ccode;
    private String regionCnName;
    private String regionCode;
    private String regionEnName;

    public String getCcode() {
        return ccode;
    }

    public void setCcode(String ccode) {
        this.ccode = ccode;
    }

    public String getRegionCnName() {
        return regionCnName;
    }

    public void setRegionCnName(String regionCnName) {
        this.regionCnName = regionCnName;
    }

    public String getRegionCode() {
        return regionCode;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }

    public String getRegionEnName() {
        return regionEnName;
    }

    public void setRegionEnName(String regionEnName) {
        this.regionEnName = regionEnName;
    }
}
