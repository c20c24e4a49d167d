/*
 * Wraps one value in an immutable single-element list, with a null value giving [null];
 * isSupported always returns false.
 */
package com.elsavia.tjapp.audio.ai;

import java.util.Collections;
import java.util.List;

final class SingleItemSource {
    List<String> wrapSingle(final String value) {
        return Collections.singletonList(value);
    }

    boolean isSupported() {
        return false;
    }
}
