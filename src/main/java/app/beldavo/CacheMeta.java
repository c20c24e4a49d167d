/*
 * Plain Gson-mapped record of one entry's meta file: the original key, the MinutesType name, a
 * SHA-256 hex of the content and the caller's extra string.
 */
package app.beldavo;

/** Typed meta model. */
public class CacheMeta {
    private String key;
    private String contentHash;
    private String type;
    private String extra;

    public String getKey() { return key; }

    public String getContentHash() { return contentHash; }

    public String getType() { return type; }

    public String getExtra() { return extra; }

    public void setKey(String key) { this.key = key; }

    public void setContentHash(String contentHash) { this.contentHash = contentHash; }

    public void setType(String type) { this.type = type; }

    public void setExtra(String extra) { this.extra = extra; }
}
