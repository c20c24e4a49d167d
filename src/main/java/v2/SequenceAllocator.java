package v2;

import java.util.function.IntPredicate;

/**
 * Hands out sequence IDs round-robin in 1..65535, skipping any the predicate does not report as free.
 */
public final class SequenceAllocator {
    private int nextSeqId;

    public SequenceAllocator() {
        this(1);
    }

    public SequenceAllocator(int initialNextSeqId) {
        if (initialNextSeqId <= 0
                || initialNextSeqId > 65535) {
            throw new IllegalArgumentException("initial must be in 1..65535");
        }
        this.nextSeqId = initialNextSeqId;
    }

    public synchronized int allocate(IntPredicate free) {
        if (free == null) {
            throw new IllegalArgumentException("free required");
        }
        // One full cycle of 65535 IDs is enough to decide all possible values.
        for (int i = 0; i < 65535; i++) {
            final int candidate = nextSeqId;
            // The counter wraps from 65535 back to 1, so 0 is never returned.
            nextSeqId = candidate == 65535
                    ? 1
                    : candidate + 1;
            if (free.test(candidate)) {
                return candidate;
            }
        }
        // Every value was tested once, and nextSeqId is back at its starting point.
        throw new IllegalStateException("all V2 SeqId values are occupied");
    }
}
