package com.elsavia.tjapp.bl.lone.entity;

/**
 * 关闭支付弹窗
 */

public class CloseOrderPayDialogEvent {
}
