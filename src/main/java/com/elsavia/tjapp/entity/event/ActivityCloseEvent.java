package com.elsavia.tjapp.entity.event;

/**
 * @描述: 关闭activity的事件
 */
public class ActivityCloseEvent {
}
