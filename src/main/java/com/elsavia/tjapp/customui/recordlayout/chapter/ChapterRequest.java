/*
 * Serializable body of a summary request, built by ChapterManager.requestSummary. It holds a
 * language and one ParagraphItem for each paragraph in the window.
 */
package com.elsavia.tjapp.customui.recordlayout.chapter;

import java.io.Serializable;
import java.util.List;

public class ChapterRequest implements Serializable {
     public String language;
     List<ParagraphItem> ps;

    public String getLanguage() {
        return language;
    }

    public List<ParagraphItem> getPs() {
        return ps;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setPs(List<ParagraphItem> ps) {
        this.ps = ps;
    }

    /**
     * Package-private, so only code in this package builds items. All four fields are strings,
     * with numbers turned into text by concatenation: ws carries the paragraph text, prl the getRl
     * value, pg the start time and pd the end time.
     */
    static class ParagraphItem implements Serializable {
        String pd;
        String pg;

        String prl;
        String ws;

        public String getPd() {
            return pd;
        }

        public String getPg() {
            return pg;
        }

        public String getPrl() {
            return prl;
        }

        public String getWs() {
            return ws;
        }

        public void setPd(String pd) {
            this.pd = pd;
        }

        public void setPg(String pg) {
            this.pg = pg;
        }

        public void setPrl(String prl) {
            this.prl = prl;
        }

        public void setWs(String ws) {
            this.ws = ws;
        }
    }
}
