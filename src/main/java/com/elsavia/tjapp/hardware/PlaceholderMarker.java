/*
 * Final class with no fields or methods, so it carries no state.
 */
package com.elsavia.tjapp.hardware;

public final class PlaceholderMarker {
}
