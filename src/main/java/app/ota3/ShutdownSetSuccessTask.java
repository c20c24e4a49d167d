/*
 * Reports success by returning the value that was requested, not anything read from the reply.
 */
package app.ota3;

class ShutdownSetSuccessTask implements Runnable {
    final ShutdownSetCallback is;

    ShutdownSetSuccessTask(ShutdownSetCallback is) {
        this.is = is;
    }

    @Override
    public void run() {
        is.callback.onSuccess(is.value);
    }
}
