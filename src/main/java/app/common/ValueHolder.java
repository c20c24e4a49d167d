/*
 * Every method locks the holder, so the callback runs while that lock is held, and setCallback
 * fires it at once. updateValue bumps the version and returns it; the conditional set and clear
 * act only if no update came since and a value is present. The acquired flag is set by
 * setCallback, claimed once by tryAcquire, and cleared by release or clearCallback.
 */
package app.common;

/**
 * 带版本号的值容器，值或回调变化时会执行回调
 */
public final class ValueHolder<T> {
    private T value;
    private Runnable callback;
    private long version;
    private boolean acquired;

    private void notifyCallback() {
        if (callback != null) {
            callback.run();
        }
    }

    public synchronized void setCallback(Runnable callback) {
        this.callback = callback;
        this.acquired = true;
        notifyCallback();
    }

    public synchronized long updateValue(T value) {
        this.version++;
        this.value = value;
        notifyCallback();
        return this.version;
    }

    public synchronized void clearCallback(Runnable callback) {
        // Only the callback currently installed can be removed; a stale reference is ignored and
        // leaves acquired set.
        if (this.callback != callback) {
            return;
        }
        this.callback = null;
        this.acquired = false;
    }

    public synchronized void clearValueIfVersion(long version) {
        if (version == this.version && value != null) {
            value = null;
            notifyCallback();
        }
    }

    public synchronized boolean hasCallback() {
        return callback != null;
    }

    public synchronized long getVersion() {
        return this.version;
    }

    public synchronized boolean tryAcquire() {
        if (acquired) {
            return false;
        }
        acquired = true;
        return true;
    }

    public synchronized void release() {
        acquired = false;
    }

    public synchronized void setValueIfVersion(long version, T value) {
        if (version == this.version && this.value != null) {
            this.value = value;
            notifyCallback();
        }
    }

    public synchronized T getValue() {
        return value;
    }
}
