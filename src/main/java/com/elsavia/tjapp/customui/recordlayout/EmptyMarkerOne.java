/*
 * Declares an empty public final class with no fields or methods.
 */
package com.elsavia.tjapp.customui.recordlayout;

public final class EmptyMarkerOne {
}
