/*
 * Declares an empty final class with no fields or methods.
 */
package com.elsavia.tjapp.customui.recordlayout.chapter;

public final class ChapterConstants {
}
