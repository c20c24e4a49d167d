package com.elsavia.tjapp.tellador.entity;

import com.elsavia.tjapp.ble.entity.BaseBean;

/**
 * Pen notification about the firmware upgrade; listeners get it through
 * PenCommandManager.addOtaListener.
 */
public class OtaNotifyResult extends BaseBean {
}
