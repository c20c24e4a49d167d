/*
 * Builds string-keyed parameter maps for ring audio, record, transfer-session and OTA analytics
 * events, and sends them through IDataUtils.reportEventInModule. The builders start from
 * AnalyticsParams.buildBaseParams or a fresh map tagged audio_source, then add optional keys
 * through putIfPresent and putSn, so a null or empty value leaves its key out. putSessionInfo adds
 * session keys when a session is given. sendEvent stamps phase and time and picks the reporting
 * group, while appendRecordActionParams merges record fields into a map the caller already holds.
 */
package analytics;

import com.elsavia.tjapp.entity.response.RecordInfo;
import com.elsavia.tjapp.hardware.v2.ui.StorageFormatter;
import com.elsavia.tjapp.utils.IDataUtils;

import transfer.session.FileRecord;

import java.util.HashMap;

import app.connection.TransferSession;

import v2.Failure;

import app.sync2.RemarkNameResolver;
import app.sync2.TimeTextUtil;

/**
 * AIRing 体验和运维打点参数构建与上报。
 */
public final class AnalyticsEvents {

    /**
     * This map has no isHw flag and no audio_* keys. A null operation or result leaves that key
     * absent rather than empty.
     */
    public static HashMap<String, String> buildOperationParams(TransferSession session,
                                                              String operation,
                                                              String result) {
        HashMap<String, String> params = new HashMap<>();
        params.put("audio_source", "AIRing");
        AnalyticsParams.putIfPresent(params, "operation", operation);
        AnalyticsParams.putIfPresent(params, "result", result);
        putSessionInfo(params, session);
        return params;
    }

    public static HashMap<String, String> buildAudioEventParams(TransferSession session,
                                                                FileRecord record,
                                                                String syncTaskId,
                                                                String operation,
                                                                String result) {
        // With a null record, audio_name, audio_time and audio_duration become empty strings and
        // the numeric keys are absent. file_id is never set here; record.getName() goes into
        // device_file_id.
        HashMap<String, String> params = AnalyticsParams.buildBaseParams(
                operation,
                result,
                record == null ? null : buildAudioName(record),
                record == null ? null : StorageFormatter.formatDate(record.getCreatedAt()),
                record == null ? null : StorageFormatter.formatDuration(record.getModifiedAt()),
                record == null ? null : record.getCreatedAt(),
                record == null ? null : record.getModifiedAt(),
                null,
                record == null ? null : record.getName(),
                syncTaskId
        );
        // audio_time_ms and device_audio_time_ms both carry record.getCreatedAt(). putSn drops an sn that is
        // blank or shaped like a MAC address.
        if (record != null) {
            AnalyticsParams.putIfPresent(params, "device_audio_name", record.getPath());
            AnalyticsParams.putIfPresent(params, "device_audio_time_ms", record.getCreatedAt());
            AnalyticsParams.putIfPresent(params, "file_size", record.getSize());
            AnalyticsParams.putSn(params, record.getDeviceId());
        }
        putSessionInfo(params, session);
        return params;
    }

    /**
     * If the remark-name lookup throws, the name comes from TimeTextUtil.formatAiRingName instead,
     * using 0 as the time when getCreatedAt() is null. A failing lookup therefore still yields a
     * name rather than aborting the event.
     */
    private static String buildAudioName(FileRecord record) {
        try {
            return RemarkNameResolver.resolveName(record);
        } catch (RuntimeException | LinkageError ignored) {
            return TimeTextUtil.formatAiRingName(record.getPath(), record.getCreatedAt() == null ? 0L : record.getCreatedAt());
        }
    }

    /**
     * A null failure leaves params untouched. Otherwise both keys get the name of failure.getType(), so
     * that must not be null.
     */
    public static void putErrorInfo(HashMap<String, String> params, Failure failure) {
        if (failure == null) {
            return;
        }
        params.put("error_kind", failure.getType().name());
        params.put("error_detail", failure.getType().name());
    }

    /**
     * A null info gives false; otherwise the string form of getOrigin() must equal "16".
     */
    public static boolean isFromDevice(RecordInfo info) {
        return info != null && String.valueOf(info.getOrigin()).equals("16");
    }

