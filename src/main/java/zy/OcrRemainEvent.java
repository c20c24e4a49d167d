package zy;

/**
 * Posted (sticky) when the OCR camera is opened: how many OCR uses the user has left.
 */
public class OcrRemainEvent {
    private final int remain;

    public OcrRemainEvent(int remain) {
        this.remain = remain;
    }

    public int getRemain() {
        return remain;
    }
}
