/*
 * Decides which prompt, if any, to show from a snapshot of flags, counts and millisecond
 * timestamps, and keeps no state of its own. resolve checks in a fixed order: both features off,
 * an unpaid trial's first 12 hours, DOUBLE11 outside its buffer, then the AIRING count and waiting
 * rules. The first rule that returns decides the result.
 */
package pay.eligibility;

public final class EligibilityResolver {

    public enum Eligibility {
        NONE,// 未通过
        DOUBLE11,//双十一
        AIRING
    }

    /**
     * An immutable input; timestamps at zero or below count as unset.
     */
    public static final class EligibilityInput {
        public final boolean double11Enabled;
        public final boolean airingEnabled;
        public final boolean trialActive;
        public final long trialStart;
        public final long double11Start;
        public final boolean double11Flag;
        public final long airingStart;
        public final long airingLastCheck;
        public final int airingCount;
        public final boolean paidFlag;
        public final boolean airingAllowed;
        public final boolean airingBlocked;
        public final boolean double11Blocked;

        public EligibilityInput(boolean double11Enabled, boolean airingEnabled, boolean trialActive, long trialStart,
                                long double11Start, boolean double11Flag, long airingStart, long airingLastCheck,
                                int airingCount, boolean paidFlag, boolean airingAllowed, boolean airingBlocked,
                                boolean double11Blocked) {
            this.double11Enabled = double11Enabled;
            this.airingEnabled = airingEnabled;
            this.trialActive = trialActive;
            this.trialStart = trialStart;
            this.double11Start = double11Start;
            this.double11Flag = double11Flag;
            this.airingStart = airingStart;
            this.airingLastCheck = airingLastCheck;
            this.airingCount = airingCount;
            this.paidFlag = paidFlag;
            this.airingAllowed = airingAllowed;
            this.airingBlocked = airingBlocked;
            this.double11Blocked = double11Blocked;
        }
    }

    /**
     * Returns 0 for an unset start or a clock before it. For example, now 100 and start 40 give
     * 60, while start 0 gives 0, so an "at least" threshold on an unset start is never met.
     */
    private static long elapsedSince(long now, long start) {
        if (start <= 0 || now < start) {
            return 0;
        }
        return now - start;
    }

    public static Eligibility resolve(EligibilityInput input, long now) {
        if (input == null) {
            return Eligibility.NONE;
        }
        if (!input.double11Enabled && !input.airingEnabled) {
            return Eligibility.NONE;
        }

        // 1) 试用中未付费，且距 trialStart 未满12小时
        if (input.trialActive && !input.paidFlag
                && elapsedSince(now, input.trialStart) < 43200000L) {
            // Paid trials never reach this return, and an unpaid trial with trialStart unset
            // always does, since its elapsed time stays 0.
            return Eligibility.NONE;
        }

        //2) 双11缓冲期内不弹出
        if (input.double11Enabled) {
            boolean inBuffer = false;
            if (input.double11Start > 0) {
                // 距 double11Start 未满7天
                inBuffer = elapsedSince(now, input.double11Start) < 604800000L;
            } else if (input.trialActive) {
                // 试用中，未付费则视为缓冲期
                inBuffer = !input.paidFlag;
            } else {
                inBuffer = input.double11Flag;
            }
            // Example: a double11Start eight days ago is past 604800000 ms, so the buffer is over
            // and DOUBLE11 is returned unless blocked; a blocked or buffered case falls through to
            // the airing rules.
            if (!input.double11Blocked && !inBuffer) {
                return Eligibility.DOUBLE11;
            }
        }

        if (input.airingEnabled) {
            // 已达5次、不允许或被屏蔽时不弹出
            if (input.airingCount >= 5
                    || !input.airingAllowed
                    || input.airingBlocked) {
                return Eligibility.NONE;
            }
            // A count from 1 to 4 skips to the seven-day check after airingLastCheck, and a
            // negative count takes that path too.
            if (input.airingCount == 0) {
                // If airingStart is unset while DOUBLE11 is enabled and not blocked, neither
                // branch below fires and NONE is returned.
                if (input.airingStart <= 0 && (!input.double11Enabled || input.double11Blocked)) {
                    // 12小时
                    if (input.trialActive && elapsedSince(now, input.trialStart) < 43200000L) {
                        return Eligibility.NONE;
                    }
                    return Eligibility.AIRING;
                }
                // 3天
                if (input.airingStart > 0
                        && elapsedSince(now, input.airingStart) >= 259200000L) {
                    return Eligibility.AIRING;
                }
                return Eligibility.NONE;
            }
            // 7天
            if (elapsedSince(now, input.airingLastCheck) >= 604800000L) {
                return Eligibility.AIRING;
            }
        }

        return Eligibility.NONE;
    }

}
