// Stand-in for the xiot device-cloud client SDK (com.iflytek.xiot.client), which is not served.
// The device cloud cannot be reached from here: only the members the app calls, behaving as a
// client that is not connected.
package com.iflytek.xiot.client;

/**
 * Keys of the parameters the client is created with.
 */
public class XIotMqttConstants {
    public static final String API_KEY = "apiKey";
    public static final String API_SECRET = "apiSecret";
    public static final String PRODUCT_KEY = "productKey";
    public static final String DEVICE_NAME = "deviceName";
    public static final String DEVICE_SECRET = "deviceSecret";
    public static final String CLIENT_HEADERID = "clientHeaderId";
}
