/*
 * Copies allowed trace headers from a JSON string in the request parameters onto a connection and
 * parses the same string into an IdataRequestBean. It returns null when params is null, lacks
 * X-ctrace-id, or holds a blank value, or when parsing throws; failures are only logged.
 */
package app.http;

import com.elsavia.tjapp.hardware.m1s.Entity.IdataRequestBean;
import com.elsavia.tjapp.utils.system.StringUtils2;

import log.AppLogger;
import app.parse.JsonUtils;

import java.net.HttpURLConnection;
import java.util.Iterator;

import org.json.JSONObject;

public class TraceHeaderApplier {

    /**
     * Header names allowed through; any other key in the nested JSON is ignored.
     */
    public static String[] TRACE_HEADERS = new String[]{"X-ctrace-id"};

    public synchronized static IdataRequestBean applyTraceHeaders(JSONObject params, HttpURLConnection conn) {
        if (params != null && params.has("X-ctrace-id")) {
            try {
                String jsonString = params.getString("X-ctrace-id");
                if (!StringUtils2.isBlank(jsonString)) {
                    JSONObject jsonObject = new JSONObject(jsonString);
                    if (conn != null) {
                        Iterator<String> keys = jsonObject.keys();
                        while (keys.hasNext()) {
                            String header = keys.next();
                            // Example: a value of {"X-ctrace-id":"abc","k":"1"} sets only the
                            // header X-ctrace-id to abc, and the whole string is still parsed into
                            // the bean.
                            if (TRACE_HEADERS.length > 1) {
                                for (int i = 0, j = TRACE_HEADERS.length; i < j; i++) {
                                    if (TRACE_HEADERS[i].equals(header)) {
                                        conn.setRequestProperty(header, jsonObject.getString(header));
                                    }
                                }
                            } else if (TRACE_HEADERS.length == 1 && TRACE_HEADERS[0].equals(header)) {
                                conn.setRequestProperty(header, jsonObject.getString(header));
                            }
                        }
                    }
                    JsonUtils<IdataRequestBean> respJsonUtil = new JsonUtils<>();
                    return respJsonUtil.fromJson(IdataRequestBean.class, jsonString);
                }

            } catch (Exception e) {
                AppLogger.info("", "", e);
            }
        }
        return null;
    }

}
