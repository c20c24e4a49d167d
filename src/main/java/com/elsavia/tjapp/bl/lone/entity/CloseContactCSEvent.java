package com.elsavia.tjapp.bl.lone.entity;

/**
 * 事件数据对象
 * 关闭通讯录
 */
public class CloseContactCSEvent {

}
