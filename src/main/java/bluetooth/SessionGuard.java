/*
 * Tracks whether a device session is live and numbers each session so callbacks can check what
 * they captured.
 */
package bluetooth;

public final class SessionGuard {

    private long generation;
    private boolean active;

    /**
     * 标记旧 session 全部失效。
     */
    public synchronized void invalidate() {
        active = false;
        // Invalidation also bumps the number: activate returns 1, invalidate makes it 2,
        // isCurrent(1) is then false.
        generation++;
    }

    /**
     * 当前是否存在可用的设备会话。
     */
    public synchronized boolean isActive() {
        return active;
    }

    /**
     * 判断回调代际是否仍然有效。
     */
    public synchronized boolean isCurrent(final long candidateGeneration) {
        return active && candidateGeneration == generation;
    }

    /**
     * 启动新的 session 并返回代际号。
     */
    public synchronized long activate() {
        active = true;
        generation++;
        return generation;
    }
}
