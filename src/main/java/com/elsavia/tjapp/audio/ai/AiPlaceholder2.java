/*
 * An empty final class with no fields, methods or behaviour.
 */
package com.elsavia.tjapp.audio.ai;

public final class AiPlaceholder2 {
}
