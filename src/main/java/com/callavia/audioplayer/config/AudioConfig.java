/*
 * Shared static audio settings; SESSION_ID is mutable and read per cloud request.
 */
package com.callavia.audioplayer.config;

public class AudioConfig {
    public static final String APP_ID = "YOUR_APP_ID";
    public static String format = "mp3";
    public static final String X_BIZ_ID_VALUE = APP_ID;
    public static String SESSION_ID = "";
}
