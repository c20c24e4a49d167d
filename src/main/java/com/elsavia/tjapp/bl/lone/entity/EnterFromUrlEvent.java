/*
 * Plain holder of four public String fields, all null until assigned.
 */
package com.elsavia.tjapp.bl.lone.entity;

/**
 * 从URL进入事件
 */

public class EnterFromUrlEvent {
    public String id;
    public String key;
    public String code;
    public String action;
}
