/*
 * Callback that receives the amount sent and the total, both as long values.
 */
package com.elsavia.tjapp.hardware;

/**
 * 进度回调
 */
public interface ProgressCallback {

    void onProgress(long sended, long total);

}
