/*
 * Pairs a text with a status code. The four constants run from 1 to 4, while a fresh no-arg
 * instance has status 0 and null text.
 */
package com.elsavia.tjapp.bl.lone.entity;

/**
 * 视频实况转写加翻译的状态Bean
 */

public class VideoSendBean {
    public int status;
    public static final int TRANSLATE_END_STATUS = 0x1; // 翻译结束
    public static final int TRANSFER_UPDATE_STATUS = 0x2; //转写更新
    public static final int TRANSFER_END_STATUS = 0x3; //转写结束

    public static final int TRANSLATE_UPDATE_STATUS = 0x4; // 翻译更新

    public String text;

    public VideoSendBean() {
    }

    public VideoSendBean(int status, String text) {
        this.status = status;
        this.text = text;
    }
}
