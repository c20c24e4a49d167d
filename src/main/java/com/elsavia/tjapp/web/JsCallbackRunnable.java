/*
 * Runnable that passes a raw network result string to ZTVipWebActivity.loadJsCallback, along with
 * the callback's activity and JavaScript function name.
 */
package com.elsavia.tjapp.web;

class JsCallbackRunnable implements Runnable{
    final JsForwardCallback outer;
    final String result;
    JsCallbackRunnable(JsForwardCallback outer,String result){
        this.outer=outer;
        this.result=result;
    }

    @Override
    public void run() {
        ZTVipWebActivity.loadJsCallback(outer.activity,outer.jsFunction, result);
    }
}
