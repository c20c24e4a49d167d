package com.elsavia.tjapp.audio.ai;

import com.elsavia.tjapp.entity.ai.QueryAITasksRequestValidator;

/**
 * AI 请求相关的轻量判定方法。
 */
public final class AiRequestChecks {
    /**
     * The flag is tested first, so the validator is not called when it is false.
     */
    public static boolean canQueryTasks(boolean ready, String audioId,
                                        String orderId) {
        return ready && QueryAITasksRequestValidator.hasRequiredIds(audioId, orderId);
    }

    /**
     * True only when the flag is false and both versions are non-blank and differ; "a" and " a" count
     * as different.
     */
    public static boolean shouldShowTemplateGuide(String markedVersion, String guideVersion,
                                              boolean guideShown) {
        return !guideShown && markedVersion != null && !markedVersion.trim().isEmpty()
                && guideVersion != null && !guideVersion.trim().isEmpty() && !guideVersion.equals(markedVersion);
    }
}
