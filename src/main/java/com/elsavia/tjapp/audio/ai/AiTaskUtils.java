package com.elsavia.tjapp.audio.ai;

import com.elsavia.tjapp.entity.ai.TaskInfo;

import java.util.List;
import java.util.Locale;

public final class AiTaskUtils {
    /**
     * A null list gives false. Status is matched without regard to case, and the first qualifying
     * task ends the scan.
     */
    public static boolean hasFinishedTask(List<TaskInfo> paramList) {
        if (paramList != null)
            for (TaskInfo taskInfo : paramList) {
                if (taskInfo != null && (isSummaryType(taskInfo.getTaskType()) || isInfographicType(taskInfo.getTaskType())) && isTaskFinished(taskInfo))
                    return true;
            }
        return false;
    }

    public static TaskInfo findInfographicTask(List<TaskInfo> paramList) {
        return findUniqueTask(paramList, true);
    }

    public static TaskInfo findInfographicTaskByTemplate(List<TaskInfo> paramList, String paramString) {
        return findTaskByTemplate(paramList, true, paramString);
    }

    /**
     * Shared trimmed template id of all summary and infographic tasks. Null if there are none, any
     * of them has a blank id, or the ids differ: " A","A" gives "A", while "A","B" gives null.
     */
    public static String getCommonTemplateId(List<TaskInfo> paramList) {
        if (paramList == null)
            return null;
        String str = null;
        for (TaskInfo taskInfo : paramList) {
            if (taskInfo == null)
                continue;
            if (!isSummaryType(taskInfo.getTaskType()) && !isInfographicType(taskInfo.getTaskType()))
                continue;
            String str1 = taskInfo.getTemplateId();
            if (str1 == null || str1.trim().isEmpty())
                return null;
            str1 = str1.trim();
            if (str == null) {
                str = str1;
                continue;
            }
            if (!str.equals(str1))
                return null;
        }
        return str;
    }

    public static TaskInfo findSummaryTask(List<TaskInfo> paramList) {
        return findUniqueTask(paramList, false);
    }

    public static TaskInfo findSummaryTaskByTemplate(List<TaskInfo> paramList, String paramString) {
        return findTaskByTemplate(paramList, false, paramString);
    }

    /**
     * A second match returns null at once, so both none and more than one give null.
     */
    private static TaskInfo findUniqueTask(List<TaskInfo> paramList, boolean paramBoolean) {
        TaskInfo taskInfo = null;
        if (paramList != null)
            for (TaskInfo taskInfo1 : paramList) {
                if (taskInfo1 != null && (paramBoolean ? isInfographicType(taskInfo1.getTaskType()) : isSummaryType(taskInfo1.getTaskType()))) {
                    if (taskInfo != null)
                        return null;
                    taskInfo = taskInfo1;
                }
            }
        return taskInfo;
    }

    /**
     * A blank id falls back to the unique-type lookup. A template id on any task, even one of
     * another type, blocks that fallback. Two matches give null.
     */
    private static TaskInfo findTaskByTemplate(List<TaskInfo> paramList, boolean paramBoolean, String paramString) {
        if (paramString == null || paramString.trim().isEmpty())
            return findUniqueTask(paramList, paramBoolean);
        if (paramList == null)
            return null;
        boolean hasTemplateId = false;
        TaskInfo matchedTask = null;
        String str = paramString.trim();
        for (TaskInfo item : paramList) {
            if (item == null)
                continue;
            String str1 = item.getTemplateId();
            if (str1 != null && !str1.trim().isEmpty())
                hasTemplateId = true;
            if (paramBoolean ? !isInfographicType(item.getTaskType()) : !isSummaryType(item.getTaskType()))
                continue;
            if (str.equals(str1 != null ? str1.trim() : null)) {
                if (matchedTask != null)
                    return null;
                matchedTask = item;
            }
        }
        // 任务带有模板 ID 却未匹配时返回 null；全部没有模板 ID 时按类型查找唯一任务
        return hasTemplateId ? matchedTask : findUniqueTask(paramList, paramBoolean);
    }

    /**
     * Both template ids must be non-blank and equal after trimming, or the result is null.
     */
    public static String getGeneratingMessage(TaskInfo paramTaskInfo, String paramString) {
        if (paramTaskInfo == null || isBlank(paramString) || isBlank(paramTaskInfo.getTemplateId()) ||
                !paramString.trim().equals(paramTaskInfo.getTemplateId().trim()))
            return null;
        return buildGeneratingText(paramTaskInfo.getTemplateName());
    }

    public static String buildGeneratingText(String paramString) {
        if (isBlank(paramString))
            return null;
        // For example, " X " becomes "正在生成X...".
        return "正在生成" + paramString.trim() + "...";
    }

    /**
     * The taskId is compared untrimmed, and the result is false when there is no single summary
     * task.
     */
    public static boolean isSummaryTaskId(List<TaskInfo> paramList, String paramString) {
        TaskInfo taskInfo = findSummaryTask(paramList);
        return (!isBlank(paramString) && taskInfo != null && paramString.equals(taskInfo.getTaskId()));
    }

    private static boolean isBlank(String paramString) {
        return (paramString == null || paramString.trim().isEmpty());
    }

    public static boolean isInfographicType(String paramString) {
        return normalizeType(paramString).startsWith("INFOGRAPHIC_");
    }

    /**
     * Examples: "hyjy_cbb_adaptive" matches, while "HYJY_CBB_X_TITLE" and "HYJY_CBB_X_SUMMARY" do
     * not.
     */
    public static boolean isSummaryType(String paramString) {
        paramString = normalizeType(paramString);
        return (paramString.startsWith("HYJY_CBB_") && !paramString.endsWith("_SUMMARY") &&
                !paramString.endsWith("_TITLE"));
    }

    private static boolean isTaskFinished(TaskInfo paramTaskInfo) {
        return ("completed".equalsIgnoreCase(paramTaskInfo.getTaskStatus()) ||
                "failed".equalsIgnoreCase(paramTaskInfo.getTaskStatus()));
    }

    private static String normalizeType(String paramString) {
        // Locale.US keeps upper-casing independent of the device locale; under Turkish, 'i' would
        // not become 'I'. Null is treated as "".
        return (paramString == null) ? "" : paramString.trim().toUpperCase(Locale.US);
    }
}
