/*
 * Mutable pair of StatusCode values, start and end, both null until set; nothing checks their
 * order or that both are present.
 */
package app.agreement;

public class StatusBounds {
    private StatusCode end, start;

    public StatusCode getEnd() {
        return end;
    }

    public StatusCode getStart() {
        return start;
    }

    public void setEnd(StatusCode end) {
        this.end = end;
    }

    public void setStart(StatusCode start) {
        this.start = start;
    }


}
