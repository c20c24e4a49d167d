package com.elsavia.tjapp.active;

/**
 * One card of the activity pack: whether it can still be used, and whether it is the iQIYI
 * membership card (else the VIP card).
 */
public class ActivePackItem {
    private final boolean available;
    private final boolean aiqiyi;

    public ActivePackItem(boolean available, boolean aiqiyi) {
        this.available = available;
        this.aiqiyi = aiqiyi;
    }

    public boolean isAvailable() {
        return available;
    }

    public boolean isAiqiyi() {
        return aiqiyi;
    }
}
