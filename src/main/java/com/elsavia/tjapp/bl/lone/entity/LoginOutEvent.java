package com.elsavia.tjapp.bl.lone.entity;

/**
 * 用户登出事件
 */

public class LoginOutEvent {
}
