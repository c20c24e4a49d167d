/*
 * Declares no fields or methods, so an instance carries nothing beyond its type.
 */
package com.elsavia.tjapp.entity.event;

public class ExitEvent {
}
