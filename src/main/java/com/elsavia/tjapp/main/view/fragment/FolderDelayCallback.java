/*
 * When its ReadyCallback fires, posts a FolderDelayRunnable on the page's own handler 200 ms
 * later. The runnable reads page and info back through this object to open the record.
 */
package com.elsavia.tjapp.main.view.fragment;

import com.elsavia.tjapp.ReadyCallback;
import com.elsavia.tjapp.entity.response.RecordInfo;

/**
 * 内部回调类，回调触发后延迟 200 毫秒打开录音
 */
class FolderDelayCallback implements ReadyCallback {
    final HomePage page;
    final RecordInfo info;

    FolderDelayCallback(HomePage pageForLambda, RecordInfo infoForLambda) {
        this.page = pageForLambda;
        this.info = infoForLambda;
    }

    @Override
    public void onReady() {
        page.handler.postDelayed(new FolderDelayRunnable(this), 200);
    }
}
