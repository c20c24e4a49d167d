/*
 * Extracts the numeric version from a shadow JSON payload using the device's Jackson mapper,
 * throwing IOException when the document or its version field is absent.
 */
package com.iflytek.xiot.thirdparty;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;

public class ShadowVersionParser {
    public static long parseVersion(final Device device, final String payload) throws IOException {
        JsonNode node = device.getJsonObjectMapper().readTree(payload);
        if (node == null) {
            throw new IOException("Invalid shadow document received for " + device.getDeviceName());
        }

        node = node.get("version");
        if (node == null) {
            throw new IOException("Missing version field from shadow document for " + device.getDeviceName());
        }

        // A non-numeric version, such as an object, yields 0 rather than an error.
        return node.asLong();
    }
}
