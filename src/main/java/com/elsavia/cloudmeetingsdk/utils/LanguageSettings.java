package com.elsavia.cloudmeetingsdk.utils;

import com.elsavia.cloudmeetingsdk.config.MeetingConfig;

/**
 * The language the meeting is transcribed from.
 */
public class LanguageSettings {

    private static final LanguageSettings INSTANCE = new LanguageSettings();

    public static LanguageSettings getInstance() {
        return INSTANCE;
    }

    /**
     * The code of the original language (MeetingConfig.originalLanguage), "zh" while none is set.
     */
    public String getLanguage() {
        return MeetingConfig.originalLanguage == null ? "zh" : MeetingConfig.originalLanguage;
    }
}
