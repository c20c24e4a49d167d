/*
 * Reports success by returning the value that was requested, not anything read from the reply.
 */
package app.ota3;

class LightSetSuccessTask implements Runnable {
    final LightSetCallback is;

    LightSetSuccessTask(LightSetCallback is) {
        this.is = is;
    }

    @Override
    public void run() {
        is.callback.onSuccess(is.value);
    }
}
