/*
 * Counter starting at zero; after two increments, incrementAndGet returns 3.
 */
package com.elsavia.tjapp.customui.recordlayout.chapter;

class SequenceCounter {
    private int count;

    void increment() {
        count = count + 1;
    }

    boolean matchesCount(int checkCount) {
        return checkCount == count;
    }

    int incrementAndGet() {
        return ++count;
    }


}
