package device.telemetry;

/** Observed device network transport state from the network status stream. */
public enum NetworkState {
  OFF(0),
  AP(1),
  STA_CONNECTING(2),
  STA_CONNECTED(3),
  UNKNOWN(-1);

  private final int code;

  NetworkState(int code) {
    this.code = code;
  }

  /** Returns the matching state for a TLV value. */
  public static NetworkState fromCode(int code) {
    // Codes with no match map to UNKNOWN. A uint8 field never yields -1, so UNKNOWN is only ever
    // the fallback.
    for (NetworkState state : values()) {
      if (state.code == code) {
        return state;
      }
    }
    return UNKNOWN;
  }

  /** Returns the raw TLV value. */
  public int getCode() {
    return code;
  }
}
