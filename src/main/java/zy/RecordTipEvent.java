package zy;

/**
 * Posted on EventBus when the home page should show its recording tip.
 */
public class RecordTipEvent {
}
