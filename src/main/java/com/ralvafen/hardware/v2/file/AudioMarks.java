/*
 * Holds an immutable list of audio mark positions. fromPositions copies the input and rejects it
 * unless it has 1 to 500 non-null values, each between 0 and 17700000 and strictly increasing.
 * Null or empty input yields one shared empty instance instead.
 */
package com.ralvafen.hardware.v2.file;

import frame.ProtocolException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class AudioMarks {
    /**
     * Built with copy false so validate is skipped, since validate would reject an empty list.
     */
    private static final AudioMarks EMPTY = new AudioMarks(Collections.emptyList(), false);

    private final List<Long> positions;

    private AudioMarks(List<Long> positions, boolean copy) {
        // Copying into a new list means later changes to the caller's list cannot alter this
        // instance.
        ArrayList<Long> out = new ArrayList<Long>(positions == null ? Collections.<Long>emptyList() : positions);
        if (copy) validate(out);
        this.positions = Collections.unmodifiableList(out);
    }

    public static AudioMarks empty() {
        return EMPTY;
    }

    public static AudioMarks fromPositions(List<Long> positions) {
        return positions == null || positions.isEmpty() ? EMPTY : new AudioMarks(positions, true);
    }

    public List<Long> getPositions() {
        return positions;
    }

    /**
     * Skips the check when the duration is null or not positive, and a position equal to the
     * duration passes. Example: marks [0, 1000, 2500] with duration 2000 throw at 2500.
     */
    public void checkDuration(Long audioDurationMs) {
        if (audioDurationMs == null || audioDurationMs <= 0L) return;
        for (Long position : positions) {
            if (position > audioDurationMs) {
                throw new ProtocolException("mark position exceeds audio duration");
            }
        }
    }

    private static void validate(List<Long> positions) {
        if (positions.isEmpty() || positions.size() > 500) {
            throw new ProtocolException("mark count must be 1..500");
        }
        long previous = -1L;
        for (Long value : positions) {
            if (value == null || value < 0L || value > 17700000L || value <= previous) {
                throw new ProtocolException("mark positions must be strictly increasing and within range");
            }
            previous = value;
        }
    }
}
