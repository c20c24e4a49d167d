/*
 * Declares a final class with no fields or methods.
 */
package com.elsavia.tjapp.customui;

public final class TransferHelper {
}
