/*
 * Describes one function entry: a resource id, a model key, an int login state, image and media
 * URLs with a media type, a link URL and a title.
 */
package com.elsavia.tjapp.entity.response;

import java.io.Serializable;

public class FunctionEntranceEntity implements Serializable {

    private int resId;

    private String modelKey;

    /**
     * A raw int, and the class gives its values no meaning.
     */
    private int loginState;

    private String imageUrl;

    private String mediaUrl;

    private String mediaType;

    private String linkUrl;

    private String title;

    /**
     * Only resId, modelKey and linkUrl have setters, so callers can change those after the entry
     * is filled. The other fields are read-only here.
     */
    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public void setModelKey(String modelKey) {
        this.modelKey = modelKey;
    }

    public int getLoginState() {
        return loginState;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public String getMediaType() {
        return mediaType;
    }

    public String getModelKey() {
        return modelKey;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getTitle() {
        return title;
    }
}
