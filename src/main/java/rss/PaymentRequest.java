package rss;

/**
 * Posted when the podcast page hands an episode over for download: the name to save it under and
 * the audio language chosen for its transcription.
 */
public class PaymentRequest {

    private final String fileName;
    private final String source;

    public PaymentRequest(String fileName, String source) {
        this.fileName = fileName;
        this.source = source;
    }

    public String getFileName() {
        return fileName;
    }

    public String getSource() {
        return source;
    }
}
