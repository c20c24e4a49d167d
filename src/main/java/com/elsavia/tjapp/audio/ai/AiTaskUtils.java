/*
 * Static helpers that pick summary and infographic tasks out of a TaskInfo list by normalised type
 * prefix and template ID. Lookups return a task only when exactly one task qualifies, and return
 * null on a missing list, no match or an ambiguous match.
 */
package com.elsavia.tjapp.audio.ai;

import com.elsavia.tjapp.entity.ai.TaskInfo;

import java.util.List;
import java.util.Locale;

public final class AiTaskUtils {
    /**
     * Returns true as soon as one non-null summary or infographic task is completed or failed;
     * failed counts as finished. A null or empty list gives false.
     */
    public static boolean hasFinishedTask(List<TaskInfo> tasks) {
        if (tasks != null)
            for (TaskInfo taskInfo : tasks) {
                if (taskInfo != null && (isSummaryType(taskInfo.getTaskType()) || isInfographicType(taskInfo.getTaskType())) && isTaskFinished(taskInfo))
                    return true;
            }
        return false;
    }

    public static TaskInfo findInfographicTask(List<TaskInfo> tasks) {
        return findUniqueTask(tasks, true);
    }

    public static TaskInfo findInfographicTaskByTemplate(List<TaskInfo> tasks, String templateId) {
        return findTaskByTemplate(tasks, true, templateId);
    }

    /**
     * Example: summary and infographic IDs " t1" and "t1 " give "t1", but "t1" and "t2" give null.
     * A blank ID on any such task also gives null, and so does a list with no such tasks, because
     * commonId stays null.
     */
    public static String getCommonTemplateId(List<TaskInfo> tasks) {
        if (tasks == null)
            return null;
        String commonId = null;
        for (TaskInfo taskInfo : tasks) {
            if (taskInfo == null)
                continue;
            if (!isSummaryType(taskInfo.getTaskType()) && !isInfographicType(taskInfo.getTaskType()))
                continue;
            String templateId = taskInfo.getTemplateId();
            if (templateId == null || templateId.trim().isEmpty())
                return null;
            templateId = templateId.trim();
            if (commonId == null) {
                commonId = templateId;
                continue;
            }
            if (!commonId.equals(templateId))
                return null;
        }
        return commonId;
    }

    public static TaskInfo findSummaryTask(List<TaskInfo> tasks) {
        return findUniqueTask(tasks, false);
    }

    public static TaskInfo findSummaryTaskByTemplate(List<TaskInfo> tasks, String templateId) {
        return findTaskByTemplate(tasks, false, templateId);
    }

    /**
     * A second match returns null at once, so both zero matches and more than one match give null.
     */
    private static TaskInfo findUniqueTask(List<TaskInfo> tasks, boolean infographic) {
        TaskInfo taskInfo = null;
        if (tasks != null)
            for (TaskInfo candidate : tasks) {
                if (candidate != null && (infographic ? isInfographicType(candidate.getTaskType()) : isSummaryType(candidate.getTaskType()))) {
                    if (taskInfo != null)
                        return null;
                    taskInfo = candidate;
                }
            }
        return taskInfo;
    }

    /**
     * A blank templateId skips template matching and falls back to the unique-by-type lookup.
     */
    private static TaskInfo findTaskByTemplate(List<TaskInfo> tasks, boolean infographic, String templateId) {
        if (templateId == null || templateId.trim().isEmpty())
            return findUniqueTask(tasks, infographic);
        if (tasks == null)
            return null;
        boolean hasTemplateId = false;
        TaskInfo matchedTask = null;
        String wantedId = templateId.trim();
        for (TaskInfo item : tasks) {
            if (item == null)
                continue;
            String itemTemplateId = item.getTemplateId();
            // This flag is set before the type filter, so a template ID on a task of any other
            // type also switches the method to strict matching.
            if (itemTemplateId != null && !itemTemplateId.trim().isEmpty())
                hasTemplateId = true;
            if (infographic ? !isInfographicType(item.getTaskType()) : !isSummaryType(item.getTaskType()))
                continue;
            // A task with a null template ID compares against null and never matches the trimmed
            // non-empty wanted ID.
            if (wantedId.equals(itemTemplateId != null ? itemTemplateId.trim() : null)) {
                if (matchedTask != null)
                    return null;
                matchedTask = item;
            }
        }
        // 任务带有模板 ID 却未匹配时返回 null；全部没有模板 ID 时按类型查找唯一任务
        return hasTemplateId ? matchedTask : findUniqueTask(tasks, infographic);
    }

    /**
     * The task's trimmed template ID must equal the trimmed templateId; otherwise, or if either is
     * blank, the result is null.
     */
    public static String getGeneratingMessage(TaskInfo task, String templateId) {
        if (task == null || isBlank(templateId) || isBlank(task.getTemplateId()) ||
                !templateId.trim().equals(task.getTemplateId().trim()))
            return null;
        return buildGeneratingText(task.getTemplateName());
    }

    /**
     * The trimmed name goes between a fixed prefix and "...", so " Plan " and "Plan" give the same
     * text. A blank name gives null.
     */
    public static String buildGeneratingText(String templateName) {
        if (isBlank(templateName))
            return null;
        return "正在生成" + templateName.trim() + "...";
    }

    /**
     * Relies on findSummaryTask, so with two or more summary tasks no ID matches and the result is
     * false.
     */
    public static boolean isSummaryTaskId(List<TaskInfo> tasks, String taskId) {
        TaskInfo taskInfo = findSummaryTask(tasks);
        return (!isBlank(taskId) && taskInfo != null && taskId.equals(taskInfo.getTaskId()));
    }

    private static boolean isBlank(String value) {
        return (value == null || value.trim().isEmpty());
    }

    public static boolean isInfographicType(String type) {
        return normalizeType(type).startsWith("INFOGRAPHIC_");
    }

    /**
     * Example: " hyjy_cbb_adaptive" normalises to HYJY_CBB_ADAPTIVE and counts, while
     * HYJY_CBB_X_SUMMARY and HYJY_CBB_X_TITLE are excluded.
     */
    public static boolean isSummaryType(String type) {
        type = normalizeType(type);
        return (type.startsWith("HYJY_CBB_") && !type.endsWith("_SUMMARY") &&
                !type.endsWith("_TITLE"));
    }

    /**
     * Status comparison ignores case, and a null status matches neither word.
     */
    private static boolean isTaskFinished(TaskInfo task) {
        return ("completed".equalsIgnoreCase(task.getTaskStatus()) ||
                "failed".equalsIgnoreCase(task.getTaskStatus()));
    }

    /**
     * Null becomes an empty string, which never matches either type prefix. Locale.US keeps the
     * upper-casing the same on every device locale.
     */
    private static String normalizeType(String type) {
        return (type == null) ? "" : type.trim().toUpperCase(Locale.US);
    }
}
