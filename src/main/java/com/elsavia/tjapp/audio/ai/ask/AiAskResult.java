package com.elsavia.tjapp.audio.ai.ask;

/**
 * An AI answer on the audio detail screen: status (READING, COMPLETED, FAIL, ERROR), the text
 * piece, the model's thinking text, and the error when it failed.
 */
public class AiAskResult {
    private String status;
    private String text;
    private String think;
    private AskErrorResult errorResult;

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

    public String getThink() {
        return think;
    }

    public void setThink(String think) {
        this.think = think;
    }

    public AskErrorResult getErrorResult() {
        return errorResult;
    }

    public void setErrorResult(AskErrorResult errorResult) {
        this.errorResult = errorResult;
    }

    public static class AskErrorResult {
        private String desc;

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }
    }
}
