package app.callback3;

/**
 * Marker for what a request hands back to its listener: a parsed result entity.
 */
public interface OperationResult {
}
