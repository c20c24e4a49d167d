/*
 * Empty class that declares no fields or methods.
 */
package com.elsavia.tjapp.hardware;

public class HardwareHelper {
}
