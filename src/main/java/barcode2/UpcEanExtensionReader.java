/*
 * Reads the 2- or 5-digit add-on that follows a UPC/EAN symbol in one scanned row, starting at a
 * given offset. The public decodeRow finds the start guard once, then the private decodeRow builds
 * a Result from the digits that decodeMiddle reads and checks, plus any metadata that
 * parseExtensionString derives. Each digit is read through UpcEanReader's digit decoder, and a
 * parity bit is recorded for each digit. decodeMiddle reuses one counter array and the private
 * decodeRow one string buffer, so an instance serves one decode at a time.
 */
package barcode2;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.NotFoundException;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitArray;

import java.util.EnumMap;
import java.util.Map;

/**
 * Reads the 2- or 5-digit add-on that may follow a UPC/EAN symbol: a 1-1-2 start guard, then the
 * digits split by 1-1 separators, with the parity of the digits carrying the check value.
 */
final class UpcEanExtensionReader {

  private static final int[] EXTENSION_START_PATTERN = {1, 1, 2};
  /** Parity mask of the five digits for each check digit 0..9. */
  private static final int[] CHECK_DIGIT_ENCODINGS = {0x18, 0x14, 0x12, 0x11, 0x0C, 0x06, 0x03, 0x0A, 0x09, 0x05};

  private final int[] decodeMiddleCounters = new int[4];
  private final StringBuilder decodeRowStringBuffer = new StringBuilder();

  /**
   * A 5-digit read is tried first, and 2 digits only when it throws. NotFoundException is a
   * ReaderException, so a failed 5-digit check falls back to 2 digits, while a missing start guard
   * throws before either read.
   */
  Result decodeRow(int rowNumber, BitArray row, int rowOffset) throws NotFoundException {
    int[] extensionStartRange = UpcEanReader.findGuardPattern(row, rowOffset, false, EXTENSION_START_PATTERN);
    try {
      return decodeRow(rowNumber, row, extensionStartRange, 5);
    } catch (ReaderException ignored) {
      return decodeRow(rowNumber, row, extensionStartRange, 2);
    }
  }

  private Result decodeRow(int rowNumber, BitArray row, int[] extensionStartRange, int digits)
      throws NotFoundException {
    StringBuilder result = decodeRowStringBuffer;
    result.setLength(0);
    int end = decodeMiddle(row, extensionStartRange, result, digits);
    String resultString = result.toString();
    // The first point is the middle of the start guard and the second is the offset just past the
    // last digit that decodeMiddle returns.
    Result extensionResult = new Result(resultString, null,
        new ResultPoint[] {
            new ResultPoint((extensionStartRange[0] + extensionStartRange[1]) / 2.0f, rowNumber),
            new ResultPoint(end, rowNumber),
        },
        BarcodeFormat.UPC_EAN_EXTENSION);
    // Metadata is left off when parseExtensionString gives null.
    Map<ResultMetadataType, Object> metadata = parseExtensionString(resultString);
    if (metadata != null) {
      extensionResult.putAllMetadata(metadata);
    }
    return extensionResult;
  }

