package device.telemetry;

/** Network connection state parsed from a network status report. */
public final class NetworkStatus {
  private final NetworkState state;
  private final int stateCode;
  private final String ipAddress;
  private final Integer tcpPort;

  NetworkStatus(NetworkState state, int stateCode, String ipAddress, Integer tcpPort) {
    this.state = state;
    // The raw code is kept so that values mapped to UNKNOWN can still be seen.
    this.stateCode = stateCode;
    // Both are null when the report left them out.
    this.ipAddress = ipAddress;
    this.tcpPort = tcpPort;
  }

  public NetworkState getState() {
    return state;
  }

  public int getStateCode() {
    return stateCode;
  }

  public String getIpAddress() {
    return ipAddress;
  }

  public Integer getTcpPort() {
    return tcpPort;
  }
}
