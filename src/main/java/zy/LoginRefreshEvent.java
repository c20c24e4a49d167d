package zy;

/**
 * Posted on EventBus after a login, so the main screen reloads its data and widgets.
 */
public class LoginRefreshEvent {
}
