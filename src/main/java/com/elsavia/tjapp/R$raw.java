/*
 * Gives the one raw resource in this table its int identifier.
 */
package com.elsavia.tjapp;

public final class R$raw {
    public static int ifly_loop_scan_device = 2131755008;

    private R$raw() {
    }
}
