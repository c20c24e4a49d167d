package events;

/**
 * Posted on the EventBus to the batch file screen: type 1 closes it (after a move into a folder),
 * type 2 reloads its records and clears the selection.
 */
public class FileManagerEvent {
    private final int type;

    public FileManagerEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
