package zy;

/**
 * Posted on EventBus when a record file failed its file-id check; the home page then tells the user.
 */
public class FidCheckEvent {
}
