/*
 * Names generation stages: none, file or chat building, success, failure.
 */
package ai.chat;

public enum GenerationState {
    NONE,
    FILE_BUILDING,
    CHAT_BUILDING,
    SUCCESS,
    FAILED
}
