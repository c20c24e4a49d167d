/*
 * Result of a template switch that holds a TaskInfo list, which can be read but has no setter.
 */
package com.elsavia.tjapp.entity.ai;

import java.util.List;

public class SummaryTemplateSwitchResult {
    private List<TaskInfo> tasks;

    public List<TaskInfo> getTasks() {
        return tasks;
    }
}
