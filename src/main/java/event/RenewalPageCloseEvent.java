package event;

/**
 * Posted on EventBus when the full-screen renewal page closes, so the pages below it can refresh.
 */
public class RenewalPageCloseEvent {
}
