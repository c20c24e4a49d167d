package app.device;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import device.gateway.V2HardwareGateway;
import device.telemetry.OnceCloseable;
import device.telemetry.RouteRequest;
import frame.Frame;
import transfer.session.CancelHandle;
import v2.Failure;
import v2.RequestCallback;

/**
 * Device-level service of one V2 ring connection. It forwards to the connection's gateway and
 * releases what it opened when closed.
 */
public final class V2DeviceService {
    /** Result of one device request: exactly one of the two methods is called. */
    public interface DeviceCallback<T> {
        void onSuccess(T result);

        void onFailure(Failure failure);
    }

    /** Result of one device query: exactly one of the two methods is called. */
    public interface ResultCallback<T> {
        void onSuccess(T result);

        void onFailure(Failure failure);
    }

    private final V2HardwareGateway gateway;
    private final List<OnceCloseable> sessions = new CopyOnWriteArrayList<>();
    private volatile boolean closed;

    public V2DeviceService(V2HardwareGateway gateway) {
        if (gateway == null) throw new IllegalArgumentException("gateway required");
        this.gateway = gateway;
    }

    /** Registers the status listener on the gateway; closing the result removes it again. */
    public OnceCloseable openSession(RouteRequest request) {
        if (closed) throw new IllegalStateException("V2 device service closed");
        OnceCloseable session = gateway.addDeviceStatusListener(request);
        sessions.add(session);
        return session;
    }

    /** Asks the ring for its device info (cmd 769); the callback gets the parsed answer. */
    public CancelHandle requestDeviceInfo(long timeoutMs, final DeviceCallback<DeviceInfo> callback) {
        if (closed) throw new IllegalStateException("V2 device service closed");
        return gateway.sendRequest(DeviceInfo.CMD, 2, new byte[0], timeoutMs, new RequestCallback() {
            @Override
            public void onResponse(Frame response) {
                DeviceInfo info;
                try {
                    info = DeviceInfo.parse(response.getPayload());
                } catch (RuntimeException error) {
                    callback.onFailure(new Failure(Failure.ErrorType.PROTOCOL, "device info malformed", error));
                    return;
                }
                callback.onSuccess(info);
            }

            @Override
            public void onFailure(Failure failure) {
                callback.onFailure(failure);
            }
        });
    }

    /** Removes every status listener this service registered. Later opens are refused. */
    public void close() {
        closed = true;
        for (OnceCloseable session : sessions) {
            session.close();
        }
        sessions.clear();
    }
}
