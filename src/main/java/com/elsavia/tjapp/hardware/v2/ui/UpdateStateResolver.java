/*
 * Decides whether to prompt for a firmware update and turns the update's stage and flags into an
 * immutable UpdateState for the dialog. Prompt decisions combine the persisted VersionStore, read
 * in shouldShowPrompt, with reportedKeys. reportedKeys is an in-memory set filled by markIgnored
 * that lasts only as long as this instance. buildState maps each ProcessStage to one of four
 * statuses with texts, button labels, cancelability, the action to report and clamped progress.
 */
package com.elsavia.tjapp.hardware.v2.ui;

import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

public final class UpdateStateResolver {
    private final VersionStore store;
    /**
     * Keys of prompts dismissed during this instance's life, built by buildKey; never persisted.
     */
    private final Set<String> reportedKeys = new HashSet<>();

    public UpdateStateResolver(VersionStore store) {
        this.store = store;
    }

    /**
     * Compares without trimming. True only when the update is active or had an error, and the
     * current version is non-blank and equal to both ids.
     */
    public static boolean isVersionMatched(String currentVersion, String lastVersionId, String latestVersionId,
                                           boolean isActive, boolean hadError) {
        return (isActive||hadError) && !isBlank(currentVersion) && currentVersion.equals(lastVersionId) && currentVersion.equals(latestVersionId);
    }

    /**
     * True when firmware info exists, no update is active and the current version equals the
     * latest exactly, so "1.2" matches "1.2" but not " 1.2".
     */
    public static boolean shouldSkipPrompt(String currentVersion, String latestVersion, boolean hasFirmwareInfo, boolean isActive) {
        return hasFirmwareInfo && !isActive && !isBlank(currentVersion) && currentVersion.equals(latestVersion);
    }

    /**
     * Blank ids are skipped; otherwise the store entry keyed by this id is removed.
     */
    public void ignore(String latestVersionId) {
        if (!isBlank(latestVersionId)) {
            store.remove(latestVersionId);
        }
    }

    /**
     * Both values must be non-blank; the id is stored under the version's key.
     */
    public void remember(String latestVersion, String latestVersionId) {
        if (!isBlank(latestVersion) && !isBlank(latestVersionId)) {
            store.put(latestVersion,latestVersionId);
        }
    }

    /**
     * Later shouldShowPrompt calls with the same four values return false until this instance is
     * discarded.
     */
    public void markIgnored(String currentVersion, String lastVersionId, String latestVersionId, boolean isActive) {
        reportedKeys.add(buildKey(currentVersion, lastVersionId, latestVersionId, isActive));
    }

    /**
     * Needs an active update and trimmed equality of the current version and latestVersionId. Then
     * it confirms if lastVersionId or latestVersion is blank, otherwise only if those two match
     * after trimming.
     */
    public boolean isVersionConfirmed(boolean isActive, String currentVersion, String lastVersionId,
                                      String latestVersionId, String latestVersion) {
        if (!isActive || isBlank(currentVersion) || isBlank(latestVersionId)) {
            return false;
        }
        if (!isSameVersion(currentVersion, latestVersionId)) {
            return false;
        }
        return isBlank(lastVersionId) || isBlank(latestVersion) || isSameVersion(lastVersionId, latestVersion);
    }

    /**
     * Missing firmware info, an adapter or a blank id hides the prompt, and so does a key reported
     * in this instance. After those checks, an active update always shows. An inactive one shows
     * unless the store holds latestVersionId under lastVersionId.
     */
    public boolean shouldShowPrompt(String currentVersion, String lastVersionId, String latestVersionId,
                                    boolean isActive, boolean hasFirmwareInfo, boolean hasAdapter) {
        if (!hasFirmwareInfo || hasAdapter || isBlank(lastVersionId) || isBlank(latestVersionId)) {
            return false;
        }
        if (reportedKeys.contains(buildKey(currentVersion, lastVersionId, latestVersionId, isActive))) {
            return false;
        }
        return isActive || !latestVersionId.equals(store.get(lastVersionId));
    }

