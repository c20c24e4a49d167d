/*
 * Static checks that a task-list query has a non-blank audioId and orderId; isValid adds a null
 * check on the request and then delegates.
 */
package com.elsavia.tjapp.entity.ai;

/**
 * 校验 AI 任务列表查询请求是否包含必要的业务标识。
 */
public final class QueryAITasksRequestValidator {

    private QueryAITasksRequestValidator() {
    }

    /**
     * 检查 audioId 和 orderId 是否都存在。
     */
    public static boolean hasRequiredIds(String audioId, String orderId) {
        return !isBlank(audioId) && !isBlank(orderId);
    }

    private static boolean isBlank(String value) {
        // A blank value counts as missing: hasRequiredIds("a1", "  ") trims the second id to empty
        // and returns false.
        return value == null || value.trim().isEmpty();
    }

    /**
     * 校验请求对象以及其中的 ID 字段。
     */
    public static boolean isValid(QueryAITasksRequest request) {
        return request != null && hasRequiredIds(request.getAudioId(), request.getOrderId());
    }
}
