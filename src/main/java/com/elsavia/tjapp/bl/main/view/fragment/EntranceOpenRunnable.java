package com.elsavia.tjapp.bl.main.view.fragment;

/**
 * Opens the entrance without checking login or the repeated-tap guard again.
 */
class EntranceOpenRunnable implements Runnable {
    
    private final LoginResultCallback callback;
    
    EntranceOpenRunnable(LoginResultCallback callback) {
        this.callback = callback;
    }
    
    public void run() {
        // 重新尝试处理入口点击
        callback.handler.page.handleFunctionEntrance(callback.entity);
    }
}
