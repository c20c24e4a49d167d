/*
 * Empty final class with no fields, constructors or methods declared.
 */
package com.elsavia.tjapp.audio.ai;

public final class AiReservedHolderB {
}
