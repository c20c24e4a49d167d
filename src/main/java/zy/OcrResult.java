/*
 * Recognized text as paragraphs, each a list of lines carrying their text. The fields have only
 * getters, so their values come from deserialization, and an absent key leaves its list null.
 */
package zy;

import java.io.Serializable;
import java.util.List;

/**
 * Recognized text of an image: paragraphs of lines.
 */
public class OcrResult implements Serializable {
    private List<Paragraph> ps;

    public List<Paragraph> getPs() {
        return ps;
    }

    public static class Paragraph implements Serializable {
        private List<Line> lines;

        public List<Line> getLines() {
            return lines;
        }

        public static class Line implements Serializable {
            private String content;

            public String getContent() {
                return content;
            }
        }
    }
}
