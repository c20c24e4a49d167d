/*
 * Maps a CardInputState to a CardUiState in a fixed order. It selects the current card, derives
 * the content state from whether real cards exist and then from access and request phase, derives
 * the action from that content state, and builds the card section. Having data outranks access and
 * phase, so a user who is not entitled but has cards still gets DATA.
 */
package com.elsavia.tjapp.customui.stackcard;

import java.util.Objects;

public final class CardStateResolver {
    public static CardUiState resolve(CardInputState input) {
        Objects.requireNonNull(input, "input");
        final CardSelector.CardSelection selection = CardSelector.select(
                input.entries,
                input.todayCard,
                input.index
        );
        // selection.size excludes the placeholder, so data exists only when at least one real
        // entry does.
        final boolean hasData = selection.size > 0;

        final CardUiState.ContentState contentState = resolveContent(input, hasData);
        final CardUiState.ActionType actionType = resolveAction(input, contentState);

        final CardUiState.CardsState cards = CardUiState.CardsState.fromSelection(
                selection,
                hasData ? Math.min(input.count, selection.size) : 0
        );
        return new CardUiState(
                contentState,
                cards,
                CardUiState.ActionState.of(
                        actionType,
                        actionType != CardUiState.ActionType.NONE && !input.actionSuppressed
                ),
                input.active
        );
    }

    /**
     * UNENTITLED maps to UPGRADE, and ERROR to RETRY only if retryable. LOADING maps to NONE,
     * while DATA and EMPTY map to UNSUBSCRIBE when subscribed and SUBSCRIBE otherwise.
     */
    private static CardUiState.ActionType resolveAction(CardInputState input,
                                                        CardUiState.ContentState contentState) {
        if (contentState == CardUiState.ContentState.UNENTITLED) {
            return CardUiState.ActionType.UPGRADE;
        }
        if (contentState == CardUiState.ContentState.ERROR) {
            return input.retryable ? CardUiState.ActionType.RETRY : CardUiState.ActionType.NONE;
        }
        if (contentState == CardUiState.ContentState.LOADING) {
            return CardUiState.ActionType.NONE;
        }
        return input.subscription == CardInputState.SubscriptionState.SUBSCRIBED
                ? CardUiState.ActionType.UNSUBSCRIBE
                : CardUiState.ActionType.SUBSCRIBE;
    }

    /**
     * Order matters: access is checked before phase, so a loading or failed request for a VISITOR
     * or UNENTITLED user still yields UNENTITLED.
     */
    private static CardUiState.ContentState resolveContent(CardInputState input, boolean hasData) {
        if (hasData) {
            return CardUiState.ContentState.DATA;
        }
        if (input.access != CardInputState.AccessLevel.ENTITLED) {
            return CardUiState.ContentState.UNENTITLED;
        }
        if (input.phase == CardInputState.RequestPhase.LOADING) {
            return CardUiState.ContentState.LOADING;
        }
        if (input.phase == CardInputState.RequestPhase.FAILED) {
            return CardUiState.ContentState.ERROR;
        }
        return CardUiState.ContentState.EMPTY;
    }
}
