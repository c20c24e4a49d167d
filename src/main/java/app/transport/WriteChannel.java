/*
 * Two write targets. Transport's default methods ignore which one is passed.
 */
package app.transport;

public enum WriteChannel {
    CONTROL,
    DATA
}