  private int decodeMiddle(BitArray row, int[] startRange, StringBuilder resultString, int digits)
      throws NotFoundException {
    int[] counters = decodeMiddleCounters;
    counters[0] = 0;
    counters[1] = 0;
    counters[2] = 0;
    counters[3] = 0;
    int end = row.getSize();
    // Digits begin right after the start guard's end offset.
    int rowOffset = startRange[1];
    int lgPatternFound = 0;
    // The loop also stops when the row runs out, which leaves fewer than digits characters for the
    // length check below.
    for (int x = 0; x < digits && rowOffset < end; x++) {
      int bestMatch = UpcEanReader.decodeDigit(row, counters, rowOffset, UpcEanReader.L_AND_G_PATTERNS);
      // A match of 10 or more is the G-parity form of digit bestMatch % 10, so 13 appends '3' and
      // sets a parity bit.
      resultString.append((char) ('0' + bestMatch % 10));
      for (int counter : counters) {
        rowOffset += counter;
      }
      if (bestMatch >= 10) {
        // The first digit takes the highest bit: with 5 digits, x = 0 sets bit 4 (0x10) and x = 4
        // sets bit 0.
        lgPatternFound |= 1 << (digits - 1 - x);
      }
      // The 1-1 separator comes only between digits, so it is skipped after each digit except the
      // last.
      if (x != digits - 1) {
        // skip the 1-1 separator
        rowOffset = row.getNextSet(rowOffset);
        rowOffset = row.getNextUnset(rowOffset);
      }
    }
    if (resultString.length() != digits) {
      throw NotFoundException.getNotFoundInstance();
    }
    if (digits == 2) {
      // The two-digit value mod 4 must equal its parity bits. For "34", 34 % 4 = 2, so the first
      // digit must be G and the second L.
      if (Integer.parseInt(resultString.toString()) % 4 != lgPatternFound) {
        throw NotFoundException.getNotFoundInstance();
      }
    } else {
      int checkDigit = -1;
      for (int d = 0; d < 10; d++) {
        if (lgPatternFound == CHECK_DIGIT_ENCODINGS[d]) {
          checkDigit = d;
          break;
        }
      }
      // A parity mask found in no table entry leaves checkDigit at -1 and is rejected, as is a
      // mask whose digit differs from the weighted sum.
      if (checkDigit < 0 || extensionChecksum(resultString) != checkDigit) {
        throw NotFoundException.getNotFoundInstance();
      }
    }
    return rowOffset;
  }

  /** Digits in odd places from the right weigh 3, the others 9; the check is the sum mod 10. */
  private static int extensionChecksum(CharSequence s) {
    // For "12345", the digits 4 and 2 sum to 6, and 6 * 3 = 18. Adding 5, 3 and 1 gives 27, and 27
    // * 3 = 81, so the check is 1.
    int length = s.length();
    int sum = 0;
    for (int i = length - 2; i >= 0; i -= 2) {
      sum += s.charAt(i) - '0';
    }
    sum *= 3;
    for (int i = length - 1; i >= 0; i -= 2) {
      sum += s.charAt(i) - '0';
    }
    sum *= 3;
    return sum % 10;
  }

  /** Two digits are an issue number; five digits a suggested price. */
  private static Map<ResultMetadataType, Object> parseExtensionString(String raw) {
    Object value;
    ResultMetadataType type;
    // decodeMiddle only returns strings of exactly 2 or 5 characters, so the null branch covers
    // other callers only.
    if (raw.length() == 2) {
      type = ResultMetadataType.ISSUE_NUMBER;
      value = Integer.valueOf(raw);
    } else if (raw.length() == 5) {
      type = ResultMetadataType.SUGGESTED_PRICE;
      value = parseExtension5String(raw);
    } else {
      return null;
    }
    // A null price, as for "90000", yields no metadata at all.
    if (value == null) {
      return null;
    }
    Map<ResultMetadataType, Object> result = new EnumMap<>(ResultMetadataType.class);
    result.put(type, value);
    return result;
  }

  private static String parseExtension5String(String raw) {
    String currency;
    // The first digit picks the currency. For '9', whole codes are tested first and may return a
    // fixed text.
    switch (raw.charAt(0)) {
      case '0':
        currency = "£";
        break;
      case '5':
        currency = "$";
        break;
      case '9':
        if ("90000".equals(raw)) {
          return null;
        }
        if ("99991".equals(raw)) {
          return "0.00";
        }
        if ("99990".equals(raw)) {
          return "Used";
        }
        currency = "";
        break;
      default:
        currency = "";
        break;
    }
    // The last four digits are an amount in hundredths: "51999" gives 1999, which is "$19.99", and
    // "50105" gives "$1.05" with the cents padded to two places.
    int rawAmount = Integer.parseInt(raw.substring(1));
    int hundredths = rawAmount % 100;
    return currency + (rawAmount / 100) + '.' + (hundredths < 10 ? "0" + hundredths : String.valueOf(hundredths));
  }
}
