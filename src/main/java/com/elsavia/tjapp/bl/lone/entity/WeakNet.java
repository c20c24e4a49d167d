package com.elsavia.tjapp.bl.lone.entity;

/**
 * 网络弱时事件
 */

public class WeakNet {
}
