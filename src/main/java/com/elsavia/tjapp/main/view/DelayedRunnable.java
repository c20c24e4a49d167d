/*
 * Posted by DelayedFinishCallback; when run, it navigates the callback's activity to the
 * callback's route.
 */
package com.elsavia.tjapp.main.view;

class DelayedRunnable implements Runnable {
    final DelayedFinishCallback callback;
    DelayedRunnable(DelayedFinishCallback delayedFinishCallback) {
        this.callback = delayedFinishCallback;
    }

    @Override
    public void run() {
        NewMainActivity.navigateToRouteStatic(this.callback.activity, this.callback.route);
    }
}
