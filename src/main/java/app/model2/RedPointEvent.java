package app.model2;

/**
 * Posted when an order's red point is removed; carries no data, receivers refresh their lists.
 */
public class RedPointEvent {
}
