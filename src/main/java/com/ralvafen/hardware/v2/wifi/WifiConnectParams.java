/*
 * Immutable endpoint and credential bundle. The constructor rejects a null or blank address, SSID
 * or password and any port outside 1..65535, so every getter returns a usable value.
 */
package com.ralvafen.hardware.v2.wifi;

public final class WifiConnectParams {
    private final String ipAddress;
    private final int tcpPort;
    private final String ssid;
    private final String password;

    public WifiConnectParams(
            String ipAddress,
            int tcpPort,
            String ssid,
            String password
    ) {
        if (ipAddress == null || ipAddress.trim().isEmpty()) {
            throw new IllegalArgumentException("ipAddress required");
        }
        // Covers the whole TCP range: 0 throws, 65535 passes, and 70000 throws.
        if (tcpPort < 1 || tcpPort > 65535) {
            throw new IllegalArgumentException("invalid tcpPort");
        }
        if (ssid == null || ssid.trim().isEmpty()) {
            throw new IllegalArgumentException("ssid required");
        }
        // Blank means null or whitespace only; trim is used just for the check, and the stored
        // strings keep their original spacing.
        if (password == null || password.trim().isEmpty()) {
            throw new IllegalArgumentException("password required");
        }
        this.ipAddress = ipAddress;
        this.tcpPort = tcpPort;
        this.ssid = ssid;
        this.password = password;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public int getTcpPort() {
        return tcpPort;
    }

    public String getSsid() {
        return ssid;
    }

    public String getPassword() {
        return password;
    }
}
