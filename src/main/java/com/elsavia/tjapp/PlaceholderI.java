/*
 * Empty class that is not final and has no members, so subclasses can extend it.
 */
package com.elsavia.tjapp;

public class PlaceholderI {
}
