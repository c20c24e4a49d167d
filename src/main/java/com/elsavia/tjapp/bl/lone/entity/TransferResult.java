/*
 * Message holding a command string, a temporary user id and a nested BodyBean with sn, language
 * and result text.
 */
package com.elsavia.tjapp.bl.lone.entity;

public class TransferResult {

    /**
     * Null until set, so a caller reading getBody().getTrans_result() must check for null first.
     */
    private BodyBean body;
    private String command;
    private long tmpUserId;

    public BodyBean getBody() {
        return body;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public long getTmpUserId() {
        return tmpUserId;
    }

    public void setTmpUserId(long tmpUserId) {
        this.tmpUserId = tmpUserId;
    }

    /**
     * Static nested class, so it can be created without a TransferResult instance, unlike
     * OfflineTransEntity.TransData.
     */
    public static class BodyBean {

        private String sn;
        private String lang;
        /**
         * Plain text result; nothing here parses it or checks for empty values.
         */
        private String trans_result;

        public String getTrans_result() {
            return trans_result;
        }

        public void setTrans_result(String trans_result) {
            this.trans_result = trans_result;
        }

        public String getSn() {
            return sn;
        }

        public void setSn(String sn) {
            this.sn = sn;
        }

        public String getLang() {
            return lang;
        }

        public void setLang(String lang) {
            this.lang = lang;
        }

    }
}
