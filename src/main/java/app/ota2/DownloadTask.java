/*
 * Declares a destroyable, cancellable download that takes an input and reports its state.
 */
package app.ota2;

public interface DownloadTask<T> extends Destroyable {

    void setInput(T input);

    void cancel();

    void setStateListener(StateListener listener);
}
