/*
 * Immutable view state that EchoCardBinder renders: a content state, a card section, an action
 * button state and an active flag. CardStateResolver builds it through the package-private
 * constructor and factories. The predicate methods combine content and action type so each view
 * group needs a single check. Value equality lets two resolutions of identical input compare
 * equal.
 */
package com.elsavia.tjapp.customui.stackcard;

import java.util.Objects;

public final class CardUiState {
    public enum ContentState { DATA, EMPTY, LOADING, ERROR, UNENTITLED }
    public enum ActionType { NONE, UPGRADE, SUBSCRIBE, UNSUBSCRIBE, RETRY }
    public enum SubscribeChoice { SUBSCRIBE, SUBSCRIBED }

    public static final class CardsState {
        public final StackCardRules.StackSnapshot entries;
        public final int index;
        /**
         * Stored with a minimum of 0, as is totalCount.
         */
        public final int visibleCount;
        public final int totalCount;
        /**
         * 是否多展示了一张“今日回声占位中”虚拟卡。
         */
        public final boolean generating;
        /**
         * 当前选中卡片的稳定身份。
         */
        public final String entryId;

        private CardsState(StackCardRules.StackSnapshot entries, int index, int visibleCount, int totalCount,
                           boolean generating, String entryId) {
            this.entries = entries;
            this.index = index;
            this.visibleCount = Math.max(0, visibleCount);
            this.totalCount = Math.max(0, totalCount);
            this.generating = generating;
            this.entryId = entryId;
        }

        /**
         * totalCount comes from selection.size, the real-entry count, while entries may also hold
         * the placeholder.
         */
        static CardsState fromSelection(CardSelector.CardSelection selection, int visibleCount) {
            return new CardsState(
                    selection.entries,
                    selection.index,
                    visibleCount,
                    selection.size,
                    selection.generating,
                    selection.entryId
            );
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof CardsState)) return false;
            CardsState that = (CardsState) o;
            // Snapshots are compared through StackStateComparer rather than by reference.
            return index == that.index
                    && visibleCount == that.visibleCount
                    && totalCount == that.totalCount
                    && generating == that.generating
                    && Objects.equals(entryId, that.entryId)
                    && StackStateComparer.statesEqual(entries, that.entries);
        }

        @Override
        public int hashCode() {
            // The snapshot contributes only its version to the hash, or -1 when it is null, not
            // its entries.
            final long version = entries == null ? -1L : entries.version;
            return Objects.hash(version, index, visibleCount, totalCount, generating, entryId);
        }
    }

    public static final class ActionState {
        public final ActionType type;
        public final boolean visible;

        private ActionState(ActionType type, boolean visible) {
            this.type = Objects.requireNonNull(type, "type");
            this.visible = visible;
        }

        static ActionState of(ActionType type, boolean visible) {
            return new ActionState(type, visible);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof ActionState)) return false;
            ActionState that = (ActionState) o;
            return visible == that.visible && type == that.type;
        }

        @Override
        public int hashCode() {
            return Objects.hash(type, visible);
        }
    }

    public final ContentState content;
    public final CardsState cards;
    public final ActionState action;
    public final boolean active;

    CardUiState(ContentState content, CardsState cards, ActionState action, boolean active) {
        this.content = Objects.requireNonNull(content, "contentState");
        this.cards = Objects.requireNonNull(cards, "cards");
        this.action = Objects.requireNonNull(action, "action");
        this.active = active;
    }

    public boolean isData() {
        return content == ContentState.DATA;
    }

    /**
     * The resolver pairs EMPTY only with SUBSCRIBE or UNSUBSCRIBE, so this holds for every EMPTY
     * state it builds.
     */
    public boolean isEmptyActionable() {
        return content == ContentState.EMPTY &&
                (action.type == ActionType.SUBSCRIBE || action.type == ActionType.UNSUBSCRIBE);
    }

    public boolean isDataActionable() {
        return content == ContentState.DATA &&
                (action.type == ActionType.SUBSCRIBE || action.type == ActionType.UNSUBSCRIBE);
    }

    public boolean isShowingContent() {
        return content == ContentState.DATA || content == ContentState.EMPTY;
    }

    /**
     * True for a RETRY action whether or not the action is visible; the binder dims it when
     * hidden.
     */
    public boolean isRetryable() {
        return content == ContentState.ERROR && action.type == ActionType.RETRY;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CardUiState)) return false;
        CardUiState that = (CardUiState) o;
        return content == that.content
                && cards.equals(that.cards)
                && action.equals(that.action)
                && active == that.active;
    }

    /**
     * An inactive state always reports SUBSCRIBE. An active one reports SUBSCRIBED only when the
     * action is UNSUBSCRIBE, which requires DATA or EMPTY content; a subscribed user in LOADING
     * gets NONE and therefore SUBSCRIBE.
     */
    public SubscribeChoice getSubscribeChoice() {
        if (!active) return SubscribeChoice.SUBSCRIBE;
        return action.type == ActionType.UNSUBSCRIBE
                ? SubscribeChoice.SUBSCRIBED : SubscribeChoice.SUBSCRIBE;
    }

    @Override
    public int hashCode() {
        return Objects.hash(content, cards, action, active);
    }
}
