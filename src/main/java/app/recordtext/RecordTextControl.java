/*
 * Turns JSON items into CRLF-terminated lines and hands them to a RecordTextWriter, which appends
 * them on a background thread to a text file derived from the recording path.
 */
package app.recordtext;

import log.AppLogger;

import org.json.JSONArray;
import org.json.JSONException;

public class RecordTextControl {
    private final RecordTextWriter writer;
    private volatile String path;

    public RecordTextControl() {
        writer = new RecordTextWriter();
        start();
    }

    /**
     * A path ending in .lyb or .wav has those four characters replaced, so rec.wav becomes
     * rec_new.txt; any other path is used as given.
     */
    private static String toTextPath(String path) {
        if (path == null) {
            return null;
        }
        if (path.endsWith(".lyb") || path.endsWith(".wav")) {
            return path.substring(0, path.length() - 4) + "_new.txt";
        }
        return path;
    }

    public void appendItems(JSONArray items) {
        if (items == null) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < items.length(); i++) {
            try {
                builder.append(items.getJSONObject(i).toString());
                builder.append("\r\n");
            } catch (JSONException e) {
                // A bad item marks the writer stopped, so later waits report not idle, yet the
                // remaining items are still queued in the same single write.
                writer.stop();
                AppLogger.error("...RecordTextControl", "Invalid recording text item");
            }
        }
        writer.enqueue(builder.toString());
    }


    public void flush() {
        writer.wakeWriter();
    }

    public boolean isIdle() {
        return writer.isIdle();
    }


    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
        writer.setPath(toTextPath(path));
    }

    public void start() {
        writer.ensureThread();
    }

    public void awaitIdle(long timeoutMs) {
        waitForIdle(timeoutMs);
    }

    public boolean waitForIdle(long timeoutMs) {
        return writer.waitIdle(timeoutMs);
    }

}
