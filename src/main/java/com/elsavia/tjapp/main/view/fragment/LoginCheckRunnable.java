/*
 * Opens the stored function entrance on the page. It reaches both the entrance and the page
 * through the LoginCheckCallback that scheduled it.
 */
package com.elsavia.tjapp.main.view.fragment;

/**
 * 登录后页面跳转
 */
class LoginCheckRunnable implements Runnable {
    final LoginCheckCallback owner;

    LoginCheckRunnable(LoginCheckCallback ownerParam){
        this.owner = ownerParam;
    }

    @Override
    public void run() {
        //跳转页面
        LoginCheckCallback cb = owner;
        HomePage.launchEntrance(cb.listener.page, cb.entity);
    }

}
