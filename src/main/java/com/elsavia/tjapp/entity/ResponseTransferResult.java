/*
 * Holds a transfer result as five lists: images as RspImage objects, paragraphs as RspPrg,
 * speakers and two RspStyle lists. Every list is null until it is set.
 */
package com.elsavia.tjapp.entity;

import java.io.Serializable;
import java.util.List;

public class ResponseTransferResult implements Serializable {
    /**
     * Images are full RspImage objects here, whereas RequestParagraphEntity carries them as
     * Strings, so moving data between the two needs a conversion.
     */
    private List<RspImage> images;

    private List<RspPrg> ps;

    private List<Speaker> roles;

    private List<RspStyle> sjResult;

    private List<RspStyle> styles;

    public List<RspImage> getImages() {
        return images;
    }

    public void setImages(List<RspImage> images) {
        this.images = images;
    }

    public List<RspPrg> getPs() {
        return ps;
    }

    public void setPs(List<RspPrg> ps) {
        this.ps = ps;
    }

    public List<Speaker> getRoles() {
        return roles;
    }

    public void setRoles(List<Speaker> roles) {
        this.roles = roles;
    }

    public List<RspStyle> getSjResult() {
        return sjResult;
    }

    public void setSjResult(List<RspStyle> sjResult) {
        this.sjResult = sjResult;
    }

    public List<RspStyle> getStyles() {
        return styles;
    }

    public void setStyles(List<RspStyle> styles) {
        this.styles = styles;
    }
}
