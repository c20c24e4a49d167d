/*
 * An empty type whose instances carry nothing beyond their own class.
 */
package app.data;

public class OrderSuccessEvent {
}
