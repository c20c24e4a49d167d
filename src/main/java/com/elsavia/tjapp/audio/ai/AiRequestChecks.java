package com.elsavia.tjapp.audio.ai;

import com.elsavia.tjapp.entity.ai.QueryAITasksRequestValidator;

/**
 * AI 请求相关的轻量判定方法。
 */
public final class AiRequestChecks {
    /**
     * The flag is tested first, so the validator is not called when it is false.
     */
    public static boolean canQueryTasks(boolean paramBoolean, String paramString1,
                                        String paramString2) {
        return paramBoolean && QueryAITasksRequestValidator.hasRequiredIds(paramString1, paramString2);
    }

    /**
     * True only when the flag is false and both ids are non-blank and differ; "a" and " a" count
     * as different.
     */
    public static boolean needsTemplateSwitch(String paramString1, String paramString2,
                                              boolean paramBoolean) {
        return !paramBoolean && paramString1 != null && !paramString1.trim().isEmpty()
                && paramString2 != null && !paramString2.trim().isEmpty() && !paramString2.equals(paramString1);
    }
}
