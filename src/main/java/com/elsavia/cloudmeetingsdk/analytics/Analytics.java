package com.elsavia.cloudmeetingsdk.analytics;

import com.elsavia.tjapp.utils.IDataUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Usage events of the cloud meeting, handed to the app's event collector (IDataUtils) under the
 * meeting's module.
 */
public class Analytics {

    static final String MODULE = "CloudMeeting";

    public static void onEvent(String eventId) {
        onEvent(eventId, null);
    }

    public static void onEvent(String eventId, Map<String, String> params) {
        IDataUtils.reportEventInModule(MODULE, eventId, params == null ? new HashMap<>() : new HashMap<>(params));
    }
}
