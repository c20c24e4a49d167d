/*
 * Holds an optional action that the first cancel() runs; later or concurrent calls do nothing.
 */
package com.ralvafen.hardware.v2.recording;

import java.util.concurrent.atomic.AtomicBoolean;

/** 本地取消令牌；绑定的动作至多执行一次。 */
public final class CancelToken {

    private final Runnable action;
    private final AtomicBoolean started = new AtomicBoolean();

    private CancelToken(Runnable action) {
        this.action = action;
    }

    /** 创建在首次 cancel() 时执行动作的令牌。 */
    public static CancelToken forAction(Runnable action) {
        return new CancelToken(action);
    }

    /** 创建已取消的空令牌。 */
    public static CancelToken completed() {
        // Built with no action and cancelled at once, so started is already true and later
        // cancel() calls are no-ops.
        CancelToken token = new CancelToken(null);
        token.cancel();
        return token;
    }

    public void cancel() {
        // The flag is set even when action is null, and concurrent callers see only one winner.
        if (started.compareAndSet(false, true) && action != null) {
            action.run();
        }
    }
}
