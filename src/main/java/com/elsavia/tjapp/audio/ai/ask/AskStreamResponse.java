package com.elsavia.tjapp.audio.ai.ask;

/**
 * One line of a streamed AI answer: header code "0" carries a text piece in payload.text.text
 * (and the model's thinking in payload.text.think),
 * any other code is an error whose header message is shown.
 */
public class AskStreamResponse {
    private Header header;
    private Payload payload;

    public Header getHeader() {
        return header;
    }

    public void setHeader(Header header) {
        this.header = header;
    }

    public Payload getPayload() {
        return payload;
    }

    public void setPayload(Payload payload) {
        this.payload = payload;
    }

    public static class Header {
        private String code;
        private String message;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }

    public static class Payload {
        private Text text;

        public Text getText() {
            return text;
        }

        public void setText(Text text) {
            this.text = text;
        }
    }

    public static class Text {
        private String text;
        private String think;

        public String getThink() {
            return think;
        }

        public void setThink(String think) {
            this.think = think;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
