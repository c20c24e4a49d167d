package device.telemetry;

/** Source that requested a recorded mark. */
public enum MarkSource {
  APP(1),
  DEVICE(2),
  UNKNOWN(-1);

  private final int code;

  MarkSource(int code) {
    this.code = code;
  }

  /** Returns the matching source for a TLV value. */
  public static MarkSource fromCode(int code) {
    // Codes with no match map to UNKNOWN. A uint8 field never yields -1, so UNKNOWN is only the
    // fallback.
    for (MarkSource source : values()) {
      if (source.code == code) {
        return source;
      }
    }
    return UNKNOWN;
  }

  /** Returns the raw TLV value. */
  public int getCode() {
    return code;
  }
}
