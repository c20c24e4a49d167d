package com.elsavia.tjapp.important;

/**
 * Asks the main screen to open a picker for importing: type -1 documents, type 1 videos.
 */
public class ImportantEvent {

    private final int type;

    public ImportantEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
