/*
 * Posted by DelayedActionCallback after login; it opens the store web view on the page with the
 * callback's url.
 */
package com.elsavia.tjapp.bl.main.view.fragment;

class DelayedActionRunnable implements Runnable {
    
    private final DelayedActionCallback callback;
    
    DelayedActionRunnable(DelayedActionCallback callback) {
        this.callback = callback;
    }
    
    public void run() {
        callback.page.showStoreWebView(callback.url);
    }
}
