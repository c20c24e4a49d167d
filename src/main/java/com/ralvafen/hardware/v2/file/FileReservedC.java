/*
 * Declares an empty final class with no members of its own.
 */
package com.ralvafen.hardware.v2.file;

public final class FileReservedC {
}
