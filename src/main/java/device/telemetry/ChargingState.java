package device.telemetry;

/** Charging state reported by the device status stream. */
public enum ChargingState {
  NOT_CHARGING(0),
  CHARGING(1),
  FULL(2),
  UNKNOWN(-1);

  private final int code;

  ChargingState(int code) {
    this.code = code;
  }

  /** Returns the matching state for a TLV value. */
  public static ChargingState fromCode(int code) {
    // Codes with no match map to UNKNOWN. A uint8 field never yields -1, so UNKNOWN is only the
    // fallback.
    for (ChargingState state : values()) {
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
