/*
 * Declares an empty final class with no fields or methods.
 */
package com.ralvafen.hardware.v2.wifi;

public final class WifiPlaceholderC {
}
