package com.elsavia.tjapp.connecth1.model;

/**
 * 空类，不做任何事情。
 */
public class NoneConnectModel extends AbstractConnectModel {
}
