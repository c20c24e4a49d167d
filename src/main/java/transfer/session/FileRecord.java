/*
 * Immutable metadata for one file to transfer, checked on construction. Optional text fields
 * become empty strings, and describe joins protocol, device and name into one label with
 * placeholders for the empty parts.
 */
package transfer.session;

public final class FileRecord {
    private final String name;
    private final String path;
    private final long size;
    private final int flags;
    private final Long createdAt;
    private final Long modifiedAt;
    private final String deviceId;
    private final String label;
    private final String protocol;
    private final Long startOffset;

    public FileRecord(String name, String path, long size, int flags, Long createdAt, Long modifiedAt,
                      String deviceId , String label , String protocol , Long startOffset) {
        // Rejects a null or empty name or path and a negative size; a size of zero is allowed.
        if (name == null || name.isEmpty() || path == null || path.isEmpty() || size < 0) {
            throw new IllegalArgumentException("invalid file record");
        }
        this.name = name;
        this.path = path;
        this.size = size;
        this.flags = flags;
        this.createdAt = createdAt;
        this.modifiedAt = modifiedAt;

        // An empty string stands for unknown, which describe detects with isEmpty.
        this.deviceId = deviceId == null ? "" : deviceId;
        this.label = label == null ? "" : label;
        this.protocol = protocol == null ? "" : protocol;
        // Left nullable so hasStartOffset can tell an absent offset from an explicit zero.
        this.startOffset = startOffset;
    }

    public Long getCreatedAt() {
        return createdAt;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public Long getModifiedAt() {
        return modifiedAt;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public long getSize() {
        return size;
    }

    public int getFlags() {
        return flags;
    }

    public long getStartOffset() {
        // An absent offset reads as 0, the start of the file.
        return startOffset == null ? 0L : startOffset;
    }
    public String getProtocol() {
        return protocol;
    }

    public String describe() {
        // For example, an empty protocol, device id dev1 and name a.jpg give
        // unknown-protocol:dev1:a.jpg.
        return (protocol.isEmpty() ? "unknown-protocol" : protocol)
                + ":"
                + (deviceId.isEmpty() ? "unknown-device" : deviceId)
                + ":"
                + name;
    }

    public boolean hasStartOffset() {
        return startOffset != null;
    }
}
