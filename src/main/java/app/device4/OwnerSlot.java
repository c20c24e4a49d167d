/*
 * Holds one owner at a time, compared by identity; every acquire increments version, and each
 * token carries the version current at its acquisition.
 */
package app.device4;

/**
 * 只允许一个占用者的占位锁。
 * 令牌带有占用版本号，旧令牌无法通过校验，也无法释放新的占用。
 */
public final class OwnerSlot {

    private Object value;
    private long version;

    public synchronized boolean holds(Object candidate) {
        return candidate != null && value == candidate;
    }

    public synchronized boolean tryAcquire(Object candidate) {
        if (candidate == null || value != null) return false;
        value = candidate; version++;
        return true;
    }

    public synchronized Token acquireToken(Object candidate) {
        return tryAcquire(candidate) ? new Token(candidate, version) : null;
    }

    /**
     * Example: A acquires at version 1 and gets token T1, releases, then acquires again at version
     * 2; T1 now fails this check and cannot release the new hold.
     */
    public synchronized boolean isValid(Token token) {
        return token != null && value == token.owner && version == token.stamp;
    }

    /**
     * Releases by identity alone, without checking any token version.
     */
    public synchronized void release(Object candidate) {
        if (candidate != null && value == candidate) value = null;
    }

    public synchronized void releaseToken(Token token) {
        if (isValid(token)) value = null;
    }

    public static final class Token {
        private final Object owner;
        private final long stamp;
        private Token(Object owner, long stamp) { this.owner = owner; this.stamp = stamp; }
    }
}
