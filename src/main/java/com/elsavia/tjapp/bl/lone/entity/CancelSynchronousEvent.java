package com.elsavia.tjapp.bl.lone.entity;

/**
 * 取消同步
 */

public class CancelSynchronousEvent {
}
