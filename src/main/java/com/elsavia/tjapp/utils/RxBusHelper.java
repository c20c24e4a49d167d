package com.elsavia.tjapp.utils;

/**
 * Access to the app's event bus, {@link RxBus}.
 */
public class RxBusHelper {

    public static RxBus getInstance() {
        return RxBus.getInstance();
    }
}
