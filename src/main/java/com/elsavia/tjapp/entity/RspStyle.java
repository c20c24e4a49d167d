/*
 * Groups a paragraph index with the style runs that belong to it. Each ParagraphStyles run pairs a
 * string-to-string style map with start and end positions, a long ts and a string sj. Both classes
 * are Serializable, so the whole tree can be serialized together.
 */
package com.elsavia.tjapp.entity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class RspStyle  implements Serializable {
    private int pIndex;
    /**
     * Leaves pIndex at zero and pStyles null until the setters are called.
     */
    public RspStyle() {
    }

    /**
     * Keeps the given list reference as is rather than copying it.
     */
    public RspStyle(int pIndex,List<ParagraphStyles> pStyles) {
        this.pIndex = pIndex;
        this.pStyles = pStyles;
    }

    public int getpIndex() {
        return pIndex;
    }

    public void setpIndex(int pIndex) {
        this.pIndex = pIndex;
    }

    public List<ParagraphStyles> getpStyles() {
        return pStyles;
    }

    public void setpStyles(List<ParagraphStyles> pStyles) {
        this.pStyles = pStyles;
    }

    private List<ParagraphStyles>pStyles;

    public static class ParagraphStyles implements Serializable {
        /**
         * Starts as an empty map, so getStyle returns non-null unless setStyle was given null.
         */
        private HashMap<String,String> style=new HashMap<String,String>();
        private int startPos;
        private int endPos;
        private long ts;
        private String sj;

        public HashMap<String, String> getStyle() {
            return style;
        }

        public void setStyle(HashMap<String, String> style) {
            this.style = style;
        }

        public int getStartPos() {
            return startPos;
        }

        /**
         * No check ties startPos to endPos, so any ordering between them is up to the caller.
         */
        public void setStartPos(int startPos) {
            this.startPos = startPos;
        }

        public int getEndPos() {
            return endPos;
        }

        public void setEndPos(int endPos) {
            this.endPos = endPos;
        }

        public long getTs() {
            return ts;
        }

        public void setTs(long ts) {
            this.ts = ts;
        }

        public String getSj() {
            return sj;
        }

        public void setSj(String sj) {
            this.sj = sj;
        }
    }
}
