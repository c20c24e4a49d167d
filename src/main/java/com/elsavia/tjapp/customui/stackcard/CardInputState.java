/*
 * Immutable input snapshot that CardStateResolver turns into a CardUiState. It holds the access
 * level, subscription, request phase, the card stack with a selected index, a count, today's-card
 * state and three flags. Each with* method returns a new instance that changes one field
 * (withPhase and withEntries change two), so callers build updated input by chaining them. The
 * constructor rejects null enums but accepts a null stack, and it stores a negative count as zero.
 */
package com.elsavia.tjapp.customui.stackcard;

import java.util.Objects;

public final class CardInputState {
    public enum AccessLevel { VISITOR, UNENTITLED, ENTITLED }
    public enum SubscriptionState { UNSUBSCRIBED, SUBSCRIBED }
    public enum RequestPhase { IDLE, LOADING, FAILED }
    public enum TodayCardState { PRESENT, MISSING, UNKNOWN }

    public final AccessLevel access;
    public final SubscriptionState subscription;
    public final RequestPhase phase;
    public final StackCardRules.StackSnapshot entries;
    /**
     * Not range-checked here; CardSelector resolves it against the snapshot, and -1 means no
     * explicit selection.
     */
    public final int index;
    /**
     * CardStateResolver caps this at the number of real cards and exposes it as
     * CardsState.visibleCount, which the binder shows as the second footer count.
     */
    public final int count;
    public final boolean actionSuppressed;
    public final boolean retryable;
    /**
     * Set to false by of() and initial(); only withActive changes it. While false,
     * CardUiState.getSubscribeChoice always reports SUBSCRIBE.
     */
    public final boolean active;
    public final TodayCardState todayCard;

    private CardInputState(AccessLevel access, SubscriptionState subscription, RequestPhase phase,
                           StackCardRules.StackSnapshot entries, int index, int count,
                           boolean actionSuppressed, boolean retryable, boolean active,
                           TodayCardState todayCard) {
        this.access = Objects.requireNonNull(access, "accessState");
        this.subscription = Objects.requireNonNull(subscription, "subscriptionState");
        this.phase = Objects.requireNonNull(phase, "requestPhase");
        // May be null; CardSelector treats a null stack like an empty one.
        this.entries = entries;
        this.index = index;
        // For example, a count of -3, whether passed here or through withCount, is stored as 0.
        this.count = Math.max(0, count);
        this.actionSuppressed = actionSuppressed;
        this.retryable = retryable;
        this.active = active;
        this.todayCard = Objects.requireNonNull(todayCard, "todayCardState");
    }

    public static CardInputState of(AccessLevel access, SubscriptionState subscription, RequestPhase phase,
                                    StackCardRules.StackSnapshot entries, int index, int count,
                                    boolean actionSuppressed, boolean retryable, TodayCardState todayCard) {
        return new CardInputState(access, subscription, phase, entries, index, count,
                actionSuppressed, retryable, false, todayCard);
    }

    /**
     * Starts with count 0 and today's card UNKNOWN, so no placeholder card is appended until
     * withTodayCard reports MISSING.
     */
    public static CardInputState initial(AccessLevel access, SubscriptionState subscription, RequestPhase phase,
                                         StackCardRules.StackSnapshot entries, int index,
                                         boolean actionSuppressed, boolean retryable) {
        return of(access, subscription, phase, entries, index, 0, actionSuppressed,
                retryable, TodayCardState.UNKNOWN);
    }

    public CardInputState withAccess(AccessLevel a) {
        return new CardInputState(a, subscription, phase, entries, index, count,
                actionSuppressed, retryable, active, todayCard);
    }

    public CardInputState withActionSuppressed(boolean suppressed) {
        return new CardInputState(access, subscription, phase, entries, index, count,
                suppressed, retryable, active, todayCard);
    }

    public CardInputState withActive(boolean a) {
        return new CardInputState(access, subscription, phase, entries, index, count,
                actionSuppressed, retryable, a, todayCard);
    }

    /**
     * retryable is replaced together with the phase because the resolver reads it only when
     * content resolves to ERROR.
     */
    public CardInputState withPhase(RequestPhase p, boolean retryable) {
        return new CardInputState(access, subscription, p, entries, index, count,
                actionSuppressed, retryable, active, todayCard);
    }

    /**
     * The snapshot and index are swapped together so the index always refers to the new list;
     * count is kept as it was.
     */
    public CardInputState withEntries(StackCardRules.StackSnapshot e, int i) {
        return new CardInputState(access, subscription, phase, e, i, count,
                actionSuppressed, retryable, active, todayCard);
    }

    public CardInputState withSubscription(SubscriptionState s) {
        return new CardInputState(access, s, phase, entries, index, count,
                actionSuppressed, retryable, active, todayCard);
    }

    public CardInputState withTodayCard(TodayCardState state) {
        return new CardInputState(access, subscription, phase, entries, index, count,
                actionSuppressed, retryable, active, state);
    }

    public CardInputState withCount(int n) {
        return new CardInputState(access, subscription, phase, entries, index, n,
                actionSuppressed, retryable, active, todayCard);
    }
}
