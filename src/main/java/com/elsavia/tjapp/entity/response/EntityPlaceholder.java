/*
 * Declares an empty final class with no fields, methods or behavior.
 */
package com.elsavia.tjapp.entity.response;

public final class EntityPlaceholder {

}
