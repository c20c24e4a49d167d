package com.elsavia.tjapp.bl.lone.entity;

/**
 * 停止实时转写结果事件
 */

public class StopRttransferResultEvent {
}
