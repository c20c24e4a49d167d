package com.elsavia.tjapp.entity;

/**
 * WebSocket entry that goes with an access point in WifiConnectEntity.
 */
public class WebSocketEntryEntity {
}
