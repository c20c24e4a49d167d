package app.device;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the profile of the connected ring and tells listeners of every change. It is cleared when
 * the connection ends.
 */
public final class DeviceStateStore {
    public interface Listener {
        void onProfileChanged(DeviceProfile profile);
    }

    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private volatile DeviceProfile state;

    /** The profile of the connected ring, or null while none is connected. */
    public DeviceProfile getState() {
        return state;
    }

    public void addListener(Listener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    /** Starts the profile of a newly connected ring from what its session knows. */
    public void start(String deviceId, String name, String address) {
        publish(new DeviceProfile(deviceId, name, address, null, null, null, null, null, null));
    }

    /** Merges the ring's device info into the profile of the same ring. */
    public void updateInfo(String deviceId, DeviceInfo info) {
        DeviceProfile current = state;
        if (current == null || info == null || !same(current.getDeviceId(), deviceId)) return;
        publish(current.withInfo(info));
    }

    /** Merges a status report's battery and charging state. */
    public void updateStatus(Integer batteryPercent, Boolean charging) {
        DeviceProfile current = state;
        if (current == null) return;
        publish(current.withStatus(batteryPercent, charging));
    }

    public void clear() {
        if (state != null) publish(null);
    }

    private void publish(DeviceProfile next) {
        state = next;
        for (Listener listener : listeners) {
            try {
                listener.onProfileChanged(next);
            } catch (RuntimeException ignored) {
                // One failing listener does not stop the others.
            }
        }
    }

    private static boolean same(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
