/*
 * Declares an empty final class with no fields, constants or methods.
 */
package com.elsavia.tjapp.customui.recordlayout;

public final class RecordLayoutConstants {
}
