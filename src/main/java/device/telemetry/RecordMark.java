package device.telemetry;

/** Mark placed in a recording, parsed from a record mark report. */
public final class RecordMark {
  private final String recordFileId;
  private final long positionMs;
  private final Integer markCount;
  private final MarkSource source;
  private final int sourceCode;

  RecordMark(
      String recordFileId, long positionMs, Integer markCount, MarkSource source, int sourceCode) {
    this.recordFileId = recordFileId;
    this.positionMs = positionMs;
    // null when the report left the mark count out.
    this.markCount = markCount;
    this.source = source;
    // The raw code is kept so that values mapped to UNKNOWN can still be seen.
    this.sourceCode = sourceCode;
  }

  public String getRecordFileId() {
    return recordFileId;
  }

  public long getPositionMs() {
    return positionMs;
  }

  public Integer getMarkCount() {
    return markCount;
  }

  public MarkSource getSource() {
    return source;
  }

  public int getSourceCode() {
    return sourceCode;
  }
}
