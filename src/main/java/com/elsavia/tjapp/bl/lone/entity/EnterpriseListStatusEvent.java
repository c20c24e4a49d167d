package com.elsavia.tjapp.bl.lone.entity;

/**
 * 事件数据对象
 * 用于修改通讯录界面显示状态
 */
public class EnterpriseListStatusEvent {

}
