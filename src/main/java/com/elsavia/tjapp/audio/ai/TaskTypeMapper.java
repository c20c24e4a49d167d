/*
 * Maps exact task type strings to codes 1 to 3, and anything else to 0, including null. There is
 * no trimming or case folding, so "mind_map" gives 0.
 */
package com.elsavia.tjapp.audio.ai;

final class TaskTypeMapper {
    static int toTypeCode(final String taskType) {
        if ("HYJY_CBB_ADAPTIVE".equals(taskType)) {
            return 1;
        }
        if ("MIND_MAP".equals(taskType) || "MIND_MAP_TASK".equals(taskType)) {
            return 2;
        }
        if ("INFOGRAPHIC_SUMMARY".equals(taskType)) {
            return 3;
        }
        return 0;
    }
}
