package com.elsavia.tjapp.bl.lone.entity;

/**
 * 事件数据对象
 * 用于通讯录切换企业
 */
public class ChangeEnterpriseEvent {

}
