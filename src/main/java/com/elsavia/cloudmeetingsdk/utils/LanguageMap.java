package com.elsavia.cloudmeetingsdk.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * The transcription language codes ("zh", "en") of the language options the screens show.
 */
public class LanguageMap {

    public static final Map<String, String> CODES = new HashMap<>();

    static {
        CODES.put("中文", "zh");
        CODES.put("Chinese", "zh");
        CODES.put("英文", "en");
        CODES.put("English", "en");
    }
}
