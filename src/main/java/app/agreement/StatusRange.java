/*
 * Same start/end StatusCode pair as StatusBounds, also mutable and unchecked; AgreementConfig
 * stores one as range and the other as status.
 */
package app.agreement;

public class StatusRange {
    private StatusCode start;
    private StatusCode end;

    public StatusCode getStart() {
        return start;
    }

    public StatusCode getEnd() {
        return end;
    }


    public void setStart(StatusCode start) {
        this.start = start;
    }

    public void setEnd(StatusCode end) {
        this.end = end;
    }

}
