/*
 * The host's version of the transcription panel. It passes true as the host flag, so the parent
 * shows the transcription and translation rows, and it forwards every panel event unchanged to the
 * ControlCallback.
 */
package com.elsavia.cloudmeetingsdk.view.popup;

import android.content.Context;

/**
 * The host's transcription panel: the host turns transcription and translation on and off for
 * the meeting.
 */
public class HostControlPopup extends ParticipantsPopup {

    public interface ControlCallback {
        void onClose();

        void onSwitchTranscribe(boolean on);

        void onSwitchTranslate(boolean on);

        void onSubtitleToggle(boolean on);

        void onSwapLanguages();

        void onTextModeSelected();
    }

    /**
     * Must be non-null, since every override calls it without a check.
     */
    private final ControlCallback callback;

    public HostControlPopup(Context context, ControlCallback callback) {
        super(context, true);
        this.callback = callback;
    }

    @Override
    protected void onClose() {
        callback.onClose();
    }

    @Override
    protected void onSwitchTranscribe(boolean on) {
        // Overrides the parent's empty hook; of the two subclasses, only this one reports taps on
        // the transcription and translation switches.
        callback.onSwitchTranscribe(on);
    }

    @Override
    protected void onSwitchTranslate(boolean on) {
        callback.onSwitchTranslate(on);
    }

    @Override
    protected void onSubtitleToggle(boolean on) {
        callback.onSubtitleToggle(on);
    }

    @Override
    protected void onSwapLanguages() {
        callback.onSwapLanguages();
    }

    @Override
    protected void onTextModeSelected() {
        callback.onTextModeSelected();
    }
}
