/*
 * Carries what an update request asks for: a type code taken from the three constants below and up
 * to two file paths set after construction.
 */
package com.sellelia.sdk.common.entity;

public class OtaRequest {

    public static final int TYPE_ALL = 1;
    public static final int TYPE_872 = 2;
    public static final int TYPE_2837 = 3;

    private String path872;
    private String path2837;
    private Integer otaType;

    /**
     * Only the type is given up front, and both paths stay null until their setters run. Because
     * the type is a boxed Integer, null can also be passed here.
     */
    public OtaRequest(Integer otaType) {
        this.otaType = otaType;
    }

    public Integer getOtaType() {
        return otaType;
    }

    public String getPath2837() {
        return path2837;
    }

    public String getPath872() {
        return path872;
    }

    public void setOtaType(Integer otaType) {
        this.otaType = otaType;
    }

    public void setPath2837(String path2837) {
        this.path2837 = path2837;
    }

    public void setPath872(String path872) {
        this.path872 = path872;
    }

    @Override
    public String toString() {
        return "OtaRequest{" +
                "path872='" + path872 + '\'' +
                ", path2837='" + path2837 + '\'' +
                ", otaType=" + otaType +
                '}';
    }
}
