/*
 * Serializable group of three TaskInfo slots, one each for the adaptive, image-text and mind-map
 * tasks. Each slot stays null until its setter is called.
 */
package com.elsavia.tjapp.entity.ai;

import java.io.Serializable;

public class TaskBundle implements Serializable {
    private TaskInfo adaptiveTask;//定期纪要
    private TaskInfo imageTextTask;
    private TaskInfo mindMapTask;
    /**
     * The explicit no-argument constructor leaves all three slots null, so readers must null-check
     * each task.
     */
    public TaskBundle() {}

    public TaskInfo getAdaptiveTask() {
        return adaptiveTask;
    }

    public TaskInfo getImageTextTask() {
        return imageTextTask;
    }

    public TaskInfo getMindMapTask() {
        return mindMapTask;
    }

    public void setAdaptiveTask(TaskInfo adaptiveTask) {
        this.adaptiveTask = adaptiveTask;
    }

    public void setImageTextTask(TaskInfo imageTextTask) {
        this.imageTextTask = imageTextTask;
    }

    public void setMindMapTask(TaskInfo mindMapTask) {
        this.mindMapTask = mindMapTask;
    }
}
