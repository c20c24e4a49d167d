package com.elsavia.tjapp.audio.ai.ask;

/**
 * State of the "ask" answer as the screen shows it: status READING (a text piece), COMPLETED,
 * FAIL (errorResult holds the reason) or a server task status.
 */
public class AskResult {
    private String status;
    private String text;
    private ErrorInfo errorResult;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public ErrorInfo getErrorResult() {
        return errorResult;
    }

    public void setErrorResult(ErrorInfo errorResult) {
        this.errorResult = errorResult;
    }

    public static class ErrorInfo {
        private String desc;

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }
    }
}
