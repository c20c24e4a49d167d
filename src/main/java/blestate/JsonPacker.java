package blestate;

import java.util.Map;

import org.json.JSONObject;

import log.AppLogger;

public class JsonPacker {
    public static String encodeParams(Map<?, ?> map) {
        String result = "";
        if (map != null) {
            String json = new JSONObject(map).toString();
            result = json + '\u0000';
            AppLogger.error("packet ", "" + result);
        }
        return result;
    }
}
