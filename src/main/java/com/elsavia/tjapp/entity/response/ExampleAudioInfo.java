/*
 * Empty class with no fields and no methods.
 */
package com.elsavia.tjapp.entity.response;

public class ExampleAudioInfo {
}
