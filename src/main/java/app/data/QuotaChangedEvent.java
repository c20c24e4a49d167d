/*
 * It declares nothing, so an instance conveys information by its type alone.
 */
package app.data;

public class QuotaChangedEvent {
}
