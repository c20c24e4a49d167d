/*
 * Final class that declares no members and holds no state.
 */
package com.elsavia.tjapp.customui.listcomponent;

public final class UnusedListMarkerB {
}
