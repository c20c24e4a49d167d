/*
 * Decodes the six data digits of a UPC-E row and expands them to UPC-A for checksum checking.
 * decodeMiddle reads each digit against both L and G patterns and records in a six-bit mask which
 * positions used G. determineNumSysAndCheckDigit turns that mask into a leading number-system
 * digit and a trailing check digit, which gives eight characters. The inherited decodeEan then
 * finds the closing guard through findMiddleGuard, and its checksum step goes through the UPC-A
 * expansion.
 */
package barcode2;

import com.google.zxing.common.BitArray;

public final class UpcEReader extends UpcEanReader {
  private static final int[] MIDDLE_GUARD = {1, 1, 1, 1, 1, 1};

  /**
   * The row index is the number-system digit (0 or 1) and the column index is the check digit;
   * each entry is compared with the G-position mask built in decodeMiddle.
   */
  private static final int[][] NUMSYS_AND_CHECK_PATTERNS = {{0x38, 0x34, 0x32, 0x31, 0x2C, 0x26, 0x23, 0x2A, 0x29, 0x25}, {0x07, 0x0B, 0x0D, 0x0E, 0x13, 0x19, 0x1C, 0x15, 0x16, 0x1A}};

  /**
   * Scratch space for decodeDigit's four run widths, reused by every decodeMiddle call and zeroed
   * at its start.
   */
  private final int[] counters = new int[4];

  /**
   * Expects eight characters: the number system, six digits, then the check digit. The sixth digit
   * decides where the zeros go. Example: 01234565 ends in 6, so the default case gives 0 + 12345 +
   * 0000 + 6 + 5 = 012345000065.
   */
  public static String convertUpceToUpca(String upce) {
    char[] upceChars = new char[6];
    upce.getChars(1, 7, upceChars, 0);
    StringBuilder result = new StringBuilder(12);
    result.append(upce.charAt(0));
    char lastChar = upceChars[5];
    switch (lastChar) {
      default:
        result.append(upceChars, 0, 5);
        result.append("0000");
        result.append(lastChar);
        result.append(upce.charAt(7));
        return result.toString();
      case '0':
      case '1':
      case '2':
        result.append(upceChars, 0, 2);
        result.append(lastChar);
        result.append("0000");
        result.append(upceChars, 2, 3);
        result.append(upce.charAt(7));
        break;
      case '4':
        result.append(upceChars, 0, 4);
        result.append("00000");
        result.append(upceChars[4]);
        result.append(upce.charAt(7));
        return result.toString();
      case '3':
        result.append(upceChars, 0, 3);
        result.append("00000");
        result.append(upceChars, 3, 2);
        result.append(upce.charAt(7));
        return result.toString();
    }
    return result.toString();
  }

  private static void determineNumSysAndCheckDigit(StringBuilder resultString, int lgPatternFound)
          throws com.google.zxing.NotFoundException {
    for (int i = 0; i <= 1; i++) {
      for (int j = 0; j < 10; j++) {
        if (lgPatternFound == NUMSYS_AND_CHECK_PATTERNS[i][j]) {
          // Adding 48 turns i and j into the characters '0' to '9'. Row 0 is searched before row
          // 1, so the first match decides the number system.
          resultString.insert(0, (char) (i + 48));
          resultString.append((char) (j + 48));
          return;
        }
      }
    }
    throw com.google.zxing.NotFoundException.getNotFoundInstance();
  }

  /**
   * The check digit covers the UPC-A expansion, so the eight-character text is expanded before the
   * standard check.
   */
  @Override
  protected boolean checkChecksum(String text)
          throws com.google.zxing.FormatException {
    return super.checkChecksum(convertUpceToUpca(text));
  }

  @Override
  protected int[] findMiddleGuard(BitArray row, int endStart)
          throws com.google.zxing.NotFoundException {
    // The closing guard here is six single-module runs and starts with a space, hence whiteFirst
    // is true.
    return findGuardPattern(row, endStart, true, MIDDLE_GUARD);
  }

  @Override
  protected int decodeMiddle(BitArray row, int[] startRange, StringBuilder resultString)
          throws com.google.zxing.NotFoundException {
    int[] arrayOfInt = counters;
    arrayOfInt[0] = 0;
    arrayOfInt[1] = 0;
    arrayOfInt[2] = 0;
    arrayOfInt[3] = 0;
    int i = row.getSize();
    int k = startRange[1];
    int j = 0;
    // Stops early if k reaches the row end, leaving fewer than six digits.
    for (int m = 0; (m < 6) && (k < i); m++) {
      int bestMatch = decodeDigit(row, arrayOfInt, k, L_AND_G_PATTERNS);
      resultString.append((char) (bestMatch % 10 + 48));
      for (int counter : arrayOfInt) {
        k += counter;
      }
      // a G pattern sets the bit for this digit position
      if (bestMatch >= 10) {
        // Digit m sets bit 5 - m, so the first digit is the high bit; G at digits 0 and 2 gives 32
        // + 8 = 40.
        j |= 1 << 5 - m;
      }
    }
    determineNumSysAndCheckDigit(resultString, j);
    return k;
  }

  @Override
  com.google.zxing.BarcodeFormat getBarcodeFormat() {
    // UPC_E means decodeEan skips the country lookup.
    return com.google.zxing.BarcodeFormat.UPC_E;
  }
}
