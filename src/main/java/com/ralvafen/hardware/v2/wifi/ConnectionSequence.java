/*
 * Issues increasing tokens under one lock; a token is current only while it is the latest one
 * issued and no invalidate has run since.
 */
package com.ralvafen.hardware.v2.wifi;

final class ConnectionSequence {
    private long sequence;
    private boolean pending;

    synchronized long nextSequence() {
        pending = true;
        sequence += 1;
        return sequence;
    }

    synchronized void invalidate() {
        pending = false;
        sequence += 1;
    }

    synchronized boolean isCurrent(long candidate) {
        return pending && candidate == sequence;
    }
}
