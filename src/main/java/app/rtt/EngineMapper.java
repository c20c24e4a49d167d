/*
 * Maps a recognize type string to an engine name and a numeric engine code string; any type not
 * listed falls back to the app engine.
 */
package app.rtt;

final class EngineMapper {

    static String toEngineName(String recognizeType, boolean isSpeaker) {
        // A null recognizeType passes this equals check and then throws NullPointerException in
        // the switch below.
        if ("app".equals(recognizeType)) {
            return isSpeaker ? "appRecordRights" : "app";
        }
        switch (recognizeType) {
            case "iflyloop":
            case "h1":
            case "h1pro":
            case "a1":
            case "b1":
                return recognizeType;
            default:
                return "app";
        }
    }

    static String toEngineCode(String recognizeType, boolean isSpeaker) {
        switch (recognizeType) {
            case "h1":
                return "4";
            case "h1pro":
                return "5";
            case "a1":
                return "2";
            case "b1":
                return "3";
            case "appRecordRights":
                return "6";
            case "iflyloop":
                return "7";
            default:
                // Example: toEngineCode("app", true) reaches this default and gives "1", while
                // "appRecordRights" has its own case and gives "6".
                return isSpeaker ? "1" : "0";
        }
    }
}
