/*
 * Takes the result of a login check started by FunctionEntranceListener. When it fires, it posts a
 * LoginCheckRunnable 200 ms later to open the entrance. It uses a new Handler bound to the calling
 * thread's looper, not the page's handler.
 */
package com.elsavia.tjapp.main.view.fragment;

import android.os.Handler;

import com.elsavia.tjapp.ReadyCallback;
import com.elsavia.tjapp.entity.response.FunctionEntranceEntity;

/**
 * 内部回调类，登录检查通过后延迟打开功能入口
 */
class LoginCheckCallback implements ReadyCallback {
    final FunctionEntranceListener listener;
    final FunctionEntranceEntity entity;

    LoginCheckCallback(FunctionEntranceListener listenerParam, FunctionEntranceEntity entityParam){
        this.listener = listenerParam;
        this.entity = entityParam;
    }

    @Override
    public void onReady() {
        //跳转页面
        new Handler().postDelayed(new LoginCheckRunnable(this),200);
    }
}
