/*
 * Declares an empty final class with no fields or methods.
 */
package com.elsavia.tjapp.customui.recordlayout;

public final class RecordViewDefaults {
}
