package com.elsavia.tjapp.bl.lone.entity;

/**
 * 福利角标刷新事件
 */

public class WelfareHotEvent {
}
