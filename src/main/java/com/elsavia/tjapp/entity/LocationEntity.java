/*
 * Empty class with no fields or methods; it does not implement Serializable.
 */
package com.elsavia.tjapp.entity;

public class LocationEntity {
}
