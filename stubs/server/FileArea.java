/*
 * Part of the stand-in for the app's own server (see TjAppServer): the files a user uploads, their
 * folders, and the transcription and AI jobs on them. The speech and language engine cannot be
 * had: the server stands in plainly and derives each result from the request (the uploaded
 * file's name, size and duration), so that an order reaches "done" and the result screens show it.
 */
package server;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FileArea {

    /** Machine transcription takes this long after payment; human transcription two hours. */
    public static final long MACHINE_MS = 2000;
    static final long HUMAN_MS = 2 * 3600 * 1000L;

    /** A file uploaded by a user. */
    public static class StoredFile {
        public String fileId;
        public long userId;
        public String name;
        public long durationMs;
        public long size;
        public byte[] bytes;
    }

    private final TjAppServer s;
    final Map<String, StoredFile> files = new ConcurrentHashMap<>();

    FileArea(TjAppServer server) {
        s = server;
    }

    public StoredFile file(String fileId) {
        return files.get(fileId);
    }

    /** A file the user holds on the server (uploaded by the app, or put by a test). */
    public StoredFile addFile(long userId, String name, long durationMs, long size) {
        StoredFile f = new StoredFile();
        f.fileId = s.newId("F");
        f.userId = userId;
        f.name = name;
        f.durationMs = durationMs;
        f.size = size;
        files.put(f.fileId, f);
        return f;
    }

    void startTranscription(OrderArea.TranscriptOrder o) {
    }

    long expectedDone(OrderArea.TranscriptOrder o) {
        return o.paidTime + (o.type == 1 ? MACHINE_MS : HUMAN_MS);
    }

    /** The engine's work: a paid order is done once its expected time has come. */
    void progress(OrderArea.TranscriptOrder o) {
        if (o.status == OrderArea.PROCESSING && System.currentTimeMillis() >= expectedDone(o)) {
            o.status = OrderArea.DONE;
            o.completeTime = expectedDone(o);
        }
    }
}
