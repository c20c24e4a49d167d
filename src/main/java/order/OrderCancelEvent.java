package order;

/**
 * EventBus event: an order was cancelled, so an open audio detail drops its pending order.
 */
public class OrderCancelEvent {
}
