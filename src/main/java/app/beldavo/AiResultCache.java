/*
 * Stores AI result text on disk, one content file and one JSON meta file per key and MinutesType,
 * under rootDir/user/key. put writes both files, recording in the meta file the key, the type
 * name, the caller's extra string and a SHA-256 of the content. lookup and getValid re-hash the
 * content on read and treat a missing file, a parse error or any mismatch as a miss. getValid also
 * requires the stored extra to equal the caller's and deletes the entry when it doesn't. Public
 * operations other than contentMatches synchronize on one of 32 shared locks chosen from the key
 * directory path, so same-key calls from any instance run one at a time.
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
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** File-based cache for AI result content, stored per user and key. */
public class AiResultCache {
    private static final Gson gson = new Gson();
    // Striped locks shared by all instances, picked by the key directory path.
    private static final Object[] locks = createLocks();
    /**
     * Root under which each user gets a subdirectory; forCurrentUser passes
     * <base>/tjApp/ai_result_cache.
     */
    private final File dir;
    /**
     * Directory name for the user: uid, or "anonymous" when uid is null or empty, with
     * path-reserved characters replaced.
     */
    private final String userKey;

    public AiResultCache(File rootDir, String uid) {
        this.dir = rootDir;
        String name = isBlank(uid) ? "anonymous" : uid;
        this.userKey = sanitize(name);
    }

    /**
     * Builds 32 stripes; lockFor takes its hash modulo the array length, so the count set here is
     * the only place to change it.
     */
    private static Object[] createLocks() {
        Object[] objectArray = new Object[32];
        for (int i = 0; i < 32; ++i) {
            objectArray[i] = new Object();
        }
        return objectArray;
    }

    public static AiResultCache forCurrentUser() {
        Context ctx = ElsaviaTjApplication.getAppContext();
        File baseDir;
        // getExternalFilesDir returns null when shared storage is unavailable, so StorageUtils'
        // root is used instead.
        if ((baseDir = ctx.getExternalFilesDir("")) == null) {
            baseDir = new File(StorageUtils.getRootDir());
        }
        String uid = AccountManager.getInstance().getmUserid();
        return new AiResultCache(AiResultCache.resolveCacheRoot(baseDir), uid);
    }

    /**
     * Also used by InitStateStore.open, so both stores live under the same
     * <base>/tjApp/ai_result_cache root.
     */
    static File resolveCacheRoot(File baseDir) {
        File appDir = new File(baseDir, "tjApp");
        return new File(appDir, "ai_result_cache");
    }

    private static boolean isBlank(String text) {
        return text == null || text.length() == 0;
    }

    private static String sanitize(String name) {
        if (AiResultCache.isBlank(name)) {
            return "_";
        }
        // Replaces each of \ / : * ? " < > | with an underscore, e.g. "a/b:c" becomes "a_b_c", so
        // a key can't create nested or invalid paths.
        return name.replaceAll("[\\\\/:*?\"<>|]", "_");
    }

    private static boolean equalsNullSafe(String first, String second) {
        if (first == null) {
            return second == null;
        }
        return first.equals(second);
    }

    private Object lockFor(String key) {
        File keyDir = getKeyDir(key);
        // Masking clears the sign bit so the index is non-negative: a hash of -5 becomes
        // 2147483643, and 2147483643 % 32 = 27.
        return locks[(keyDir.getAbsolutePath().hashCode() & 0x7FFFFFFF) % locks.length];
    }

    private File getKeyDir(String key) {
        File userDir = new File(this.dir, this.userKey);
        return new File(userDir, AiResultCache.sanitize(key));
    }

    public File contentFile(String k, MinutesType t) {
        // Several MinutesTypes share one key directory; the type's file prefix keeps their files
        // apart.
        return new File(this.getKeyDir(k), t.getFilePrefix() + "_content.txt");
    }

    public File metaFile(String key, MinutesType type) {
        return new File(this.getKeyDir(key), type.getFilePrefix() + "_meta.json");
    }

    private CacheResult readEntry(String key, MinutesType type) {
        if (AiResultCache.isBlank(key) || type == null) {
            return CacheResult.miss();
        }
        File cf = this.contentFile(key, type);
        File mf = this.metaFile(key, type);
        // Both files must exist; a content file without its meta is treated as absent.
        if (!cf.exists() || !mf.exists()) {
            return CacheResult.miss();
        }
        try {
            CacheMeta m;
            String content = AiResultCache.readFile(cf);
            String json = AiResultCache.readFile(mf);
            m = gson.fromJson(json, CacheMeta.class);
            // Blank content is a miss, matching writeEntry, which never writes blank content.
            if (AiResultCache.isBlank(content) || !this.metaMatches(key, type, content, m)) {
                return CacheResult.miss();
            }
            return CacheResult.hit(content, m);
        } catch (Exception ignored) {
            return CacheResult.miss();
        }
    }

