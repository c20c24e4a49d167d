/*
 * Passes a transport error code from ShutdownSetCallback to its listener, with an empty message,
 * when the handler runs it.
 */
package app.ota3;

class ShutdownSetErrorTask implements Runnable {
    private final ShutdownSetCallback is;
    private final int code;

    ShutdownSetErrorTask(ShutdownSetCallback is, int code) {
        this.is = is;
        this.code = code;
    }

    @Override
    public void run() {
        is.callback.onError(code, "");
    }
}
