/*
 * Runs an optional first task, and then hands a second runnable to a ReadyAction only when that
 * action reports ready.
 */
package com.elsavia.tjapp.main.view.fragment;

final class ConditionalRunner {
    interface ReadyAction {
        boolean isReady();
        void execute(Runnable runnable);
    }

    // 先执行 view，action 就绪时再交由 action 执行 runnable
    static void runWhenReady(Runnable view, ReadyAction action, Runnable runnable) {
        // view runs whatever the readiness, and before isReady is asked.
        if (view != null) view.run();
        // If runnable or action is null, or isReady returns false, the hand-off is skipped with no
        // signal.
        if (runnable != null && action != null && action.isReady()) {
            action.execute(runnable);
        }
    }
}
