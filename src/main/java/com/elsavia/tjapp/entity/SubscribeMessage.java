/*
 * An empty Serializable class with no fields or methods, so an instance carries no data beyond its
 * type.
 */
package com.elsavia.tjapp.entity;

import java.io.Serializable;

public class SubscribeMessage implements Serializable {
}
