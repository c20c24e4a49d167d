/*
 * Empty final marker class for the V2 file management package.
 */
package com.ralvafen.hardware.v2.file;

public final class FileModule {}
