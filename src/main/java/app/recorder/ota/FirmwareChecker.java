/*
 * Runs a firmware version check for a product, model and device version, keeps the latest result,
 * and hands it to callers. Each call first normalizes the device version. It then either answers
 * from a matching cached result, queues the listener behind a matching CHECKING result, or starts
 * a new request stamped with a fresh generation number. The asynchronous reply goes through
 * publishResult, which drops it unless both the generation and the identity still match, so reset
 * and newer requests quietly supersede older ones. Listeners, currentResult and generation are
 * shared state guarded by the instance lock, and listener callbacks run outside that lock.
 */
package app.recorder.ota;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class FirmwareChecker {

    public enum CheckStatus { CHECKING, UP_TO_DATE, AVAILABLE, FAILED }

    /**
     * Immutable snapshot of one check. update is set only for AVAILABLE or UP_TO_DATE, message
     * only for FAILED, and both are null while CHECKING.
     */
    public static final class CheckResult {
        private final String product, model, deviceId;
        private final CheckStatus status;
        private final FirmwareUpdate update;
        private final String message;
        private CheckResult(String product, String model, String deviceId, CheckStatus status,
                FirmwareUpdate update, String message) {
            this.product = product;
            this.model = model;
            this.deviceId = deviceId;
            this.status = status;
            this.update = update;
            this.message = message;
        }
        public CheckStatus getStatus() { return status; }
        public FirmwareUpdate getUpdate() { return update; }
        public String getMessage() { return message; }
        /**
         * Null-safe identity comparison. The device argument is normalized the same way request
         * normalizes it before storing it.
         */
        boolean matches(String p, String m, String d) {
            return same(product, p) && same(model, m)
                    && same(deviceId, FirmwareUpdater.normalizeVersion(d));
        }
    }

    public interface CheckListener { void onResult(CheckResult result); }

    /**
     * Lookup seam that the constructor binds to FirmwareUpdater.checkVersion. Replies come back
     * through the callbacks in request, which publish via publishResult.
     */
    interface FirmwareRequester {
        void request(String deviceId, FirmwareUpdater.VersionCallback callback);
    }

    private final FirmwareRequester requester;

    /**
     * Waiters for the in-flight CHECKING result. The list is cleared whenever the generation
     * advances, so superseded waiters get no callback.
     */
    private final List<CheckListener> listeners = new ArrayList<>();
    private CheckResult currentResult;
    /**
     * Advanced by reset, by a rejected incomplete request and by every new request. Any reply
     * carrying an older value is ignored.
     */
    private long generation;

    public FirmwareChecker(Context context) {
        FirmwareUpdater updater = new FirmwareUpdater(context);
        requester = updater::checkVersion;
    }

    /**
     * Reuses a matching finished or in-flight result, while forceCheck always starts a fresh
     * request once the identity is complete.
     */
    public void checkFirmware(String product, String model, String deviceId, CheckListener listener) {
        request(product, model, deviceId, false, listener);
    }

    /**
     * 清除当前内存结果和所有等待回调，并使正在进行的请求代际失效。
     */
    public synchronized void reset() {
        currentResult = null;
        generation++;
        listeners.clear();
    }

    public void forceCheck(String product, String model, String deviceId, CheckListener listener) {
        request(product, model, deviceId, true, listener);
    }

    /**
     * Compares references, so any newer publication or a reset makes every earlier result stale.
     */
    public synchronized boolean isCurrent(CheckResult result) {
        return result != null && result == currentResult;
    }

    private void request(String product, String model, String rawDeviceId, boolean force,
            CheckListener listener) {
        String deviceId = FirmwareUpdater.normalizeVersion(rawDeviceId);
        // With an incomplete identity the call fails at once. The generation advances so any
        // in-flight reply is discarded, waiters are dropped, and the FAILED result becomes
        // current.
        if (!allPresent(product, model, deviceId)) {
            CheckResult result;
            synchronized (this) { generation++; listeners.clear();
                result = currentResult = new CheckResult(product, model, deviceId,
                        CheckStatus.FAILED, null, "录音环固件版本不可用"); }
            notifyListener(listener, result); return;
        }
        CheckResult cached;
        long requestGeneration;
        synchronized (this) {
            // A non-forced call for the same identity piggybacks: while CHECKING it waits for
            // publishResult, otherwise the finished result is delivered below with no network
            // call.
            if (!force && currentResult != null && currentResult.matches(product, model, deviceId)) {
                if (currentResult.status == CheckStatus.CHECKING) { addListener(listener); return; }
                cached = currentResult;
            } else cached = null;
            if (cached == null) {
                // A fresh request invalidates the previous generation and its listeners, then
                // installs a CHECKING placeholder for publishResult to replace.
                requestGeneration = ++generation; listeners.clear();
                currentResult = new CheckResult(product, model, deviceId, CheckStatus.CHECKING, null, null);
                addListener(listener);
            } else requestGeneration = generation;
        }
        if (cached != null) { notifyListener(listener, cached); return; }
        FirmwareRequester local = requester;
        if (local == null) { publishResult(requestGeneration, product, model, deviceId,
                CheckStatus.FAILED, null, "固件版本检测不可用"); return; }
        // The generation captured for this request. For example, if reset moves generation from 3
        // to 4 before the reply arrives, publishResult sees 3 != 4 and drops the reply.
        final long g = requestGeneration;
        local.request(deviceId, new FirmwareUpdater.VersionCallback() {
            @Override public void onSuccess(FirmwareUpdate update) {
                publishResult(g, product, model, deviceId, update.isUpdateAvailable()
                        ? CheckStatus.AVAILABLE : CheckStatus.UP_TO_DATE, update, null);
            }
            @Override public void onError(String message, Throwable error) {
                publishResult(g, product, model, deviceId, CheckStatus.FAILED, null, message);
            }
        });
    }

    private void publishResult(long requestGeneration, String product, String model, String deviceId,
            CheckStatus status, FirmwareUpdate update, String message) {
        CheckResult result; List<CheckListener> toNotify;
        synchronized (this) {
            // An answer for a superseded request, or for a different identity, is discarded
            // without notifying anyone.
            if (requestGeneration != generation || currentResult == null
                    || !currentResult.matches(product, model, deviceId)) return;
            result = currentResult = new CheckResult(product, model, deviceId, status, update, message);
            // The listener list is copied and cleared under the lock, then notified outside it, so
            // a listener that starts another check does not change the list being iterated.
            toNotify = new ArrayList<>(listeners); listeners.clear();
        }
        for (CheckListener listener : toNotify) notifyListener(listener, result);
    }

    private synchronized void addListener(CheckListener listener) {
        if (listener != null) listeners.add(listener);
    }

    private static void notifyListener(CheckListener listener, CheckResult result) {
        if (listener != null) listener.onResult(result);
    }

    private static boolean allPresent(String product, String model, String deviceId) {
        return !isBlankText(product) && !isBlankText(model) && !isBlankText(deviceId);
    }

    private static boolean same(String left, String right) {
        return left == null ? right == null : left.equals(right);
    }

    private static boolean isBlankText(String value) { return value == null || value.trim().isEmpty(); }
}
