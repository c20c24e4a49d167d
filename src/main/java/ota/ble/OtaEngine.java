package ota.ble;

import com.sellelia.sdk.common.entity.OtaResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import listeners.PairingListener;
import log.AppLogger;

/**
 * Pushes a firmware file of the 2837 chip over an OtaStream (stand-in for the device's OTA
 * engine). start() writes the file in blocks on its own thread, reports the percentage through
 * onCount and ends with an OtaResult of type 3; a failure is reported through onPair with code -1.
 */
public class OtaEngine {
    private static final String TAG = "OtaEngine";
    private static final int BLOCK_SIZE = 512;

    private final OtaStream stream;
    private File file;
    private volatile PairingListener listener;

    public OtaEngine(OtaStream stream) {
        this.stream = stream;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public void setListener(PairingListener listener) {
        this.listener = listener;
    }

    public void start() {
        final File target = file;
        new Thread(new Runnable() {
            @Override
            public void run() {
                push(target);
            }
        }, TAG).start();
    }

    private void push(File target) {
        try (InputStream in = new FileInputStream(target)) {
            long total = Math.max(1, target.length());
            long sent = 0;
            int lastPercent = -1;
            byte[] buffer = new byte[BLOCK_SIZE];
            int read;
            while ((read = in.read(buffer)) > 0) {
                byte[] block = read == buffer.length ? buffer.clone() : java.util.Arrays.copyOf(buffer, read);
                stream.write(block);
                sent += read;
                int percent = (int) (sent * 100 / total);
                PairingListener l = listener;
                if (percent != lastPercent && l != null) {
                    lastPercent = percent;
                    l.onCount(percent);
                }
            }
            stream.flush();
            OtaResult result = new OtaResult();
            result.setOtaType(3);
            result.setSuccessUpgrade2837(true);
            PairingListener l = listener;
            if (l != null) l.onResponse(result);
        } catch (Exception e) {
            AppLogger.error(TAG, "push failed " + e);
            PairingListener l = listener;
            if (l != null) l.onPair("-1", String.valueOf(e.getMessage()));
        }
    }
}
