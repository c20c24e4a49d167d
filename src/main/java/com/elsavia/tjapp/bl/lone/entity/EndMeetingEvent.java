package com.elsavia.tjapp.bl.lone.entity;

/**
 * 事件数据对象
 */
public class EndMeetingEvent {

}
