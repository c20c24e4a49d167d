package com.elsavia.tjapp.entity;

/**
 * Holds a WifiPointEntity and a WebSocketEntryEntity as private fields.
 */
public class WifiConnectEntity {
    private WifiPointEntity wifiPointEntity;
    private WebSocketEntryEntity webSocketEntryEntity;
}
