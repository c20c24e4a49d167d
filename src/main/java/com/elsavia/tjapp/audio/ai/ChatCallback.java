package com.elsavia.tjapp.audio.ai;

/**
 * What AiGenerationController asks of the screen that hosts the AI panel: the recording being
 * shown, and notices about the chat, the summary and taps on the minutes.
 */
public interface ChatCallback {

    /** The recording whose AI content is shown, or null when none is loaded. */
    AudioItemInfo getSession();

    /** How many times a failed result query is retried; below 0 for none. */
    int getDefaultPosition();

    void onQuestionAsked(AiContentItem item, String action);

    void onStatusChanged(String value, String label);

    void onDataLoaded(String url);

    void onItemStatus(int index, String action);

    void onAdaptiveFinished(String audioId, String sourceType);

    void onError(String audioId);

    void onChatStart(String audioId);

    void onSessionApplied();
}
