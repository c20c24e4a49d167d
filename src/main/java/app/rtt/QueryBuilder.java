/*
 * Joins map entries into key=value pairs separated by '&' in the map's iteration order, with no
 * URL encoding.
 */
package app.rtt;

import java.util.Iterator;
import java.util.Map;

public class QueryBuilder {

    public static String build(Map<String, Object> stringObjectMap) {
        StringBuffer buffer = new StringBuffer();
        Iterator<String> iterator = stringObjectMap.keySet().iterator();
        String key;
        while (iterator.hasNext()) {
            key = iterator.next();
            buffer.append("&" + key + "=" + stringObjectMap.get(key));
        }

        // Drops the leading '&'. For example, {a=1, b=2} gives "a=1&b=2", and an empty map gives
        // "".
        return buffer.length() == 0 ? "" : buffer.toString().substring(1, buffer.length());
    }

}