    public UpdateState buildState(boolean isActive, String currentVersion, String changelog, String lastVersionId,
                                  ProcessStage stage, boolean hasConnectionError, boolean canRetry, int progress) {
        ProcessStage safeStage = stage == null ? ProcessStage.IDLE : stage;
        // A progress stage for a version other than lastVersionId falls back to IDLE, so the
        // dialog offers the update again. Example: current "1.2", lastVersionId "1.3" and UPDATING
        // give AVAILABLE. Two blank values count as the same version.
        if (safeStage != ProcessStage.IDLE
                && safeStage != ProcessStage.CANCELLED
                && !isSameVersion(currentVersion, lastVersionId)) {
            safeStage = ProcessStage.IDLE;
        }

        // An active update gets no secondary button and no cancel, so the user can only proceed;
        // otherwise "later" is offered and reports IGNORE_RECOMMENDED.
        if (safeStage == ProcessStage.IDLE || safeStage == ProcessStage.CANCELLED) {
            return new UpdateState(
                    UpdateStatus.AVAILABLE,
                    "发现新版本",
                    formatVersion(currentVersion),
                    isBlank(changelog) ? "暂无更新说明" : changelog,
                    "立即更新",
                    isActive ? null : "稍后",
                    !isActive,
                    isActive ? UserAction.NONE : UserAction.IGNORE_RECOMMENDED,
                    0);
        }
        if (safeStage == ProcessStage.SUCCESS) {
            return new UpdateState(
                    UpdateStatus.SUCCESS,
                    "更新完成",
                    null,
                    formatVersion(currentVersion),
                    "好的",
                    null,
                    false,
                    UserAction.NONE,
                    100);
        }
        // Checked before the failure branch, so a recoverable failure with a connection error
        // stays UPDATING even when a retry is possible.
        if (safeStage == ProcessStage.AWAITING_DEVICE_RESULT
                || (safeStage == ProcessStage.RECOVERABLE_FAILURE && hasConnectionError)) {
            return new UpdateState(
                    UpdateStatus.UPDATING,
                    "正在确认更新结果",
                    null,
                    "请保持设备供电和手机蓝牙开启，连接后将自动确认。",
                    null,
                    null,
                    false,
                    UserAction.NONE,
                    progress);
        }
        // Reached by FAILED, or by RECOVERABLE_FAILURE with canRetry and no connection error. A
        // RECOVERABLE_FAILURE with neither flag falls through to the plain UPDATING state below.
        if ((safeStage == ProcessStage.RECOVERABLE_FAILURE && canRetry)
                || safeStage == ProcessStage.FAILED) {
            String detail = safeStage == ProcessStage.AWAITING_DEVICE_RESULT
                    ? "未能确认更新结果，请保持设备供电后重试。"
                    : (hasConnectionError ? "未能确认更新结果，请保持设备供电后重试。" : "更新过程中出现问题，请重试。");
            // Active updates cannot be cancelled; otherwise a connection error maps to closing the
            // UI and any other failure to cancelling before commit.
            UserAction action = isActive
                    ? UserAction.NONE
                    : (hasConnectionError ? UserAction.CLOSE_UI : UserAction.CANCEL_BEFORE_COMMIT);
            return new UpdateState(
                    UpdateStatus.FAILED,
                    "更新失败",
                    null,
                    detail,
                    canRetry ? "重试" : null,
                    isActive ? null : "取消",
                    !isActive,
                    action,
                    progress);
        }
        // Used for the UPDATING stage and for a RECOVERABLE_FAILURE with neither retry nor
        // connection error.
        return new UpdateState(
                UpdateStatus.UPDATING,
                "正在更新…",
                null,
                "请稍候，设备将自动重启。",
                null,
                null,
                false,
                UserAction.NONE,
                progress);
    }

    /**
     * null and empty map to the same key, with '|' between the parts.
     */
    private static String buildKey(String currentVersion, String lastVersionId, String latestVersionId,
                                   boolean isActive) {
        return nullToEmpty(currentVersion) + '|' + nullToEmpty(lastVersionId)
                + '|' + nullToEmpty(latestVersionId) + '|' + isActive;
    }

    /**
     * Returns null for blank versions, which leaves the subtitle empty.
     */
    private static String formatVersion(String currentVersion) {
        return isBlank(currentVersion) ? null : "版本 " + currentVersion.trim();
    }

    /**
     * null equals empty, and surrounding whitespace is ignored.
     */
    private static boolean isSameVersion(String left, String right) {
        return nullToEmpty(left).trim().equals(nullToEmpty(right).trim());
    }

    private static boolean isBlank(String value) {
        return value == null || value.trim().isEmpty();
    }

    private static String nullToEmpty(String value) {
        return value == null ? "" : value;
    }

    /**
     * PreferenceVersionStore keys every call by the hash of its first argument, whatever that
     * argument is called here.
     */
    public interface VersionStore {
        void remove(String latestVersionId);

        String get(String latestVersionId);

        void put(String latestVersion, String latestVersionId);
    }

    public enum ProcessStage {
        IDLE, UPDATING, AWAITING_DEVICE_RESULT, RECOVERABLE_FAILURE, FAILED, SUCCESS, CANCELLED
    }

    public enum UserAction {
        NONE, IGNORE_RECOMMENDED, CANCEL_BEFORE_COMMIT, CLOSE_UI
    }

    public enum UpdateStatus {
        AVAILABLE, UPDATING, FAILED, SUCCESS
    }

    public static final class UpdateState {
        private final UpdateStatus status;
        private final String title;
        private final String subtitle;
        private final String changelog;
        private final String primaryLabel;
        private final String secondaryLabel;
        private final boolean isCancelable;
        private final UserAction action;
        private final int progress;

        private UpdateState(UpdateStatus status, String title, String subtitle, String changelog,
                            String primaryLabel, String secondaryLabel, boolean isCancelable,
                            UserAction action,int progress) {
            this.status = status;
            this.title = title;
            this.subtitle = subtitle;
            this.changelog = changelog;
            this.primaryLabel = primaryLabel;
            this.secondaryLabel = secondaryLabel;
            this.isCancelable = isCancelable;
            this.action = action;
            // Non-SUCCESS progress is capped at 99, so the ring only closes on success, and
            // negative values become 0. Example: 100 during UPDATING is stored as 99.
            this.progress = Math.max(0, Math.min(status == UpdateStatus.SUCCESS ? 100 : 99, progress));
        }

        public UpdateStatus getStatus() {
            return status;
        }

        public String getTitle() {
            return title;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public String getChangelog() {
            return changelog;
        }

        public String getPrimaryLabel() {
            return primaryLabel;
        }

        public int getProgress(){
            return progress;
        }

        public String getSecondaryLabel() {
            return secondaryLabel;
        }

        public boolean isCancelable() {
            return isCancelable;
        }

        public UserAction getAction() {
            return action;
        }

        /**
         * Compares every field except progress, so bind can skip rebuilding texts while only
         * progress moves; a null other never matches.
         */
        public boolean sameAs(UpdateState other) {
            return other != null
                    && status == other.status
                    && Objects.equals(title, other.title)
                    && Objects.equals(subtitle, other.subtitle)
                    && Objects.equals(changelog, other.changelog)
                    && Objects.equals(primaryLabel, other.primaryLabel)
                    && Objects.equals(secondaryLabel, other.secondaryLabel)
                    && isCancelable == other.isCancelable
                    && action == other.action;
        }
    }
}
