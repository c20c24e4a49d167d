package com.elsavia.tjapp.bl.lone.entity;

/**
 * 同步事件
 */
public class SynchronousEvent {
}
