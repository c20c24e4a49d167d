package events;

/**
 * Posted on the EventBus: quota or visitor state changed, so the settings screen redraws its
 * bottom rows.
 */
public class SettingsChangedEvent {
}
