/*
 * Keeps a per-user, insertion-ordered set of at most 10 non-empty strings, saved as JSON in
 * init_state.json under the same cache root AiResultCache uses. The constructor loads the file
 * once, and every add and every effective remove rewrites the whole file from the in-memory set. A
 * missing or unparsable file leaves the set empty, and a write failure makes the mutating call
 * return false while the in-memory change stays.
 */
package app.beldavo;

import android.content.Context;

import com.google.gson.Gson;
import com.elsavia.tjapp.ElsaviaTjApplication;
import com.elsavia.tjapp.entity.AccountManager;

import com.elsavia.tjapp.utils.system.StorageUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.Buffer;
import java.nio.CharBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** File-based persistent store for initialization state. */
public class InitStateStore {
    private static final Gson gson = new Gson();
    private final File dir;
    /**
     * LinkedHashSet drops duplicates and keeps insertion order, so the saved list keeps the order
     * in which items were added.
     */
    private final Set<String> entries = new LinkedHashSet<>();

    public InitStateStore(File rootDir, String uid) {
        String name = InitStateStore.isBlank(uid) ? "anonymous" : uid;
        String dirName = InitStateStore.sanitize(name);
        // The user's directory, e.g. <root>/user_1 for uid "user@1".
        this.dir = new File(rootDir, dirName);
        this.load();
    }

    public static InitStateStore open() {
        Context ctx = ElsaviaTjApplication.getAppContext();
        File baseDir;
        if ((baseDir = ctx.getExternalFilesDir("")) == null) {
            baseDir = new File(StorageUtils.getRootDir());
        }
        File cacheRoot = AiResultCache.resolveCacheRoot(baseDir);
        String uid = AccountManager.getInstance().getmUserid();
        return new InitStateStore(cacheRoot, uid);
    }

    private static boolean isBlank(String text) {
        return text == null || text.length() == 0;
    }

    private static String sanitize(String name) {
        if (InitStateStore.isBlank(name)) {
            return "_";
        }
        // Keeps only letters, digits, '.', '_' and '-'; any other character becomes '_', so
        // "user@1" gives "user_1".
        return name.replaceAll("[^a-zA-Z0-9._-]", "_");
    }

    private File stateFile() {
        return new File(this.dir, "init_state.json");
    }

    private static String readFile(File file) throws IOException {
        StringBuilder sb = new StringBuilder();
        CharBuffer cb = CharBuffer.allocate(4096);
        Reader isf = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8);
        try {
            // The reader fills cb; flip exposes the chars just read, append copies them, and clear
            // resets the buffer for the next read.
            while (isf.read(cb) != -1) {
                ((Buffer) cb).flip();
                sb.append(cb);
                ((Buffer) cb).clear();
            }
        } finally {
            isf.close();
        }
        return sb.toString();
    }

    private static void writeFile(File file, String text) throws IOException {
        // false opens the file in overwrite mode, so each save truncates it and replaces the
        // previous contents.
        Writer osf = new OutputStreamWriter(new FileOutputStream(file, false), StandardCharsets.UTF_8);
        try {
            osf.write(text);
        } finally {
            osf.close();
        }
    }

    private void load() {
        File file = this.stateFile();
        if (!file.exists()) {
            return;
        }
        try {
            String json = InitStateStore.readFile(file);
            StoredState state = gson.fromJson(json, StoredState.class);
            if (state != null && state.items != null) {
                for (String item : state.items) {
                    // Blank items are skipped and anything past the tenth kept item is ignored,
                    // e.g. a file with 12 items loads only the first 10 non-blank ones.
                    if (InitStateStore.isBlank(item) || this.entries.size() >= 10) continue;
                    this.entries.add(item);
                }
            }
        } catch (Exception ignored) {
            // ignore
        }
    }

    private boolean save() {
        // The user directory is created lazily on the first save.
        if (!this.dir.exists() && !this.dir.mkdirs()) {
            return false;
        }
        StoredState s = new StoredState();
        s.items = new ArrayList<String>(this.entries);
        String stateJson = gson.toJson(s);
        try {
            InitStateStore.writeFile(this.stateFile(), stateJson);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public int size() {
        return this.entries.size();
    }

    public boolean contains(String item) {
        return !InitStateStore.isBlank(item) && this.entries.contains(item);
    }

    public boolean add(String k) {
        if (InitStateStore.isBlank(k)) {
            // A blank item is not stored, but the file is still rewritten and the save result
            // returned.
            return this.save();
        }
        if (this.entries.size() >= 10) {
            // When the set is full the item is silently left out; callers can check hasRoom or
            // contains to know whether it was kept.
            return this.save();
        }
        // Adding an existing item leaves the set and its order unchanged.
        this.entries.add(k);
        return this.save();
    }

    public boolean remove(String item) {
        if (InitStateStore.isBlank(item)) {
            return false;
        }
        if (!this.entries.remove(item)) {
            // An item that wasn't present needs no write, so the call reports success without
            // touching the file.
            return true;
        }
        return this.save();
    }

    public boolean hasRoom() {
        return this.entries.size() < 10;
    }

    /**
     * Gson shape of the file: {"items":[...]}.
     */
    private static class StoredState {
        List<String> items;
    }
}
