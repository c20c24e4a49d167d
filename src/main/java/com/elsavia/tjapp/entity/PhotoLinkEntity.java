/*
 * Holds a code, a description and a queue of BizBean entries. Each entry pairs a file id with an
 * upload link, from which getToken cuts a token. Values are only stored and printed; nothing here
 * takes items off the queue.
 */
package com.elsavia.tjapp.entity;

import android.text.TextUtils;

import java.util.Queue;

public class PhotoLinkEntity {


    private String code;
    private String desc;
    private Queue<BizBean> biz;

    public Queue<BizBean> getBiz() {
        return biz;
    }

    public String getCode() {
        return code;
    }


    public String getDesc() {
        return desc;
    }

    public void setBiz(Queue<BizBean> biz) {
        this.biz = biz;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    @Override
    public String toString() {
        return "PhotoLinkEntity{" +
                "code='" + code + '\'' +
                ", desc='" + desc + '\'' +
                ", biz=" + biz +
                '}';
    }

    public static class BizBean {
        private String fileId;
        private String uploadLink;

        public String getFileId() {
            return fileId;
        }

        /**
         * Splits uploadLink on "&" and returns the second piece, so "x&y&z" gives "y". A null or
         * empty uploadLink gives "", as does one that splits into fewer than two pieces.
         */
        public String getToken() {
            // TextUtils.isEmpty treats null and "" alike, so a null link never reaches split.
            if (!TextUtils.isEmpty(uploadLink)) {
                // split takes a regex, but "&" has no special meaning there. Trailing empty pieces
                // are dropped, so "a&" yields one piece and gives "". "a&&b" keeps its empty
                // middle piece and also gives "".
                String[] s = uploadLink.split("&");
                if (s.length > 1) {
                    return s[1];
                }
            }
            return "";
        }

        public String getUploadLink() {
            return uploadLink;
        }

        public void setFileId(String fileId) {
            this.fileId = fileId;
        }

        public void setUploadLink(String uploadLink) {
            this.uploadLink = uploadLink;
        }

        @Override
        public String toString() {
            return "BizBean{" +
                    "fileId='" + fileId + '\'' +
                    ", uploadLink='" + uploadLink + '\'' +
                    '}';
        }
    }
}
