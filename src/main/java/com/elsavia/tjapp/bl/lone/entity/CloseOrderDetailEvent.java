package com.elsavia.tjapp.bl.lone.entity;

/**
 * 关闭订单详情界面
 */

public class CloseOrderDetailEvent {
}
