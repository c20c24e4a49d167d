package com.elsavia.tjapp.customui.stackcard;

import ui.swipe.SwipeConfig;

/**
 * Layout values shared by the stack: the width scale of the cards, the progress at which the
 * incoming card is drawn over the outgoing one, and the elevation of a card by its distance to the
 * focused card.
 */
class StackLayoutCalculator {
    private final SwipeConfig settings;
    private final float density;
    private final float widthScale;

    StackLayoutCalculator(SwipeConfig settings, float density) {
        this(settings, density, 1f);
    }

    StackLayoutCalculator(SwipeConfig settings, float density, float widthScale) {
        this.settings = settings == null ? SwipeConfig.defaults() : settings;
        this.density = density <= 0 ? 1f : density;
        this.widthScale = widthScale;
    }

    /**
     * The card width against the configured maximum width (in px), at most 1. Before the first
     * measure (width 0) the scale is 1.
     */
    float computeScale(int width, int cardWidth) {
        float maxWidthPx = settings.maxWidth * density;
        if (width <= 0 || cardWidth <= 0 || maxWidthPx <= 0) {
            return 1f;
        }
        return Math.max(0f, Math.min(1f, cardWidth / maxWidthPx));
    }

    /**
     * The cards swap their drawing order where StackAnimator's ease turns (friction): the outgoing
     * card has then moved back and the incoming one comes to the front.
     */
    boolean reachesThreshold(float progress) {
        return progress >= settings.friction;
    }

    /**
     * An index brought into [0, count): wrapped in circular mode (invertDirection), clamped
     * otherwise. 0 when there is no data.
     */
    int clampIndex(int index, int count) {
        if (count <= 0) {
            return 0;
        }
        if (settings.invertDirection) {
            int remainder = index % count;
            return remainder < 0 ? remainder + count : remainder;
        }
        return Math.max(0, Math.min(index, count - 1));
    }

    /** Elevation of a card `offset` positions from the focused one, as StackAnimator gives it. */
    float offsetFor(int offset) {
        return settings.maxSpeed - Math.abs(offset);
    }
}
