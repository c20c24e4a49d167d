package com.elsavia.tjapp.hardware;

/**
 * Posted on the RxBus when the link to the hardware recorder was closed, so its screens finish.
 */
public class HardwareCloseEvent {
}
