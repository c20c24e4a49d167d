/*
 * Lazily created singleton mapping int keys to ResultCallback sessions in a SparseArray; putting
 * an existing key replaces its session, and getSession returns null for an unknown key.
 */
package app.hardware.importer;

import android.util.SparseArray;

import com.elsavia.tjapp.hardware.ResultCallback;

public class DeviceSessionRegistry {
    private SparseArray<ResultCallback> sessions = new SparseArray<>();
    private static DeviceSessionRegistry instance;

    private DeviceSessionRegistry() {
    }

    public static synchronized DeviceSessionRegistry getInstance() {
        if (instance == null) {
            instance = new DeviceSessionRegistry();
        }
        return instance;
    }

    public ResultCallback getSession(int hashCode) {
        return sessions.get(hashCode, null);
    }

    public void putSession(int hashCode, ResultCallback session) {
        sessions.put(hashCode, session);
    }
}
