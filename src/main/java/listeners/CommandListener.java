package listeners;

/**
 * Receives the device's answers to commands, in the same form as other results.
 */
public interface CommandListener extends ResultListener {
}
