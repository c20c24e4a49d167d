/*
 * Empty final class with no fields, methods or constructors declared.
 */
package com.ralvafen.hardware.v2.file;

public final class ReservedFileHolderC {
}
