/*
 * It carries no payload, so any use of it can depend only on its type.
 */
package app.data;

public class RefreshEvent {
}
