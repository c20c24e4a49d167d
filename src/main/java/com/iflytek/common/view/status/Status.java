package com.iflytek.common.view.status;

/**
 * 状态
 */

public enum Status {
    /**
     * 内容
     */
    CONTENT,
    /**
     * 加载
     */
    LOADING,
    /**
     * 错误
     */
    ERROR,
    /**
     * 空数据
     */
    EMPTY
}
