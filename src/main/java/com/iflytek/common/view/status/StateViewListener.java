/*
 * Declares one callback, onClickTryAgain, for a try-again click.
 */
package com.iflytek.common.view.status;

/**
 * 点击监听器
 */

public interface StateViewListener {
    void onClickTryAgain();
}
