/*
 * Stateless rules used by the update flow: version normalization and comparison, mapping a
 * device-reported status to a CheckResult, poll and timeout timing, and precondition messages
 * about the connection, battery and recording state. A null message means the precondition holds.
 */
package app.recorder.ota;

import com.ralvafen.hardware.v2.recording.RecordingState;

import transfer.session.SessionState;

public final class UpdateRules {
    public enum CheckResult {
        PENDING,
        SUCCESS,
        FAILED
    }

    public static boolean isNewlyReady(boolean previouslyReady, boolean currentlyReady) {
        // True only on a false-to-true change.
        return !previouslyReady && currentlyReady;
    }

    public static boolean isDisconnected(SessionState state) {
        // A null session also counts as disconnected.
        return state == null || state.isPaused();
    }

    public static boolean isRecordingIdle(RecordingState state) {
        // An unknown (null) recording state is never treated as idle.
        return state != null && state != RecordingState.RECORDING
                && state != RecordingState.PAUSED && state != RecordingState.STOPPING;
    }

    public static String normalizeVersion(String version) {
        if (version == null) return null;
        version = version.trim();
        // Strips one leading 'v' or 'V' only when something follows it: " V 2 " becomes "2", while
        // "v" alone stays "v".
        if (version.length() > 1 && (version.charAt(0) == 'v' || version.charAt(0) == 'V')) {
            version = version.substring(1).trim();
        }
        return version.isEmpty() ? null : version;
    }

    public static long getDefaultWaitMillis(boolean transferFailure) {
        // Both branches give 300,000 ms.
        return transferFailure ? 5 * 60 * 1000L : 5 * 60 * 1000L;
    }

    public static long resolveWaitMillis(long finishAfter, long now) {
        // A zero or negative finishAfter means the default wait counted from now, for example now
        // + 300,000; any positive value is used as given.
        return finishAfter <= 0L ? getDefaultWaitMillis(false) + now : finishAfter;
    }

    public static CheckResult resolveCheckResult(int status, String target, String current) {
        // 1 is pending; 0 or 2 compare versions once a current version is known; 3 is failed; any
        // other code stays pending. For example, status 2 with target "v2.0" and current "2.0"
        // gives SUCCESS.
        if (status == 1) return CheckResult.PENDING;
        if (status == 2 || status == 0) {
            return current == null || current.trim().isEmpty()
                    ? CheckResult.PENDING
                    : isSameVersion(target, current) ? CheckResult.SUCCESS : CheckResult.FAILED;
        }
        return status == 3 ? CheckResult.FAILED : CheckResult.PENDING;
    }

    public static boolean isSamePackage(String updateId, String firmwareVersion,
                                        String savedId, String savedVersion) {
        // Both values must be non-empty and equal to the saved pair, so a null saved id or version
        // never matches.
        return updateId != null && !updateId.isEmpty()
                && firmwareVersion != null && !firmwareVersion.isEmpty()
                && updateId.equals(savedId) && firmwareVersion.equals(savedVersion);
    }

    public static boolean isSameVersion(String expected, String actual) {
        expected = normalizeVersion(expected);
        actual = normalizeVersion(actual);
        // Two versions that both normalize to null do not count as the same.
        return expected != null && expected.equals(actual);
    }

    public static boolean hasTimedOut(boolean poweredOff, long waitedMillis, long timeoutMillis) {
        // A zero or negative timeout never expires.
        return timeoutMillis > 0L && waitedMillis >= timeoutMillis;
    }

    public static boolean shouldPollAgain(long now, long lastPollElapsed, long startElapsed,
                                          boolean poweredOff, boolean resolved) {
        if (resolved) return false;
        // When powered on, polling starts 2 s after the start. When powered off, it waits 10 s
        // since the later of the last poll and the start; for example, start 0, last poll 15,000
        // and now 24,000 gives 9,000, so no poll yet.
        return !poweredOff
                ? now - startElapsed >= 2_000L
                : now - Math.max(lastPollElapsed, startElapsed) >= 10_000L;
    }

    public static boolean isRecorderBusy(boolean waitingForConnection, RecordingState state) {
        // Busy only when not waiting for a connection and the recording state is known and not
        // idle.
        return !waitingForConnection && state != null && !isRecordingIdle(state);
    }

    public static String checkUpgradePrecondition(SessionState connectionState, Integer powerPercent,
                                                  RecordingState recordState) {
        // A session that is not disconnected returns the first fixed message; otherwise the
        // battery and recording checks decide.
        return !isDisconnected(connectionState)
                ? "录音环固件升级需要蓝牙连接，请先结束 WiFi 快传"
                : checkBatteryAndState(powerPercent, recordState);
    }

    public static String checkBatteryAndState(Integer powerPercent, RecordingState recordState) {
        // Order matters: active recording is reported before the battery, and an unknown recording
        // state is reported only after the battery passes. A level of 40 passes and 39 fails.
        if (recordState != null && !isRecordingIdle(recordState)) return "正在录音中，无法升级";
        if (powerPercent == null) return "电量信息获取异常，请稍后重试";
        if (powerPercent < 40) return "请保证录音环电量不低于40%";
        if (recordState == null) return "暂未获取录音环录音状态，请稍后重试";
        return null;
    }

    public static String checkRecorderReady(Integer powerPercent, RecordingState recordState) {
        // Same 40% threshold, but the battery is checked before the recording state.
        if (powerPercent == null) return "无法确认录音环电量";
        if (powerPercent < 40) return "录音环电量不足，请充电后重试";
        if (recordState == null) return "无法确认录音环状态";
        return isRecordingIdle(recordState) ? null : "请先结束录音，再开始升级";
    }
}
