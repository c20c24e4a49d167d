package capture;

/**
 * 系统播放捕获策略。
 */
public final class CapturePolicy {
    /**
     * Does nothing. It is called right before the capture configuration is built.
     */
    public static void init() {
        // no-op policy hook
    }
}
