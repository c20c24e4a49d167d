/*
 * Passes a transport error code from LightSetCallback to its listener, with an empty message, when
 * the handler runs it.
 */
package app.ota3;

class LightSetErrorTask implements Runnable {
    private final LightSetCallback is;
    private final int code;

    LightSetErrorTask(LightSetCallback is, int code) {
        this.is = is;
        this.code = code;
    }

    @Override
    public void run() {
        is.callback.onError(code, "");
    }
}
