/*
 * Carries a clicked function entrance through the login flow that EntranceClickHandler starts. On
 * login success it waits 200 ms, using a Handler bound to the calling thread's looper, then posts
 * EntranceOpenRunnable to open that entrance.
 */
package com.elsavia.tjapp.bl.main.view.fragment;

import android.os.Handler;

import com.elsavia.tjapp.LoginCallback;
import com.elsavia.tjapp.entity.response.FunctionEntranceEntity;

class LoginResultCallback implements LoginCallback {
    
    final EntranceClickHandler handler;
    final FunctionEntranceEntity entity;
    
    LoginResultCallback(EntranceClickHandler handler, FunctionEntranceEntity entity) {
        this.handler = handler;
        this.entity = entity;
    }
    
    @Override
    public void onLoginSuccess() {
        // 登录成功，延迟一点时间后再处理入口点击
        new Handler().postDelayed(new EntranceOpenRunnable(this), 200);
    }
}
