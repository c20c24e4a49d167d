package com.elsavia.tjapp.audio.ai;

/**
 * When the summary template list is polled again: while a template task is still queued or
 * running, or while a regenerate has not yet shown up in the list.
 */
final class TemplateRefreshPolicy {

    private TemplateRefreshPolicy() {
    }

    static boolean shouldRefresh(boolean hasProcessingTask, boolean waitingForPendingTemplate) {
        return hasProcessingTask || waitingForPendingTemplate;
    }
}
