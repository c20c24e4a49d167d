/*
 * Exposes a translation version whose getter returns -1 when none is stored.
 */
package com.elsavia.tjapp.entity.response;

public class IncrementTranslateSaveResponse {
    private Long transVersion;

    public Long getTransVersion() {
        return transVersion != null ? transVersion : -1L;
    }

}
