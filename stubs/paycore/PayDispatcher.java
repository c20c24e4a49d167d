// Stand-in for the payment SDK's core (paycore; not served on Maven Central): PayDispatcher, hands a
// payment channel's result (UnionPay result string, WeChat PayResp) on under its transaction key. The
// SDK's payers are not in the app, so the result is kept per key, the last one winning.
package paycore;

import java.util.HashMap;
import java.util.Map;

public class PayDispatcher {
    private static final Map<String, PayDispatcher> CHANNELS = new HashMap<>();
    private final String channel;
    private final Map<String, Object> results = new HashMap<>();

    private PayDispatcher(String channel) {
        this.channel = channel;
    }

    public static synchronized PayDispatcher forChannel(String channel) {
        PayDispatcher dispatcher = CHANNELS.get(channel);
        if (dispatcher == null) {
            dispatcher = new PayDispatcher(channel);
            CHANNELS.put(channel, dispatcher);
        }
        return dispatcher;
    }

    public synchronized void dispatch(String key, Object result) {
        results.put(key, result);
        PayLogger.log("PayDispatcher", channel + " result for " + key + ": " + result);
    }
}
