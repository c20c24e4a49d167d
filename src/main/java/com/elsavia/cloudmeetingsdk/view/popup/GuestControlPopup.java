package com.elsavia.cloudmeetingsdk.view.popup;

import android.content.Context;

/**
 * The transcription panel of an attendee who is not the host: it follows the host's
 * transcription and translation, and only the subtitles and the text mode are the attendee's.
 */
public class GuestControlPopup extends ParticipantsPopup {

    public interface ControlCallback {
        void onClose();

        void onSubtitleToggle(boolean on);

        void onSwapLanguages();

        void onTextModeSelected();
    }

    private final ControlCallback callback;

    public GuestControlPopup(Context context, ControlCallback callback) {
        super(context, false);
        this.callback = callback;
    }

    @Override
    protected void onClose() {
        callback.onClose();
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