    /**
     * Each display getter runs in its own try, so one failing getter only blanks its own field. A
     * throwing getAudioName falls back to getRemarkName. A throwing getAdapterTime or
     * getDuration("00:01") leaves time or duration null, which buildBaseParams turns into an empty
     * string.
     */
    public static HashMap<String, String> buildRecordEventParams(RecordInfo info,
                                                                 String operation,
                                                                 String result) {
        String name;
        String time;
        String duration;
        if (info == null) {
            name = null;
            time = null;
            duration = null;
        } else {
            // 取值失败时退回备注名或留空，不影响打点
            String resolvedName = null;
            try {
                resolvedName = info.getAudioName();
            } catch (RuntimeException | LinkageError ignored) {
                resolvedName = info.getRemarkName();
            }
            name = resolvedName;
            String resolvedTime = null;
            try {
                resolvedTime = info.getAdapterTime();
            } catch (RuntimeException | LinkageError ignored) {
                resolvedTime = null;
            }
            time = resolvedTime;
            String resolvedDuration = null;
            try {
                resolvedDuration = info.getDuration("00:01");
            } catch (RuntimeException | LinkageError ignored) {
                resolvedDuration = null;
            }
            duration = resolvedDuration;
        }
        // deviceFileId and syncTaskId are passed as null, so record events can carry file_id but
        // never device_file_id or sync_task_id.
        HashMap<String, String> params = AnalyticsParams.buildBaseParams(
                operation,
                result,
                name,
                time,
                duration,
                info == null ? null : info.getStartDate(),
                info == null ? null : info.getDuration(),
                info == null ? null : info.getFileId(),
                null,
                null
        );
        if (info != null) {
            // Here device_audio_name is the A1 file name, whereas buildAudioEventParams uses the
            // record path.
            AnalyticsParams.putIfPresent(params, "device_audio_name", info.getA1FileName());
            AnalyticsParams.putSn(params, info.getSn());
        }
        return params;
    }

    public static void appendRecordActionParams(HashMap<String, String> params, RecordInfo info, String operation) {
        // Records for which isFromDevice is false leave params unchanged.
        if (!isFromDevice(info)) {
            return;
        }
        // 合并基础参数会覆盖 isHw，先保留调用方写入的原值
        String isHw = params.get("isHw");
        // putAll overwrites every key the record map holds, such as audio_source, operation and
        // the audio_* fields. A result set earlier by the caller survives, because the null result
        // is never put into the record map.
        params.putAll(buildRecordEventParams(info, operation, null));
        if (isHw != null) {
            params.put("isHw", isHw);
        }
        params.put("event_phase", "action");
        params.put("event_time_ms", String.valueOf(System.currentTimeMillis()));
    }

    /**
     * Always tagged with scene "ota" and entry "ring_device_manage". errorDetail goes through
     * sanitizeMessage before sending, while errorKind is sent as given.
     */
    public static void reportOtaEvent(String eventId,
                                      String eventPhase,
                                      String operation,
                                      String stage,
                                      String result,
                                      String deviceSn,
                                      String currentVersion,
                                      String targetVersion,
                                      String attemptId,
                                      String errorKind,
                                      String errorDetail) {
        HashMap<String, String> params = new HashMap<>();
        params.put("audio_source", "AIRing");
        params.put("scene", "ota");
        params.put("entry", "ring_device_manage");
        AnalyticsParams.putIfPresent(params, "operation", operation);
        AnalyticsParams.putIfPresent(params, "result", result);
        AnalyticsParams.putIfPresent(params, "stage", stage);
        AnalyticsParams.putSn(params, deviceSn);
        AnalyticsParams.putIfPresent(params, "current_version", currentVersion);
        AnalyticsParams.putIfPresent(params, "target_version", targetVersion);
        AnalyticsParams.putIfPresent(params, "ota_attempt_id", attemptId);
        AnalyticsParams.putIfPresent(params, "error_kind", errorKind);
        AnalyticsParams.putIfPresent(params, "error_detail",
                errorDetail == null ? null : AnalyticsParams.sanitizeMessage(errorDetail));
        sendEvent(eventId, eventPhase, params);
    }

    /**
     * The caller's map is mutated: event_phase and event_time_ms are written into it, so reusing
     * one map overwrites its earlier phase and time.
     */
    public static void sendEvent(String eventId, String eventPhase, HashMap<String, String> params) {
        String group = "H06";
        try {
            // 公共 phase/time 在这里统一补齐
            params.put("event_phase", eventPhase);
            params.put("event_time_ms", String.valueOf(System.currentTimeMillis()));
            // 按事件 ID 前缀确定上报分组，未识别的前缀归入 AH2
            if (eventId.startsWith("AR01")) {
                group = "AR01";
            } else if (!eventId.startsWith("AR02")) {
                if (eventId.startsWith("Z02")) {
                    group = "AH2";
                } else if (eventId.startsWith("H03")) {
                    group = "H03";
                } else if (!eventId.startsWith("H06")) {
                    group = eventId.startsWith("AH")
                            ? eventId.substring(0, 3)
                            : "AH2";
                }
            } else {
                group = "AR02";
            }
            // A null eventId makes startsWith throw, and the catch drops the event after params
            // were already stamped.
            IDataUtils.reportEventInModule(group, eventId, params);
        } catch (RuntimeException | LinkageError ignored) {
            // 上报失败不影响调用方
        }
    }

    /**
     * A null session adds nothing. Because this runs last in buildAudioEventParams, a valid
     * session device ID replaces an sn written earlier from the record.
     */
    private static void putSessionInfo(HashMap<String, String> params, TransferSession session) {
        if (session == null) {
            return;
        }
        AnalyticsParams.putIfPresent(params, "session_id", session.getSessionId());
        AnalyticsParams.putSn(params, session.getDeviceId());
        AnalyticsParams.putIfPresent(params, "protocol", session.getProtocol());
    }
}
