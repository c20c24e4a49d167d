package app.ota;

/**
 * Hands out the next OTA transfer sequence for a device; TransferSequenceProvider persists it.
 */
public interface SizeProvider {
    long getSize(String device);
}
