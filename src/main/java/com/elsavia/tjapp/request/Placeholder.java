/*
 * Empty final class with no members and no behavior.
 */
package com.elsavia.tjapp.request;

public final class Placeholder {
}
