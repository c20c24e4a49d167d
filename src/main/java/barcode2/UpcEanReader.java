/*
 * Base decoder for UPC/EAN rows, built on zxing's OneDReader. decodeRow finds a start guard with a
 * white quiet zone before it and passes it to decodeEan. decodeEan has the subclass's decodeMiddle
 * fill the reused resultBuffer, finds the closing guard through findMiddleGuard and requires a
 * white quiet zone after it. It then checks length and checksum, builds the Result, tries an
 * extension after the end guard, enforces allowed extension lengths from the hints, and adds a
 * country for EAN-13 and UPC-A. Subclasses supply decodeMiddle and getBarcodeFormat and may
 * override checkChecksum and findMiddleGuard.
 */
package barcode2;

import com.google.zxing.common.BitArray;
import com.google.zxing.oned.OneDReader;

import java.util.Arrays;
import java.util.Map;

public abstract class UpcEanReader extends OneDReader {
  /**
   * Bar, space, bar of one module each; findMiddleGuard also uses it by default as the closing
   * guard.
   */
  static final int[] START_PATTERN = {1, 1, 1};
  static final int[] CENTER_PATTERN = {1, 1, 1, 1, 1};
  static final int[][] L_PATTERNS;
  static final int[][] L_AND_G_PATTERNS;

  static {
    // Module widths of the four runs for digits 0 to 9, with the index equal to the digit; each
    // row sums to 7.
    L_PATTERNS = new int[][]{{3, 2, 1, 1}, {2, 2, 2, 1}, {2, 1, 2, 2}, {1, 4, 1, 1}, {1, 1, 3, 2}, {1, 2, 3, 1}, {1, 1, 1, 4}, {1, 3, 1, 2}, {1, 2, 1, 3}, {3, 1, 1, 2}};
    // Indices 0 to 9 hold L patterns and 10 to 19 hold G patterns, so index % 10 is the digit and
    // an index of 10 or more marks G.
    L_AND_G_PATTERNS = new int[20][];
    System.arraycopy(L_PATTERNS, 0, L_AND_G_PATTERNS, 0, 10);
    // the G patterns are the L patterns read backwards
    for (int i = 10; i < 20; i++) {
      int[] widths = L_PATTERNS[i - 10];
      int[] reversedWidths = new int[widths.length];
      for (int j = 0; j < widths.length; j++) {
        // Example: digit 1's L widths 2,2,2,1 become the G widths 1,2,2,2.
        reversedWidths[j] = widths[widths.length - j - 1];
      }
      L_AND_G_PATTERNS[i] = reversedWidths;
    }
  }

  /**
   * Reused by every decode on this instance and cleared at the start of decodeEan; the Result gets
   * its own String from toString.
   */
  private final StringBuilder resultBuffer = new StringBuilder(20);
  private final UpcEanExtensionReader extensionReader = new UpcEanExtensionReader();
  private final CountryIdDecoder countryIdDecoder = new CountryIdDecoder();

  protected UpcEanReader() {
  }

  /**
   * The last character is the check digit. Example: for 036000291452, indices 10, 8, ..., 0 hold
   * 5,1,2,0,6,0, which sum to 14, times 3 is 42; indices 11, 9, ..., 1 add 2,4,9,0,0,3 = 18,
   * giving 60, which passes.
   */
  static boolean isValidChecksum(CharSequence sequence)
          throws com.google.zxing.FormatException {
    int length = sequence.length();
    // Empty input fails rather than passing with a zero sum.
    if (length == 0) {
      return false;
    }
    // digits at odd positions from the right are weighted by 3
    int sum = 0;
    for (int i = length - 2; i >= 0; i -= 2) {
      int digit = sequence.charAt(i) - '0';
      // A character outside 0 to 9 throws FormatException instead of returning false.
      if (digit < 0) {
        throw com.google.zxing.FormatException.getFormatInstance();
      }
      if (digit > 9) {
        throw com.google.zxing.FormatException.getFormatInstance();
      }
      sum += digit;
    }
    sum *= 3;
    for (int i = length - 1; i >= 0; i -= 2) {
      int digit = sequence.charAt(i) - '0';
      if (digit < 0) {
        throw com.google.zxing.FormatException.getFormatInstance();
      }
      if (digit > 9) {
        throw com.google.zxing.FormatException.getFormatInstance();
      }
      sum += digit;
    }
    return sum % 10 == 0;
  }

