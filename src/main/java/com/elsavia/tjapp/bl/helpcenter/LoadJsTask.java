/*
 * Runs on the UI thread to pass a response string to the activity's loadJs under the callback's
 * method name.
 */
package com.elsavia.tjapp.bl.helpcenter;

class LoadJsTask implements Runnable {
    final String json;
    final JsResultCallback callback;

    LoadJsTask(JsResultCallback callback, String json) {
        this.callback = callback;
        this.json = json;
    }

    @Override
    public void run() {
        callback.activity.loadJs(callback.method, json);
    }


}
