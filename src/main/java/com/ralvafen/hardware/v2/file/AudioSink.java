/*
 * Defines a byte store written at absolute offsets and ended by complete or abort, where truncate
 * defaults to reset.
 */
package com.ralvafen.hardware.v2.file;

/** Positional audio persistence with rollback support. */
public interface AudioSink {
    void writeAt(long offset, byte[] data);
    void complete();
    void abort();
    long length();
    default void truncate(long offset) { reset(); }
    default Long getSyncPoint() { return null; }
    default void reset() { }
}
