package com.elsavia.tjapp.bl.lone.entity;

/**
 * 结束录音
 */
public class StopRecordEvent {
}
