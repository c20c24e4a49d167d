/*
 * Static helper that returns its boolean argument unchanged.
 */
package com.elsavia.tjapp.audio.ai.minutes;

final class IdentityBool {

    static boolean identity(boolean value) {
        return value;
    }
}
