/*
 * Carries no data, so only its type distinguishes it from other events.
 */
package com.elsavia.tjapp.bl.lone.entity;

/**
 * 事件数据对象
 */
public class ClipKeyboardEvent {
    public ClipKeyboardEvent() {
    }
}