  /**
   * Measures the runs from rowOffset into counters and returns the index of the pattern with the
   * lowest variance under 0.48, with each run allowed up to 0.7. Because the comparison is strict,
   * a tie keeps the earlier index. Callers step past the digit by summing counters.
   */
  static int decodeDigit(BitArray row, int[] counters, int rowOffset,
                         int[][] patterns)
          throws com.google.zxing.NotFoundException {
    recordPattern(row, rowOffset, counters);
    int max = patterns.length;
    float bestVariance = 0.48F;
    int bestMatch = -1;
    for (int i = 0; i < max; i++) {
      float variance = patternMatchVariance(counters, patterns[i], 0.7F);
      if (variance < bestVariance) {
        bestMatch = i;
        bestVariance = variance;
      }
    }
    // No pattern under the threshold means the runs do not form a digit.
    if (bestMatch < 0) {
      throw com.google.zxing.NotFoundException.getNotFoundInstance();
    }
    return bestMatch;
  }

  static int[] findGuardPattern(BitArray row, int rowOffset, boolean whiteFirst,
                                int[] pattern)
          throws com.google.zxing.NotFoundException {
    // Fresh zeroed counters, as the scan below requires.
    return findGuardPatternWithCounters(row, rowOffset, whiteFirst, pattern,
            new int[pattern.length]);
  }

  /**
   * Starts at the first white pixel (whiteFirst) or black pixel at or after rowOffset and counts
   * run widths into counters, which must start at zero. Returns {start, end}, where end is the
   * first pixel after the match.
   */
  private static int[] findGuardPatternWithCounters(BitArray row, int rowOffset,
                                                    boolean whiteFirst, int[] pattern, int[] counters)
          throws com.google.zxing.NotFoundException {
    int patternLength = pattern.length;
    int width = row.getSize();
    int position;
    if (whiteFirst) {
      position = row.getNextUnset(rowOffset);
    } else {
      position = row.getNextSet(rowOffset);
    }
    boolean isWhite = whiteFirst;
    int counterPosition = 0;
    int patternStart = position;
    while (position < width) {
      // True when the pixel has the colour of the run being counted: black while isWhite is false.
      if (row.get(position) ^ isWhite) {
        counters[counterPosition]++;
      } else {
        // A full window of runs is only tested once the run after the last one begins.
        if (counterPosition == patternLength - 1) {
          if (patternMatchVariance(counters, pattern, 0.7F) < 0.48F) {
            return new int[]{patternStart, position};
          }
          // On a miss the window slides by one bar and one space, so the first run keeps its
          // colour; a three-run guard is retried from what was its third run.
          patternStart += counters[0] + counters[1];
          System.arraycopy(counters, 2, counters, 0, patternLength - 2);
          counters[patternLength - 2] = 0;
          counters[patternLength - 1] = 0;
          counterPosition--;
        } else {
          counterPosition++;
        }
        // The pixel that ended the previous run is the first pixel of the new one.
        counters[counterPosition] = 1;
        isWhite ^= true;
      }
      position++;
    }
    throw com.google.zxing.NotFoundException.getNotFoundInstance();
  }

  static int[] findStartGuard(BitArray row)
          throws com.google.zxing.NotFoundException {
    int[] counters = new int[START_PATTERN.length];
    int[] startRange = null;
    boolean foundStart = false;
    int nextStart = 0;
    while (!foundStart) {
      int[] pattern = START_PATTERN;
      Arrays.fill(counters, 0, pattern.length, 0);
      startRange = findGuardPatternWithCounters(row, nextStart, false, pattern, counters);
      int start = startRange[0];
      nextStart = startRange[1];
      // a quiet zone as wide as the guard must precede it
      int quietStart = start - (nextStart - start);
      // Example: a guard at 10 to 13 gives quietStart 7, and pixels 7 to 9 must all be white. A
      // guard too near the left edge is skipped and the search resumes after it; the loop ends
      // only on success or when the scan throws at the row end.
      if (quietStart >= 0) {
        foundStart = row.isRange(quietStart, start, false);
      }
    }
    return startRange;
  }

  @Override
  public com.google.zxing.Result decodeRow(int rowNumber, BitArray row,
                                           Map<com.google.zxing.DecodeHintType, ?> hints)
          throws com.google.zxing.NotFoundException, com.google.zxing.ChecksumException, com.google.zxing.FormatException {
    return decodeEan(rowNumber, row, findStartGuard(row), hints);
  }

  /**
   * UPC-E overrides this to check its UPC-A expansion.
   */
  boolean checkChecksum(String text)
          throws com.google.zxing.FormatException {
    return isValidChecksum(text);
  }

  int[] findMiddleGuard(BitArray row, int endStart)
          throws com.google.zxing.NotFoundException {
    // By default the closing guard is the start pattern again, searched black-first from the end
    // of the digits.
    return findGuardPattern(row, endStart, false, START_PATTERN);
  }

