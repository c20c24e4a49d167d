/*
 * Groups a paragraph set: image references as plain strings, paragraphs as RspPrg, speaker roles
 * and two lists of RspStyle. It has the same shape as ResponseTransferResult, except that images
 * here are Strings rather than RspImage objects.
 */
package com.elsavia.tjapp.entity;

import java.io.Serializable;
import java.util.List;

public class RequestParagraphEntity implements Serializable {

    private List<String> images;

    private List<RspPrg> ps;

    private List<Speaker> roles;

    /**
     * sjResult and styles share the RspStyle element type but are kept as separate lists.
     */
    private List<RspStyle> sjResult;

    private List<RspStyle> styles;

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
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
