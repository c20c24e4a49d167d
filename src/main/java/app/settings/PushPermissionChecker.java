package app.settings;

public class PushPermissionChecker {
}
