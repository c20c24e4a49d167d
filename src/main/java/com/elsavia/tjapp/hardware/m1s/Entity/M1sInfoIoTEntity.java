/*
 * Declares a class with no fields or methods of its own.
 */
package com.elsavia.tjapp.hardware.m1s.Entity;

public class M1sInfoIoTEntity {
}
