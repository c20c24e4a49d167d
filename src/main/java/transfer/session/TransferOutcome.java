/*
 * Immutable result of one transfer: a required status, the transfer id, and the DeviceEndpoint
 * that getError returns.
 */
package transfer.session;

public final class TransferOutcome {
    public enum Status {
        COMPLETED,
        RETRYABLE_FAILURE,
        PERMANENT_FAILURE,
        CANCELLED,
        TRANSPORT_LOST
    }

    private final Status status;
    private final String id;
    private final DeviceEndpoint error;

    public TransferOutcome(Status status, String id, DeviceEndpoint error) {
        // Status is mandatory; id and the endpoint may be null.
        if (status == null) {
            throw new IllegalArgumentException("status required");
        }
        this.status = status;
        this.id = id;
        this.error = error;
    }

    public DeviceEndpoint getError() {
        return error;
    }

    public String getId() {
        return id;
    }

    public Status getStatus() {
        return status;
    }
}
