/*
 * Has no fields or methods, so instances differ only by their type.
 */
package com.elsavia.tjapp.bl.lone.entity;

public class HearUserEvent {
}
