package history;

import java.io.Serializable;

/**
 * Gson reads and writes fields bt and ct by name, so renaming them orphans stored history.
 */
public class HistoryEntry implements Serializable{
    public HistoryEntry() {
    }

    /**
     * HistoryStore always fills this with epoch seconds, not milliseconds.
     */
    private long bt;
    private String ct;

    public HistoryEntry(long bt, String ct) {
        this.bt = bt;
        this.ct = ct;
    }

    public String getD() {
        return ct;
    }

    public long getT() {
        return bt;
    }

    public void setD(String ct) {
        this.ct = ct;
    }

    public void setT(long bt) {
        this.bt = bt;
    }
}
