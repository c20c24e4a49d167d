/*
 * Serializable pair of a time and a text, with the time in seconds as HistoryStore uses it; Gson
 * stores it under the field names bt and ct.
 */
package history;

import java.io.Serializable;

public class HistoryEntry implements Serializable{
    public HistoryEntry() {
    }

    private long bt;
    private String ct;

    public HistoryEntry(long time, String content) {
        this.bt = time;
        this.ct = content;
    }

    public String getContent() {
        return ct;
    }

    public long getTime() {
        return bt;
    }

    public void setContent(String content) {
        this.ct = content;
    }

    public void setTime(long time) {
        this.bt = time;
    }
}
