package com.elsavia.tjapp.bl.lone.entity;

/**
 * 微信分享成功事件
 */

public class WXShareSucessEvent {
}
