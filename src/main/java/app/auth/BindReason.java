/*
 * Declares two bind reasons, FIRST_BIND and RECONNECT, with no behaviour of their own.
 */
package app.auth;

public enum BindReason {
    FIRST_BIND,
    RECONNECT
}
