/*
 * Declares a final class with no fields or methods.
 */
package com.elsavia.tjapp.audio.ai;

public final class AiConstants {
}
