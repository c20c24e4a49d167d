/*
 * Mutable pair of counters, current out of total, kept in public fields.
 */
package com.elsavia.tjapp.db;

public class DbProgress {
    public long current;
    public long total;

    public long getCurrent() {
        return current;
    }
}
