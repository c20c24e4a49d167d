/*
 * Serializable, read-only description of a task: its id, type, template id and name, status and
 * failure reason. Every field is a String with only a getter, so an empty instance returns null
 * from each.
 */
package com.elsavia.tjapp.entity.ai;

import java.io.Serializable;

public class TaskInfo implements Serializable {

    private String taskId;

    private String taskType;

    private String templateId;

    private String taskStatus;

    private String failReason;

    private String templateName;

    public String getTaskId() {
        return taskId;
    }

    public String getTaskType() {
        return taskType;
    }

    public String getTemplateId() {
        return templateId;
    }

    public String getTaskStatus() {
        return taskStatus;
    }

    public String getFailReason() {
        return failReason;
    }

    public String getTemplateName() {
        return templateName;
    }
}
