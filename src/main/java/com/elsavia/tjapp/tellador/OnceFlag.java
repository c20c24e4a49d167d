/*
 * A synchronized one-shot flag: whichever of acquire or tryComplete runs first returns true and
 * clears available, so every later call of either returns false and isAvailable reports false.
 */
package com.elsavia.tjapp.tellador;

/**
 * 一次性标志：只能被获取或完成一次
 */
final class OnceFlag {
    private boolean available = true;
    private boolean consumed;

    // 获取执行权，成功后不再可用
    synchronized boolean acquire() {
        if (available && !consumed) {
            available = false;
            return true;
        }
        return false;
    }

    // 标记为已完成，之后不再可用
    synchronized boolean tryComplete() {
        if (!available) {
            return false;
        }
        consumed = true;
        available = false;
        return true;
    }

    // 查询可用情况
    synchronized boolean isAvailable() {
        return available;
    }
}
