/*
 * Empty final class with no fields, methods or behavior.
 */
package com.elsavia.tjapp;

public final class PlaceholderG {
}
