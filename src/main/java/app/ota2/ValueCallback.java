/*
 * Delivers a value together with a flag telling whether it succeeded.
 */
package app.ota2;

public interface ValueCallback<T> {

    void onValue(T value, boolean success);
}
