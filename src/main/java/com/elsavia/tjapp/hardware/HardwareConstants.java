/*
 * Declares an empty final class that has no members.
 */
package com.elsavia.tjapp.hardware;

public final class HardwareConstants {
}
