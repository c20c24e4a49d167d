package com.elsavia.tjapp.bl.lone.entity;

/**
 * 刷新列表事件
 */

public class RefreshListEvent  {
}
