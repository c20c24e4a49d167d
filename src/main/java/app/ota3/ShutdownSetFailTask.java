/*
 * Reports a rejected reply to the listener as error code -1 with an empty message.
 */
package app.ota3;

class ShutdownSetFailTask implements Runnable {
    final ShutdownSetCallback is;

    ShutdownSetFailTask(ShutdownSetCallback is) {
        this.is = is;
    }

    @Override
    public void run() {
        is.callback.onError(-1, "");
    }
}
