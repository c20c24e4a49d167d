/*
 * Immutable outcome of a cache read: a miss carries no content and no meta, while a hit carries
 * both.
 */
package app.beldavo;

/** Thin, safe read result for cache consumers. */
public class CacheResult {
    private final boolean hit;
    private final String content;
    private final CacheMeta meta;

    private CacheResult(boolean hit, String content, CacheMeta meta) {
        this.hit = hit;
        this.content = content;
        this.meta = meta;
    }

    public static CacheResult miss() { return new CacheResult(false, null, null); }

    public static CacheResult hit(String content, CacheMeta meta) { return new CacheResult(true, content, meta); }

    public boolean isHit() { return hit; }

    public String getContent() { return content; }

    /**
     * Returns only the stored extra string, not the whole CacheMeta, or null on a miss.
     */
    public String getMeta() { return meta != null ? meta.getExtra() : null; }
}