    private static String readFile(File file) throws IOException {
        StringBuilder sb = new StringBuilder();
        Reader isf = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8);
        CharBuffer cb = CharBuffer.allocate(2048);
        try {
            int n;
            // read fills cb and returns the count n; flip exposes those chars, append copies them,
            // and clear readies the buffer for the next read.
            while ((n = isf.read(cb)) != -1) {
                ((Buffer) cb).flip();
                sb.append(cb, 0, n);
                ((Buffer) cb).clear();
            }
        } finally {
            isf.close();
        }
        return sb.toString();
    }

    private static void writeFile(File file, String text) throws IOException {
        File p = file.getParentFile();
        // Creates missing parent directories first, so the stream can open the file.
        if (p != null && !p.exists() && !p.mkdirs()) {
            throw new IOException("create parent dir failed: " + p.getAbsolutePath());
        }
        Writer osf = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8);
        try {
            osf.write(text);
        } finally {
            osf.close();
        }
    }

    /**
     * Returns 64 lowercase hex characters, or "" for null text or when the SHA-256 algorithm is
     * unavailable.
     */
    private static String sha256Hex(String text) {
        if (text == null) {
            return "";
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] h = digest.digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder b = new StringBuilder(h.length * 2);
            for (byte bb : h) {
                b.append(String.format("%02x", bb));
            }
            return b.toString();
        } catch (NoSuchAlgorithmException e1) {
            return "";
        }
    }

    private boolean writeEntry(String key, MinutesType type, String content, String extra) {
        // Blank content is refused, since readEntry would report it as a miss anyway.
        if (AiResultCache.isBlank(key) || type == null || AiResultCache.isBlank(content)) {
            return false;
        }
        File keyDir = this.getKeyDir(key);
        if (!keyDir.exists() && !keyDir.mkdirs()) {
            return false;
        }
        CacheMeta meta = new CacheMeta();
        meta.setKey(key);
        meta.setType(type.name());
        meta.setExtra(extra);
        meta.setContentHash(AiResultCache.sha256Hex(content));
        String json = gson.toJson(meta);
        File contentFile = this.contentFile(key, type);
        File metaFile = this.metaFile(key, type);
        try {
            // Content is written before meta; if the meta write fails, an older meta file still
            // holds the old hash, so readEntry sees a mismatch and reports a miss.
            AiResultCache.writeFile(contentFile, content);
            AiResultCache.writeFile(metaFile, json);
            return true;
        } catch (IOException e1) {
            return false;
        }
    }

    private boolean metaMatches(String key, MinutesType type, String content, CacheMeta meta) {
        if (meta == null) {
            return false;
        }
        // Distinct keys can sanitize to the same directory ("a/b" and "a:b" both give "a_b");
        // comparing the stored key turns that collision into a miss.
        if (!AiResultCache.equalsNullSafe(key, meta.getKey())) {
            return false;
        }
        if (!AiResultCache.equalsNullSafe(type.name(), meta.getType())) {
            return false;
        }
        String expectedHash = AiResultCache.sha256Hex(content);
        // Detects content edited or replaced without a matching meta rewrite.
        return AiResultCache.equalsNullSafe(expectedHash, meta.getContentHash());
    }

    public CacheResult lookup(String key, MinutesType type) {
        Object object = this.lockFor(key);
        synchronized (object) {
            return this.readEntry(key, type);
        }
    }

    public CacheResult getValid(String key, MinutesType type, String extra) {
        if (AiResultCache.isBlank(key) || type == null || AiResultCache.isBlank(extra)) {
            return CacheResult.miss();
        }
        Object l = this.lockFor(key);
        synchronized (l) {
            // lookup takes the same lock again; Java monitors are reentrant, so this does not
            // block.
            CacheResult r = this.lookup(key, type);
            // getMeta returns the stored extra string, so a hit only counts when the extra
            // recorded at put time equals the caller's.
            if (r.isHit() && AiResultCache.equalsNullSafe(extra, r.getMeta())) {
                return r;
            }
            // A present but non-matching entry is deleted, so a later lookup also misses.
            this.remove(key, type);
            return CacheResult.miss();
        }
    }

    public boolean contentMatches(String key, MinutesType type, String extra) {
        if (AiResultCache.isBlank(key) || type == null || AiResultCache.isBlank(extra)) {
            return false;
        }
        // Unlike getValid, a mismatch is only reported, not removed, and the lock is held only
        // during the lookup itself.
        CacheResult r = this.lookup(key, type);
        return r.isHit() && AiResultCache.equalsNullSafe(extra, r.getMeta());
    }

    public boolean put(String key, MinutesType type, String content, String extra) {
        Object l = this.lockFor(key);
        synchronized (l) {
            return this.writeEntry(key, type, content, extra);
        }
    }

    public boolean remove(String key, MinutesType type) {
        if (AiResultCache.isBlank(key) || type == null) {
            return false;
        }
        Object l = this.lockFor(key);
        synchronized (l) {
            boolean r1 = this.deleteFile(this.contentFile(key, type));
            boolean r2 = this.deleteFile(this.metaFile(key, type));
            // True when both files are gone afterwards, including when they never existed.
            return r1 && r2;
        }
    }

    public boolean removeAll(String key) {
        if (AiResultCache.isBlank(key)) {
            return false;
        }
        Object l = this.lockFor(key);
        synchronized (l) {
            File keyDir = this.getKeyDir(key);
            // Deletes the whole key directory, covering every MinutesType stored under the key.
            return this.deleteRecursively(keyDir);
        }
    }

    private boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            // A file that is already absent counts as deleted.
            return true;
        }
        return file.delete();
    }

    private boolean deleteRecursively(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                // Stops at the first child that can't be deleted and returns false, leaving the
                // remaining children and the directory in place.
                if (this.deleteRecursively(child)) continue;
                return false;
            }
        }
        return file.delete();
    }
}
