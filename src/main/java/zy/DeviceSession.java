package zy;

/**
 * State of the Wi-Fi file session with the pen: whether files are syncing from it or uploading.
 * Recording devices are not rebuilt, so no session runs and both answer false.
 */
public class DeviceSession {

    private static volatile DeviceSession instance;

    private boolean syncing;
    private boolean uploading;

    public static DeviceSession getInstance() {
        if (instance == null) {
            synchronized (DeviceSession.class) {
                if (instance == null) {
                    instance = new DeviceSession();
                }
            }
        }
        return instance;
    }

    public synchronized boolean isSyncing() {
        return syncing;
    }

    public synchronized boolean isUploading() {
        return uploading;
    }
}
