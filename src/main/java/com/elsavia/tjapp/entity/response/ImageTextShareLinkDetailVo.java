/*
 * Pairs an audio id with an optional share link and gives accessors that tolerate null:
 * getShareLinkUrl returns "" when no link is set, isShareLinkValid returns false, and
 * ShareLink.getUrl turns a null url into "".
 */
package com.elsavia.tjapp.entity.response;

import java.io.Serializable;

public class ImageTextShareLinkDetailVo implements Serializable {
    /**
     * Starts as "", but setAudioId may store null.
     */
    private String audioId = "";
    private ShareLink shareLink;

    public String getAudioId() {
        return audioId;
    }

    public void setAudioId(String audioId) {
        this.audioId = audioId;
    }

    public ShareLink getShareLink() {
        return shareLink;
    }

    public String getShareLinkUrl() {
        if (shareLink == null) return "";
        return shareLink.getUrl();
    }

    public boolean isShareLinkValid() {
        // False when shareLink is null; otherwise it is the link's own valid flag, which defaults
        // to false.
        return shareLink != null && shareLink.isValid();
    }

    public void setShareLink(ShareLink shareLink) {
        this.shareLink = shareLink;
    }

    public static class ShareLink implements Serializable {
        private String url = "";
        private boolean valid;

        public String getUrl() {
            return url == null ? "" : url;
        }

        public boolean isValid() {
            return valid;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setValid(boolean valid) {
            this.valid = valid;
        }
    }
}