  public com.google.zxing.Result decodeEan(int rowNumber, BitArray row, int[] startGuardRange, Map<com.google.zxing.DecodeHintType, ?> hints)
          throws com.google.zxing.NotFoundException, com.google.zxing.ChecksumException, com.google.zxing.FormatException {
    int[] allowedExtensions = null;
    com.google.zxing.ResultPointCallback resultPointCallback;
    // Without hints there is no callback and no extension filter.
    if (hints == null) {
      resultPointCallback = null;
    } else {
      resultPointCallback = (com.google.zxing.ResultPointCallback) hints.get(com.google.zxing.DecodeHintType.NEED_RESULT_POINT_CALLBACK);
    }
    if (resultPointCallback != null) {
      // The midpoint of the start guard is reported before any digit is decoded.
      resultPointCallback.foundPossibleResultPoint(new com.google.zxing.ResultPoint((startGuardRange[0] + startGuardRange[1]) / 2.0F, rowNumber));
    }
    StringBuilder stringBuilder = resultBuffer;
    // Clears text left over from the previous decode on this instance.
    stringBuilder.setLength(0);
    int endStart = decodeMiddle(row, startGuardRange, stringBuilder);
    if (resultPointCallback != null) {
      resultPointCallback.foundPossibleResultPoint(new com.google.zxing.ResultPoint(endStart, rowNumber));
    }
    int[] endRange = findMiddleGuard(row, endStart);
    if (resultPointCallback != null) {
      resultPointCallback.foundPossibleResultPoint(new com.google.zxing.ResultPoint((endRange[0] + endRange[1]) / 2.0F, rowNumber));
    }
    // a quiet zone as wide as the end guard must follow it
    int end = endRange[1];
    // Example: an end guard at 90 to 93 gives quietEnd 96, which must lie inside the row, and
    // pixels 93 to 95 must be white.
    int quietEnd = end - endRange[0] + end;
    if (quietEnd >= row.getSize() || !row.isRange(end, quietEnd, false)) {
      throw com.google.zxing.NotFoundException.getNotFoundInstance();
    }
    String str = stringBuilder.toString();
    // Eight is the shortest text accepted; a full UPC-E read yields exactly eight.
    if (str.length() < 8) {
      throw com.google.zxing.FormatException.getFormatInstance();
    }
    if (!checkChecksum(str)) {
      throw com.google.zxing.ChecksumException.getChecksumInstance();
    }
    float left = (startGuardRange[1] + startGuardRange[0]) / 2.0F;
    float right = (endRange[1] + endRange[0]) / 2.0F;
    com.google.zxing.BarcodeFormat format = getBarcodeFormat();
    float y = rowNumber;
    com.google.zxing.Result result = new com.google.zxing.Result(str, null,
            new com.google.zxing.ResultPoint[]{new com.google.zxing.ResultPoint(left, y),
                    new com.google.zxing.ResultPoint(right, y)}, format);
    // Stays 0 when no extension decodes.
    int extensionLength = 0;
    try {
      // Any ReaderException from the extension reader is swallowed, so a missing or unreadable
      // extension leaves the main result intact.
      com.google.zxing.Result extensionResult = extensionReader.decodeRow(rowNumber, row, endRange[1]);
      result.putMetadata(com.google.zxing.ResultMetadataType.UPC_EAN_EXTENSION, extensionResult.getText());
      result.putAllMetadata(extensionResult.getResultMetadata());
      result.addResultPoints(extensionResult.getResultPoints());
      extensionLength = extensionResult.getText().length();
    } catch (com.google.zxing.ReaderException ignored) {
    }
    if (hints != null) {
      allowedExtensions = (int[]) hints.get(com.google.zxing.DecodeHintType.ALLOWED_EAN_EXTENSIONS);
    }
    // With the hint present, the extension length must be listed; a code without an extension
    // passes only if 0 is listed.
    if (allowedExtensions != null) {
      boolean valid = false;
      for (int allowedLength : allowedExtensions) {
        if (extensionLength == allowedLength) {
          valid = true;
          break;
        }
      }
      if (!valid) {
        throw com.google.zxing.NotFoundException.getNotFoundInstance();
      }
    }
    // The country lookup runs only for EAN-13 and UPC-A.
    if ((format == com.google.zxing.BarcodeFormat.EAN_13) || (format == com.google.zxing.BarcodeFormat.UPC_A)) {
      String countryId = countryIdDecoder.lookupCountry(str);
      if (countryId != null) {
        result.putMetadata(com.google.zxing.ResultMetadataType.POSSIBLE_COUNTRY, countryId);
      }
    }
    return result;
  }

  abstract com.google.zxing.BarcodeFormat getBarcodeFormat();

  protected abstract int decodeMiddle(BitArray row, int[] startRange, StringBuilder resultString)
          throws com.google.zxing.NotFoundException;
}
