/*
 * Picks one of four link states from four flags, tested in a fixed order starting with link
 * support.
 */
package com.elsavia.tjapp.audio.ai.minutes;

final class LinkStateResolver {

    enum LinkState {
        USE_IMAGE_STATE,
        WAIT_FOR_LINK,
        ACTIVATE_LINK,
        FALLBACK_NO_QR
    }

    static LinkState resolve(boolean supportsLink, boolean hasQrToken, boolean imageState, boolean requestedSwitch) {
        if (!supportsLink) {
            return LinkState.USE_IMAGE_STATE;
        }
        if (hasQrToken) {
            // With a QR token present, imageState keeps the image state and otherwise activates
            // the link.
            return imageState ? LinkState.USE_IMAGE_STATE : LinkState.ACTIVATE_LINK;
        }
        // Without a token, a requested switch waits for the link; otherwise it falls back.
        return requestedSwitch ? LinkState.WAIT_FOR_LINK : LinkState.FALLBACK_NO_QR;
    }
}
